// Stand-in for the WuTa beauty SDK (not served, native): com.benqu.wutasdk.RenderCallback.
package com.benqu.wutasdk;

public interface RenderCallback {
    /** A frame has been drawn to the display and the registered encode surfaces. */
    void onSurfaceRenderFinished();
}
