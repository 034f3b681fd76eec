/*
 * Shows a rotating tag cloud of recommended users, runs a random-match flow and scrolls a two-row
 * ticker of success messages. initView fills a fixed pool of cloud item views, which the adapter
 * hands out in getView and takes back in onViewDetached. It also routes the match button through a
 * permission request into startMatch. startMatch plays an unzipped video effect when one is ready,
 * falling back from 1080p to 540p and then to a sped-up cloud, and every path ends in
 * getMatchDataFromServer, which leads to matchSuccess or back to idle through
 * revertEffectAndStatus. A main-looper Handler drives the ticker, and the lifecycle methods stop
 * and restart it and suspend the background video.
 */
package com.pelvonor.chat.modules.index.dating

import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.facebook.drawee.backends.pipeline.Fresco
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.Requester
import com.jiandanlangman.requester.post
import com.moxun.tagcloudlib.view.TagsAdapter
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.databinding.FargmentMatchBinding
import com.pelvonor.chat.databinding.TagCloudItemBinding
import com.pelvonor.chat.im.Login
import com.pelvonor.chat.image.ImageSize
import com.pelvonor.chat.modules.index.RecommendList
import com.pelvonor.chat.refactor.base.BaseFragment
import com.pelvonor.chat.refactor.base.withMainDispatcher
import com.pelvonor.chat.refactor.constants.ActivityPermissionRequest
import com.pelvonor.chat.refactor.constants.FileDirs
import com.pelvonor.chat.refactor.model.User
import com.pelvonor.chat.refactor.module.avchat.AVChatNewActivity
import com.pelvonor.chat.refactor.util.AssetsPreLoader
import com.pelvonor.chat.refactor.util.AsyncTaskUtil
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.PermissionUtil
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.util.UploadActionUtils
import com.pelvonor.chat.refactor.util.resToString
import com.pelvonor.chat.refactor.widget.VideoEffectView
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.chat.refactor.util.PressEffectUtil
import com.pelvonor.common.utils.clickWithTrigger
import java.io.File
import kotlin.math.min
import kotlin.random.Random
import org.json.JSONObject

class MatchFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fargment_match
    }

    /**
     * Bound in initView; every later method reads it, so none of them may run before initView.
     */
    lateinit var binding: FargmentMatchBinding
    /**
     * True between onResume and onPause; playBgEffect reads it to suspend a background video that
     * starts playing while the fragment is not resumed.
     */
    var resume = false
    private lateinit var tagsAdapter: TagsAdapter
    /**
     * Set only after the asset's zip has been unpacked into effectDir, so non-null means the
     * effect folders can be listed; startMatch, onResume and onPause branch on it.
     */
    var videoEffect: AssetsPreLoader.Asset? = null
    val effectDir = FileDirs.getMatchEffectPath()
    /**
     * Pool of inflated cloud items. getView takes from the front and onViewDetached appends, so
     * getView must not be asked for more views than the pool holds, or removeAt(0) throws
     * IndexOutOfBoundsException.
     */
    private val recycledViews = ArrayList<View>()
    /**
     * Recommended users, only ever appended by getRecommendList; getCount and getView depend on
     * its size.
     */
    private val datas = ArrayList<User>()
    /**
     * Queue of HTML ticker lines: getDatingScroll appends and handleList takes from the front.
     */
    private val successList = ArrayList<String>()
    /**
     * One player reused for every match sound; reset before each new source and released in
     * onDestroy.
     */
    private val mediaPlayer = MediaPlayer()

    /**
     * Last value the server reported; 0 shows the camera check box as checked, any other value as
     * unchecked.
     */
    private var magisk_state = 1
    private val requestTag = this.toString()

    /**
     * Both the pool size and the count the adapter reports: 8 * 12 = 96, or 48 on screens narrower
     * than 1080 px.
     */
    private var itemCount = 8 * 12

    override fun initView() {
        binding = FargmentMatchBinding.bind(layout!!)
        // Gender 2 opens AVChatNewActivity and finishes a hosting MatchActivity, but initView does
        // not return here, so the setup below still runs.
        if (PreferenceManager.getInstance().userGender == 2) {
            activity?.let {
                AVChatNewActivity.start(it)
            }
            if (activity is MatchActivity) {
                (activity as MatchActivity).finishAfterTransition()
            }
        }
        // Must run before the inflation loop so the pool holds exactly as many views as getCount
        // can report.
        if (resources.displayMetrics.widthPixels < 1080) itemCount = 4 * 12
        (binding.topLine.layoutParams as ConstraintLayout.LayoutParams).topMargin = ScreenUtil.getStatusBarHeight(context)
        ImageLoader.displayAnimatedWebp(this, R.drawable.matching, binding.matchingFlag)
        val inflater = LayoutInflater.from(context)
        if (itemCount > 0) {
            // Each item's tag starts as its ViewHolder, whose init attaches the shared click
            // listener.
            repeat(itemCount) {
                TagCloudItemBinding.inflate(inflater).also {
                    it.root.tag = ViewHolder(it)
                    recycledViews.add(it.root)
                }
            }
        }
        tagsAdapter = object : TagsAdapter() {

            override fun getPopularity(position: Int): Int {
                // Cycles 0 to 4 by position, e.g. position 7 gives 2.
                return position % 5
            }

            override fun onThemeColorChanged(view: View, themeColor: Int, alpha: Float) {
                // Maps the cloud's depth alpha to view alpha: 0 gives 0.16, 0.4 gives 0.66, and
                // 0.672 or more is capped at 1. The click listener needs a view alpha above 0.72,
                // i.e. an incoming alpha above 0.448.
                view.alpha = min(0.16f + (alpha / 0.8f), 1f)
            }

            override fun getView(context: Context?, position: Int, parent: ViewGroup?): View {
                val view = recycledViews.removeAt(0)
                (view.tag as? ViewHolder)?.also { viewHolder ->
                    val avatarView = viewHolder.avatarView
                    val nicknameView = viewHolder.nicknameView
                    if (datas.isEmpty()) {
                        avatarView.setImageResource(R.drawable.shape_avatar_default_oval)
                        nicknameView.setText(R.string.app_name)
                        // The tag is replaced by the User, or by null here, and
                        // onItemClickListener reads it to decide whether a tap starts a call.
                        view.tag = null
                    } else {
                        // Example: position 50 with 12 users reads datas[2].
                        val realIdx = position % datas.size
                        //getCount返回的数量可能大于datas的大小,所以要取余
                        val data = datas[realIdx]
                        OtherUtils.displayImage(
                            activity!!, data.avatar, avatarView, ImageSize(168, 168)
                        )
                        nicknameView.text = data.nickname
                        view.tag = data
                    }
                }
                return view
            }

            override fun getItem(position: Int): Int {
                return position
            }

            override fun getCount(): Int {
                // Zero until recommended users arrive; after that always itemCount, so a short
                // list repeats around the sphere.
                return if (datas.isEmpty()) 0 else itemCount
            }

            // Returns the detached view to the end of the pool for a later getView.
            override fun onViewDetached(view: View) {
                recycledViews.add(view)
            }
        }
        binding.tagCloudView.setAdapter(tagsAdapter)
        //匹配动画的宽度为屏幕宽度，宽度=高度
        binding.matchBallView.layoutParams.let {
            it.width = resources.displayMetrics.widthPixels
            it.height = it.width
            binding.matchBallView.layoutParams = it
        }
        binding.matchSuccessLayout.layoutParams.let {
            it.width = resources.displayMetrics.widthPixels
            it.height = it.width
            binding.matchSuccessLayout.layoutParams = it
        }
        // A null asset leaves videoEffect null, so startMatch keeps using the local effect.
        // Unzipping runs on an IO task, and only afterwards does the main thread publish
        // videoEffect and start the 1080p background.
        AssetsPreLoader.getAsset("match_effect") { asset ->
            asset ?: return@getAsset
            AsyncTaskUtil.executeIOIntensiveTask {
                OtherUtil.unzipFile(File(asset.localPath), effectDir.absolutePath)
                withMainDispatcher {
                    videoEffect = asset
                    playBgEffect(false)
                }
            }
        }
        // A denied permission only shows a toast. When granted, the ticker is stopped, and gender
        // 2 finishes the activity and opens AVChatNewActivity while other users enter startMatch.
        binding.matchButton.clickWithTrigger {
            PermissionUtil.requestPermissions(
                TranslateResource.getStringResources(R.string.privacy_setting_voice_msg_hint, *arrayOf()),
                ActivityPermissionRequest.START_VIDEO,
            ) { isGranted ->
                if (!isGranted)
                    ToastUtils.showToast(TranslateResource.getStringResources(R.string.dating_speed_permission_failed))
                else {
                    // The ticker stays stopped for the whole match until revertEffectAndStatus or
                    // onResume posts it again.
                    handle.removeMessages(MESSAGE_GET_DATA)
                    if (PreferenceManager.getInstance().userGender == 2) {
                        activity?.finish()
                        activity?.let {
                            AVChatNewActivity.start(it)
                        }
                    } else {
                        startMatch()
                    }
                }
            }
        }
        PressEffectUtil.addPressEffect(binding.matchButton)
        getRecommendList()
        updateSoulNumText()
        binding.cameraCheck.clickWithTrigger {
            // Sends 1 when the box reads unchecked and 0 when it reads checked. The box is then
            // reset from the server's answer, and a failed request leaves it as it is.
            setMagiskState(if (!binding.cameraCheck.isChecked) 1 else 0)
        }
        magiskState()
    }

    /**
     * Reads magisk_state from user/info. A reply without the field gives 0 through optInt, which
     * checks the box, and a failed request keeps the initial value 1.
     */
    private fun magiskState() {
        Requester.post("user/info", requestTag)
            .addParam("infos", "magisk_state")
            .start {
                if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                    val jsonObject = JSONObject(it.responseData)
                    magisk_state = jsonObject.optInt("magisk_state")
                    binding.cameraCheck.isChecked = magisk_state == 0
                }
            }
    }

    /**
     * The reply carries the new value under magisk_change, and the same 0-means-checked rule
     * applies before the action is logged and a toast reports the camera setting.
     */
    private fun setMagiskState(magiskStateValue: Int) {
        Requester.post("user/info", requestTag)
            .addParam("infos", "magisk_change")
            .addParam("open_magisk", magiskStateValue)
            .start {
                if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                    val jsonObject = JSONObject(it.responseData)
                    magisk_state = jsonObject.optInt("magisk_change")
                    binding.cameraCheck.isChecked = magisk_state == 0

                    if (binding.cameraCheck.isChecked) {
                        UploadActionUtils.addAction("dating:luck_recommend_camera_open", "速配-缘分推荐-开启-摄像头", "click")
                    } else {
                        UploadActionUtils.addAction("dating:luck_recommend_camera_close", "速配-缘分推荐-关闭摄像头", "click")
                    }
                    ToastUtils.showToast(if (!binding.cameraCheck.isChecked) "通话时关闭摄像头" else "通话时开启摄像头")
                }
            }
    }

    /**
     * Only refills successList; handleList reschedules itself, so the new lines show on a later
     * tick.
     */
    private fun getDatingScroll() {
        Requester.post("user/info", requestTag)
            .addParam("infos", "dating_scroll")
            .start(DatingScrollList::class.java) {
                if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                    val datingScrollList = it.parsedData
                    successList.addAll(datingScrollList.list)
                }
            }
    }

    /**
     * Every tap nudges the cloud. Only items with a User tag and an alpha above 0.72, i.e. near
     * the front of the sphere, start a call with that user's uid.
     */
    private val onItemClickListener = View.OnClickListener { view ->
        binding.tagCloudView.forceScroll()
        if (view.tag != null && view.alpha > 0.72f) {
            UploadActionUtils.addAction("dating:luck_recommend_join", "速配-缘分推荐-中部-进入", "click")
            val user = view.tag as User
            call(user.uid.toString())
        }
    }

    /**
     * Stops the ticker and releases the player and ball view; any exception from these calls is
     * caught so it does not leave onDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        handle.removeMessages(MESSAGE_GET_DATA)
        try {
            mediaPlayer.release()
            binding.matchBallView.stop()
            PressEffectUtil.removePressEffect(binding.matchButton)
        } catch (e: Exception) {

        }
    }

    /**
     * Removing first keeps at most one ticker message pending; the first tick after resuming comes
     * 2 s later.
     */
    override fun onResume() {
        super.onResume()
        resume = true
        if (videoEffect != null) {
            binding.bgEffectView.resume()
        }
        handle.removeMessages(MESSAGE_GET_DATA)
        handle.sendEmptyMessageDelayed(MESSAGE_GET_DATA, 2 * 1000)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A non-zero autoStart extra clicks the match button once it has been laid out, so the
        // permission path still runs.
        if (requireActivity().intent.getIntExtra("autoStart", 0) != 0) {
            binding.matchButton.post {
                binding.matchButton.performClick()
            }
        }
    }

    /**
     * Suspends the background video and stops the ticker; requests tagged with this fragment are
     * cancelled only when the activity is finishing.
     */
    override fun onPause() {
        super.onPause()
        resume = false
        if (videoEffect != null) {
            binding.bgEffectView.suspend()
        }
        handle.removeMessages(MESSAGE_GET_DATA)
        if (activity?.isFinishing!!) {
            Requester.cancelAll(this)
        }
    }

    /**
     * Appends the users, refreshes the cloud, then fades and scales it to full size over 800 ms on
     * its next layout pass.
     */
    private fun getRecommendList() {
        post(this, "room/dating-user-list")
            .start(RecommendList::class.java) {
                if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                    val recommendList = it.parsedData
                    datas.addAll(recommendList.list)
                    tagsAdapter.notifyDataSetChanged()
                    binding.tagCloudView.post {
                        binding.tagCloudView.animate().alpha(1f).scaleX(1f).scaleY(1f)
                            .setStartDelay(0).setDuration(800).setInterpolator(DecelerateInterpolator()).start()
                    }
                }

            }

    }

    /**
     * Every message runs handleList; returning true marks it handled. MESSAGE_GET_DATA is the only
     * message sent.
     */
    private val handle = Handler(Looper.getMainLooper()) {
        handleList(); true
    }

    /**
     * Example with [a, b, c] queued and both rows hidden: tick one puts a in row one; tick two,
     * while row one still animates, puts b in row two; tick three finds both rows busy and c
     * waits. Every call reschedules itself 4 s later.
     */
    private fun handleList() {
        //如果第一行和第二行都在执行动画，则加入等待队列
        if (successList.isEmpty()) {
            getDatingScroll()
        } else {
            if (binding.successOne.isVisible) {
                if (!binding.successTwo.isVisible) {
                    binding.successTwo.text = Html.fromHtml(successList.removeAt(0))
                    startRight2Left(binding.successTwo)
                }
            } else {
                binding.successOne.text = Html.fromHtml(successList.removeAt(0))
                startRight2Left(binding.successOne)
            }
        }
        handle.removeMessages(MESSAGE_GET_DATA)
        handle.sendEmptyMessageDelayed(MESSAGE_GET_DATA, 4 * 1000)
    }

    /**
     * Inner so it can reach onItemClickListener, which is initialised with the fragment, before
     * initView builds any holder.
     */
    private inner class ViewHolder(binding: TagCloudItemBinding) {
        val avatarView = binding.avatar
        val nicknameView = binding.nickname

        init {
            binding.root.isClickable = true
            binding.root.setOnClickListener(onItemClickListener)
        }
    }

    /**
     * Formats the near count into the hint and colours its first occurrence. If the count cannot
     * be found in the text, the hint is shown uncoloured. For example, a count of "35" at index 4
     * colours characters 4 to 6.
     */
    private fun updateSoulNumText() {
        val count = PreferenceManager.getInstance().getNearCount()
        val text =
            TranslateResource.getStringResources(R.string._soul_num_hint, *arrayOf(count)).let { SpannableString(it) }
        val start = text.indexOf(count)
        if (start >= 0) {
            text.setSpan(
                ForegroundColorSpan(0xFFFF6E89.toInt()),
                start,
                start + count.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        binding.hintView.text = text
    }

    fun playBgEffect(lowResolution: Boolean) {
        // Picks a random file from bg_1080p or bg_540p; if the folder is missing or empty, no
        // background plays.
        val videos = File(effectDir, if (lowResolution) "bg_540p" else "bg_1080p").listFiles()
        if (videos.isNullOrEmpty()) return
        binding.bgEffectView.playVideoEffect(
            videos[Random.nextInt(videos.size)].absolutePath,
            true,
        ) {
            // An over-size or unknown error at 1080p retries once at 540p; errors at 540p end the
            // background effect.
            if (!lowResolution) {
                if (it == VideoEffectView.PlayState.PLAY_ERROR_OVER_SIZED || it == VideoEffectView.PlayState.PLAY_ERROR_UNKNOWN) {
                    playBgEffect(true)
                }
            }
            if (it == VideoEffectView.PlayState.PLAYING && !resume) {
                binding.bgEffectView.suspend()
            }
        }
    }

    /**
     * Locks the button and hides the camera toggle until revertEffectAndStatus restores them; the
     * match effect is chosen by whether videoEffect is ready.
     */
    fun startMatch() {
        binding.matchButton.isEnabled = false
        binding.matchButton.visibility = View.INVISIBLE
        binding.matchingFlag.visibility = View.VISIBLE
        binding.matchingFlag.controller =
            Fresco.newDraweeControllerBuilder().setUri("res:///" + R.drawable.matching).setAutoPlayAnimations(true)
                .setOldController(binding.matchingFlag.controller).build()

        binding.tvCamera.visibility = View.GONE
        binding.cameraCheck.visibility = View.GONE

        UploadActionUtils.addAction("dating:luck_recommend_start", "速配-缘分推荐-开始", "click")
        binding.hintView.text = resToString(R.string.matching)
        if (videoEffect != null) {
            playMatchVideoEffect(false)
        } else {
            playMatchLocalEffect()
        }
    }

    /**
     * Falls back from 1080p to 540p and then to the local effect, both on an empty video folder
     * and on playback errors. Audio is optional and is skipped when the audio folder is empty.
     */
    fun playMatchVideoEffect(lowResolution: Boolean) {
        val audioList = File(effectDir, "audio").listFiles()
        val videos = File(effectDir, if (lowResolution) "video_540p" else "video_1080p").listFiles()
        if (videos.isNullOrEmpty()) {
            playMatchLocalEffect()
            return
        }
        val effectVideoPath = videos[Random.nextInt(videos.size)].absolutePath
        val effectAudioPath = if (audioList.isNullOrEmpty()) null else audioList[Random.nextInt(audioList.size)].absolutePath
        binding.matchBallView.visibility = View.VISIBLE
        binding.clMatchBallView.visibility = View.VISIBLE
        // Makes the start-up block below run at most once for this call, however often PLAYING is
        // reported.
        var playing = false
        binding.matchBallView.playVideoEffect(effectVideoPath, true) {
            if (it == VideoEffectView.PlayState.PLAYING) {
                if (!playing) {
                    playing = true
                    binding.matchBallView.animate()
                        .alpha(1f)
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(800).setInterpolator(DecelerateInterpolator()).start()
                    binding.tagCloudView.animate()
                        .alpha(0f)
                        .scaleX(2.4f)
                        .setStartDelay(200)
                        .scaleY(2.4f).setDuration(400).setInterpolator(AccelerateInterpolator()).start()
                    binding.matchBallView.postDelayed({
                        if (activity != null && !requireActivity().isDestroyed()) {
                            getMatchDataFromServer(false)
                        }
                    }, 2.2f.times(1000).plus(Random.nextLong(5).times(1000)).toLong())

                    // Hides the cloud after 800 ms, once its 200 ms delay plus 400 ms fade has
                    // ended.
                    binding.matchBallView.postDelayed({
                        if (activity != null && !requireActivity().isDestroyed()) {
                            binding.tagCloudView.visibility = View.GONE
                        }
                    }, 800)

                    if (effectAudioPath != null) {
                        // Reset puts the player back in a state that accepts a new source;
                        // playback starts only when the async prepare completes.
                        mediaPlayer.reset()
                        mediaPlayer.setDataSource(effectAudioPath)
                        mediaPlayer.setOnPreparedListener { mediaPlayer.start() }
                        mediaPlayer.prepareAsync()
                    }
                }
            } else if (it == VideoEffectView.PlayState.PLAY_ERROR_OVER_SIZED || it == VideoEffectView.PlayState.PLAY_ERROR_UNKNOWN) {
                if (lowResolution) {
                    playMatchLocalEffect()
                } else {
                    playMatchVideoEffect(true)
                }
            }
        }
    }

    /**
     * Without video, the cloud itself spins at 32 (idle speed is 0.2) and the request follows
     * after the same random delay of 2.2 to 6.2 s.
     */
    fun playMatchLocalEffect() {
        binding.tagCloudView.setScrollSpeed(32.0f)
        binding.tagCloudView.postDelayed({
            if (activity != null && !requireActivity().isDestroyed()) {
                getMatchDataFromServer(true)
            }
        }, 2.2f.times(1000).plus(Random.nextLong(5).times(1000)).toLong())
    }

    /**
     * A reply with uid means success, and a reply without it or any request error means failure.
     * localEffect is passed on so matchSuccess knows which view to blow away.
     */
    fun getMatchDataFromServer(localEffect: Boolean) {
        if (activity == null || requireActivity().isDestroyed()) {
            return
        }
        post(this, "room/join-dating-rand")
            .start {
                if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                    val jsonObject = JSONObject(it.responseData)
                    if (jsonObject.has("uid")) {
                        val uid = jsonObject.optInt("uid")
                        val avatar = jsonObject.optString("avatar", "")
                        val name = jsonObject.optString("nickname", "")
                        matchSuccess(uid, avatar, name, localEffect)
                    } else {
                        matchFailed()
                    }
                } else {
                    matchFailed()
                }
            }
    }

    /**
     * Timeline: at 0 ms the success layout pops in over 400 ms while the cloud or ball blows out;
     * at 400 ms the hint changes and the audio and ball stop; at 1200 ms call receives the uid.
     */
    private fun matchSuccess(uid: Int, avatar: String, nickname: String, ignoreVideoEffect: Boolean) {
        OtherUtils.displayImage(context, Login.getAvatar(), binding.myAvatar, ImageSize(300, 300))
        OtherUtils.displayImage(context, avatar, binding.taAvatar, ImageSize(300, 300))
        binding.matchSuccessLayout.alpha = 0f
        binding.matchSuccessLayout.scaleX = 0f
        binding.matchSuccessLayout.scaleY = 0f
        binding.matchSuccessLayout.visibility = View.VISIBLE
        binding.matchSuccessLayout.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(400).setInterpolator(DecelerateInterpolator()).start()
        if (ignoreVideoEffect) {
            binding.tagCloudView.animate()
                .alpha(0f).scaleX(3.2f).scaleY(3.2f).setStartDelay(100).setDuration(200).setInterpolator(AccelerateInterpolator()).start()
        } else {
            binding.matchBallView.animate()
                .alpha(0f).scaleX(3.2f).scaleY(3.2f).setStartDelay(100).setDuration(200).setInterpolator(AccelerateInterpolator()).start()
        }
        binding.matchSuccessLayout.postDelayed({
            if (activity == null || requireActivity().isDestroyed) {
                return@postDelayed
            }
            binding.hintView.text = resToString(R.string.he_is_on_the_way)
            mediaPlayer.stop()
            binding.matchBallView.stop()
            binding.matchSuccessLayout.postDelayed({
                if (activity != null && !requireActivity().isDestroyed()) {
                    call(uid.toString())
                }
            }, 800)
        }, 400)
    }

    private fun matchFailed() {
        revertEffectAndStatus()
    }

    /**
     * Restores the idle screen. Clearing the prepared listener before stopping keeps a prepare
     * still in flight from starting audio later. The ticker resumes after 2 s.
     */
    private fun revertEffectAndStatus() {
        binding.matchButton.isEnabled = true
        binding.matchButton.visibility = View.VISIBLE
        binding.matchingFlag.visibility = View.GONE
        binding.matchSuccessLayout.visibility = View.GONE
        binding.tvCamera.visibility = View.VISIBLE
        binding.cameraCheck.visibility = View.VISIBLE

        updateSoulNumText()
        binding.tagCloudView.setScrollSpeed(0.2f)
        mediaPlayer.setOnPreparedListener(null)
        mediaPlayer.stop()
        binding.matchBallView.stop()
        binding.tagCloudView.visibility = View.VISIBLE
        binding.matchBallView.animate().alpha(0f).scaleX(0f).scaleY(0f)
            .setDuration(800).setInterpolator(AccelerateInterpolator()).start()
        binding.tagCloudView.animate().alpha(1f).scaleX(1f).setStartDelay(200).scaleY(1f)
            .setDuration(400).setInterpolator(DecelerateInterpolator()).start()
        // Ball views are hidden only after their 800 ms shrink has finished.
        binding.tagCloudView.postDelayed({
            if (activity != null && !requireActivity().isDestroyed()) {
                binding.matchBallView.visibility = View.GONE
                binding.clMatchBallView.visibility = View.GONE
            }
        }, 800)
        handle.removeMessages(MESSAGE_GET_DATA)
        handle.sendEmptyMessageDelayed(MESSAGE_GET_DATA, 2 * 1000)
    }

    /**
     * onAnimationEnd sets INVISIBLE, which isVisible reads as not visible, so handleList can reuse
     * the row on a later tick.
     */
    private fun startRight2Left(v: View) {
        v.visibility = View.VISIBLE
        AnimationUtils.loadAnimation(context, R.anim.anim_speed_dating_success).also {
            it.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    //动画结束后隐藏，这一行可以显示下一条
                    v.visibility = View.INVISIBLE
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            v.startAnimation(it)
        }
    }

    private fun call(uid: String) {
    }

    companion object {
        /**
         * The only message value; every removeMessages and sendEmptyMessageDelayed in this class
         * uses it.
         */
        private const val MESSAGE_GET_DATA = 200
    }
}
