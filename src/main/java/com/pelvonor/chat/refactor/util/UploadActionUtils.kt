/*
 * Collects click and browse tracking events as JSON records in memory and calls upload() at set
 * moments. Every addAction overload ends in the four-argument version, which stamps the event with
 * user, device, location and app details and appends it to actionList. Until init() runs, no
 * activity pause or background change triggers upload(). getParam() wraps the records held in
 * uploadActionList in a __logs__ array beside a __tags__ object.
 */
package com.pelvonor.chat.refactor.util

import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.base.ActivityList
import com.pelvonor.chat.refactor.manager.PreferenceManager
import org.json.JSONArray
import org.json.JSONObject

/**
 * description :埋点统计，用于统计用户的页面浏览、点击行为
 */
object UploadActionUtils {

    private const val LOG_HOST = "log.analytics.example"

    private const val URL = "http://$LOG_HOST/logstores/action/track"
    const val ACTION_CLICK = "click"
    const val ACTION_SHOW = "browse"


    private const val TAG: String = "UploadActionUtils"

    private val actionList = ArrayList<JSONObject>()

    private val uploadActionList = arrayListOf<JSONObject>()
    fun init() {
        // upload() runs on each activity pause.
        ActivityList.registerActivityPauseCallback { activity: AppCompatActivity ->
            upload()
        }

        ActivityList.registerAppBackgroundStatusChangedCallback {
            // The delay is 5 * 60 * 1000 = 300000 ms, five minutes, posted on the main thread;
            // isBackground is checked again when it fires, so returning to the foreground within
            // that time skips the upload.
            Handler(Looper.getMainLooper()).postDelayed({
                if (ActivityList.isBackground) {
                    upload()
                }
            }, 5 * 60 * 1000L)
        }

    }

    /**
     * Builds one record and appends it to actionList; user_id, gender and ctime are stored as
     * strings, and isUpload = true calls upload() right after the append.
     */
    fun addAction(eventCode: String, eventDescribe: String = "", action: String = ACTION_CLICK, isUpload: Boolean = false) {
        Log.d(TAG, "$eventCode $eventDescribe $action")
        JSONObject().apply {
            put("action", action)//动作类型 click/browse
            put("track_id", eventCode)
            put("user_id", PreferenceManager.getInstance().userId.toString())
            put("client", "poppo")
            put("channel", RefactorLibrary.getChannel())
            put("system", "android")
            put("version", RefactorLibrary.getVersionName())
            put("device_id", RefactorLibrary.getOaid())
            put("network", NetTypeUtil.getNetworkState())
            put("lng", PreferenceManager.getInstance().longitude)
            put("lat", PreferenceManager.getInstance().latitude)
            put("gender", PreferenceManager.getInstance().userGender.toString())
            put("register_time", PreferenceManager.getInstance().registerTime)
            put("ctime", System.currentTimeMillis().toString())
        }.let {
            actionList.add(it)
        }

        if (isUpload) {
            upload()
        }
    }

    fun addAction(dataList: List<String?>?, eventCodeStar: String, eventDescribe: String = "", action: String = ACTION_CLICK) {
        // The code is the prefix followed by each item and a comma: prefix "a_" with ["x", null]
        // gives "a_x,,", since null items add nothing but still add their comma; a null list
        // yields the prefix alone.
        val buffer = StringBuffer(eventCodeStar)
        dataList?.forEach {
            buffer.append(it ?: "")
            buffer.append(",")
        }

        addAction(buffer.toString(), eventDescribe, action, false)
    }

    private fun getTag(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("tag", "poppo")
        return jsonObject
    }

    private fun getParam(): JSONObject {
        val obj = JSONObject()
        val array = JSONArray()
        uploadActionList.forEach {
            array.put(it)
        }
        obj.put("__logs__", array)
        obj.put("__tags__", getTag())
        return obj
    }


    /**
     * These overloads delegate with the click action and no immediate upload unless an action is
     * given.
     */
    fun addAction(eventCode: String) {
        addAction(eventCode, "", ACTION_CLICK)
    }

    fun addAction(eventCode: String, eventDescribe: String) {
        addAction(eventCode, eventDescribe, ACTION_CLICK)
    }

    fun addAction(eventCode: String, eventDescribe: String, action: String) {
        addAction(eventCode, eventDescribe, action, false)
    }

    fun upload() {
    }
}
