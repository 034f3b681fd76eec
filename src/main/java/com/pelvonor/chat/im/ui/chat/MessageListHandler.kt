/*
 * Converts a batch of Rong messages and merges them into the view model's list. A fresh load
 * replaces the list and a load-more prepends to it. Avatar display is then recomputed over the
 * whole list, and only the new batch is posted.
 */
package com.pelvonor.chat.im.ui.chat

import com.pelvonor.chat.im.db.convert.EaseMobConvert

import io.rong.imlib.model.Message

internal class MessageListHandler(
    private val isLoadMore: Boolean,
    private val viewModel: ChatViewModel,
) : Function1<List<Message>?, Unit> {
    override fun invoke(messages: List<Message>?) {
        messages?.apply {
            val mMessageList = EaseMobConvert().convertData(this)
            if (!isLoadMore) {
                viewModel.allMessageData.clear()
            }
            // Inserting at index 0 puts each older page above the messages already loaded. A null
            // batch leaves the list untouched.
            viewModel.allMessageData.addAll(0, mMessageList)
            viewModel.handleShowAvatar(viewModel.allMessageData)
            viewModel.messages.postValue(mMessageList)
        }
    }
}
