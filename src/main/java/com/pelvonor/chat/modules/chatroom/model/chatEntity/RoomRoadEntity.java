/*
 * Turns a room-road system message into chat text whose placeholders become homepage links,
 * live-room links or an inline image, and routes a tap on it to a room or a profile. Parsing and
 * placeholder substitution come from RoomSystemEntity. getSpannableString here replaces that
 * styling with bare clickable and image spans. As a side effect it records the second action's
 * target into room_id and opera_type. doJump reads those two fields, so it must run after
 * getSpannableString, while the getPaoDao methods pick names out of the raw content by action
 * position.
 */
package com.pelvonor.chat.modules.chatroom.model.chatEntity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;

import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.CenterImageSpan;
import com.pelvonor.chat.modules.avchat.Clickable;
import com.pelvonor.chat.modules.chatroom.module.MsgTypeEnum;
import com.pelvonor.chat.modules.homepage.HomepageActivity;
import com.pelvonor.chat.modules.room.manager.RoomController;
import com.pelvonor.chat.refactor.util.TranslateResource;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomRoadEntity extends RoomSystemEntity {

    /**
     * Target id copied from the "id" param of the second action during getSpannableString; 0 until
     * then.
     */
    private long room_id;
    /**
     * Action string of that same second action; null until getSpannableString records it, and
     * doJump depends on it being set.
     */
    private String opera_type;

    public RoomRoadEntity(UIType ui_type, String room_id, String content) {
        super(ui_type, room_id, content);
        try {
            // The base constructor already parsed content; this parse only pulls "room_road_type",
            // and a missing key or malformed JSON is printed and skipped.
            JSONObject json_object = new JSONObject(content);
            setRoom_road_type(json_object.getString("room_road_type"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Replaces the ROOM_SYS_MSG type set by the base constructor, and runs even when the parse
        // above failed.
        setType(MsgTypeEnum.ROOM_ROAD.getKey());
    }

    @Override
    public String getImgUrl() {
        try {
            // Unlike the base version, only the third action is checked, and the result is null
            // rather than an empty string when it is not an image action with a "url" param.
            if (actionList.size() >= 3) {
                if (actionList.get(2).getAction().equalsIgnoreCase(Clickable.ClickType.IMAGE_SPAN.getAction())) {
                    if (actionList.get(2).getParams() != null && actionList.get(2).getParams().get("url") != null) {
                        return actionList.get(2).getParams().getString("url");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public SpannableStringBuilder getSpannableString(Context context, Bitmap bitmap) {
        // No base colour or shadow is applied here; only link and image spans are added.
        SpannableString spannableString = new SpannableString(new_content);
        if (actionList != null && regexIndexArrayList != null) {
            // Action i pairs with placeholder range i, so only indices present in both lists get
            // spans.
            int size = Math.min(regexIndexArrayList.size(), actionList.size());
            for (int i = 0; i < size; i++) {
                String action = actionList.get(i).getAction();
                com.alibaba.fastjson.JSONObject params = actionList.get(i).getParams();
                // The second action doubles as the jump target for doJump, and it is recorded only
                // when its params carry an "id".
                if (i == 1) {
                    if (actionList.get(i).getParams().get("id") != null) {
                        room_id = actionList.get(i).getParams().getInteger("id");
                        opera_type = actionList.get(i).getAction();
                    }
                }
                if (action.equalsIgnoreCase("user/homepage")) {
                    spannableString.setSpan(new Clickable(context, Clickable.ClickType.OPEN_HOMEPAGE, actionList.get(i).getTitle(),
                                    params, R.color.white), regexIndexArrayList.get(i).start,
                            regexIndexArrayList.get(i).end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (action.equalsIgnoreCase(Clickable.ClickType.OPEN_LIVE.getAction())) {
                    spannableString.setSpan(new Clickable(context, Clickable.ClickType.OPEN_LIVE, actionList.get(i).getTitle(),
                                    params, R.color.white), regexIndexArrayList.get(i).start,
                            regexIndexArrayList.get(i).end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (action.equalsIgnoreCase(Clickable.ClickType.IMAGE_SPAN.getAction())) {
                    Drawable drawable=null;
                    if(bitmap!=null){
                        drawable = new BitmapDrawable(bitmap);
                    }else {
                        drawable = context.getResources().getDrawable(R.drawable.shape_image_default);
                    }
                    // Scales the drawable so its height equals scale_height and its width keeps
                    // the aspect ratio: a 100x50 image with scale_height 40 gives scale 0.8 and
                    // bounds 80x40.
                    if (drawable!=null){
                        int h = drawable.getIntrinsicHeight();
                        float scale = scale_height * 1.0f / h;
                        int w = (int) ( drawable.getIntrinsicWidth() * scale);
                        drawable.setBounds(0, 0, w, scale_height);
                    }

                    CenterImageSpan imageSpan= new CenterImageSpan(drawable,DynamicDrawableSpan.ALIGN_BASELINE);

                    spannableString.setSpan(imageSpan, regexIndexArrayList.get(i).start,
                            regexIndexArrayList.get(i).end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }


            }
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(spannableString);
        return spannableStringBuilder;
    }

    /**
     * Requires getSpannableString to have run first so opera_type and room_id hold the second
     * action's target; any other action type does nothing.
     */
    public void doJump(Activity activity) {
        long id = room_id;
        if (opera_type.equalsIgnoreCase(Clickable.ClickType.OPEN_LIVE.getAction())) {
            // A live link to the room that is already open is ignored rather than reopening it.
            if (getRoomId() == id) {
                return;
            }
            RoomController.getInstance().startVoiceRoom(activity, String.valueOf(id));
        } else if (opera_type.equalsIgnoreCase(Clickable.ClickType.OPEN_HOMEPAGE.getAction())) {
            Intent intent = new Intent(activity, HomepageActivity.class);
            // The long id is narrowed to int for the "uid" extra.
            intent.putExtra("uid", (int) id);
            // When the id equals the current room id the profile is opened for a result with
            // request code 100; otherwise it is started plainly.
            if (id == getRoomId()) {
                activity.startActivityForResult(intent, 100);
            } else {
                activity.startActivity(intent);
            }
        }


    }


    /**
     * Returns the first action's title when the content contains "[##]" and at least one action
     * exists, since the loop can only return at i == 0; otherwise the raw content comes back.
     */
    public String getPaoDaoNickName() {
        String front_name = getContent();
        for (int i = 0; i < actionList.size(); i++) {
            if (front_name.indexOf("[##]") != -1) {
                if (i == 0) {
                    return actionList.get(i).getTitle();
                }
            }
        }
        return front_name;
    }

    /**
     * Same as getPaoDaoNickName but for the second action, so it needs at least two actions.
     */
    public String getPaoDaoToNickName() {
        String to_name = getContent();
        for (int i = 0; i < actionList.size(); i++) {
            if (to_name.indexOf("[##]") != -1) {
                if (i == 1) {
                    return actionList.get(i).getTitle();
                }
            }
        }
        return to_name;
    }

    public String getPaoDaoGiftName() {
        String gift_name = getContent();
        // The whole content is used as the lookup key, so translation applies only when the
        // content exactly matches a map entry.
        if (TranslateResource.INSTANCE.getMap().containsKey(gift_name)) {
            gift_name = TranslateResource.INSTANCE.getMap().get(gift_name);
        }
        // With at least three actions and a "[##]" present, returns the text after the last one:
        // "[##] to [##] [##]Rose" yields "Rose".
        for (int i = 0; i < actionList.size(); i++) {
            if (gift_name.indexOf("[##]") != -1) {
                if (i == 2) {
                    return gift_name.substring(gift_name.lastIndexOf("[##]") + 4);
                }
            }
        }
        return gift_name;
    }

    @Override
    public long getRoomId() {
        // Parses the active room's id string; Long.valueOf throws NumberFormatException if it is
        // not numeric.
        return Long.valueOf(RoomController.getInstance().getRoomManager().getRoomId());
    }

    @Override
    public int getTextColor() {
        // Returns a colour resource id, not a resolved colour value.
        return R.color.bright_yellow_count_color;
    }



}
