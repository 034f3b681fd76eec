package com.pelvonor.chat.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Colours of a tag chip: each tag text keeps one colour of a small palette.
 */
public class TagUtils {

    private static final int[] COLORS = {0xFFFF6B8B, 0xFF7B6BFF, 0xFF3BB0FF, 0xFFFFA940, 0xFF2ECC9A};

    public static int getTagColors(String tag) {
        return COLORS[Math.abs(String.valueOf(tag).hashCode() % COLORS.length)];
    }

    /** A rounded chip in a light shade of the tag's colour. */
    public static Drawable getTagBackgroundDrawable(String tag) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(OtherUtils.dpToPx(100));
        drawable.setColor(getTagColors(tag) & 0x00FFFFFF | 0x1A000000);
        return drawable;
    }
}
