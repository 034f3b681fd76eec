/*
 * Parses a JSON system message whose content holds "[##]" markers and whose "custom" array lists
 * actions, then builds a coloured, shadowed span for display. The constructor reads font_color,
 * content and custom, and doRegex replaces each marker in turn with the next action's title. It
 * records each replacement's range in regexIndexArrayList at the same position as its action.
 * getSpannableString later pairs the two lists by index to colour each inserted title, then puts
 * the sender name and a colon in front. getAnnTextColor supplies the base colour for both content
 * and name.
 */
package com.pelvonor.chatlibrary.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.example.chatlibrary.R;
import com.pelvonor.chat.refactor.model.liveentity.CommonChatEntity;
import com.pelvonor.chat.refactor.model.liveentity.ShadowColorSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 系统消息实体
 */
public class RoomSystemEntity extends CommonChatEntity {

    /**
     * 文本颜色
     */
    private String textColor;

    /**
     * Filled only by the constructor, in the order of the JSON "custom" array; an element that
     * fails to parse is dropped, so later actions move up and take its marker.
     */
    protected List<Action> actionList = new ArrayList<>();
    /**
     * Holds one range per marker actually replaced, in actionList order; it is shorter than
     * actionList when there are more actions than "[##]" markers.
     */
    protected ArrayList<RegexIndex> regexIndexArrayList = new ArrayList<>();
    /**
     * Content after marker replacement; the offsets in regexIndexArrayList refer to this string,
     * not to getContent().
     */
    protected String new_content;

    /**
     * 翻译资源
     */
    private final HashMap<String, String> translateResMap = TranslateResCopy.INSTANCE.getTranslateResources();

