// Stand-in for the ByteDance effect SDK (not served, native): com.bytedance.labcv.effectsdk.library.LogUtils.
package com.bytedance.labcv.effectsdk.library;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "EffectSDK";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
