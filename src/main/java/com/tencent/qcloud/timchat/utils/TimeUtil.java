package com.tencent.qcloud.timchat.utils;

import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.util.TranslateResource;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Time labels of the chat screens.
 */
public class TimeUtil {

    /**
     * "HH:mm" for today, the yesterday label and "HH:mm" for yesterday, "MM-dd HH:mm" earlier this
     * year and "yyyy-MM-dd HH:mm" before that.
     */
    public static String getChatTimeStrMill(long timeMillis) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeMillis);
        Calendar now = Calendar.getInstance();
        String hourMinute = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(time.getTime());
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (time.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && time.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            return TranslateResource.INSTANCE.getStringResources(R.string.yesterday) + " " + hourMinute;
        }
        if (time.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(time.getTime());
        }
        int days = now.get(Calendar.DAY_OF_YEAR) - time.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return hourMinute;
        } else if (days == 1) {
            return TranslateResource.INSTANCE.getStringResources(R.string.yesterday) + " " + hourMinute;
        }
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(time.getTime());
    }
}
