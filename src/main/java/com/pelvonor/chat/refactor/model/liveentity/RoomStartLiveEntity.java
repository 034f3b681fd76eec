/*
 * Represents a start_live message. The constructor keeps the raw JSON and an optional font_color.
 * The span getter renders the payload through CustomTextUtil with the system announcement content
 * color resource.
 */
package com.pelvonor.chat.refactor.model.liveentity;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;

import com.example.chatlibrary.R;
import com.pelvonor.chat.refactor.util.CustomTextUtil;

import org.json.JSONObject;

public class RoomStartLiveEntity extends CommonChatEntity {
    private String textColor;

    public RoomStartLiveEntity(UIType ui_type, String room_id, String jsondata) {
        super(ui_type, "start_live", jsondata);
        this.room_id = room_id;
        setType("start_live");
        JSONObject jsonObject = null;
        try {
            // A parse error is printed and swallowed, leaving textColor null so the fallback color
            // applies.
            jsonObject = new JSONObject(jsondata);
            if (jsonObject.has("font_color"))
                textColor = jsonObject.getString("font_color");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public SpannableString getContentSpannableString(Context context) {
        SpannableString contentSpannableString = new CustomTextUtil(getJsonData()).getSpannableString(context,
                R.color.room_sys_ann_content);
        return contentSpannableString;
    }

    @Override
    public int getAnnTextColor() {
        // A null or empty color uses the fixed fallback. Otherwise Color.parseColor must accept
        // the string.
        if (TextUtils.isEmpty(textColor))
            return Color.parseColor("#81E6E0");
        else
            return Color.parseColor(textColor);
    }
}
