/*
 * Keeps one app-wide Volley request queue that sends its requests through OkHttp, plus static
 * helpers that read the server's JSON error replies and react to them. The queue is built the
 * first time getRequestQueue or addToRequestQueue runs and is shared by every caller afterwards.
 * showErrorCode overloads all end in the four-argument version, which branches on err_code to log
 * out, show a recharge, VIP, real-name or server-supplied dialog, start a captcha, check for
 * updates, end a live or call session, or show a toast. Its boolean result tells the caller
 * whether the reply was an error that got handled.
 */
package com.pelvonor.chat.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.pelvonor.chat.CheckUpdateVersionHelper;
import com.pelvonor.chat.MyApplication;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.UserHelper;
import com.pelvonor.chat.customview.RechargeDialogFragment;
import com.pelvonor.chat.im.util.AppExecutors;
import com.pelvonor.chat.modules.SplashActivity;
import com.pelvonor.chat.modules.login.LoginActivity;
import com.pelvonor.chat.modules.login.PhoneLoginActivity;
import com.pelvonor.chat.modules.login.PhoneRegisterActivity;
import com.pelvonor.chat.modules.main.MainActivity;
import com.pelvonor.chat.modules.me.AuthNameActivity;
import com.pelvonor.chat.modules.me.BindPhoneActivity;
import com.pelvonor.chat.modules.widgets.SelectDialog;
import com.pelvonor.chat.refactor.base.ActivityList;
import com.pelvonor.chat.refactor.base.BaseKeyBoardDialogActivity;
import com.pelvonor.chat.refactor.constants.CreateInType;
import com.pelvonor.chat.refactor.module.avchat.AVChatManager;
import com.pelvonor.chat.refactor.module.avchat.AVChatNewActivity;
import com.pelvonor.chat.refactor.module.live.LiveRoomManager;
import com.pelvonor.chat.refactor.module.live.widget.PopConfirmView;
import com.pelvonor.chat.refactor.pub.H5;
import com.pelvonor.chat.refactor.util.AsyncTaskUtil;
import com.pelvonor.chat.refactor.util.ToastUtils;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.common.log.Log;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

/**
 * A singleton to use Volley across the whole app
 */
public class MySingleton {
    /**
     * The holder class is initialized only when getInstance first reads it, and the JVM runs class
     * initialization once, so concurrent first callers all get the same instance.
     */
    private static class SingletonHolder {
        private static final MySingleton INSTANCE = new MySingleton();
    }

    public static final MySingleton getInstance() {
        return MySingleton.SingletonHolder.INSTANCE;
    }

    /**
     * Stays null until the first getRequestQueue call.
     */
    private RequestQueue mRequestQueue;

    private MySingleton() {
    }

