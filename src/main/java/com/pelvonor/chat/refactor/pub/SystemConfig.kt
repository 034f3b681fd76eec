package com.pelvonor.chat.refactor.pub

import android.content.Context
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.Requester
import com.pelvonor.chat.refactor.net.Apis
import org.json.JSONObject

/**
 * The sign-in configuration the server hands out: the Facebook app id and the Google server
 * client id. initFinished turns true once a load has completed, whether or not it succeeded.
 */
object SystemConfig {

    var initFinished = false
    var facebookAppId = ""
    var serverClientId = ""

    /**
     * Loads the configuration from user/info; the callback gets whether the request succeeded.
     */
    fun initConfig(context: Context, callback: (Boolean) -> Unit) {
        Requester.post(Apis.USER_INFO, context.applicationContext)
            .addParam(Apis.INFOS, Apis.getApiUserInfo("facebook_app_id", "server_client_id"))
            .start { response ->
                val success = response.requestErrorCode == ErrorCode.NO_ERROR
                if (success) {
                    val json = JSONObject(response.responseData)
                    facebookAppId = json.optString("facebook_app_id")
                    serverClientId = json.optString("server_client_id")
                }
                initFinished = true
                callback(success)
            }
    }
}
