/*
 * String values for a user's role in a room, anchor or audience, and for its live or voice type.
 */
package com.pelvonor.chat.modules.room.constants;

/**
 * 常量
 */
public class Constants {

    public static final String Anchor = "anchor";//主播
    public static final String Audience = "audience";//观众

    public static final String Live = "live";//直播
    public static final String Voice = "voice";//点或语音
}
