/*
 * A reusable list row that inflates its own layout and shows one User: avatar, nickname, gender
 * and age, live and wealth level badges, signature, a status button and a
 * distance-plus-last-online line. setData fills every view from the User and keeps it for getData.
 * The row and its status button both carry the row itself as their tag, and
 * setCommonOnClickListener gives them the same listener, so a handler can recover the row, and
 * from it the User, from whichever view was tapped.
 */
package com.pelvonor.chat.modules.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;
import com.pelvonor.chat.config.preference.ImageRes;
import com.pelvonor.chat.customview.GenderAgeView;
import com.pelvonor.chat.refactor.model.User;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.OtherUtils;

public class CommonListItem extends ConstraintLayout {

    private User data;

    private SimpleDraweeView mAvatar;
    private TextView mNickname;
    private GenderAgeView genderAgeView;
    private ImageView mLiveLevel;
    private ImageView mWealthLevel;
    private TextView mSign;
    private TextView mDistanceAndTime;
    private ImageView mBtnStatus;

    public CommonListItem(Context context) {
        super(context);
        init();
    }

    public CommonListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.common_list_item, this, true);

        // 用户点击波纹效果
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The borderless selectable background is resolved from a new theme with AppTheme
            // applied, which does not depend on the hosting context's theme. It is set as the
            // foreground only on Android M and later.
            Resources.Theme theme = getResources().newTheme();
            theme.applyStyle(R.style.AppTheme, true);
            TypedValue typedValue = new TypedValue();
            theme.resolveAttribute(R.attr.selectableItemBackgroundBorderless, typedValue, true);
            setForeground(getResources().getDrawable(typedValue.resourceId, theme));
        }

        // The row tags itself, and the status button is tagged the same way below, so a shared
        // click handler can call getTag() on either view to reach this row.
        setTag(this);

        mAvatar = findViewById(R.id.avatar);
        mNickname = findViewById(R.id.nickname);
        genderAgeView = findViewById(R.id.genderAgeView);
        mLiveLevel = findViewById(R.id.liveLevel);
        mWealthLevel = findViewById(R.id.wealthLevel);
        mSign = findViewById(R.id.sign);
        mDistanceAndTime = findViewById(R.id.distanceAndTime);

        mBtnStatus = findViewById(R.id.btnStatus);
        mBtnStatus.setTag(this);
    }

    public void setData(User u) {
        data = u;

        // Avatar paths from the User are turned into full URLs by OtherUtils.getFileUrl before
        // being loaded into the image view.
        mAvatar.setImageURI(OtherUtils.getFileUrl(u.getAvatar()));

        mNickname.setText(u.getNickname());

        genderAgeView.setGenderAge(String.valueOf(u.getGender()), String.valueOf(u.getAge()), 1);

        // Levels above the table are clamped to its last entry. For example, with a 10-entry
        // table, level 15 shows image index 9.
        mLiveLevel.setImageResource(ImageRes.imageLiveLevelRes[Math.min(u.getLive_level(), ImageRes.imageLiveLevelRes.length - 1)]);

        mWealthLevel.setImageResource(ImageRes.imageWealthRes[Math.min(u.getWealth_level(), ImageRes.imageWealthRes.length - 1)]);

        mSign.setText(u.getSign());

        // Only the first matching case sets the icon, in this order: in a live stream ("1"), in a
        // date ("1"), in a room whose id equals the user's own uid, in any other non-empty room
        // other than "0", and otherwise the default chat icon.
        if (TextUtils.equals("1", u.getIs_in_live())) {
            mBtnStatus.setImageResource(R.drawable.icon_kantazhibo);
        } else if (TextUtils.equals("1", u.getIs_in_dating())) {
            mBtnStatus.setImageResource(R.drawable.icon_hetayuehui);
        } else if (TextUtils.equals(String.valueOf(u.getUid()), u.getIn_room())) {
            mBtnStatus.setImageResource(R.drawable.qutafangjian);
        } else if (!TextUtils.isEmpty(u.getIn_room()) && !TextUtils.equals("0", u.getIn_room()) && !TextUtils.equals(String.valueOf(u.getUid()), u.getIn_room())) {
            mBtnStatus.setImageResource(R.drawable.icon_gentaquwan);
        } else {
            mBtnStatus.setImageResource(R.drawable.icon_hetaliaotian);
        }

        // Falls back to the city when the distance text is empty or null. The chosen value and the
        // last-online text fill the two placeholders of distance_and_time2.
        String distance = TextUtils.isEmpty(u.getDistance_text()) ? u.getCity() : u.getDistance_text();
        String lastAt = u.getLast_online_at_text();
        mDistanceAndTime.setText(TranslateResource.INSTANCE.getStringResources(R.string.distance_and_time2,new Object[]{distance,lastAt}));
    }

    public User getData() {
        return data;
    }

    /**
     * Calls super.setOnClickListener so the same listener is attached to the row and to the status
     * button. Handlers tell the two apart by the clicked view.
     */
    public void setCommonOnClickListener(View.OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
        mBtnStatus.setOnClickListener(onClickListener);
    }

}
