/*
 * Runs the app's startup screen. Once the window is attached it starts the launch chain: config,
 * skin, device-identifier and device-report requests go out, then it waits for translation
 * resources before starting the message centre. For a saved user it also logs in to the IM service
 * and initialises the local database before routing. The route is chosen from the stored user id
 * and the saved country number: login, profile completion or the main page. Subclasses supply the
 * layout through showHandler and may override isConversation to open the message tab.
 */
package com.pelvonor.chat.modules

import android.app.NotificationManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import cn.shuzilm.core.DUListener
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.Requester
import com.pelvonor.chat.AppHelper
import com.pelvonor.chat.MyApplication
import com.pelvonor.chat.R
import com.pelvonor.chat.im.IMManager
import com.pelvonor.chat.im.db.AppDBHelper
import com.pelvonor.chat.im.util.AppExecutors
import com.pelvonor.chat.modules.login.LoginActivity
import com.pelvonor.chat.modules.login.PerfectInfoActivity
import com.pelvonor.chat.modules.main.MainActivity
import com.pelvonor.chat.modules.widgets.AgreementDialog
import com.pelvonor.chat.modules.widgets.PromptDialog
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.module.rongim.RongCloudHelper
import com.pelvonor.chat.refactor.net.uploadlog.EaseLogHelper
import com.pelvonor.chat.refactor.pub.SystemSkinHelper
import com.pelvonor.chat.refactor.util.AssetsPreLoader
import com.pelvonor.chat.refactor.util.DeviceNavigationBarUtil
import com.pelvonor.chat.refactor.util.LanguageUtil
import com.pelvonor.chat.refactor.util.LocaleUtil
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.util.UploadActionUtils
import com.pelvonor.chat.refactor.widget.PopInfoView
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.utils.NativeUtil
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.chat.utils.resToString
import com.pelvonor.chatlibrary.util.ActivityFixO
import org.json.JSONObject

/**
 *  app启动页面
 */
