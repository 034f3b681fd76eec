/*
 * Builds a firework reward notice from a JSON extras string and works out how many coins the
 * current user received. The constructor collects per-user special awards, a shared list of common
 * winners with their coin amount, the sender, and a font colour. getAward checks the current user
 * id from PreferenceManager against those lists, and getSpannableString places the result in a
 * translated sentence with the sender's name highlighted.
 */
package com.pelvonor.chat.modules.chatroom.model.chatEntity;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.textview.ShadowColorSpan;
import com.pelvonor.chat.modules.chatroom.module.MsgTypeEnum;
import com.pelvonor.chat.refactor.util.TranslateResource;

import java.util.ArrayList;
import java.util.List;

public class RoomFireworkEntity extends CommonChatEntity {

    /**
     * Created lazily on the first award, so it stays null when the special array is absent or
     * empty.
     */
    private List<SpecailAward> special;
    private List<Integer> common_uid;
    private long common_coin;
    private String textColor;


    public RoomFireworkEntity(UIType ui_type, String owner_id, String extras) {
        this.ui_type = ui_type;
        this.room_id = owner_id;
        setType(MsgTypeEnum.ROOM_FIREWORK_DATA.getKey());
        try {
            JSONObject ext = JSONObject.parseObject(extras);
            if (ext.containsKey("formatted_content")) {
                try {
                    String formatted_content = ext.getString("formatted_content");
                    setFormattedContent(formatted_content);
                } catch (Throwable throwable) {

                }
            }
            textColor= ext.getString("font_color");
            // The common winners, the coin amount and the user are read only inside this block, so
            // a payload without special leaves all of them unset.
            if (ext.get("special") != null) {
                JSONArray jsonArray = ext.getJSONArray("special");
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    SpecailAward award = new SpecailAward();
                    // getLong results are unboxed into the setters, so an award missing uid or
                    // coins throws and stops the parse.
                    award.setUid(jsonObj.getLong("uid"));
                    award.setCoins(jsonObj.getLong("coins"));
                    if (special == null) {
                        special = new ArrayList<>();
                    }
                    special.add(award);
                }
                common_uid = JSONArray.parseArray(ext.getString("common_uid"), Integer.class);
                // getLong unboxes into the long field. If common_coin is missing, the exception
                // skips the user block below, and the sender name and uid stay unset.
                common_coin = ext.getLong("common_coin");

                if (ext.get("user") != null) {
                    JSONObject user = ext.getJSONObject("user");
                    if (user.get("nickname") != null) {
                        setSenderName(user.getString("nickname"));
                    }
                    if (user.get("uid") != null) {
                        setUid(user.getLong("uid"));
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public SpannableStringBuilder getSpannableString(Context context) {
        String name = this.getSenderName();
        if (name == null) {
            name = "";
        }
        String sysMsg = TranslateResource.INSTANCE.getStringResources(R.string.news_system_msg, new Object[]{});
        String maohao = "：";
        // The award is computed at render time, so the shown amount reflects whoever is logged in
        // when the row is drawn.
        String text = sysMsg + maohao + name + TranslateResource.INSTANCE.getStringResources(R.string.fire_work_text, new Object[]{}) + "," + TranslateResource.INSTANCE.getStringResources(R.string.text_you_get, new Object[]{}) + this.getAward() + TranslateResource.INSTANCE.getStringResources(R.string.reward_coin, new Object[]{});
        SpannableString spannableString = new SpannableString(text);
        // The name starts right after the label and the one-character full-width colon. For
        // example, a 4-character label puts the name span at 5.
        int sysMsgIndx = 0 + sysMsg.length() + maohao.length();
        // name falls back to an empty string above, so length() is safe here.
        int nameLength = name.length();
        // Used as the setSpan flags for both the colour span and the shadow span on the name.
        int attr = 33;
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.room_msg_name_color_sys)), sysMsgIndx, sysMsgIndx + nameLength, attr);
        ShadowColorSpan shadowColorSpan = new ShadowColorSpan();
        shadowColorSpan.setShadowLayer(2, 0, 2, context.getResources().getColor(R.color.room_msg_name_color_sys_shadow));
        spannableString.setSpan(shadowColorSpan, sysMsgIndx, sysMsgIndx + nameLength, attr);
        return new SpannableStringBuilder(spannableString);
    }

    /**
     * Special awards take priority over the common pool. With special [{uid 5, 100}], common_uid
     * [5, 7] and common_coin 10, user 5 gets 100, user 7 gets 10 and user 9 gets 0.
     */
    public long getAward() {
        if (special != null) {
            for (int i = 0; i < special.size(); i++) {
                SpecailAward award = special.get(i);
                if (award.getUid() == PreferenceManager.getInstance().getUserId()) {
                    return award.getCoins();
                }
            }
        }
        if (common_uid != null) {
            for (int i = 0; i < common_uid.size(); i++) {
                if (common_uid.get(i) == PreferenceManager.getInstance().getUserId()) {
                    return common_coin;
                }
            }
        }
        return 0;
    }

    @Override
    public int getAnnTextColor() {
        if (TextUtils.isEmpty(textColor)) {
            return Color.parseColor("#81E6E0");
        } else {
            return Color.parseColor(textColor);
        }
    }

    /**
     * Inner (non-static) holder for one special award, pairing a winner uid with their coin
     * amount.
     */
    class SpecailAward {
        long coins;
        long uid;

        public long getCoins() {
            return coins;
        }

        public void setCoins(long coins) {
            this.coins = coins;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }
    }
}
