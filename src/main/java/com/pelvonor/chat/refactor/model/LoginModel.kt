/*
 * Holds the login reply: profile fields, the session token and the uid, which is an Int here but a
 * String in From.
 */
package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.SerializedName

/**
 * No parameter has a default, so there is no no-arg constructor; Gson then creates the object
 * without running the constructor, and a missing key leaves a non-null String field null.
 */
data class LoginModel(
        @SerializedName("avatar")
        val avatar: String,
        @SerializedName("birthday")
        val birthday: String,
        @SerializedName("country")
        val country: String,
        @SerializedName("domain")
        val domain: String,
        @SerializedName("file_domain")
        val fileDomain: String,
        @SerializedName("gender")
        val gender: Int,
        @SerializedName("is_new")
        val isNew: Int,
        @SerializedName("new_coins")
        val newCoins: Int,
        @SerializedName("need_perfect_info")
        val needPrefectInfo: Int,
        @SerializedName("nickname")
        val nickname: String,
        @SerializedName("token")
        val token: String,
        @SerializedName("uid")
        val uid: Int): BaseResponseMode()
