/*
 * Runs a match screen built around a 3D tag cloud of recommended users. A match button, after a
 * permission check, plays a video or tag-cloud effect, asks the server for a random partner and
 * places a voice or video call. Floating banners show users from a queue that a periodic request
 * fills. Timing runs through one main-looper Handler: delayed STARTDATING, GONECLOUDVIEW and
 * RESETSTATUS messages step from the effect to the server request to the reset, and message 200
 * drives the banner loop, which onResume starts and onPause stops. revertEffectAndStatus returns
 * the screen to idle from every end state, and `binding` must be set by initView before any
 * message or request callback touches it.
 */
package com.pelvonor.chat.modules.index

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.Chronometer

import androidx.constraintlayout.widget.ConstraintLayout

import com.facebook.drawee.backends.pipeline.Fresco
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.Requester
import com.jiandanlangman.requester.post
import com.moxun.tagcloudlib.view.TagsAdapter
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.databinding.FragmentIndexMatchBinding
import com.pelvonor.chat.databinding.TagCloudItemBinding
import com.pelvonor.chat.image.ImageSize
import com.pelvonor.chat.modules.homepage.HomepageActivity
import com.pelvonor.chat.modules.index.dating.SpeedDatingInfo
import com.pelvonor.chat.refactor.base.BaseFragment
import com.pelvonor.chat.refactor.base.PageMappingManager
import com.pelvonor.chat.refactor.base.withMainDispatcher
import com.pelvonor.chat.refactor.constants.ActivityPermissionRequest
import com.pelvonor.chat.refactor.constants.CreateInType
import com.pelvonor.chat.refactor.constants.FileDirs
import com.pelvonor.chat.refactor.model.User
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.module.avchat.AVChatNewActivity
import com.pelvonor.chat.refactor.net.msgservice.MsgCenter
import com.pelvonor.chat.refactor.pub.SystemSkinHelper
import com.pelvonor.chat.refactor.util.AssetsPreLoader
import com.pelvonor.chat.refactor.util.AsyncTaskUtil
import com.pelvonor.chat.refactor.util.FontsUtil
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.JSONUtil
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.PermissionUtil
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.util.UploadActionUtils
import com.pelvonor.chat.refactor.util.resToColor
import com.pelvonor.chat.refactor.util.resToString
import com.pelvonor.chat.refactor.widget.VideoEffectView
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.chat.refactor.util.PressEffectUtil
import com.pelvonor.chat.utils.resToDrawable
import com.pelvonor.common.utils.clickWithTrigger

import java.io.File

import kotlin.jvm.internal.Ref

import kotlin.random.Random

import org.json.JSONException
import org.json.JSONObject

/**
 * matchCallback, when given, receives true as a match starts in startMatch and false each time
 * revertEffectAndStatus restores the idle state.
 */
class IndexMatchFragment(val matchCallback: ((Boolean) -> Unit)? = null) : BaseFragment() {

    /**
     * The match_effect asset is unzipped into this directory; playMatchVideoEffect reads its
     * "audio", "video_540p" and "video_1080p" subfolders.
     */
    @JvmField
    internal val effectDir = FileDirs.getMatchEffectPath()

    /**
     * Assigned in initView; any handler message or request callback that runs before that throws
     * on access.
     */
    internal lateinit var binding: FragmentIndexMatchBinding

    /**
     * Pool of pre-inflated cloud item roots. getView takes from the front and onViewDetached puts
     * views back; when the pool is empty getView returns null.
     */
    private val recycledViews = arrayListOf<View>()

    /**
     * Recommended users shown in the cloud, replaced as a whole by each successful
     * getRecommendList.
     */
    private val datas = arrayListOf<User>()
    /**
     * Number of cloud items. initView recomputes it from the screen width and the skin's
     * sparseness before the pool is filled.
     */
    private var itemCount = 96
    private lateinit var tagsAdapter: TagsAdapter //标签云适配器
    internal var videoEffect: AssetsPreLoader.Asset? = null //视频效果资源
    /**
     * Set by the cancel button and cleared by startMatch; while set, getMatchDataFromServer drops
     * a successful response.
     */
    private var cancelMatchFlag = false

    // 实例化MediaPlayer对象
    internal val mediaPlayer = MediaPlayer()

    /**
     * Queue of incoming chat requests for the banners: getClickScroll appends, handleList takes
     * from the front, and msgReceiver removes a matched uid.
     */
    private val startDatingList = arrayListOf<SpeedDatingInfo>()

    /**
     * Both prices start as string resources in initView and are replaced by server text in
     * getChatState; showPrice picks one by callState.
     */
    private lateinit var videoPrice: String
    private lateinit var voicePrice: String
    /**
     * Holds VIDIO or VOICE. It is set by the two call-type buttons or by the server's stored
     * default scene, and it selects the price text, the call type and the create-in values.
     */
    private var callState = VIDIO

    /**
     * Free video-chat uses reported by card/count. While it is above zero the free tag replaces
     * the price, and setViewState only redraws the price when it is zero.
     */
    private var freeCount = 0
    /**
     * Tag passed to Requester for the user/info, user-setting/create and room/join-dating
     * requests.
     */
    private val requestTag = this.toString()

    /**
     * 跳转至用户主页
     */
    private val onItemClickListener = View.OnClickListener { v ->
        startActivity(Intent(context, HomepageActivity::class.java).putExtra("uid", (v.tag as User).uid.toString()))
    }

