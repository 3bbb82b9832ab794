// Stand-in for com.jaredrummler.apkparser.model.ApkMeta (com.jaredrummler:apk-parser, which no
// registry serves): only the fields this app reads, filled by the ApkParser stand-in.
package com.jaredrummler.apkparser.model;

public class ApkMeta {
    public String label;
    public String packageName;
}
