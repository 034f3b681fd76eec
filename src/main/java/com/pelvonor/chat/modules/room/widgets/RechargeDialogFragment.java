/*
 * Shows a bottom-sheet recharge dialog with a coin balance, a rotating ticker of recent payments
 * and a pager of recharge pages. The dialog is shown only through show(), which uses a static flag
 * and a fragment-tag lookup to keep a second copy from opening; dismiss and onDismiss clear that
 * flag. The view is built in initView, which sets up the pager and then calls initData to fetch
 * the balance and the payment list. The payment-list response starts a main-thread Handler loop
 * that swaps the ticker text every three seconds until the view is destroyed. A successful payment
 * in the child page calls initData again, which refreshes both the balance and the ticker list.
 */
package com.pelvonor.chat.modules.room.widgets;

import android.content.Context;
import android.content.DialogInterface;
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
import com.pelvonor.chat.refactor.pub.H5;
import com.pelvonor.chat.customview.AutoVerticalScrollTextView;
import com.pelvonor.chat.customview.NoScrollViewPager;
import com.pelvonor.chat.modules.me.fragment.RechargeCoinsFragment;
import com.pelvonor.chat.modules.room.model.CoinsDataInfo;
import com.pelvonor.chat.modules.room.model.LastPayListInfo;
import com.pelvonor.chat.utils.FontsUtil;
import com.pelvonor.chat.utils.OtherUtils;

import java.util.ArrayList;
import java.util.List;

public class RechargeDialogFragment extends AppCompatDialogFragment implements View.OnClickListener {

    private NoScrollViewPager viewPagerVipRecharge;
    private TextView rechargeTabView, rechargeOtherTabView, tvGetCoin,
            tvCoin;
    private AutoVerticalScrollTextView tv_noti;

    private View indicatorView;

    private LinearLayout llGetCoin;

    /**
     * Page the caller asks for; only the setter touches it, and initPager always opens on page 0.
     */
    private int pagerPosition = 1;
    private static final int MESSAGE_WHAT_SHOW_RECHARGE_INFO = 199;
    /**
     * Running count of ticker swaps; taken modulo the list size, so it keeps cycling when the list
     * is replaced with one of a different length.
     */
    private long number = 0;
    private List<String> lastPayList;
    /**
     * Static, so it is shared by every instance in the process: while one dialog is open, show()
     * on any other instance does nothing.
     */
    private static boolean isShow;
    private AppCompatActivity activity;
    private String created_in = "";

    public RechargeDialogFragment() {
    }

