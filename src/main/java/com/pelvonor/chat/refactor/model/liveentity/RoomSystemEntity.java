/*
 * Represents a system chat message parsed from a JSON payload. The constructor copies sender
 * details from the from object: name, uid, avatar, levels, gender, VIP and ward data, roles and
 * the stealth flag. It also copies the text from data.text, the language and the recipient uid.
 * The span getter ignores those fields and renders the raw payload through CustomTextUtil.
 * translateContent is filled only through its setter.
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

public class RoomSystemEntity extends CommonChatEntity {
    private String translateContent;
    private String lang;

    public RoomSystemEntity(UIType ui_type, String room_id, String jsondata) {
        super(ui_type, "system", jsondata);
        this.ui_type = ui_type;
        this.room_id = room_id;
        setType("system");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsondata);
            JSONObject from = jsonObject.optJSONObject("from");
            if (from != null) {
                String nickName = from.optString("nickname");
                // getLong throws when uid is absent or not numeric. In that case none of the from
                // fields, the content or lang are applied.
                long uid = from.getLong("uid");
                // opt returns null only for an absent key, so each guard keeps the inherited value
                // when the key is missing.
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
                // data is required here. When it is absent, parsing stops after uid and name are
                // set, before content, lang, VIP, ward, roles and to_uid.
                JSONObject datajson = jsonObject.getJSONObject("data");
                setContent(datajson.optString("text"));
                setLang(jsonObject.optString("lang"));
                if (from.opt("uid") != null) {
                    setFrom_uid(from.optString("uid"));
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
            // The recipient uid is read only when both to and to.uid are present.
            if (jsonObject.optJSONObject("to") != null && jsonObject.optJSONObject("to").opt("uid") != null) {
                setTo_uid(jsonObject.getJSONObject("to").optString("uid"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public SpannableString getContentSpannableString(Context context) {
        // Rendering works from the raw JSON with white as the color resource, not from the parsed
        // content and sender fields.
        return new CustomTextUtil(getJsonData()).getSpannableString(context, R.color.white);
    }

    public int getTextColor() {
        return R.color.room_sys_ann_content;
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