    /**
     * Becomes true once a call starts successfully; after that RUSHCODE messages no longer trigger
     * a match request.
     */
    private var datingSuccess = false

    /**
     * Mirrors onResume/onPause so a failed call only restarts the banner loop while the fragment
     * is resumed.
     */
    private var resume = false

    /**
     * Each message code is tested in its own if, so one message runs at most one branch. The
     * handler returns true, so every message counts as handled.
     */
    internal val handle = Handler(Looper.getMainLooper()) { msg ->

        if (msg.what == RUSHCODE && activity != null && !requireActivity().isDestroyed
            && !datingSuccess
            && !AVChatManager.isChatting()
            && AVChatManager.avChatStatusLiveData.value != AVChatManager.Status.INCOMING && msg.obj is Boolean
        ) {
            // RUSHCODE only requests a match when the activity is alive, no call is active or
            // incoming, no dating has succeeded, and msg.obj carries the Boolean effect flag.
            getMatchDataFromServer(msg.obj as Boolean)
        }

        if (msg.what == AUTOMATCHCODE) {
            // Simulates a user tap, so an automatic start still passes through the permission
            // request.
            binding.matchButton.performClick()
        }

        if (msg.what == STARTDATING) {
            // The request here always passes true, so matchSuccess takes its RESETSTATUS branch
            // whether the video or the local effect was playing.
            getMatchDataFromServer(true)
        }

        if (msg.what == GONECLOUDVIEW && activity != null && !requireActivity().isDestroyed) {
            // Scheduled 800 ms into the video effect so the cloud is hidden once the match ball
            // covers it; call success and revertEffectAndStatus cancel it.
            binding.tagCloudView.visibility = View.GONE
        }

        if (msg.what == RESETCLOUD && activity != null && !requireActivity().isDestroyed) { //重置扫光背景
            binding.matchBallView.visibility = View.GONE
            binding.clMatchBallView.visibility = View.GONE
            binding.cancelMatch.visibility = View.GONE
            binding.matchingHintView.visibility = View.GONE
            binding.matchingTime.visibility = View.GONE
            binding.groupBtn.visibility = View.VISIBLE
        }

        if (msg.what == RESETSTATUS) {
            revertEffectAndStatus()
        }

        if (msg.what == 200) {
            // Code 200 is the banner tick. handleList reschedules it every 4000 ms, and onResume
            // and revertEffectAndStatus restart it after 2000 ms.
            handleList()
        }

        return@Handler true
    }

    /**
     * Registered for "dating_success" in onResume and removed in onPause. It removes the first
     * queued banner entry whose uid equals data.to_uid; with queued uids 7, 9, 7 and to_uid "7",
     * only the first 7 goes.
     */
    private val msgReceiver: (String, String, JSONObject) -> Boolean =
        { _: String, _: String, message: JSONObject ->
            try {
                val data = message.getJSONObject("data")
                val uid = data.getString("to_uid")
                val lst = arrayListOf<SpeedDatingInfo>()
                for (speedInfo in startDatingList) {
                    if (uid.toInt() == speedInfo.uid) {
                        lst.add(speedInfo)
                    }
                }

                if (lst.isNotEmpty()) {
                    startDatingList.remove(lst[0])
                }
            } catch (e: JSONException) {
                // Malformed JSON is only logged; the receiver still returns true.
                e.printStackTrace()
            }

            true
        }

