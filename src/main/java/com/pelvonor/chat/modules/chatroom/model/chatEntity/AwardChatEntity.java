/*
 * Turns a JSON gift-award message into a room chat entry for a sender's gift that won coins. The
 * constructor parses the payload into a GiftModel, maps effect keywords to numeric display modes
 * and copies the sender's fields into the base entity. getContent and getSpannableString then
 * build the award sentence from the model and localized fragments, colouring both nicknames.
 * getAnnTextColor and getTextColor supply the announcement and text colours.
 */
package com.pelvonor.chat.modules.chatroom.model.chatEntity;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.alibaba.fastjson.JSONObject;
import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.textview.ShadowColorSpan;
import com.pelvonor.chat.model.Vip_data;
import com.pelvonor.chat.modules.chatroom.model.GiftModel;
import com.pelvonor.chat.modules.chatroom.module.MsgTypeEnum;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.OtherUtils;

public class AwardChatEntity extends CommonChatEntity {
    private GiftModel giftModel;
    /**
     * Raw colour string from the payload, parsed only when getAnnTextColor is called.
     */
    private String font_color;

    public AwardChatEntity(UIType ui_type, String room_id, String jsonData) {
        this.ui_type = ui_type;
        this.room_id = room_id;
        this.jsonData = jsonData;
        setType(MsgTypeEnum.ROOM_GIFT_AWARD.getKey());
        // Any exception in this block, such as a missing numeric field, skips the assignment near
        // the end and leaves giftModel null. The getters below then fall back to empty text.
        try {
            JSONObject contentJson = JSONObject.parseObject(jsonData);
            if (contentJson.containsKey("formatted_content")) {
                try {
                    // A bad formatted_content is swallowed here, so parsing continues with the
                    // other fields.
                    setFormattedContent(contentJson.getString("formatted_content"));
                } catch (Throwable e) {
                }
            }
            font_color = contentJson.getString("font_color");
            GiftModel model = new GiftModel();
            // Display mode 1 stays in place when draw_effect is absent. A present value maps
            // long_time_award_banner to 2, full_screen to 3 and anything else to 1, with case and
            // surrounding spaces ignored.
            model.setType(1);//默认小礼物模式
            try {
                String draw_effect = contentJson.getString("draw_effect");
                if (draw_effect != null) {
                    if (draw_effect.trim().equalsIgnoreCase("long_time_award_banner"))
                        model.setType(2);
                    else if (draw_effect.trim().equalsIgnoreCase("full_screen")) {
                        model.setType(3);
                    } else {
                        model.setType(1);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                //all_draw_effect表示所有人看到的效果
                String all_draw_effect = contentJson.getString("all_draw_effect");
                // When all_draw_effect is absent, no value is set and the model keeps its own
                // default. Otherwise the five keywords map to 5 down to 2, and unknown text maps
                // to 1.
                if (all_draw_effect != null) {
                    if (all_draw_effect.trim().equalsIgnoreCase("small_full_screen_no_audio")) {//小全屏 无音效
                        model.setAll_draw_effect(5);
                    } else if (all_draw_effect.trim().equalsIgnoreCase("small_full_screen")) {//小全屏 含音效
                        model.setAll_draw_effect(4);
                    } else if (all_draw_effect.trim().equalsIgnoreCase("full_screen")) {//全屏
                        model.setAll_draw_effect(3);
                    } else if (all_draw_effect.trim().equalsIgnoreCase("long_time_award_banner")) {//动态条
                        model.setAll_draw_effect(2);
                    } else {
                        model.setAll_draw_effect(1);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            model.setEffect_audio(contentJson.getString("effect_audio"));
            model.setFrom_uid(contentJson.getLong("uid"));
            model.setGift_img(contentJson.getString("gift_filename"));
            model.setWin_coin(contentJson.getLong("win_coin"));
            model.setGift_name(contentJson.getString("gift_name"));
            model.setFrom_avatar(contentJson.getString("user_avatar"));
            model.setFrom_nickname(contentJson.getString("user_nickname"));
            model.setUser_wealth_level(contentJson.getInteger("user_wealth_level"));
            model.setTo_nickname(contentJson.getString("to_user_nickname"));
            model.setUser_vip_data(JSONObject.parseObject(contentJson.getString("user_vip_data"), Vip_data.class));
            model.setLike_Count(contentJson.getString("like_count"));
            model.setUser_coins(contentJson.getString("user_coins"));
            // The room id is read once and used twice: on the model and, as text, as the entity's
            // room. A missing roomid becomes the string "null".
            Long roomid = contentJson.getLong("roomid");
            model.setRoomid(roomid);
            model.setTo_uid(contentJson.getLong("to_uid"));

            setIn_room(String.valueOf(roomid));
            // These copy the sender into the base entity for callers of the base getters.
            // getSenderName below is overridden and does not return this value.
            setSenderName(model.getFrom_nickname());
            setWealth_level(model.getUser_wealth_level());
            setUid(model.getFrom_uid());

            // Ball fields are read only when ball_type is present; otherwise ball_type is set to
            // -1 to mark the message as having none.
            if (contentJson.containsKey("ball_type")) {
                model.setBall_type(contentJson.getIntValue("ball_type"));
                model.setBall_percent(contentJson.getIntValue("ball_percent"));
                model.setMsg_text(contentJson.getString("msg_text"));
                model.setUser_nickname(contentJson.getString("user_nickname"));
                model.setCoin(contentJson.getString("coin"));
                model.setBall_dragon_img(contentJson.getString("ball_dragon_img"));
                model.setBall_wave_img(contentJson.getString("ball_wave_img"));
            } else {
                model.setBall_type(-1);
            }
            this.giftModel = model;
            if (contentJson.get("updated_at") != null) {
                this.setUpdated_at(contentJson.getLong("updated_at"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public long getUid() {
        return super.getUid();
    }

    /**
     * Always shows the localized system-message label as the sender, whatever nickname was stored.
     */
    @Override
    public String getSenderName() {
        return TranslateResource.INSTANCE.getStringResources(R.string.news_system_msg);
    }

    @Override
    public String getContent() {
        if (getAwardModel() != null) {
            return getAwardModel().getFrom_nickname() + TranslateResource.INSTANCE.getStringResources(R.string.chat_entity_send) +
                    getAwardModel().getTo_nickname() + TranslateResource.INSTANCE.getStringResources(R.string.chat_entity_de) + getAwardModel().getGift_name() +
                    TranslateResource.INSTANCE.getStringResources(R.string.chat_entity_get) + OtherUtils.format3Num(getAwardModel().getWin_coin()) + TranslateResource.INSTANCE.getStringResources(R.string.chat_entity_coin);
        } else {
            return "";
        }
    }

    public GiftModel getAwardModel() {
        return giftModel;
    }

    @Override
    public SpannableStringBuilder getSpannableString(Context mContext) {
        // All parts default to empty, so a null model still yields just the label, ": " and
        // zero-length spans.
        String from_nickname = "", tv_send = "", to_nickname = "", tv_de = "", gift_name = "", tv_get = "", coin = "";
        if (getAwardModel() != null) {
            from_nickname = getAwardModel().getFrom_nickname();
            tv_send = TranslateResource.INSTANCE.getStringResources(R.string.chat_entity_send);
            to_nickname = getAwardModel().getTo_nickname();
            tv_de = TranslateResource.INSTANCE.getStringResources(R.string.chat_entity_de);
            gift_name = getAwardModel().getGift_name();
            tv_get = TranslateResource.INSTANCE.getStringResources(R.string.chat_entity_get);
            coin = OtherUtils.format3Num(getAwardModel().getWin_coin()) + TranslateResource.INSTANCE.getStringResources(R.string.chat_entity_coin);
        }
        // The order here must match the offset arithmetic below, which walks the same pieces in
        // sequence.
        String txt = getSenderName() + ": " + from_nickname + tv_send + to_nickname
                + tv_de + gift_name + tv_get + coin;
        SpannableString sp = new SpannableString(txt);
        // The 2 skips the ": " separator. For example, with a 6-character label and sender "Amy",
        // the first span covers characters 8 to 11.
        int start = 0 + getSenderName().length() + 2;
        int end = start + from_nickname.length();
        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.room_msg_name_color_sys)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ShadowColorSpan shadowSpan = new ShadowColorSpan();
        shadowSpan.setShadowLayer(2.0f, 0, 2, mContext.getResources().getColor(R.color.room_msg_name_color_sys_shadow));
        sp.setSpan(shadowSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Skips the send word to reach the receiver nickname. In the example, a 2-character send
        // word and receiver "Bo" give a span from 13 to 15.
        start = end + tv_send.length();
        end = start + to_nickname.length();
        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.room_msg_name_color_sys)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A new ShadowColorSpan is needed because one span object set twice on a Spannable only
        // moves, leaving the first range unstyled.
        shadowSpan = new ShadowColorSpan();
        shadowSpan.setShadowLayer(2.0f, 0, 2, mContext.getResources().getColor(R.color.room_msg_name_color_sys_shadow));
        sp.setSpan(shadowSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return new SpannableStringBuilder(sp);
    }

    @Override
    public int getAnnTextColor() {
        // font_color must be a colour string that Color.parseColor accepts, such as "#RRGGBB";
        // otherwise that call throws IllegalArgumentException.
        if (TextUtils.isEmpty(font_color))
            return Color.parseColor("#81E6E0");
        else
            return Color.parseColor(font_color);
    }

    @Override
    public int getTextColor() {
        // Returns a colour resource id, unlike getAnnTextColor, which returns a resolved ARGB
        // value.
        return R.color.white;
    }


}
