// Stand-in for the WuTa SDK's camera and recording helper (not served, native): com.benqu.demo.wutasdk.WTBeauty.
package com.benqu.demo.wutasdk;

import android.app.Activity;

/** Camera preview and recording for one screen. No camera is driven and no video is written. */
public class WTBeauty {
    private Activity activity;

    public void initData(Activity activity) {
        this.activity = activity;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        activity = null;
    }

    public void switchCamera() {
    }

    /** Fails, as with no camera open, once the screen is gone or before initData. */
    public void startRecordFile(String path) {
        if (activity == null) {
            throw new IllegalStateException("camera not open");
        }
    }

    public void stopRecordFile() {
    }
}
