/*
 * Sets up the process-wide services of a chat app and runs its background heartbeat. onCreate
 * reads the version and channel, prepares the preference stores, language and networking, then
 * calls init(), which does most SDK setup only in the main process. A Handler on the main looper
 * runs a heartbeat Runnable every 10 seconds while ActivityList holds activities. Each beat with a
 * user token polls the user-info endpoint, re-sends pending purchase confirmations and applies the
 * server's commands, flags and milestone states, kept per key in buriedPointWithdraw. Device
 * identity is a stored OAID or a generated install ID. The bridge and heartbeat listener objects
 * let RefactorLibrary open this app's screens and start or stop the heartbeat.
 */
package com.pelvonor.chat;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bytedance.labcv.BytedEffect;
import com.bytedance.labcv.effectsdk.library.LogUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.ishumei.smantifraud.SmAntiFraud;
import com.jiandanlangman.requester.ErrorCode;
import com.jiandanlangman.requester.Requester;
import com.pelvonor.chat.base.BaseActivity;
import com.pelvonor.chat.base.router.NAURLRouter;
import com.pelvonor.chat.config.Constants;
import com.pelvonor.chat.customview.OneKeyRechargeDialog;
import com.pelvonor.chat.customview.PopLockAccountView;
import com.pelvonor.chat.customview.PopStopLiveView;
import com.pelvonor.chat.customview.RechargeDialogFragment;
import com.pelvonor.chat.customview.webview.MyWebActivity;
import com.pelvonor.chat.customview.webview.MyWebTransparentActivity;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.im.IMManager;
import com.pelvonor.chat.im.presenter.ChatPresenter;
import com.pelvonor.chat.im.ui.chat.ChatActivity;
import com.pelvonor.chat.modules.avchat.resembleliveroom.fragment.AVChatPrivateLetterFragment;
import com.pelvonor.chat.im.util.AppExecutors;
import com.pelvonor.chat.image.ImageLoaderUtil;
import com.pelvonor.chat.modules.SplashActivity;
import com.pelvonor.chat.modules.homepage.HomepageActivity;
import com.pelvonor.chat.modules.login.LoginActivity;
import com.pelvonor.chat.modules.me.FeeSettingActivity;
import com.pelvonor.chat.modules.me.RechargeActivity;
import com.pelvonor.chat.modules.widgets.hiton.SayHelloDialog;
import com.pelvonor.chat.refactor.RefactorLibrary;
import com.pelvonor.chat.refactor.base.ActivityList;
import com.pelvonor.chat.refactor.constants.CreateInType;
import com.pelvonor.chat.refactor.constants.PackageNameEnum;
import com.pelvonor.chat.refactor.dialog.giftpicker.AVChatGiftPickerDialogFragment;
import com.pelvonor.chat.refactor.intface.IRefactorBridge;
import com.pelvonor.chat.refactor.intface.OnHandleOriginalHeartBeat;
import com.pelvonor.chat.refactor.logger.LoggUtil;
import com.pelvonor.chat.refactor.manager.PreferenceManager2;
import com.pelvonor.chat.refactor.model.ActivitiesListModel;
import com.pelvonor.chat.refactor.model.User;
import com.pelvonor.chat.refactor.module.avchat.AVChatManager;
import com.pelvonor.chat.refactor.module.avchat.AVChatNewActivity;
import com.pelvonor.chat.refactor.module.live.LiveRoomManager;
import com.pelvonor.chat.refactor.module.live.widget.gifteffect.MusicManager;
import com.pelvonor.chat.refactor.module.rongim.RongCloudHelper;
import com.pelvonor.chat.refactor.net.msgservice.MsgCenter;
import com.pelvonor.chat.refactor.net.uploadlog.CrashStatusLogHelper;
import com.pelvonor.chat.refactor.pub.H5;
import com.pelvonor.chat.refactor.pub.RequestPermissionsActivity;
import com.pelvonor.chat.refactor.pub.SystemConfig;
import com.pelvonor.chat.refactor.troll.NetInit;
import com.pelvonor.chat.refactor.troll.util.HeaderInjectHelper;
import com.pelvonor.chat.refactor.util.ActionHeartBeat;
import com.pelvonor.chat.refactor.util.ConnectivityUtil;
import com.pelvonor.chat.refactor.util.ToastUtils;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.thridparty.miit.OAIDListener;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.NativeUtil;
import com.pelvonor.chat.utils.OtherUtils;
import com.pelvonor.chat.utils.ShareObjectInstaller;
import com.pelvonor.chat.utils.VersionUtil;
import com.pelvonor.chatlibrary.widget.imagepicker.IImagePickerBridge;
import com.pelvonor.chatlibrary.widget.imagepicker.ImagePickerLibrary;
import com.pelvonor.common.log.Log;
import com.tencent.qcloud.timchat.utils.PushUtil;
import com.tendcloud.tenddata.TCAgent;
import com.solrorel.vshow.channellibrary.ChannelLibrary;
import com.solrorel.vshow.channellibrary.pay.Order;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function3;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static fields act as process-wide globals filled during onCreate; instance and
 * applicationContext stay null until onCreate runs.
 */
public class MyApplication extends Application {
  private static final String TAG = "MyApplication";

  /**
   * Delay the heartbeat Runnable uses each time it reschedules itself.
   */
  private static final int MESSAGE_HEART_BEAT_INTERVAL = 10 * 1000;

  /**
   * First delay used only by postHeartBeat; beats after that one use the 10 second period.
   */
  private static final int MESSAGE_HEART_BEAT_ROOM_INTERVAL = 3 * 1000;

  public static MyApplication instance;

  /**
   * Set by initChannelName from the text before the first colon of the channel string, replaced by
   * a default name when that text is empty.
   */
  public static String CHANNEL_NAME;
  public static int VERSION_CODE;
  public static String VERSION_NAME;
  public static ContentResolver contentResolver;

  public static Context applicationContext;

  public static int flag = -1;
  /**
   * initVersionName reads this to pick the third character of VERSION_NAME ("2" when true, "1"
   * when false), and initRefactor passes it to RefactorLibrary.init.
   */
  public static boolean wtEnabled = true;
  private PackageNameEnum packageNameEnum;

