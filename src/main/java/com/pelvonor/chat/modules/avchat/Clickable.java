/*
 * Turns a span of text into a tappable action: it draws the span in a set color, optionally
 * resizes and underlines it, and on tap runs one app action chosen by a ClickType and fed by a
 * fastjson params object. An action string such as "user/chat" maps to a ClickType through
 * getClickTypeFromAction; the params object carries each action's arguments. A tap goes onClick →
 * performClick() → a posted task on the main thread → performClick(IWebViewPage). That method
 * applies a fast double-click guard, lets an "android_action" param take over, then switches on
 * the type to open screens, web pages, payments, topic subscriptions or file saves. A Google Pay
 * purchase ends in notifyService, which reports the order to the server.
 */
package com.pelvonor.chat.modules.avchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jiandanlangman.requester.ErrorCode;
import com.jiandanlangman.requester.Requester;
import com.pelvonor.chat.CheckUpdateVersionHelper;
import com.pelvonor.chat.MyApplication;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.util.ScreenUtil;
import com.pelvonor.chat.customview.RechargeDialogFragment;
import com.pelvonor.chat.customview.webview.IWebViewPage;
import com.pelvonor.chat.customview.webview.MyWebActivity;
import com.pelvonor.chat.im.repository.ChatListRepository;
import com.pelvonor.chat.im.ui.chat.ChatActivity;
import com.pelvonor.chat.im.util.AppExecutors;
import com.pelvonor.chat.modules.drift_bottle.BottleActivity;
import com.pelvonor.chat.modules.dynamic.DynamicAddActivity;
import com.pelvonor.chat.modules.dynamic.DynamicDetailActivity2;
import com.pelvonor.chat.modules.homepage.HomepageActivity;
import com.pelvonor.chat.modules.homepage.SetSayHelloActivity;
import com.pelvonor.chat.modules.index.dating.MatchActivity;
import com.pelvonor.chat.modules.main.MainActivity;
import com.pelvonor.chat.modules.me.AuthNameActivity;
import com.pelvonor.chat.modules.me.BindPhoneActivity;
import com.pelvonor.chat.modules.me.DiamondRankActivity;
import com.pelvonor.chat.modules.me.PhotoListActivity;
import com.pelvonor.chat.modules.me.RechargeActivity;
import com.pelvonor.chat.modules.me.VideoListActivity;
import com.pelvonor.chat.modules.me.editprofile.EditProfileActivity;
import com.pelvonor.chat.modules.widgets.VideoEffectViewPopupWindow;
import com.pelvonor.chat.refactor.constants.CreateInType;
import com.pelvonor.chat.refactor.module.avchat.AVChatNewActivity;
import com.pelvonor.chat.refactor.module.avchat.AutoReplyConfigActivity;
import com.pelvonor.chat.refactor.net.msgservice.MsgCenter;
import com.pelvonor.chat.refactor.net.uploadlog.CrashStatusLogHelper;
import com.pelvonor.chat.refactor.pub.H5;
import com.pelvonor.chat.refactor.pub.LocaleSelectorActivity;
import com.pelvonor.chat.refactor.pub.PopLoading;
import com.pelvonor.chat.refactor.util.ActionProcessor;
import com.pelvonor.chat.refactor.util.AppsFlyerUtils;
import com.pelvonor.chat.refactor.util.ImageLoader;
import com.pelvonor.chat.refactor.util.ImageUtil;
import com.pelvonor.chat.refactor.util.OtherUtil;
import com.pelvonor.chat.refactor.util.ToastUtils;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.thridparty.pay.PayHelper;
import com.pelvonor.chat.utils.OtherUtils;
import com.solrorel.vshow.channellibrary.pay.GooglePayHelper;
import com.solrorel.vshow.channellibrary.pay.Order;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds both the drawing settings (color, optional size, underline) and the action (type plus
 * params), so one object serves updateDrawState and onClick.
 */
public class Clickable extends ClickableSpan {

