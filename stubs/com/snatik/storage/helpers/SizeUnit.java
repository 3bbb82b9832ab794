// Stand-in for com.snatik.storage.helpers.SizeUnit from the com.snatik:storage library, which no
// registry serves: the units this app passes, each with its size in bytes.
package com.snatik.storage.helpers;

public enum SizeUnit {
    B(1L),
    KB(1024L),
    MB(1024L * 1024),
    GB(1024L * 1024 * 1024),
    TB(1024L * 1024 * 1024 * 1024);

    private final long bytes;

    SizeUnit(long bytes) {
        this.bytes = bytes;
    }

    public long inBytes() {
        return bytes;
    }
}
