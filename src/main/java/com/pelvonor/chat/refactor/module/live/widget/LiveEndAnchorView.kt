/*
 * A full-screen overlay that shows the streamer a summary of their own live session once it ends.
 * The constructor fills the labels with translated text and shows a blurred room cover as the
 * background. It also subscribes to the view model's detail data, which fills in the statistics.
 * onLiveStateChange shows the overlay and requests those details from the view model; the results
 * come back through that subscription. Both buttons hand closing over to the hosting LiveActivity.
 */
package com.pelvonor.chat.refactor.module.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.labcv.effectsdk.library.LogUtils
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.base.ActivityList
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.databinding.LayoutLiveFinishAnchorBinding
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.module.live.LiveActivity
import com.pelvonor.chat.refactor.module.live.LiveRoomManager
import com.pelvonor.chat.refactor.module.live.viewModel.LiveEndViewModel
import com.pelvonor.chat.refactor.pub.InputRoomDialogActivity
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.refactor.util.TranslateResource
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 直播结束 主播
 */
class LiveEndAnchorView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : BaseLiveView(context, attributeSet, defStyle) {
    private val binding: LayoutLiveFinishAnchorBinding
    /**
     * Scoped to the activity through Koin, so the view must be created with an AppCompatActivity
     * context; any other context makes the cast throw.
     */
    private val viewModel: LiveEndViewModel by (context as AppCompatActivity).viewModel()

    init {
        binding = LayoutLiveFinishAnchorBinding.inflate(LayoutInflater.from(context), this)
        binding.title.text = TranslateResource.getStringResources(R.string.live_ended)
        binding.liveDuration.text = TranslateResource.getStringResources(R.string.live_duration)
        binding.todayLiveDuration.text =
            TranslateResource.getStringResources(R.string.live_duration_today)
        binding.viewersNumber.text =
            TranslateResource.getStringResources(R.string.number_of_audiences)
        binding.tvEarnPoints.text = TranslateResource.getStringResources(R.string.earn_points)
        binding.newFav.text = TranslateResource.getStringResources(R.string.new_followers)
        binding.btnConfirm.text = TranslateResource.getStringResources(R.string.ok)

        // Pushes the content below the status bar by setting the top margin to its height.
        val statusBarParams = binding.statusView.layoutParams as ConstraintLayout.LayoutParams
        statusBarParams.topMargin = ScreenUtil.statusBarHeight
        binding.btnConfirm.onClick { back() }
        binding.btnBack.onClick { back() }

        LogUtils.e("=====roomCover=====" + LiveRoomManager.roomCover)
        // Shows the cover with the given image-processing parameters applied; the same call runs
        // again when the session ends.
        ImageLoader.displayImage(
            context,
            LiveRoomManager.roomCover,
            binding.ivBg,
            false,
            0,
            0,
            "sharpen,160/bright,16/contrast,16/blur,r_50,s_24"
        )
        // 拦截触摸事件，避免穿透到下层
        binding.root.setOnTouchListener { _, _ -> true }

        // Observation follows the activity's lifecycle; a null value is skipped, so the fields
        // keep their previous text.
        viewModel.detailLiveData.observe(context as AppCompatActivity){
            if (it != null) {
                binding.tvLiveDuration.text = it.thisLiveTime
                binding.tvTodayLiveDuration.text = it.todayLiveTime
                binding.tvViewersNumber.text = it.userNumbers
                binding.tvIntegral.text = it.points
                binding.tvNewFav.text = it.follows
            }
        }
    }

    override fun onLiveStateChange(status: LiveRoomManager.Status) {
        LogUtils.e("========status=======$status")
        LogUtils.e("====getRoomId===" + LiveRoomManager.roomId + "===userId=====" + PreferenceManager.getInstance().userId)

        if (status == LiveRoomManager.Status.LIVE_END) {
            // Only the streamer's own room matches, where the room id equals the user id as a
            // string; for other rooms LIVE_END leaves visibility unchanged.
            if (LiveRoomManager.roomId == PreferenceManager.getInstance().userId.toString() + "") {

                // 关闭输入页面和礼物弹窗
                val topActivity = ActivityList.getTopActivity()
                // Only the top activity is checked, so an input page further down the stack stays
                // open.
                if (topActivity is InputRoomDialogActivity) {
                    topActivity.finish()
                }
                LiveRoomManager.getGiftPickerDialog().hideGiftDialog()

                visibility = VISIBLE

                LogUtils.e("=====roomCover=====" + LiveRoomManager.roomCover)
                // Loaded again so the background matches roomCover as it is at the end of the
                // session.
                ImageLoader.displayImage(
                    context,
                    LiveRoomManager.roomCover,
                    binding.ivBg,
                    false,
                    0,
                    0,
                    "sharpen,160/bright,16/contrast,16/blur,r_50,s_24"
                )
                // Results arrive asynchronously through the observer registered in init.
                viewModel.getLiveLogDetails(context as AppCompatActivity)
            }
        } else {
            // Any status other than LIVE_END hides the overlay, for example when a new session
            // starts.
            visibility = GONE
        }
    }

    fun back() {
        // Safe cast: if the view is not hosted by a LiveActivity, back does nothing.
        val activity: LiveActivity? = context as? LiveActivity
        activity?.actionCloseClick()
    }
}
