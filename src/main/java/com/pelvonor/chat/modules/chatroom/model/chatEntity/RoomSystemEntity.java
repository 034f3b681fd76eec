/*
 * Models a room system message whose JSON content may embed "[##]" placeholders, each filled by
 * one entry of a "custom" array that is either a link or an inline image. The constructor parses
 * the payload into content, colour and an ordered actionList. doRegex then fills the placeholders
 * in order, producing new_content plus a parallel regexIndexArrayList of where each title landed.
 * getSpannableString combines these into coloured, shadowed text prefixed with the sender label.
 * existImg and getImgUrl expose the image action, whose picture arrives as the bitmap argument.
 */
package com.pelvonor.chat.modules.chatroom.model.chatEntity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.CenterImageSpan;
import com.pelvonor.chat.customview.textview.ShadowColorSpan;
import com.pelvonor.chat.modules.avchat.Clickable;
import com.pelvonor.chat.modules.chatroom.module.MsgTypeEnum;
import com.pelvonor.chat.refactor.util.TranslateResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *系统提示 :例子 [系统提示] xxxxxxxxxxxxxxxxxxx
 * custom自定义存在，可能包含iamgeSpan,可能包含其他跳转类型
 */
public class RoomSystemEntity extends CommonChatEntity {
    /**
     * Content with every "[##]" replaced by its action title, built by doRegex. Without a "custom"
     * array it is the content unchanged.
     */
    protected String new_content;
    /**
     * Raw "font_color" string from the payload; left null when the key is absent, which makes
     * getAnnTextColor use its default.
     */
    private String textColor;
    /**
     * Actions in the order of the "custom" array; action i fills the i-th "[##]".
     */
    protected List<Action> actionList = new ArrayList<>();
    /**
     * Ranges in new_content, start inclusive and end exclusive, covering each substituted title;
     * entry i belongs to action i.
     */
    protected ArrayList<RegexIndex> regexIndexArrayList = new ArrayList<>();

    /**
     * Translation table captured once at construction and consulted by doRegex.
     */
    private final HashMap<String, String> translateResMap = TranslateResource.INSTANCE.getMap();



