// Stand-in for the icon object of com.jaredrummler:apk-parser, which no registry serves: the app
// only reads the raw bytes of the icon file.
package com.jaredrummler.apkparser.model;

public class Icon {
    public final byte[] data;

    public Icon(byte[] data) {
        this.data = data;
    }
}
