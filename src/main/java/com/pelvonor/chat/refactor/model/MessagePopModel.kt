/*
 * Maps a popup-message JSON payload for Gson. The SerializedName keys bind snake_case JSON fields
 * to camelCase properties across nested types. They run from the envelope (category, message id,
 * unread count, push flag) down to Data, its SubData display settings and the Action target.
 * Flag-like fields such as is_push and auto_pop are held as Int, exactly as sent.
 */
package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.pelvonor.chat.refactor.util.RawStringJsonAdapter

/**
 * Top-level envelope, where data is the only nullable property. A message without a data object
 * still parses, and callers must null-check before reaching SubData.
 */
data class MessagePopModel(
    @SerializedName("category")
    val category: String,
    @SerializedName("chat_relation_type")
    val chatRelationType: Int,
    @SerializedName("data")
    val `data`: Data?,
    @SerializedName("is_push")
    val isPush: Int,
    @SerializedName("msg_id")
    val msgId: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("unread")
    val unread: Int
) {
    data class Data(
        @SerializedName("action")
        val action: String,
        @SerializedName("data")
        val `data`: SubData
    ) {
        /**
         * Popup display settings, in which list is declared String and read by
         * RawStringJsonAdapter rather than by Gson's default reading. pop_position, by contrast,
         * is read as a JSON array of strings.
         */
        data class SubData(
            @SerializedName("action")
            val action: Action,
            @SerializedName("auto_hidden")
            val autoHidden: Int,
            @SerializedName("auto_pop")
            val autoPop: Int,
            @SerializedName("button")
            val button: String,
            @SerializedName("icon")
            val icon: String,
            @SerializedName("is_show")
            val isShow: Int,
            @SerializedName("label")
            val label: String,
            @JsonAdapter(RawStringJsonAdapter::class)
            @SerializedName("list")
            val list: String,
            @SerializedName("name")
            val name: String,
            @SerializedName("pop_position")
            val popPosition: List<String>,
            @SerializedName("text")
            val text: String,
            @SerializedName("title")
            val title: String
        ) {
            /**
             * to_uid is bound as Int while pop_id and coin_chat_id stay strings, so a non-numeric
             * to_uid makes Gson's parsing fail.
             */
            data class Action(
                @SerializedName("pop_id")
                val popId: String,
                @SerializedName("coin_chat_id")
                val coin_chat_id: String,
                @SerializedName("to_uid")
                val toUid: Int
            )

            /**
             * Profile fields, all strings except age, including numeric-looking ones such as uid
             * and wealth_level.
             */
            data class UserData(
                @SerializedName("age")
                val age: Int,
                @SerializedName("avatar")
                val avatar: String,
                @SerializedName("city")
                val city: String,
                @SerializedName("country_number")
                val countryNumber: String,
                @SerializedName("gender")
                val gender: String,
                @SerializedName("id")
                val id: String,
                @SerializedName("is_fresh")
                val isFresh: String,
                @SerializedName("nickname")
                val nickname: String,
                @SerializedName("uid")
                val uid: String,
                @SerializedName("wealth_level")
                val wealthLevel: String
            )
        }
    }
}
