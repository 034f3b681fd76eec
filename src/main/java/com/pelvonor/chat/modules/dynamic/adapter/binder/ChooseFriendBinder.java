/*
 * Renders a friend row with name, signature, age, avatar and gender icon, plus an optional
 * checkbox. Checked users are kept in one list that every row bound by this binder shares. Callers
 * read the selection through getChooseList after the user has ticked rows.
 */
package com.pelvonor.chat.modules.dynamic.adapter.binder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.model.User;
import com.pelvonor.chat.utils.OtherUtils;
import com.pelvonor.common.view.adapter.BaseItemBinder;
import com.pelvonor.common.view.adapter.BaseViewHolderMulti;

import java.util.ArrayList;
import java.util.List;

public class ChooseFriendBinder extends BaseItemBinder<User> {
    /**
     * Holds the selected users across all rows; contains and remove below match users through
     * User's equals.
     */
    private List<User> chooseList = new ArrayList<>();
    private boolean showChoose = false;

    public ChooseFriendBinder(boolean showChoose) {
        super(R.layout.item_choose_friend);
        this.showChoose = showChoose;
    }

    @Override
    protected void bindView(BaseViewHolderMulti holder, User item) {
        holder.setText(R.id.tv_name, item.getNickname());
        holder.setText(R.id.tv_signature, item.getSign());
        holder.setText(R.id.tv_age, String.valueOf(item.getAge()));
        ((SimpleDraweeView) holder.getView(R.id.iv_avatar)).setImageURI(OtherUtils.getFileUrl(item.getAvatar()));
        ImageView ivSex = (ImageView) holder.getView(R.id.iv_sex);
        // A gender of 1 shows the boy icon; any other value, including 0, shows the girl icon.
        if (item.getGender() == 1) {
            ivSex.setImageResource(R.drawable.icon_gender_boy);
        } else {
            ivSex.setImageResource(R.drawable.icon_gender_girl);
        }
        //选中
        CheckBox cb = (CheckBox) holder.getView(R.id.cb_select);
        // Clearing the listener first matters for recycled views: the old listener captured
        // another user, and setChecked below would otherwise add or remove that user.
        cb.setOnCheckedChangeListener(null);
        cb.setChecked(chooseList.contains(item));
        cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked)
                chooseList.add(item);
            else
                chooseList.remove(item);
        });
        if (showChoose)
            cb.setVisibility(View.VISIBLE);
        else
            cb.setVisibility(View.GONE);
    }


    /**
     * Returns the live list itself, so later ticks and unticks still change what the caller holds.
     */
    public List<User> getChooseList() {
        return chooseList;
    }
}
