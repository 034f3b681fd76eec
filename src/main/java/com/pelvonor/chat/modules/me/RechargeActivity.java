/*
 * Shows the user's coin balance, a pager holding a single coin-purchase fragment, and a ticker
 * that cycles through recent payment entries. onCreate reads the intent extras and sets up the
 * views, builds the pager in initPager, then calls initView, whose initData fires two requests:
 * one for the balance and one for the recent-payment list. The list response stores the entries
 * and starts a main-thread handler loop that shows the next entry every 3000 ms until onDestroy
 * clears it. A successful payment in the fragment calls initData again, which refreshes both the
 * balance and the list.
 */
package com.pelvonor.chat.modules.me;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jiandanlangman.requester.ErrorCode;
import com.jiandanlangman.requester.Requester;
import com.pelvonor.chat.R;
import com.pelvonor.chat.base.BaseActivity;
import com.pelvonor.chat.refactor.util.ScreenUtil;
import com.pelvonor.chat.customview.AutoVerticalScrollTextView;
import com.pelvonor.chat.customview.NoScrollViewPager;
import com.pelvonor.chat.modules.me.fragment.RechargeCoinsFragment;
import com.pelvonor.chat.modules.room.model.CoinsDataInfo;
import com.pelvonor.chat.modules.room.model.LastPayListInfo;
import com.pelvonor.chat.refactor.pub.H5;
import com.pelvonor.chat.refactor.pub.PopLoading;
import com.pelvonor.chat.refactor.util.ToastUtils;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.FontsUtil;
import com.pelvonor.chat.utils.OtherUtils;