    override fun initView() {
        binding = FragmentIndexMatchBinding.bind(layout!!)
        // Gender value 2 gets the start-order label, and any other value gets the speed-dating
        // label.
        if (PreferenceManager.getInstance().userGender == 2) {
            binding.indexMatchText.text = TranslateResource.getStringResources(R.string.index_start_order)
        } else {
            binding.indexMatchText.text = TranslateResource.getStringResources(R.string.index_speed_dating)
        }
        voicePrice = TranslateResource.getStringResources(R.string.voice_price)
        videoPrice = TranslateResource.getStringResources(R.string.video_price)
        binding.matchingTime.typeface = FontsUtil.dDINExpBold
        binding.txtFreeTag.typeface = FontsUtil.dDINExpBold
        // Reapplies the same bold face with ITALIC style so the free tag is drawn bold-italic.
        binding.txtFreeTag.setTypeface(binding.txtFreeTag.typeface, Typeface.ITALIC)

        binding.tvVideo.text = resToString(R.string.chat_video)
        binding.tvVoice.text = resToString(R.string.chat_voice)

        //小于1080P，采样密度减半
        val baseCount = if (resources.displayMetrics.widthPixels >= 1080) 96 else 48
        // 96 items on screens at least 1080 px wide, 48 on narrower ones; the skin may scale this
        // below.
        itemCount = baseCount
        (binding.topLine.layoutParams as ConstraintLayout.LayoutParams).apply {
            // Pushes the top line below the status bar plus a 44 dp bar.
            topMargin = ScreenUtil.getStatusBarHeight(context) + OtherUtils.dpToPx(44)
        }

        ImageLoader.displayAnimatedWebp(this, R.drawable.matching, binding.matchingFlag)

        // A "dating_luck" menu entry whose style extend JSON has "sparseness" scales the base
        // count. For example, a 1080 px screen with sparseness 0.5 gives 96 × 0.5 = 48 items, and
        // a missing key keeps 1.0.
        SystemSkinHelper.getSystemSkin()?.pages?.index?.menu?.let {
            for (menu in it) {
                if ("dating_luck" == menu.name) {
                    menu.style.extend?.let { extend ->
                        itemCount = (baseCount * JSONObject(extend).optDouble("sparseness", 1.0)).toInt()
                    }
                }
            }
        }

        val layoutInflater = LayoutInflater.from(context)
        // Every pooled root is tagged with a ViewHolder, whose init makes the root clickable and
        // attaches the homepage click listener.
        repeat(itemCount) {
            val itemBinding = TagCloudItemBinding.inflate(layoutInflater).also {
                it.root.tag = ViewHolder(it)
            }
            recycledViews.add(itemBinding.root)
        }

        tagsAdapter = object : TagsAdapter() {
            // The cloud stays empty until recommendations arrive. After that it always shows
            // itemCount items, repeating users when there are fewer of them.
            override fun getCount(): Int = if (datas.isEmpty()) 0 else itemCount
            override fun getItem(position: Int): Int = position
            // Popularity cycles 0 to 4 by position.
            override fun getPopularity(position: Int): Int = position % 5
            override fun onViewDetached(view: View) {
                recycledViews.add(view)
            }

            override fun onThemeColorChanged(view: View, themeColor: Int, alphaFraction: Float) {
                // Maps depth fraction to alpha with a floor of 0.16; 0.4 gives 0.4 / 0.8 + 0.16 =
                // 0.66, and any fraction from 0.672 up is clamped to 1.0.
                view.alpha = (alphaFraction / 0.8f + 0.16F).coerceAtMost(1.0f)
            }

            override fun getView(context: Context?, position: Int, parent: ViewGroup?): View? {
                // Takes the oldest pooled view, or null when the pool is empty, which is then
                // returned unchanged.
                val view = recycledViews.takeIf(ArrayList<View>::isNotEmpty)?.removeAt(0)
                if (view != null) {
                    (view.tag as? ViewHolder ?: ViewHolder(TagCloudItemBinding.bind(view))).also {
                        val avatarView = it.avatarView
                        it.nicknameView.setTextColor(R.color.gray_6.resToColor())
                        if (datas.isEmpty()) {
                            avatarView.setImageResource(R.drawable.shape_avatar_default_oval)
                            it.nicknameView.setText(R.string.app_name)
                            view.tag = null
                        } else {
                            // Positions wrap over the users; with 96 items and 10 users, position
                            // 23 shows user 3.
                            val user = datas[position % datas.size]
                            OtherUtils.displayImage(activity!!, user.avatar, avatarView, ImageSize(168, 168))
                            it.nicknameView.text = user.nickname
                            view.tag = user
                        }
                    }
                }
                return view
            }
        }

        binding.tagCloudView.setAdapter(tagsAdapter)
        // The match ball and, below, the success layout are both sized to a square of the screen
        // width.
        binding.matchBallView.layoutParams = binding.matchBallView.layoutParams.apply {
            width = resources.displayMetrics.widthPixels
            height = width
        }

        binding.matchSuccessLayout.layoutParams = binding.matchSuccessLayout.layoutParams.apply {
            width = resources.displayMetrics.widthPixels
            height = width
        }

        // With no asset nothing is prepared and videoEffect stays null.
        AssetsPreLoader.getAsset("match_effect") { asset ->
            asset ?: return@getAsset
            // The effect is unzipped off the main thread and videoEffect set after that. Until it is
            // set, startMatch uses the local tag-cloud effect.
            AsyncTaskUtil.executeIOIntensiveTask {
                prepareMatchEffect(asset)
            }
        }

        binding.cancelMatch.text = TranslateResource.getStringResources(R.string.cancel_match)
        // The tap only requests permissions; MatchPermissionCallback decides what runs next.
        binding.matchButton.clickWithTrigger {
            //权限
            PermissionUtil.requestPermissions(
                TranslateResource.getStringResources(R.string.privacy_setting_voice_msg_hint),
                ActivityPermissionRequest.ROOM_AND_AV_CHAT,
                MatchPermissionCallback(this)
            )
        }
        // Saves the new scene on the server, highlights voice, switches callState and refreshes
        // the price when no free uses remain.
        binding.ivVoice.clickWithTrigger {
            binding.ivVideo.setBackgroundResource(R.drawable.shape_bg_red_oval_black_14)
            binding.ivVoice.setBackgroundResource(R.drawable.shape_bg_red_oval_686aff)
            setChatState(VOICE)
            callState = VOICE
            setViewState()
        }
        binding.ivVideo.clickWithTrigger {
            binding.ivVideo.setBackgroundResource(R.drawable.shape_bg_red_oval_686aff)
            binding.ivVoice.setBackgroundResource(R.drawable.shape_bg_red_oval_black_14)
            setChatState(VIDIO)
            callState = VIDIO
            setViewState()
        }

        /**
         * 有人来搭讪的按钮
         */
        binding.startDatingOne.clickWithTrigger {
            // handleList stored the SpeedDatingInfo in the tag before making this banner visible.
            val speedDatingInfo = it.tag as SpeedDatingInfo
            startDatingClick(speedDatingInfo)
        }
        binding.startDatingTwo.clickWithTrigger {
            val speedDatingInfo = it.tag as SpeedDatingInfo
            startDatingClick(speedDatingInfo)
        }

        // The flag makes an in-flight match response be ignored, and removing STARTDATING stops a
        // scheduled request from starting.
        binding.cancelMatch.clickWithTrigger {
            cancelMatchFlag = true
            handle.removeMessages(STARTDATING)
            revertEffectAndStatus()
        }

        PressEffectUtil.addPressEffect(binding.matchButton, binding.ivVideo, binding.ivVoice, binding.cancelMatch)
        // Loads the cloud users, the nearby-count hint and the saved call type with its price
        // texts.
        getRecommendList()
        updateSoulNumText()
        getChatState()
        UploadActionUtils.addAction("luck:index", "缘分匹配-展示", "browse")
    }

