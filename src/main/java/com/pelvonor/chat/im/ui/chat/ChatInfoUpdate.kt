/*
 * Acts as a pass-through map step for Resource values. On SUCCESS it stores the ChatInfo on the
 * view model and pushes its fav and black flags to the view model's fields. It then returns the
 * input unchanged, whatever the status.
 */
package com.pelvonor.chat.im.ui.chat

import androidx.arch.core.util.Function
import com.pelvonor.chat.im.vo.ChatInfo
import com.pelvonor.chat.im.vo.Resource
import com.pelvonor.chat.im.vo.Status

class ChatInfoUpdate(private val viewModel: ChatViewModel, private val uid: String) : Function<Resource<*>, Resource<*>> {
    override fun apply(o: Resource<*>): Resource<*> {
        when (o.status) {
            Status.SUCCESS -> {
                val chatInfo = o.data as ChatInfo?
                if (chatInfo != null) {
                    viewModel._chatInfo = chatInfo
                    // A uid of "0" skips the nickname and avatar refresh. A null nickname or
                    // avatar is passed as an empty string.
                    if (uid != "0") {
                        viewModel.updateNickNameAndAvatar(uid, chatInfo.nickname ?: "", chatInfo.avatar ?: "")
                    }
                }
                // These assignments run even when data is null, which writes null to both fields.
                viewModel._fav.value = (o.data as ChatInfo?)?.is_fav?.toInt()
                viewModel._black.value = (o.data as ChatInfo?)?.is_black
            }
            else -> {
            }
        }
        return o
    }
}
