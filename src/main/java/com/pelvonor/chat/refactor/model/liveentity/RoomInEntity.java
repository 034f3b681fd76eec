/*
 * Represents a room-entry message built from a JSON payload. The constructor reads font_color, the
 * nested data.data.text label and from.room_show_in. The span getter renders the whole payload
 * through CustomTextUtil, using white as the color resource.
 */
package com.pelvonor.chat.refactor.model.liveentity;

import android.content.Context;
import android.text.SpannableString;

import com.example.chatlibrary.R;
import com.pelvonor.chat.refactor.util.CustomTextUtil;

import org.json.JSONObject;

public class RoomInEntity extends CommonChatEntity {


    private String textColor;
    private String textLabel;
    private int room_show_in = 0;

    public RoomInEntity(UIType ui_type, String room_id, String jsondata) {
        super(ui_type, "room_in", jsondata);
        this.ui_type = ui_type;
        this.room_id = room_id;
        this.jsonData = jsondata;
        setType("room_in");
        JSONObject jsonObject = null;
        // Any parse error is printed and swallowed. Fields read before the error stay set, the
        // rest keep their defaults, and room_show_in stays 0.
        try {
            jsonObject = new JSONObject(jsondata);
            if (jsonObject.has("font_color"))
                textColor = jsonObject.getString("font_color");
            // The label is read only from data.data.text. For {"data":{"data":{"text":"hi"}}},
            // textLabel becomes hi, and any missing level leaves it null.
            if (jsonObject.has("data")) {
                JSONObject json1 = jsonObject.optJSONObject("data");
                if (json1 != null && json1.has("data")) {
                    JSONObject json2 = json1.optJSONObject("data");
                    if (json2 != null && json2.has("text")) {
                        textLabel = json2.getString("text");
                    }
                }
            }
            JSONObject from = jsonObject.optJSONObject("from");
            if (from != null) {
                room_show_in = from.optInt("room_show_in", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    public SpannableString getContentSpannableString(Context context) {
        return new CustomTextUtil(getJsonData()).getSpannableString(context, R.color.white);
    }

    @Override
    public ShadowColorSpan getContentShadowColorSpan(Context context) {
        // The shadow uses radius 2, x offset 0, y offset 2 and the room_in shadow color resource,
        // whether or not the ward level shows.
        if (isShowWardLevel()) {
            ShadowColorSpan shadowColorSpan = new ShadowColorSpan();
            shadowColorSpan.setShadowLayer(2f, 0, 2f, context.getResources().getColor(R.color.room_msg_text_room_in_shadow));
            return shadowColorSpan;
        } else {
            ShadowColorSpan shadowColorSpan = new ShadowColorSpan();
            shadowColorSpan.setShadowLayer(2f, 0, 2f, context.getResources().getColor(R.color.room_msg_text_room_in_shadow));
            return shadowColorSpan;
        }
    }

    public String getTextLabel() {
        return textLabel;
    }

    @Override
    public int getTextColor() {
        // Returns a color resource id, not a resolved color value.
        return R.color.room_msg_text_room_in;
    }

    public int getRoom_show_in() {
        return room_show_in;
    }
}
