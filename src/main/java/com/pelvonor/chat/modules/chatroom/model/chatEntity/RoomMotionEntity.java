/*
 * Models a room motion message parsed from a JSON extras string: the creator, an id, picture,
 * cover and length strings, a list of integer points and an optional text. The points and text are
 * kept only when the point array has exactly one or three entries. getSpannableString shows the
 * text behind the translated system-message label, and the other values are read through getters.
 */
package com.pelvonor.chat.modules.chatroom.model.chatEntity;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelvonor.chat.R;
import com.pelvonor.chat.modules.chatroom.module.MsgTypeEnum;
import com.pelvonor.chat.refactor.util.TranslateResource;

import java.util.ArrayList;

public class RoomMotionEntity extends CommonChatEntity {

    private String created_by;
    private String text = "";
    /**
     * Starts empty rather than null, so getArrayList never returns null, though it may hold no
     * points.
     */
    private ArrayList<Integer> arrayList = new ArrayList<Integer>();
    private String id, pic, cover, length;

    public RoomMotionEntity(UIType ui_type, String owner_id, String extras) {
        this.ui_type = ui_type;
        this.room_id = owner_id;
        setType(MsgTypeEnum.ROOM_MOTION.getKey());
        try {
            JSONObject ext = JSONObject.parseObject(extras);
            if (ext.containsKey("formatted_content")) {
                try {
                    String formatted_content = ext.getString("formatted_content");
                    setFormattedContent(formatted_content);
                } catch (Throwable throwable) {

                }
            }
            created_by = ext.getString("created_by");
            id = ext.getString("id");
            cover = ext.getString("cover");
            pic = ext.getString("pic");
            length = ext.getString("length");
            JSONArray mJSONArray = ext.getJSONArray("point");
            // Only arrays of size 1 or 3 are accepted. Any other size leaves arrayList empty and
            // text as "", even when the payload has text.
            if (mJSONArray != null && !mJSONArray.isEmpty()) {
                if (mJSONArray.size() == 1) {
                    // Each element is cast to Integer, so a non-integer point throws. The catch
                    // then leaves the list partly filled and text unread.
                    arrayList.add((Integer) mJSONArray.get(0));
                    text = ext.getString("text");
                } else if (mJSONArray.size() == 3) {
                    for (int i = 0; i < mJSONArray.size(); i++) {
                        arrayList.add((Integer) mJSONArray.get(i));
                    }
                    text = ext.getString("text");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public SpannableStringBuilder getSpannableString(Context context) {
        // The field text is copied into content before the local variable named text, declared on
        // the next line, shadows it.
        this.setContent(text);
        String text = TranslateResource.INSTANCE.getStringResources(R.string.news_system_msg, new Object[]{}) + ": " + this.getContent();
        SpannableString spannableString = new SpannableString(text);
        return new SpannableStringBuilder(spannableString);
    }

    public String getCreated_by() {
        return created_by;
    }

    public String getText() {
        return text;
    }

    public ArrayList<Integer> getArrayList() {
        return arrayList;
    }

    public String getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public String getCover() {
        return cover;
    }

    public String getLength() {
        return length;
    }
}