abstract class BaseSplashActivity : AppCompatActivity() {
    /**
     * Kept so finish() can dismiss the dialog if it is still showing when the screen closes.
     */
    private var agreementDialog: AgreementDialog? = null
    /**
     * Stored user id; migrationDb and jumpPage treat a value above zero as a logged-in user.
     */
    private var uid = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        MyApplication.instance.timeConsuming("SplashActivity onCreate")
        // The saved language is applied before super.onCreate so the activity's resources load in
        // that language.
        LanguageUtil.changeAppLanguage(this, PreferenceManager.instance.appLanguage)
        // 设定为用户当前语言
        LocaleUtil.systemLanguage = PreferenceManager.instance.appLanguage
        if (!mCreated) {
            mCreated = true
            MyApplication.flag = 0
            ActivityFixO.hookOrientation(this)
            super.onCreate(savedInstanceState)
            // If other activities already sit below this one in the task, the splash closes itself
            // instead of running the startup chain again.
            if (!isTaskRoot) {
                super.finish()
                return
            }
            // On recreation the old launch intent is replaced with an empty one, so gotoMainPage
            // forwards no stale identify, type or targetId extras.
            if (savedInstanceState != null) {
                intent = Intent()
            }
            // The subclass inflates its layout here, after super.onCreate and the task-root check
            // have passed.
            showHandler()
            uid = PreferenceManager.instance.userId
            //获取系统路径
            AppHelper.getLBRootCachePathDir()
            OtherUtils.onEvent("开屏界面", "init_screen")
            MyApplication.instance.timeConsuming("onCreate")
        } else {
            super.finish()
        }
    }

    private var mCreated = false
    override fun onResume() {
        super.onResume()
        if (DeviceNavigationBarUtil.checkDeviceHasNavigationBar(this)) {
            DeviceNavigationBarUtil.hideDeviceNavigationBar(this)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The startup chain begins once the activity's window is attached rather than in onCreate.
        checkSign()
    }

    fun showAgreementDialog() {
        agreementDialog = AgreementDialog(this)
        // Agreeing initialises the application and continues the startup chain one second later on
        // the main thread; declining shows a prompt whose callback exits the app.
        agreementDialog?.setOnCallBack { callBackEnum: AgreementDialog.CallBackEnum? ->
            if (callBackEnum == AgreementDialog.CallBackEnum.AGREE) {
                MyApplication.instance.init()
                AppExecutors.mainThread().executeDelay(1000) {
                    UploadActionUtils.addAction("launch:privacy_policy_pop","弹出隐私协议","browse")
                    UploadActionUtils.addAction("launch:privacy_policy_agree","同意隐私协议","click")
                    checkOnlineApiHostAvailable()
                }
            } else {
                PromptDialog.show(supportFragmentManager, null, null, null, 0, false) {
                    exit()
                }
            }
        }
        if (!agreementDialog!!.isShowing) {
            agreementDialog!!.show()
        }
    }

    private fun exit() {
        MyApplication.instance.exit()
    }

    /**
     * 检查 app 签名是否有效
     */
    private fun checkSign() {
        // Re-read here because migrationDb and jumpPage later branch on this value.
        uid = PreferenceManager.instance.userId
        //google不检测包校验
        if ("google" == "google") {
            checkOnlineApiHostAvailable()
        } else {
            try {
                // A failed signature check shows a message whose dismissal exits the app; any
                // throwable from the native check exits as well.
                if (NativeUtil.checkSignature()) {
                    checkOnlineApiHostAvailable()
                } else {
                    PopInfoView
                            .getInstance()
                            .setText(resToString(R.string.apk_malicious_modification))
                            .setOnDismissListener { this.exit() }
                            .show(this)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                exit()
            }
        }
    }

    /**
     * 检查当前在线服务器ip 是否可用
     */
    private fun checkOnlineApiHostAvailable() {
        // 获取配置信息
        getMenuConfig()
        // The identifier and device reports are fire-and-forget; nothing later in the chain waits
        // for their responses.
        recordVisitSMID()
        refreshDevice()
        AssetsPreLoader.init(this)
        // 获取翻译信息
        TranslateResource.getAllTranslateResource {
            // 初始化监听服务
            RefactorLibrary.startMsgCenter()
            // Runs only after the translation callback fires, so routing is always the last step
            // of the chain.
            migrationDb()
        }
    }

    private fun getMenuConfig() {
        // 加载系统皮肤替换
        SystemSkinHelper.getSystemSkinByServer(null)
        //获取动态菜单
        TranslateResource.getTranslateResource()
    }

    // 记录本机唯一标识
    private fun recordVisitSMID() {
        // If an identifier is already available the visit is posted at once; otherwise the async
        // lookup's callback posts it, whatever result it hands back.
        if (!TextUtils.isEmpty(ApiUtils.getSMID(PreferenceManager.instance.userId.toString()))) {
            getVisitSMID()
        } else {
            ApiUtils.getSMID(PreferenceManager.instance.userId.toString(), object : DUListener.Stub() {
                override fun handle(result: String?) {
                    getVisitSMID()
                }
            })
        }
    }

    private fun getVisitSMID () {
        // Tagged with the screen name; the response is not read.
        Requester.post("user/visit", "SplashActivity").start()
    }

    private fun refreshDevice() {
        // The report waits for the asynchronously obtained OAID, which is then sent as device_id,
        // android_id, oaid and imei.
        MyApplication.instance.asyncGetOaid { oaid -> requestRefreshDevice(oaid) }
    }

    private fun requestRefreshDevice(oaid: String) {
        Requester.post("client/collect", "SplashActivity")
            .addParam("device_id", oaid)
            .addParam("device_name", Build.BRAND + " " + Build.MODEL)
            .addParam("android_id", oaid)
            .addParam("oaid", oaid)
            .addParam("imei", oaid)
            .addParam("idfa", "")
            .addParam("brand", Build.BRAND)
            .addParam("model", Build.MODEL)
            .addParam("longitude", PreferenceManager.instance.longitude)
            .addParam("latitude", PreferenceManager.instance.latitude)
            .addParam("os_version", Build.VERSION.SDK_INT)
            .addParam("v", MyApplication.VERSION_CODE)
            .addParam("p", "android")
            .addParam("c", MyApplication.CHANNEL_NAME)
            .addParam("n", MyApplication.instance.getPackageNameEnum().n)
            .start()
    }

    private fun migrationDb() {
        if (uid > 0) {
            // A failed IM connection is only logged; user info is still cached and the database
            // initialised before routing, so startup continues either way.
            RongCloudHelper.login(true) { connect: Boolean ->
                if (!connect) {
                    EaseLogHelper.writerLog("消息服务打开失败", 1)
                }
                IMManager.updateBaseUserInfoToSP()
                AppDBHelper.init(object : AppDBHelper.Callback {
                    override fun onComplete() {
                        jumpPage()
                    }
                })
            }

        } else {
            jumpPage()
        }
    }

    internal fun jumpPage() {
        if (uid > 0) {
            // An empty cached country number triggers a server lookup; only a non-empty result
            // lets later launches skip straight to the main page.
            if (PreferenceManager.instance.countryNumberFromServer.isEmpty()) {
                Requester.post("user/info", "")
                    .addParam("infos", "country_number")
                    .start { response ->
                        if (response.requestErrorCode == ErrorCode.NO_ERROR) {

                            var countryNumber = JSONObject(response.responseData).optString("country_number")
                            // org.json's optString returns the text "null" for a JSON null, so it
                            // is normalised to empty and then handled as missing.
                            if (countryNumber == "null") {
                                countryNumber = ""
                            }
                            PreferenceManager.instance.countryNumberFromServer = countryNumber
                            if (countryNumber.isEmpty()) {
                                // Opens profile completion with back navigation banned, passing
                                // the stored login type.
                                startActivity(Intent(this@BaseSplashActivity, PerfectInfoActivity::class.java)
                                    .putExtra("type", PreferenceManager.instance.getLoginType())
                                    .putExtra("banBack", true))
                            } else {
                                gotoMainPage()
                            }
                        } else {
                            // Any request error sends the user to the login screen.
                            startActivity(Intent(this@BaseSplashActivity, LoginActivity::class.java))
                            finish()
                        }

                    }
            } else {
                gotoMainPage()
            }
        } else {
            startActivity(Intent(this@BaseSplashActivity, LoginActivity::class.java))
            finish()
        }
    }

    private fun gotoMainPage() {
        val intent = Intent(this, MainActivity::class.java)
        // Both identify and targetId write to the same "identify" key, so when both are present
        // targetId wins.
        if (this.intent != null && this.intent.hasExtra("identify")) {
            intent.putExtra("identify", this.intent.getStringExtra("identify"))
            intent.putExtra("type", this.intent.getSerializableExtra("type"))
        }
        if (this.intent != null && this.intent.hasExtra("targetId")) {
            intent.putExtra("identify", this.intent.getStringExtra("targetId"))
        }
        // Subclasses set isConversation to make the main page open on the message list tab.
        if (this.intent != null && isConversation) {
            intent.putExtra("tab", "msg_list")// 跳转至消息tab，针对从开屏页等待消息中跳转
        }
        clearAllNotification()
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task and hands it these
        // extras through onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
        finish()
    }

    /**
     * Cancels all of the app's notifications before the main page opens; subclasses may override
     * this.
     */
    open fun clearAllNotification() {
        (MyApplication.instance.getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stored so a later gotoMainPage reads its extras from the newest intent.
        this.intent = intent
    }

    override fun finish() {
        // Any open agreement dialog is dismissed and released as the screen closes.
        super.finish();
        if (agreementDialog != null) {
            if (agreementDialog!!.isShowing) {
                agreementDialog!!.dismiss()
            }
            agreementDialog = null
        }
        MyApplication.instance.timeConsuming("SplashActivity finish")
        // Zero resources turn off the exit animation.
        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        MyApplication.instance.timeConsuming("SplashActivity onDestroy")
    }

    abstract fun showHandler()
    /**
     * Defaults to false; when true, gotoMainPage asks MainActivity to open the message list tab.
     */
    open val isConversation: Boolean = false
}
