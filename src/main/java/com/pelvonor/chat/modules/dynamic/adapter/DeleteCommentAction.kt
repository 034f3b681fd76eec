package com.pelvonor.chat.modules.dynamic.adapter

import com.pelvonor.chat.refactor.model.Comment
import com.pelvonor.chat.utils.DeleteDynamicCommentUtil

class DeleteCommentAction(private val holder: DynamicViewHolder, private val comment: Comment) :
    Function1<Int, Unit> {
    override fun invoke(i: Int) {
        // Only a choice of 1 deletes the comment.
        if (i == 1) {
            DeleteDynamicCommentUtil.deleteComment(
                holder.activity,
                holder.dynamic.id.toString(),
                comment.id
            ) {
                // On success, the dynamic's own list and count are updated, and the whole adapter
                // is redrawn.
                holder.dynamic.comment_list.remove(comment)
                holder.dynamic.comment_count = holder.dynamic.comment_count - 1
                holder.parent.adapter?.notifyDataSetChanged()
            }
        }
    }
}
