/*
 * Stores a Resource's Staff data on the view model and returns the Resource unchanged.
 */
package com.pelvonor.chat.im.ui.chat

import androidx.arch.core.util.Function
import com.pelvonor.chat.im.vo.Resource
import com.pelvonor.chat.model.Staff

class StaffInfoUpdate(private val viewModel: ChatViewModel) : Function<Resource<*>, Resource<*>> {
    override fun apply(o: Resource<*>): Resource<*> {
        // Null data leaves _staffInfo as it was. Non-Staff data makes this cast throw.
        val staff = o.data as Staff?
        staff?.apply {
            viewModel._staffInfo = this
        }
        return o
    }
}