    /**
     * # 获取免费权益接口 card/count
     */
    internal fun getFreeState() {
        // freeCount falls back to 0 when data or number is missing. An empty text falls back to
        // card_remainder plus "*", so 3 free uses show that string followed by "*3".
        post("card/count").addParam("infos", "video_chat_free_times").addParam("card_type", "1").start {
            if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                val data = JSONObject(it.responseData)
                freeCount = data.optJSONObject("data")?.optInt("number", 0) ?: 0
                var text = data.optJSONObject("data")?.optString("text")
                if (text.isNullOrEmpty()) {
                    text = TranslateResource.getStringResources(R.string.card_remainder) + "*"
                }

                if (freeCount > 0) {
                    binding.noticeView.visibility = View.VISIBLE
                    binding.noticeView.text = "$text$freeCount"
                    binding.txtFreeTag.visibility = View.VISIBLE
                    binding.tvFreeCount.visibility = View.GONE
                } else {
                    binding.noticeView.visibility = View.GONE
                    // INVISIBLE hides the free tag but keeps its layout space.
                    binding.txtFreeTag.visibility = View.INVISIBLE
                    showPrice()
                }
            }
        }
    }

    /**
     * Gender value 2 never shows a price. Other users see the video or voice price text with a
     * coin icon and 3 px padding.
     */
    private fun showPrice() {
        if (PreferenceManager.getInstance().userGender == 2) {
            binding.tvFreeCount.visibility = View.GONE
        } else {
            binding.tvFreeCount.visibility = View.VISIBLE
            binding.tvFreeCount.text = if (callState == VIDIO) videoPrice else voicePrice
            binding.tvFreeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_coin.resToDrawable(), null, null, null)
            binding.tvFreeCount.compoundDrawablePadding = 3
        }
    }

    private fun getChatState() {
        // Requests the stored settings and both price texts in one call.
        Requester.post("user/info", requestTag).addParam("infos", "user_setting|video_chat_jia_text|voice_chat_jia_text")
            .addParam("created_in", "star_star").start {
                if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                    // A response that arrives while the fragment is not visible is discarded,
                    // prices included.
                    if (!isVisible) return@start
                    JSONObject(it.responseData).also { jsonObject ->
                        voicePrice = jsonObject.getString("voice_chat_jia_text")
                        videoPrice = jsonObject.getString("video_chat_jia_text")

                        if (jsonObject.has("user_setting")) {
                            val userSetting = jsonObject.getJSONObject("user_setting")
                            if (userSetting.has("star_star_default_scene")) {
                                val scene = userSetting.getString("star_star_default_scene")
                                // Any stored scene other than "video" sets callState to voice.
                                callState = if (scene == VIDIO) VIDIO else VOICE
                                binding.ivVideo.setBackgroundResource(
                                    if (scene == VIDIO) R.drawable.shape_bg_red_oval_686aff else R.drawable.shape_bg_red_oval_black_14
                                )
                                binding.ivVoice.setBackgroundResource(
                                    if (scene == VOICE) R.drawable.shape_bg_red_oval_686aff else R.drawable.shape_bg_red_oval_black_14
                                )
                                setViewState()
                            }
                        }
                    }
                }
            }
    }

    /**
     * Only redraws the price while no free uses remain, so the free tag is not overwritten.
     */
    private fun setViewState() {
        if (freeCount == 0) {
            showPrice()
        }
    }

    private fun setChatState(value: String) {
        // Sent without a response callback; the local state is changed by the caller regardless.
        Requester.post("user-setting/create", requestTag).addParam("key", "star_star_default_scene").addParam("value", value)
            .start()
    }

    /**
     * 点击有人搭讪的按钮
     */
    private fun startDatingClick(speedDatingInfo: SpeedDatingInfo) {
        // Gender value 1 calls the banner user directly with the rush create-in types; others open
        // that user's homepage instead.
        if (PreferenceManager.getInstance().userGender == 1) {
            call(
                speedDatingInfo,
                CreateInType.STAR_STAR_RUSH.value,
                if (callState == VOICE) CreateInType.STAR_STAR_RUSH_VOICE.value else CreateInType.STAR_STAR_RUSH_VIDEO.value
            )
            UploadActionUtils.addAction("luck:luck_floating_click#${speedDatingInfo.uid}", "缘分匹配-点击飘屏", "click")
        } else {
            startActivity(Intent(context, HomepageActivity::class.java).putExtra("uid", speedDatingInfo.uid))
        }
    }

    /**
     * 请求一条搭讪信息并加入待展示列表
     */
    private fun getClickScroll() {
        // is_dating is 1 only when AVChatManager reports idle. Responses with uid 0 are dropped,
        // so the queue only holds real users.
        val request = Requester.post("room/join-dating", requestTag).addParam("is_dating", if (AVChatManager.isIdle()) 1 else 0)
        request.start(SpeedDatingInfo::class.java) {
            if (it.requestErrorCode == ErrorCode.NO_ERROR && it.parsedData.uid != 0) {
                startDatingList.add(it.parsedData)
            }
        }
    }

    /**
     * The cleanup runs inside a catch-all, so a binding that was never assigned or a player in a
     * bad state does not crash teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        handle.removeMessages(200)
        recycledViews.clear()
        try {
            mediaPlayer.release()
            binding.matchBallView.stop()
            PressEffectUtil.removePressEffect(binding.matchButton, binding.ivVideo, binding.ivVoice, binding.cancelMatch)
        } catch (ignored: Exception) {
        }
    }

    override fun getLayoutId() = R.layout.fragment_index_match

    /**
     * Holds the avatar and nickname views of a cloud item; creating one makes the root clickable
     * with the homepage listener.
     */
    private inner class ViewHolder internal constructor(binding: TagCloudItemBinding) {
        val avatarView = binding.avatar
        val nicknameView = binding.nickname

        init {
            binding.root.apply {
                isClickable = true
                setOnClickListener(onItemClickListener)
            }
        }
    }

    override fun setPageMapping() {
        PageMappingManager.setPageMapping(this::class.java.simpleName)
    }

    override fun onResume() {
        super.onResume()
        resume = true
        handle.removeMessages(200)
        // Restarts the banner loop 2000 ms after resuming, replacing any pending tick.
        handle.sendEmptyMessageDelayed(200, 2000)
        MsgCenter.registerMsgReceiver(msgReceiver, "dating_success")
        // A success layout still showing means a match finished while away, so the screen is reset
        // to idle.
        if (binding.matchSuccessLayout.visibility == View.VISIBLE) {
            revertEffectAndStatus()
        }
        if (this@IndexMatchFragment.isVisible) {
            getFreeState()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The autoStart argument (set by MatchActivity) simulates a match tap after 200 ms, so the
        // permission request still runs first.
        if (arguments?.getBoolean("autoStart", false) == true) {
            handle.removeMessages(AUTOMATCHCODE)
            // Removing first keeps only one pending auto start when the activity is re-created.
            handle.sendEmptyMessageDelayed(AUTOMATCHCODE, 200)
        }
    }

    override fun onPause() {
        super.onPause()
        resume = false
        handle.removeMessages(200)
        // Pending requests are cancelled only when the activity is finishing, so a plain pause
        // keeps them running.
        if (activity!!.isFinishing) {
            Requester.cancelAll(this)
        }
        MsgCenter.unRegisterMsgReceiver(msgReceiver)
    }

    /**
     * On success the cloud collapses to scale 0 and alpha 0, swaps in the new users, then grows
     * back over 800 ms. post delays the grow-back until after the adapter change is handled.
     * Failures leave the old users.
     */
    internal fun getRecommendList() {
        post("room/dating-user-list").start(RecommendList::class.java) {
            if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                binding.tagCloudView.alpha = 0F
                binding.tagCloudView.scaleX = 0F
                binding.tagCloudView.scaleY = 0F
                datas.clear()
                datas.addAll(it.parsedData.list)
                tagsAdapter.notifyDataSetChanged()
                binding.tagCloudView.post {
                    binding.tagCloudView.animate().alpha(1F).scaleX(1F).scaleY(1F).setStartDelay(0).setDuration(800)
                        .setInterpolator(DecelerateInterpolator()).start()
                }
            }
        }
    }

    /**
     * Each tick fills at most one banner: banner one first, banner two only while one is showing,
     * and nothing when both are showing. An empty queue fetches one entry instead, so it is shown
     * at the earliest on the next tick 4000 ms later.
     */
    private fun handleList() {
        if (startDatingList.isEmpty()) {
            getClickScroll()
        } else {
            if (binding.startDatingOne.visibility != View.VISIBLE) {
                val datingInfo = startDatingList.removeAt(0)
                binding.startDatingOne.tag = datingInfo
                context?.let {
                    ImageLoader.displayImage(it, datingInfo.avatar, binding.startDatingOneAvatar, 168, 168)
                    binding.startDatingOneNickname.text = TranslateResource.getStringResources(R.string.click_chat_tips, datingInfo.nickname)
                }
                startRight2Left(binding.startDatingOne)
            } else {
                if (binding.startDatingTwo.visibility != View.VISIBLE) {
                    val datingInfo = startDatingList.removeAt(0)
                    binding.startDatingTwo.tag = datingInfo
                    context?.let {
                        ImageLoader.displayImage(it, datingInfo.avatar, binding.startDatingTwoAvatar, 168, 168)
                        binding.startDatingTwoNickname.text = TranslateResource.getStringResources(R.string.click_chat_tips, datingInfo.nickname)
                    }
                    startRight2Left(binding.startDatingTwo)
                }
            }
        }
        handle.removeMessages(200)
        handle.sendEmptyMessageDelayed(200, 4000)
    }

    /**
     * nearCount is a string. Its first occurrence in the hint is colored, so "25" in "25 people
     * nearby" colors characters 0 to 2, and no occurrence leaves the hint plain.
     */
    private fun updateSoulNumText() {
        val nearCount = PreferenceManager.getInstance().nearCount//获取附近人数
        val hintStr = TranslateResource.getStringResources(R.string._soul_num_hint, nearCount)
        val hintSpannable: Spannable = SpannableString(hintStr)
        val numIndex = hintStr.indexOf(nearCount)
        if (numIndex >= 0) {
            hintSpannable.setSpan(ForegroundColorSpan(0xFFFF6E89.toInt()), numIndex, numIndex + nearCount.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.hintView.text = hintSpannable
    }

    /**
     * Hides the banners, locks the match button and shows the matching views and timer. It then
     * plays the unzipped video effect if one is ready, otherwise the local one.
     */
    internal fun startMatch() {
        stopRight2Left()
        matchCallback?.invoke(true)
        cancelMatchFlag = false

        binding.matchButton.isEnabled = false
        binding.groupBtn.visibility = View.INVISIBLE
        binding.matchingFlag.visibility = View.VISIBLE
        binding.cancelMatch.visibility = View.VISIBLE
        binding.matchingHintView.visibility = View.VISIBLE
        // 前景图片
        val draweeControllerBuilder = Fresco.newDraweeControllerBuilder()
            .setUri("res:///2131232201")
            .setAutoPlayAnimations(true)
        // Passing the old controller lets Fresco reuse it rather than building the view's
        // controller from scratch.
        draweeControllerBuilder.setOldController(binding.matchingFlag.controller)
        binding.matchingFlag.controller = draweeControllerBuilder.build()

        if (callState == VOICE) {
            UploadActionUtils.addAction("luck:luck_voice_click", "缘分匹配-语音聊-开始匹配", "click")
        } else {
            UploadActionUtils.addAction("luck:luck_video_click", "缘分匹配-视频聊-开始匹配", "click")
        }

        //计时器开始计时
        startChronometer()
        binding.hintView.text = ""
        binding.matchingHintView.text = resToString(R.string.matching)

        if (videoEffect != null) {
            playMatchVideoEffect(false)
        } else {
            playMatchLocalEffect()
        }
    }

    /**
     * Picks a random clip from the 1080p folder, or the 540p folder after an oversize or unknown
     * error. With no clips it falls back to the local effect. The audio is optional and stays null
     * when the audio folder is empty or missing.
     */
    internal fun playMatchVideoEffect(isSmallVideo: Boolean) {
        val audios = File(effectDir, "audio").listFiles()
        val videos = File(effectDir, if (isSmallVideo) "video_540p" else "video_1080p").listFiles()

        if (videos.isNullOrEmpty()) {
            return playMatchLocalEffect()
        }

        val videoPath = videos[Random.nextInt(videos.size)].absolutePath
        val effectAudioPath = Ref.ObjectRef<String>()

        if (!audios.isNullOrEmpty()) {
            effectAudioPath.element = audios[Random.nextInt(audios.size)].absolutePath
        }
        binding.matchBallView.visibility = View.VISIBLE
        binding.clMatchBallView.visibility = View.VISIBLE
        // A fresh BooleanRef per play lets VideoPlayStateHandler run its setup on the first
        // PLAYING state only.
        binding.matchBallView.playVideoEffect(videoPath, true, VideoPlayStateHandler(Ref.BooleanRef(), this, effectAudioPath, isSmallVideo))
    }

    internal fun playMatchLocalEffect() {
        // A fast cloud spin stands in for the video effect.
        binding.tagCloudView.setScrollSpeed(32F)
        // Random.nextLong(5) yields 0 to 4, so the request starts 2.2 to 6.2 s later; for example
        // 3 gives 5200 ms.
        handle.sendMessageDelayed(Message().apply {
            what = STARTDATING
        }, 2200 + 1000 * Random.nextLong(5))
    }

    /**
     * A uid of 0 in the response means no partner was found. Both that and a request error revert
     * to idle, and the cancel flag is checked only on the success path.
     */
    private fun getMatchDataFromServer(isLocalEffect: Boolean) {
        if (activity == null || requireActivity().isDestroyed) return
        post("room/join-dating-rand").start {
            if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                if (cancelMatchFlag) return@start
                val match = JSONUtil.fromJSON(it.responseData, SpeedDatingInfo::class.java)
                if (match.uid != 0) {
                    matchSuccess(match, isLocalEffect)
                } else {
                    matchFailed()
                }
            } else {
                matchFailed()
            }
        }
    }

    /**
     * Starts the call with the default create-in values. The callback resets 500 ms later for the
     * local effect, or shows the success layout and hides the cloud 500 ms later for the video
     * effect.
     */
    private fun matchSuccess(speedDatingInfo: SpeedDatingInfo, isLocalEffect: Boolean) {
        call(speedDatingInfo, callback = {
            if (isLocalEffect) {
                handle.sendEmptyMessageDelayed(RESETSTATUS, 500)
            } else {
                binding.matchSuccessLayout.visibility = View.VISIBLE
                handle.sendEmptyMessageDelayed(GONECLOUDVIEW, 500)
            }
        })
    }

    private fun matchFailed() {
        revertEffectAndStatus()
    }

    /**
     * Restores idle from any state. It stops the audio, the match ball video and the timer, fades
     * the ball out over 800 ms and brings the cloud back, then restarts the banner loop 2000 ms
     * later.
     */
    internal fun revertEffectAndStatus() {
        matchCallback?.invoke(false)
        binding.matchButton.isEnabled = true
        binding.groupBtn.visibility = View.VISIBLE
        binding.matchingFlag.visibility = View.GONE
        binding.matchSuccessLayout.visibility = View.GONE
        binding.cancelMatch.visibility = View.GONE
        binding.matchingHintView.visibility = View.GONE
        updateSoulNumText()
        binding.tagCloudView.setScrollSpeed(0.2F)
        try {
            // Clearing the prepared listener keeps an audio clip still preparing from starting
            // after the reset.
            mediaPlayer.setOnPreparedListener(null)
            if (mediaPlayer.isPlaying) {
                mediaPlayer.stop()
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        binding.matchBallView.stop()

        binding.tagCloudView.visibility = View.VISIBLE
        handle.removeMessages(GONECLOUDVIEW)
        binding.matchBallView.animate().alpha(0F).scaleX(0F).scaleY(0F).setDuration(800).setInterpolator(AccelerateInterpolator()
        ).start()
        binding.tagCloudView.animate().alpha(1F).scaleX(1F).setStartDelay(200).scaleY(1F).setDuration(400).setInterpolator(
            DecelerateInterpolator()
        ).start()
        // Hides the ball views once its 800 ms fade has ended, unless the activity has gone.
        binding.tagCloudView.postDelayed({
            activity ?: return@postDelayed
            if (!requireActivity().isDestroyed) {
                binding.matchBallView.visibility = View.GONE
                binding.clMatchBallView.visibility = View.GONE
            }
        }, 800)
        //计时器停止
        stopChronometer()
        handle.removeMessages(200)
        handle.sendEmptyMessageDelayed(200, 2000)
    }

    /**
     * Both banners are hidden right away and any running slide is cut short.
     */
    private fun stopRight2Left() {
        binding.startDatingOne.clearAnimation()
        binding.startDatingOne.visibility = View.GONE
        binding.startDatingTwo.clearAnimation()
        binding.startDatingTwo.visibility = View.GONE
    }

    /**
     * The end listener sets the banner GONE, which is what lets handleList treat that slot as free
     * again.
     */
    private fun startRight2Left(v: View) {
        v.visibility = View.VISIBLE
        context?.let {
            AnimationUtils.loadAnimation(it, R.anim.anim_speed_dating_success).also { anim ->
                anim.interpolator = LinearInterpolator()
                anim.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}

                    override fun onAnimationEnd(animation: Animation?) {
                        v.visibility = View.GONE
                        v.clearAnimation()
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                })
                v.startAnimation(anim)
            }
        }
    }

    /**
     * Refreshes the cloud users before dialling. Nothing is dialled when the fragment has no
     * context.
     */
    private fun call(
        speedDatingInfo: SpeedDatingInfo,
        createdFrom: String = CreateInType.STAR_STAR.value,
        createDotFrom: String = if (callState == VOICE) CreateInType.STAR_STAR_VOICE.value else CreateInType.STAR_STAR_VIDEO.value,
        callback: (() -> Unit)? = null
    ) {
        getRecommendList()
        context?.let {
            AVChatManager.call(
                it,
                speedDatingInfo.uid,
                speedDatingInfo.datingCover ?: "",
                speedDatingInfo.avatar,
                speedDatingInfo.nickname,
                speedDatingInfo.age.toString(),
                speedDatingInfo.gender.toString(),
                speedDatingInfo.countryNumber,
                callState,
                createdFrom,
                createDotFrom,
                "match"
            ) { success, _ ->
                if (success) {
                    // A started call sets datingSuccess, stops the ball effect, cancels a pending
                    // cloud hide and runs the caller's callback.
                    datingSuccess = true
                    binding.matchBallView.stop()
                    handle.removeMessages(GONECLOUDVIEW)
                    callback?.invoke()
                } else {
                    revertEffectAndStatus()
                    // revertEffectAndStatus queues a banner tick every time, so it is removed here
                    // and queued again only while resumed.
                    handle.removeMessages(200)
                    if (resume) {
                        handle.sendEmptyMessageDelayed(200, 2000)
                    }
                }
            }
        }
    }

    /**
     * Message codes for `handle`; VIDIO and VOICE are sent to the server as the stored scene and
     * compared with its reply.
     */
    companion object {
        const val RUSHCODE = 1001
        const val AUTOMATCHCODE = 1002
        const val STARTDATING = 1004
        const val GONECLOUDVIEW = 1005
        const val RESETCLOUD = 1007
        const val RESETSTATUS = 1008
        const val VIDIO = "video"
        const val VOICE = "voice"
    }

    /**
     * 开始计时
     */
    private fun startChronometer() {
        // The base is set before start so the count begins at 0 s.
        binding.matchBottomAnim.startAnimation()
        binding.matchingTime.visibility = View.VISIBLE
        binding.matchingTime.apply {
            // Shows whole seconds since base; 12,400 ms elapsed gives "12 s".
            onChronometerTickListener = Chronometer.OnChronometerTickListener { chronometer ->
                binding.matchingTime.text = "${(SystemClock.elapsedRealtime() - chronometer.base).toInt() / 1000} s"
            }
            base = SystemClock.elapsedRealtime()
            start()
        }
    }

    /**
     * 结束计时
     */
    internal fun stopChronometer() {
        // Stops the bottom animation and hides and stops the timer.
        binding.matchBottomAnim.stopAnimation()
        binding.matchingTime.visibility = View.GONE
        binding.matchingTime.stop()
    }

    /**
     * A denial only shows a toast. A grant stops the banner tick, then gender value 2 opens
     * AVChatNewActivity, while other users start matching.
     */
    internal class MatchPermissionCallback(
        private val fragment: IndexMatchFragment
    ) : (Boolean) -> Unit {
        override fun invoke(granted: Boolean) {
            if (!granted) {
                ToastUtils.showToast(TranslateResource.getStringResources(R.string.dating_speed_permission_failed))
            } else {
                fragment.handle.removeMessages(200)
                if (PreferenceManager.getInstance().userGender == 2) {
                    fragment.activity?.let {
                        AVChatNewActivity.start(it)
                    }
                } else {
                    fragment.startMatch()
                }
            }
        }
    }

    /**
     * Zooms the playing effect view, cloud or match ball, out to 3.2× while fading it. It then
     * sets the incoming hint, stops the effect audio, the ball video and the timer.
     */
    internal class MatchSuccessAction(
        private val localEffect: Boolean,
        private val fragment: IndexMatchFragment
    ) : () -> Unit {
        override fun invoke() {
            if (localEffect) {
                fragment.binding.tagCloudView.animate().alpha(0f).scaleX(3.2f).scaleY(3.2f)
                    .setStartDelay(100)
                    .setDuration(200).setInterpolator(AccelerateInterpolator()).start()
            } else {
                fragment.binding.matchBallView.animate().alpha(0f).scaleX(3.2f).scaleY(3.2f)
                    .setStartDelay(100)
                    .setDuration(200).setInterpolator(AccelerateInterpolator()).start()
            }
            fragment.binding.hintView.setText(R.string.incoming_hint)
            try {
                fragment.mediaPlayer.setOnPreparedListener(null)
                // 视频播放的时候,停止播放mp3
                if (fragment.mediaPlayer.isPlaying) {
                    fragment.mediaPlayer.stop()
                }
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
            fragment.binding.matchBallView.stop()
            fragment.stopChronometer()
        }
    }

    /**
     * Runs the callback, then resets to idle 400 ms later if the activity is alive, and refreshes
     * the free count. An unconnected call reloads the cloud users, and a connected one is logged.
     */
    internal class CallCompletionHandler(
        private val callback: (() -> Unit)?,
        private val fragment: IndexMatchFragment
    ) : (Boolean, Boolean) -> Unit {
        override fun invoke(connected: Boolean, refreshed: Boolean) {
            callback?.invoke()
            fragment.binding.tagCloudView.postDelayed({
                if (fragment.activity != null && !fragment.requireActivity().isDestroyed) {
                    fragment.revertEffectAndStatus()
                }
            }, 400)
            fragment.getFreeState()
            if (!connected) {
                fragment.getRecommendList()
            } else {
                UploadActionUtils.addAction(
                    "dating:luck_recommend_connect",
                    "速配-缘分推荐-接通",
                    "browse"
                )
            }
        }
    }

    /**
     * looping is shared across PLAYING reports from one play, so the setup below runs once. An
     * error at 1080p retries at 540p, and an error at 540p falls back to the local effect.
     */
    internal class VideoPlayStateHandler(
        private val looping: Ref.BooleanRef,
        private val fragment: IndexMatchFragment,
        private val effectAudioPath: Ref.ObjectRef<String>,
        private val lowResolution: Boolean
    ) : (VideoEffectView.PlayState) -> Unit {
        override fun invoke(it: VideoEffectView.PlayState) {
            if (it == VideoEffectView.PlayState.PLAYING) {
                if (looping.element) {
                    return
                }
                looping.element = true
                fragment.binding.matchBallView.animate().alpha(1f).scaleX(1f).scaleY(1f)
                    .setDuration(800)
                    .setInterpolator(DecelerateInterpolator()).start()
                fragment.binding.tagCloudView.animate().alpha(0f).scaleX(2.4f)
                    .setStartDelay(200)
                    .scaleY(2.4f).setDuration(400)
                    .setInterpolator(AccelerateInterpolator()).start()
                // Remove before sending so only one of each is queued: STARTDATING fires after 4000
                // ms, GONECLOUDVIEW after 800 ms.
                fragment.handle.removeMessages(STARTDATING)
                // STARTDATING starts the match request 4000 ms into the video; GONECLOUDVIEW hides
                // the cloud after 800 ms.
                fragment.handle.sendEmptyMessageDelayed(STARTDATING, 4000)
                fragment.handle.removeMessages(GONECLOUDVIEW)
                fragment.handle.sendEmptyMessageDelayed(GONECLOUDVIEW, 800)
                // reset brings the shared player back to idle, so a data source can be set for
                // this play.
                fragment.mediaPlayer.reset()
                // Without an audio file the video plays silently.
                val audioPath = effectAudioPath.element ?: return
                fragment.mediaPlayer.setDataSource(audioPath)
                fragment.mediaPlayer.setOnPreparedListener {
                    fragment.mediaPlayer.start()
                }
                // Preparation is asynchronous, and the listener starts playback once it completes.
                fragment.mediaPlayer.prepareAsync()
            } else if (it == VideoEffectView.PlayState.PLAY_ERROR_OVER_SIZED ||
                it == VideoEffectView.PlayState.PLAY_ERROR_UNKNOWN
            ) {
                if (!lowResolution) {
                    fragment.playMatchVideoEffect(true)
                } else {
                    fragment.playMatchLocalEffect()
                }
            }
        }
    }

    /**
     * Leaves the view INVISIBLE when the animation ends, keeping its layout space.
     */
    class Right2LeftAnimationListener(private val view: View) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationRepeat(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) {
            view.visibility = View.INVISIBLE
        }
    }

    /**
     * Runs unzipFile on the calling thread and assigns videoEffect inside withMainDispatcher only
     * after it returns, so a non-null videoEffect follows a completed extraction.
     */
    internal suspend fun IndexMatchFragment.prepareMatchEffect(asset: AssetsPreLoader.Asset) {
        OtherUtil.unzipFile(File(asset.localPath), effectDir.absolutePath)
        withMainDispatcher { videoEffect = asset }
    }
}
