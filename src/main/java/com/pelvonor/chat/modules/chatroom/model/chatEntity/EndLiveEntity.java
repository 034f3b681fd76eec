/*
 * Turns an end-of-live chat-room message into a chat entity, reading a JSON extras string once in
 * the constructor and exposing the parsed values through getters and rendering overrides. The
 * constructor fills the base entity's sender name and content from the payload's user object and
 * keeps the font colour, room type and a list of live rooms. getSpannableString then joins the
 * sender name and content without spans, while getAnnTextColor turns the stored font colour into a
 * colour int.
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

import java.io.Serializable;
import java.util.ArrayList;

public class EndLiveEntity extends CommonChatEntity {

    /**
     * Raw font_color string from the payload. It is null when the key is absent, which
     * getAnnTextColor treats as "use the fallback colour".
     */
    private String textColor;

    private String room_type;
    /**
     * Stays null unless the payload carries a live_list array, so callers of getLive_list must
     * handle null.
     */
    ArrayList<LiveItem> live_list;

    public EndLiveEntity(UIType ui_type, String owner_id, String extras) {
        this.ui_type = ui_type;
        this.room_id = owner_id;
        setType(MsgTypeEnum.ROOM_END_LIVE.getKey());
        try {
            // Any exception in the steps below is printed and swallowed, so every field read after
            // the failing step keeps its default value.
            JSONObject ext = JSONObject.parseObject(extras);
            if (ext.containsKey("formatted_content")) {
                try {
                    String formatted_content = ext.getString("formatted_content");
                    setFormattedContent(formatted_content);
                } catch (Throwable throwable) {

                }
            }

            textColor= ext.getString("font_color");
            if (ext.getJSONObject("user") != null) {
                String nickname = ext.getJSONObject("user").getString("nickname");
                // getLong returns a boxed Long, so a missing id fails on unboxing here. room_type,
                // uid, sender name and content are then left unset.
                long id = ext.getJSONObject("user").getLong("id");

                room_type = ext.getJSONObject("user").getString("room_type");
                this.setUid(id);
                this.setSenderName(TranslateResource.INSTANCE.getStringResources(R.string.live_room_notice, new Object[]{}));
                // The content is the nickname directly followed by the translated end-of-live
                // text, with no separator added here.
                this.setContent(nickname + TranslateResource.INSTANCE.getStringResources(R.string.live_room_end_live, new Object[]{}));
            }
            if (ext.getJSONArray("live_list") != null) {
                // Re-serializes the array and maps each element onto LiveItem by field name. It is
                // wrapped in an ArrayList to match the field and setter type.
                live_list = new ArrayList<>(JSON.parseArray(ext.getJSONArray("live_list").toJSONString(), LiveItem.class));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public SpannableStringBuilder getSpannableString(Context context) {
        String text = this.getSenderName() + ": " + this.getContent();
        SpannableString spannableString = new SpannableString(text);
        return new SpannableStringBuilder(spannableString);
    }

    public ArrayList<LiveItem> getLive_list() {
        return live_list;
    }

    public void setLive_list(ArrayList<LiveItem> live_list) {
        this.live_list = live_list;
    }

    public String getRoom_type() {
        return room_type;
    }

    @Override
    public int getTextColor() {
        // Returns a colour resource id, unlike getAnnTextColor, which returns an already parsed
        // colour int.
        return R.color.white;
    }

    @Override
    public int getAnnTextColor() {
        // Color.parseColor throws IllegalArgumentException on a malformed font_color, and nothing
        // here catches it.
        if (TextUtils.isEmpty(textColor)) {
            return Color.parseColor("#81E6E0");
        } else {
            return Color.parseColor(textColor);
        }
    }

    /**
     * Serializable holder for one live-room entry, filled by fastjson through the setters from the
     * live_list array.
     */
    public static class LiveItem implements Serializable {

        int gender;
        int live_level;
        String nickname;
        int online_count;
        String room_cover;
        long uid;
        int wealth_level;

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getLive_level() {
            return live_level;
        }

        public void setLive_level(int live_level) {
            this.live_level = live_level;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getOnline_count() {
            return online_count;
        }

        public void setOnline_count(int online_count) {
            this.online_count = online_count;
        }

        public String getRoom_cover() {
            return room_cover;
        }

        public void setRoom_cover(String room_cover) {
            this.room_cover = room_cover;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public int getWealth_level() {
            return wealth_level;
        }

        public void setWealth_level(int wealth_level) {
            this.wealth_level = wealth_level;
        }

    }
}
