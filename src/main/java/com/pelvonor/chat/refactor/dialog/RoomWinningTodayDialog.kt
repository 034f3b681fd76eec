/*
 * Shows a full-width bottom dialog with the user's win, pay and send totals for today, loaded from
 * the server each time the view is set up. getRootView inflates and stores the binding, initView
 * sizes the root and starts the request, and setData fills the three labels once a response
 * parses. The optional cancelCallback runs from onDismiss.
 */
package com.pelvonor.chat.refactor.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.post
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.base.BaseDialogFragment
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.databinding.DialogWiningTodayBinding
import com.pelvonor.chat.refactor.model.TodayStat
import com.pelvonor.chat.refactor.model.User
import com.pelvonor.chat.refactor.pub.H5
import com.pelvonor.chat.refactor.util.FontsUtil
import com.pelvonor.chat.refactor.util.JSONUtil
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.ScreenUtil

class RoomWinningTodayDialog(private val cancelCallback: (() -> Unit)? = null) :
    BaseDialogFragment() {

    /**
     * Assigned only in getRootView; being lateinit, any use before that throws.
     */
    private lateinit var binding: DialogWiningTodayBinding
    override fun getAnimationStyle(): Int {
        return R.style.BSheetDialog
    }

    override fun getRootView(): View {
        binding = DialogWiningTodayBinding.inflate(layoutInflater);
        return binding.root
    }

    override fun initView() {
        binding.root.let {
            // Reassigning the edited params, not just mutating them, makes the view apply the new
            // width.
            it.layoutParams = it.layoutParams.also { params ->
                params.width = ScreenUtil.getScreenWidth()
            }
        }

        binding.tvTodayGet.typeface = FontsUtil.dDINExpBold
        binding.tvTodayRecharge.typeface = FontsUtil.dDINExpBold
        binding.tvTodayGiving.typeface = FontsUtil.dDINExpBold

        binding.tvAllList.onClick {
            H5.goldDetails()
        }
        getData()
    }

    private fun getData() {
        // On a request error, or when the body does not parse into User, the labels keep whatever
        // the layout shows.
        post(this, "user/info").addParam("infos", "today_stat").start {
            if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                JSONUtil.fromJSON(it.responseData, User::class.java)?.let { user ->
                    setData(user.today_stat)
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setData(data: TodayStat) {
        // A null total is shown as the formatted value of "0" rather than left blank.
        binding.tvTodayGet.text = OtherUtil.format3Num(data.win ?: "0")
        binding.tvTodayRecharge.text = OtherUtil.format3Num(data.pay ?: "0")
        binding.tvTodayGiving.text = OtherUtil.format3Num(data.send ?: "0")

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // onDismiss fires for every way the dialog closes, so this callback is not limited to
        // cancellation.
        cancelCallback?.invoke()
    }

    override fun isBottomShow(): Boolean {
        return true
    }

    override fun touchOutCancel(): Boolean {
        return true
    }

    companion object {
        fun show(
            context: Context,
            cancelCallback: (() -> Unit)? = null,
        ) {
            // Any other Context shows nothing, and the callback never runs.
            if ((context is FragmentActivity)) {
                val dialog = RoomWinningTodayDialog(cancelCallback)
                dialog.show(context.supportFragmentManager, "RoomWinningTodayDialog")
            }
        }
    }
}
