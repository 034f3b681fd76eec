/*
 * Shows a stack of four swipeable MeetCardView cards and keeps a camera mask setting in step with
 * the server. The local mask value is held in localMagiskTag and PreferenceManager2. On each
 * resume, getMagiskState reads the server value, and when the two differ, setMagiskState pushes
 * the local one back, so the local setting wins. Swipe progress from the card layout drives two
 * action icons: a left swipe flies in the next icon, and a right swipe flies in the call icon and,
 * once finished, starts a call on the card. Cards are built in onLazyLoad, which uses the binding
 * that initView creates.
 */
package com.pelvonor.chat.modules.index.dating

import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jiandanlangman.requester.BaseParsedData
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.Requester
import com.jiandanlangman.requester.Response
import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.databinding.FragmentIndexMeetBinding
import com.pelvonor.chat.refactor.base.BaseFragment
import com.pelvonor.chat.refactor.manager.PreferenceManager2
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.common.utils.clickWithTrigger
import org.json.JSONObject

class IndexMeetFragment : BaseFragment() {

    private lateinit var binding: FragmentIndexMeetBinding
    private val meetCards = arrayListOf<MeetCardView>()

    /**
     * Last value reported by the server; a mask state of 0 shows the check box as checked.
     */
    private var magiskState = 1
    /**
     * Locally stored mask value; -1 means nothing is stored yet, so the first server reply is
     * adopted instead.
     */
    private var localMagiskTag = 0
    
    /**
     * Horizontal distance the action icons fly in by; it stays 0 until measured in
     * initCardListener.
     */
    private var flyIntoDistance = 0


    /**
     * Tags both user/info requests with this fragment instance.
     */
    private val requestTag = this.toString()

    override fun getLayoutId(): Int {
        return R.layout.fragment_index_meet
    }