import java.util.ArrayList;
import java.util.List;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvCoin;
    private TextView rechargeTabView;
    private View indicatorView;
    private LinearLayout llGetCoin;
    private AutoVerticalScrollTextView tv_noti;
    private List<String> lastPayList;
    private NoScrollViewPager viewPagerVipRecharge;
    /**
     * Defaults to an empty string so the fragment never receives null when the "from" extra is
     * missing.
     */
    private String created_in = "";
    private int pagerPosition;
    /**
     * Width of one tab in pixels; onPageScrolled multiplies it to place the indicator.
     */
    private int tabSize = OtherUtils.dpToPx(122);
    private boolean isVisibleGoldCoinDetail = false;
    private String vip_level = "";
    private static final int MESSAGE_WHAT_SHOW_RECHARGE_INFO = 199;
    /**
     * Counter that picks which ticker entry to show; it increases on every tick, even while the
     * list is empty.
     */
    private long number = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getStringExtra("from") != null) {
                created_in = intent.getStringExtra("from");
            }
            pagerPosition = intent.getIntExtra("pagerPosition", 0);
            if (intent.hasExtra("isVisibleGoldCoinDetail")) {
                isVisibleGoldCoinDetail = intent.getBooleanExtra("isVisibleGoldCoinDetail", false);
            }
            // Stays null when the intent has no "vip_level" extra.
            vip_level = intent.getStringExtra("vip_level");
        }
        setContentView(R.layout.activity_recharge);
        hideStatusBar();
        // The top spacer is given the status bar's height so the content below it starts under the
        // hidden status bar.
        final View topLine = findViewById(R.id.topLine);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) topLine.getLayoutParams();
        lp.height = ScreenUtil.getStatusBarHeight(this);
        topLine.setLayoutParams(lp);
        viewPagerVipRecharge = (NoScrollViewPager) findViewById(R.id.viewpager_charge_and_openVip);
        rechargeTabView = (TextView) findViewById(R.id.rechargeTab);
        rechargeTabView.setOnClickListener((View v) -> {
            viewPagerVipRecharge.setCurrentItem(0, true);
        });
        rechargeTabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, OtherUtils.dpToPx(18));
        rechargeTabView.getPaint().setFakeBoldText(true);
        indicatorView = findViewById(R.id.indicator);
        tv_noti = (AutoVerticalScrollTextView) findViewById(R.id.msg_top_notify_title);
        tvCoin = (TextView) findViewById(R.id.tvCoin);
        tvCoin.setTypeface(FontsUtil.INSTANCE.getDDINExpBold());
        findViewById(R.id.tvDetail).setOnClickListener((View v) -> {
            H5.INSTANCE.goldDetails();
        });
        // A corner radius of 100 rounds the ends of any indicator shorter than 200 px into a pill
        // shape.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(100f);
        indicatorView.setBackground(drawable);
        initPager();
        initView();
        // The listener is added only after the adapter is set, so the first page selection made in
        // initPager's posted block also restyles the tab.
        viewPagerVipRecharge.addOnPageChangeListener(new MyPageChangeListener());
    }

    /**
     * Bound to the main looper, so the text updates in handleMessage run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_WHAT_SHOW_RECHARGE_INFO) {
                try {
                    // Removes any pending tick before scheduling a new one. An immediate message
                    // sent by a later list response therefore replaces the running cycle instead
                    // of starting a second one.
                    handler.removeMessages(MESSAGE_WHAT_SHOW_RECHARGE_INFO);
                    tv_noti.next();
                    if (lastPayList != null && lastPayList.size() != 0) {
                        // The counter is wrapped by the list size. For example, with 3 entries and
                        // a counter of 4, the entry at index 1 is shown.
                        tv_noti.setText(Html.fromHtml("•" + lastPayList.get((int) (number % lastPayList.size()))));
                    }
                    number++;
                    // The handler reschedules itself. If an exception is thrown earlier in the
                    // block, this line is skipped and the loop stops.
                    handler.sendEmptyMessageDelayed(MESSAGE_WHAT_SHOW_RECHARGE_INFO, 3000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void initPager() {

        List<Fragment> fragmentList = new ArrayList<>();
        // The fast_recharge_dialog extra defaults to false when it is absent.
        RechargeCoinsFragment rechargeCoinsFragment = RechargeCoinsFragment.newInstance(created_in, false, getIntent().getBooleanExtra("fast_recharge_dialog", false), isVisibleGoldCoinDetail);
        // After a payment succeeds, the balance and the ticker list are fetched again. The lambda
        // returns null to satisfy the callback's return type.
        rechargeCoinsFragment.setPaySuccessCallBack(() -> {
            initData();
            return null;
        });
        fragmentList.add(rechargeCoinsFragment);
        MyFragmentPageAdapter myFragmentPageAdapter = new MyFragmentPageAdapter(getSupportFragmentManager(), fragmentList);
        viewPagerVipRecharge.setAdapter(myFragmentPageAdapter);


        // Runs after onCreate has finished, once the pager has its adapter. A pagerPosition of 1
        // requests the second page without animation; any other value selects page 0.
        viewPagerVipRecharge.post(() -> {
            switch (pagerPosition) {
                case 0:
                    viewPagerVipRecharge.setCurrentItem(0);
                    break;
                case 1:
                    viewPagerVipRecharge.setCurrentItem(1, false);
                    break;
                default:
                    viewPagerVipRecharge.setCurrentItem(0);
                    break;
            }
        });

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Hides the loading popup when the screen leaves the foreground, so it does not stay on
        // top of another screen.
        PopLoading.INSTANCE.hide();
    }

    @Override
    protected void onDestroy() {
        // Dropping all queued messages ends the ticker loop before the views are torn down.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {
        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.topBarRightBtnTxt).setOnClickListener(this);
        initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backBtn) {
            finish();
        } else if (id == R.id.topBarRightBtnTxt) {
            H5.INSTANCE.customer(this);
        }
    }


    class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        private int mSelectTextSize = OtherUtils.dpToPx(16);
        private int mNormalTextSize = OtherUtils.dpToPx(14);

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Moves the indicator by whole tabs plus the scroll fraction. For example, at position
            // 0 with an offset of 0.5, it moves half a tab (61 dp in px).
            indicatorView.setTranslationX(position * tabSize + tabSize * positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            // Only page 0 has a tab view, so any other position switches that tab back to its
            // normal style.
            if (position == 0) {
                rechargeTabView.setTypeface(Typeface.DEFAULT_BOLD);
                rechargeTabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSelectTextSize);
            } else {
                rechargeTabView.setTypeface(Typeface.DEFAULT);
                rechargeTabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNormalTextSize);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Returns without calling super when no result intent arrives.
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        String code = bundle != null ? bundle.getString("resultCode") : null;
        // Only a "resultCode" extra equal to "success", ignoring case, counts as paid. A missing
        // bundle, a missing key or any other value shows the unpaid toast, and the resultCode
        // argument is not consulted.
        if (!TextUtils.isEmpty(code) && code.equalsIgnoreCase("success")) {
            ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.pay_success), 1);
        } else {
            ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.unpay), 1);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    //刷新页面
    public void initData() {
        getMyCoin();
        getLastPayList();
    }

    //获取最新金币
    private void getMyCoin() {
        // Balances above 100,000,000 use a smaller 26 dp font so the formatted number fits. When
        // the request fails, the previous text is left as it is.
        Requester.INSTANCE.post("pay/coins", "RechargeDialogFragment").start(CoinsDataInfo.class, coinsDataInfoResponse -> {
            if (coinsDataInfoResponse.getRequestErrorCode() == ErrorCode.NO_ERROR) {
                if (coinsDataInfoResponse.getParsedData().getData().getCoins() > 100000000) {
                    tvCoin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
                } else {
                    tvCoin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                }
                tvCoin.setText(OtherUtils.format3Num(coinsDataInfoResponse.getParsedData().getData().getCoins()));
            }
            return null;
        });
    }


    private void getLastPayList() {
        Requester.INSTANCE.post("pay/last-pay-list", "RechargeDialogFragment").start(LastPayListInfo.class, lastPayListInfoResponse -> {
            if (lastPayListInfoResponse.getRequestErrorCode() == ErrorCode.NO_ERROR) {
                // Replaces the list with each successful response. A null or empty list makes the
                // handler skip the text update but keep ticking.
                lastPayList = lastPayListInfoResponse.getParsedData().getData();
                // Sends an immediate tick, so the ticker restarts from the current counter as soon
                // as a new list arrives.
                handler.sendEmptyMessage(MESSAGE_WHAT_SHOW_RECHARGE_INFO);
            }
            return null;
        });
    }


    /**
     * Serves pages from a fixed fragment list handed in by initPager.
     */
    private class MyFragmentPageAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragmentList;

        MyFragmentPageAdapter(FragmentManager fm, List<Fragment> flist) {
            super(fm);
            fragmentList = flist;
        }

        @Override
        public Fragment getItem(int position) {
            // With a null or empty list, getItem returns null and getCount reports 0 pages.
            if (fragmentList == null || fragmentList.size() == 0) {
                return null;
            }

            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            if (fragmentList == null || fragmentList.size() == 0) {
                return 0;
            }

            return fragmentList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager to treat every page as changed, so it rebuilds its
            // fragments whenever the data set change is notified.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
