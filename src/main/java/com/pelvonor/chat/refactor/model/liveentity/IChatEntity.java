/*
 * Defines what each live-room chat message entity gives the chat list: sender identity and levels,
 * raw and formatted text, spans with shadow colors, color getters and the raw JSON payload.
 * Implementations in this package parse a payload or bean in their constructor and build display
 * text when a span getter is called. The interface also holds shared string keys and integer sizes
 * as constants.
 */
package com.pelvonor.chat.refactor.model.liveentity;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.pelvonor.chat.refactor.model.VipData;
import com.pelvonor.chat.refactor.model.WardData;
import com.pelvonor.chat.refactor.util.ScreenUtil;

public interface IChatEntity {
    /**
     * Plain string keys whose values match their names, except genders, whose value is "gender".
     */
    String vip = "vip";
    String genders = "gender";
    String ward = "ward";
    String lv = "lv";
    String stealth = "stealth";
    String pk = "pk";
    String fansClub = "fansClub";
    String rich = "rich";
    String richImgUrl = "assets/api/user/rich/level_";
    /**
     * These sizes are static final, so ScreenUtil.sp2px is evaluated once, at interface
     * initialization, and later calls never recompute them.
     */
    int scale_height = ScreenUtil.sp2px(14);
    int role_height = ScreenUtil.sp2px(20);
    int role_ext_width = ScreenUtil.sp2px(44);
    int role_ext_height = ScreenUtil.sp2px(14);
    int super_admin_width = ScreenUtil.sp2px(24);
    int super_admin_height = ScreenUtil.sp2px(14);
    int role_ext_Size = ScreenUtil.sp2px(9);//字体大小
    int vip_height = ScreenUtil. sp2px(16);
    int ward_width = ScreenUtil. sp2px(20);
    int ward_height = ScreenUtil. sp2px(20);
    int gender_width = ScreenUtil. sp2px(14);
    int gender_height = ScreenUtil. sp2px(14);

    int fans_club_width = ScreenUtil.sp2px(50);
    int fans_club_height = ScreenUtil.sp2px(14);
    int fabsClubSize = ScreenUtil.sp2px(9);

    int pkDiFangWidth = ScreenUtil.sp2px(25);
    int pkDiFangHeight = ScreenUtil.sp2px(20);

    int richWidth = ScreenUtil.sp2px(32);
    int richHeight = ScreenUtil.sp2px(14);

    String getType();

    long getUid();

    int getWealth_level();

    int getRich_level();

    int getGender();

    String getSenderName();

    String getContent();

    String getFormattedContent();

    SpannableStringBuilder getSpannableString(Context context);

    ShadowColorSpan getNameShadowColorSpan(Context context);

    ShadowColorSpan getContentShadowColorSpan(Context context);

    int getTextColor();

    int getNameColor();

    int getAnnTextColor();

    VipData getVip_data();

    int getLive_level();

    String getRoom_id();

    WardData getWard_data();

    String getJsonData();

    String getAvatar();//获取设置头像

}