    override fun initView() {
        binding = FragmentIndexMeetBinding.bind(layout!!)
        localMagiskTag = PreferenceManager2.getInstance().avChatOpenMask
        // With no stored value, the server is asked first so that the local value can be seeded
        // from it.
        if (localMagiskTag == -1){
            getMagiskState()
        }
        binding.cameraCheck.clickWithTrigger {
            // Sends 1 when the box reads unchecked at click time and 0 when it reads checked; the
            // box is otherwise set only from the server reply.
            setMagiskState(
                if (!binding.cameraCheck.isChecked) {
                    1
                } else 0
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-checked on every resume, so a value changed on the server elsewhere is overwritten by
        // the local one.
        getMagiskState()

        // 设置标题栏高度
        (binding.topLine.layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin = ScreenUtil.getStatusBarHeight(activity)
            binding.topLine.layoutParams = this
        }

        // 推荐页面不息屏
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        meetCards.forEach { meetCardView -> meetCardView.onResume() }
    }

    override fun onPause() {
        super.onPause()
        // Cleared on pause so the keep-screen-on flag covers only the time this page is resumed.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        meetCards.forEach { meetCardView -> meetCardView.onPause() }

    }

    /**
     * 获取 遮罩摄像头 开启状态
     */
    private fun getMagiskState() {
        Requester.post(
            "user/info",
            requestTag
        )
            .addParam("infos", "magisk_state")
            .start { response: Response<BaseParsedData> ->
                if (response.requestErrorCode === ErrorCode.NO_ERROR) {
                    val obj = JSONObject(response.responseData)
                    // optInt yields 0 when the field is missing.
                    magiskState = obj.optInt("magisk_state")
                    if (localMagiskTag == -1){
                        localMagiskTag = magiskState
                        PreferenceManager2.getInstance().avChatOpenMask = localMagiskTag
                    }
                    // The local value wins: a mismatch is sent to the server rather than adopted.
                    if (localMagiskTag != magiskState){
                        setMagiskState(localMagiskTag)
                    }
                    binding.cameraCheck.isChecked = localMagiskTag == 0

                }
            }
    }

    /**
     * 改变 遮罩摄像头 开启状态
     */
    private fun setMagiskState(magiskStateValue: Int) {
        Requester.post(
            "user/info",
            requestTag
        )
            .addParam("infos", "magisk_change")
            .addParam("open_magisk", magiskStateValue)
            .start { response: Response<BaseParsedData> ->
                if (response.requestErrorCode === ErrorCode.NO_ERROR) {
                    val obj = JSONObject(response.responseData)
                    // The reply's magisk_change value becomes both the server and the local value,
                    // and it is persisted.
                    magiskState = obj.optInt("magisk_change")
                    localMagiskTag = magiskState
                    PreferenceManager2.getInstance().avChatOpenMask = localMagiskTag
                    binding.cameraCheck.isChecked = magiskState == 0
                    // Unchecked (any state other than 0) shows the close-camera message; checked
                    // shows the open-camera one.
                    ToastUtils.showToast(if (!binding.cameraCheck.isChecked) TranslateResource.getStringResources(R.string.close_camera_when_calling) else TranslateResource.getStringResources(R.string.open_camera_when_calling))
                }
            }
    }

    override fun onLazyLoad() {
        // Any cards from an earlier load are dropped; exactly four (0..3 inclusive) are built, and
        // none are built when the fragment has no context.
        meetCards.clear()
        context?.apply {
            initCardListener()
            for (i in 0..3) {
                meetCards.add(MeetCardView(this))
            }
            binding.slideSwitchCardLayout.setCards(*meetCards.toTypedArray())
        }
    }

    private fun initCardListener() {
        // 计算按钮飞入距离
        if (flyIntoDistance == 0) {
            // Posted so that the icon has been measured, e.g. a 1080 px screen and a 200 px icon
            // give 540 + 100 = 640.
            binding.ivNextAction.post {
                flyIntoDistance = ScreenUtil.getDisplayWidth() / 2 + binding.ivNextAction.measuredWidth / 2
            }
        }
        
        binding.slideSwitchCardLayout.setOnSoonInActiveCallBack { percent, toLeftSlide, cardView ->
            if (cardView.canAction()) {
                if (percent == 0f)
                    iconReset(toLeftSlide)
                else if (percent == 1f) {
                    iconReset(toLeftSlide)
                    if (!toLeftSlide)
                        cardView.call()        // 触发视频通话
                } else if (toLeftSlide) {
                    // During a left swipe the call icon is hidden and the next icon moves by the
                    // positive distance; a right swipe mirrors this with the negative distance.
                    binding.ivCallAction.visibility = View.INVISIBLE
                    nextAnim(flyIntoDistance, percent, binding.ivNextAction)
                } else {
                    binding.ivNextAction.visibility = View.INVISIBLE
                    nextAnim(-flyIntoDistance, percent, binding.ivCallAction)
                }
            }
        }
    }
    /**
     * 下一个按钮动画
     */
    private fun nextAnim(distance: Int, percent: Float, view: ImageView) {
        view.visibility = View.VISIBLE
        // Translation reaches the full distance at half the swipe and stays there, e.g. percent
        // 0.25 gives half the distance, and 0.5 or more gives all of it.
        view.translationX = distance.times(if (percent * 2 > 1) 1f else percent * 2)
        // Scale grows from 0.5 to 1.5 and alpha from 0.2 upward; at percent 0.5 the icon has scale
        // 1.0 and alpha 0.7.
        view.scaleX = 0.5f.plus(1f.times(percent))
        view.scaleY = 0.5f.plus(1f.times(percent))
        view.alpha = 0.2f.plus(1f.times(percent))
    }

    /**
     * 按钮还原
     */
    private fun iconReset(toLeftSlide: Boolean) {
        // Animates the icon back to its resting pose with alpha 0; the other icon stays INVISIBLE
        // until nextAnim shows it again.
        if (toLeftSlide) {
            binding.ivNextAction.animate().translationX(0f).scaleX(0.5f).scaleY(0.5f).alpha(0f)
        } else
            binding.ivCallAction.animate().translationX(0f).scaleX(0.5f).scaleY(0.5f).alpha(0f)
    }
}
