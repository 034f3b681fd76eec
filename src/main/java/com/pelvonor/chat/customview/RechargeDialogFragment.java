/*
 * Shows a bottom-anchored dialog with the user's coin balance, a pager of recharge pages and a
 * ticker that cycles through recent payment entries. The host activity and created_in come from
 * the two-argument constructor, or from onAttach and the saved arguments after recreation. show()
 * adds the fragment on the main thread, then onCreateView runs initView, which binds the views,
 * builds the pager and calls initData. initData starts two requests: one fills the balance text,
 * and the other stores the payment list and starts the handler loop that swaps the ticker text
 * every 3 seconds until onDestroyView clears it. A pay-success callback from the recharge page
 * calls initData again, and MyPageChangeListener moves the tab indicator using tabSize, which is
 * measured after layout.
 */
package com.pelvonor.chat.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jiandanlangman.requester.ErrorCode;
import com.jiandanlangman.requester.Requester;
import com.pelvonor.chat.R;
import com.pelvonor.chat.im.util.AppExecutors;
import com.pelvonor.chat.modules.me.fragment.RechargeCoinsFragment;
import com.pelvonor.chat.modules.room.model.CoinsDataInfo;
import com.pelvonor.chat.modules.room.model.LastPayListInfo;
import com.pelvonor.chat.refactor.module.avchat.AVChatManager;
import com.pelvonor.chat.refactor.module.avchat.AVChatNewActivity;
import com.pelvonor.chat.refactor.net.uploadlog.CrashReportHelper;
import com.pelvonor.chat.refactor.pub.H5;
import com.pelvonor.chat.utils.FontsUtil;
import com.pelvonor.chat.utils.OtherUtils;

import java.util.ArrayList;
import java.util.List;

public class RechargeDialogFragment extends AppCompatDialogFragment implements View.OnClickListener {
    private String created_in = "";
    private AppCompatActivity activity;
    private NoScrollViewPager viewPagerVipRecharge;  //充值、开通VIP的的ViewPager
    private TextView rechargeTabView, rechargeOtherTabView, tvDetail, tvGetCoin;
    private View indicatorView;
    private LinearLayout llGetCoin;
    private int pagerPosition = 1;
    private TextView tvCoin;
    private AutoVerticalScrollTextView tv_noti;  //充值记录

