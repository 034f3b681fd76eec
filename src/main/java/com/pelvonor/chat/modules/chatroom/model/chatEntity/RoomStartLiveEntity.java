/*
 * Builds the "user started a live" chat message from a JSON payload. The constructor fills the
 * sender, uid and content from the "user" object. getSpannableString renders them as plain
 * "sender:content" text, and getAnnTextColor supplies the payload's font colour.
 */
package com.pelvonor.chat.modules.chatroom.model.chatEntity;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvonor.chat.R;
import com.pelvonor.chat.modules.chatroom.module.MsgTypeEnum;
import com.pelvonor.chat.refactor.util.TranslateResource;

public class RoomStartLiveEntity extends CommonChatEntity {
    private String textColor;

    /**
     * Unlike RoomSystemEntity, the base fields are assigned directly and the raw JSON is never
     * stored as content.
     */
    public RoomStartLiveEntity(UIType ui_type, String room_id, String content) {
        super.ui_type = ui_type;
        super.room_id = room_id;
        setType(MsgTypeEnum.ROOM_START_LIVE.getKey());
        try {
            JSONObject jsonObject = JSON.parseObject(content);
            // Any failure reading "formatted_content" is swallowed so the rest of the payload is
            // still read.
            try {
                if(jsonObject.containsKey("formatted_content")){
                    setFormattedContent(jsonObject.getString("formatted_content"));
                }
            } catch (Throwable e) {
            }

            textColor = jsonObject.getString("font_color");
            // Without a "user" object, uid, sender name and content stay unset; with one, the
            // sender is the system-message label and the content is the nickname followed by the
            // localized started-live text.
            if (jsonObject.getJSONObject("user") != null) {
                String sreener_name = jsonObject.getJSONObject("user").getString("nickname");
                super.setUid(jsonObject.getJSONObject("user").getLong("id"));
                super.setSenderName(TranslateResource.INSTANCE.getStringResources(R.string.news_system_msg));
                super.setContent(sreener_name + TranslateResource.INSTANCE.getStringResources(R.string.room_start_live));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public SpannableStringBuilder getSpannableString(Context context) {
        // No spans are attached, so the text carries no colour or links of its own.
        String colorContent = super.getSenderName() + ":" + super.getContent();
        SpannableString spannableString = new SpannableString(colorContent);
        SpannableStringBuilder builder = new SpannableStringBuilder(spannableString);
        return builder;
    }

    @Override
    public int getAnnTextColor() {
        // Falls back to a fixed default when "font_color" is absent or empty; a malformed value
        // makes Color.parseColor throw IllegalArgumentException.
        if(TextUtils.isEmpty(textColor)){
            return Color.parseColor("#81E6E0");
        }else return Color.parseColor(textColor);
    }
}