    /**
     * Used to start activities, and cast straight to Activity for OPEN_SOFT_UPGRADE and VIPBUY, so
     * those two actions need an Activity context or the cast throws ClassCastException.
     */
    private Context context;

    /**
     * Fixed at construction; an unknown action string becomes NONE, which reaches the default
     * branch of the switch.
     */
    private ClickType type;

    /**
     * In dp; 0 or less leaves the paint's own text size unchanged.
     */
    private float textSize = 0;

    private String title;

    private int textColor;

    /**
     * May be null; each case checks the keys it needs before use. If it holds "android_action",
     * that value is run instead of the type.
     */
    private JSONObject params;

    /**
     * False unless the seven-argument constructor sets it, and updateDrawState applies it after
     * super, so ClickableSpan's default underline is turned off.
     */
    private boolean showUnderLine = false;

    private IWebViewPage webViewPage;

    /**
     * Base constructor: no size override and no underline.
     */
    public Clickable(Context context, ClickType type, String title, JSONObject params, int color) {
        this.context = context;
        this.type = type;
        this.title = title;
        this.params = params;
        this.textColor = color;
    }

    /**
     * Scans the constants in declaration order and returns the first whose action equals the
     * argument exactly. The match is case-sensitive: "user/chat" gives OPEN_CHAT, but "User/Chat"
     * gives NONE. A null or unknown action also gives NONE, since String.equals(null) is false.
     */
    public static ClickType getClickTypeFromAction(String action) {
        ClickType type = ClickType.NONE;
        for (final ClickType temp : ClickType.values()) {
            if (temp.getAction().equals(action)) {
                type = temp;
                break;
            }
        }
        return type;
    }

    /**
     * Resolves a server-style action string to a ClickType, then delegates to the base
     * constructor.
     */
    public Clickable(Context context, String action, String title, JSONObject params, int color) {
        this(context, getClickTypeFromAction(action), title, params, color);
    }

    /**
     * Adds a dp text size and an explicit underline choice on top of the base constructor.
     */
    public Clickable(Context context, ClickType type, String title, JSONObject params, int color, float textSize, boolean showUnderLine) {
        this(context, type, title, params, color);
        this.textSize = textSize;
        this.showUnderLine = showUnderLine;
    }

    /**
     * super sets the link color and underline from the paint state; the lines after it replace
     * both. A textSize of 14 is converted through ScreenUtil.dip2px, so the pixel size follows
     * screen density.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(textColor);
        if (textSize > 0)
            ds.setTextSize(ScreenUtil.dip2px(textSize));
        ds.setUnderlineText(showUnderLine);
    }

    @Override
    public void onClick(View widget) {
        // Every tap goes through the main-thread hop below, not straight to the dispatch.
        performClick();
    }

    /**
     * Posts the dispatch to the main-thread executor instead of running it inline, so it runs
     * after the current event even when called on the main thread. It passes no web page, so a
     * GOOGLE_PAY started here never calls back into a page.
     */
    public void performClick() {
        AppExecutors.INSTANCE.mainThread().execute(new Runnable() {
            @Override
            public void run() {
                performClick(null);
            }
        });
    }

