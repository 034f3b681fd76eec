/*
 * Builds a "followed the anchor" chat entity from a JSON extras string and renders it as a row of
 * badge images followed by a coloured name and message. initData copies the user's levels, gender,
 * VIP, ward, roles, role extensions, stealth flag and fan-club data into the base entity.
 * getSpannableString reads those back through the base class's isShow… checks to build placeholder
 * text, then covers each placeholder with an image span in the same order. Because of this shared
 * order, the text assembly and the span loop must stay in step.
 */
package com.pelvonor.chat.modules.chatroom.model.chatEntity;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.textview.ShadowColorSpan;
import com.pelvonor.chat.model.Vip_data;
import com.pelvonor.chat.model.Ward_data;
import com.pelvonor.chat.modules.chatroom.model.RoleExt;
import com.pelvonor.chat.modules.chatroom.module.MsgTypeEnum;
import com.pelvonor.chat.refactor.util.TranslateResource;

public class FavChatEntity extends CommonChatEntity {

    public FavChatEntity(UIType ui_type, String owner_id, String extras) {
        this.ui_type = ui_type;
        this.room_id = owner_id;
        setType(MsgTypeEnum.ROOM_FAV.getKey());
        initData(extras);
    }

    /**
     * Every user field is read only when a user object exists. A failure anywhere is printed and
     * leaves the fields after that point unset.
     */
    private void initData(String extras) {
        try {
            JSONObject ext = JSONObject.parseObject(extras);
            if (ext.containsKey("formatted_content")) {
                try {
                    String formatted_content = ext.getString("formatted_content");
                    setFormattedContent(formatted_content);
                } catch (Throwable throwable) {

                }
            }
            if (ext.get("user") != null) {
                this.setSenderName(ext.getJSONObject("user").getString("nickname"));
                // getInteger returns null when uid is missing, and unboxing it into int throws.
                // The catch below then skips all later fields, including content.
                int uid = ext.getJSONObject("user").getInteger("uid");
                if (ext.getJSONObject("user").get("wealth_level") != null) {
                    setWealth_level(ext.getJSONObject("user").getInteger("wealth_level"));
                }
                if (ext.getJSONObject("user").get("live_level") != null) {
                    setLive_level(ext.getJSONObject("user").getInteger("live_level"));
                }
                if (ext.getJSONObject("user").get("rich_level") != null) {
                    setRich_level(ext.getJSONObject("user").getInteger("rich_level"));
                }
                if (ext.getJSONObject("user").get("gender") != null) {
                    setGender(ext.getJSONObject("user").getIntValue("gender"));
                }
                this.setUid(uid);
                this.setContent(TranslateResource.INSTANCE.getStringResources(R.string.follow_the_anchor, new Object[]{}));
                if (ext.getJSONObject("user").get("vip_data") != null) {
                    // Nested objects are read back as strings and parsed again into their model
                    // classes.
                    setVip_data(JSONObject.parseObject(ext.getJSONObject("user").getString("vip_data"), Vip_data.class));
                }
                if (ext.getJSONObject("user").get("ward_data") != null) {
                    setWard_data(JSONObject.parseObject(ext.getJSONObject("user").getString("ward_data"), Ward_data.class));
                }
                if (ext.getJSONObject("user").get("role") != null) {
                    setRole(JSON.parseArray(ext.getJSONObject("user").getString("role"), String.class));
                }
                if (ext.getJSONObject("user").get("role_ext") != null) {
                    setRole_ext(JSON.parseArray(ext.getJSONObject("user").getString("role_ext"), RoleExt.class));
                }
                if (ext.getJSONObject("user").get("is_stealth") != null) {
                    setIs_stealth(ext.getJSONObject("user").getString("is_stealth"));
                }
                // club_name and club_level come from the top-level payload, not from user, but
                // they are set only when user exists. getIntValue yields 0 when the key is absent.
                setClub_name(ext.getString("club_name"));
                setClub_level(ext.getIntValue("club_level"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public SpannableStringBuilder getSpannableString(Context context) {
        StringBuilder rolesBuilder = new StringBuilder();
        // Relies on getRole() and getRole_ext() returning non-null lists. Each role string itself
        // becomes placeholder text that a role image span later covers.
        if (!getRole().isEmpty()) {
            for (String role : getRole()) {
                rolesBuilder.append(role);
            }
        }
        StringBuilder roles_extBuilder = new StringBuilder();
        if (!getRole_ext().isEmpty()) {
            for (RoleExt role_ext : getRole_ext()) {
                roles_extBuilder.append(role_ext.getType());
            }
        }
        // Each badge is represented by a placeholder word whose characters are replaced by an
        // image span. A hidden badge keeps an empty string, so it adds no characters.
        String rich = "";
        String vip = "";
        String ward = "";
        String sex = "";
        String fans_club = "";
        String stealth = "";
        if (isShowVipLevel()) {
            vip = "vip";
        }

        if (isShowStealth()) {
            stealth = "stealth";
        }

        if (isShowWardLevel()) {
            ward = "ward";
        }

        if (isShowGender()) {
            sex = "gender";
        }
        if (isShowFansClub()) {
            fans_club = "fansClub";
        }
        if (isShowRichLevel()) {
            rich = "rich";
        }

        String level = "lv";
        // The name carries the base class's left padding and a trailing space, and both are
        // coloured as part of the name.
        String name = getSenderNameLeftEmpty() + getSenderName() + " ";
        String content = this.getContent();

        // The concatenation order here must match the order in which spans are applied below, or
        // images would cover the wrong characters.
        String text = rich + ward + level + rolesBuilder + roles_extBuilder + vip + stealth + sex + fans_club + name + content;
        SpannableString spannableString = new SpannableString(text);
        // Walks through the placeholder text as spans are placed. For example, with rich and ward
        // both shown, rich covers 0–4, ward covers 4–8 and "lv" covers 8–10.
        int cuttentIndex = 0;
        if (isShowRichLevel()) {
            cuttentIndex = cuttentIndex + rich.length();
            spannableString.setSpan(getRichImgSpan(), 0, cuttentIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (isShowWardLevel()) {
            int wardIndex = cuttentIndex + ward.length();
            spannableString.setSpan(getWardLevelImgSpan(context), cuttentIndex, wardIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            cuttentIndex = wardIndex;
        }
        cuttentIndex = cuttentIndex + level.length();
        // The level badge is always drawn. The 2 is the length of "lv", so the span covers exactly
        // that placeholder.
        spannableString.setSpan(getLevelImgSpan(context), cuttentIndex - 2, cuttentIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!getRole().isEmpty()) {
            for (String role : getRole()) {
                int roleIndex = cuttentIndex + role.length();
                spannableString.setSpan(getRoleImgSpan(context, role), cuttentIndex, roleIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                cuttentIndex = roleIndex;
            }
        }
        if (!getRole_ext().isEmpty()) {
            for (RoleExt role_ext : getRole_ext()) {
                int roleIndex = cuttentIndex + role_ext.getType().length();
                // Each role extension is drawn from its type, text and colour, and spans as many
                // characters as its type string.
                spannableString.setSpan(getRoleExtImgSpan(context, role_ext.getType(),role_ext.getText(),role_ext.getColor()), cuttentIndex, roleIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                cuttentIndex = roleIndex;
            }
        }
        if (isShowVipLevel()) {
            int vipIndex = cuttentIndex + vip.length();
            spannableString.setSpan(getVipLevelImgSpan(context), cuttentIndex, vipIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            cuttentIndex = vipIndex;
        }
        if (isShowStealth()) {
            int sexIndex = cuttentIndex + stealth.length();
            spannableString.setSpan(getStealthImgSpan(context), cuttentIndex, sexIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            cuttentIndex = sexIndex;
        }

        if (isShowGender()) {
            int sexIndex = cuttentIndex + sex.length();
            spannableString.setSpan(getGenderImgSpan(context), cuttentIndex, sexIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            cuttentIndex = sexIndex;
        }


        if (isShowFansClub()) {
            int fans_clubIndex = cuttentIndex + fans_club.length();
            spannableString.setSpan(getFansClubImgSpan(context), cuttentIndex, fans_clubIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            cuttentIndex = fans_clubIndex;
        }

        int senderNameIndex = cuttentIndex + name.length();
        // getNameColor returns a resource id that is resolved to a colour here. The shadow span is
        // added only when the base class supplies one.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(getNameColor())), cuttentIndex, senderNameIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        isShowWardLevel();
        ShadowColorSpan nameShadowColorSpan = getNameShadowColorSpan(context);
        if (nameShadowColorSpan != null) {
            spannableString.setSpan(nameShadowColorSpan, cuttentIndex, senderNameIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        int contentIndex = senderNameIndex + content.length();
        // The message text takes the fav text colour, and it gets a shadow only when
        // getContentShadowColorSpan returns one.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(getTextColor())), senderNameIndex, contentIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ShadowColorSpan shadowColorSpan = getContentShadowColorSpan(context);
        if (shadowColorSpan != null) {
            spannableString.setSpan(shadowColorSpan, senderNameIndex, contentIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return new SpannableStringBuilder(spannableString);
    }

    @Override
    public int getTextColor() {
        return R.color.room_msg_fav_text_color;
    }

    @Override
    public ShadowColorSpan getContentShadowColorSpan(Context context) {
        // No content shadow is returned when the ward badge is shown. Otherwise a fresh shadow
        // span is built with radius 2, dx 0, dy 2 and the fav shadow colour.
        boolean showWardLevel = isShowWardLevel();
        if (showWardLevel) {
            return null;
        }
        ShadowColorSpan shadowColorSpan = new ShadowColorSpan();
        shadowColorSpan.setShadowLayer(2, 0, 2, context.getResources().getColor(R.color.room_msg_fav_text_shadow_color));
        return shadowColorSpan;
    }
}
