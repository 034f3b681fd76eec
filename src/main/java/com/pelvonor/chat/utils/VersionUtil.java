/*
 * Reads the installed app's version code through OtherUtils, using the application-wide context.
 */
package com.pelvonor.chat.utils;

import com.pelvonor.chat.MyApplication;

public class VersionUtil {

    /** The installed versionCode, 0 when unknown. */
    public static int getAppVersionCode() {
        return OtherUtils.getVersionCode(MyApplication.applicationContext);
    }
}