    private static final int MESSAGE_WHAT_SHOW_RECHARGE_INFO = 199;
    /**
     * Counts ticker steps and picks the list entry by modulo, so it only ever grows.
     */
    private long number = 0;
    private List<String> lastPayList;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == MESSAGE_WHAT_SHOW_RECHARGE_INFO) {
                try {
                    // Clears any message that is still queued before scheduling the next one.
                    // Without this, calling getLastPayList again (for example after a payment)
                    // would start a second loop and the ticker would advance twice as fast.
                    handler.removeMessages(MESSAGE_WHAT_SHOW_RECHARGE_INFO);
                    tv_noti.next();
                    if (lastPayList != null && lastPayList.size() != 0)
                        tv_noti.setText(Html.fromHtml("•" + lastPayList.get((int) (number % lastPayList.size()))));
                    number++;
                    handler.sendEmptyMessageDelayed(MESSAGE_WHAT_SHOW_RECHARGE_INFO, 3000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Used when the system recreates the fragment; onAttach then sets activity and created_in.
     */
    public RechargeDialogFragment() {

    }

    /**
     * Copies createdIn into the arguments so it is restored in onAttach after the system recreates
     * the fragment. If the context is not an AppCompatActivity, activity stays null and show()
     * does nothing.
     */
    public RechargeDialogFragment(Context context, String createdIn) {
        this.created_in = createdIn;
        if (context instanceof AppCompatActivity) {
            this.activity = (AppCompatActivity) context;
        }
        Bundle arguments = new Bundle();
        arguments.putString("created_in", createdIn);
        setArguments(arguments);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Sets activity again on each attach, which covers instances built with the no-argument
        // constructor.
        if (context instanceof AppCompatActivity) {
            this.activity = (AppCompatActivity) context;
        }
        if (getArguments() != null) {
            created_in = getArguments().getString("created_in", "");
        }
    }

    public void setPagerPosition(int pagerPosition) {
        this.pagerPosition = pagerPosition;
    }

    /**
     * Posts the work to the main thread, so show() can be called from any thread.
     */
    public void show() {
        AppExecutors.INSTANCE.mainThread().execute(() -> {

            if (activity == null || activity.isDestroyed()) {
                return;
            }

            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // Returns early when a fragment with this tag is already present, so at most one
            // recharge dialog is added under that tag.
            if (fragmentManager.findFragmentByTag("RechargeDialogFragment") != null && activity.getSupportFragmentManager().findFragmentByTag("RechargeDialogFragment") != null) {

                return;
            }


            if (!isAdded()) {
                try {
                    // Adds the fragment synchronously and allows state loss, so this still works
                    // after the activity has saved its state. Any failure is reported at ERROR
                    // level and then swallowed.
                    activity.getSupportFragmentManager().beginTransaction().add(this, "RechargeDialogFragment").commitNowAllowingStateLoss();
                } catch (Throwable e) {
                    CrashReportHelper.INSTANCE.report(e,
                            CrashReportHelper.CrashLevel.ERROR, 1);
                    e.printStackTrace();
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.layout_recharge_dialog_fragment, container, false);
        initView(inflate);
        return inflate;
    }

    private void initView(View inflate) {
        inflate.findViewById(R.id.closeBtn).setOnClickListener(this);
        viewPagerVipRecharge = inflate.findViewById(R.id.viewpager_charge_and_openVip);
        tvDetail = inflate.findViewById(R.id.tvDetail);
        tvDetail.setOnClickListener(v -> {
            H5.INSTANCE.goldDetails();
        });
        rechargeTabView = inflate.findViewById(R.id.rechargeTab);
        llGetCoin = inflate.findViewById(R.id.llGetCoin);
        rechargeOtherTabView = inflate.findViewById(R.id.rechargeOtherTab);
        tvGetCoin = inflate.findViewById(R.id.tvGetCoin);
        tv_noti = inflate.findViewById(R.id.msg_top_notify_title);
        tvCoin = inflate.findViewById(R.id.tvCoin);
        tvCoin.setTypeface(FontsUtil.INSTANCE.getDDINExpBold());
        // Reads the width in a posted runnable because getMeasuredWidth returns 0 before the first
        // layout pass. Until the runnable runs, tabSize stays 0 and the indicator does not move.
        rechargeTabView.post(() -> tabSize = rechargeTabView.getMeasuredWidth());
        rechargeTabView.setOnClickListener((View v) -> viewPagerVipRecharge.setCurrentItem(0, true));
        rechargeOtherTabView.setOnClickListener((View v) -> viewPagerVipRecharge.setCurrentItem(1, true));
        llGetCoin.setOnClickListener((View v) -> viewPagerVipRecharge.setCurrentItem(2, true));
        rechargeTabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, OtherUtils.dpToPx(18));
        rechargeTabView.getPaint().setFakeBoldText(true);

        indicatorView = inflate.findViewById(R.id.indicator);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#333333"));
        // A 100 px corner radius rounds the indicator into a pill for any indicator smaller than
        // 200 px on a side.
        drawable.setCornerRadius(100);
        indicatorView.setBackground(drawable);


        // The pager is built before its listener is attached, and initData runs last because its
        // responses write into tvCoin and tv_noti, which must already be bound.
        initPager();
        viewPagerVipRecharge.addOnPageChangeListener(new MyPageChangeListener());

        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are applied here because the dialog's window exists by onStart.
        setWindowAttributes();
    }

    @Override
    public void onDestroyView() {
        // Removes pending ticker messages so the handler does not keep driving tv_noti after the
        // view hierarchy is destroyed.
        handler.removeMessages(MESSAGE_WHAT_SHOW_RECHARGE_INFO);
        super.onDestroyView();
    }

    private void setWindowAttributes() {
        // Skipped when activity is null, because the height is computed from the activity's screen
        // height.
        if (activity != null) {
            //设置背景的透明度
            Window window = getDialog().getWindow();
            window.setDimAmount(0.4f);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The dialog height is the screen height minus 250 dp: on a 2000 px screen at density
            // 3 that gives 2000 − 750 = 1250 px.
            layoutParams.height = (OtherUtils.getScreenHeight(activity)) - OtherUtils.dpToPx(250);
            window.setAttributes(layoutParams);
            window.setGravity(Gravity.BOTTOM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            window.setWindowAnimations(R.style.JifenTaskDialog);
        }
    }

    /**
     * A null or empty list gives a count of 0, and getItem returns null.
     */
    private class MyFragmentPageAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragmentList;

        MyFragmentPageAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            if (fragmentList == null || fragmentList.size() == 0)
                return null;
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            if (fragmentList == null || fragmentList.size() == 0)
                return 0;
            return fragmentList.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE makes the pager recreate every page whenever the adapter
            // reports a data change.
            return POSITION_NONE;
        }

    }

    private int tabSize = 0;

    class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Moves the indicator in proportion to the scroll: with tabSize 200, position 1 and
            // offset 0.5, it sits at 200 + 100 = 300 px.
            indicatorView.setTranslationX(position * tabSize + (tabSize * positionOffset));
        }

        @Override
        public void onPageSelected(int position) {
            // The selected tab is bolded and the others are reset. Any position other than 0 or 1
            // bolds the get-coin tab.
            if (position == 0) {
                rechargeTabView.setTypeface(Typeface.DEFAULT_BOLD);
                rechargeOtherTabView.setTypeface(Typeface.DEFAULT);
                tvGetCoin.setTypeface(Typeface.DEFAULT);
            } else if (position == 1) {
                rechargeOtherTabView.setTypeface(Typeface.DEFAULT_BOLD);
                rechargeTabView.setTypeface(Typeface.DEFAULT);
                tvGetCoin.setTypeface(Typeface.DEFAULT);
            } else {
                rechargeOtherTabView.setTypeface(Typeface.DEFAULT);
                rechargeTabView.setTypeface(Typeface.DEFAULT);
                tvGetCoin.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private void initPager() {
        List<Fragment> fragmentList = new ArrayList<>();
        RechargeCoinsFragment fragment = RechargeCoinsFragment.newInstance(created_in, true);
        // After a successful payment, the balance and the ticker list are reloaded. The lambda
        // returns null because the callback type expects a return value.
        fragment.setPaySuccessCallBack(() -> {
            initData();
            return null;
        });
        fragmentList.add(fragment);

        MyFragmentPageAdapter adapter = new MyFragmentPageAdapter(getChildFragmentManager(), fragmentList);
        viewPagerVipRecharge.setAdapter(adapter);
        // The selection is posted so it runs after the pager has been laid out.
        viewPagerVipRecharge.post(() -> viewPagerVipRecharge.setCurrentItem(0));
    }


    public void initData() {
        getMyCoin();
        getLastPayList();
    }

    private void getMyCoin() {
        Requester.INSTANCE
                .post("pay/coins", "RechargeDialogFragment")
                .start(CoinsDataInfo.class, baseParsedDataResponse -> {
                    if (baseParsedDataResponse.getRequestErrorCode() == ErrorCode.NO_ERROR) {
                        // Balances above 100,000,000 are shown at 26 sp so the longer number fits;
                        // all other balances use 30 sp.
                        if (baseParsedDataResponse.getParsedData().getData().getCoins() > 100000000L) {
                            tvCoin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                        } else {
                            tvCoin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                        }
                        tvCoin.setText(OtherUtils.format3Num(baseParsedDataResponse.getParsedData().getData().getCoins()));
                    }
                    return null;
                });
    }

    private void getLastPayList() {
        Requester.INSTANCE
                .post("pay/last-pay-list", "RechargeDialogFragment")
                .start(LastPayListInfo.class, baseParsedDataResponse -> {
                    // On a failed request, the stored list and the ticker loop are left as they
                    // were.
                    if (baseParsedDataResponse.getRequestErrorCode() == ErrorCode.NO_ERROR) {
                        lastPayList = baseParsedDataResponse.getParsedData().getData();
                        handler.sendEmptyMessage(MESSAGE_WHAT_SHOW_RECHARGE_INFO);
                    }
                    return null;
                });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both cases dismiss the dialog. Only closeBtn gets this listener in initView.
            case R.id.backBtn:
                dismiss();
                break;
            case R.id.closeBtn:
                dismiss();
                // The close button also closes an AVChatNewActivity host, but only when no chat
                // and no speed-dating session is active.
                if (activity != null && activity instanceof AVChatNewActivity) {
                    if (!AVChatManager.INSTANCE.isChatting() && !AVChatManager.INSTANCE.isSpeedDating()) {
                        ((AVChatNewActivity) activity).actionCloseClick();
                    }
                }
                break;
        }
    }
}
