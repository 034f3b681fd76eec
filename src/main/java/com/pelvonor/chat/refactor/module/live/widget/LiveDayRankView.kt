/*
 * Shows the room's rank text as a small clickable pill that opens the daily rank page, only while
 * the room is live and the skin config enables it. On each live-state change it restyles itself
 * and starts a fetch of the hour-rank text. It then lets the skin's "rank_live_daily" entry decide
 * visibility, icon and label. Rank text reaches updateRank from two paths: the one-off request in
 * getRank and LiveRoomManager's rank LiveData.
 */
package com.pelvonor.chat.refactor.module.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.databinding.LayoutLiveHoursRankBinding
import com.pelvonor.chat.refactor.model.UserInfo
import com.pelvonor.chat.refactor.module.live.LiveRoomManager
import com.pelvonor.chat.refactor.pub.H5
import com.pelvonor.chat.refactor.pub.SystemSkinHelper
import com.pelvonor.chat.refactor.troll.BaseResponse
import com.pelvonor.chat.refactor.troll.NetSubscriber
import com.pelvonor.chat.refactor.troll.RetrofitManager
import com.pelvonor.chat.refactor.troll.api.BaseApiService
import com.pelvonor.chat.refactor.util.ColorTintUtil
import com.pelvonor.chat.refactor.util.FontsUtil
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.getDp
import com.pelvonor.chat.refactor.util.performRequest

/**
 * 小时榜 日榜
 */
class LiveDayRankView @JvmOverloads constructor(
    private val cxt: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0,
) : BaseLiveView(cxt, attrs, defStyleAttrs) {

    private val binding = LayoutLiveHoursRankBinding.inflate(LayoutInflater.from(cxt), this)

    override fun onLiveStateChange(status: LiveRoomManager.Status) {
        if (isLiveIng(status)) {
            initView()
            getRank()
            val systemSkin = SystemSkinHelper.getSystemSkin()
            systemSkin?.pages?.room?.main_bar?.forEach {
                // Only the first entry with this name counts. is_show 1 shows the view, and
                // applies icon and label when a style exists; any other value hides it. The return
                // skips the fallback below, so a missing skin or entry leaves the view hidden.
                if (it.name == "rank_live_daily") {
                    if (it.is_show == 1) {
                        it.style?.let {
                            ImageLoader.displayImage(cxt, it.icon, binding.durationRankIcon)
                            binding.durationRankTitle.text = it.label
                        }
                        isVisible = true
                    } else {
                        isVisible = false
                    }
                    return
                }
            }

            isVisible = false
        } else {
            isVisible = false
        }
    }

    fun initView() {
        // The cast requires existing layout params from a ConstraintLayout parent, otherwise it
        // throws; the result is an 18dp-high pill with 6dp side padding.
        val params1 = layoutParams as ConstraintLayout.LayoutParams
        setPadding(6.getDp(), 0, 6.getDp(), 0)
        params1.height = 18.getDp()
        layoutParams = params1
        setBackgroundResource(R.drawable.bg_solid_222_radius_100)
        backgroundTintList = ColorTintUtil.getColorTintFromColor(
            ColorTintUtil.getColorTintFromResId(R.color.black20)
        )
        binding.durationRankContent.typeface = FontsUtil.dDINExpBold
        this.isClickable = true
        this.isFocusable = true
        onClick(this) {
            H5.rankDay(LiveRoomManager.roomId)
        }
        val ctx = context
        // The observer is bound only for an AppCompatActivity context, which scopes it to that
        // activity's lifecycle; otherwise only getRank supplies text.
        if (ctx != null && ctx is AppCompatActivity) {
            LiveRoomManager.liveRankLiveData
                .observe(ctx) {
                    // Null or empty pushes are ignored, so they never clear text already shown.
                    if (it?.isNotEmpty() == true) {
                        updateRank(it)
                    }
                }
        }
    }

    private fun getRank() {
        // Requests the room_hour_rank_text field for the current room; the call is bound to
        // ON_DESTROY of cxt when cxt is a LifecycleOwner.
        RetrofitManager.getService(BaseApiService::class.java)?.getUserInfo(
            mutableMapOf(
                "infos" to "room_hour_rank_text",
                "uid" to LiveRoomManager.roomId
            )
        )?.performRequest(
            object : NetSubscriber<BaseResponse<UserInfo>>() {
                override fun onNextEvent(t: BaseResponse<UserInfo>) {
                    // A null data changes nothing, but a null roomHourRankText inside non-null
                    // data clears the text.
                    t.data.let {
                        it?.apply {
                            updateRank(roomHourRankText)
                        }
                    }

                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            },
            lifecycleOwner = cxt as? LifecycleOwner, lifecycleEvent = Lifecycle.Event.ON_DESTROY
        )
    }

    private fun updateRank(rankText: String?) {
        binding.durationRankContent.text = rankText
    }
}