    public RoomSystemEntity(UIType type, String room_id, String message) {
        this.ui_type = type;
        this.room_id = room_id;

        setType("text");
        // Any exception while parsing is printed and swallowed, so fields read before the failure
        // keep their values and the rest stay at their defaults.
        try {
            JSONObject jsonObject = new JSONObject(message);

            if (jsonObject.opt("font_color") != null)
                textColor = jsonObject.optString("font_color");
            if (jsonObject.opt("content") != null)
                setContent(jsonObject.optString("content"));
            if (jsonObject.opt("custom") != null) {
                // getJSONArray throws if "custom" is not an array, which leaves through the outer
                // catch before doRegex runs or new_content is assigned.
                JSONArray jsonArray = jsonObject.getJSONArray("custom");
                for (int j = 0; j < jsonArray.length(); j++) {
                    // Each element has its own try, so one malformed action is skipped without
                    // stopping the others.
                    try {
                        Action cust = new Action();
                        JSONObject customObject = jsonArray.getJSONObject(j);
                        if (customObject.opt("action") != null)
                            cust.setAction(customObject.optString("action"));
                        if (customObject.opt("title") != null)
                            cust.setTitle(customObject.optString("title"));
                        if (customObject.opt("color") != null)
                            cust.setColor(customObject.optString("color"));
                        if (customObject.opt("params") != null) {
                            // getJSONObject throws if params is not an object, which drops the
                            // whole action rather than just its params.
                            JSONObject params = customObject.getJSONObject("params");
                            cust.setParams(params);
                        }
                        actionList.add(cust);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // This runs only after every action is collected. Without "custom", new_content is
                // the content unchanged.
                doRegex();
            } else {
                new_content = getContent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将内容中的 [##] 依次替换为各动作的标题，并记录替换位置
     */
    private void doRegex() {
        new_content = getContent();
        // Each pass searches the updated string from the start, so action i always meets the i-th
        // marker. Example: "Hi [##] and [##]" with titles "A" and "Bob" becomes "Hi A and [##]"
        // with range 3 to 4, then "Hi A and Bob" with range 9 to 12.
        for (int i = 0; i < actionList.size(); i++) {
            //查找需要替换的下标
            int keywordIndex = new_content.indexOf("[##]");
            // Once no marker is left, the remaining actions record no range, which is why
            // getSpannableString stops at the shorter list.
            if (keywordIndex != -1) {
                //获取翻译资源
                String translate = actionList.get(i).getTitle();
                // The title is replaced by its translation only when the action has a colour that
                // is present but empty; a null or non-empty colour keeps the raw title.
                if (translateResMap.containsKey(translate) && actionList.get(i).getColor() != null && actionList.get(i).getColor().isEmpty()) {
                    translate = translateResMap.get(translate);
                }
                RegexIndex regexIndex = new RegexIndex();
                regexIndex.start = keywordIndex;
                // end is exclusive and uses the inserted text's length. Cutting four characters
                // after start removes "[##]", and since the new text may differ in length, later
                // markers shift and the next search rereads the string.
                regexIndex.end = keywordIndex + translate.length();
                regexIndexArrayList.add(regexIndex);
                //拼接字符串
                new_content = new_content.substring(0, keywordIndex) + translate + new_content.substring(regexIndex.start + 4);
            }
        }
    }

    /**
     * 昵称和文字都有
     */
    public SpannableStringBuilder getSpannableString(Context context, Bitmap vip) {
        // Spans are set on new_content alone, before the name prefix is added, so the recorded
        // offsets need no shift; appending into the builder later carries the spans along.
        SpannableString spannableString = new SpannableString(new_content);
        // The whole content gets the base colour and shadow first, and the per-title spans added
        // below override parts of it.
        spannableString.setSpan(new ForegroundColorSpan(getAnnTextColor()), 0, new_content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //内容阴影
        ShadowColorSpan shadowRoomMsgContent = new ShadowColorSpan();
        shadowRoomMsgContent.setShadowLayer(2, 0, 2, context.getResources().getColor(R.color.room_msg_content_color_shadow));
        spannableString.setSpan(shadowRoomMsgContent, 0, new_content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (actionList != null && regexIndexArrayList != null) {
            // Pairs actions and ranges by position and stops at the shorter list, so actions that
            // replaced no marker get no colour.
            for (int i = 0, len = Math.min(regexIndexArrayList.size(), actionList.size()); i < len; i++) {
                Action action = actionList.get(i);
                String actionStr = action.getAction();
                JSONObject params = actionList.get(i).getParams();

                int start = this.regexIndexArrayList.get(i).start;
                int end = this.regexIndexArrayList.get(i).end;
                // TextUtils.isEmpty treats null and "" alike, so both use the system name colour;
                // any other value must be a string Color.parseColor accepts, or it throws
                // IllegalArgumentException.
                if (TextUtils.isEmpty(action.getColor())) {
                    spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.room_msg_name_color_sys)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(action.getColor())), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                //名字阴影
                ShadowColorSpan shadowRoomMsgName = new ShadowColorSpan();
                shadowRoomMsgName.setShadowLayer(2, 0, 2, context.getResources().getColor(R.color.room_msg_name_color_sys_shadow));
                spannableString.setSpan(shadowRoomMsgName, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        //拼接昵称
        SpannableString nickNameText = new SpannableString(getSenderName() + ":");
        // The span covers the name plus the colon, hence length + 1; with an empty name it covers
        // only ":".
        nickNameText.setSpan(new ForegroundColorSpan(getAnnTextColor()), 0, getSenderName().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //昵称阴影
        ShadowColorSpan shadowRoomMsgVipName = new ShadowColorSpan();
        shadowRoomMsgVipName.setShadowLayer(2, 0, 2, context.getResources().getColor(R.color.room_msg_content_color_shadow));
        nickNameText.setSpan(shadowRoomMsgVipName, 0, getSenderName().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder msgStr = new SpannableStringBuilder(nickNameText);
        //拼接内容
        msgStr.append(spannableString);
        return msgStr;
    }

    /**
     * 获取通告文字颜色
     */
    @Override
    public int getAnnTextColor() {
        // A non-empty font_color must be in a format Color.parseColor accepts, otherwise this
        // throws IllegalArgumentException.
        if (TextUtils.isEmpty(textColor)) {
            return Color.parseColor("#81E6E0");
        } else {
            return Color.parseColor(textColor);
        }
    }

    /**
     * A plain holder for one "custom" entry; every field is optional and stays null when its key
     * is absent.
     */
    class Action {

        String color;
        String action;
        String title;
        JSONObject params;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public JSONObject getParams() {
            return params;
        }

        public void setParams(JSONObject params) {
            this.params = params;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * 替换文本在内容中的起止位置
     */
    class RegexIndex {
        /**
         * Offsets into new_content, start inclusive and end exclusive, as used for the spans.
         */
        int start;
        int end;
    }
}
