/*
 * Shows the audience's end-of-live screen and fills it with the anchor's profile. When the status
 * becomes LIVE_END, liveEnd leaves the room, closes an open InputRoomDialogActivity and the gift
 * picker, and asks LiveEndViewModel for the profile. The answer comes back through
 * userInfoLiveData into loadData. A "room_end_live" custom message posts LIVE_END to
 * LiveRoomManager.liveStatusLiveData. The follow button's state is kept in step through the local
 * broadcasts "fav" and "unFav".
 */
package com.pelvonor.chat.refactor.module.live.widget

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelStoreOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bytedance.labcv.effectsdk.library.LogUtils
import com.noober.background.drawable.DrawableCreator
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.base.ActivityList
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.constants.CreateInType
import com.pelvonor.chat.refactor.databinding.LayoutLiveFinishAudienceBinding
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.model.UserInfo
import com.pelvonor.chat.refactor.module.live.LiveActivity
import com.pelvonor.chat.refactor.module.live.LiveRoomManager
import com.pelvonor.chat.refactor.module.live.viewModel.BaseViewModel
import com.pelvonor.chat.refactor.module.live.viewModel.LiveEndViewModel
import com.pelvonor.chat.refactor.pub.InputRoomDialogActivity
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.util.resToString
import kotlin.LazyThreadSafetyMode
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The context must be an AppCompatActivity. The view model lookup, the observer in init and the
 * follow call all cast it, so any other context throws ClassCastException while the view is being
 * built.
 */
class LiveEndAudienceView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : BaseLiveView(context, attributeSet, defStyle) {