    public RequestQueue getRequestQueue() {
        // getApplicationContext() is key, it keeps you from leaking the
        // Activity or BroadcastReceiver if someone passes one in.
        if (mRequestQueue == null) {
            // Volley.newRequestQueue also starts the queue, so requests added later are dispatched
            // without a separate start call.
            mRequestQueue = Volley.newRequestQueue(MyApplication.applicationContext, new OkHttp3Stack(MyApplication.applicationContext, new OkHttpClient()));
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Going through getRequestQueue means the first added request also creates the queue.
        getRequestQueue().add(req);
    }


    public void cancelPendingRequests(Object tag) {
        // If the queue was never created, nothing was ever queued through this class, so there is
        // nothing to cancel.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }


    //请求网络文件服务器发生异常
    public static void showVolleyError(VolleyError error) {
        // A null context is passed on; the two-argument version does not use its context.
        showVolleyError(null, error);
    }

    //请求网络文件服务器发生异常
    public static void showVolleyError(Context context, VolleyError error) {
        // Only the stack trace is printed; no message is shown to the user.
        error.printStackTrace();
        NetworkResponse networkResponse = error.networkResponse;
    }

    //服务器返回异常数据
    public static boolean showErrorCode(JSONObject jObj) {
        // An empty "from" means no CreateInType source, so a no_coin reply shows its recharge
        // dialog with no delay.
        return showErrorCode(jObj, "");
    }

    public static boolean showErrorCode(JSONObject jObj, String from) {
        // With no activity on screen the reply is left unhandled and false is returned, so the
        // caller still treats it as not consumed.
        Activity activity = ActivityList.INSTANCE.getCurrentShowingActivity();
        if (activity == null) {
            return false;
        } else {
            return showErrorCode(activity, jObj, from, true);
        }
    }

    //第一个参数代表Activity上下文，解析json数据的所有操作放在参数activity所在的上下文中
    //第二个参数代表网络请求返回的完整json对象内容
    public static boolean showErrorCode(final Context context, JSONObject jObj) {
        // showToast defaults to true in this overload and the next one.
        return showErrorCode(context, jObj, "", true);
    }

    public static boolean showErrorCode(final Context context, JSONObject jObj, String from) {
        return showErrorCode(context, jObj, from, true);
    }

    /**
     * Returns true once an error reply has been dispatched, false when the reply is not an error
     * or reading a field threw. For example, {"status":"fail","err_code":"no_coin"} returns true
     * and schedules the recharge dialog, {"status":"ok"} returns false, and {"status":"fail"} with
     * no err_code also returns false.
     */
    public static boolean showErrorCode(final Context context, JSONObject jObj, String from, boolean showToast) {
        try {
            // A reply counts as an error only if it has a status other than "ok" and also carries
            // an err_code.
            if (!jObj.has("status") || jObj.getString("status").equals("ok") || !jObj.has("err_code")) {
                return false;
            }
            String err_code = jObj.getString("err_code");
            // err_msg is optional here; most branches below fall back to the empty string, but the
            // inviter_error, user_block and chat_stop branches call getString again and fail when
            // it is missing.
            String err_msg = jObj.has("err_msg") ? jObj.getString("err_msg") : "";

            if (err_code.equalsIgnoreCase("uid_or_token_err")) {
                if (context instanceof MainActivity) {//如果是MainActivity,那么直接调用强制退出函数
                    // In any other Activity, the login, splash and phone-login screens are left
                    // alone, and the rest start MainActivity. A non-Activity context does nothing
                    // for this code.
                    UserHelper.getInstance().logoutControl((MainActivity) context);
                } else if (context instanceof Activity) {//如果不是MainActivity,本来应该直接进行调用
                    //但是进行了一个判断,防止MainActivity连续被进行多次销毁
                    if (context instanceof LoginActivity || context instanceof SplashActivity || context instanceof PhoneLoginActivity) {
                        //如果是以下三个页面,啥也不做,无需跳转,继续登录页就可以了,不需要任何操作
                    } else {
                        //但是如果是以下页面之外的Activity,那么就应该走的前台回退程序;
                        context.startActivity(new Intent(context, MainActivity.class));
                    }
                }
            } else if (err_code.equalsIgnoreCase("no_coin")) {
                //提示余额不足了
                AppExecutors.INSTANCE.mainThread().execute(() -> {
                    // Runs on the main thread. A BaseKeyBoardDialogActivity on top is closed first
                    // so that it does not host the recharge dialog.
                    Activity topActivityStance = MyApplication.getInstance().getTopActivityStance();
                    if (topActivityStance instanceof BaseKeyBoardDialogActivity) {
                        topActivityStance.finish();
                    }

                    // Replies from the two call-pop sources wait 1000 ms before the dialog; every
                    // other source waits 0 ms.
                    boolean needDelay = CreateInType.CALL_POP_CHAT.getValue().equals(from)
                            || CreateInType.CALL_POP_VOICE_CHAT.getValue().equals(from);

                    AppExecutors.INSTANCE.mainThread().executeDelay(needDelay ? 1000 : 0, () -> {
                        // The top activity is read again after the delay, because the one finished
                        // above, or another, may have left the screen by then.
                        Activity activity = MyApplication.getInstance().getTopActivityStance();
                        if (activity != null
                                && activity instanceof AppCompatActivity) {
                            AppCompatActivity activitySafe = (AppCompatActivity) activity;
                            RechargeDialogFragment mRechargeDialogFragment = new RechargeDialogFragment(activitySafe, from);
                            if (activity instanceof AVChatNewActivity) {
                                // Inside a call screen the recharge dialog cannot be dismissed
                                // with back or an outside tap.
                                mRechargeDialogFragment.setCancelable(false);
                            }
                            mRechargeDialogFragment.show();
                        }
                    });

                });
            } else if ("stop".equalsIgnoreCase(err_code)) {
                //说明服务器不允许当前用户进入房间了,那么设置本地不再访问接口了
                PreferenceManager.getInstance().setNeedQueryAvchatInfo(false);
                com.pelvonor.common.log.Log.w("MySingleton", "showErrorCode: setNeedQueryAvchatInfo(false)");
            } else if ("inviter_error".equalsIgnoreCase(err_code)) {
                if (showToast) {
                    // getString throws when err_msg is absent; the catch below then makes the
                    // method return false.
                    ToastUtils.INSTANCE.showToast(jObj.getString("err_msg"));
                }
            } else if ("user_block".equalsIgnoreCase(err_code)) {
                if (showToast) {
                    ToastUtils.INSTANCE.showToast(jObj.getString("err_msg"));
                }
            } else if (err_code.equalsIgnoreCase("need_vip")) {
                // The VIP prompt shows the server's message, and its confirm button opens the
                // "vip" store page.
                PopConfirmView.getInstance()
                        .setText(err_msg)
                        .setYesClickListener(view -> {
                            H5.INSTANCE.store("vip");
                        })
                        .setYesText(TranslateResource.INSTANCE.getStringResources(R.string.update_vip)).show(context);
            } else if ("no_full_auth".equalsIgnoreCase(err_code)) {//实名认证信息
                SelectDialog.Builder(context)
                        .setTitle(TranslateResource.INSTANCE.getStringResources(R.string.real_name_certification))
                        .setMessage(TranslateResource.INSTANCE.getStringResources(R.string.real_name_certification_need))
                        .setPositiveButtonText(TranslateResource.INSTANCE.getStringResources(R.string.go_to_auth))
                        .setNegativeButtonText(TranslateResource.INSTANCE.getStringResources(R.string.give_up_earn_money))
                        .setOnSelectedListener((index, checked) -> {
                            // Index 1 is the choice that opens AuthNameActivity; any other choice
                            // does nothing.
                            if (index == 1) {//去实名
                                context.startActivity(new Intent(context, AuthNameActivity.class));
                            }
                        }).build().show();
            } else if ("need_captcha".equalsIgnoreCase(err_code)) {

                if (context instanceof Activity) {
                    // The captcha details are required; a missing object or key throws, and the
                    // method returns false. Only the phone-register and bind-phone screens act on
                    // the parsed values.
                    JSONObject jsonObject = jObj.getJSONObject("err_msg_detail");
                    String url = jsonObject.getString("url");
                    String cKey = jsonObject.getString("c_key");
                    String hash1 = jsonObject.getString("hash1");
                    String hash2 = jsonObject.getString("hash2");

                    if (context instanceof PhoneRegisterActivity) {
                        ((PhoneRegisterActivity) context).doCaptcha(cKey, url, hash1, hash2);
                    }

                    if (context instanceof BindPhoneActivity) {
                        ((BindPhoneActivity) context).doCaptcha(cKey, url, hash1, hash2);
                    }

                }

            } else if ("update".equalsIgnoreCase(err_code)) {
                if (context instanceof Activity) {
                    // An update check runs only when the context is an Activity.
                    CheckUpdateVersionHelper.checkUpdateByNet((Activity) context);
                }
            } else if (TextUtils.equals(err_code, "dialog")) {//需要弹窗提示
                // Unlike the other codes, "dialog" is matched case-sensitively.
                if (context instanceof Activity) {
                    // optString returns an empty string for absent keys, so this branch does not
                    // throw on missing fields.
                    String err_msg_detail = jObj.optString("err_msg_detail");
                    String action = jObj.optString("action");
                    String button_text = jObj.optString("button_text");
                    SelectDialog.Builder builder = SelectDialog.Builder(context)
                            .setTitle(err_msg)
                            .setMessage(err_msg_detail);

                    // Without server-supplied button text, the dialog keeps the builder's default
                    // positive button.
                    if (!TextUtils.isEmpty(button_text)) {
                        builder.setPositiveButtonText(button_text);
                    }
                    builder.setOnSelectedListener((index, checked) -> {

                    })
                            .build().show();
                } else if (!TextUtils.isEmpty(err_msg) && showToast) {
                    // Without an Activity to host a dialog, a non-empty message falls back to a
                    // short toast.
                    ToastUtils.INSTANCE.showToast(err_msg, Toast.LENGTH_SHORT);
                }
            } else if (err_code.equalsIgnoreCase("chat_stop")) {//如果是聊天被封禁，那么直接将进行关闭
                // The live session ends only when the user is in a live room and is the one
                // broadcasting in it.
                if (LiveRoomManager.INSTANCE.getInLive()
                        && LiveRoomManager.INSTANCE.isLiving("" + PreferenceManager.getInstance().getUserId())
                ) {//说明当前只有在直播间内部才进行关闭

                    // postValue hands the value to the main thread, so this works from whatever
                    // thread parsed the reply.
                    LiveRoomManager.INSTANCE.getLiveStatusLiveData().postValue(LiveRoomManager.Status.LIVE_END);
                }
                if (AVChatManager.INSTANCE.getInAVChat() && AVChatManager.INSTANCE.getCurrentActivityInstance() != null) {
                    // Waiting in an active call is stopped through a main-thread task.
                    AsyncTaskUtil.INSTANCE.executeMainIntensiveTask(continuation -> {
                        AVChatManager.INSTANCE.getCurrentActivityInstance().stopSpeedWaiting();
                        return null;
                    });
                }

                if (showToast) {
                    // The server's err_msg is looked up through TranslateResource before it is
                    // shown.
                    ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(jObj.getString("err_msg")));
                }

            } else if (!TextUtils.isEmpty(err_msg) && showToast) {
                // Any other error code shows its non-empty message as a short toast and still
                // counts as handled.
                ToastUtils.INSTANCE.showToast(err_msg, Toast.LENGTH_SHORT);
            }
            // True is returned even when nothing was shown, such as an unknown code with an empty
            // message and no toast.
            return true;
        } catch (Exception e) {
            // Any exception, most often a missing JSON key, makes the method return false as if no
            // error had been handled.
            e.printStackTrace();
        }

        return false;
    }

}
