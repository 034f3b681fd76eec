/*
 * Shows one user's profile page. The uid comes from the launching Intent; a POST requests a long
 * list of profile fields, and the parsed User is bound into the header banner, name, badges,
 * room-status strip, gift grid and action buttons, after which a second request fetches the live
 * online status. A touch hook stretches the header banner when it is pulled down at the top of the
 * scroll, and a scroll listener fades in a white action bar with the collapsed title. All buttons
 * share one click listener that switches on view id; follow, blacklist, invite and accost actions
 * send Volley requests that update the shared `user` object and the buttons. Whether the uid is
 * the signed-in user's own decides which controls appear and which image fills the banner.
 */
package com.pelvonor.chat.modules.homepage;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bytedance.labcv.effectsdk.library.LogUtils;
import com.jiandanlangman.requester.ErrorCode;
import com.jiandanlangman.requester.Requester;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.base.BaseActivity;
import com.pelvonor.chat.config.preference.ImageRes;
import com.pelvonor.chat.customview.GenderAgeView;
import com.pelvonor.chat.customview.GradientTranslateAnimationView;
import com.pelvonor.chat.customview.PopLockAccountView;
import com.pelvonor.chat.customview.PopStopLiveView;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.http.NormalPostRequest;
import com.pelvonor.chat.im.ui.chat.ChatActivity;
import com.pelvonor.chat.model.Tag;
import com.pelvonor.chat.modules.dynamic.DynamicActivity;
import com.pelvonor.chat.modules.dynamic.DynamicAddActivity;
import com.pelvonor.chat.modules.homepage.adapter.GiftLogListAdapter;
import com.pelvonor.chat.modules.index.LocalImageHolderView;
import com.pelvonor.chat.modules.me.editprofile.EditProfileActivity;
import com.pelvonor.chat.modules.speeddating.widgets.OnlineStateView;
import com.pelvonor.chat.modules.speeddating.widgets.RemotePreviewPlayer;
import com.pelvonor.chat.modules.widgets.CircularWaveView;
import com.pelvonor.chat.modules.widgets.hiton.SayHelloDialog;
import com.pelvonor.chat.refactor.constants.CreateInType;
import com.pelvonor.chat.refactor.model.User;
import com.pelvonor.chat.refactor.module.avchat.AVChatManager;
import com.pelvonor.chat.refactor.module.avchat.widget.AVChatCallMenuDialog;
import com.pelvonor.chat.refactor.module.live.LiveActivity;
import com.pelvonor.chat.refactor.module.live.LiveRoomManager;
import com.pelvonor.chat.refactor.pub.H5;
import com.pelvonor.chat.refactor.pub.PopLoading;
import com.pelvonor.chat.refactor.pub.SystemSkinHelper;
import com.pelvonor.chat.refactor.util.ImageLoader;
import com.pelvonor.chat.refactor.util.OtherUtil;
import com.pelvonor.chat.refactor.util.PressEffectUtil;
import com.pelvonor.chat.refactor.util.ScreenUtil;
import com.pelvonor.chat.refactor.util.ToastUtils;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.refactor.util.UploadActionUtils;
import com.pelvonor.chat.refactor.widget.BSheetDialog;
import com.pelvonor.chat.refactor.widget.itemDecoration.GridSpacingItemDecoration;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.FontsUtil;
import com.pelvonor.chat.utils.OtherUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomepageActivity extends BaseActivity {
    /**
     * Request codes for activities started from this page; onActivityResult matches on them to
     * decide whether to reload the profile or save labels.
     */
    private final static int TO_EDIT_INFO_ACTIVITY_REQUEST_CODE = 16;
    private final static int TO_PHOTOS_OR_VIDEOS_ACTIVITY_REQUEST_CODE = 18;
    private final static int TO_SKILL_GAME_ACTIVITY_REQUEST_CODE = 19;
    private final static int TO_EDIT_LABEL = 20;

    /**
     * Y of the previous touch event, so each ACTION_MOVE can compute how far the finger travelled
     * since the last event.
     */
    private float prevY;
    /**
     * Header banner whose height is stretched by pulling down and animated back to baseHeight on
     * release.
     */
    private ConvenientBanner<String> bgView;
    private View contentLayout;
    private GradientTranslateAnimationView roomStatusLayout;
    /**
     * Overlay shown while the spring-back animation runs, so touches cannot start a new stretch
     * mid-animation.
     */
    private View disableTouchMaskView;
    private NestedScrollView scrollView;
    /**
     * Resting banner height, set by setLayoutParams as screen width × 480 / 360; a pull-stretch is
     * clamped between this and 1.4 times it.
     */
    private int baseHeight;
    /**
     * Paging touch slop read in onCreate; dispatchTouchEvent compares the move position against it
     * before stretching.
     */
    private int scaledPagingTouchSlop;
    /**
     * Count of qualifying move events since the last ACTION_DOWN; the first four only increment
     * it, so stretching starts on the fifth.
     */
    private int pullCount;
    /**
     * Becomes true after the first successful profile load; onResume only re-checks follow state
     * once this is set, because `user` is needed there.
     */
    private boolean isLoaded;
    private String uid;
    /**
     * Dating preview URL, first taken from the Intent and then replaced by the server value in
     * bindData; it is passed to the chat screens and the preview player.
     */
    private String datingPlayUrl;
    private TextView nicknameView, tvCountryFlag;
    private ImageView backButton;
    private ImageView moreButton;
    private ImageView editButton;
    private TextView nickNameTitle;
    private ImageView vipTitle, ivAvatarBg , rivAvatar , ivAccostIcon;
    private OnlineStateView onlineStateView;
    private ImageView favButton;
    /**
     * Origin of the visit taken from the Intent extras "created_in" and "created_in_id"; the
     * report item in showMoreMenu adds them to the feedback query when createIn is non-empty.
     */
    private String createIn;
    private String createInId;
    /**
     * True when the uid equals the signed-in user id; computed in parseIntent and read by almost
     * every binding and click decision.
     */
    private boolean isMyHomepage;
    private View.OnClickListener onClickListener;
    private View titleLine;
    private View actionBarLayout;
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    /**
     * Scroll progress from 0 to 1 across slidingDistance, driving the action bar colour, icon set
     * and title visibility.
     */
    private float alpha;
    /**
     * Pixels the page must scroll before the nickname passes under the action bar; measured after
     * layout by getSlidingDistance.
     */
    private float slidingDistance;
    private Typeface typeface;
    private LinearLayout llRoomState;
    private ImageView ivRoomState;
    private TextView roomState,textAccost;
    private View vBottomMontmorilloniteLayer;
    private RemotePreviewPlayer previewLayout;
    private ConstraintLayout videoChatButton, hitOn;
    private CircularWaveView circularWaveView;
    /**
     * Call menu built once on the first startAVCall and reused on later taps and after a failed
     * voice call.
     */
    private AVChatCallMenuDialog menuDialog;
    /**
     * Starts the page with an int "uid" extra; parseIntent reads the int form first and falls back
     * to a String extra.
     */
    public static void toHomepage(Context context, int uid) {
        context.startActivity(new Intent(context, HomepageActivity.class).putExtra("uid", uid));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs so the base activity sees that this page handles its own
        // status bar.
        custom_status_bar = false;
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        typeface = FontsUtil.INSTANCE.getDDINExpBold();
        // Slop threshold, in pixels, that a move must reach before the pull-to-stretch logic
        // counts it.
        scaledPagingTouchSlop = ViewConfiguration.get(this).getScaledPagingTouchSlop();
        if (mainView != null){
            // The page draws under the status bar; topLine in initView is sized to the status bar
            // height to keep the header content clear of it.
            mainView.setFitsSystemWindows(false);
        }
        setWindowAttributes();

        // 修改状态栏图标颜色
        updateStatusBarIconStyle(false);

        setContentView(R.layout.activity_homepage_2);

        // Must run before initView, which passes the onClickListener field to the buttons; in the
        // reverse order they would receive null.
        initOnClickListener();

        initView();
        // Runs after initView because it touches previewLayout and favButton, and it sets
        // isMyHomepage, which the button choice below depends on.
        parseIntent(getIntent());

        // Own page shows the edit button; anyone else's shows the more-menu button.
        if (isMyHomepage()) {
            moreButton.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);

        } else {
            moreButton.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.GONE);
        }
        setSwipeBackEnable(false);
    }


    /**
     * Left empty so status bar colour calls from the base class leave the transparent, drawn-under
     * status bar alone.
     */
    @Override
    public void setStatusBarColor(int color) {
    }


    @Override
    public void hideStatusBar() {

    }

    /**
     * A new Intent delivered to a running instance replaces the uid and extras and reloads the
     * whole profile.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The online-state wave animation is restarted only when that view is showing.
        if (onlineStateView.getVisibility() == View.VISIBLE) {
            onlineStateView.startWaveViewAnimation();
        }

        // On returning to someone else's page after the first load, only is_fav is re-queried so
        // the follow button matches the current state.
        if (isLoaded && !isMyHomepage()) {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(ApiUtils.getApiUserInfo("is_fav&type=homepage&uid=" + uid), null, response -> {
                if (!MySingleton.showErrorCode(HomepageActivity.this, response)) {
                    User tmp = JSON.parseObject(response.toString(), User.class);
                    // Only is_fav is copied from the response into `user`; the rest of the freshly
                    // parsed object is discarded.
                    if (favButton != null){
                        user.setIs_fav(tmp.getIs_fav());
                        if (user.getIs_fav() == 0) {
                            favButton.setVisibility(View.VISIBLE);
                            favButton.setImageResource(R.drawable.icon_follow);
                        } else {
                            favButton.setVisibility(View.GONE);
                        }
                    }
                }
            }, error -> MySingleton.showVolleyError(HomepageActivity.this, error));
            // Volley policy of 5000 ms timeout, 3 retries and backoff multiplier 1, so each retry
            // keeps the same 5-second timeout; the other requests here use the same policy.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1));
            MySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Edit-info returns always reload; photo returns reload only on the own page; skill
        // returns reload only on the own page with RESULT_OK; label returns save the chosen
        // labels.
        switch (requestCode) {
            case TO_EDIT_INFO_ACTIVITY_REQUEST_CODE:
                getDataFromServer();
                break;
            case TO_PHOTOS_OR_VIDEOS_ACTIVITY_REQUEST_CODE:
                if (isMyHomepage()) {
                    getDataFromServer();
                }
                break;
            case TO_SKILL_GAME_ACTIVITY_REQUEST_CODE:
                if (isMyHomepage() && resultCode == Activity.RESULT_OK) {
                    getDataFromServer();
                }
                break;
            case TO_EDIT_LABEL:
                if (isMyHomepage()) {
                    // A missing data Intent or a wrong extra type throws inside this try and is
                    // caught, leaving the labels unchanged.
                    try {
                        ArrayList<Tag> selectLabel = (ArrayList<Tag>) data.getSerializableExtra("label");
                        saveLabelData(selectLabel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Joins the tag names with commas, with none after the last: tags A, B, C give "A,B,C". A null
     * or empty list sends an empty value.
     */
    private void saveLabelData(ArrayList<Tag> selectLabel) {
        String value = "";
        if (selectLabel != null && !selectLabel.isEmpty()) {
            StringBuilder tag = new StringBuilder();
            for (int i = 0; i < selectLabel.size(); i++) {
                tag.append(selectLabel.get(i).getName()).append( i + 1 == selectLabel.size() ? "" : ",");
            }
            value = tag.toString();
        }

        userSet("tag", value);
    }

    /**
     * Posts one key/value pair to "user/set", tagged with this class's simple name; only on
     * ErrorCode.NO_ERROR is the whole profile reloaded to show the saved value.
     */
    private void userSet(String key, String value) {
        Requester.INSTANCE.post("user/set", HomepageActivity.class.getSimpleName())
            .addParam("key", key)
            .addParam("value", value)
            .start(baseParsedDataResponse -> {
                    if (baseParsedDataResponse.getRequestErrorCode() == ErrorCode.NO_ERROR){
                        getDataFromServer();
                    }
                    return null;
            });
    }

    /**
     * Watches every touch before the children get it to drive the banner stretch, then always
     * passes the event on, so scrolling and clicks keep working.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture resets the move counter and the reference Y.
                pullCount = 0;
                prevY = ev.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // On release or cancel, a stretched banner animates back to baseHeight over 200 ms
                // with deceleration; the mask blocks touches until the animated value reaches
                // baseHeight.
                if (bgView.getLayoutParams().height != baseHeight) {
                    disableTouchMaskView.setVisibility(View.VISIBLE);
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(bgView.getLayoutParams().height, baseHeight);
                    valueAnimator.setDuration(200);
                    valueAnimator.setInterpolator(new DecelerateInterpolator());
                    valueAnimator.addUpdateListener(animate -> {
                        int value = (int) valueAnimator.getAnimatedValue();
                        setAnimatorViewsViewHeight(value);
                        if (value == baseHeight) {
                            disableTouchMaskView.setVisibility(View.GONE);
                        }
                    });
                    valueAnimator.start();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX(), moveY = ev.getY();
                // Stretching only applies while the scroll view is at its top and the event's y
                // coordinate is at least its x coordinate and at least the paging slop.
                if (scrollView.getScrollY() == 0 && Math.abs(moveY) >= Math.abs(moveX) && Math.abs(moveY) >= scaledPagingTouchSlop) {
                    // The first four qualifying moves of a gesture are skipped, so a short tap or
                    // jitter does not resize the banner.
                    if (pullCount < 4) {
                        pullCount++;
                    } else {
                        // The drag delta is damped to 40%: with baseHeight 1440 and the finger 50
                        // px lower than the last event, the height becomes 1440 + 20 = 1460; it is
                        // clamped to 1440..2016, so dragging up cannot shrink it below the base.
                        int layoutParamsHeight = (int) (bgView.getLayoutParams().height + (ev.getY() - prevY) * 0.4f);
                        if (layoutParamsHeight > baseHeight * 1.4) {
                            layoutParamsHeight = (int) (baseHeight * 1.4);
                        } else if (layoutParamsHeight < baseHeight) {
                            layoutParamsHeight = baseHeight;
                        }

                        setAnimatorViewsViewHeight(layoutParamsHeight);
                    }
                }

                // Updated on every move, even unqualifying ones, so the next delta is measured
                // from the last event and not from the gesture start.
                prevY = ev.getY();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Applies a banner height and scales its ViewPager by height / baseHeight, so at 1728 over
     * 1440 the image is drawn 1.2 times larger; contentLayout gets the same height so the content
     * below moves with the banner.
     */
    private void setAnimatorViewsViewHeight(int layoutParamsHeight) {
        ConstraintLayout.LayoutParams bannerLayoutParams = (ConstraintLayout.LayoutParams) bgView.getLayoutParams();
        bannerLayoutParams.height = layoutParamsHeight;
        bgView.setLayoutParams(bannerLayoutParams);
        float scale = (float) layoutParamsHeight / baseHeight;
        bgView.getViewPager().setScaleX(scale);
        bgView.getViewPager().setScaleY(scale);

        ConstraintLayout.LayoutParams contentLayoutLayoutParams = (ConstraintLayout.LayoutParams) contentLayout.getLayoutParams();
        contentLayoutLayoutParams.height = bannerLayoutParams.height;
        contentLayout.setLayoutParams(contentLayoutLayoutParams);
    }

    /**
     * On API 23 and above, adds SYSTEM_UI_FLAG_LIGHT_STATUS_BAR for dark icons or leaves it out
     * for light ones; both forms keep LAYOUT_FULLSCREEN and LAYOUT_STABLE so the layout still
     * draws under the status bar.
     */
    private void updateStatusBarIconStyle(boolean isDark) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (isDark) {
                // 深色图标
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                // 浅色图标（默认）
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
        // Android 6.0之前不支持状态栏图标颜色改变
    }

    /**
     * Builds one listener shared by every clickable view and dispatches on view id; a view only
     * reaches it if initView or bindData registered it.
     */
    private void initOnClickListener() {
        onClickListener = v -> {
            switch (v.getId()) {
                case R.id.moreButton:
                    showMoreMenu();
                    break;
                case R.id.editButton:
                    Intent intent = new Intent(this, EditProfileActivity.class);
                    startActivityForResult(intent, TO_EDIT_INFO_ACTIVITY_REQUEST_CODE);
                    break;
                case R.id.favButton:
                    // Only follows; once followed the button is hidden, so unfollowing goes
                    // through other paths.
                    if (user.getIs_fav() == 0) fav();
                    break;
                case R.id.hitOn:  // 搭讪/私信按钮
                    // Rapid repeat taps are dropped so one tap cannot open two chats or send two
                    // greetings.
                    if (OtherUtils.isFastDoubleClick()) return;
                    // When the signed-in user's gender is 1, the greeting text is fetched from the
                    // server and sent without a dialog; other users pick the text in
                    // SayHelloDialog. Either way a user already greeted goes straight to chat.
                    if (PreferenceManager.getInstance().getUserGender() == 1) {
                        if(user != null){
                            // 判断是否可以搭讪
                            if ("0".equals(user.getIs_accost()) && PreferenceManager.getInstance().getCanSayHello(user.getUid())) {
                                // 获取打招呼内容并发送
                                getAccostContentThenSend();
                            } else {
                                // 不能搭讪，直接跳转到聊天
                                ChatActivity.toChatWithDatingUrl(this,
                                        String.valueOf(user.getUid()),
                                        user.getNickname(),
                                        user.getAvatar(),
                                        datingPlayUrl);
                            }
                        }
                    } else {
                        // Greeting is offered only while the server reports is_accost "0" and the
                        // local preference still allows greeting this uid.
                        if ("0".equals(user.getIs_accost()) && PreferenceManager.getInstance().getCanSayHello(user.getUid())) {
                            // 显示打招呼弹窗
                            SayHelloDialog.Companion.show(getSupportFragmentManager(), (content, callbackPath) -> {
                                // 发送打招呼消息
                                ChatActivity.toChatWithHelloAndDatingUrl(this,
                                        String.valueOf(user.getUid()),
                                        user.getNickname(),
                                        user.getAvatar(),
                                        content,
                                        callbackPath,
                                        null,
                                        datingPlayUrl);

                                // 标记已打招呼
                                PreferenceManager.getInstance().setCanSayHello(false, user.getUid());

                                // 更新UI
                                ivAccostIcon.setImageResource(R.drawable.icon_hompage_chat);
                                // After sending, the button switches to the message icon and label
                                // so it reflects that the greeting is done.
                                textAccost.setText(TranslateResource.INSTANCE.getStringResources(R.string.news_msg));
                                return null;
                            });
                        } else {
                            // 不能打招呼，直接跳转到聊天
                            ChatActivity.toChatWithDatingUrl(this,
                                    String.valueOf(user.getUid()),
                                    user.getNickname(),
                                    user.getAvatar(),
                                    datingPlayUrl);
                        }
                    }
                    break;
                case R.id.faction:
                    doSendFactionInvite();
                    break;
                case R.id.userId:
                    // Tapping the id opens a one-item sheet that copies the uid string to the
                    // clipboard and confirms with a toast.
                    BSheetDialog.Builder builder = new BSheetDialog.Builder(this);
                    builder.addItem(1, getString(R.string.text_copy_id)).setOnItemClickListener(new Function1<Integer, Unit>() {
                        @Override
                        public Unit invoke(Integer integer) {
                            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            clipboardManager.setPrimaryClip(ClipData.newPlainText("liaokeUid", uid));
                            ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.copy_success));
                            return null;
                        }
                    });
                    BSheetDialog bSheetDialog = builder.build();
                    bSheetDialog.show();
                    break;
                case R.id.videoChatButton:
                    videoChatCall();
                    break;
                // Not live and in_room "0": a user in dating gets a video call, otherwise toRoom
                // opens the profile owner's own room. Live or in any room: toRoom opens the room
                // id in in_room.
                case R.id.ll_roomState:

                    if (!TextUtils.equals("1", user.getIs_in_live()) && "0".equals(user.getIn_room())){
                        if (TextUtils.equals("1", user.getIs_in_dating())){
                            videoChatCall();
                        }else {
                            toRoom(uid);
                        }
                    }else {
                        toRoom(user.getIn_room());
                    }
                    break;
                // The uid is parsed as an Integer for the dynamics screen; the nickname is added
                // only for other users, and a non-numeric uid throws and is caught, so nothing
                // opens.
                case R.id.allDynamicButton:
                case R.id.dynamicTitle:
                    try {
                        Intent allDynamicIntent = new Intent(this, DynamicActivity.class);
                        allDynamicIntent.putExtra("uid", Integer.valueOf(uid));
                        if (Integer.valueOf(uid) != PreferenceManager.getInstance().getUserId()){
                            allDynamicIntent.putExtra("nickname", user.getNickname());
                        }
                        startActivity(allDynamicIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case R.id.v_dynamic:
                    startActivity(new Intent(this , DynamicAddActivity.class));
                    break;
                case R.id.giftListTitle:
                    GiftListActivity.Companion.toGiftList(this , uid);
                    break;
            }
        };
    }


    /**
     * The parameter shadows the uid field; it is the room id chosen by the caller. An ongoing
     * audio or video chat, or the signed-in user broadcasting, blocks the jump with a toast.
     */
    private void toRoom(String uid){

        LogUtils.e("=======uid======" + uid);

        if (!AVChatManager.INSTANCE.isIdle()) {
            ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(AVChatManager.INSTANCE.isAudioChat() ? "on_voice_chat_now" : "on_vedio_chat_now"));
            return;
        }

        if (LiveRoomManager.INSTANCE.isLiving(String.valueOf(PreferenceManager.getInstance().getUserId()))) {
            ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources("on_live_now"));
            return;
        }

        // When on the own page and the user is in their own room, or the target room is already
        // joined, the page finishes instead of opening the room again.
        if (isMyHomepage() && String.valueOf(user.getUid()).equals(user.getIn_room())) {
            finish();
        } else if (uid != null && !uid.isEmpty()) {
            if (LiveRoomManager.INSTANCE.inRoom(uid)) {
                finish();
            } else {
                // Any current room is left before LiveActivity opens the target, so only one room
                // service stays active.
                if (LiveRoomManager.INSTANCE.getLiveRoomService() != null) {
                    LiveRoomManager.INSTANCE.getLiveRoomService().exitRoom();
                }
                LiveActivity.Companion.watchLive(this, uid);
            }
        }
    }


    /**
     * Stops the accost icon's animation, then shows the message icon and text when is_accost is
     * "1" and the greeting icon and text otherwise.
     */
    private void setSayHelloShow(){
        ivAccostIcon.clearAnimation();
        if ("1".equals(user.getIs_accost())){
            ivAccostIcon.setImageResource(R.drawable.icon_hompage_chat);
            textAccost.setText(TranslateResource.INSTANCE.getStringResources(R.string.news_msg));
        }else {
            ivAccostIcon.setImageResource(R.drawable.icon_accost_chat2);
            textAccost.setText(TranslateResource.INSTANCE.getStringResources(R.string.say_hello));
        }
    }

    private void videoChatCall(){

        startAVCall();
    }

    /**
     * Finds the views, wires listeners, sets up the animated room-status gradient and wave view,
     * and installs the scroll listener for the collapsing action bar.
     */
    private void initView() {
        View topLine = findViewById(R.id.topLine);
        ConstraintLayout.LayoutParams topLineLayoutParams = (ConstraintLayout.LayoutParams) topLine.getLayoutParams();
        // topLine takes the status bar height so the header sits below it, because the window
        // draws under the status bar.
        topLineLayoutParams.height = OtherUtils.getStatusBarHeight(this);
        topLine.setLayoutParams(topLineLayoutParams);

        disableTouchMaskView = findViewById(R.id.disableTouchMask);

        scrollView = findViewById(R.id.scrollView);
        backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(v -> onBackPressed());
        moreButton = findViewById(R.id.moreButton);
        moreButton.setOnClickListener(onClickListener);
        editButton = findViewById(R.id.editButton);
        editButton.setOnClickListener(onClickListener);
        titleLine = findViewById(R.id.titleLine);
        actionBarLayout = findViewById(R.id.actionBarLayout);

        bgView = findViewById(R.id.bg);
        bgView.setOnClickListener(onClickListener);
        contentLayout = findViewById(R.id.contentLayout);
        vBottomMontmorilloniteLayer = findViewById(R.id.vBottomMontmorilloniteLayer);
        roomStatusLayout = findViewById(R.id.roomStatusLayout);
        // Room-status background is a three-colour gradient animated over 3600 ms with square
        // corners, faded along the vertical axis.
        roomStatusLayout.setColors(new int[]{0x802CD1F5, 0x80B55AFF, 0x80FF52B1});
        roomStatusLayout.setRadius(0);
        roomStatusLayout.setDuration(3600);
        roomStatusLayout.setFading(GradientTranslateAnimationView.Orientation.VERTICAL, new float[]{1, 0}, new float[]{0, 1});
        llRoomState = findViewById(R.id.ll_roomState);
        ivRoomState = findViewById(R.id.iv_roomState);
        roomState = findViewById(R.id.roomState);
        llRoomState.setOnClickListener(onClickListener);
        findViewById(R.id.allDynamicButton).setOnClickListener(onClickListener);
        findViewById(R.id.dynamicTitle).setOnClickListener(onClickListener);
        findViewById(R.id.v_dynamic).setOnClickListener(onClickListener);

        nicknameView = findViewById(R.id.nickname);

        ivAccostIcon = findViewById(R.id.iv_accost_icon);

        hitOn = findViewById(R.id.hitOn);
        hitOn.setOnClickListener(onClickListener);
        favButton = findViewById(R.id.favButton);
        favButton.setOnClickListener(onClickListener);

        nickNameTitle = findViewById(R.id.tvTitleNickName);
        vipTitle = findViewById(R.id.titleVipLevel);
        onlineStateView = findViewById(R.id.onlineStatusLayout);
        previewLayout = findViewById(R.id.previewLayout);
        videoChatButton = findViewById(R.id.videoChatButton);
        // Sizes the banner and sets baseHeight here, before any touch can reach
        // dispatchTouchEvent.
        setLayoutParams();

        rivAvatar = findViewById(R.id.rivAvatar);
        ivAvatarBg = findViewById(R.id.ivAvatarBg);
        textAccost = findViewById(R.id.text_accost);
        // alpha is scrollY clamped to slidingDistance divided by it: with a distance of 300 px, a
        // scroll of 150 gives 0.5 and anything from 300 on gives 1.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY > slidingDistance) {
                scrollY = (int) slidingDistance;
            }
            alpha = (float) scrollY / slidingDistance;
            // The collapsed title and VIP badge appear only at full collapse, when alpha is
            // exactly 1.
            if (alpha == 1) {
                nickNameTitle.setVisibility(View.VISIBLE);
                vipTitle.setVisibility(View.VISIBLE);
            } else {
                nickNameTitle.setVisibility(View.GONE);
                vipTitle.setVisibility(View.GONE);
            }
            // The divider goes from fully transparent to a faint black and the bar from
            // transparent white to opaque white as alpha goes from 0 to 1.
            titleLine.setBackgroundColor((Integer) argbEvaluator.evaluate(alpha, 0x00000000, 0x0F000000));
            actionBarLayout.setBackgroundColor((Integer) argbEvaluator.evaluate(alpha, 0x00FFFFFF, 0xFFFFFFFF));
            // Past halfway the bar is mostly white, so the back, more and edit icons and the
            // status bar icons switch to dark versions to stay visible.
            if (alpha > 0.5f) {
                backButton.setImageResource(R.drawable.icon_back_hei);
                moreButton.setImageResource(R.drawable.icon_gengduo);
                editButton.setColorFilter(Color.parseColor("#666666"));

                // 修改状态栏图标为深色
                updateStatusBarIconStyle(true);

            } else {
                backButton.setImageResource(R.drawable.icon_back_bai);
                moreButton.setImageResource(R.drawable.icon_gengduo_white);
                editButton.setColorFilter(Color.parseColor("#ffffff"));

                // 修改状态栏图标为浅色（默认）
                updateStatusBarIconStyle(false);
            }
        });

        PressEffectUtil.INSTANCE.addPressEffect(hitOn, videoChatButton);

        circularWaveView = findViewById(R.id.waveView);
        circularWaveView.setDuration(3000);
        circularWaveView.setCircleCount(3);
        circularWaveView.setCircleColor(ResourcesCompat.getColor(getResources(),R.color.status_color_purple, null));
        // The wave stays off until getUserStatus reports status 3 and starts it.
        circularWaveView.stopAnimation();
    }

    /**
     * Posted so it runs after layout, when getBottom returns real positions; the result is how far
     * the nickname's bottom lies below the action bar's bottom.
     */
    private void getSlidingDistance() {
        actionBarLayout.post(() -> slidingDistance = nicknameView.getBottom() - actionBarLayout.getBottom());
    }

    /**
     * Reads the uid as an int extra first and uses the String extra only when the int is missing
     * or 0, so callers may pass either type.
     */
    private void parseIntent(Intent intent) {
        int intUid = 0;
        try {
            intUid = intent.getIntExtra("uid", 0);
        } catch (Exception ignored) {

        }
        if (intUid != 0) {
            uid = String.valueOf(intUid);
        } else {
            uid = intent.getStringExtra("uid");
        }
        createIn = intent.getStringExtra("created_in");
        createInId = intent.getStringExtra("created_in_id");

        datingPlayUrl = intent.getStringExtra("dating_play_url");
        String datingCover = intent.getStringExtra("dating_cover");

        // A dating URL in the Intent starts the remote preview before the profile has loaded.
        if (!TextUtils.isEmpty(datingPlayUrl)){
            previewLayout.startRemotePreviewByUrl(datingPlayUrl, uid);
        }

        // isMyHomepage still holds the value from before this Intent (false on first launch),
        // because it is recomputed only further down.
        if (!TextUtils.isEmpty(datingCover) && !isMyHomepage){
            loadBg(datingCover);
        }

        // A missing uid shows a parameter-error toast and closes the page before any request is
        // sent.
        if (uid == null || uid.isEmpty()) {
            ToastUtils.INSTANCE.showToast(getString(R.string.parameter_error));
            onBackPressed();
            return;
        }

        // Compared as strings against the stored user id; every own-page branch depends on this
        // flag.
        isMyHomepage = uid.equals(String.valueOf(PreferenceManager.getInstance().getUserId()));
        if (isMyHomepage) {
            favButton.setVisibility(View.GONE);
        }


        getDataFromServer();
    }

    /**
     * Shows the loading overlay and posts the field list. On success it sets isLoaded, parses
     * `user`, binds it and fetches the online status; an error code, an exception thrown while
     * parsing or binding, or a network error all hide the overlay and finish the page.
     */
    public void getDataFromServer() {
        PopLoading.INSTANCE.setText(getString(R.string.data_loading)).show(HomepageActivity.this);
        Map<String, String> params = new HashMap<>();
        // The same pipe-separated field list is sent as the "infos" form field and built into the
        // URL; both copies have to be edited together when a field is added.
        params.put("infos", "dating_cover|room_id|in_room|vip_data|background|uid|is_black|nickname|country_number|job|gender|avatar|sign|introduction|wealth_level|live_level|last_online_at|last_online_at_text|age|province|city|constellation|is_fav|is_auth|state|state_at|can_lock|can_stop_live|remark_name|send_gift_log_count|send_gift_log_list|gift_log_list|gift_log_count|tag_list|display_contact|avatar_list_v2|avatar_status |detail_height|detail_weight|detail_love|detail_mate|detail_mate_require|detail_sex |room_type|room_cover|room_enter_cover|in_room_text|fav_count|follow_count|inviter_number|is_police|distance_text|is_online |dynamic_count|dynamic_list|club_pick|pk_level_icon|pk_level_name|pk_level_star |is_in_live|is_in_dating|is_video_verification|live_grade_score|chat_grade_score|skill_list|game_list|chat_accost_state|is_accost_city|inviter_stat_config|voice_sign |video_chat_jia_text|voice_chat_jia_text|video_chat_ji_text|video_chat_free_times|year_income|is_accost|dating_play_url");
        String url = ApiUtils.getApiUserInfoPost("dating_cover|room_id|in_room|vip_data|background|uid|is_black|nickname|country_number|job|gender|avatar|sign|introduction|wealth_level|live_level|last_online_at|last_online_at_text|age|province|city|constellation|is_fav|is_auth|state|state_at|can_lock|can_stop_live|remark_name|send_gift_log_count|send_gift_log_list|gift_log_list|gift_log_count|tag_list|display_contact|avatar_list_v2|avatar_status |detail_height|detail_weight|detail_love|detail_mate|detail_mate_require|detail_sex |room_type|room_cover|room_enter_cover|in_room_text|fav_count|follow_count|inviter_number|is_police|distance_text|is_online |dynamic_count|dynamic_list|club_pick|pk_level_icon|pk_level_name|pk_level_star |is_in_live|is_in_dating|is_video_verification|live_grade_score|chat_grade_score|skill_list|game_list|chat_accost_state|is_accost_city|inviter_stat_config|voice_sign |video_chat_jia_text|voice_chat_jia_text|video_chat_ji_text|video_chat_free_times|year_income|is_accost|dating_play_url")
                + "&type=homepage" + "&uid=" + uid + "&created_in=homepage";
        NormalPostRequest normalPostRequest = new NormalPostRequest(url, response -> {
            try {
                if (!MySingleton.showErrorCode(HomepageActivity.this, response)) {
                    isLoaded = true;
                    user = JSON.parseObject(response.toString(), User.class);
                    bindData(user);
                    PopLoading.INSTANCE.hide();

                    // Runs after bindData because its status result changes the avatar, wave and
                    // preview that bindData has just set up.
                    getUserStatus();

                } else {
                    PopLoading.INSTANCE.hide();
                    finish();
                }
            } catch (Exception e){
                e.printStackTrace();
                PopLoading.INSTANCE.hide();
                finish();
            }
        }, error -> {
            MySingleton.showVolleyError(HomepageActivity.this, error);
            PopLoading.INSTANCE.hide();
            finish();
        }, params);

        normalPostRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1));
        MySingleton.getInstance().addToRequestQueue(normalPostRequest);
    }

    /**
     * Fills the page from a freshly parsed User; it can run more than once, after edits and label
     * saves, so the steps that add to views are guarded.
     */
    private void bindData(User user) {

        // A non-empty remark name takes the place of the nickname in both the header and the
        // collapsed title.
        if (user.getRemark_name() != null && !user.getRemark_name().isEmpty()) {
            nicknameView.setText(user.getRemark_name());
            nickNameTitle.setText(user.getRemark_name());
        } else {
            nicknameView.setText(user.getNickname());
            nickNameTitle.setText(user.getNickname());
        }
        ImageLoader.INSTANCE.displayImage(HomepageActivity.this, user.getAvatar() 
                ,rivAvatar , 168 ,168);
        // 获取滑动距离
        getSlidingDistance();

        TextView userIdView = findViewById(R.id.userId);
        userIdView.setText(getString(R.string.id_label) + String.valueOf(user.getUid()));
        userIdView.setOnClickListener(onClickListener);

        GenderAgeView genderAgeView = findViewById(R.id.genderAgeView);
        genderAgeView.setGenderAge(user.getGender() + "", user.getAge() + "", 1);
        ImageView levelView = findViewById(R.id.liveLevel);

        // The server's dating URL replaces the one taken from the Intent, so chats and the preview
        // use the server value from here on.
        datingPlayUrl = user.getDating_play_url();

        // The live-level badge shows only for gender 2; the index is clamped to the last image, so
        // level 50 with 20 images uses index 19. The wealth badge below is clamped the same way.
        if (user.getGender() == 2) {
            levelView.setVisibility(View.VISIBLE);
            levelView.setImageResource(ImageRes.imageLiveLevelRes[Math.min(user.getLive_level(), ImageRes.imageLiveLevelRes.length - 1)]);
        } else {
            levelView.setVisibility(View.GONE);
        }
        ImageView caifuLevelView = findViewById(R.id.caifuLevel);
        caifuLevelView.setImageResource(ImageRes.imageWealthRes[Math.min(user.getWealth_level(), ImageRes.imageWealthRes.length - 1)]);

        // The accost button appears only for chat_accost_state "1" or "2", with a heartbeat
        // animation on its icon; any other state hides it and cancels a running animation.
        if ("1".equals(user.getChat_accost_state()) || "2".equals(user.getChat_accost_state())) {
            hitOn.setVisibility(View.VISIBLE);
            ivAccostIcon.setAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.anim_heart_beat));
            ivAccostIcon.getAnimation().start();

            setSayHelloShow();

        } else {
            hitOn.setVisibility(View.GONE);
            if (ivAccostIcon.getAnimation() != null) {
                ivAccostIcon.getAnimation().cancel();
            }
        }

        View shieldBtnLayout = findViewById(R.id.administrator);
        // The administrator section is visible only when is_police is "1".
        shieldBtnLayout.setVisibility("1".equals(user.getIs_police()) ? View.VISIBLE : View.GONE);

        TextView favCount = findViewById(R.id.favCount);
        favCount.setTypeface(typeface);
        favCount.setText(String.valueOf(user.getFav_count()));

        TextView fansCount = findViewById(R.id.fansCount);
        fansCount.setTypeface(typeface);
        fansCount.setText(String.valueOf(user.getFollow_count()));

        // The room-status strip is updated only when the system skin enables the live page;
        // otherwise its visibility is left as it was.
        if (SystemSkinHelper.INSTANCE.getSystemSkin() != null
                && SystemSkinHelper.INSTANCE.getSystemSkin().getPages().getLive() != null
                && SystemSkinHelper.INSTANCE.getSystemSkin().getPages().getLive().is_show() == 1){

            // Live, or in_room other than "0", shows the live or watching label; otherwise a user
            // in dating shows the waiting label; otherwise the strip is hidden and the bottom
            // layer is shown.
            if (TextUtils.equals("1", user.getIs_in_live()) || !"0".equals(user.getIn_room())){

                ImageLoader.INSTANCE.displayAnimatedWebp(this, R.drawable.icon_home_room_ing, ivRoomState);
                roomState.setText(TextUtils.equals("1", user.getIs_in_live()) ? TranslateResource.INSTANCE.getStringResources("liveing") : TranslateResource.INSTANCE.getStringResources("watching_live"));
                llRoomState.setVisibility(View.VISIBLE);
                roomStatusLayout.setVisibility(View.VISIBLE);
                vBottomMontmorilloniteLayer.setVisibility(View.GONE);
            }
            else if (TextUtils.equals("1", user.getIs_in_dating())){

                ImageLoader.INSTANCE.displayAnimatedWebp(this, R.drawable.icon_home_room_ing, ivRoomState);
                roomState.setText(TranslateResource.INSTANCE.getStringResources("status_waiting"));
                llRoomState.setVisibility(View.VISIBLE);
                roomStatusLayout.setVisibility(View.VISIBLE);
                vBottomMontmorilloniteLayer.setVisibility(View.GONE);
            }else {
                llRoomState.setVisibility(View.GONE);
                roomStatusLayout.setVisibility(View.GONE);
                vBottomMontmorilloniteLayer.setVisibility(View.VISIBLE);
            }
        }

        // Resets the banner to its base size, so any stretch in progress is dropped when data
        // arrives.
        setLayoutParams();

        // The own page uses the avatar as its banner and others use the dating cover, which
        // replaces any cover shown from the Intent.
        if (isMyHomepage){
            loadBg(user.getAvatar());
        }else {
            loadBg(user.getDating_cover());
        }

        // The follow and call controls are hidden on the own page; for others, follow shows only
        // while is_fav is 0 and the video call button is wired here.
        View controlLayout = findViewById(R.id.controlLayout);
        if (isMyHomepage()) {
            controlLayout.setVisibility(View.GONE);
        } else {
            if (user.getIs_fav() == 0) {
                favButton.setVisibility(View.VISIBLE);
                favButton.setImageResource(R.drawable.icon_follow);
            } else {
                favButton.setVisibility(View.GONE);
            }

            videoChatButton.setOnClickListener(onClickListener);

            controlLayout.setVisibility(View.VISIBLE);
        }

        if (user.getState() == -1) {
            findViewById(R.id.disableUserFlag).setVisibility(View.VISIBLE);
        }

        TextView giftListTitleView = findViewById(R.id.giftListTitle);
        giftListTitleView.setOnClickListener(onClickListener);
        // A non-empty count string is shown as "Gift(12)"; an empty one shows just the label.
        if (!user.getGift_log_count().isEmpty()){
            giftListTitleView.setText(getString(R.string.gift) + "(" + user.getGift_log_count() + ")");
        }else {
            giftListTitleView.setText(getString(R.string.gift));
        }

        RecyclerView giftRV = findViewById(R.id.giftRecyclerView);
        ImageView imgEmpty = findViewById(R.id.img_empty);

        // Three columns with nested scrolling off, so the grid lays out at the fixed height
        // computed below inside the NestedScrollView.
        giftRV.setLayoutManager(new GridLayoutManager(this, 3));

        giftRV.setNestedScrollingEnabled(false);

        if (user.getGift_log_list().isEmpty()){
            imgEmpty.setVisibility(View.VISIBLE);
        }
        // The spacing decoration is added once; bindData runs again on reloads, and each extra
        // decoration would add more spacing.
        if (giftRV.getItemDecorationCount() == 0){
            giftRV.addItemDecoration(new GridSpacingItemDecoration(
                    ScreenUtil.INSTANCE.dp2px(14), ScreenUtil.INSTANCE.dp2px(14), false));
        }

        giftRV.setAdapter(new GiftLogListAdapter(this ,  user.getGift_log_list()));

        ConstraintLayout.LayoutParams giftRVLayoutParams = (ConstraintLayout.LayoutParams) giftRV.getLayoutParams();
        // Height comes from the item count; see getGiftListRvHeight.
        giftRVLayoutParams.height = getGiftListRvHeight(user.getGift_log_list().size());
        giftRV.setLayoutParams(giftRVLayoutParams);

        tvCountryFlag = findViewById(R.id.tvCountryFlag);
        tvCountryFlag.setText(OtherUtil.INSTANCE.getCountryFlagEmoji(user.getCountry_number()));

    }


    /**
     * The banner spans the screen width at a 360:480 ratio, so a 1080 px wide screen gives 1440
     * px; that becomes baseHeight and is applied at scale 1.
     */
    private void setLayoutParams(){
        ConstraintLayout.LayoutParams bannerLayoutParams = (ConstraintLayout.LayoutParams) bgView.getLayoutParams();
        bannerLayoutParams.width = getResources().getDisplayMetrics().widthPixels;
        bannerLayoutParams.height = (int) (bannerLayoutParams.width / 360f * 480f);
        baseHeight = bannerLayoutParams.height;
        bgView.setLayoutParams(bannerLayoutParams);
        setAnimatorViewsViewHeight(bannerLayoutParams.height);
    }

    private boolean isMyHomepage() {
        return isMyHomepage;
    }

    /**
     * Item ids: 4 toggles the blacklist, 5 reports, 6 bans or unbans when can_lock is 1, and 7
     * stops the live when can_stop_live is 1 and gender is 2.
     */
    private void showMoreMenu() {
        String remark_name = user.getRemark_name();
        if (remark_name != null) {
            remark_name.trim().isEmpty();
        }
        BSheetDialog.Builder builder = new BSheetDialog.Builder(this);

            builder.addItem(4, user.getIs_black() == 0 ? TranslateResource.INSTANCE.getStringResources(R.string.blacklist_add) : TranslateResource.INSTANCE.getStringResources(R.string.blacklist_delete))
                .addItem(5, TranslateResource.INSTANCE.getStringResources(R.string.jubao));
            if (user.getCan_lock() == 1) {
                builder.addItem(6, getString(user.getState() == -1 ? R.string.unblock_account : R.string.ban_account));
            }
            if (user.getCan_stop_live() == 1 && user.getGender() == 2) {
                builder.addItem(7, getString(R.string.stop_play));
            }


        builder.setOnItemClickListener((Function1<Integer, Unit>) id -> {
            switch (id) {
                case 3:
                    fav();
                    break;
                case 4:
                    black();
                    break;
                case 5:
                    // Reports from a known origin send sub_type_id 31 when createIn matches the
                    // voice type and 30 otherwise, along with the origin id; without an origin
                    // only the uid and report type go.
                    if (!TextUtils.isEmpty(createIn)) {
                        String subTypeId;
                        if(createIn.equals(CreateInType.VOICE.getValue())){
                            subTypeId = "31" ;
                        }else {
                            subTypeId = "30";
                        }
                        H5.INSTANCE.feedback("type=report&report_uid=" + uid + "&report_type=homepage&sub_type_id=" + subTypeId + "&created_in_from=" + "room" + "&created_in=" + "dating" + "&created_in_id=" + createInId);
                    } else {
                        H5.INSTANCE.feedback("type=report&report_uid=" + uid + "&report_type=" + "homepage");
                    }
                    break;
                case 6:
                    if (user.getState() == -1) {
                        // The uid is parsed as a long; the callback updates the local state to 0
                        // or -1 so the next menu shows the right ban or unban label.
                        PopLockAccountView.getInstance().setUid(Long.parseLong(uid)).setCallback(() -> user.setState(0)).unLockRequest(HomepageActivity.this);
                    } else {
                        PopLockAccountView.getInstance().setUid(Long.parseLong(uid)).setCallback(() -> user.setState(-1)).show(HomepageActivity.this);
                    }
                    break;
                case 7:
                    // The profile uid, parsed as an int, serves as the room id to stop.
                    PopStopLiveView.getInstance().setRoomId(Integer.parseInt(uid)).show(HomepageActivity.this);
                    break;
            }
            return null;
        });
        BSheetDialog bSheetDialog = builder.build();
        bSheetDialog.show();
    }


    /**
     * Chooses the create or delete endpoint from the current is_fav. On success it flips the flag
     * with 1 - x (0 to 1, 1 to 0), updates the button and broadcasts "fav" or "unFav" inside the
     * app. The overlay is hidden on both outcomes.
     */
    private void fav() {
        PopLoading.INSTANCE.setText(getString(R.string.handling)).show(HomepageActivity.this);
        String apiUrl = "&fuid=" + uid;
        String url = user.getIs_fav() == 0 ? ApiUtils.getApiUserFavCreate(apiUrl) : ApiUtils.getApiUserFavDelete(apiUrl);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, response -> {
            if (!MySingleton.showErrorCode(HomepageActivity.this, response)) {
                user.setIs_fav(1 - user.getIs_fav());
                if (user.getIs_fav() == 0) {
                    favButton.setVisibility(View.VISIBLE);
                    favButton.setImageResource(R.drawable.icon_follow);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("unFav"));
                } else {
                    favButton.setVisibility(View.GONE);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("fav"));
                }

                ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.close_account_process_success));
            }
            PopLoading.INSTANCE.hide();
        }, error -> {
            MySingleton.showVolleyError(HomepageActivity.this, error);
            PopLoading.INSTANCE.hide();
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1));
        MySingleton.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Same pattern as fav(): the endpoint follows the current is_black, success flips it with 1 -
     * x, shows add_success when now blacklisted, and broadcasts "setAsBlack" or "unSetAsBlack".
     */
    private void black() {
        PopLoading.INSTANCE.setText(getString(R.string.handling)).show(HomepageActivity.this);
        String apiUrl = "&uid=" + uid;
        String url = user.getIs_black() == 0 ? ApiUtils.getApiUserBlacklistCreate(apiUrl) : ApiUtils.getApiUserBlacklistDelete(apiUrl);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, response -> {
            if (!MySingleton.showErrorCode(HomepageActivity.this, response)) {
                user.setIs_black(1 - user.getIs_black());
                ToastUtils.INSTANCE.showToast(getResources().getString(user.getIs_black() == 0 ? R.string.close_account_process_success:R.string.add_success));
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(user.getIs_black() == 0 ? "unSetAsBlack" : "setAsBlack"));
            }
            PopLoading.INSTANCE.hide();
        }, error -> {
            MySingleton.showVolleyError(HomepageActivity.this, error);
            PopLoading.INSTANCE.hide();
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1));
        MySingleton.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Builds the call menu once with the current uid, using one callback for video and one for
     * voice, then shows it. Both callbacks refuse with a toast when both users have the same
     * gender.
     */
    private void startAVCall() {

        if (menuDialog == null){
            menuDialog = new AVChatCallMenuDialog(
                    Integer.parseInt(uid),
                    () -> {
                        if (PreferenceManager.getInstance().getUserGender() != user.getGender()) {
                            AVChatManager.INSTANCE.call(
                                    HomepageActivity.this,
                                    Integer.parseInt(uid),
                                    user.getDating_cover(),
                                    user.getAvatar(),
                                    user.getNickname(),
                                    "" + user.getAge(),
                                    "" + user.getGender(),
                                    user.getCountry_number(),
                                    "video",
                                    CreateInType.HOME_PAGE.getValue(),
                                    CreateInType.CALL_VIDEO_HOME_PAGE.getValue());
                        } else {
                            ToastUtils.INSTANCE.showToast(getString(R.string.can_not_chat));
                        }

                        return null;
                    },
                    () -> {

                        // Voice calls record a click action keyed by the uid before dialing.
                        UploadActionUtils.INSTANCE.addAction("person:voice_chat#" + uid
                                , "个人主页-音视频-语音通话", "click");


                        if (PreferenceManager.getInstance().getUserGender() != user.getGender()) {
                            AVChatManager.INSTANCE.call(
                                    HomepageActivity.this,
                                    Integer.parseInt(uid),
                                    user.getDating_cover(),
                                    user.getAvatar(),
                                    user.getNickname(),
                                    "" + user.getAge(),
                                    "" + user.getGender(),
                                    user.getCountry_number(),
                                    "voice",
                                    CreateInType.HOME_PAGE.getValue(),
                                    CreateInType.CALL_VOICE_HOME_PAGE.getValue(),
                                    "call",
                                    (success, isShowCall) -> {
                                        // A failed voice call that asks for it reopens the same
                                        // menu so the user can pick again.
                                        if (!success && isShowCall) {
                                            menuDialog.show(getSupportFragmentManager(), AVChatCallMenuDialog.class.getSimpleName());
                                        }
                                        return null;
                                    }
                            );
                        } else {
                            ToastUtils.INSTANCE.showToast(getString(R.string.can_not_chat));
                        }
                        return null;
                    }
            );
        }


        menuDialog.show(getSupportFragmentManager(), AVChatCallMenuDialog.class.getSimpleName());

    }

    /**
     * Sends a squad invite to this uid; on success it shows a toast and sets can_send_invite to 2
     * on the local user.
     */
    private void doSendFactionInvite() {
        PopLoading.INSTANCE.setText(getString(R.string.pop_loading)).show(this);

        String url = ApiUtils.getApiSquadSendInvite("&to_uid=" + uid);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, response -> {
            if (!MySingleton.showErrorCode(this, response)) {
                ToastUtils.INSTANCE.showToast("已发出帮派邀请");
                user.setCan_send_invite(2);
            }
            PopLoading.INSTANCE.hide();
        }, error -> {
            MySingleton.showVolleyError(this, error);
            PopLoading.INSTANCE.hide();
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    private void loadBg(String path) {
        initAvatarBanner(path);
    }

    /**
     * Builds the banner page list: the given URL, or the "homepage-default-image" key when the URL
     * is empty.
     */
    private void initAvatarBanner(String imgUrl){
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(imgUrl)) list.add(imgUrl);
        if (list.isEmpty()) list.add("homepage-default-image");

        CBViewHolderCreator holderCreator = LocalImageHolderView::new;

        bgView.setPages(holderCreator, list)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        ViewGroup loPageTurningPoint = (ViewGroup) bgView.findViewById(R.id.loPageTurningPoint);

        // With more than one page, the indicator is lifted 18 dp and auto-turning starts every
        // 5000 ms with looping; with one page the indicator is hidden and turning and looping are
        // off.
        if (list.size() > 1) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loPageTurningPoint.getLayoutParams();
            layoutParams.setMargins(0,0,0, ScreenUtil.INSTANCE.dp2px(18));
            loPageTurningPoint.setLayoutParams(layoutParams);
            if (!bgView.isTurning()) {

                bgView.startTurning(5000);
                bgView.setCanLoop(true);
            }
        } else {
            loPageTurningPoint.setVisibility(View.GONE);

            bgView.stopTurning();
            bgView.setCanLoop(false);
            // With one page, move events on the ViewPager are consumed so it cannot be swiped,
            // while other actions pass through and taps still work.
            bgView.getViewPager().setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;
            });
        }
    }

    /**
     * Fetches the greeting text, opens the chat with it, marks this uid as greeted in preferences
     * and switches the button to message mode; on a server error code nothing changes.
     */
    private void getAccostContentThenSend() {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(ApiUtils.getApiUserInfo("accost_msg_content"), null, response -> {
            if (!MySingleton.showErrorCode(this, response)) {
                String content = response.optString("accost_msg_content");
                ChatActivity.toChatWithAccostAndDatingUrl(this,
                        String.valueOf(user.getUid()),
                        user.getNickname(),
                        user.getAvatar(),
                        content,
                        datingPlayUrl);

                PreferenceManager.getInstance().setCanSayHello(false,user.getUid());

                ivAccostIcon.setImageResource(R.drawable.icon_hompage_chat);
                textAccost.setText(TranslateResource.INSTANCE.getStringResources(R.string.news_msg));
            }

        }, error -> MySingleton.showVolleyError(this, error));
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1));
        MySingleton.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Reads the first entry of "user_list_info", resets the wave, avatar animation and avatar
     * background, then sets the state: 0 offline, 1 online, 2 busy, 3 waiting. A missing
     * "user_status" reads as 0 through optInt, so it shows offline.
     */
    private void getUserStatus(){
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(ApiUtils.getApiUserInfo("user_list_info&uids="+uid), null, response -> {

            JSONArray jsonArray = response.optJSONArray("user_list_info");
            if (jsonArray != null){
                JSONObject userInfoObject = jsonArray.optJSONObject(0);
                if (userInfoObject != null){
                    int userStatus = userInfoObject.optInt("user_status");

                    circularWaveView.setVisibility(View.GONE);
                    circularWaveView.stopAnimation();
                    rivAvatar.clearAnimation();
                    ivAvatarBg.setVisibility(View.GONE);

                    if (userStatus == 0){
                        onlineStateView.setState(OnlineStateView.OnlineState.OFF_LINE, true);
                    }else if (userStatus == 1){
                        onlineStateView.setState(OnlineStateView.OnlineState.ON_LINE, true);
                    }else if (userStatus == 2){
                        onlineStateView.setState(OnlineStateView.OnlineState.BUSY, true);
                    }else if (userStatus == 3){

                        // Waiting adds the wave, the avatar background and heartbeat, and restarts
                        // the remote preview when a dating URL is known.
                        onlineStateView.setState(OnlineStateView.OnlineState.WAITING, true);
                        circularWaveView.setVisibility(View.VISIBLE);
                        circularWaveView.startAnimation();
                        ivAvatarBg.setVisibility(View.VISIBLE);
                        rivAvatar.setAnimation(AnimationUtils.loadAnimation(this,
                                R.anim.anim_heart_beat_avatar));
                        rivAvatar.getAnimation().start();
                        if (!TextUtils.isEmpty(datingPlayUrl)){
                            previewLayout.startRemotePreviewByUrl(datingPlayUrl, uid);
                        }
                    }
                }
            }

        }, error -> MySingleton.showVolleyError(this, error));
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1));
        MySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    /**
     * Each row is (screen width - 40 dp) / 3 + 15 dp, times ceil(count / 3), plus 80 dp on the own
     * page or 120 dp otherwise. At 1080 px and density 3 with 7 gifts on the own page: (1080 -
     * 120) / 3 + 45 = 365, × 3 rows = 1095, + 240 = 1335 px. Zero gifts leave only the padding.
     */
    private int getGiftListRvHeight(int itemCount){
        return ((ScreenUtil.INSTANCE.getScreenWidth() - OtherUtils.dpToPx(40)) / 3 + OtherUtils.dpToPx(15)) *
                (int) Math.ceil(( (double) itemCount / 3)) + (isMyHomepage() ? OtherUtils.dpToPx(80) :  OtherUtils.dpToPx(120));
    }

    /**
     * This and the next two overrides are left empty so the base class cannot restyle, show or
     * hide the status bar that this page controls through updateStatusBarIconStyle.
     */
    @Override
    protected void initStatusBar() {

    }

    @Override
    public void setStatusBarStyle(int backgroundColor, boolean isTransparent, boolean isDarkColor) {
        // 重写此方法，不做任何修改
    }

    @Override
    public void showStatusBar() {
        // 重写此方法，不做任何操作
    }


}
