// Stand-in for the WuTa beauty SDK (not served, native): com.benqu.wutasdk.util.Size.
package com.benqu.wutasdk.util;

public class Size {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