    public RoomSystemEntity(UIType ui_type, String room_id, String content) {
        super.ui_type = ui_type;
        super.room_id = room_id;
        setType(MsgTypeEnum.ROOM_SYS_MSG.getKey());
        // The sender label is set before parsing, so it is present even when the payload is
        // malformed.
        super.setSenderName(TranslateResource.INSTANCE.getStringResources(R.string.news_system_msg));
        // If the payload fails to parse at all, the exception is printed and new_content stays
        // null.
        try {
            JSONObject jsonObject = JSON.parseObject(content);
            try {
                if(jsonObject.containsKey("formatted_content")){
                    setFormattedContent(jsonObject.getString("formatted_content"));
                }
            } catch (Throwable e) {
            }

            if (jsonObject.get("font_color") != null) {
                textColor = jsonObject.getString("font_color");
            }

            if (jsonObject.get("content") != null) {
                super.setContent(jsonObject.getString("content"));
            }

            if (jsonObject.get("custom") != null) {
                JSONArray jsonArray = jsonObject.getJSONArray("custom");
                for (int i = 0; i < jsonArray.size(); i++) {
                    // Each element has its own try, so a bad element is dropped while the rest are
                    // kept; later actions then shift onto earlier placeholders.
                    try {
                        Action action = new Action();
                        JSONObject json_zi = jsonArray.getJSONObject(i);
                        if (json_zi.get("action") != null) {
                            action.setAction(json_zi.getString("action"));
                        }
                        if (json_zi.get("title") != null) {
                            action.setTitle(json_zi.getString("title"));
                        }

                        if (json_zi.get("color") != null) {
                            action.setColor(json_zi.getString("color"));
                        }

                        // A blank image title becomes "img" so the placeholder expands to three
                        // characters that the image span can cover.
                        if (action.getAction() != null && action.getAction().equalsIgnoreCase(Clickable.ClickType.IMAGE_SPAN.getAction())) {
                            if (action.getTitle() == null || action.getTitle().trim().isEmpty()) {
                                action.setTitle("img");
                            }
                        }

                        if (json_zi.get("params") != null) {
                            action.setParams(json_zi.getJSONObject("params"));
                        }
                        actionList.add(action);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Placeholders are substituted only when "custom" exists; otherwise new_content is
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
     * Each pass finds the first remaining "[##]", so placeholders are consumed left to right and
     * matched to actions by index. Example: content "[##] sent [##] a gift" with titles "Amy" and
     * "Bob" gives ranges 0-3 and 9-12 and new_content "Amy sent Bob a gift". Once no placeholder
     * is left, every later pass also finds none, which keeps range i aligned with action i.
     */
    private void doRegex() {
        int start;
        int end;
        String front_name;
        new_content = getContent();
        for (int i = 0; i < actionList.size(); i++) {
            start = new_content.indexOf("[##]");

            if (start == -1) {
                continue;
            }
            front_name = actionList.get(i).getTitle();
            // The title is swapped for its translation only when the map has it and the action's
            // colour is an empty string; a null or non-empty colour keeps the raw title.
            if (translateResMap.containsKey(front_name) && actionList.get(i).getColor()!=null && actionList.get(i).getColor().isEmpty()) {
                front_name = translateResMap.get(front_name);
            }
            // The range spans the inserted title, not the four-character placeholder.
            end = start + front_name.length();
            RegexIndex regexIndex = new RegexIndex();
            regexIndex.start = start;
            regexIndex.end = end;
            regexIndexArrayList.add(regexIndex);
            // Cuts out exactly the four characters of "[##]" and inserts the title in their place.
            new_content = new_content.substring(0, start) + front_name + new_content.substring(regexIndex.start + 4);
        }
    }

    /**
     * One element of the "custom" array: the action type string, its params, the displayed title
     * and an optional colour string.
     */
    class Action {
        String action;
        JSONObject params;
        String title;
        String color;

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

    class RegexIndex {
        int start;
        int end;
    }


    /**
     * Returns true when any action's type equals the image-span action ignoring case; an exception
     * during the scan is printed and yields false.
     */
    public boolean existImg(){
        try {
            if(actionList==null){
                return false;
            }
            if(actionList!=null && actionList.size()>0){
                for (int i = 0; i < actionList.size(); i++) {
                    if (actionList.get(i).getAction().equalsIgnoreCase(Clickable.ClickType.IMAGE_SPAN.getAction())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the "url" param of the first image action that has one, or an empty string when none
     * does or the scan throws.
     */
    public String getImgUrl() {
        try {
            if(actionList==null){
                return "";
            }
            if(actionList!=null && actionList.size()>0){
                for (int i = 0; i < actionList.size(); i++) {
                    if (actionList.get(i).getAction().equalsIgnoreCase(Clickable.ClickType.IMAGE_SPAN.getAction())) {
                        if (actionList.get(i).getParams() != null && actionList.get(i).getParams().get("url") != null) {
                            return actionList.get(i).getParams().getString("url");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public SpannableStringBuilder getSpannableString(Context context, Bitmap bitmap) {
        SpannableString spannableString = new SpannableString(new_content);
        // The whole body first gets the message colour and a content shadow; per-action spans
        // added below lie on top of these within their ranges.
        spannableString.setSpan(new ForegroundColorSpan( getAnnTextColor()),0,new_content.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ShadowColorSpan shadowColorSpan = new ShadowColorSpan();
        shadowColorSpan.setShadowLayer(2, 0,2, context.getResources().getColor(R.color.room_msg_content_color_shadow));
        spannableString.setSpan(shadowColorSpan, 0, new_content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (actionList != null && regexIndexArrayList != null) {
            // Only indices present in both lists are styled, so extra actions without a
            // placeholder are ignored.
            int size = Math.min(regexIndexArrayList.size(), actionList.size());
            for (int i = 0; i < size; i++) {
                Action action1 = actionList.get(i);
                String action = action1.getAction();
                JSONObject params = actionList.get(i).getParams();
                int start =regexIndexArrayList.get(i).start;
                int end =regexIndexArrayList.get(i).end;

                Clickable.ClickType clickType=Clickable.getClickTypeFromAction(action);

                // Every non-image type becomes a Clickable carrying the title and params, tinted
                // with the message colour.
                if (clickType!=Clickable.ClickType.IMAGE_SPAN) {
                    spannableString.setSpan(new Clickable(context,clickType,actionList.get(i).getTitle(),
                                    params, getAnnTextColor()),start,
                            end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
				else {
                    Drawable drawable = null;
                    // Without a loaded bitmap, the default shape drawable is shown in the image's
                    // place.
                    if (bitmap != null) {
                        drawable = new BitmapDrawable(bitmap);
                    } else {
                        drawable = context.getResources().getDrawable(R.drawable.shape_image_default);
                    }

                    CenterImageSpan imageSpan = new CenterImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
                    spannableString.setSpan(imageSpan, start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // An action without a colour gets the system name colour; otherwise its "color"
                // string is parsed, and a malformed value makes Color.parseColor throw.
                if(TextUtils.isEmpty(action1.getColor())){
                    spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.room_msg_name_color_sys)),start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else {
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(action1.getColor())),start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                ShadowColorSpan span2 = new ShadowColorSpan();
                span2.setShadowLayer(2, 0, 2, context.getResources().getColor(R.color.room_msg_name_color_sys_shadow));
                spannableString.setSpan(span2, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }
        // The sender label plus ":" is styled separately; its range length is the label length
        // plus one for the colon, e.g. 7 for a six-character label.
        SpannableString spannableName = new SpannableString(getSenderName()+":");
        spannableName.setSpan(new ForegroundColorSpan(getAnnTextColor()),0,getSenderName().length()+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ShadowColorSpan shadowColorSpan2 = new ShadowColorSpan();
        shadowColorSpan2.setShadowLayer(2, 0,2, context.getResources().getColor(R.color.room_msg_content_color_shadow));
        spannableName.setSpan(shadowColorSpan2, 0, getSenderName().length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spannableName);
        // The result is the styled label followed by the styled body.
        spannableStringBuilder.append(spannableString);
        return spannableStringBuilder;
    }

    @Override
    public int getAnnTextColor() {
        // Defaults to a fixed colour when "font_color" was missing or empty; otherwise the payload
        // value must be a colour string that Color.parseColor accepts.
        if(TextUtils.isEmpty(textColor)){
            return Color.parseColor("#81E6E0");
        }else return Color.parseColor(textColor);
    }


}
