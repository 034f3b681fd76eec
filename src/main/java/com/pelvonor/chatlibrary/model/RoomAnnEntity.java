/*
 * Turns an announcement bean into a chat entity of type "room_ann" with an empty sender name. It
 * keeps the bean's content and font colour and hands them to the chat list through the two
 * overridden methods.
 */
package com.pelvonor.chatlibrary.model;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.pelvonor.chat.refactor.model.RoomAnnounceBean;
import com.pelvonor.chat.refactor.model.liveentity.CommonChatEntity;

public class RoomAnnEntity extends CommonChatEntity {
    /**
     * 文本颜色
     */
    private String textColor;

    public RoomAnnEntity(UIType type, RoomAnnounceBean roomAnnounce) {
        this.ui_type = type;
        setType("room_ann");
        setSenderName("");
        setContent(roomAnnounce.getContent());
        this.textColor = roomAnnounce.getFont_color();
    }

    /**
     * 昵称和文字都有
     */
    @Override
    public SpannableStringBuilder getSpannableString(Context context) {
        // Because the constructor sets an empty name, the text is just the content; a name "Sys"
        // with content "hi" would give "Sys:hi". No colour span is added here.
        String text = ((getSenderName().isEmpty()) ? "" : (getSenderName() + ":")) + getContent();
        SpannableString spannableString = new SpannableString(text);
        return new SpannableStringBuilder(spannableString);
    }

    /**
     * 获取通告文字颜色
     */
    @Override
    public int getAnnTextColor() {
        if (TextUtils.isEmpty(textColor)) {
            // An empty or missing font colour falls back to this fixed colour.
            return Color.parseColor("#81E6E0");
        } else {
            return Color.parseColor(textColor);
        }
    }
}
