/*
 * Holds shared string constants: six category tags and twenty level keys, LEVEL_DATE_0 to
 * LEVEL_DATE_18 plus LEVEL_DATE_MAX, whose single-letter values rise alphabetically and skip j.
 */
package requestpermission.com.filetransfer_manager.home;

public class Constant {
    public final static  String  MUSIC = "MUSIC", VIDEO = "VIDEO", IMAGE= "IMAGE", APK = "APK", TXT = "TXT", ITEM = "ITEM";
    public final static String LEVEL_DATE_0 = "a",LEVEL_DATE_1 = "b",LEVEL_DATE_2 = "c", LEVEL_DATE_3 = "d", LEVEL_DATE_4 = "e",LEVEL_DATE_5 = "f", LEVEL_DATE_6 = "g",
            LEVEL_DATE_7= "h", LEVEL_DATE_8= "i", LEVEL_DATE_9= "k", LEVEL_DATE_10 = "l", LEVEL_DATE_11 = "m" , LEVEL_DATE_12= "n", LEVEL_DATE_13= "o", LEVEL_DATE_14= "p",
            LEVEL_DATE_15 = "q", LEVEL_DATE_16 = "r" , LEVEL_DATE_17= "s", LEVEL_DATE_18= "t",
            LEVEL_DATE_MAX = "u";
}
