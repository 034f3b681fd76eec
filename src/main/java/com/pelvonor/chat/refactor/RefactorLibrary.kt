package com.pelvonor.chat.refactor

import android.app.Application
import android.util.SparseArray
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.Requester
import com.pelvonor.chat.refactor.intface.IRefactorBridge
import com.pelvonor.chat.refactor.intface.OnHandleOriginalHeartBeat
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.net.Apis
import com.pelvonor.chat.refactor.net.msgservice.MsgCenter
import com.pelvonor.chat.refactor.troll.util.HeaderInjectHelper
import org.json.JSONObject
import java.io.File

/**
 * Entry point of the refactored code: the application starts it once, hands over the build values
 * and the bridge back into the older code, and the Requester calls go out configured from here.
 */
object RefactorLibrary {

    private lateinit var app: Application
    private var channel = ""
    private var versionName = ""
    private var oaid = ""

    val application: Application @JvmName("application") get() = app

    var wtEnabled = false
    var localLanguageStr = ""
    var tencentAppId = ""
    var weChatAppId = ""
    var iBridgeListener: IRefactorBridge? = null
    var handleOriginalHeartBeat: OnHandleOriginalHeartBeat? = null
    var translateResources: HashMap<String, String>? = null

    /**
     * The answer of a failed Requester call, whether to show its message, and the request path.
     * Returns true when it handled the error.
     */
    var errorCodeHandle: ((JSONObject, Boolean, String) -> Boolean)? = null

    /** Saved beauty settings and filter, reapplied to each new capturer. */
    @JvmField
    val effectValue = SparseArray<Any>()
    var filterFile: File? = null
    var filterValue = 0f
    var effectSticker: String? = null

    fun init(application: Application, channel: String, versionName: String, appId: String, smid: String,
             smDeviceId: String, wtEnabled: Boolean, oaid: String) {
        app = application
        this.channel = channel
        this.versionName = versionName
        this.wtEnabled = wtEnabled
        this.oaid = oaid
        // Every Requester call carries the session and build params it does not set itself.
        Requester.onRequest = { request ->
            HeaderInjectHelper.commonParams().forEach { (key, value) ->
                if (!request.params.containsKey(key)) request.addParam(key, value)
            }
        }
        Requester.onResponse = { request, response ->
            if (response.requestErrorCode == ErrorCode.CUSTOM_ERROR) {
                errorCodeHandle?.invoke(JSONObject(response.responseData), true, request.path)
            }
        }
    }

    fun getApplication(): Application = app

    fun getChannel(): String = channel

    fun getVersionName(): String = versionName

    fun getOaid(): String = oaid

    fun setOaid(oaid: String) {
        this.oaid = oaid
    }

    fun getEffectValue(): SparseArray<Any> = effectValue

    /**
     * Both clients (Requester and Retrofit) go to this host.
     */
    fun setApiHost(host: String) {
        Apis.apiHost = host
        Requester.baseUrl = host
    }

    fun setConstantConfig(tencentAppId: String, weChatAppId: String) {
        this.tencentAppId = tencentAppId
        this.weChatAppId = weChatAppId
    }

    fun setOnRequesterSign(sign: (HashMap<String, String>, String, Boolean) -> String) {
        Requester.sign = sign
    }

    fun setOnHandleOriginalHeartBeat(listener: OnHandleOriginalHeartBeat) {
        handleOriginalHeartBeat = listener
    }

    fun updateHeartBeatInfo(heartBeatTimeMillis: Long, noResponseLifeTimeMillis: Long) {
        MsgCenter.updateHeartBeatInfo(heartBeatTimeMillis, noResponseLifeTimeMillis)
    }

    /**
     * Tells the message service that the stored user changed (login, logout).
     */
    fun updateUserInfo() {
        MsgCenter.onUserLoginStatusChanged(PreferenceManager.getInstance().userId > 0)
    }

    /**
     * Binds the message center to MsgService, starting the service.
     */
    fun startMsgCenter() {
        MsgCenter.init()
    }
}
