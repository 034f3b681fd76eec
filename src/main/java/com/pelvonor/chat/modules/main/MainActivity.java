/*
 * Hosts the app's five-page bottom-tab shell and coordinates what happens after entry. onCreate
 * builds the pager and tab icons, then onAttachedToWindow runs initData, which reacts to the
 * launch source, the stored splash-ad setting and the intent extras. Every tab change goes through
 * clickTab, which keeps the pager, the selected icon, the quick-match button and the status-bar
 * style in step; the page order in fragmentList matches the icon order in tabs. Startup popups
 * form a chain from popIndex through showHitOnGirlDialog to getSignIn, ending in the sign-in
 * dialog or the delayed pop-chat check. Each resume re-checks the version, refreshes the nearby
 * count and retries pending Google Play purchases, reporting them to the server.
 */
package com.pelvonor.chat.modules.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jiandanlangman.requester.ErrorCode;
import com.jiandanlangman.requester.Requester;
import com.pelvonor.chat.CheckUpdateVersionHelper;
import com.pelvonor.chat.MyApplication;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.UserHelper;
import com.pelvonor.chat.base.BaseActivity;
import com.pelvonor.chat.refactor.base.RootActivity;
import com.pelvonor.chat.common.BroadCastAction;
import com.pelvonor.chat.common.im.other.LKMessageSend;
import com.pelvonor.chat.databinding.MainActivityBinding;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.im.Login;
import com.pelvonor.chat.im.db.AppDBHelper;
import com.pelvonor.chat.im.ui.chat.ChatActivity;
import com.pelvonor.chat.im.util.AppExecutors;
import com.pelvonor.chat.model.RedPacketModel;
import com.pelvonor.chat.modules.SplashActivity;
import com.pelvonor.chat.modules.index.IndexFragment3;
import com.pelvonor.chat.modules.index.MainLiveFragment;
import com.pelvonor.chat.modules.index.MainStarFragment;
import com.pelvonor.chat.modules.index.dating.MatchActivity;
import com.pelvonor.chat.modules.me.MeFragment;
import com.pelvonor.chat.modules.me.teenager.TeenagerActivity;
import com.pelvonor.chat.modules.me.teenager.TeenagerDialog;
import com.pelvonor.chat.modules.news.NewsFragment;
import com.pelvonor.chat.refactor.base.ActivityList;
import com.pelvonor.chat.refactor.base.event.LiveDataBus;
import com.pelvonor.chat.refactor.base.event.MsgEvent;
import com.pelvonor.chat.refactor.constants.FileDirs;
import com.pelvonor.chat.refactor.model.PopIndexData;
import com.pelvonor.chat.refactor.model.SplashAd;
import com.pelvonor.chat.refactor.model.SystemSkinModel;
import com.pelvonor.chat.refactor.module.avchat.AVChatManager;
import com.pelvonor.chat.refactor.module.avchat.AVChatNewActivity;
import com.pelvonor.chat.refactor.module.avchat.PopChatHelper;
import com.pelvonor.chat.refactor.module.rongim.RongCloudHelper;
import com.pelvonor.chat.refactor.net.uploadlog.CrashStatusLogHelper;
import com.pelvonor.chat.refactor.pub.SystemSkinHelper;
import com.pelvonor.chat.refactor.util.AppsFlyerUtils;
import com.pelvonor.chat.refactor.util.DownloadManager;
import com.pelvonor.chat.refactor.util.ImageLoader;
import com.pelvonor.chat.refactor.util.ToastUtils;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.refactor.util.UploadActionUtils;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.FontsUtil;
import com.pelvonor.chat.utils.JSONUtil;
import com.pelvonor.chat.utils.OtherUtils;
import com.pelvonor.chat.refactor.util.PressEffectUtil;
import com.pelvonor.common.log.Log;
import com.solrorel.vshow.channellibrary.pay.GooglePayHelper;
import com.solrorel.vshow.channellibrary.pay.Order;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    private final String TAG = getClass().getSimpleName();
    /**
     * Created with the no-argument constructor while the activity is instantiated, so it posts to
     * the main looper; every delayed UI step in this class goes through it.
     */
    private final Handler handler = new Handler();

    private MainActivityBinding binding;
    /**
     * Pages in tab order: 0 home, 1 star, 2 live, 3 messages, 4 me. Several methods cast entries
     * by these indices (3 to NewsFragment, 0 to IndexFragment3), so a reordering must update those
     * casts as well.
     */
    private ArrayList<Fragment> fragmentList;
    /**
     * Icons in the same order as fragmentList, so clickTab can select the icon and the page with
     * one index.
     */
    private ArrayList<ImageView> tabs;

    /**
     * Last nearby count from the server, kept as text. It starts as "0" and is replaced by
     * whatever setNearCount receives, including an empty string when the response lacks the field.
     */
    public String nearCount = "0";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        binding = MainActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 结束掉信息完善页
        ActivityList.INSTANCE.finishActivity("PerfectInfoActivity");

        // With teenage mode on and a user id stored, TeenagerActivity has already been started and
        // this activity finished, so returning here skips building tabs and startup popups.
        if (toTeenagerActivity()) {
            return;
        }

        hideStatusBar();
        initView();

        // Consumes one first-entry flag per launch: a first visit clears only firstIntoMain, and a
        // later visit clears newBoyFirstInto. Example: both start true, so the first visit leaves
        // newBoyFirstInto true and takes popIndex below; the second visit clears it and takes the
        // sign-in chain from then on.
        if (PreferenceManager.getInstance().getFirstIntoMain()) {
            PreferenceManager.getInstance().setFirstIntoMain(false);
        } else if (PreferenceManager.getInstance().getNewBoyFirstInto()) {
            PreferenceManager.getInstance().setNewBoyFirstInto(false);
        }

        if (!PreferenceManager.getInstance().getNewBoyFirstInto()) {
            showHitOnGirlDialog(false, this::getSignIn);
        } else {
            popIndex();
        }

        try {
            // The initial unread badge is read 100 ms later through the root view, and both
            // message bus events refresh it again; the observers are tied to this activity's
            // lifecycle, so they stop after destroy.
            binding.getRoot().postDelayed(this::updateMsgUnread, 100);

            LiveDataBus.get().with("message_receive", MsgEvent.class).observe(this,
                    easeEvent -> updateMsgUnread());
            LiveDataBus.get().with("message_change", MsgEvent.class).observe(this,
                    easeEvent -> updateMsgUnread());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        MyApplication.getInstance().timeConsuming("main onCreate end");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // initData runs here rather than in onCreate, so intent parsing, login handling and the
        // skin observer start only once the window is attached.
        initData();
        MyApplication.getInstance().timeConsuming("main onAttachedToWindow");

    }

    private void initView() {
        binding.msgUnread.setTypeface(FontsUtil.INSTANCE.getDDINExpBold());

        fragmentList = new ArrayList<>();

        fragmentList.add(new IndexFragment3());
        fragmentList.add(new MainStarFragment());
        fragmentList.add(new MainLiveFragment());
        fragmentList.add(new NewsFragment());
        fragmentList.add(new MeFragment());

        // Keeps all five pages alive off screen, so switching tabs never recreates a page; with
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the resumed state.
        binding.viewPager.setOffscreenPageLimit(fragmentList.size());

        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Reaching the messages page, by swipe or by tab, reloads its recommended-anchor
                // list.
                if (fragmentList.get(position) instanceof NewsFragment) {
                    ((NewsFragment) fragmentList.get(position)).getRecommendAnchorList();
                }
            }
        });

        binding.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });

        tabs = new ArrayList<>();
        tabs.add(binding.navHome);
        tabs.add(binding.navStar);
        tabs.add(binding.navLive);
        tabs.add(binding.navMsg);
        tabs.add(binding.navMe);
        // finalI captures the loop index, so each icon's listener opens its own page.
        for (int i = 0; i < tabs.size(); i++) {
            ImageView tab = tabs.get(i);
            PressEffectUtil.INSTANCE.addPressEffect(tab);
            final int finalI = i;
            tab.setOnClickListener(v -> clickTab(finalI));
        }
        binding.msgUnread.setTag(0);

        ImageLoader.INSTANCE.displayAnimatedWebp(this, R.drawable.zc_renwu, binding.newUserTaskIcon);

        initQuickMatchButton();
    }


    private void initQuickMatchButton() {
        // Pulsing background behind the quick-match button: two colours, 1600 ms per cycle, three
        // rings. clickTab stops it off the home page and restarts it on return.
        binding.speedDatingBg.setColors(new int[]{0xff6d65ff, 0xffaa46fc});
        binding.speedDatingBg.setDuration(1600);
        binding.speedDatingBg.setCircleCount(3);
        binding.speedDatingBg.startAnimation();
        // Gender code 2 is female and 1 is male (see iamMale and iamFemale); any other value gets
        // the male label.
        if (iamFemale()) {
            binding.speedDating.setText(TranslateResource.INSTANCE.getStringResources(R.string.index_start_order));
        } else {
            binding.speedDating.setText(TranslateResource.INSTANCE.getStringResources(R.string.index_speed_dating));
        }
        binding.speedDating.setOnClickListener(v -> {
            hideMatchGuideView();
            // Males go to MatchActivity with autoStart so that matching begins at once; everyone
            // else, including an unknown gender, opens AVChatNewActivity. Tapping also dismisses
            // the match guide overlay.
            if (this.iamMale()) {
                startActivity(new Intent(this, MatchActivity.class).putExtra("autoStart", true));
            } else {
                AVChatNewActivity.Companion.start(this);
            }
        });
    }

    private void hideMatchGuideView() {
        binding.matchGuideGroup.setVisibility(View.GONE);
    }

    private boolean iamMale() {
        return PreferenceManager.getInstance().getUserGender() == 1;
    }

    private boolean iamFemale() {
        return PreferenceManager.getInstance().getUserGender() == 2;
    }

    private void initData() {
        // A "from" of "login" means this launch follows a login, so the login broadcast is sent
        // locally and the city guide is suppressed.
        if ("login".equals(getFrom())) {
            Intent intent = new Intent();
            intent.setAction(BroadCastAction.ACTION_LOGIN);
            LocalBroadcastManager.getInstance(MyApplication.applicationContext).sendBroadcast(intent);

            PreferenceManager.getInstance().setShowCityGuide(false);
        } else {
            // 未开启开屏广告：注册登录回调并拉取用户信息
            if (!isAdvertisementActivityVisible()) {
                // With no splash ad enabled, login work waits for the listener. User info is
                // fetched one second later and the query id right away; the listener then runs the
                // icon logic, the battery prompt, the prize alert and the match guide.
                setOnLoginListener();

                handler.postDelayed(() -> {
                    UserHelper.getInstance().getUserInfo();
                }, 1000);


                UserHelper.getInstance().getQueryID();

            } else {
                // When the splash ad is enabled, the battery prompt and the prize alert run
                // straight away instead of waiting for a login callback.
                ignoreBatteryOptimization();
                userPrizeAlert();
            }
        }

        // Runs after both branches, so extras such as "identify" and "tab" are applied on every
        // first start.
        onParseIntent();
        initSystemSkinData();
    }

    private void initSystemSkinData() {
        SystemSkinHelper.INSTANCE.getSystemSkinModeLiveData().observe(MainActivity.this, new Observer<SystemSkinModel>() {
            @Override
            public void onChanged(SystemSkinModel systemSkin) {
                // The skin LiveData can emit again. The flag applies the default tab only for the
                // first non-null skin, so later updates never move the user off a page they
                // picked.
                if (isInitSystemSkinData || systemSkin == null) return;
                isInitSystemSkinData = true;

                if (systemSkin.getPages().getIndex().getMain_bar() != null && systemSkin.getPages().getIndex().getMain_bar().size() > 0) {
                    SystemSkinModel.TopBar topBar = systemSkin.getPages().getIndex().getMain_bar().get(0);
                    topBar.is_show();
                }
                downloadSplashVideo(systemSkin.getPages().getSpread());

                //设置默认选项
                String defaultPage = systemSkin.getGlobal().getStart_info().getDefault_page();
                // Only "home" (page 0) and "live" (page 2) are handled; any other value leaves the
                // pager where it is.
                switch (defaultPage) {
                    case "home":
                        clickTab(0);
                        break;
                    case "live":
                        clickTab(2);
                        break;
                }
            }
        });

    }

    /**
     * Set by the first non-null skin emission and never cleared, so the default page is applied
     * once per activity instance.
     */
    private boolean isInitSystemSkinData = false;

    /**
     * Set on the first showSignInDialog call and never reset, so the sign-in dialog opens at most
     * once per activity instance even if getSignIn runs again.
     */
    private boolean isShowSignInDialog;
    private SignInDialog signInDialog;

    private void showSignInDialog() {
        if (isShowSignInDialog) {
            return;
        }

        isShowSignInDialog = true;
        if (signInDialog == null) {
            signInDialog = new SignInDialog();
        }
        signInDialog.show(getSupportFragmentManager(), "SignInDialog");
    }

    private void addMatchAction() {
        if (binding.viewPager.getCurrentItem() == 0) {
            UploadActionUtils.INSTANCE.addAction("local:luck_middle_recommend_join", "同城-缘分推荐-中部-进入", "click");
        } else if (binding.viewPager.getCurrentItem() == 1) {
            UploadActionUtils.INSTANCE.addAction("dynamic:middle_luck_recommend_join", "动态-缘分匹配-中部-进入", "click");
        } else if (binding.viewPager.getCurrentItem() == 2) {
            UploadActionUtils.INSTANCE.addAction("live:middle_luck_recommend_join", "直播-缘分匹配-中部-进入", "click");
        } else if (binding.viewPager.getCurrentItem() == 3) {
            UploadActionUtils.INSTANCE.addAction("message:middle_luck_recommend_join", "消息-缘分匹配-中部-进入", "click");
        } else if (binding.viewPager.getCurrentItem() == 4) {
            UploadActionUtils.INSTANCE.addAction("mime:middle_luck_recommend_join", "我的-缘分匹配-中部-进入", "click");
        }
    }

    private void addTabAction(int position) {
        // Page indices follow the fragmentList order; an index outside 0 to 4 sends nothing.
        switch (position) {
            case 0:
                UploadActionUtils.INSTANCE.addAction("home", "首页", "click", true);
                break;
            case 1:
                UploadActionUtils.INSTANCE.addAction("dynamic", "动态", "click", true);
                break;
            case 2:
                UploadActionUtils.INSTANCE.addAction("live", "直播", "click", true);
                break;
            case 3:
                UploadActionUtils.INSTANCE.addAction("message", "消息", "click", true);
                break;
            case 4:
                UploadActionUtils.INSTANCE.addAction("mime", "我的", "click", true);
                break;
        }
    }

    private void clickTab(int position) {
        // The tap is logged first, so re-tapping the current tab is also counted.
        addTabAction(position);
        if (position == 0) {
            // After 150 ms, and only if page 0 is still showing, the one-time city guide runs. The
            // preference is cleared before showNearGuide, so a quick second tap posts a runnable
            // that finds the flag already false.
            handler.postDelayed(() -> {
                if (binding.viewPager.getCurrentItem() == 0) {
                    if (PreferenceManager.getInstance().getShowCityGuide()) {
                        PreferenceManager.getInstance().setShowCityGuide(false);
                        showNearGuide();
                    }
                }
            }, 150);
            // The quick-match button and its animation exist only on the home page; leaving it
            // hides the button and stops the pulse.
            binding.csSpeedDatingButton.setVisibility(View.VISIBLE);
            binding.speedDatingBg.startAnimation();
        } else {
            binding.csSpeedDatingButton.setVisibility(View.GONE);
            binding.speedDatingBg.stopAnimation();
        }

        // A second tap on the messages tab while already on it, if it passes the 300 ms
        // double-click check, asks NewsFragment to scroll to its unread items.
        if (position == 3 && binding.viewPager.getCurrentItem() == 3) {
            if (OtherUtils.isFastDoubleClick(300)) {
                ((NewsFragment) fragmentList.get(3)).scrollToUnread();
            }
        }
        // The Me page gets light status-bar icons, every other page dark ones.
        if (position == 4) {
            setStatusBarIconAndTextStyle(RootActivity.StatusBarIconAndTextStyle.LIGHT);
        } else {
            setStatusBarIconAndTextStyle(RootActivity.StatusBarIconAndTextStyle.DARK);
        }

        // All icons are cleared before the chosen one is selected, so exactly one stays selected.
        binding.navHome.setSelected(false);
        binding.navStar.setSelected(false);
        binding.navLive.setSelected(false);
        binding.navMsg.setSelected(false);
        binding.navMe.setSelected(false);

        tabs.get(position).setSelected(true);
        // false turns off the slide animation, so a tab tap jumps straight to the page.
        binding.viewPager.setCurrentItem(position, false);
    }


    private boolean isAdvertisementActivityVisible() {
        // Reads the cached splash-ad JSON; only an is_show of "1" returns true. An empty string,
        // any other value or a parse failure returns false; a null stored value throws on isEmpty
        // and also ends in the catch.
        String response = PreferenceManager.getInstance().getSplashAd();
        try {
            if (!response.isEmpty()) {
                SplashAd splashAd = JSON.parseObject(response, SplashAd.class);
                if (splashAd.is_show() != null && String.valueOf(1).equals(splashAd.is_show())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void setOnLoginListener() {
        // Runs once the login finishes; isNewUser decides whether the male match guide overlay
        // appears.
        UserHelper.getInstance().setOnLoginListener((isNewUser, type) -> {
            launcherCountAndTime();
            ignoreBatteryOptimization();
            userPrizeAlert();

            setMatchGuideVisible(isNewUser);
        });
    }

    private void launcherCountAndTime() {
        // Icon swapping runs only in builds where is_change_icon is true, and only while the first
        // alias is still enabled, so it stops after one swap.
        if (!getResources().getBoolean(R.bool.is_change_icon)) {
            return;
        }
        if (OtherUtils.isComponentDisEnabled(getPackageName() + ".AliasSplashActivity1")) {
            return;
        }

        // With channel check 0, the launch count and the first-launch time are kept per app-name
        // key. Example: the first launch stores count 1 and the current time. On the third launch,
        // if that time is at least 86400000 ms (one day) old, the alias switches from
        // AliasSplashActivity1 to AliasSplashActivity2; within the first day it waits for a later
        // launch.
        if (MyApplication.getInstance().getChannel_check_default() == 0) {
            String key = TranslateResource.INSTANCE.getStringResources(R.string.application_name);

            int appLauncherCount = PreferenceManager.getInstance().getLauncherCount(key);
            PreferenceManager.getInstance().setLauncherCount(key, ++appLauncherCount);
            long lastFirstLauncherTime = PreferenceManager.getInstance().getFirstLauncherTime(key);


            if (lastFirstLauncherTime == 0) {
                lastFirstLauncherTime = System.currentTimeMillis();
                PreferenceManager.getInstance().setFirstLauncherTime(key, lastFirstLauncherTime);

            }
            if (PreferenceManager.getInstance().getLauncherCount(key) >= 3) {
                if (lastFirstLauncherTime <= System.currentTimeMillis() - 86400000L) {

                    OtherUtils.changeIcon(getPackageName() + ".AliasSplashActivity1", getPackageName() + ".AliasSplashActivity2");
                }
            }
        } else {
            // For any other channel-check default the icon is swapped at once, but only when the
            // stored channel check is 0.
            if (PreferenceManager.getInstance().getChannelCheck() == 0) {
                OtherUtils.changeIcon(getPackageName() + ".AliasSplashActivity1", getPackageName() + ".AliasSplashActivity2");
            }
        }
    }

    @Override
    protected void protectApp() {
        // Base-class hook that restarts the app from SplashActivity and finishes this screen,
        // dropping the current tab state.
        Log.w(TAG, " SplashActivity protectApp: ");

        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    public String getFrom() {
        // A missing extra becomes "", so callers can compare with equals without a null check.
        String from = getIntent().getStringExtra("from");
        if (from == null) {
            from = "";
        }
        return from;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // With SINGLE_TOP and CLEAR_TOP from start(), an existing instance receives new launches
        // here. setIntent must come first so that getFrom and onParseIntent read the new extras
        // rather than the original ones.
        super.onNewIntent(intent);
        setIntent(intent);
        if ("login".equals(getFrom())) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(BroadCastAction.ACTION_LOGIN);
            LocalBroadcastManager.getInstance(MyApplication.applicationContext).sendBroadcast(sendIntent);

            // After a login relaunch the chat messages are updated as well, a step that initData
            // does not take.
            LKMessageSend.getInstance().updateChatMessage(this);
        }
        onParseIntent();
    }

    private void onParseIntent() {
        Intent intent = getIntent();
        // Any "identify" extra, even a blank one, switches to the messages tab. A non-blank one
        // also opens that chat, first initialising the app database if needed so that ChatActivity
        // has storage.
        String messageTo = intent.getStringExtra("identify");
        if (messageTo != null) {
            clickTab(3);
            if (!messageTo.trim().isEmpty()) {
                if (AppDBHelper.Companion.getAppDatabase() == null) {
                    AppDBHelper.Companion.init(() -> {
                        ChatActivity.toChat(MainActivity.this, messageTo);
                    });
                } else {
                    ChatActivity.toChat(this, messageTo);
                }
            }
        }
        // "index_dynamic" and "index_city" also pick a sub-tab inside the home page; plain "index"
        // only selects home.
        String index = intent.getStringExtra("tab");
        if (index != null) {
            switch (index) {
                case "index":
                case "index_dynamic":
                case "index_city":
                    clickTab(0);
                    clickIndexTab(index);
                    break;
                case "msg_list":
                    clickTab(3);
                    // flipCard clears the new-user flag and runs the pop-chat check one second
                    // later.
                    boolean flipCard = intent.getBooleanExtra("flipCard", false);
                    if (flipCard) {
                        PreferenceManager.getInstance().setNewBoyFirstInto(false);
                        handler.postDelayed(() -> {
                            PopChatHelper.INSTANCE.checkPopChat(MainActivity.this);
                        }, 1000);
                    }
                    break;
                case "index_live":
                    clickTab(2);
                    break;
            }
        }
        String dialog = intent.getStringExtra("dialog");
        if (dialog != null) {
            switch (dialog) {
                case "guide_accost_group": //批量搭讪提示
                    PreferenceManager.getInstance().getNewBoyFirstInto();

            }
        }

        // Runs on every parse, so a relaunch carrying isNewUser true can show the male match
        // guide; a missing extra means false and changes nothing.
        setMatchGuideVisible(intent.getBooleanExtra("isNewUser", false));
    }

    private void setMatchGuideVisible(boolean isNewUser) {
        // The overlay only becomes visible here, for male new users. Tapping its background or its
        // icon hides it; a false isNewUser leaves the current visibility as it is.
        if (iamMale()) {
            if (isNewUser) {
                binding.matchGuideGroup.setVisibility(View.VISIBLE);
                binding.bgGuideMatch.setOnClickListener(v -> {
                    binding.matchGuideGroup.setVisibility(View.GONE);
                });
                binding.ivQuickMatchGuide.setOnClickListener(v -> {
                    binding.matchGuideGroup.setVisibility(View.GONE);
                });
            }
        }
    }

    private void autoBindInviterCode() {
        // Asks the server whether the user already has an inviter. Only status "ok" with data
        // false goes on to read the clipboard; a missing data field counts as true, so nothing is
        // bound.
        String url = ApiUtils.getApiInviterCheckMaster();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                response -> {
                    if ("ok".equalsIgnoreCase(response.optString("status")) && !response.optBoolean("data", true)) {
                        binding.getRoot().post(() -> {
                            ClipboardManager mClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            ClipData clipData = mClipboard.getPrimaryClip();
                            if (clipData != null) {
                                for (int index = 0; index < clipData.getItemCount(); index++) {
                                    ClipData.Item item = clipData.getItemAt(index);
                                    if (item != null) {
                                        CharSequence text = item.getText();
                                        if (text != null) {
                                            String copyStr = text.toString();
                                            // Inviter codes are shared as "#liaoke", digits, "#".
                                            // substring(7, length - 1) drops the 7-character
                                            // prefix and the final "#", so "#liaoke1234#" gives
                                            // 1234. A non-numeric middle throws and is skipped,
                                            // and every matching clipboard item is bound in turn.
                                            if (copyStr.startsWith("#liaoke") && copyStr.endsWith("#")) {
                                                try {
                                                    int inviter = Integer.parseInt(copyStr.substring(7, copyStr.length() - 1));
                                                    bindInviterCode(inviter);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                },
                error -> {
                }
        );
        // Each attempt waits 5 seconds, with up to 3 retries; the multiplier of 1.0 keeps the
        // timeout at 5 seconds on every retry.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 3, 1.0f));
        MySingleton.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    private void bindInviterCode(int inviter) {
        // The inviter is sent as a key=inviter setting in the URL query; success and failure are
        // both ignored.
        String url = ApiUtils.getApiUserSet("&key=inviter&value=" + inviter);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                response -> {
                },
                error -> {
                }
        );
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 3, 1.0f));
        MySingleton.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    private void clickIndexTab(String index) {
        // Delayed 100 ms so that a preceding clickTab(0) has switched the pager. If page 0 is no
        // longer showing nothing happens, and only "index_dynamic" and "index_city" select a
        // sub-tab.
        handler.postDelayed(() -> {
            if (binding.viewPager.getCurrentItem() == 0) {
                Fragment fragment = fragmentList.get(0);
                if (fragment instanceof IndexFragment3) {
                    IndexFragment3 indexFragment3 = (IndexFragment3) fragment;

                    switch (index) {
                        case "index_dynamic":
                            indexFragment3.setCurrentItemByType("dynamic");
                            break;
                        case "index_city":
                            indexFragment3.setCurrentItemByType("near");
                            break;
                    }
                }
            }
        }, 100);
    }


    @Override
    protected void onResume() {
        super.onResume();


        MyApplication.getInstance().timeConsuming("main onResume " + hasWindowFocus());
        // Every resume re-checks the app version, refreshes the nearby count and retries pending
        // purchases, so coming back from payment or settings picks up changes.
        CheckUpdateVersionHelper.checkVersionUpdate(this);
        getDatingNum();

        refreshPayState();
    }

    private void getDatingNum() {
        Requester.INSTANCE.post("user/info", "mainActivity").addParam("infos", "near_count").start(baseParsedDataResponse -> {
            try {
                JSONObject responseJSON = new JSONObject(baseParsedDataResponse.getResponseData());
                // optString yields "" when near_count is missing, and that empty value is stored
                // and pushed like any other.
                String newNearCount = responseJSON.optString("near_count");
                setNearCount(newNearCount);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        });
    }

    public void setNearCount(String nearCount) {
        // The value is saved to preferences and pushed only to the visible page, the messages page
        // or the home page at index 0; other pages get nothing here.
        this.nearCount = nearCount;
        PreferenceManager.getInstance().setNearCount(nearCount);
        if (fragmentList.get(binding.viewPager.getCurrentItem()) instanceof NewsFragment) {
            ((NewsFragment) fragmentList.get(binding.viewPager.getCurrentItem())).setNearCount(nearCount);
        } else if (binding.viewPager.getCurrentItem() == 0) {
            ((IndexFragment3) fragmentList.get(0)).setNearCount(nearCount);
        }
    }

    /**
     * 登录成功广播处理
     */
    @Override
    protected void loginMsgReceive(Context context, Intent intent) {
        super.loginMsgReceive(context, intent);
        ToastUtils.INSTANCE.showToastWithPic(R.drawable.jiaohu_tips_chenggong_icon, TranslateResource.INSTANCE.getStringResources(R.string.login_success));
        OtherUtils.onEvent("登录成功到达主页", "login_success_main_page");
        // Login success also runs the prize alert and, once the new-user first visit is over, the
        // first-scene request that may redirect the user.
        userPrizeAlert();
        newUserTaskInfo();
        if (!PreferenceManager.getInstance().getNewBoyFirstInto()) {
            firstScene();
        }
    }

    /**
     * 红包提醒
     */
    private void userPrizeAlert() {
        // The prize_type=login query asks for the login prize alert. A reply that MySingleton
        // treats as an error, or one without user_prize_alert, shows nothing.
        String url = ApiUtils.getApiUserInfo("user_prize_alert&prize_type=login");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                response -> {
                    if (!MySingleton.showErrorCode(MainActivity.this, response)) {
                        if (response.has("user_prize_alert")) {
                            RedPacketModel redPacketModel = JSONUtil.fromJSON(response.optString("user_prize_alert"), RedPacketModel.class);
                            // Females go to girlNewShow and every other gender to boyNewShow; a
                            // non-empty prize type then also starts the clipboard inviter check.
                            if (iamFemale()) {
                                girlNewShow(redPacketModel);
                            } else {
                                boyNewShow(redPacketModel);
                            }
                            if (!TextUtils.isEmpty(redPacketModel.getType())) {
                                autoBindInviterCode();
                            }
                        }
                    }
                },
                error -> MySingleton.showVolleyError(MainActivity.this, error)
        );
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 3, 1.0f));
        MySingleton.getInstance().

                addToRequestQueue(jsonObjectRequest);
    }

    /**
     * 男性新手
     */
    private void boyNewShow(RedPacketModel redPacketModel) {
        Function1<Boolean, Unit> taskCallback = new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean isOk) {
                if (isOk) {
                    OtherUtils.onEvent("领取迎新福利成功", "flop_prize_alert_gain_success");
                    UploadActionUtils.INSTANCE.addAction("pop:first_login_draw", "弹窗-男用户-首次登陆-领取", "browse");

                    if (binding.viewPager.getCurrentItem() == 3) {
                        ((NewsFragment) fragmentList.get(3)).showTabMsgGuide();
                    }
                }
                return null;
            }
        };
        TextUtils.equals(redPacketModel.getType(), "flop_prize_alert");
    }

    /**
     * 女新手
     */
    private void girlNewShow(RedPacketModel redPacketModel) {
        // A non-empty prize type moves a female user to the messages tab and re-arms the one-time
        // city guide for the next tap on the home tab.
        if (!TextUtils.isEmpty(redPacketModel.getType())) {
            clickTab(3);
            PreferenceManager.getInstance().setShowCityGuide(true);
        }

        Function1<Boolean, Unit> taskCallback = new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean isOk) {
                OtherUtils.onEvent("女用户新手红包领取", "user_prize_alert_gain");
                if (isOk) {
                    OtherUtils.onEvent("女用户新手红包领取成功", "user_prize_alert_gain_success");
                    UploadActionUtils.INSTANCE.addAction("message:new_girl_pop_draw", "弹窗-女用户-首次登陆-领取", "click");
                }

                if (binding.viewPager.getCurrentItem() == 3) {
                    ((NewsFragment) fragmentList.get(3)).showTabMsgGuide();
                }
                return null;
            }
        };

    }

    private void firstScene() {
        // The server names a first scene. "home" shows the battery prompt, and "video_match" opens
        // MatchActivity without autoStart, unlike the quick-match button. Request errors show
        // nothing.
        String url = ApiUtils.getApiUserInfo("first_scene");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                response -> {
                    try {
                        if (!MySingleton.showErrorCode(MainActivity.this, response)) {
                            if (response.has("first_scene")) {
                                String firstScene = response.getString("first_scene");
                                switch (firstScene) {
                                    case "home":
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            ignoreBatteryOptimization();
                                        }
                                        break;
                                    case "dating":
                                        clickIndexTab("dating");
                                        break;
                                    case "video_match":
                                        startActivity(new Intent(MainActivity.this, MatchActivity.class));
                                        break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> {

                }
        );
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 3, 1.0f));
        MySingleton.getInstance().

                addToRequestQueue(jsonObjectRequest);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Clearing the bundle after super leaves the FragmentManager no saved fragments to
        // restore, so a recreated activity uses the page instances built in initView.
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.clear();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            newUserTaskInfo();
        }
    }


    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent intent) {
        Intent mainIntent = new Intent();
        mainIntent.setClass(context, MainActivity.class);
        // CLEAR_TOP finishes activities above an existing MainActivity, and SINGLE_TOP hands the
        // intent to onNewIntent instead of creating a second instance.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (intent != null) {
            // Copies the given intent's extras, so keys read by onParseIntent, such as "tab" or
            // "identify", reach this activity.
            mainIntent.putExtras(intent);
        }
        context.startActivity(mainIntent);
    }

    @Override
    public void onBackPressed() {
        // A full-screen video view on top is closed first by clicking it, and back goes no
        // further.
        if (checkHasBigVideoView()) return;

        if (getOnBackPressedDispatcher().hasEnabledCallbacks()) {
            super.onBackPressed();
        } else {
            // With no enabled back callbacks the task moves to the background instead of
            // finishing, so the main screen and its pages survive.
            moveTaskToBack(false);
        }
    }

    private boolean checkHasBigVideoView() {
        ViewGroup decorView = getWindow().getDecorView() instanceof ViewGroup ? (ViewGroup) getWindow().getDecorView() : null;
        if (decorView != null) {
            // Only the topmost child of the decor view is checked, and it counts only when its tag
            // is the text "isBigVideoView".
            View view = decorView.getChildAt(decorView.getChildCount() - 1);
            if (view.getTag() != null && view.getTag() instanceof CharSequence && TextUtils.equals("isBigVideoView", (CharSequence) view.getTag())) {
                view.performClick();
                return true;
            }
        }
        return false;
    }

    public void updateMsgUnread() {
        RongCloudHelper.INSTANCE.getTotalUnread(integer -> {
            // A count above 99 shows "99+", so 150 shows "99+". Zero hides the badge and clears
            // the shared unread dot, and any other count shows both; the launcher badge always
            // gets the raw count.
            String str = integer > 99 ? "99+" : String.valueOf(integer);
            binding.msgUnread.setText(str);
            if (integer == 0) {
                binding.msgUnread.setVisibility(View.GONE);
                AVChatManager.INSTANCE.getUnreadDotLiveData().setValue(false);
            } else {
                binding.msgUnread.setVisibility(View.VISIBLE);
                AVChatManager.INSTANCE.getUnreadDotLiveData().setValue(true);
            }

            ShortcutBadger.applyCount(MainActivity.this, integer);
            return null;
        });
    }

    /**
     * 电池优化
     */
    private void ignoreBatteryOptimization() {
        // isIgnoringBatteryOptimizations exists only from API 23, so older systems skip all of
        // this; the request intent names this package through a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            if (powerManager != null) {
                boolean hasIgnored = powerManager.isIgnoringBatteryOptimizations(getPackageName());
                // 判断当前APP是否有加入电池优化的白名单，如果没有，弹出加入电池优化的白名单的设置对话框。
                if (!hasIgnored) {
                    Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Permission results reach the home page only while it is the current page.
        if ((binding.viewPager.getCurrentItem() == 0)) {
            Fragment fragment = fragmentList.get(0);
            if (fragment == null) {
                return;
            }
            if (!(fragment instanceof IndexFragment3)) {
                return;
            }
            ((IndexFragment3) fragment).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        // Request code 1 checks that every permission was granted and then shows the battery
        // prompt; an empty result array counts as all granted.
        switch (requestCode) {
            case 1:
                boolean hasAllGranted = true;
                for (int i1 = 0; i1 < permissions.length; i1++) {
                    if (grantResults[i1] == PackageManager.PERMISSION_DENIED) {
                        hasAllGranted = false;
                        break;
                    }
                }

                if (hasAllGranted) {
                    ignoreBatteryOptimization();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results likewise reach IndexFragment3 only while page 0 is showing.
        if ((binding.viewPager.getCurrentItem() == 0)) {
            Fragment fragment = fragmentList.get(0);
            if (fragment == null) {
                return;
            }
            if (!(fragment instanceof IndexFragment3)) {
                return;
            }
            ((IndexFragment3) fragment).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void reloadMenuConfig() {
        super.reloadMenuConfig();

        // The home fragment reloads its menu and is told whether it is currently the visible page.
        Fragment fragment = fragmentList.get(0);
        if (fragment instanceof IndexFragment3) {
            ((IndexFragment3) fragment).reloadMenuConfig(binding.viewPager.getCurrentItem() == 0);
        }
    }

    /**
     * true while the new-user task panel sits at its base position; hideNewUserTask and
     * showNewUserTask use it to skip repeat animations.
     */
    private boolean isShowNewUserTask = true;
    /**
     * Base translation of the panel, captured on first use. 0 also means not yet captured, so a
     * base of exactly 0 is simply read again on each call.
     */
    private float newUserTaskLayoutTranslationY = 0f;

    public void hideNewUserTask() {
        if (newUserTaskLayoutTranslationY == 0) {
            newUserTaskLayoutTranslationY = binding.newUserTaskLayout.getTranslationY();
        }

        if (binding.newUserTaskLayout.getVisibility() == View.VISIBLE) {
            if (!isShowNewUserTask) {
                return;
            }
            isShowNewUserTask = false;
            // Slides the panel down by 120 dp from its base over 500 ms; a panel that is not
            // visible is not moved and the flag stays unchanged.
            binding.newUserTaskLayout.animate().translationY(newUserTaskLayoutTranslationY + OtherUtils.dpToPx(120)).setDuration(500).start();
        }
    }

    public void showNewUserTask() {
        if (newUserTaskLayoutTranslationY == 0) {
            newUserTaskLayoutTranslationY = binding.newUserTaskLayout.getTranslationY();
        }

        if (binding.newUserTaskLayout.getVisibility() == View.VISIBLE) {
            if (isShowNewUserTask) {
                return;
            }
            isShowNewUserTask = true;
            // Slides the panel back to the captured base over 500 ms; a call while it is already
            // shown returns early.
            binding.newUserTaskLayout.animate().translationY(newUserTaskLayoutTranslationY).setDuration(500).start();
        }
    }

    public void updateMsgGuideView(int height) {

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.msgGuideTop.getLayoutParams();

        if (layoutParams.height != height) {
            // The spacer becomes the given height plus 70 dp, so 200 px becomes 200 plus
            // dpToPx(70).
            layoutParams.height = height + OtherUtils.dpToPx(70);
            binding.msgGuideTop.setLayoutParams(layoutParams);
        }
    }
    private TeenagerDialog teenagerDialog;
    /**
     * 收对缘分数等引导等新用户任务
     */
    private void newUserTaskInfo() {

    }

    private void isTeenagerModel(boolean isGuideNear) {
        if (PreferenceManager.getInstance().getOpenTeenageModel() && PreferenceManager.getInstance().getUserId() != 0) {
            toTeenagerActivity();
        }
    }

    /**
     * Returns true after starting TeenagerActivity and finishing this one, when teenage mode is on
     * and the stored user id is not 0; otherwise it changes nothing.
     */
    private boolean toTeenagerActivity() {
        if (PreferenceManager.getInstance().getOpenTeenageModel() && PreferenceManager.getInstance().getUserId() != 0) {
            startActivity(new Intent(this, TeenagerActivity.class));
            finish();
            return true;
        }
        return false;
    }

    private void guideNearFav() {
        clickIndexTab("index_city");
        handler.postDelayed(() -> {
            if (binding.viewPager.getCurrentItem() == 0) {
                ((IndexFragment3) fragmentList.get(0)).guideNearFav();
            }
        }, 1500);

    }

    public void showNearGuide() {
        // Asks the server whether to show the city guide. Only show_city_guide "1" starts
        // IndexFragment3's guide, and network errors go to MySingleton's error display.
        String url = ApiUtils.getApiUserInfo("show_city_guide");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                response -> {
                    try {
                        if (!MySingleton.showErrorCode(MainActivity.this, response)) {
                            if (response.has("show_city_guide")) {
                                if (TextUtils.equals(response.optString("show_city_guide"), "1")) {
                                    // 同城引导
                                    ((IndexFragment3) fragmentList.get(0)).guideNear();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> MySingleton.showVolleyError(MainActivity.this, error)
        );
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 3, 1.0f));
        MySingleton.getInstance().

                addToRequestQueue(jsonObjectRequest);
    }

    private void showHitOnGirlDialog(boolean isGuideNear, DialogCallBack callBack) {
        // No hit-on dialog is built here, so the chain goes straight on to the callback.
        callBack.dismiss();
    }

    private void popIndex() {
        Log.d("Dialog", "===========>新用户礼包");

        // A successful reply with a first-register popup marked 1 only logs the new-user gift view
        // and ends the chain there. Any other result, including a request error or missing popup
        // data, goes on to the sign-in step.
        Requester.INSTANCE.post("pop/index", "pop/index").start(PopIndexData.class, response -> {
            if (response.getRequestErrorCode() == ErrorCode.NO_ERROR) {
                if (response.getParsedData().getData().getFirstRegister() != null) {
                    if (response.getParsedData().getData().getFirstRegister().isShow() == 1) {
                        UploadActionUtils.INSTANCE.addAction("home:new_user_gift#" + Login.INSTANCE.getUid(), "首页-新用户专享礼包-弹出", "browse");
                    } else {
                        showHitOnGirlDialog(true, this::getSignIn);
                    }
                } else {
                    showHitOnGirlDialog(true, this::getSignIn);
                }
            } else {
                showHitOnGirlDialog(true, this::getSignIn);
            }
            return null;
        });
    }

    private void getSignIn(){
        Log.d("Dialog", "===========>签到");
        // 检测后台配置
        if (SystemSkinHelper.INSTANCE.getSystemSkin() == null) return;
        // Without a cached skin nothing appears. Only entries named check_in_pop count: is_show 1
        // opens the sign-in dialog, anything else the pop-chat check. A list without that entry
        // shows neither, and a null list goes to pop chat.
        List<SystemSkinModel.Pages.Pop> pops = SystemSkinHelper.INSTANCE.getSystemSkin().getPages().getIndex().getPop();
        if (pops != null) {
            for (SystemSkinModel.Pages.Pop pop : pops) {
                if ("check_in_pop".equals(pop.getName())) {
                    if (pop.is_show() == 1) {
                        showSignInDialog();
                    } else {
                        showPopChat();
                    }
                }
            }
        } else {
            showPopChat();
        }
    }
    private void showPopChat(){
        Log.d("Dialog", "===========>速配推荐");
        // 男用户
        if (!iamFemale()) {
            // Runs only for users not marked female, five seconds later through the main handler.
            handler.postDelayed(() -> PopChatHelper.INSTANCE.checkPopChat(MainActivity.this), 5000);
        }
    }

    private void showTeenagerDialog(DialogCallBack callBack) {
        Log.d("Dialog", "===========>青少年");
        if (!PreferenceManager.getInstance().getShowTeenageModelDialog() || PreferenceManager.getInstance().getUserId() == 0) {
            callBack.dismiss();
            return;
        }

        if (teenagerDialog == null) {
            teenagerDialog = new TeenagerDialog(MainActivity.this);
            teenagerDialog.setOnDismissListener(dialog -> {
                callBack.dismiss();
            });
        }

        if (!teenagerDialog.isShowing()) {
            teenagerDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Open dialogs are dismissed so they don't outlive the activity window; the sign-in
        // fragment is dismissed only while it is added.
        if (teenagerDialog != null) {
            teenagerDialog.dismiss();
            teenagerDialog = null;
        }
        if (signInDialog != null && signInDialog.isAdded()) {
            signInDialog.dismiss();
            signInDialog=null;
        }
    }

    public void setNavLiveVisibility(int live_bg_visibility) {
        // binding stays null until onCreate inflates it, so calls made before then are ignored.
        if (binding != null) {
            binding.navLive.setVisibility(live_bg_visibility);
        }
    }

    private void downloadSplashVideo(SystemSkinModel.Pages.Store spread) {
        // Needs a spread entry with a style, an extend string and an icon URL; without any of them
        // nothing is downloaded.
        if (spread == null) return;

        if (spread.getMain().getStyle() == null
                || spread.getMain().getStyle().getExtend() == null
                || TextUtils.isEmpty(spread.getMain().getStyle().getIcon())) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(spread.getMain().getStyle().getExtend());
            String icon_md5 = jsonObject.optString("icon_md5");

            File splash = new File(FileDirs.INSTANCE.getFileDir(), "splash.mp4");
            // Downloads when splash.mp4 is missing, or when extend gives an icon_md5 that differs
            // from the file's MD5. An empty or absent icon_md5 keeps any existing file.
            if (!splash.exists() || (!TextUtils.isEmpty(icon_md5) && !TextUtils.equals(OtherUtils.md5_file(splash), icon_md5))) {
                DownloadManager.INSTANCE.download(spread.getMain().getStyle().getIcon(), FileDirs.INSTANCE.getFileDir(), (downloadStatus, integer, integer2, file) -> {
                    if (downloadStatus == DownloadManager.DownloadStatus.SUCCESS) {
                        if (file != null) {
                            // On success the old video is deleted and the downloaded file is
                            // renamed to splash.mp4 in the same directory.
                            if (splash.exists()) {
                                splash.delete();
                            }
                            file.renameTo(splash);
                        }
                    }
                    return null;
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void refreshPayState() {
        // Pending Google Play purchases are retried on every resume, and each result is handled on
        // the main thread.
        GooglePayHelper.INSTANCE.retryPurchases((code, order, data) -> {
            AppExecutors.INSTANCE.mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    // Code 0 is a recovered purchase: it is logged, stored with flag true and then
                    // reported to the server. Code 1 only logs the payment flow, and any other
                    // code logs a failure when data is present.
                    if (code == 0) {
                        OtherUtils.logEventToFirebase(order.getPurchaseId(), "", "");
                        PreferenceManager.getInstance().setGoldTokenData(order, true);
                        notifyGold(order.getPurchaseId(), order.getPurchaseToken(), order);
                        CrashStatusLogHelper.INSTANCE.writerLog("主动刷新成功 " + order.getPurchaseId() + " " + order.getOrderId() + "\n" + data, 0);
                    } else if (code == 1) {
                        CrashStatusLogHelper.INSTANCE.writerLog("支付流程： \n" + data, 0);
                    } else if (data != null && !data.isEmpty()) {
                        CrashStatusLogHelper.INSTANCE.writerLog("主动刷新失败 " + data, 0);
                    }
                }
            });
            return null;
        });
    }

    final void notifyGold(String id, String purchaseToken, Order order) {
        // Reports the purchase with created_in "active_query". Only a NO_ERROR reply records the
        // AppsFlyer event and stores the order again with flag false; on any other reply the
        // stored flag stays true.
        Requester.INSTANCE.post("pay/google-notify", "Application")
                .addParam("purchaseId", id)
                .addParam("purchase_token", purchaseToken)
                .addParam("order_id", order.getOrderId())
                .addParam("created_in", "active_query")
                .start(baseParsedDataResponse -> {
                    if (baseParsedDataResponse.getRequestErrorCode() == ErrorCode.NO_ERROR) {
                        // The product id passed to AppsFlyer is the text after the first
                        // underscore, so "coin_100" gives "100"; without an underscore indexOf
                        // returns -1 and the whole id is kept.
                        AppsFlyerUtils.INSTANCE.addPayEvent(order.getPurchaseId().substring(order.getPurchaseId().indexOf("_") + 1), order.getOrderId());
                        CrashStatusLogHelper.INSTANCE.writerLog("金币更新成功 MainActivity active_query", 0);
                        PreferenceManager.getInstance().setGoldTokenData(order, false);
                    }
                    return null;
                });
    }
}