    /**
     * Passing this as the parent attaches the inflated layout directly to this view.
     */
    private val binding: LayoutLiveFinishAudienceBinding =
        LayoutLiveFinishAudienceBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Koin resolves the view model from the activity's ViewModelStore, so it lives as long as the
     * activity and not this view. The observer in init is what first creates it.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        (context as AppCompatActivity as ViewModelStoreOwner).getViewModel<LiveEndViewModel>()
    }

    init {
        binding.title.text = TranslateResource.getStringResources(R.string.live_ended)
        binding.btnFav.text = TranslateResource.getStringResources(R.string.fav)
        binding.btnMyFav.text = TranslateResource.getStringResources(R.string.my_follow)
        // liveEnd loads the same cover into ivBg again each time the end screen is shown.
        ImageLoader.displayImage(
            context,
            LiveRoomManager.roomCover,
            binding.ivBg,
            false,
            0,
            0,
            "sharpen,160/bright,16/contrast,16/blur,r_50,s_24"
        )
        (binding.statusView.layoutParams as ConstraintLayout.LayoutParams).topMargin =
            ScreenUtil.getStatusBarHeight()

        binding.btnBack onClick {
            back()
        }

        binding.btnFav onClick {
            // Nothing happens until a profile has been loaded into viewModel.userInfo.
            viewModel.userInfo?.let {
                viewModel.addFans(it.uid, (context as AppCompatActivity), object : BaseViewModel.Callback {
                    override fun onNext(any: Any?) {
                        // The action string matches the "fav" branch of handleOnReceive.
                        val intent = Intent("fav")
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                        // updateFav only shows the followed text if viewModel.userInfo.isFav is
                        // "1" by this point.
                        updateFav()
                    }
                })
            }
        }

        binding.btnMyFav onClick {
            val intent = Intent()
            // The target is named by a class-name string and launched through the bridge listener.
            // When iBridgeListener is null, the tap does nothing.
            intent.setClassName(context, "com.pelvonor.chat.modules.me.FavActivity")
            RefactorLibrary.iBridgeListener?.toActivity(context, intent)
        }


        binding.ivAvatar onClick {
            viewModel.userInfo?.let {
                val intent = Intent()
                intent.setClassName(
                    context,
                    "com.pelvonor.chat.modules.homepage.HomepageActivity"
                )
                intent.putExtra("uid", it.uid)
                // These extras tag the homepage visit as opened from a room, together with that
                // room's id.
                intent.putExtra("created_in", CreateInType.ROOM.value)
                intent.putExtra("created_in_id", LiveRoomManager.roomId)
                RefactorLibrary.iBridgeListener?.toActivity(context, intent)
            }
        }

        // The observer is tied to the activity's lifecycle, and every new profile rebuilds all of
        // the fields.
        viewModel.userInfoLiveData.observe(context as AppCompatActivity) {
            loadData(it)
        }
    }

    /**
     * Unlike loadData, this keeps the button visible for a moment before hiding it. For example,
     * with isFav "1" the text becomes has_followed and clicks are disabled. After 1000 ms the
     * button fades to alpha 0 over 300 ms, then turns INVISIBLE. Alpha is reset to 1 so that a
     * later VISIBLE shows it opaque again.
     */
    fun updateFav() {
        viewModel.userInfo?.let {
            binding.btnFav.text = if (it.isFav == "1") {
                R.string.has_followed.resToString()
            } else {
                R.string.fav.resToString()
            }

            binding.btnFav.isClickable = it.isFav != "1"
            binding.btnFav.visibility = View.VISIBLE

            // Show the new state briefly, then fade the button out
            binding.btnFav.animate().alpha(0f).setDuration(300L).withEndAction {
                binding.btnFav.visibility = View.INVISIBLE
                binding.btnFav.alpha = 1f
            }.setStartDelay(1000L).start()


        }
    }

    /**
     * LIVE_END is the only status that can show this view; every other status hides it.
     */
    override fun onLiveStateChange(status: LiveRoomManager.Status) {
        LogUtils.e("========status=======$status")
        when(status){
            LiveRoomManager.Status.LIVE_END -> {
                // When LiveRoomManager.wantTalk is set, cancelWaitMic runs before the room is
                // left.
                if(LiveRoomManager.wantTalk){
                    viewModel.cancelWaitMic()
                }
                liveEnd()
            }
            else -> {
                visibility = View.GONE
            }
        }
    }

    private fun liveEnd(){
        // The anchor's own room is not shown the audience end screen
        if (LiveRoomManager.roomId != PreferenceManager.instance.userId.toString()) {
            // If liveRoomService is null, the exit call is skipped but the end screen is still
            // shown.
            LiveRoomManager.liveRoomService?.exitRoom()
            val topActivity = ActivityList.getTopActivity()
            if (topActivity is InputRoomDialogActivity) {
                topActivity.finish()
            }

            LiveRoomManager.getGiftPickerDialog().hideGiftDialog()

            visibility = View.VISIBLE
            ImageLoader.displayImage(
                context,
                LiveRoomManager.roomCover,
                binding.ivBg,
                false,
                0,
                0,
                "sharpen,160/bright,16/contrast,16/blur,r_50,s_24"
            )

            // The room id is passed as the user to fetch, so the profile shown belongs to that id.
            // The result reaches loadData through userInfoLiveData.
            viewModel.getUserInfo(
                LiveRoomManager.roomId,
                context as AppCompatActivity
            )
        }
    }

    /**
     * This is the only custom message type this view asks for.
     */
    override fun listenerMessageType(): ArrayList<String> {
        return arrayListOf("room_end_live")
    }

    override fun handleCustomMsg(type: String, msgObject: JSONObject) {
        when (type) {
            "room_end_live" -> {
                // This checks the current live status for WANT_TALK, unlike onLiveStateChange,
                // which reads the wantTalk flag.
                if (LiveRoomManager.liveStatusLiveData.value == LiveRoomManager.Status.WANT_TALK) {
                    viewModel.cancelWaitMic()
                }
                // postValue can be called from any thread, and observers receive the change later
                // on the main thread.
                LiveRoomManager.liveStatusLiveData.postValue(LiveRoomManager.Status.LIVE_END)
            }

            else -> {
                visibility= View.GONE
            }
        }
    }

    /**
     * With isFav "1" the button shows has_followed, cannot be clicked and is hidden at once. With
     * any other value, including null, it shows fav, is clickable and is visible.
     */
    fun loadData(userInfo: UserInfo) {
        binding.btnFav.text = if (userInfo.isFav == "1") {
            R.string.has_followed.resToString()
        } else {
            R.string.fav.resToString()
        }

        binding.btnFav.isClickable = userInfo.isFav != "1"
        binding.btnFav.visibility = if (userInfo.isFav == "1") View.INVISIBLE else View.VISIBLE

        binding.tvNickname.text = userInfo.nickname
        ImageLoader.displayImage(binding.ivAvatar, userInfo.avatar, binding.ivAvatar)

        // Gender "2" gets the girl icon on a pink rounded badge. Any other value gets the boy icon
        // on a blue badge.
        if (userInfo.gender == "2") {
            binding.ivGender.setImageResource(R.drawable.ic_girl)
            val drawable = DrawableCreator.Builder()
                .setCornersRadius(ScreenUtil.dp2px(7))
                .setSolidColor(Color.parseColor("#FF4D81")).build()
            binding.llGenderAndAge.background = drawable
        } else {
            binding.ivGender.setImageResource(R.drawable.ic_boy)
            val drawable = DrawableCreator.Builder()
                .setCornersRadius(ScreenUtil.dp2px(7))
                .setSolidColor(Color.parseColor("#33D6FF")).build()
            binding.llGenderAndAge.background = drawable
        }
        binding.tvAge.text = userInfo.age.toString()
        binding.tvCountryFlag.text = OtherUtil.getCountryFlagEmoji(userInfo.country_number)
    }

    fun back() {
        // The safe cast means that back does nothing outside a LiveActivity.
        val liveActivity = context as? LiveActivity
        liveActivity?.actionCloseClick()
    }

    override fun handleOnReceive(context: Context, intent: Intent) {
        // The base class's handling runs before this view's own branches.
        super.handleOnReceive(context, intent)
        // "fav" always switches the button to the followed text, unclickable and invisible.
        // "unFav" always puts back the fav text, clickable and visible, whatever userInfo holds.
        when (intent.action) {
            "fav" -> {
                binding.btnFav.text = if ("1" == "1") {
                    R.string.has_followed.resToString()
                } else {
                    R.string.fav.resToString()
                }

                binding.btnFav.isClickable = !("1" == "1")
                binding.btnFav.visibility = if ("1" == "1") View.INVISIBLE else View.VISIBLE
            }

            "unFav" -> {
                binding.btnFav.text = if ("0" == "1") {
                    R.string.has_followed.resToString()
                } else {
                    R.string.fav.resToString()
                }
                binding.btnFav.isClickable = !("0" == "1")
                binding.btnFav.visibility = if ("0" == "1") View.INVISIBLE else View.VISIBLE
            }
        }
    }
}
