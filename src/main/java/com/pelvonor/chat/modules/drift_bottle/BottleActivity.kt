/*
 * Three buttons share one screen. Throwing and replying both go through send, which refuses blank
 * text and clears the input on success. Picking stores the found bottle's id in bottleId, which a
 * later reply reads, so a reply is meaningful only after a successful pick.
 */
package com.pelvonor.chat.modules.drift_bottle

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.post
import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.base.AppBarActivity
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.utils.resToString
import org.json.JSONObject

/**
 * Drift bottles: throw one with a message (bottle/throw), pick up someone else's (bottle/find,
 * data{id, content}) and answer it (bottle/reply). The answer reaches both sides' private chat as
 * a bottle message.
 */
class BottleActivity : AppBarActivity() {

    companion object {
        @JvmStatic
        fun toBottle(context: Context) {
            context.startActivity(Intent(context, BottleActivity::class.java))
        }
    }

    /**
     * Id of the last picked bottle. It is null before any pick, and null or empty when the last
     * pick found none.
     */
    private var bottleId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.lbl_bottle.resToString())
        setContentView(R.layout.activity_bottle)
        val content = findViewById<EditText>(R.id.etBottle)
        val found = findViewById<View>(R.id.llFound)
        val reply = findViewById<EditText>(R.id.etReply)
        findViewById<View>(R.id.tvThrow).onClick {
            // A thrown bottle has no id yet, so null is sent.
            send("bottle/throw", null, content) { ToastUtils.showToast(R.string.bottle_thrown) }
        }
        findViewById<View>(R.id.tvPick).onClick {
            post(this, "bottle/find").start {
                if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                    val bottle = JSONObject(it.responseData).optJSONObject("data")
                    // bottleId is null if data is missing, and "" if id is missing; isNullOrEmpty
                    // catches both cases.
                    bottleId = bottle?.optString("id")
                    if (bottleId.isNullOrEmpty()) {
                        // Hides any earlier bottle so it cannot be answered when none was found
                        // this time.
                        found.visibility = View.GONE
                        ToastUtils.showToast(R.string.bottle_none)
                    } else {
                        findViewById<TextView>(R.id.tvFoundContent).text = bottle?.optString("content")
                        found.visibility = View.VISIBLE
                    }
                }
            }
        }
        findViewById<View>(R.id.tvReply).onClick {
            // Uses whatever bottleId the last pick left.
            send("bottle/reply", bottleId, reply) {
                found.visibility = View.GONE
                ToastUtils.showToast(R.string.send_success)
            }
        }
    }

    /**
     * Posts the input's text (an empty one is refused) and clears the input once the server took it.
     */
    private fun send(path: String, id: String?, input: EditText, done: () -> Unit) {
        // Trimmed, so text made only of spaces counts as empty.
        val text = input.text.toString().trim()
        // Returns early after the toast and sends nothing.
        if (text.isEmpty()) return ToastUtils.showToast(R.string.can_not_be_empty)
        post(this, path).addParam("id", id).addParam("content", text).start {
            if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                // Cleared only on success, so the text survives a failed send.
                input.setText("")
                done()
            }
        }
    }
}
