/*
 * Models a forced mic-off notice, parsing a JSON extras string in the constructor into the target
 * user's id and nickname, two message texts, and an optional title and confirm label. The target
 * user becomes the entity's uid and sender name. getSpannableString shows msg behind the
 * translated system-message label, while the other values are available to callers through
 * getters.
 */
package com.pelvonor.chat.modules.chatroom.model.chatEntity;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import com.alibaba.fastjson.JSONObject;
import com.pelvonor.chat.R;
import com.pelvonor.chat.modules.chatroom.module.MsgTypeEnum;
import com.pelvonor.chat.refactor.util.TranslateResource;

public class RoomEndTalkEntity extends CommonChatEntity {


    long to_id;
    String to_nickname;
    String msg;
    String to_user_msg;
    String title;
    String confirm;

    public RoomEndTalkEntity(UIType ui_type, String owner_id, String extras) {
        this.ui_type = ui_type;
        this.room_id = owner_id;
        setType(MsgTypeEnum.ROOM_MIC_FORCE_OFF.getKey());
        try {
            JSONObject ext = JSONObject.parseObject(extras);
            if (ext.containsKey("formatted_content")) {
                try {
                    String formatted_content = ext.getString("formatted_content");
                    setFormattedContent(formatted_content);
                } catch (Throwable throwable) {

                }
            }
            // All fields depend on a to_user object. Without one, uid, sender name and both
            // messages stay unset. getLong unboxes into a long, so a missing id throws and is
            // caught below.
            if (ext.getJSONObject("to_user") != null) {
                to_nickname = ext.getJSONObject("to_user").getString("nickname");
                to_id = ext.getJSONObject("to_user").getLong("id");
                msg = ext.getString("msg");
                to_user_msg = ext.getString("to_user_msg");
                // title and confirm are optional and stay null when msg_detail is absent.
                if (ext.getJSONObject("msg_detail") != null) {
                    title = ext.getJSONObject("msg_detail").getString("title");
                    confirm = ext.getJSONObject("msg_detail").getString("confirm");
                }
                this.setUid(to_id);
                this.setSenderName(to_nickname);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public SpannableStringBuilder getSpannableString(Context context) {
        // Copies msg into the base content on every render, so content is only meaningful after
        // this has run. It becomes "null" text if msg was never set.
        this.setContent(msg);
        String text = TranslateResource.INSTANCE.getStringResources(R.string.news_system_msg, new Object[]{}) + ": " + this.getContent();
        SpannableString spannableString = new SpannableString(text);
        return new SpannableStringBuilder(spannableString);
    }

    public String getTo_user_msg() {
        return to_user_msg;
    }

    public long getTo_id() {
        return to_id;
    }

    public String getTitle() {
        return title;
    }

    public String getConfirm() {
        return confirm;
    }
}
