// Stand-in for the P2PFileInfo entity of the p2pmanager library, which no registry serves:
// only the fields this app reads and writes. Two entries are equal when they name the same path.
package com.guo.duoduo.p2pmanager.p2pentity;

import java.util.Objects;

public class P2PFileInfo {
    public String name;
    public int type;
    public long size;
    public String path;
    public int percent;

    public P2PFileInfo() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof P2PFileInfo)) {
            return false;
        }
        return Objects.equals(path, ((P2PFileInfo) o).path);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(path);
    }
}