  /**
   * Filled by addActivity and removeActivity and separate from ActivityList.INSTANCE; the
   * heartbeat treats its last element as the current page.
   */
  public static List<Activity> activityList = new LinkedList<Activity>();
  public static boolean existRoom = false;
  /**
   * Set true when a beat is scheduled or runs with activities open, false after removeHeartBeat or
   * onTerminate.
   */
  public static boolean hasHeartBeat;
  /**
   * This flag and the next are overwritten on each successful heartbeat response, true only when
   * the server sends "1".
   */
  public static boolean seen_burn_switch = false;
  public static boolean show_dynamic_permission_setting = true;
  /**
   * Starts empty; asyncGetOaid sets it to the stored OAID or an install ID, and its SDK callback
   * may later replace that with the device OAID.
   */
  public static String OAID = "";
  /**
   * 0 by default, -1 when the channel name starts with one of the prefixes checked in
   * initChannelName.
   */
  private int channel_check_default = 0;
  /**
   * Second colon-separated part of the channel string, or "0" when there is none.
   */
  private String dengta_channel = "";
  /**
   * Millisecond timestamp taken in onCreate just before init() runs.
   */
  public long launchTime = 0;
  /**
   * Language code from preferences, with Chinese variants turned into script tags by
   * checkLocalLanguage.
   */
  public static String localLanguage = "";
  /**
   * Created on first use by showGiftPickDialog and reused by later calls.
   */
  private AVChatGiftPickerDialogFragment avChatGiftPickerDialogFragment;
  private OneKeyRechargeDialog oneKeyRechargeDialog;
  public static boolean openEntry = false;

  /**
   * Changed by the started/stopped counter in handleTaskRecents and sent as leave_app in each
   * heartbeat.
   */
  public static boolean isAppOnForeground = false;

  public static MyApplication getInstance() {
    return instance;
  }

  /**
   * The order matters: instance and applicationContext come first because asyncGetOaid and the
   * login redirect use them. The preference stores must be ready before checkLocalLanguage and
   * asyncGetOaid read them. Version, channel and language must be known before init() passes them
   * to the libraries.
   */
  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    applicationContext = this;
    // Lifecycle callbacks are registered early so the foreground counter sees the very first
    // activity start.
    handleTaskRecents();

    VersionUtil.getAppVersionCode();
    Log.setDebug(false);
    LoggUtil.INSTANCE.initLogger(this);

    NetInit.INSTANCE.init(this);
    HeaderInjectHelper.INSTANCE.setHttpSign(NativeUtil.INSTANCE::encryptionMap);
    initVersionName();
    dengta_channel = initChannelName();

    // The unqualified PreferenceManager on the next line is the class in this package, which has
    // no import, and is a different class from refactor.manager.PreferenceManager. Later code
    // reads both stores.
    com.pelvonor.chat.refactor.manager.PreferenceManager.init(this);
    PreferenceManager.init(this);
    PreferenceManager2.init(this);

    // Computed before init() because initRefactor hands it to RefactorLibrary.
    localLanguage = checkLocalLanguage();
    // The country list (assets/country_code.json) the phone screens and pickers read.
    com.pelvonor.chat.refactor.util.LocaleUtil.INSTANCE.init(this);

