/*
 * Holds one chat scroller item: sender id, gender, nickname, avatar address and styled text. The
 * avatar string is passed through OtherUtil.getFileUrl once, when the item is built.
 */
package com.pelvonor.chat.refactor.model;

import android.text.SpannableStringBuilder;

import com.pelvonor.chat.refactor.util.OtherUtil;

public class Danmu {

    public long uid;
    public int gender;
    public String nickname;
    public String avatar_url;
    public SpannableStringBuilder content;

    public Danmu(long uid, int gender, String nickname, SpannableStringBuilder content, String avatar_url) {
        this.uid = uid;
        this.gender = gender;
        this.nickname = nickname;
        this.avatar_url = OtherUtil.INSTANCE.getFileUrl(avatar_url);
        this.content = content;
    }

}
