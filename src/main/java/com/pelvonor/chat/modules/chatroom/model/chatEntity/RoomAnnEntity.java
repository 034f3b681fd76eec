/*
 * Wraps a room announcement as a system-notice chat entity: the sender is the translated notice
 * label, and the content and font colour come from the RoomAnnounce object. It renders as plain
 * "sender: content" text and exposes the announcement colour with a fixed fallback.
 */
package com.pelvonor.chat.modules.chatroom.model.chatEntity;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.pelvonor.chat.R;
import com.pelvonor.chat.model.RoomAnnounce;
import com.pelvonor.chat.modules.chatroom.module.MsgTypeEnum;
import com.pelvonor.chat.refactor.util.TranslateResource;

public class RoomAnnEntity extends CommonChatEntity {

    private String textColor;

    /**
     * Unlike the JSON-driven entities, this constructor sets no room_id.
     */
    public RoomAnnEntity(UIType ui_type, RoomAnnounce roomAnnounce) {
        this.ui_type = ui_type;
        setType(MsgTypeEnum.ROOM_ANN.getKey());
        this.setSenderName(TranslateResource.INSTANCE.getStringResources(R.string.room_system_notice, new Object[]{}));
        this.setContent(roomAnnounce.getContent());
        this.textColor = roomAnnounce.getFont_color();
    }

    @Override
    public SpannableStringBuilder getSpannableString(Context context) {
        String text = this.getSenderName() + ": " + this.getContent();
        SpannableString spannableString = new SpannableString(text);
        return new SpannableStringBuilder(spannableString);
    }

    @Override
    public int getAnnTextColor() {
        // An empty or null font colour falls back to the fixed literal. A malformed colour string
        // makes Color.parseColor throw.
        if (TextUtils.isEmpty(textColor)) {
            return Color.parseColor("#81E6E0");
        } else {
            return Color.parseColor(textColor);
        }
    }
}