    PreferenceManager.getInstance().setIsShowAgreementDialog(false);
    contentResolver = getContentResolver();
    closeAndroidPDialog();
    // WebView.setDataDirectorySuffix must be called before any WebView exists in the process, so
    // this runs early in onCreate.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      fixWebViewInAndroidP();
    }
    SystemConfig.INSTANCE.initConfig(this, (s)->null);
    IMManager.INSTANCE.init(this);
    NativeUtil.INSTANCE.getSignature();//初始化
    ActivityList.INSTANCE.init(this);
    launchTime = System.currentTimeMillis();
    // init() splits setup between work done in every process and work done only in the main
    // process.
    init();
    BytedEffect.INSTANCE.init(this);
  }

  /**
   * Maps any stored language containing "zh" to a script tag: "zh_rTW" becomes "zh-Hant", while
   * "zh_rCN" and any other Chinese variant, such as "zh_rHK", become "zh-Hans". Other codes, e.g.
   * "en", pass through unchanged.
   */
  private String checkLocalLanguage() {
    String language = com.pelvonor.chat.refactor.manager.PreferenceManager.getInstance().getAppLanguage();
    if (language.contains("zh")) {
      String newLanguage = "zh-Hans";
      switch (language) {
        case "zh_rCN" :
          break;
        case "zh_rTW" :
          newLanguage = "zh-Hant";
          break;
      }
      return newLanguage;
    }
    return language;
  }

  /**
   * Connectivity and channel setup run in every process. The isMainProcess branch runs only in the
   * process named after the package, so secondary processes skip image loading, the IM clients and
   * analytics.
   */
  public void init() {
    boolean isMainProcess = isMainProcess();
    timeConsuming("初始化 Application begin" + (isMainProcess ? " isMainProcess" : ""));

    ConnectivityUtil.INSTANCE.init(this);

    ChannelLibrary.INSTANCE.init(this,isMainProcess,
            Constants._TC_AGENT_APP_ID_,
            CHANNEL_NAME,
            false);

    if (isMainProcess){
      // Called without a listener, so it only fills OAID. OAID is non-empty when this returns (the
      // stored value or the install ID), so initRefactor below passes a real value.
      asyncGetOaid(null);
      PushUtil.getInstance();
      ImageLoaderUtil.getInstance().init(this);
      initFresco();
      initRefactor();
      initImagePickerLibrary();
      initTalkingData();

      // Network client setup, the anti-fraud SDK and the launch events run off the main thread.
      initWorkThread();

      // The app key depends on ApiUtils.getEvn(): environment 0 gets a key of its own.
      RongCloudHelper.INSTANCE.init(this,
              (ApiUtils.getEvn()==0)
                      ?"YOUR_RONGCLOUD_APP_KEY_EVN0":
                      "YOUR_RONGCLOUD_APP_KEY", ChatPresenter.Companion.getInstance());
      NativeUtil.INSTANCE.getSignature();//初始化

      Log.d(TAG, "初始化 Application end" + (isMainProcess ? " isMainProcess" : ""));
      // When the callback's flag is false, the heartbeat restarts with no delay; removing the
      // pending run first keeps a single loop.
      ActivityList.INSTANCE.registerAppBackgroundStatusChangedCallback(it -> {
        if (!it) {
          handler.removeCallbacks(backgroundRunning);
          handler.postDelayed(backgroundRunning, 0);
        }
        return null;
      });
    }
    timeConsuming("初始化 Application end" + (isMainProcess ? " isMainProcess" : ""));
  }

  /**
   * One worker task runs these steps in order: the OkHttpUtils client, the anti-fraud SDK, a
   * launch event, then the new-device check, which posts its request back to the main handler.
   */
  private void initWorkThread(){
    AppExecutors.INSTANCE.workThread().execute(()->{
      initOkHttpUtils();
      initSmAntiFraud();

      OtherUtils.onEvent("启动","launcher");
      onEventIsNewDevice();
    });
  }

  /**
   * Language and API host are handed to RefactorLibrary before its init call. That call also
   * receives the OAID asyncGetOaid has already set; later OAID changes reach the library through
   * setOaid.
   */
  private void initRefactor() {
    ApiUtils.setOnline(2);
    RefactorLibrary.INSTANCE.setLocalLanguageStr(localLanguage);
    RefactorLibrary.INSTANCE.setApiHost(ApiUtils.getHost());
    RefactorLibrary.INSTANCE.init(this, CHANNEL_NAME, VERSION_NAME,
            "177", ApiUtils.getSMID(""), ApiUtils.getSmAntiFraudDeviceId(), wtEnabled, getOAID());
    RefactorLibrary.INSTANCE.setConstantConfig(Constants._TENCENT_APP_ID_, Constants._WE_CHAT_APP_ID_);
    RefactorLibrary.INSTANCE.setOnRequesterSign(NativeUtil.INSTANCE::encryptionMap);
    // Error payloads from the library's requests go to MySingleton.showErrorCode against the
    // current top activity, and its boolean result goes back to the library unchanged.
    RefactorLibrary.INSTANCE.setErrorCodeHandle(new Function3<JSONObject, Boolean, String, Boolean>() {
      @Override
      public Boolean invoke(JSONObject jsonObject, Boolean showToast, String requestId) {
        return MySingleton.showErrorCode(getTopActivityStance(), jsonObject, "",showToast);
      }
    });
    // The listeners defined at the end of this class let the library open screens here and start
    // or stop the heartbeat.
    RefactorLibrary.INSTANCE.setIBridgeListener(bridgeListener);

    RefactorLibrary.INSTANCE.setOnHandleOriginalHeartBeat(heartBeatListener);

    RefactorLibrary.INSTANCE.setTranslateResources(TranslateResource.INSTANCE.getMap());
  }

  /**
   * The picker's permission requests go to RequestPermissionsActivity by retargeting the caller's
   * own intent, which keeps its extras.
   */
  private void initImagePickerLibrary() {
    ImagePickerLibrary.INSTANCE.init(this);
    ImagePickerLibrary.INSTANCE.setImagePickerBridgeListener(new IImagePickerBridge(){
      @Override
      public void openRequestPermissionActivity(Context context, Intent intent) {
        intent.setClass(context, RequestPermissionsActivity.class);
        context.startActivity(intent);
      }
    });
  }

  /**
   * Replaces the third character of the version name with the wtEnabled digit: "1.0.5" becomes
   * "1." + "2" + ".5" = "1.2.5" when wtEnabled is true. A name shorter than three characters makes
   * a substring call throw; the exception is caught and VERSION_NAME keeps the value read from the
   * package.
   */
  private void initVersionName() {
    VERSION_CODE = OtherUtils.getVersionCode(this);
    VERSION_NAME = OtherUtils.getVersionName(this);
    if (!TextUtils.isEmpty(VERSION_NAME)){
      try {
        VERSION_NAME =  VERSION_NAME.substring(0, 2) + (wtEnabled ? "2" : "1") + VERSION_NAME.substring(3);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Splits the channel on colons: "abc:7" gives CHANNEL_NAME "abc" and returns "7", and "abc"
   * gives "abc" and "0". Parts after the second are ignored. A null channel, an empty one, or one
   * starting with a colon leaves CHANNEL_NAME empty, and the default name then replaces it; ":5"
   * still returns "5".
   */
  private String initChannelName() {
    // 获取channel
    String channel = OtherUtils.readChannel(this);
    if (channel == null) {
      channel = "";
    }
    String[] channels = channel.split(":");
    String dengta_channel = "";
    if (channels.length > 1) {
      CHANNEL_NAME = channels[0];
      dengta_channel = channels[1];
    } else {
      CHANNEL_NAME = channel;
      dengta_channel = "0";
    }
    if (TextUtils.isEmpty(CHANNEL_NAME)) {
      CHANNEL_NAME = "google";
    }
    // Only channels with these prefixes set channel_check_default to -1; all others keep 0.
    if (!TextUtils.isEmpty(CHANNEL_NAME) && (CHANNEL_NAME.startsWith("miyou") || CHANNEL_NAME.startsWith("douyin") || CHANNEL_NAME.startsWith("kuaishou_xxda"))) {
      setChannel_check_default(-1);
    }
    return dengta_channel;
  }

  /**
   * Fresco gets its own OkHttp client with default settings. Downsampling is on, so large images
   * can be decoded at reduced size, and a logging listener sees every image request.
   */
  private void initFresco() {
    OkHttpClient client = new OkHttpClient().newBuilder()
            .build();
    Set<RequestListener> listeners = new HashSet<>();
    listeners.add(new RequestLoggingListener());

    Fresco.initialize(this, OkHttpImagePipelineConfigFactory
            .newBuilder(this, client)
            .setDownsampleEnabled(true)
            .setRequestListeners(listeners)
            .build());
  }

  /**
   * Connect and read both time out after 30 seconds for requests made through OkHttpUtils; this
   * client is separate from Fresco's.
   */
  private void initOkHttpUtils() {
    OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(30000, TimeUnit.MILLISECONDS)
            .readTimeout(30000, TimeUnit.MILLISECONDS)
            .build();
    OkHttpUtils.initClient(okHttpClient);
  }

  /**
   * SDK logging is turned off, while uncaught exceptions are reported under the app ID and
   * channel.
   */
  private void initTalkingData() {
    TCAgent.LOG_ON = false;
    TCAgent.init(this, Constants._TC_AGENT_APP_ID_, CHANNEL_NAME);
    TCAgent.setReportUncaughtExceptions(true);
  }

  /**
   * 初始化数美设备指纹SDK。
   */
  private void initSmAntiFraud(){
    SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
    option.setOrganization("YOUR_SHUMEI_ORGANIZATION");
    option.setAppId("chat");
    option.setPublicKey("MIIDLzCCAhegAwIBAgIBMDANBgkqhkiG9w0BAQUFADAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wHhcNMjAwMzE3MTAwMDUzWhcNNDAwMzEyMTAwMDU0WjAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCZ7MmjD1Eaze/NNhq0YHFxqA6zWv1XB/UWlfz6L6t7HIHw4vbZUp6hwp0OrRPcIH4HzyVODLALdwrVz5CIGfAG4o/8KXH1CnnJncGPpY8vbAjmjWI7dorSLBm3pejo5hrvorXjBBw2QZ4eKnjZ6apZPNHUJQ53RxZmM3vnoJbwHuJwyThMSIr1sqjl0v8lldwXrsjdXt1IKZ20jaSChFq0eoRgC6Ye/WrxQsQYwu6PoTMgdONubmnSn4qmGxmzNlQ88MVA0U0sNa6GcYlsN4U30u55p50LvIGIWBq02Xr6v4pbjzz6YdudKUF8n8cY/DnOETdPL3JJavGNRr4YyrfrAgMBAAGjUDBOMB0GA1UdDgQWBBTjFOuNhNfx7spxn9nvLG6BSCOe/jAfBgNVHSMEGDAWgBTjFOuNhNfx7spxn9nvLG6BSCOe/jAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBQUAA4IBAQA14/XQr3CZ6KGFJrlNkemE3b5SmKTqx8e9kJ85L51+f5NdK+i9MuEFGWB/gVph2CxwASuDN2/4/cLUOF97YOEiD72ZCggx7dIBHem/cjPk3ylvaHXzT5u9xca1/aZEzXJ1ScKLVpGFt8wB3HL7Jsx7wrEwaI1OrJtvwrhUb+hjy5EhI2460u5Hz4pG+7vJgMfb1Hvjbr/VQnN325OCdC3YUawCLmkNFrvQ6b9lzT1zhXNlsgwjpTSpi/hoZ9ewe3FhWM1xB4GDPyx/Axrvauf1pFnm8tBEfrOc8+LrxAyIruLC1sJut93GvjUlDMto5Pggqno8toSVTprVTLlNyf1p");
    option.setAinfoKey("YOUR_SHUMEI_AINFO_KEY");
    SmAntiFraud.create(this, option);
  }

  public int getChannel_check_default() {
    return channel_check_default;
  }

  public void setChannel_check_default(int channel_check_default) {
    this.channel_check_default = channel_check_default;
  }

  /**
   * A stored OAID is reported synchronously on the caller's thread. Otherwise OAID is first set to
   * the install ID, so readers never see it empty, and then the device ID SDK is queried. Its
   * callback replaces and stores OAID when the supplier supports it. It posts the listener to the
   * main thread whenever a supplier arrives, even an unsupported one. With a null supplier the
   * listener is not called.
   */
  public void asyncGetOaid(OAIDListener oaidListener) {
    OAID =  com.pelvonor.chat.refactor.manager.PreferenceManager.getInstance().getOaid();

    if (TextUtils.isEmpty(OAID)) {
      //先设置installID
      OAID = getInstallId();
      RefactorLibrary.INSTANCE.setOaid(OAID);
      try {
        // The callback can arrive after this method returns, so OAID may change later.
        MdidSdkHelper.InitSdk(MyApplication.applicationContext, true, (initResult, idSupplier) -> {
          if (idSupplier != null ){
            if (idSupplier.isSupported() && idSupplier.getOAID() != null) {
              OAID = idSupplier.getOAID();
              timeConsuming("oaid " + OAID);
              // A supported supplier can still return an empty string; the install ID is then used
              // and stored instead.
              if (TextUtils.isEmpty(OAID)) {
                OAID = getInstallId();
              }
              RefactorLibrary.INSTANCE.setOaid(OAID);
              // Once stored, later launches take the stored-OAID branch and skip the SDK.
              com.pelvonor.chat.refactor.manager.PreferenceManager.getInstance().setOaid(OAID);
            }else {
              timeConsuming("oaid fail  " + OAID);
            }

            handler.post(()->{
              if (oaidListener!=null){
                oaidListener.oaid(OAID);
              }
            });
          }
        });
      } catch (Throwable throwable) {
        // Falls back to the install ID, and notifies the listener on the main thread, only when
        // OAID is still empty.
        throwable.printStackTrace();
        if (TextUtils.isEmpty(OAID)) {
          OAID = getInstallId();
          timeConsuming( throwable.getMessage() + " oaid fail " + OAID);
          handler.post(()->{
            if (oaidListener!=null){
              oaidListener.oaid(OAID);
            }
          });
        }
      }
    }else {
      if (oaidListener!=null){
        oaidListener.oaid(OAID);
      }
    }

  }

  /**
   * Generates a random UUID once and stores it, so the same install ID comes back until the
   * preference store is cleared.
   */
  private String getInstallId() {
    String installId =  com.pelvonor.chat.refactor.manager.PreferenceManager.getInstance().getInstallId();
    if (TextUtils.isEmpty(installId)) {
      installId = UUID.randomUUID().toString();
      com.pelvonor.chat.refactor.manager.PreferenceManager.getInstance().setInstallId(installId);
    }
    timeConsuming("installid " + installId);
    return installId;
  }

  public static String getOAID() {
    return OAID;
  }

  /**
   * Computed once and cached. An unknown package falls back to COM_PELVONOR_CHAT.
   */
  public PackageNameEnum getPackageNameEnum() {
    if (packageNameEnum!=null){
      return packageNameEnum;
    }

    switch (getPackageName()){
      case "com.baitu.poppo":
        packageNameEnum = PackageNameEnum.COM_BAITU_POPPO;
        break;
      case "com.pelvonor.chat":
        packageNameEnum = PackageNameEnum.COM_PELVONOR_CHAT;
        break;
      case "com.baitu.liaoke":
        packageNameEnum = PackageNameEnum.COM_BAITU_LIAOKE;
        break;
      case "com.baitu.xiaoxindong":
        packageNameEnum = PackageNameEnum.COM_BAITU_XIAOXINDONG;
        break;
      case "com.baitu.liaoke2":
        packageNameEnum = PackageNameEnum.COM_BAITU_LIAOKE2;
        break;
      case "com.baitu.shengliao":
        packageNameEnum = PackageNameEnum.COM_BAITU_SHENGLIAO;
        break;
      case "com.baitu.qingshu":
        packageNameEnum = PackageNameEnum.COM_BAITU_QINGSHU;
        break;
      default:
        packageNameEnum = PackageNameEnum.COM_PELVONOR_CHAT;
        break;
    }

    return packageNameEnum;
  }

  /**
   * Compares the package name directly instead of using the cached enum.
   */
  public boolean isXiaoXinDong(){
    return TextUtils.equals(getPackageName(), "com.baitu.xiaoxindong");
  }

  // 该Application是否运行在主进程
  private boolean isMainProcess() {
    // A process counts as main only when its pid matches and its name equals the package name. A
    // secondary process named "<package>:push" fails the name test.
    ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
    List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
    String mainProcessName = getPackageName();
    int myPid = android.os.Process.myPid();
    for (ActivityManager.RunningAppProcessInfo info : processInfos) {
      if (info.pid == myPid && mainProcessName.equals(info.processName)) {
        return true;
      }
    }
    return false;
  }

  // Android P 之后需做额外处理
  private void fixWebViewInAndroidP() {
    // Only non-main processes get a suffix, so each uses a WebView data directory named after
    // itself while the main process keeps the default. A null process name skips the call.
    String processName;
    String packageName = getPackageName();
    processName = getCurrProcessName();
    if (processName != null && !packageName.equals(processName)) {
      Log.d("AAAA","processName=" + processName);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        WebView.setDataDirectorySuffix(processName);
      }
    }
  }

  /**
   * Returns null when no running process has this pid, and the caller then skips the suffix.
   */
  private String getCurrProcessName() {
    ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = am.getRunningAppProcesses();
    for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfos) {
      Log.d("AAAA","pid=" + appProcess.pid);
      if (appProcess.pid == android.os.Process.myPid()) {
        return appProcess.processName;
      }
    }
    return null;
  }

  /**
   * hasRoomActivity returns false, so the result is just the existRoom flag.
   */
  public boolean getExistRoom() {
    return this.existRoom || hasRoomActivity();
  }

  public boolean hasRoomActivity() {
    return false;
  }

  /**
   * Null activities are ignored, so the list holds only real entries.
   */
  public void addActivity(Activity activity) {
    if (activity != null) {
      this.activityList.add(activity);
    }
  }

  public void removeActivity(Activity activity) {
    if (activity != null) {
      this.activityList.remove(activity);
    }
  }

  /**
   * Reads ActivityList.INSTANCE, not the static activityList above.
   */
  public Activity getTopActivityStance() {
    return ActivityList.INSTANCE.getTopActivity();
  }

  /**
   * Returns null when the top activity is an AVChatNewActivity; otherwise the same as
   * getTopActivityStance.
   */
  public Activity getTopNoAvChatActivityStance() {
    Activity topActivity = getTopActivityStance();
    if (topActivity instanceof AVChatNewActivity) {
      return null;
    }
    return topActivity;
  }

  public boolean hasActivity(String activityName) {
    return ActivityList.INSTANCE.findActivity(activityName).size() > 0;
  }

  /**
   * Returns the first match ActivityList.findActivity reports, or null when there is none.
   */
  public Activity getActivity(String activityName) {
    if (hasActivity(activityName)){
      return ActivityList.INSTANCE.findActivity(activityName).get(0);
    }
    return null;
  }

  /**
   * Runs before onCreate, so the native library path is added before NativeUtil is first used
   * there.
   */
  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    ShareObjectInstaller.INSTANCE.addNativeLibraryPath(base);
  }

  /**
   * Tracked activities are finished before System.exit(0) ends the process.
   */
  public void exit() {
    ActivityList.INSTANCE.finishAllActivities();
    System.exit(0);
  }

  /**
   * Cancels the pending heartbeat run, so the loop stops.
   */
  @Override
  public void onTerminate() {
    super.onTerminate();
    handler.removeCallbacks(backgroundRunning);
    hasHeartBeat = false;
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
  }

  /**
   * 启动首次提交心跳
   */
  public void launcherHeartBeat() {
    // Removing first keeps at most one pending run, so repeated calls never start parallel loops.
    // Delay 0 sends the first beat on the next main-loop turn.
    handler.removeCallbacks(backgroundRunning);
    handler.postDelayed(backgroundRunning, 0);
    hasHeartBeat = true;
  }

  /**
   * 提交心跳
   */
  public void postHeartBeat() {
    // Same single-pending-run rule, but the first beat waits 3 seconds.
    handler.removeCallbacks(backgroundRunning);
    handler.postDelayed(backgroundRunning, MESSAGE_HEART_BEAT_ROOM_INTERVAL);
    hasHeartBeat = true;
  }

  /**
   * Every milestone state is reset to 0 before cancelling, so a later session reports all keys
   * again.
   */
  public void removeHeartBeat() {
    resetActiveAt();
    handler.removeCallbacks(backgroundRunning);
    hasHeartBeat = false;
  }

  /**
   * Main-looper handler: beats run on the main thread, and asyncGetOaid's listener calls are
   * posted here too.
   */
  Handler handler = new Handler(Looper.getMainLooper());
  Runnable backgroundRunning = new Runnable() {
    // With no open activities, the beat neither reschedules nor sends, and the loop stays stopped
    // until launcherHeartBeat, postHeartBeat or the background callback restarts it. Otherwise the
    // next beat is scheduled first, so an empty token skips the request but keeps polling alive.
    // With a token, the beat sends the user-info request and re-sends pending purchases. It also
    // sends message 1 to MsgCenter unless a call, speed dating or a live room is active.
    @Override
    public void run() {
      if (!ActivityList.INSTANCE.isEmpty()) { // 不为空 表示 已经打开了页面
        handler.postDelayed(this, MESSAGE_HEART_BEAT_INTERVAL);
        hasHeartBeat = true;
        if (TextUtils.isEmpty(PreferenceManager.getInstance().getUserToken())) {
          Log.d(TAG, "backgroundRunning: heart_beat: token is empty");
          return;
        }
        backgroundRunning();
        refreshGoldToken();
        if (!(AVChatManager.INSTANCE.isChatting() || AVChatManager.INSTANCE.isSpeedDating()
                || LiveRoomManager.INSTANCE.getInLive())){
          MsgCenter.INSTANCE.sendMessage(1);
        }
      }
    }
  };

  public void resetActiveAt() {
    // setValue changes entries in place without changing the map's structure, so writing while
    // iterating is allowed.
    for (Map.Entry<String, Integer> entry : buriedPointWithdraw.entrySet()) {
      entry.setValue(0);
    }
  }

  /**
   * 遍历补签列表
   */
  private void refreshGoldToken() {
    // Each stored order is re-sent on every beat until its notify call succeeds and removes it; an
    // empty list sends nothing.
    List<Order> orders = PreferenceManager.getInstance().getGoldTokenData();
    if (!orders.isEmpty()) {
      for (Order order : orders) {
        notifyGold(order.getPurchaseId(), order.getPurchaseToken(), order);
      }
    }
  }

  /**
   * 补签
   */
  private void notifyGold(String pId, String token, Order order) {
    CrashStatusLogHelper.INSTANCE.writerLog("刷新金币 " + order.getPurchaseId() + " " + order.getPurchaseToken() + " " + order.getOrderId(), 0);
    // Only a NO_ERROR result removes the order from storage; any other result leaves it for a
    // later beat, about 10 seconds on.
    Requester.INSTANCE.post("pay/google-notify", "Application")
            .addParam("purchaseId", pId)
            .addParam("purchase_token", token)
            .addParam("order_id", order.getOrderId())
            .addParam("created_in", "heart_beat_refresh")
            .start(baseParsedDataResponse -> {
              if (baseParsedDataResponse.getRequestErrorCode() == ErrorCode.NO_ERROR) {
                CrashStatusLogHelper.INSTANCE.writerLog("金币更新成功 heart_beat_refresh", 0);
                PreferenceManager.getInstance().setGoldTokenData(order, false);
              }
              return null;
            });
  }

  /**
   * Builds the heartbeat query from four parts: a fixed list of requested fields plus every
   * milestone key in state 0 or 1, a k_ok=ok acknowledgement for each key in state 1, leave_app
   * from isAppOnForeground, and created_in data from the last activity in the static list.
   * Example: in the foreground, with active_at_new at 1 and all other keys at 2, the key ends with
   * "|active_at_new" and the params start "&leave_app=0&active_at_new_ok=ok". HashMap order
   * decides the order of the appended keys.
   */
  private void backgroundRunning() {
    String createdIn = "";
    // This local list is the static activityList, and its last element must be a BaseActivity for
    // the cast below.
    List<Activity> activityList = MyApplication.activityList;
    if (activityList != null && activityList.size() > 0) {
      BaseActivity activity = (BaseActivity) activityList.get(activityList.size() - 1);
      createdIn = "&created_in=" + activity.getCreateIn() + "&created_in_id=" + activity.getCreateInID() + "&created_in_action=" + activity.getCreateInAction();
    }
    String leaveApp = "&leave_app=" + (isAppOnForeground ? 0 : 1);
    String key = "heart_beat|seen_burn_switch|show_dynamic_permission_setting|feedback_setting_draw";
    for (Map.Entry<String, Integer> entry : buriedPointWithdraw.entrySet()) {
      String k = entry.getKey();
      Integer v = entry.getValue();
      // A key stops being requested once the server has answered "2" for it.
      if (v == 0 || v == 1) {
        key += "|" + k;
      }
      if (v == 1) {
        leaveApp += "&" + k + "_ok=ok";
      }
    }
    String params = leaveApp + createdIn;
    String url = ApiUtils.getApiUserInfo(key + params);

    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url,
            null,
            new Response.Listener<JSONObject>() {
              @Override
              public void onResponse(JSONObject response) {
                try {
                  Log.i(TAG, "heart_beat: onResponse: " + response.toString());
                  // A non-zero server time in milliseconds is passed on with 33000 as the second
                  // argument; a missing or zero value skips the update.
                  long heartBeatTime = response.optLong("s_t_ms", 0);
                  if (heartBeatTime != 0){
                    RefactorLibrary.INSTANCE.updateHeartBeatInfo(heartBeatTime, 33_000);
                  }
                  // Without a status key the whole response is ignored, including commands and
                  // flags.
                  if (response.has("status")) {
                    if (response.getString("status").equalsIgnoreCase("err")) {
                      String errCode = response.getString("err_code");
                      String errMsg = response.getString("err_msg");
                      ToastUtils.INSTANCE.showToast(errMsg,1);
                      // A uid/token error stops the heartbeat, clears the stored credentials,
                      // refreshes the library's user info and opens LoginActivity.
                      // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the
                      // application, not an activity.
                      if (errCode.equalsIgnoreCase("uid_or_token_err")) {
                        getInstance().removeHeartBeat();
                        PreferenceManager.getInstance().setUserToken("");
                        PreferenceManager.getInstance().setAccessToken("");
                        PreferenceManager.getInstance().setUserTlsSign("");
                        PreferenceManager.getInstance().setUserId(0);
                        PreferenceManager.getInstance().setUserGender(0);
                        RefactorLibrary.INSTANCE.updateUserInfo();
                        Intent intent = new Intent(applicationContext, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                        // An open MainActivity that is not already finishing is closed as well.
                        Activity mainActivity = MyApplication.getInstance().getActivity("MainActivity");
                        if (mainActivity != null && !mainActivity.isFinishing())
                        {
                          mainActivity.finish();
                        }

                      }
                    } else {
                      if (response.has("command")) {
                        JSONArray jsonArray = response.optJSONArray("command");
                        ActionHeartBeat.INSTANCE.handle(jsonArray);
                      }
                      // Any value other than "1", including a missing field, turns the flag off.
                      MyApplication.this.seen_burn_switch = TextUtils.equals("1", response.optString("seen_burn_switch"));
                      MyApplication.this.show_dynamic_permission_setting = TextUtils.equals("1", response.optString("show_dynamic_permission_setting"));
                      if (response.has("feedback_setting_draw")) {
                        JSONObject jsonObject = response.getJSONObject("feedback_setting_draw");
                        PreferenceManager.getInstance().setUserVibration(jsonObject.optString("is_shake").equals("1"));
                        PreferenceManager.getInstance().setGiftMusic(jsonObject.optString("audio_url"));
                      }
                      // An answer of "1" moves a key to state 1 and fires its analytics event with
                      // the label from buriedPointWithdrawZH. An answer of "2" moves it to state
                      // 2. Other values and absent keys leave the state as it is. A key answered
                      // "1" on several beats fires its event each time.
                      for (Map.Entry<String, Integer> entry : buriedPointWithdraw.entrySet()) {
                        if (response.has(entry.getKey())) {
                          if (TextUtils.equals(response.optString(entry.getKey()), "1")) {
                            entry.setValue(1);
                            OtherUtils.onEvent(buriedPointWithdrawZH.get(entry.getKey()), entry.getKey());
                          } else if(TextUtils.equals(response.optString(entry.getKey()), "2")) {
                            entry.setValue(2);
                          }
                        }
                      }
                    }
                  }
                } catch (Exception e) {
                  // A parse failure, such as a missing err_code, is printed, and the rest of that
                  // response is dropped.
                  e.printStackTrace();
                }
              }
            }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {

      }
    });
    // The Volley timeout starts at 5 seconds and, with multiplier 1, doubles on each of up to 3
    // retries: 5, 10, 20, then 40 seconds.
    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1f));
    MySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
  }

  /**
   * Milestone state per key. 0 means not yet reported. 1 means the server answered "1" and the
   * next beat acknowledges it with k_ok=ok. 2 means the server answered "2" and the key is no
   * longer requested.
   */
  private Map<String, Integer> buriedPointWithdraw = new HashMap<String, Integer>() {{
    put("active_at_new", 0);
    put("active_at_after_withdraw", 0);
    put("active_at_after_withdraw_day1", 0);
    put("active_at_after_withdraw_day3", 0);
    put("active_at_after_withdraw_day7", 0);
    put("active_at_after_withdraw_day15", 0);

    put("male_active_at_first_pay", 0);
    put("male_active_at_after_first_pay", 0);
    put("male_active_at_again_pay", 0);

    put("bury_withdraw3", 0);
    put("bury_withdraw4", 0);
  }};

  /**
   * Analytics label for each milestone key. Its keys must match buriedPointWithdraw, or
   * OtherUtils.onEvent receives a null label.
   */
  private Map<String, String> buriedPointWithdrawZH = new HashMap<String, String>() {{
    put("active_at_new", "首次活跃");
    put("active_at_after_withdraw", "提现后继续活跃");
    put("active_at_after_withdraw_day1", "提现后次日活跃");
    put("active_at_after_withdraw_day3", "提现后3日活跃");
    put("active_at_after_withdraw_day7", "提现后7日活跃");
    put("active_at_after_withdraw_day15", "提现后15日活跃");

    put("male_active_at_first_pay", "首次充值");
    put("male_active_at_after_first_pay", "充值后继续活跃");
    put("male_active_at_again_pay", "再次充值");

    put("bury_withdraw3", "3次提现成功");
    put("bury_withdraw4", "4次提现成功");
  }};

  /**
   * 0 turns off the task pinning in onActivityResumed; any positive task ID turns it on.
   */
  private int permanentTaskId = 0;

  public void setPermanentTaskId(int permanentTaskId) {
    this.permanentTaskId = permanentTaskId;
  }

  /**
   * Started minus stopped activities; only the lifecycle callbacks below change it, and they run
   * on the main thread.
   */
  private int activityCount = 0;

  /**
   * Only the 0-to-1 and 1-to-0 steps of the counter flip the foreground flag. Example: A starts
   * (count 1, foreground true), B starts (2), A stops (1), B stops (0, foreground false).
   */
  private void handleTaskRecents() {
    ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
      @Override
      public void onActivityCreated(Activity activity, Bundle bundle) {
      }

      @Override
      public void onActivityStarted(Activity activity) {
        if (activityCount == 0) {
          isAppOnForeground = true;
        }
        activityCount++;
      }

      @Override
      public void onActivityResumed(Activity activity) {
        // While permanentTaskId is positive, resuming an activity in any other task pulls that
        // task back to front.
        if (permanentTaskId > 0 && activity.getTaskId() != permanentTaskId) {
          if (am != null) {
            am.moveTaskToFront(permanentTaskId, ActivityManager.MOVE_TASK_NO_USER_ACTION);
          }
        }
      }

      @Override
      public void onActivityStopped(Activity activity) {

        activityCount--;
        if (activityCount == 0) {
          isAppOnForeground = false;
        }
      }

      @Override
      public void onActivityDestroyed(Activity activity) {

      }

      @Override
      public void onActivityPaused(Activity activity) {

      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

      }
    });
  }

  /**
   * Does nothing below P. Otherwise it looks up the hidden PackageParser$Package constructor and
   * makes it accessible. It then sets ActivityThread's mHiddenApiWarningShown flag on the current
   * thread object, so the platform treats its hidden-API warning dialog as already shown. Each
   * step catches its own exceptions, so a missing class or field only prints a stack trace.
   */
  private void closeAndroidPDialog() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
      return;
    }
    try {
      Class aClass = Class.forName("android.content.pm.PackageParser$Package");
      Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
      declaredConstructor.setAccessible(true);
    } catch (Exception e) {
      e.printStackTrace();

    }
    try {
      Class cls = Class.forName("android.app.ActivityThread");
      Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
      declaredMethod.setAccessible(true);
      Object activityThread = declaredMethod.invoke(null);
      Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
      mHiddenApiWarningShown.setAccessible(true);
      mHiddenApiWarningShown.setBoolean(activityThread, true);
    } catch (Exception e) {
      e.printStackTrace();

    }
  }

  /**
   * Once asyncGetOaid has run in init, OAID is non-empty and the check runs at once; otherwise it
   * waits for asyncGetOaid's listener.
   */
  private void onEventIsNewDevice() {
    if (!TextUtils.isEmpty(OAID)) {
      eventIsNewDevice();
    } else {
      asyncGetOaid(oaid -> {
        eventIsNewDevice();
      });
    }
  }

  /**
   * Asks the pre-login endpoint whether this device is new and fires the matching launch event. A
   * response without is_new_device, or any network error, fires no event.
   */
  private void eventIsNewDevice() {
    String url = ApiUtils.getApiUserInfoBeforeLogin("is_new_device");
    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
            response -> {
              if (response.has("is_new_device")) {
                boolean isNewDevice = TextUtils.equals(response.optString("is_new_device"), "1");
                if (isNewDevice) {
                  OtherUtils.onEvent("启动新","launcher_new");
                }else{
                  OtherUtils.onEvent("启动老","launcher_old");
                }
              }

            }, error -> {

    }) {
      // Headers are built each time Volley prepares the request, so the timestamp is in whole
      // seconds at that moment and the device fields use the OAID current then. X-Request-Agent is
      // the MD5 of the salt, that timestamp and the OAID joined in that order.
      @Override
      public Map<String, String> getHeaders() {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, String> params = new HashMap();
        params.put("X-Request-Time", timestamp);
        String oaid = MyApplication.getOAID();
        params.put("X-Request-Device", oaid);
        params.put("X-Request-Device-Id", oaid);
        params.put("X-Request-Agent", OtherUtils.md5_code("YOUR_REQUEST_AGENT_SALT" + timestamp + oaid));
        params.put("X-Request-IMEI", oaid);
        JSONObject jobj = new JSONObject();
        try {
          jobj.put("device_id", oaid);
          jobj.put("android_id", oaid);
          jobj.put("oaid", OAID);
          jobj.put("device_name", Build.BRAND + " " + Build.MODEL);// 设备名称
          jobj.put("imei",oaid);
        } catch (Exception e) {
        }
        // A failed put is ignored, and the header carries whatever fields were added before it.
        params.put("x-device-info", jobj.toString());
        return params;
      }
    };
    // This method can run on the worker thread from initWorkThread, so queuing is moved onto the
    // main thread.
    handler.post(()->{
      jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1f));
      MySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
    });
  }

  public String getLocalLanguage(){
    return localLanguage;
  }

  public void timeConsuming(String info){
  }

  /**
   * Lets RefactorLibrary start the heartbeat at once or stop it; stopping also resets the
   * milestone states.
   */
  private final OnHandleOriginalHeartBeat heartBeatListener = new OnHandleOriginalHeartBeat() {
    @Override
    public void startHeartBeat() {
      launcherHeartBeat();
    }

    @Override
    public void removeHeartBeat() {
      MyApplication.this.removeHeartBeat();
    }
  };

  /**
   * The callbacks RefactorLibrary uses to reach this app's activities, dialogs and user state;
   * most find the current screen through ActivityList.INSTANCE.
   */
  private final IRefactorBridge bridgeListener = new IRefactorBridge() {

    @Override
    public void toPopStopLiveView(Context context, long uid) {
      PopStopLiveView.getInstance().setRoomId((int) uid).show(context);
    }

    @Override
    public void toPopLockAccountView(Context context, long uid) {
      PopLockAccountView.getInstance().setUid(uid).show(context);
    }

    @Override
    public void toRechargeAct(Context context, String page) {
      context.startActivity(
              new Intent(context,
                      RechargeActivity.class)
                      .putExtra("from", page));
    }

    @Override
    public void toActivity(Context context, Intent intent) {
      context.startActivity(intent);
    }

    @Override
    public User getUserHelperUser() {
      return UserHelper.getInstance().getUser();
    }

    // True while any PerfectInfoActivity is open.
    @Override
    public boolean isInPerfectInfo() {
      return !ActivityList.INSTANCE.findActivity("PerfectInfoActivity").isEmpty();
    }

    @Override
    public int getInRoomState() {
      return 0;
    }

    @Override
    public void closeRoom() {
    }

    // Logs out, then starts SplashActivity in a cleared new task from the top activity if one
    // exists, and kills the process. With no top activity, the process ends without a restart
    // request.
    @Override
    public void logoutAndRestart() {
      UserHelper.getInstance().logout();
      Activity topActivity = ActivityList.INSTANCE.getTopActivity();
      if (topActivity != null) {
        Intent intent = new Intent(topActivity, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        topActivity.startActivity(intent);
      }
      android.os.Process.killProcess(android.os.Process.myPid());
      System.exit(0);
    }

    // Nothing happens unless the top activity is an AppCompatActivity. The chosen greeting and its
    // custom flag are passed to ChatActivity with the card ID.
    @Override
    public void sayHello(String uId, String nickName, String avatar, String sayHelloCardID) {
      Activity topActivity = ActivityList.INSTANCE.getTopActivity();
      if (topActivity instanceof AppCompatActivity) {
        SayHelloDialog.Companion.show(((AppCompatActivity)topActivity).getSupportFragmentManager(), (message, isCustom) -> {
          ChatActivity.toChatWithHello(topActivity, uId, nickName, avatar, message, isCustom, sayHelloCardID);
          return null;
        });
      }
    }

    @Override
    public Fragment getPrivateLetterFragment() {
      return new AVChatPrivateLetterFragment();
    }

    // The one fragment instance is reused, and the dialog is shown only over an AVChatNewActivity;
    // otherwise the call has no visible effect.
    @Override
    public void showGiftPickDialog(String tag, String uid, String nickName, String avatar) {
      if (avChatGiftPickerDialogFragment == null) {
        avChatGiftPickerDialogFragment = new AVChatGiftPickerDialogFragment();
      }
      Activity activity = ActivityList.INSTANCE.getTopActivity();
      if (activity instanceof AVChatNewActivity) {
        avChatGiftPickerDialogFragment.show(((AVChatNewActivity) activity).getSupportFragmentManager(),
                "AVChatGiftPickerDialogFragment",
                uid, nickName, avatar);
      }
    }

    @Override
    public void showWithdrawH5() {
      H5.INSTANCE.withDraw();
    }

    // Opens the recharge dialog on its first page, tagged with the dating create-in value.
    @Override
    public void showRechargeDialog(Context context) {
      RechargeDialogFragment rechargeDialog = new RechargeDialogFragment(context, CreateInType.DATING.getValue());
      rechargeDialog.setPagerPosition(0);
      rechargeDialog.show();
    }

    // Items with a null or empty action are ignored; others go through the URL router.
    @Override
    public void clickActivities(Activity context, ActivitiesListModel.DatingIcon item) {
      if (item.getAction() != null && !TextUtils.isEmpty(item.getAction())) {
        NAURLRouter.INSTANCE.routeUrl(context, item.getAction());
      }
    }

    // An empty price dismisses and drops the held one-key dialog. A non-empty price opens a
    // recharge dialog over the top AppCompatActivity, and nothing happens when the top activity is
    // not one.
    @Override
    public void showOneKeyRecharge(String price, String info) {
      if (price.isEmpty()) {
        if (oneKeyRechargeDialog != null) {
          oneKeyRechargeDialog.dismiss();
        }
        oneKeyRechargeDialog = null;
      } else {
        Activity top = MyApplication.getInstance().getTopActivityStance();
        if (top != null && top instanceof AppCompatActivity) {
          AppCompatActivity activity = (AppCompatActivity) top;
          new RechargeDialogFragment(activity, CreateInType.DATING.getValue()).show();
        }
      }
    }

    // roomId is passed as created_in_id and from as created_in.
    @Override
    public void showUserHomePage(Activity activity, String uid, String roomId, String from) {
      Intent intent = new Intent(activity, HomepageActivity.class);
      intent.putExtra("uid", uid);
      intent.putExtra("created_in", from);
      intent.putExtra("created_in_id", roomId);
      activity.startActivity(intent);
    }

    // path is relative and is appended to the asset host before playback.
    @Override
    public void playSound(String path) {
      MusicManager.getInstance().StartMusic(ApiUtils.getAssetHost() + path, 0);
    }

    @Override
    public void toFeeSettingActivity(Context context) {
      context.startActivity(
              new Intent(context,
                      FeeSettingActivity.class));
    }

    @Override
    public void toWebView(Context context, String url, boolean isExternalUrl) {
      MyWebActivity.Companion.toWebView(context, url, isExternalUrl);
    }

    @Override
    public void toTransparentWebView(String url, Context context, int dialogHeight, boolean isExternalUrl) {
      MyWebTransparentActivity.Companion.show(url, context, dialogHeight, isExternalUrl);
    }

    @Override
    public void toChat(Context context, String userId) {
      ChatActivity.Companion.toChat(context, userId);
    }

    @Override
    public void routeUrl(Context context, String url) {
      LogUtils.e("===routeUrl==action=" + url);
      NAURLRouter.INSTANCE.routeUrl(context, url);
    }
  };
}
