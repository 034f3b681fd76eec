/*
 * Represents a room_road message whose text and jump target both come from the raw JSON. The
 * constructor records the road type, the gift filename as imgUrl and an optional target room id.
 * getContentSpannableString renders the payload through CustomTextUtil and stores the opera_type
 * it reports. doJump later routes that value through the bridge listener.
 */
package com.pelvonor.chat.refactor.model.liveentity;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import com.bytedance.labcv.effectsdk.library.LogUtils;
import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.RefactorLibrary;
import com.pelvonor.chat.refactor.util.CustomTextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomRoadEntity extends CommonChatEntity {
    private String opera_type;
    private String imgUrl;

    public RoomRoadEntity(UIType ui_type, String room_id, String jsondata) {
        super(ui_type, "room_road", jsondata);
        // The room_id argument is kept only when the payload has no to.room_id.
        this.room_id = room_id;
        try {
            JSONObject json = new JSONObject(jsondata);
            // getJSONObject throws when data is missing, which skips every later read, including
            // to.room_id. setType still runs because it comes after the catch.
            JSONObject datajson = json.getJSONObject("data");
            if (datajson.has("data")) {
                JSONObject json2 = datajson.getJSONObject("data");
                if (json2.has("room_road_type"))
                    setRoom_road_type(json2.optString("room_road_type"));
                if (json2.has("gift")) {
                    JSONObject json3 = json2.getJSONObject("gift");
                    if (json3.has("filename")) {
                        imgUrl = json3.optString("filename");
                    }
                }
            }
            if (json.has("to")) {
                JSONObject json4 = json.getJSONObject("to");
                if (json4.has("room_id")) {
                    setRoom_id(json4.optString("room_id"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setType("room_road");
    }


    @Override
    public SpannableStringBuilder getSpannableString(Context context) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString spannableString = getContentSpannableString(context);
        // A null content span yields an empty builder rather than a failure.
        if (spannableString != null) {
            spannableStringBuilder.append(spannableString);
        }
        return spannableStringBuilder;
    }

    @Override
    public SpannableString getContentSpannableString(Context context) {
        CustomTextUtil customTextUtil = new CustomTextUtil(getJsonData());
        SpannableString contentSpannableString = customTextUtil.getSpannableString(context, R.color.white);
        // opera_type is refreshed on every render, so doJump sees the value from the latest call.
        this.opera_type = customTextUtil.getOpera_type();
        return contentSpannableString;
    }

    public int getTextColor() {
        return R.color.white;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void doJump(Activity context) {
        LogUtils.e("===opera_type===" + opera_type);
        // opera_type stays null until a span getter has run, so calling doJump first does nothing.
        if (opera_type != null) {
            RefactorLibrary.INSTANCE.getIBridgeListener().routeUrl(context, opera_type);
        }
    }

}
