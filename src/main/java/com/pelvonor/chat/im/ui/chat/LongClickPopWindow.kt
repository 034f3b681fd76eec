/*
 * Shows a small popup menu of message actions above a given view. The constructor reads the bit
 * flags in mode to show or hide each entry and to pick a width, then wires each entry to pass its
 * flag to block and dismiss the popup. show places the popup using the same widthValue and
 * heightValue.
 */
package com.pelvonor.chat.im.ui.chat

import android.graphics.Rect
import android.view.View
import android.widget.PopupWindow
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.ChatTextLongClickPopMenuBinding
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.common.utils.clickWithTrigger

class LongClickPopWindow(val mode: Int, binding: ChatTextLongClickPopMenuBinding, block: (mode: Int) -> Unit) :
    PopupWindow(binding.root) {
    companion object {
        // Bit flags combined in mode to choose the visible menu entries
        const val DELETE = 0b0001
        const val COPY = 0b0010
        const val FORWARD = 0b0100
        const val REPEAT = 0b1000
    }

    /**
     * Sizes in dp, converted to pixels both for the popup size and for placement in show.
     */
    var widthValue = 105
    var heightValue = 40

    init {
        binding.textView2.visibility = if (mode and DELETE != 0) View.VISIBLE else View.GONE
        binding.textView.visibility = if (mode and COPY != 0) View.VISIBLE else View.GONE
        // The forward entry stays hidden whatever the mode
        binding.textView1.visibility = if (mode and FORWARD != 0) View.GONE else View.GONE
        binding.textView3.visibility = if (mode and REPEAT != 0) View.VISIBLE else View.GONE
        // The first matching case wins, with most flags checked first; for example mode DELETE or
        // REPEAT (0b1001) fails the first two checks and gets 75 dp, while a mode without DELETE
        // keeps the default 105.
        if (mode and DELETE != 0 && mode and COPY != 0 && mode and FORWARD != 0 && mode and REPEAT != 0) {
            widthValue = 145
        } else if (mode and DELETE != 0 && mode and COPY != 0 && mode and FORWARD != 0) {
            widthValue = 105
        } else if (mode and DELETE != 0 && mode and REPEAT != 0) {
            widthValue = 75
        } else if (mode and DELETE != 0) {
            widthValue = 55
        }
        binding.textView.clickWithTrigger {
            block(COPY)
            dismiss()
        }
        binding.textView1.clickWithTrigger {
            block(FORWARD)
            dismiss()
        }
        binding.textView2.clickWithTrigger {
            block(DELETE)
            dismiss()
        }
        binding.textView3.clickWithTrigger {
            block(REPEAT)
            dismiss()
        }
        width = OtherUtils.dpToPx(widthValue)
        height = OtherUtils.dpToPx(heightValue)
        animationStyle = R.style.UniversalDialogAnimationStyle
        isOutsideTouchable = true
    }

    fun show(view: View) {
        view.post {
            val rect = Rect()
            view.getGlobalVisibleRect(rect)
            // Centres the popup over the view and puts its bottom at the view's top, e.g. left 50,
            // view 300 px wide, popup 200 px gives x 100.
            val x = rect.left + (view.width - OtherUtils.dpToPx(widthValue)) / 2
            val y = rect.top - OtherUtils.dpToPx(heightValue)
            showAtLocation(view, 0, x, y)
        }
    }
}
