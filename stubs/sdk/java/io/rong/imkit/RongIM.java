// Stand-in for the RongCloud IM kit (not served): io.rong.imkit.RongIM.
package io.rong.imkit;

import android.content.Context;

public class RongIM {
    /** The in-memory client needs no app key or setup. */
    public static void init(Context context, String appKey) {
    }
}
