/*
 * A panel that inflates its own pager and page indicator layout and builds a MotionView over them
 * to display motions. MotionDialogFragment links itself through setMotionDialogFragment and then
 * calls show. show makes the panel visible and creates a new MotionView filled with the fragment's
 * current list. Tapping the root background dismisses that fragment.
 */
package com.pelvonor.chat.modules.session.motion;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.pelvonor.chat.R;
import com.pelvonor.chat.model.MotionList;
import com.pelvonor.chat.utils.OtherUtils;

import java.util.List;

public class MotionPickerView extends LinearLayout implements View.OnClickListener {
    private Context context;
    /**
     * Whatever OtherUtils.scanForActivity returns for the context; onClick checks it for null.
     */
    private Activity activity;
    private ViewPager currentGiftPage; // 当前礼物页面
    private LinearLayout pageNumberLayout; // 当前页码布局
    private MotionView motionView;
    private MotionDialogFragment motionDialogFragment;

    public MotionPickerView(Context context) {
        super(context);
        init(context);
    }

    public MotionPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MotionPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.activity = OtherUtils.scanForActivity(context);

        // Children are inflated into this view in the constructor, so they already exist when
        // onFinishInflate runs.
        LayoutInflater.from(context).inflate(R.layout.room_motion_picker_layout, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate is called only for a view inflated from XML, so one built in code never
        // looks up its pager, indicator or root listener.
        setupMotionView();
    }

    private void setupMotionView() {
        // 设置背景点击事件关闭弹窗
        findViewById(R.id.motionLayoutRoot).setOnClickListener(this);
        // 禮物view頁
        currentGiftPage = (ViewPager) findViewById(R.id.scrPlugin);
        // 當前頁碼
        pageNumberLayout = (LinearLayout) findViewById(R.id.layout_scr_bottom);
    }

    public void show() {
        setVisibility(VISIBLE);
        showMotionView();
    }

    private void showMotionView() {
        // A new MotionView replaces any earlier one on each show.
        motionView = new MotionView(activity, currentGiftPage, pageNumberLayout, this);
        // Without a linked fragment the null access throws here and is printed, leaving the new
        // MotionView with no items.
        try {
            List<MotionList.MotionItem> motionItemList = motionDialogFragment.getMotionItemList();
            motionView.showMotionGridView(motionItemList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MotionView getMotionView() {
        return motionView;
    }

    public void setMotionDialogFragment(MotionDialogFragment motionDialogFragment) {
        this.motionDialogFragment = motionDialogFragment;
    }

    public MotionDialogFragment getMotionDialogFragment() {
        return motionDialogFragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the root background dismisses, and only while the activity exists and is not
        // finishing and the fragment is still added.
        if (id == R.id.motionLayoutRoot && activity != null && !activity.isFinishing() && motionDialogFragment != null && motionDialogFragment.isAdded()) {
            motionDialogFragment.dismiss();
        }
    }
}
