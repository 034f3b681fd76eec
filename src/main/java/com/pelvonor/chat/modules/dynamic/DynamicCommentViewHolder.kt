/*
 * Binds one comment row under a dynamic and turns presses on it into delete or reply actions. The
 * adapter calls setData, which styles the row by where it sits in the list, draws the text and
 * keeps the dynamic, comment and position in fields. The two listeners set up in init read those
 * fields later. A long press by an author offers a delete option that removes the row through the
 * adapter. A plain press opens a reply dialog whose text is posted to the server, and the returned
 * comment is handed back to the adapter.
 */
package com.pelvonor.chat.modules.dynamic

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.customview.dialog.CustomInputTextDialog
import com.pelvonor.chat.databinding.ItemDynamicCommentBinding
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.modules.dynamic.adapter.DynamicCommentAdapter
import com.pelvonor.chat.refactor.model.Comment
import com.pelvonor.chat.refactor.model.Dynamic
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.widget.BSheetDialog
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.utils.DeleteDynamicCommentUtil
import com.pelvonor.chat.utils.OtherUtils
import java.net.URLEncoder

/**
 * One holder is bound per row; the adapter and activity it receives are used for removal,
 * insertion and dialogs.
 */
class DynamicCommentViewHolder(val activity: BaseActivity,
                               val adapter: DynamicCommentAdapter,
                               val parent: RecyclerView,
                               val binding: ItemDynamicCommentBinding
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * The lateinit fields are filled only in setData; a press before the first bind would throw
     * because they are read in the listeners.
     */
    lateinit var dynamic: Dynamic
    lateinit var comment: Comment
    /**
     * One-based position within the comment list, as the comparisons with comment_list.size in
     * setData show.
     */
    var pos: Int = 0
    init {
        // The author of the dynamic or of the comment may delete it
        binding.root.setOnLongClickListener{
            if (dynamic.created_by_user?.uid == PreferenceManager.getInstance().userId ||
                    comment.created_by_user?.uid == PreferenceManager.getInstance().userId
            ) {
                BSheetDialog.Builder(activity)
                        .addItem(1, TranslateResource.getStringResources(R.string.delete))
                        .setOnItemClickListener { which ->
                            if (which == 1) {
                                DeleteDynamicCommentUtil.deleteComment(activity, dynamic.id.toString(), comment.id) {
                                    // Removes by the position stored at bind time, only after the
                                    // delete call reports success through its callback.
                                    adapter.remove(pos)
                                }
                            }
                        }
                        .build().show()

                // Returns true only when the delete menu was shown; otherwise the long press is
                // not consumed.
                return@setOnLongClickListener true
            }
            false
        }

        binding.root.setOnClickListener{
            // The hint names the comment's author, and that author's uid becomes the reply target
            // sent as to_uid.
            showInputDialog(dynamic.id.toString(), TranslateResource.getStringResources(R.string.reply) + comment.created_by_user?.nickname + "：", comment.created_by_user?.uid.toString())
        }
    }
    fun setData(dynamic: Dynamic, comment: Comment, pos: Int){
        // With no likes above, the comment block owns both rounded ends. For example, with three
        // comments, pos 1 gets the top shape, pos 3 the bottom shape and pos 2 a flat color.
        if(dynamic.likes.size == 0){
            if (dynamic.comment_list.size > 1) {
                if (pos == dynamic.comment_list.size) {
                    binding.clComment.setBackgroundResource(R.drawable.shape_dynamic_comment_bottom_bg)
                } else if (pos == 1) {
                    binding.clComment.setBackgroundResource(R.drawable.shape_dynamic_comment_top_bg)
                } else {
                    binding.clComment.setBackgroundColor(Color.parseColor("#F8F9FB"))
                }
            }else{
                // A lone comment with no likes clears the inner background and puts one rounded
                // shape on the whole row.
                binding.clComment.background = null
                binding.root.setBackgroundResource(R.drawable.shape_dynamic_comment_bg)
            }
        }else{
            // When likes sit above, only the last comment needs a rounded bottom; all others use
            // the flat color.
            if (pos == dynamic.comment_list.size) {
                binding.clComment.setBackgroundResource(R.drawable.shape_dynamic_comment_bottom_bg)
            } else {
                binding.clComment.setBackgroundColor(Color.parseColor("#F8F9FB"))
            }
        }
        // Only the first comment shows the header with the dynamic's total comment count.
        if (pos == 1) {
            binding.tvCount.visibility = View.VISIBLE
            binding.tvCount.text = TranslateResource.getStringResources(R.string.comment_reply) + "(" + dynamic.comment_count + "）"
        }else{
            binding.tvCount.visibility = View.GONE
        }

        this.dynamic = dynamic
        this.comment = comment
        this.pos = pos

        binding.commentNickname.text = comment.created_by_user?.nickname
        binding.commentTime.text = comment.created_at_text
        binding.commentAvatar.setImageURI(OtherUtils.getFileUrl(comment.created_by_user?.avatar))

        if (comment.to_user != null) {
            val mSpan = SpannableString("回复${comment.to_user?.nickname}:${comment.content}")
            // The styled range starts after the two-character prefix and spans the nickname, so a
            // three-character nickname covers indices 2 to 5. The color span below covers the same
            // range.
            mSpan.setSpan(StyleSpan(Typeface.BOLD), 2, (comment.to_user?.nickname ?: "").length + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            mSpan.setSpan(ForegroundColorSpan(ResourcesCompat.getColor(activity.resources, R.color.dynamic_item_comment_content_to_user_text_color, null)), 2,
                    (comment.to_user?.nickname ?: "").length + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.commentContent.text = mSpan
        } else {
            binding.commentContent.text = comment.content
        }
    }

    private fun showInputDialog(dynamicId: String, hint: String, dynamicReplyId: String) {
        val dialog = CustomInputTextDialog(activity)
        dialog.setHint(hint)
        dialog.setOnSendListener { _, content ->
            if (content.isNotEmpty()) {
                sendComment(dynamicId, content.toString(), dynamicReplyId)
            }
        }
        dialog.show()
    }

    private fun sendComment(dynamicId: String, commentContent: String, dynamicReplyId: String) {
        // The content is URL-encoded as UTF-8 before it is appended to the query string of the
        // create URL.
        var addParams = "&created_in=dynamic&created_in_id=$dynamicId&content=${URLEncoder.encode(commentContent, "UTF-8")}"
        // to_uid is appended only for a non-empty reply target.
        if (dynamicReplyId.isNotEmpty()) {
            addParams += "&to_uid=$dynamicReplyId"
        }
        val jsonObjectRequest = JsonObjectRequest(
                ApiUtils.getApiCommentCreate(addParams),
                null,
                Response.Listener { response ->
                    try {
                        // Success handling runs only when showErrorCode returns false for the
                        // response.
                        if (!MySingleton.showErrorCode(activity, response)) {
                            ToastUtils.showToast(TranslateResource.getStringResources(R.string.send_success2))
                            // The response body is parsed as the new Comment and appended through
                            // the adapter. A parse failure is caught below and only printed.
                            val comment = JSON.parseObject(response.toString(), Comment::class.java)
                            adapter.addComment(comment)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                },
                Response.ErrorListener {
                    // Network failures and timeouts only show a toast; nothing is added to the
                    // list.
                    ToastUtils.showToast(TranslateResource.getStringResources(R.string.send_failed))
                }
        )
        // 5000 ms timeout with no retries, so the create request is sent only once.
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(5000, 0, 1.0f)
        MySingleton.getInstance().addToRequestQueue(jsonObjectRequest)
    }
}
