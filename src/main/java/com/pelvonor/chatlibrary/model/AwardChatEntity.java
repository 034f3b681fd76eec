/*
 * Turns a draw/award chat payload into a chat entity. The constructor parses the first element of
 * a JSON array into a `GiftModel`. It maps the effect strings to numeric codes and copies the
 * sender's id, name, wealth level and room onto the base entity. `getContent` and
 * `getSpannableString` render the same award line from that model in Chinese or English. The span
 * version colours and shadows the giver and receiver names. `format3Num` groups the win amount
 * with commas.
 */
package com.pelvonor.chatlibrary.model;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.example.chatlibrary.R;
import com.pelvonor.chat.refactor.model.GiftModel;
import com.pelvonor.chat.refactor.model.VipData;
import com.pelvonor.chat.refactor.model.liveentity.CommonChatEntity;
import com.pelvonor.chat.refactor.model.liveentity.ShadowColorSpan;
import com.pelvonor.chat.utils.JSONUtil;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class AwardChatEntity extends CommonChatEntity{
    /**
     * Captured once per instance from the default locale. Any language code containing "zh"
     * selects the Chinese strings in all three text methods.
     */
    String language = Locale.getDefault().getLanguage();
    private GiftModel giftModel;

    private String font_color;

    public long getUid() {
        return super.getUid();
    }

    /**
     * Always a fixed system label, regardless of the nickname passed to `setSenderName` in the
     * constructor.
     */
    @Override
    public String getSenderName() {
        if (language.contains("zh")){
            return "系统消息";
        }else {
            return "System message";
        }
    }

    /**
     * Empty when no model was stored, for example when the constructor failed to parse.
     */
    @Override
    public String getContent() {
        if (getAwardModel() != null){
            if (language.contains("zh")){
                return String.format("%s送%s的%s,喜获%s金币!",
                        getAwardModel().getFrom_nickname(),
                        getAwardModel().getTo_nickname(),
                        getAwardModel().getGift_name(),
                        format3Num(getAwardModel().getWin_coin()));
            }else {
                return String.format("%s send %s %s,get %s golds!",
                        getAwardModel().getFrom_nickname(),
                        getAwardModel().getTo_nickname(),
                        getAwardModel().getGift_name(),
                        format3Num(getAwardModel().getWin_coin()));
            }
        }
        return "";
    }

    public GiftModel getAwardModel() {
        return giftModel;
    }

    /**
     * If the JSON does not parse or the array is empty, `mJsonObject` stays null. The inner
     * `draw_effect` try then swallows its NullPointerException, but the `effect_audio` read throws
     * into the outer catch before the field is assigned, so `getAwardModel()` returns null.
     */
    public AwardChatEntity(UIType ui_type, String room_id, String jsonData) {
        this.ui_type = ui_type;
        this.room_id = room_id;
        this.jsonData = jsonData;
        setType("draw_log");// 中奖消息
        JSONObject mJsonObject = null;
        try {
            JSONArray jsonArray = new JSONArray(jsonData);
            mJsonObject = jsonArray.optJSONObject(0);
            GiftModel giftModel = new GiftModel();
            giftModel.setType(1);

            try {
                String draw_effect = mJsonObject.optString("draw_effect");
                // "long_time_award_banner" gives 2 and "full_screen" gives 3. Anything else,
                // including a missing key (for which `optString` returns ""), gives 1.
                if (draw_effect.trim().equalsIgnoreCase("long_time_award_banner")) {
                    giftModel.setType(2);
                } else if (draw_effect.trim().equalsIgnoreCase("full_screen")) {
                    giftModel.setType(3);
                } else {
                    giftModel.setType(1);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            try {
                String allDraweffect = mJsonObject.optString("all_draw_effect");
                // Codes: "small_full_screen_no_audio" 5, "small_full_screen" 4, "full_screen" 3,
                // "long_time_award_banner" 2, and any other value 1.
                if (allDraweffect.trim().equalsIgnoreCase("small_full_screen_no_audio")) {
                    giftModel.setAll_draw_effect(5);
                } else if (allDraweffect.trim().equalsIgnoreCase("small_full_screen")) {
                    giftModel.setAll_draw_effect(4);
                } else if (allDraweffect.trim().equalsIgnoreCase("full_screen")) {
                    giftModel.setAll_draw_effect(3);
                } else if (allDraweffect.trim().equalsIgnoreCase("long_time_award_banner")) {
                    giftModel.setAll_draw_effect(2);
                }else {
                    giftModel.setAll_draw_effect(1);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            String effect_audio = mJsonObject.optString("effect_audio");//音频
            giftModel.setEffect_audio(effect_audio);

            giftModel.setFrom_uid(mJsonObject.optLong("uid"));//用户信息
            giftModel.setGift_img(mJsonObject.optString("gift_filename"));//图标
            giftModel.setWin_coin(mJsonObject.optLong("win_coin"));//中奖的金额
            giftModel.setGift_name(mJsonObject.optString("gift_name"));//礼物名称
            giftModel.setFrom_avatar(mJsonObject.optString("user_avatar"));
            giftModel.setFrom_nickname(mJsonObject.optString("user_nickname"));//名称
            giftModel.setUser_wealth_level(mJsonObject.optInt("user_wealth_level"));//等级
            giftModel.setTo_nickname(mJsonObject.optString("to_user_nickname"));//名称
            giftModel.setUser_vip_data(JSONUtil.fromJSON(mJsonObject.optString("user_vip_data"), VipData.class));
            giftModel.setLike_Count(mJsonObject.optString("like_count"));
            giftModel.setUser_coins(mJsonObject.optString("user_coins"));
            long roomId = mJsonObject.optLong("roomid");//房间id

            giftModel.setRoomid(roomId);//房间id
            giftModel.setTo_uid(mJsonObject.optLong("to_uid"));
            // Mirrors the room id, giver nickname, wealth level and giver uid onto the base entity
            // fields.
            setIn_room(String.valueOf(roomId));
            setSenderName(giftModel.getFrom_nickname());
            setWealth_level(giftModel.getUser_wealth_level());
            setUid(giftModel.getFrom_uid());

            // Only the presence of the key matters. Without it, `ball_type` is set to -1 and the
            // other ball fields stay unset. With it, the nickname is also stored again as
            // `user_nickname`.
            if (mJsonObject.has("ball_type")){
                giftModel.setBall_type(mJsonObject.optInt("ball_type"));
                giftModel.setBall_percent(mJsonObject.optInt("ball_percent"));
                giftModel.setMsg_text(mJsonObject.optString("msg_text"));
                giftModel.setUser_nickname(mJsonObject.optString("user_nickname"));
                giftModel.setCoin(mJsonObject.optString("coin"));
                giftModel.setBall_dragon_img(mJsonObject.optString("ball_dragon_img"));
                giftModel.setBall_wave_img(mJsonObject.optString("ball_wave_img"));
            }else {
                giftModel.setBall_type(-1);
            }
            // Assigned only after every read above has succeeded.
            this.giftModel = giftModel;
            // `opt` returns null only when the key is absent, so `updated_at` is then left unset.
            if (mJsonObject.opt("updated_at") != null) {
                long updated_at = mJsonObject.optLong("updated_at");
                setUpdated_at(updated_at);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public SpannableStringBuilder getSpannableString(Context context) {
        String win_coin_str = "";
        String awatd_name = "";
        String sendgift_name = "";
        String gift_name = "";
        String send_str = "";
        String split_str = "";
        String   gifts_str = "";

        if (language.contains("zh")){
            if (getAwardModel() != null){
                awatd_name = getAwardModel().getFrom_nickname();
                sendgift_name = getAwardModel().getTo_nickname();
                gift_name = getAwardModel().getGift_name();
                win_coin_str = format3Num(getAwardModel().getWin_coin()) + "金币!"; //奖励金额
                send_str = " 送 ";
                split_str = " 的 ";
                gifts_str = " ，喜获";
            }
        } else{
            if (getAwardModel() != null){
                awatd_name = getAwardModel().getFrom_nickname();
                sendgift_name = getAwardModel().getTo_nickname();
                gift_name = getAwardModel().getGift_name();
                win_coin_str = format3Num(getAwardModel().getWin_coin()) + "golds!"; //奖励金额
                send_str = " send ";
                split_str = " ";
                gifts_str = " ，get ";
            }
        }

        // For example, in English: "System message: abc send xyz rose ，get 1,234golds!". When
        // there is no model, every piece is empty and the message is just the label followed by ":
        // ".
        String target_user_str = awatd_name + send_str +sendgift_name + split_str  + gift_name + gifts_str;
        String message = getSenderName() + ": " + target_user_str + win_coin_str;

        int from_start = 0;

        SpannableString spannableString = new SpannableString(message);


        // The offsets are rebuilt from the same pieces as the message. In English the label is 14
        // characters, so the giver name starts at 16; "abc" ends at 19.
        int system_len = getSenderName().length();
        from_start += system_len;
        // skip the ": " separator
        from_start += 2;
        int len_gz = awatd_name.length();
        int from_end = from_start + len_gz;

        ForegroundColorSpan from_color = new ForegroundColorSpan(context.getResources().getColor(R.color.room_msg_name_color_sys));
        spannableString.setSpan(from_color, from_start, from_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ShadowColorSpan from_span = new ShadowColorSpan();
        from_span.setShadowLayer(2f, 0, 2f, context.getResources().getColor(R.color.room_msg_name_color_sys_shadow));
        spannableString.setSpan(from_span, from_start, from_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Skips the giver name and the `send_str` text. With " send " (6 characters) after "abc",
        // the receiver name "xyz" spans 25 to 28.
        int to_start = from_start + len_gz + send_str.length();
        int len_jl = sendgift_name.length();
        int to_end = to_start +len_jl ;

        ForegroundColorSpan to_color = new ForegroundColorSpan(context.getResources().getColor(R.color.room_msg_name_color_sys));
        spannableString.setSpan(to_color, to_start, to_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ShadowColorSpan tospan = new ShadowColorSpan();
        tospan.setShadowLayer(2f, 0, 2f, context.getResources().getColor(R.color.room_msg_name_color_sys_shadow));
        spannableString.setSpan(tospan, to_start, to_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        return new SpannableStringBuilder(spannableString);
    }

    @Override
    public int getTextColor() {
        return R.color.white;
    }

    @Override
    public int getAnnTextColor() {

        // Falls back to a fixed colour when `font_color` is empty. Otherwise `Color.parseColor` is
        // used, which throws `IllegalArgumentException` on a string it cannot parse.
        if (TextUtils.isEmpty(font_color)) {
            return Color.parseColor("#81E6E0");
        }

        return Color.parseColor(font_color);
    }

    /**
     * Reverses the digits, cuts them into groups of three joined by commas, and reverses back.
     * 1234567 becomes "7654321", then "765,432,1", then "1,234,567". For 123456 the last pass
     * appends "", so the trailing comma is trimmed: "654,321," becomes "123,456". For -1234 the
     * sign rides along and the result is "-1,234".
     */
    public static String format3Num(long number) {
        String num = String.valueOf(number);
        //StringBuilder reverse()：返回此对象的反向序列的可变序列
        String numStr = new StringBuilder(num).reverse().toString();
        String temp = "";
        for (int i = 0; i < numStr.length(); i++) {
            if (i * 3 + 3 > numStr.length()) {
                temp += numStr.substring(i * 3, numStr.length());
                break;
            }
            temp += numStr.substring(i * 3, i * 3 + 3) + ",";
        }
        if (temp.endsWith(",")) {
            temp = temp.substring(0, temp.length() - 1);
        }
        return (new StringBuilder(temp).reverse().toString());
    }
}
