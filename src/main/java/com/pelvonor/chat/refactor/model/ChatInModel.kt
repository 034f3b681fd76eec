/*
 * Holds one JSON response as an immutable value that Gson fills by reflection, with each
 * @SerializedName tying one snake_case key to a camelCase property, and the class extends
 * BaseResponseMode.
 */
package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.SerializedName

/**
 * Gson sets these twenty fields without running this constructor, so a key missing from the JSON
 * leaves its property null or zero even when the Kotlin type is non-null. Related flags also
 * differ in type: toUserIsPorn is Int but userIsPorn is String, so each must be compared as its
 * own type.
 */
data class ChatInModel(
    @SerializedName("retry_mtime")   val retryMTime: Long,
    @SerializedName("video_chat_status") val videoChatStatus:Int,
    @SerializedName("coin_chat_id")  val coinChatId: String?,
    @SerializedName("length")        val length: Int,
    @SerializedName("magisk_open") val magiskOpen:Int,
    @SerializedName("start_at")      val startAt: Long,
    @SerializedName("end_at")        val endAt: Long,
    @SerializedName("end_at_time")   val endAtTime: String,
    @SerializedName("video_chat_ji_jia_text") val videoChatJiJiaText:String?,
    @SerializedName("s_t_ms") val sTMs:Long,
    @SerializedName("to_user_before_porn") val toUserBeforePorn:Int,
    @SerializedName("to_user_is_porn") val toUserIsPorn:Int,
    @SerializedName("user_is_porn")  val userIsPorn: String,
    @SerializedName("no_coin_notice") val noCoinNotice:String?,
    @SerializedName("show_mai") val showMai:String?,
    @SerializedName("notice_second") val noticeSecond: String?,
    @SerializedName("surplus_time") val surplusTime:Long,
    @SerializedName("surplus_time_text") val surplusTimeText:String?,
    @SerializedName("is_pay") val isPay:String,
    @SerializedName("mai_type")               val maiType: String
): BaseResponseMode()
