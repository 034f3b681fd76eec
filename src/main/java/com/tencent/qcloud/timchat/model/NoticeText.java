/*
 * Turns a JSON notice into styled, clickable text. The constructor reads "content", translating it
 * when the text is a key of the shared translation map, and turns the "custom" array into Action
 * objects. doRegex then fills each "[##]" placeholder in order with the matching action's title
 * and records where that title lands in the HTML-rendered text. getSpannableString renders the
 * filled content as HTML and lays a Clickable or CenterImageSpan over each recorded range, pairing
 * range i with action i.
 */
package com.tencent.qcloud.timchat.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvonor.chat.R;
import android.text.TextUtils;
import com.pelvonor.chat.customview.CenterImageSpan;
import com.pelvonor.chat.modules.avchat.Clickable;
import com.pelvonor.chat.refactor.util.TranslateResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NoticeText {
    private List<Action> actionList = new ArrayList<>();

    private String new_content;
    private String content;
    private ArrayList<RegexIndex> regexIndexArrayList = new ArrayList<>();
    /**
     * Shared lookup from resource keys to translated text, used for the content and for action
     * titles.
     */
    private final HashMap<String, String> translateResMap = TranslateResource.INSTANCE.getMap();

    public NoticeText(String s) {
        // A null string leaves both content and the formatted text null, so getSpannableString
        // later returns null.
        if (s == null) return;
        try {
            JSONObject jsonObject = JSON.parseObject(s);
            if (jsonObject.get("content") != null) {
                setContent(jsonObject.getString("content"));
            }
            if (jsonObject.get("custom") != null) {
                JSONArray jsonArray = jsonObject.getJSONArray("custom");
                for (int i = 0; i < jsonArray.size(); i++) {
                    // Each entry has its own try, so a malformed entry is skipped and the rest
                    // still parse.
                    try {
                        Action action = new Action();
                        JSONObject customObject = jsonArray.getJSONObject(i);
                        if (customObject.get("action") != null) {
                            action.setAction(customObject.getString("action"));
                        }
                        if (customObject.get("title") != null) {
                            action.setTitle(customObject.getString("title"));
                        }
                        if (customObject.get("color") != null) {
                            action.setColor(customObject.getString("color"));
                        }
                        // An image action with a missing or blank title gets "img", so it fills a
                        // three-character range for the image span to cover. An empty title would
                        // give a zero-length range.
                        if (action.getAction() != null && action.getAction().equalsIgnoreCase(Clickable.ClickType.IMAGE_SPAN.getAction()) && (action.getTitle() == null || action.getTitle().trim().isEmpty())) {
                            action.setTitle("img");
                        }
                        if (customObject.get("params") != null) {
                            // A params value that is not an object is ignored, and the action is
                            // kept without params.
                            try {
                                action.setParams(customObject.getJSONObject("params"));
                            } catch (Exception e) {
                            }
                        }
                        actionList.add(action);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs only when "custom" is present. Otherwise the formatted text stays null and
                // getSpannableString falls back to the plain content.
                doRegex();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getContent() {
        return content;
    }

    public void setContent(String s) {
        // A null or unknown key is stored as it is.
        if (translateResMap.containsKey(s)) {
            this.content = translateResMap.get(s);
        } else {
            this.content = s;
        }
    }

    public String getFormatString() {
        return this.new_content;
    }

    // Replaces each "[##]" placeholder with the matching action title and records its span range
    private void doRegex() {
        new_content = getContent();

        for (int i = 0; i < actionList.size(); i++) {
            // Ranges are measured in the text as Html.fromHtml renders it, since spans are later
            // set on that string; the raw index is still used for the splice. Example: content
            // "<b>Hi</b> [##] and [##]" with titles "Go" and "Pay" gives ranges 3-5 and then 10-13
            // in the rendered "Hi Go and Pay".
            String old_content = Html.fromHtml(new_content).toString();
            int start = new_content.indexOf("[##]");
            // Once a pass finds no placeholder, the text stops changing, so no later action finds
            // one either. The recorded ranges therefore belong to the first actions in order, and
            // any "[##]" beyond the action count stays in the text.
            if (start != -1) {
                String replace = actionList.get(i).getTitle();
                if (replace == null) {
                    replace = "";
                }

                if (translateResMap.containsKey(replace)) {
                    // The title is swapped for its translation only when the action's color is
                    // present and is the empty string; a null or non-empty color keeps the raw
                    // title.
                    if (actionList.get(i).getColor() != null && actionList.get(i).getColor().isEmpty()) {
                        replace = translateResMap.get(replace);
                    }
                }

                RegexIndex regexIndex = new RegexIndex();
                regexIndex.start = old_content.indexOf("[##]");
                regexIndex.end = regexIndex.start + replace.length();
                regexIndexArrayList.add(regexIndex);

                // Cuts out the four characters of "[##]" and splices in the title.
                new_content = new_content.substring(0, start) + replace + new_content.substring(start + 4);
            }
        }
    }

    public SpannableStringBuilder getSpannableString(Context context, Bitmap bmp,int appoleTextColor) {
        // If doRegex never ran, the plain content is rendered with no spans; with no content
        // either, there is nothing to show.
        if (new_content == null) {
            if (getContent() == null) {
                return null;
            }
            new_content = getContent();
        }

        Spanned spanned = Html.fromHtml(new_content);
        SpannableString ss = new SpannableString(spanned);
        if (actionList != null && regexIndexArrayList != null) {
            // Actions past the last recorded range have no placeholder and get no span.
            int size = Math.min(regexIndexArrayList.size(), actionList.size());
            for (int i = 0; i < size; i++) {
                Action actionInfo = actionList.get(i);
                String type_str = actionInfo.getAction();
                JSONObject params = actionList.get(i).getParams();

                float font_size = actionInfo.getFont_size();
                // The constructor never sets font_size or show_under_line, so parsed actions keep
                // 0 for both. They are drawn without underline unless a caller has used the
                // setters.
                boolean show_under_line = actionInfo.getShow_under_line() == 0 ? false : true;

                // appoleTextColor is a color resource id, used as the fallback for actions without
                // a usable color.
                int color = context.getResources().getColor(appoleTextColor);
                if (!TextUtils.isEmpty(actionInfo.color)) {
                    // Color.parseColor throws IllegalArgumentException on an unrecognised color
                    // string; the default color is then kept.
                    try {
                        color = Color.parseColor(actionInfo.color);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                Clickable.ClickType type = Clickable.getClickTypeFromAction(type_str);
                // Any action type other than the image one becomes a Clickable built from the
                // action's title and params.
                if (type != Clickable.ClickType.IMAGE_SPAN) {
                    String value = actionList.get(i).getTitle();
                    Clickable click = new Clickable(context, type, value, params, color, font_size, show_under_line);

                    ss.setSpan(click, regexIndexArrayList.get(i).start, regexIndexArrayList.get(i).end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    Drawable drawable;
                    // The same bitmap is used for every image action in the notice; without one,
                    // the default shape drawable is used.
                    if (bmp != null) {
                        drawable = new BitmapDrawable(bmp);
                    } else {
                        drawable = context.getResources().getDrawable(R.drawable.shape_image_default);
                    }
                    //设置显示的图片大小
                    if (drawable != null) {
                        // Params width and height each override the drawable's own size
                        // separately, e.g. intrinsic 100x50 with params {"width":40} gives bounds
                        // of 40x50.
                        int width = drawable.getIntrinsicWidth(), height = drawable.getIntrinsicHeight();
                        if (params != null && params.get("width") != null) {
                            width = params.getIntValue("width");
                        }
                        if (params != null && params.get("height") != null) {
                            height = params.getIntValue("height");
                        }
                        drawable.setBounds(0, 0, width, height);
                    }

                    CenterImageSpan span = new CenterImageSpan(context, params, drawable, 1);
                    ss.setSpan(span, regexIndexArrayList.get(i).start, regexIndexArrayList.get(i).end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            }

        }
        // Copies the spanned text into a new SpannableStringBuilder for the caller.
        SpannableStringBuilder buffer = new SpannableStringBuilder();
        buffer.append(ss);
        return buffer;
    }

    public String getImgUrl() {
        try {
            if (actionList != null && actionList.size() > 0) {
                for (int i = 0; i < actionList.size(); i++) {
                    // Returns the url of the first image action that has one. It returns "" when
                    // there is none; actions without an action name are skipped.
                    if (actionList.get(i).getAction() != null && actionList.get(i).getAction().equalsIgnoreCase(Clickable.ClickType.IMAGE_SPAN.getAction())) {
                        JSONObject jsonObject = actionList.get(i).getParams();
                        if (jsonObject != null && jsonObject.get("url") != null) {
                            return jsonObject.getString("url");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public List<Action> getActionList() {
        return actionList;
    }

    class RegexIndex {
        /**
         * start is inclusive and end exclusive, as positions in the rendered text, matching
         * SPAN_EXCLUSIVE_EXCLUSIVE.
         */
        int start;
        int end;
    }

    /**
     * One entry of the "custom" array; its title and color drive both the placeholder text and the
     * span style.
     */
    public class Action {
        String action;
        JSONObject params;
        String title;
        String color;
        String button_color;
        int font_size;
        int show_under_line;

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

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getButton_color() {
            return button_color;
        }

        public void setButton_color(String button_color) {
            this.button_color = button_color;
        }

        public int getFont_size() {
            return font_size;
        }

        public void setFont_size(int font_size) {
            this.font_size = font_size;
        }

        public int getShow_under_line() {
            return show_under_line;
        }

        public void setShow_under_line(int show_under_line) {
            this.show_under_line = show_under_line;
        }
    }
}
