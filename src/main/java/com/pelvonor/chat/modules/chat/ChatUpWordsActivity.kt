/*
 * Loads the list once from user/info, then keeps it in memory and shows it in a RecyclerView. The
 * server copy is the source of truth. Both adding and deleting build a new list and pass it to
 * save, and the on-screen list changes only after user/set succeeds. The add button depends on the
 * initial load having finished, because each save sends the whole list and not just one change.
 */
package com.pelvonor.chat.modules.chat

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.post
import com.pelvonor.chat.R
import com.pelvonor.chat.common.BroadCastAction
import com.pelvonor.chat.model.AccostMsgBean
import com.pelvonor.chat.refactor.base.AppBarActivity
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.net.Apis
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.utils.JSONUtil
import com.pelvonor.chat.utils.resToString
import org.json.JSONObject

/**
 * The user's chat-up words (user/info accost_msg_list), the list CommonWordsDialog offers. Adding
 * or deleting one stores the whole list with user/set (key accost_msg_list, value the list as
 * JSON) and broadcasts ACTION_REFRESH_COMMENT_WORDS so an open dialog reloads.
 */
class ChatUpWordsActivity : AppBarActivity() {

    /**
     * The list last confirmed by the server. Only show changes it, and the adapter reads it
     * directly.
     */
    private val words = ArrayList<AccostMsgBean>()
    private val adapter = WordsAdapter()
    private lateinit var empty: TextView
    /**
     * Stays false until user/info succeeds. Add does nothing before then, because saving words +
     * new while words is still empty would store only the new entry.
     */
    private var loaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.setting_greet.resToString())
        setContentView(R.layout.activity_chat_up_words)
        empty = findViewById(R.id.tvEmpty)
        val list = findViewById<RecyclerView>(R.id.rvWords)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        val input = findViewById<EditText>(R.id.etWords)
        findViewById<View>(R.id.tvAdd).onClick {
            val content = input.text.toString().trim()
            if (content.isEmpty()) {
                ToastUtils.showToast(R.string.can_not_be_empty)
            } else if (loaded) {
                // words + item builds a new list, so words itself stays unchanged until the server
                // accepts. The input is cleared only on success, which keeps the typed text if the
                // request fails.
                save(words + AccostMsgBean(content)) { input.setText("") }
            }
        }
        post(this, "user/info").addParam("infos", Apis.getApiUserInfo("accost_msg_list")).start {
            if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                loaded = true
                // optString yields "" when the key is missing, and orEmpty turns a null parse
                // result into an empty list, so show always gets a list.
                show(JSONUtil.fromJson2List(JSONObject(it.responseData).optString("accost_msg_list"), AccostMsgBean::class.java).orEmpty())
            }
        }
    }

    /**
     * Sends the full list as the new stored value. On failure nothing changes on screen and no
     * broadcast is sent. On success the order is show, then the caller's done, then the broadcast.
     */
    private fun save(list: List<AccostMsgBean>, done: () -> Unit = {}) {
        post(this, "user/set").addParam("key", "accost_msg_list").addParam("value", JSONUtil.toJSON(list)).start {
            if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                show(list)
                done()
                LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(BroadCastAction.ACTION_REFRESH_COMMENT_WORDS))
            }
        }
    }

    /**
     * Replaces the contents and does not append, then shows the empty hint when the list has no
     * entries.
     */
    private fun show(list: List<AccostMsgBean>) {
        words.clear()
        words.addAll(list)
        empty.visibility = if (words.isEmpty()) View.VISIBLE else View.GONE
        adapter.notifyDataSetChanged()
    }

    private inner class WordsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_chat_up_words, parent, false)
        ) {}

        override fun getItemCount() = words.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.tvWords).text = words[position].content
            holder.itemView.findViewById<View>(R.id.tvDelete).onClick {
                // bindingAdapterPosition is read when the row is tapped, not when it is bound, so
                // a row that has moved still deletes itself. If it is NO_POSITION (-1), no index
                // matches and the unchanged list is saved.
                save(words.filterIndexed { i, _ -> i != holder.bindingAdapterPosition })
            }
        }
    }
}
