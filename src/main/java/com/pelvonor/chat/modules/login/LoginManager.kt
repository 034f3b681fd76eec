/*
 * Coordinates Google and Facebook login for the login screen. loginInit stores the screen's
 * Activity and waits on the main thread until SystemConfig has finished loading, then registers a
 * Facebook result listener. googleLogin and facebookLogin both use the stored Activity. When the
 * config is not ready, they show a loading popup, load the config through SystemConfig.initConfig
 * and continue only if that succeeds. The Facebook listeners pass the access token to login, which
 * hands it to UserHelper along with the login type.
 */
package com.pelvonor.chat.modules.login

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.pelvonor.chat.MyApplication
import com.pelvonor.chat.UserHelper
import com.pelvonor.chat.refactor.net.uploadlog.AVChatStatusLogHelper
import com.pelvonor.chat.refactor.pub.PopLoading
import com.pelvonor.chat.refactor.pub.SystemConfig
import com.pelvonor.chat.refactor.util.Log
import com.pelvonor.chat.refactor.util.ToastUtils
import java.lang.ref.WeakReference

/**
 * Holds the Activity from loginInit, which every login path requires first. It is held weakly and
 * given out only until that activity is destroyed.
 */
object LoginManager {

    /**
     * Bound to the main looper, so the delayed config check and the Facebook registration run on
     * the main thread whichever thread calls loginInit.
     */
    private val handler: Handler =  Handler(Looper.getMainLooper())

    private var contextRef = WeakReference<Activity>(null)
    internal var context: Activity?
        get() = contextRef.get()?.takeUnless { it.isDestroyed }
        set(value) { contextRef = WeakReference(value) }
    /**
     * 请先调用此方法
     */
    fun loginInit(context: Activity) {
        // Stored before the delayed task is posted, so login can reach this activity when the
        // Facebook listener calls it.
        this.context = context

        // Checks every 200 ms with no retry limit. Each miss calls loginInit again, which stores
        // the activity again and posts a new 200 ms delay. If facebookAppId is empty, no listener
        // is registered.
        handler.postDelayed({
            if (SystemConfig.initFinished) {
                //facebook
                if (SystemConfig.facebookAppId.isNotEmpty()) {
                    FaceBookLoginManager.getInstance().initFaceBook(object :
                        OnLoginSuccessListener{
                        override fun onSuccess(result: LoginResult) {
                            Log.d(
                                "facebookCallback",
                                result.accessToken.token
                            )
                            // The access token is sent as the code, the Facebook app id as the
                            // secret, and an empty client token.
                            login(
                                "facebook",
                                result.accessToken.token,
                                SystemConfig.facebookAppId,
                                ""
                            )
                        }

                        override fun onCancel() {
                        }

                        override fun onError(error: FacebookException) {
                            Log.d("facebookCallback", error.message.toString())
                            AVChatStatusLogHelper.writerLog("facebookCallback: ${error.message}")
                        }
                    })
                }
            } else {
                // Config not ready yet: retry after another delay
                loginInit(context)
            }
        }, 200)

    }

    /**
     * Google登录
     */
    fun googleLogin() {
        // The property is null both before loginInit and after the stored activity is destroyed,
        // and either case throws the RuntimeException below.
        if (context != null) {
            if (SystemConfig.initFinished && SystemConfig.serverClientId.isNotEmpty()) {
                PopLoading.show(context!!)
                GoogleLoginManager.initGoogle(
                    context!!,
                    SystemConfig.serverClientId,
                    4097
                )
            } else {
                PopLoading.show(context!!)
                // The popup is hidden once loading ends. It is shown again, and Google login
                // starts, only on success; on failure nothing else happens.
                SystemConfig.initConfig(MyApplication.getInstance()) { success: Boolean ->
                    if (context == null) return@initConfig
                    PopLoading.hide(context!!)
                    if (success) {
                        PopLoading.show(context!!)
                        GoogleLoginManager.initGoogle(
                            context!!,
                            SystemConfig.serverClientId,
                            4097
                        )
                    }
                }
            }

        } else {
            throw  RuntimeException("请先调用loginInit(context: Context)方法")
        }

    }

    /**
     * Facebook登录
     */
    fun facebookLogin() {
        if (context != null) {
            // This path starts login without registering a listener, so results go to the one
            // registered by loginInit's delayed task.
            if (SystemConfig.initFinished && SystemConfig.facebookAppId.isNotEmpty()) {
                val instance = FaceBookLoginManager.getInstance()
                instance.faceBookLogin(context!!)
                AVChatStatusLogHelper.writerLog("facebookCallback: 开始登陆")
            } else {
                PopLoading.show(context!!)
                SystemConfig.initConfig(MyApplication.getInstance()) { success: Boolean ->
                    if (context == null) return@initConfig
                    PopLoading.hide(context!!)
                    if (success) {
                        // A fresh listener is registered before login starts, because loginInit's
                        // task registers nothing until the config has finished loading.
                        FaceBookLoginManager.getInstance()
                            .initFaceBook(object : OnLoginSuccessListener {
                                override fun onSuccess(result: LoginResult) {
                                    Log.d(
                                        "facebookCallback",
                                        result.accessToken.token
                                    )
                                    login(
                                        "facebook",
                                        result.accessToken.token,
                                        SystemConfig.facebookAppId,
                                        ""
                                    )
                                }

                                override fun onCancel() {
                                }

                                override fun onError(error: FacebookException) {
                                   // Shows the error as a toast, while the listener from loginInit
                                   // only logs it.
                                   ToastUtils.showToast(error.message)
                                    AVChatStatusLogHelper.writerLog("facebookCallback: ${error.message}")
                                }
                            })
                        val instance = FaceBookLoginManager.getInstance()
                        instance.faceBookLogin(context!!)
                    }
                }
            }


        } else {
            throw  RuntimeException("请先调用loginInit(context: Context)方法")
        }
    }

    /**
     * A type equal to this makes login show code as a toast message instead of logging in.
     */
    private const val LOGIN_ERROR = "error"
    /**
     * Overload for callers with no secret or client token; both are passed on as empty strings.
     */
    fun login(type: String, code: String) {
        login(type, code, "", "")
    }

    fun login(type: String, code: String, secret: String, clientToken: String) {
        if (LOGIN_ERROR == type) {
            ToastUtils.showToast(code)
        } else {
            // Throws NullPointerException if loginInit was never called or its activity is gone.
            UserHelper.getInstance().login(context!!, type, code, secret, clientToken)
        }
    }

}
