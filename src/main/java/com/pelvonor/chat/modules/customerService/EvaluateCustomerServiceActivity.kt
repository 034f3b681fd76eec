/*
 * start passes the reply's avatar, nickname, text and chat_text_id as extras. onCreate shows the
 * first three and sends the id back with the grade. The submit button is the only gate. The rating
 * listener enables it, a tap disables it while the request runs, and a failure enables it again.
 */
package com.pelvonor.chat.modules.customerService

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.post
import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.base.AppBarActivity
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.utils.resToString

/**
 * Grades one reply of a customer-service staff member: 1 to 5 stars and an optional comment, sent
 * with staff/chat-grade for the reply's chat_text_id. Submitting needs a grade.
 */
class EvaluateCustomerServiceActivity : AppBarActivity() {

    /**
     * Extra keys written by start and read back in onCreate.
     */
    companion object {
        private const val EXTRA_AVATAR = "avatar"
        private const val EXTRA_NICKNAME = "nickname"
        private const val EXTRA_CONTENT = "content"
        private const val EXTRA_CHAT_TEXT_ID = "chat_text_id"

        /**
         * Any argument may be null; the views then show nothing and the id goes out as null.
         */
        fun start(context: Context, avatar: String?, nickname: String?, content: String?, chatTextId: String?) {
            context.startActivity(
                Intent(context, EvaluateCustomerServiceActivity::class.java)
                    .putExtra(EXTRA_AVATAR, avatar)
                    .putExtra(EXTRA_NICKNAME, nickname)
                    .putExtra(EXTRA_CONTENT, content)
                    .putExtra(EXTRA_CHAT_TEXT_ID, chatTextId)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.lbl_evaluation.resToString())
        setContentView(R.layout.activity_evaluate_customer_service)
        ImageLoader.displayImage(this, intent.getStringExtra(EXTRA_AVATAR), findViewById(R.id.ivAvatar))
        findViewById<TextView>(R.id.tvNickname).text = intent.getStringExtra(EXTRA_NICKNAME)
        findViewById<TextView>(R.id.tvContent).text = intent.getStringExtra(EXTRA_CONTENT)
        val ratingBar = findViewById<RatingBar>(R.id.ratingBar)
        val submit = findViewById<TextView>(R.id.tvBtnSubmit)
        // Disabled at first because the rating starts with no stars.
        submit.isEnabled = false
        // The rating is a float. At least one star enables submit, and dropping back below one
        // disables it again.
        ratingBar.setOnRatingBarChangeListener { _, rating, _ -> submit.isEnabled = rating >= 1 }
        submit.onClick {
            // Disabled before the request so that repeated taps send only one grade.
            submit.isEnabled = false
            post(this, "staff/chat-grade")
                .addParam("chat_text_id", intent.getStringExtra(EXTRA_CHAT_TEXT_ID))
                .addParam("grade", ratingBar.rating.toInt())
                .addParam("content", findViewById<EditText>(R.id.etEvaluation).text.toString())
                .start {
                    // On success the screen closes. On failure it stays open with the button
                    // enabled for another try.
                    if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                        ToastUtils.showToast(R.string.evaluate_staff_success)
                        finish()
                    } else {
                        submit.isEnabled = true
                    }
                }
        }
    }
}
