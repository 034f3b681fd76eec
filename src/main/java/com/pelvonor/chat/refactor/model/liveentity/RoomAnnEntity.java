/*
 * Wraps a room announcement bean as a room_ann chat entity with an empty sender name and the
 * bean's content and font color.
 */
package com.pelvonor.chat.refactor.model.liveentity;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.pelvonor.chat.refactor.model.RoomAnnounceBean;

public class RoomAnnEntity extends CommonChatEntity {
    private String textColor;


    public RoomAnnEntity(UIType ui_type, RoomAnnounceBean data) {
        this.ui_type = ui_type;
        setType("room_ann");
        setSenderName("");
        setContent(data.getContent());
        this.textColor = data.getFont_color();
    }

    @Override
    public SpannableStringBuilder getSpannableString(Context context) {
        // The constructor leaves the sender name empty, so the result is just the content, with no
        // spans attached.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getSenderName().isEmpty() ? "" : (getSenderName() + ":"));
        stringBuilder.append(getContent());
        SpannableString contentSpannableString = new SpannableString(stringBuilder.toString());
        return new SpannableStringBuilder(contentSpannableString);
    }

    @Override
    public int getAnnTextColor() {
        // A null or empty font color falls back to the fixed hex color. Any other value must be a
        // string Color.parseColor accepts, or it throws.
        if (TextUtils.isEmpty(textColor))
            return Color.parseColor("#81E6E0");
        else
            return Color.parseColor(textColor);
    }
}
