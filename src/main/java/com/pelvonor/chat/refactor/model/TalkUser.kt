package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 用户模型
 */
data class TalkUser(
    @SerializedName("age") val age: Int = 0,
    @SerializedName("avatar") var avatar: String = "",
    @SerializedName("gender") val gender: String = "",
    @SerializedName("id") var id: Long = 0,
    @SerializedName("introduction") val introduction: String = "",
    @SerializedName("nickname") var nickname: String = "",
    @SerializedName("sign") val sign: String = "",
    @SerializedName("uid") var uid: String = "",
    @SerializedName("vip_data") val vipData: VipData? = null,
    @SerializedName("live_level") val liveLevel: Int = 0,
    @SerializedName("wealth_level") val wealthLevel: Int = 0
) : Serializable