    /**
     * The web page, when given, receives a javascript call after a Google Pay order is confirmed
     * by the server.
     */
    public void performClick(IWebViewPage webViewPage) {
        // A second tap inside the helper's debounce window is dropped entirely, so no action runs
        // twice from a quick double tap.
        if (OtherUtils.isFastDoubleClick()) {
            return;
        }
        // This override wins over every ClickType: the string is handed to ActionProcessor and the
        // switch is skipped.
        if (params != null && params.containsKey("android_action")) {
            ActionProcessor.INSTANCE.processor(params.getString("android_action"));
            return;
        }
        switch (type) {
            case OPEN_SOFT_UPGRADE:
                // The loading popup is shown before the manual update check starts; the update
                // helper needs an Activity, hence the cast.
                PopLoading.INSTANCE.setText(TranslateResource.INSTANCE.getStringResources(R.string.check_tips)).show(context);
                CheckUpdateVersionHelper.checkUpdateManual((Activity) context);
                break;
            case OPEN_GAME_WHEEL:
                // Both room_id and link must be present, or nothing opens.
                if (params == null || params.get("room_id") == null || params.get("link") == null) return;
                H5.INSTANCE.rotaryTable(params.getString("link"), params.getString("room_id"));
                break;
            case TOAST:
                if (params != null && params.containsKey("content")) {
                    ToastUtils.INSTANCE.showToast(params.getString("content"));
                }
                break;
            case INTEREST_DEL_ALL:
                ChatListRepository.Companion.getInstance().delAllChats();
                break;
            case VIEW_CAR_VIDEO:
                // Both video URLs must be non-empty; a missing or empty one cancels the popup.
                if (params == null || TextUtils.isEmpty(params.getString("video_effect_1080p")) || TextUtils.isEmpty(params.getString("video_effect_540p")))
                    return;
                // The popup attaches to the window of the activity MyApplication reports as the
                // top non-chat one, not to this span's context.
                Activity topActivity = MyApplication.getInstance().getTopNoAvChatActivityStance();
                VideoEffectViewPopupWindow popWin = new VideoEffectViewPopupWindow();
                popWin.show(topActivity, topActivity.getWindow(), params.getString("video_effect_1080p"), params.getString("video_effect_540p"));
                break;

            case INTEREST_READ_ALL:
                ChatListRepository.Companion.getInstance().readAllChat();
                break;
            case OPEN_EXCHARGE:
                H5.INSTANCE.withDraw();
                break;
            case OPEN_PAY_VIP:
                H5.INSTANCE.store("vip");
                break;
            case VIPBUY:
                // All five keys must be present. The whole params object is passed along as well,
                // so the pay helper can read any extra fields.
                if (params == null || params.get("sys_pay_type") == null
                        || params.get("type_id") == null || params.get("price") == null
                        || params.get("number") == null || params.get("pay_config_id") == null)
                    return;
                new PayHelper().vipPay((Activity) context,
                        params.getString("sys_pay_type"),
                        params.getString("type_id"),
                        params.getString("price"),
                        params.getString("number"),
                        params.getString("pay_config_id"),
                        params);
                break;
            case OPEN_DYNAMIC_VIEW:
                // The id arrives as a string and is parsed with Integer.valueOf, so it must be a
                // plain decimal number; "12a" would throw NumberFormatException.
                if (params == null || params.getString("id") == null) return;
                context.startActivity(new Intent(context, DynamicDetailActivity2.class)
                        .putExtra("id", Integer.valueOf(params.getString("id")))
                        .putExtra("type", "comment")
                );
                break;
            case OPEN_KF:
                // Only an id is required; it is passed on as a string.
                if (params == null || params.get("id") == null) return;
                OtherUtils.openQQ(context, params.getString("id"));
                break;
            case OPEN_PAY:
                // The recharge screen is told it was opened from the chat activity through the
                // "from" extra.
                context.startActivity(new Intent(context, RechargeActivity.class)
                        .putExtra("from", CreateInType.CHAT_ACTIVITY.getValue()));
                break;
            case OPEN_USER_SHARE:
                ToastUtils.INSTANCE.showToast(R.string.share);
                break;
            case OPEN_SHARE:
                if (params == null || params.get("text") == null) return;
                // Plain-text share chooser titled with this span's title; the "text" param is
                // required.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // 添加分享内容
                share.putExtra(Intent.EXTRA_TEXT, params.getString("text"));
                context.startActivity(Intent.createChooser(share, title));
                break;
            case OPEN_HOMEPAGE:
                if (params == null || params.get("id") == null) return;
                // Sends "uid" as an int here, read with getIntValue, whereas OPEN_CHAT sends "uid"
                // as a string.
                context.startActivity(new Intent(context, HomepageActivity.class).putExtra("uid", params.getIntValue("id")));
                break;
            case OPEN_MATCH:
                // Defaults to 0. The try also catches the NullPointerException thrown when params
                // is null, so a bare "match" action still opens the match screen with autoStart 0.
                int tempAutoStart = 0;
                try {
                    tempAutoStart = params.getIntValue("auto_start");
                } catch (Throwable t) {
                }
                context.startActivity(new Intent(context, MatchActivity.class).putExtra("autoStart", tempAutoStart));
                break;
            case ROOM_USER_CARD:
                if (params == null || params.getString("id") == null) return;
                break;
            case START_DATING:
                AVChatNewActivity.Companion.start(context);
                break;
            case VIDEO_CALL:
                if (params == null || params.getString("uid") == null) return;
                break;
            case OPEN_EDIT_PROFILE:
                context.startActivity(new Intent(context, EditProfileActivity.class));
                break;
            case IMAGE_SPAN:
                break;
            case MESSAGE_REPLY:
                if (params == null || params.getString("uid") == null) return;
                ChatActivity.toChat(context, params.getString("uid"));
                break;
            case OPEN_IDENTIFY_AUTH:
                context.startActivity(new Intent(context, AuthNameActivity.class));
                break;
            case OPEN_VIDEO_CREATE:
                // Opens the current user's own video list, using the stored user id rather than
                // params.
                context.startActivity(new Intent(context, VideoListActivity.class)
                        .putExtra("uid", PreferenceManager.getInstance().getUserId()));
                break;
            case OPEN_PHOTO_CREATE:
                context.startActivity(new Intent(context, PhotoListActivity.class)
                        .putExtra("uid", PreferenceManager.getInstance().getUserId()));
                break;
            case OPEN_SHOUHU:
                H5.INSTANCE.store();
                break;
            case OPEN_SHOUHU_OPEN:
                // All four keys must exist, but only to_uid is passed on, with an empty first
                // argument to store.
                if (params == null || params.get("to_uid") == null || params.get("level") == null || params.get("number") == null || params.get("nickname") == null)
                    return;
                H5.INSTANCE.store("", params.getString("to_uid"));
                break;
            case OPEN_GAME_FRUIT:
                break;
            case OPEN_RANK_DIAMOND:
                context.startActivity(new Intent(context, DiamondRankActivity.class));
                break;
            case OPEN_LIVE:
                break;
            case STAR_LIVE:
                break;
            case OPEN_DYNAMIC_CREATE:
                context.startActivity(new Intent(context, DynamicAddActivity.class));
                break;
            case OPEN_CHAT:
                if (params == null || params.getString("uid") == null) return;
                context.startActivity(new Intent(context, ChatActivity.class).putExtra("uid", params.getString("uid")));
                break;
            case OPEN_URL:
                // The link is URL-decoded before opening, so "a%2Fb" becomes "a/b" and a "+"
                // becomes a space.
                if (params != null && params.get("link") != null) {
                    String link = params.getString("link");
                    H5.INSTANCE.url(URLDecoder.decode(link));
                }
                break;
            case UPLOAD_IMAGE:
                // Resolves the activity behind a possibly wrapped context. Only a MyWebActivity
                // handles the upload, receiving params as a JSON string, or "{}" when params is
                // null.
                Activity tempActivity = OtherUtil.INSTANCE.findContextTargetActivity(context);
                if (tempActivity instanceof MyWebActivity) {
                    ((MyWebActivity) tempActivity).uploadImage((params != null ? params : new JSONObject()).toJSONString());
                }
                break;
            case UPLOAD_VIDEO: {
                // Same lookup as UPLOAD_IMAGE; the video upload takes no params.
                Activity activity1 = OtherUtil.INSTANCE.findContextTargetActivity(context);
                if (activity1 instanceof MyWebActivity) {
                    ((MyWebActivity) activity1).uploadVideo();
                }
                break;
            }
            case UPLOAD_LOG:
                Activity activity = OtherUtil.INSTANCE.findContextTargetActivity(context);
                if (activity instanceof MyWebActivity) {
                    ((MyWebActivity) activity).uploadLog();
                }
                break;
            case OPEN_BOTTLE:
                BottleActivity.toBottle(context);
                break;
            case OPEN_UPDATE_AUTH:
                // Only "ali", "bank", "phone" and "card" lead anywhere; other type values end
                // without action.
                if (params == null || params.get("type") == null) return;
                String type = params.getString("type");
                if (type.equals("ali")) {
                    H5.INSTANCE.withDrawAddAli();
                } else if (type.equals("bank")) {
                    H5.INSTANCE.withDrawAddBank();
                } else if (type.equals("phone")) {
                    BindPhoneActivity.Companion.toBindPhone(context, null);
                } else if (type.equals("card")) {
                    context.startActivity(new Intent(context, AuthNameActivity.class));
                }
                break;
            case TASK:
                H5.INSTANCE.task();
                break;
            case ONE_KEY_PAY:
                if (params != null && params.getString("title") != null) {
                    String title = params.getString("title");
                }
                // The recharge dialog opens only when the context is a FragmentActivity, and is
                // tagged with the RECHARGE source.
                if (context instanceof FragmentActivity) {
                    new RechargeDialogFragment(context, CreateInType.RECHARGE.getValue()).show();
                }
                break;
            case FACE_AUTH:
                break;
            case SUBSCRIBE_TOPICS:
                // Copies each topic_list element as a string into an array for MsgCenter. A
                // missing or empty list subscribes nothing. Any exception, for example when
                // topic_list is not an array, is swallowed and ends the action.
                if (params != null && params.containsKey("topic_list")) {
                    try {
                        JSONArray jsonArray = params.getJSONArray("topic_list");
                        if (jsonArray != null && jsonArray.size() != 0) {
                            List<String> array = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                array.add(jsonArray.getString(i));
                            }
                            MsgCenter.INSTANCE.subscribe(array.toArray(new String[0]));
                        }
                    } catch (Throwable t) {
                    }
                }
                break;
            case UNSUBSCRIBE_TOPICS:
                // Mirrors SUBSCRIBE_TOPICS but unsubscribes; the same empty-list and exception
                // handling applies.
                if (params != null && params.containsKey("topic_list")) {
                    try {
                        JSONArray jsonArray = params.getJSONArray("topic_list");
                        if (jsonArray != null && jsonArray.size() != 0) {
                            List<String> array = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                array.add(jsonArray.getString(i));
                            }
                            MsgCenter.INSTANCE.unSubscribe(array.toArray(new String[0]));
                        }
                    } catch (Throwable t) {
                    }
                }
                break;
            case GOTO_AUTO_REPLY:
                context.startActivity(new Intent(context, AutoReplyConfigActivity.class));
                break;
            case GOOGLE_PAY:
                // Needs a non-empty purchase_id. The helper is first given a save callback and the
                // stored purchases, and only then is pay started. Any exception while starting the
                // purchase is swallowed.
                if (params != null && params.containsKey("purchase_id")) {
                    try {
                        String purchaseId = params.getString("purchase_id");
                        if (!TextUtils.isEmpty(purchaseId)) {
                            // Keeps the helper's local purchase list equal to what preferences
                            // hold: each save is written to preferences and then read back into
                            // the helper.
                            GooglePayHelper.INSTANCE.setSavePurchaseCallback((PurchasesData, update) -> {
                                PreferenceManager.getInstance().setPurchasesData(PurchasesData, update);
                                GooglePayHelper.INSTANCE.setPurchasesLocal(PreferenceManager.getInstance().getPurchasesData());
                                return null;
                            });
                            // Seeds the helper with previously stored purchases before the new
                            // purchase starts.
                            GooglePayHelper.INSTANCE.setPurchasesLocal(PreferenceManager.getInstance().getPurchasesData());
                            GooglePayHelper.INSTANCE.pay(OtherUtils.scanForActivity(context),
                                    purchaseId, (errorCode, order, msg) -> {
                                        // The pay callback may arrive off the main thread; toasts
                                        // and preference writes are posted to the main thread.
                                        // errorCode 0 is success, 1 only logs the flow, and any
                                        // other code shows a failure toast and logs it.
                                        AppExecutors.INSTANCE.mainThread().execute(() -> {
                                            if (errorCode == 0) {
                                                ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.pay_success));
                                                // The order is stored locally before the server is
                                                // notified, so it is kept even if the notify request
                                                // fails.
                                                PreferenceManager.getInstance().setGoldTokenData(order, true);
                                                // Passes the web page given to
                                                // performClick(IWebViewPage); it is null when the
                                                // tap came through onClick.
                                                notifyService(order, webViewPage, context);
                                                CrashStatusLogHelper.INSTANCE.writerLog("支付成功 " + order.getPurchaseId() + " " + order.getOrderId() + "\n" + msg, 0);
                                            } else if (errorCode == 1) {
                                                CrashStatusLogHelper.INSTANCE.writerLog("支付流程： " + "\n" + msg, 0);
                                            } else {
                                                ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.pay_failure_5));
                                                CrashStatusLogHelper.INSTANCE.writerLog("支付失败 " + errorCode + "\n" + msg, 0);
                                            }
                                        });
                                        return null;
                                    });
                        }
                    } catch (Throwable t) {
                    }
                }
                break;
            case SELECT_AREA:
                // Starts the locale selector from the activity behind the context with request
                // code 4, so that activity's onActivityResult receives the chosen area.
                OtherUtils.scanForActivity(context).startActivityForResult(new Intent(OtherUtils.scanForActivity(context), LocaleSelectorActivity.class), 4);
                break;
            case SAVE_FILE_TO_ALBUM:
                // Needs non-empty "file" and "type", and only "img" is handled. The loading popup
                // is hidden in the load callback whether or not a bitmap arrived. A null bitmap
                // shows no toast, and each save overwrites the same name, "qrImage.jpeg".
                if (params != null && !TextUtils.isEmpty(params.getString("file")) && !TextUtils.isEmpty(params.getString("type"))) {
                    if (params.getString("type").equals("img")) {
                        PopLoading.INSTANCE.setText(TranslateResource.INSTANCE.getStringResources(R.string.pop_loading)).show(context);
                        ImageLoader.INSTANCE.loadImage(context, params.getString("file"), bitmap -> {
                            if (bitmap != null) {
                                if (ImageUtil.INSTANCE.saveBitmap(bitmap, "qrImage.jpeg", context)) {
                                    ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.save_qr_img_success));
                                } else {
                                    ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.save_qr_img_failed));
                                }
                            }
                            PopLoading.INSTANCE.hide();
                            return null;
                        });
                    }
                }
                break;
            case BIND_PHONE:
                BindPhoneActivity.Companion.toBindPhone(context);
                break;
            case SET_SAY_HELLO:
                SetSayHelloActivity.Companion.open(context);
                break;
            case INDEX:
                // Opens the main screen with the "tab" extra set to "index".
                context.startActivity(new Intent(context, MainActivity.class).putExtra("tab", "index"));
                break;
            default:
                break;
        }
    }

    private void notifyService(Order order, IWebViewPage webViewPage, Context context) {
        // Sends the purchase id, purchase token and order id to the server. The web page and
        // analytics are told only when the request returns NO_ERROR.
        Requester.INSTANCE.post("pay/google-notify", context).
                addParam("purchaseId", order.getPurchaseId())
                .addParam("purchase_token", order.getPurchaseToken())
                .addParam("order_id", order.getOrderId())
                .addParam("created_in", "pay_success")
                .start(response -> {
                    if (response.getRequestErrorCode() == ErrorCode.NO_ERROR) {
                        if (webViewPage != null) {
                            // Loading a javascript: URL runs vip_buy_success() in the current page
                            // instead of navigating away.
                            webViewPage.loadUrl("javascript:vip_buy_success()");
                        }
                        // Sends only the text after the first underscore of the purchase id:
                        // "vip_30" gives "30". With no underscore, indexOf returns -1, so
                        // substring(0) keeps the whole id.
                        AppsFlyerUtils.INSTANCE.addPayEvent(order.getPurchaseId().substring(order.getPurchaseId().indexOf("_") + 1), order.getOrderId());
                    }
                    return null;
                });
    }

    /**
     * Maps each server action string to a branch of performClick. Lookup is exact and
     * case-sensitive, so mixed styles such as "VIPBuy", "saveFileToAlbum" and "bind-phone" must be
     * sent exactly as written. If two constants shared a string, the first declared would win.
     */
    public enum ClickType {
        NONE("none"),
        OPEN_URL("url"),//打开webView
        OPEN_PAY("pay"),//打开充值
        OPEN_SOFT_UPGRADE("update"),//软件升级弹窗
        OPEN_KF("kf"),//打开客服
        OPEN_HOMEPAGE("user/homepage"),//打开用户主页
        OPEN_LIVE("live/room"),
        STAR_LIVE("start-live"),
        OPEN_EXCHARGE("withdraw"),//打开提现
        OPEN_EDIT_PROFILE("user/profile/edit"),//打开修改用户信息页面
        OPEN_IDENTIFY_AUTH("user/auth/card"),//打开身份验证
        OPEN_PHOTO_CREATE("photo/create"),//打开照片相册
        OPEN_VIDEO_CREATE("video/create"),//打开视频
        OPEN_DYNAMIC_CREATE("dynamic/create"),//发布动态
        IMAGE_SPAN("image"),
        OPEN_GAME_FRUIT("game/fruit"),
        OPEN_RANK_DIAMOND("rank/diamond"),//钻石排行榜
        OPEN_PAY_VIP("pay/vip"),//打开购买vip
        OPEN_DYNAMIC_VIEW("dynamic/view"),//打开某条动态
        OPEN_SHOUHU("ward/user"),//打开守护
        OPEN_SHOUHU_OPEN("ward/create"),//开通守护
        OPEN_USER_SHARE("user/share"),
        OPEN_SHARE("share"),
        OPEN_GAME_WHEEL("game/wheel"),
        OPEN_UPDATE_AUTH("auth/page"),
        OPEN_BOTTLE("bottle"),
        TASK("task"),
        VIPBUY("VIPBuy"),
        OPEN_CHAT("user/chat"),
        START_DATING("start-dating"),
        OPEN_MATCH("match"),
        UPLOAD_IMAGE("upload/image"),
        UPLOAD_VIDEO("upload/video"),
        UPLOAD_LOG("upload/log"),
        FACE_AUTH("face_auth"),
        VIDEO_CALL("video_call"),
        MESSAGE_REPLY("message_reply"),
        ONE_KEY_PAY("one_key_pay"),
        ROOM_USER_CARD("room/user_card"),
        INTEREST_DEL_ALL("interest_del_all"),
        INTEREST_READ_ALL("interest_read_all"),
        TOAST("toast"),
        VIEW_CAR_VIDEO("view_car_video"),
        SAVE_FILE_TO_ALBUM("saveFileToAlbum"),
        SUBSCRIBE_TOPICS("subscribe_topics"),
        UNSUBSCRIBE_TOPICS("unsubscribe_topics"),
        GOTO_GROUP_CHAT("goto_group_chat"),
        GOTO_AUTO_REPLY("setting/auto-reply"),
        GOOGLE_PAY("google_pay"),
        SELECT_AREA("select_area"),
        SET_SAY_HELLO("set_say_hello"),
        INDEX("index"),
        BIND_PHONE("bind-phone");

        /**
         * The string matched by getClickTypeFromAction; set once per constant.
         */
        private final String action;

        ClickType(String action) {
            this.action = action;
        }

        public String getAction() {
            return action;
        }

    }

}
