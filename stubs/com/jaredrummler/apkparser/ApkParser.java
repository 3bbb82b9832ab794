// Stand-in for com.jaredrummler.apkparser.ApkParser (com.jaredrummler:apk-parser, which no
// registry serves): only the members this app calls, handing the work to net.dongliu:apk-parser.
package com.jaredrummler.apkparser;

import com.jaredrummler.apkparser.model.ApkMeta;
import com.jaredrummler.apkparser.model.Icon;

import net.dongliu.apk.parser.ApkFile;
import net.dongliu.apk.parser.bean.IconFace;
import net.dongliu.apk.parser.exception.ParserException;

import java.io.Closeable;
import java.io.IOException;
import java.util.Locale;

public class ApkParser implements Closeable {
    private final String path;
    private Locale preferredLocale;

    private ApkParser(String path) {
        this.path = path;
    }

    /** Nothing is opened here; each read below opens the APK and closes it again. */
    public static ApkParser create(String path) {
        return new ApkParser(path);
    }

    public void setPreferredLocale(Locale locale) {
        this.preferredLocale = locale;
    }

    public ApkMeta getApkMeta() throws IOException {
        try (ApkFile apk = open()) {
            net.dongliu.apk.parser.bean.ApkMeta meta = apk.getApkMeta();
            // Only the label and package name are copied; the library's ApkMeta also carries
            // fields such as the version name.
            ApkMeta result = new ApkMeta();
            result.label = meta.getLabel();
            result.packageName = meta.getPackageName();
            return result;
        } catch (ParserException e) {
            throw new IOException("Cannot parse " + path, e);
        }
    }

    /**
     * The launcher icon's image file at the highest density the APK has, or null when it has no
     * image icon (an XML-only icon is not image data).
     */
    public Icon getIconFile() throws IOException {
        try (ApkFile apk = open()) {
            net.dongliu.apk.parser.bean.Icon best = null;
            for (IconFace face : apk.getAllIcons()) {
                if (!(face instanceof net.dongliu.apk.parser.bean.Icon)) {
                    continue;
                }
                net.dongliu.apk.parser.bean.Icon icon = (net.dongliu.apk.parser.bean.Icon) face;
                String iconPath = icon.getPath();
                if (icon.getData() == null || (iconPath != null && iconPath.endsWith(".xml"))) {
                    continue;
                }
                if (best == null || icon.getDensity() > best.getDensity()) {
                    best = icon;
                }
            }
            return best == null ? null : new Icon(best.getData());
        } catch (ParserException e) {
            throw new IOException("Cannot parse " + path, e);
        }
    }

    /** Each read above closes the APK it opened, so nothing is left to close here. */
    @Override
    public void close() throws IOException {
    }

    private ApkFile open() throws IOException {
        ApkFile apk = new ApkFile(path);
        if (preferredLocale != null) {
            apk.setPreferredLocale(preferredLocale);
        }
        return apk;
    }
}
