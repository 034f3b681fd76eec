package com.pelvonor.common.log;

/**
 * android.util.Log that can be switched off; verbose, debug and info lines are dropped while
 * debug is off, warnings and errors always go out.
 */
public class Log {
    private static boolean debug = true;

    public static void setDebug(boolean debug) {
        Log.debug = debug;
    }

    public static void v(String tag, String msg) {
        if (debug) android.util.Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (debug) android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (debug) android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