    public RechargeDialogFragment(Context context, String created_in) {
        this.created_in = created_in;
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
        }
        // The creation source goes into the arguments so that a copy re-created by the system
        // through the no-arg constructor still has it.
        Bundle arguments = new Bundle();
        arguments.putString("created_in", created_in);
        setArguments(arguments);
    }

    /**
     * A fragment re-created with the no-arg constructor takes its activity and creation source
     * back here.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
        }
        if (getArguments() != null) {
            created_in = getArguments().getString("created_in", "");
        }
    }

    //充值轮播动画
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Each pass first removes any pending tick so only one delayed message is ever queued,
            // even when getLastPayList fires again. For example, with a 3-item list and number 4,
            // index 4 % 3 = 1 is shown, then number becomes 5 and the next tick comes 3000 ms
            // later. With an empty or null list the ticker still advances and reschedules but
            // shows no new text.
            switch (msg.what) {
                case MESSAGE_WHAT_SHOW_RECHARGE_INFO:
                    try {
                        handler.removeMessages(MESSAGE_WHAT_SHOW_RECHARGE_INFO);
                        tv_noti.next();
                        //充值轮播
                        if (lastPayList != null && lastPayList.size() != 0) {
                            tv_noti.setText(Html.fromHtml("•" + lastPayList.get((int) (number % lastPayList.size()))));
                        }
                        number++;
                        handler.sendEmptyMessageDelayed(MESSAGE_WHAT_SHOW_RECHARGE_INFO, 3000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    public void setPagerPosition(int pagerPosition) {
        this.pagerPosition = pagerPosition;
    }


    /**
     * Must be called on an instance built with the Context constructor, since it reads activity.
     * It returns early for a destroyed activity, for an existing fragment with the same tag, or
     * when the static flag says one is already showing.
     */
    public void show() {
        if (activity.isDestroyed()) {
            return;
        }
        RechargeDialogFragment rechargeDialogFragment = (RechargeDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("RechargeDialogFragment");
        if (rechargeDialogFragment != null) {
            return;
        }
        if (!isShow) {
            isShow = true;
            super.show(activity.getSupportFragmentManager(), "RechargeDialogFragment");
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        isShow = false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        isShow = false;
    }

    /**
     * Inflates the layout and wires it at once; initView also starts the network requests, so data
     * loading begins with every new view.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_recharge_dialog_fragment, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        view.findViewById(R.id.topBarRightBtnTxt).setOnClickListener(this);
        viewPagerVipRecharge = view.findViewById(R.id.viewpager_charge_and_openVip);
        view.findViewById(R.id.tvDetail).setOnClickListener(v -> {
            H5.INSTANCE.goldDetails();
        });
        rechargeTabView = view.findViewById(R.id.rechargeTab);
        llGetCoin = view.findViewById(R.id.llGetCoin);
        rechargeOtherTabView = view.findViewById(R.id.rechargeOtherTab);
        tvGetCoin = view.findViewById(R.id.tvGetCoin);
        tv_noti = view.findViewById(R.id.msg_top_notify_title);
        tvCoin = view.findViewById(R.id.tvCoin);
        tvCoin.setTypeface(FontsUtil.INSTANCE.getCenturyGothicBold());
        // The tab width is only known after layout, so it is read in a posted runnable; until then
        // tabSize is 0 and the indicator does not move.
        rechargeTabView.post(() -> tabSize = rechargeTabView.getMeasuredWidth());
        rechargeTabView.setOnClickListener(v -> {
            viewPagerVipRecharge.setCurrentItem(0, true);
        });

        rechargeOtherTabView.setOnClickListener(v -> viewPagerVipRecharge.setCurrentItem(1, true));
        llGetCoin.setOnClickListener(v -> viewPagerVipRecharge.setCurrentItem(2, true));

        rechargeTabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, OtherUtils.dpToPx(18));
        rechargeTabView.getPaint().setFakeBoldText(true);
        indicatorView = view.findViewById(R.id.indicator);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#333333"));
        drawable.setCornerRadius(100f);
        indicatorView.setBackground(drawable);
        initPager();
        // The listener is added after the adapter is set, so the indicator and tab typefaces
        // follow every later page change.
        viewPagerVipRecharge.addOnPageChangeListener(new MyPageChangeListener());

        initData();
    }


    /**
     * The dialog window exists by onStart, so the size, dim, gravity and animation are applied
     * here rather than in onCreateView.
     */
    @Override
    public void onStart() {
        super.onStart();
        setWindowAttributes();
    }

    @Override
    public void onDestroyView() {
        // Stops the ticker loop so it does not keep calling next() and setText on the views of a
        // destroyed layout.
        handler.removeMessages(MESSAGE_WHAT_SHOW_RECHARGE_INFO);
        super.onDestroyView();
    }


    private void setWindowAttributes() {
        Window window = getDialog().getWindow();
        window.setDimAmount(0.4f);
        // A fully transparent window background lets the layout's own background and shape show.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is screen height minus 160 dp, and with bottom gravity this leaves a 160 dp strip
        // of the dimmed screen above the sheet.
        params.height = OtherUtils.getScreenHeight(activity) - OtherUtils.dpToPx(160);
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setWindowAnimations(R.style.JifenTaskDialog);
    }

    private int tabSize = 0;//一个Tab的大小

    private void initPager() {
        List<Fragment> fragmentList = new ArrayList<>();
        // A successful payment in this page calls initData, which re-fetches the balance and the
        // payment list.
        RechargeCoinsFragment rechargeCoinsFragment = RechargeCoinsFragment.newInstance(created_in, true);
        rechargeCoinsFragment.setPaySuccessCallBack(() -> {
            initData();
            return null;
        });
        fragmentList.add(rechargeCoinsFragment);
        MyFragmentPageAdapter myFragmentPageAdapter = new MyFragmentPageAdapter(getChildFragmentManager(), fragmentList);
        viewPagerVipRecharge.setAdapter(myFragmentPageAdapter);
        // Selecting page 0 is posted so it runs after the pager has been attached and laid out.
        viewPagerVipRecharge.post(() -> viewPagerVipRecharge.setCurrentItem(0));
    }

    public void initData() {
        getMyCoin();
        getLastPayList();
    }

    private void getMyCoin() {
        Requester.INSTANCE.post("pay/coins", "RechargeDialogFragment")
                .start(CoinsDataInfo.class,response -> {
                    // Views change only on NO_ERROR; on failure the old balance text stays. Above
                    // 100,000,000 coins the text drops from 30 dip to 26 dip, so for example
                    // 150,000,000 shows at 26 dip.
                    if (response.getRequestErrorCode() == ErrorCode.NO_ERROR) {
                        if (response.getParsedData().getData().getCoins() > 100000000) {
                            tvCoin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
                        } else {
                            tvCoin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                        }
                        tvCoin.setText(OtherUtils.format3Num(response.getParsedData().getData().getCoins()));
                    }
                    return null;
                });
    }

    private void getLastPayList() {
        Requester.INSTANCE.post("pay/last-pay-list", "RechargeDialogFragment")
                .start(LastPayListInfo.class, response -> {
                    // Replacing the list and sending an immediate message restarts the ticker at
                    // once; the handler clears any pending delayed tick, so repeated loads do not
                    // stack several loops.
                    if (response.getRequestErrorCode() == ErrorCode.NO_ERROR) {
                        lastPayList = response.getParsedData().getData();
                        handler.sendEmptyMessage(MESSAGE_WHAT_SHOW_RECHARGE_INFO);
                    }
                    return null;
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                dismiss();
                break;
            case R.id.topBarRightBtnTxt:
                H5.INSTANCE.customer(activity);
                break;
        }
    }

    /**
     * Holds a fixed list of page fragments built by initPager; getItem and getCount both treat a
     * null or empty list as having no pages.
     */
    private class MyFragmentPageAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragmentList;

        MyFragmentPageAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            if (fragmentList != null && fragmentList.size() != 0) {
                return fragmentList.get(position);
            }
            return null;
        }

        @Override
        public int getCount() {
            if (fragmentList != null && fragmentList.size() != 0) {
                return fragmentList.size();
            }
            return 0;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and rebuild its pages on any
            // notifyDataSetChanged call.
            return POSITION_NONE;
        }
    }

    class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int position, float arg1, int arg2) {
            // Moves the indicator by whole tabs plus the scroll fraction: with tabSize 300,
            // position 0 and offset 0.5 it sits at 150 px.
            indicatorView.setTranslationX(position * tabSize + tabSize * arg1);
        }

        @Override
        public void onPageSelected(int position) {
            // Only the selected tab gets a bold typeface; any position of 2 or more bolds the
            // get-coins label.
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
    }
}
