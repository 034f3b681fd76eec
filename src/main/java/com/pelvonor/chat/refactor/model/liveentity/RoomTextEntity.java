/*
 * Represents a user text message parsed from a JSON payload. Its sender, language, VIP, ward, role
 * and recipient parsing matches the system message. The uid decides how the text is handled. Above
 * 10000, the content is stored with a false flag and shown as plain text. Otherwise it is stored
 * with a true flag and the raw payload is rendered through CustomTextUtil. translateContent is
 * filled only through its setter.
 */
package com.pelvonor.chat.refactor.model.liveentity;

import android.content.Context;
import android.text.SpannableString;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.model.VipData;
import com.pelvonor.chat.refactor.model.WardData;
import com.pelvonor.chat.refactor.util.CustomTextUtil;
import com.pelvonor.chat.utils.JSONUtil;

import org.json.JSONObject;

public class RoomTextEntity extends CommonChatEntity {
    private String lang;
    private String translateContent;

    public RoomTextEntity(UIType ui_type, String room_id, String jsondata) {
        super(ui_type, "room_text", jsondata);
        this.ui_type = ui_type;
        this.room_id = room_id;
        setType("room_text");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsondata);
            JSONObject from = jsonObject.optJSONObject("from");
            if (from != null) {
                String nickName = from.optString("nickname");
                // A missing or non-numeric uid throws here, so none of the from fields, the
                // content or the recipient are set.
                long uid = from.getLong("uid");
                if (from.opt("avatar") != null) {
                    setAvatar(from.optString("avatar"));
                }
                if (from.opt("wealth_level") != null) {
                    setWealth_level(from.optInt("wealth_level"));
                }
                if (from.opt("live_level") != null) {
                    setLive_level(from.optInt("live_level"));
                }
                if (from.opt("gender") != null) {
                    setGender(from.optInt("gender"));
                }
                setUid(uid);
                setSenderName(nickName);
                setLang(jsonObject.optString("lang"));
                if (from.opt("uid") != null) {
                    setFrom_uid(from.optString("uid"));
                }
                // For example, uid 10001 passes false and later renders plain text, while uid
                // 10000 or 0 passes true and later renders from the JSON. getJSONObject throws
                // when data is absent, leaving VIP, ward, roles and to_uid unset.
                if (getUid() > 10000) {
                    setContent(jsonObject.getJSONObject("data").optString("text"),false);
                } else {
                    setContent(jsonObject.getJSONObject("data").optString("text"),true);
                }
                if (from.opt("vip_data") != null) {
                    setVip_data(JSONUtil.fromJSON(from.optString("vip_data"), VipData.class));
                }
                if (from.opt("ward_data") != null) {
                    setWard_data(JSONUtil.fromJSON(from.optString("ward_data"), WardData.class));
                }
                if (from.opt("role") != null) {
                    setRole(JSONUtil.fromJson2List(from.optString("role"),String.class));
                }
                if (from.opt("role_ext") != null) {
                    setRole_ext(JSONUtil.fromJson2List(from.optString("role_ext"),RoleExt.class));
                }
                if (from.opt("is_stealth") != null) {
                    setIs_stealth(from.optString("is_stealth"));
                }
            }
            // to_uid is set only when the to object carries a uid.
            if (jsonObject.optJSONObject("to") != null && jsonObject.optJSONObject("to").opt("uid") != null) {
                setTo_uid(jsonObject.getJSONObject("to").optString("uid"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public SpannableString getContentSpannableString(Context context) {
        // Uses the same threshold as the constructor, so the flag given to setContent and the
        // rendering path agree while the uid is unchanged.
        if (getUid() > 10000) {
            return new SpannableString(getContent());
        } else {
            return new CustomTextUtil(getJsonData()).getSpannableString(context, R.color.white);
        }
    }

    public String getTranslateContent() {
        return translateContent;
    }

    public void setTranslateContent(String translateContent) {
        this.translateContent = translateContent;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
