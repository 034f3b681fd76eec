/*
 * Builds its whole layout in code: one checkbox per entry of settings, a column of reply texts and
 * an add row. onCreate loads the switch states from user/info and the replies from
 * auto-reply/list. Each checkbox tap posts its state to user-setting/create at once. Each edit
 * saved without error reloads the reply list. switches and settings share their order, so index i
 * in one matches index i in the other.
 */
package com.pelvonor.chat.refactor.module.avchat

import android.os.Bundle
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.post
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.base.AppBarActivity
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.model.AutoReplyModel
import com.pelvonor.chat.refactor.util.resToString
import org.json.JSONObject

/**
 * When replies go out for the user (busy, offline, refusing a call: the user settings
 * auto_reply_busy, auto_reply_offline, auto_reply_refuse) and the reply texts, which can be added
 * and edited through AutoReplyEditDialog.
 */
class AutoReplyConfigActivity : AppBarActivity() {

    /**
     * Order matters: loadSettings matches each checkbox to its key by index.
     */
    private val settings = listOf(
        "auto_reply_busy" to R.string.auto_reply_busy,
        "auto_reply_offline" to R.string.auto_reply_offline,
        "auto_reply_refuse" to R.string.auto_reply_refuse
    )
    private lateinit var switches: List<CheckBox>
    private lateinit var replyList: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = resToString(R.string.auto_reply)
        val content = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        switches = settings.map { (key, label) ->
            CheckBox(this).apply {
                setText(label)
                // Sends the box's isChecked at the moment of the click as 1 or 0. The reply is not
                // read, so a failed save leaves the box showing a state that was not stored.
                onClick { post("user-setting/create").addParam("key", key).addParam("value", if (isChecked) 1 else 0).start() }
                content.addView(this)
            }
        }
        replyList = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        content.addView(replyList)
        content.addView(TextView(this).apply {
            setText(R.string.auto_reply_add)
            onClick { edit(null) }
        })
        setContentView(content)
        loadSettings()
        loadReplies()
    }

    private fun loadSettings() {
        post("user/info").addParam("infos", "user_setting").start {
            if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                val setting = JSONObject(it.responseData).optJSONObject("user_setting") ?: return@start
                // A missing key reads as 0 and leaves the box unchecked, while any value above 0
                // checks it. A reply without user_setting leaves every box as it was.
                settings.forEachIndexed { i, (key, _) -> switches[i].isChecked = setting.optInt(key) > 0 }
            }
        }
    }

    private fun loadReplies() {
        post("auto-reply/list").start(AutoReplyModel::class.java) {
            if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                // Clearing first makes each reload replace the rows instead of adding to them;
                // after an error the old rows stay.
                replyList.removeAllViews()
                it.parsedData.list.orEmpty().forEach { item ->
                    replyList.addView(TextView(this).apply {
                        text = item.content
                        onClick { edit(item) }
                    })
                }
            }
        }
    }

    /** A null item adds a new reply. */
    private fun edit(item: AutoReplyModel.AutoReplyListItem?) {
        // An existing reply opens with its text and a new one with empty text. Only the positive
        // button saves: create for a new reply, update with the item's id for an existing one.
        // Either is followed by a reload on success.
        AutoReplyEditDialog(this).show(item?.content ?: "") { action, text ->
            if (action != AutoReplyEditDialog.ACTION_POSITIVE_BUTTON_CLICKED) return@show
            val request = if (item == null) post("auto-reply/create") else post("auto-reply/update").addParam("id", item.id)
            request.addParam("content", text).start {
                if (it.requestErrorCode == ErrorCode.NO_ERROR) loadReplies()
            }
        }
    }
}
