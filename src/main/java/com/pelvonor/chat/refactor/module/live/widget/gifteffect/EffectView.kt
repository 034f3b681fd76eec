/*
 * Plays gift video effects one at a time inside a layout, picking a 1080p or 540p asset for each
 * gift. Gifts come in through addEffect, either called directly or from "gift" messages that
 * MsgCenter delivers while the view is attached. playNextEffect takes the head of the queue and
 * downloads the file into the gift effects directory if it is not there yet. It then hands the
 * file to showGiftEffect, whose playback callbacks call playNextEffect again, so each effect
 * chains to the next. When the queue is empty the view hides and playEnd runs.
 */
package com.pelvonor.chat.refactor.module.live.widget.gifteffect

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.pelvonor.chat.refactor.constants.FileDirs
import com.pelvonor.chat.refactor.databinding.LayoutEffectViewBinding
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.model.GiftExtra
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.net.Apis
import com.pelvonor.chat.refactor.net.msgservice.MsgCenter
import com.pelvonor.chat.refactor.util.AsyncTaskUtil
import com.pelvonor.chat.refactor.util.DownloadManager
import com.pelvonor.chat.refactor.util.JSONUtil
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.widget.VideoEffectView
import java.io.File
import org.json.JSONObject

class EffectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = LayoutEffectViewBinding.inflate(LayoutInflater.from(context), this)

    private val effectFileDir = FileDirs.getGiftEffectsDir().absolutePath
    /**
     * Set when playNextEffect takes an item and cleared only when it finds the queue empty;
     * addEffect starts the chain only while this is false.
     */
    private var playingEffect = false
    /**
     * Read before each download starts; cancelAll increments it, so a download that succeeds after
     * a cancel is skipped instead of shown.
     */
    private var cancelGeneration = 0
    /**
     * First-in, first-out queue of (1080p url, 540p url) pairs; an empty string means that
     * resolution has no asset.
     */
    private val effectQueue = ArrayList<Pair<String, String>>()

    var playEnd: (() -> Unit)? = null
    /**
     * Only ever changes from true to false here, and disablePlayHDEffect also saves false to the
     * preference, so the choice outlasts this view.
     */
    private var canPlayHDEffect = true
    private var mute = true

    private companion object {
        /**
         * Each effect starts with this count, and showGiftEffect lowers it by one after each
         * finished play.
         */
        @Deprecated("播放1次")
        const val loopCount = 1
    }

    init {
        canPlayHDEffect = PreferenceManager.getInstance().canPlayHdEffect
        if (canPlayHDEffect) {
            //低分辨率的屏
            if (resources.displayMetrics.widthPixels < 1080) {
                disablePlayHDEffect()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        OtherUtil.replaceViewContext(this, AVChatManager.currentActivityInstance)
        MsgCenter.registerMsgReceiver(msgReceiver, "gift")
        val activity = OtherUtil.findContextTargetActivity(context)
        // LiveData.observe needs a LifecycleOwner, so status changes are watched only when the
        // host is an AppCompatActivity.
        if (activity is AppCompatActivity) {
            AVChatManager.avChatStatusLiveData.observe(activity, observer)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        MsgCenter.unRegisterMsgReceiver(msgReceiver)
        // Clears pending effects and bumps the generation, so downloads still in flight do not
        // play on a detached view.
        cancelAll()
        AVChatManager.avChatStatusLiveData.removeObserver(observer)
    }

    fun addEffect(effect1080p: String, effect540p: String) {
        effectQueue.add(Pair(effect1080p, effect540p))
        if (!playingEffect) {
            playNextEffect()
        }
    }

    fun mute(mute: Boolean) {
        this.mute = mute
        binding.videoEffectView.setMute(mute)
    }

    fun cancelAll() {
        cancelGeneration++
        effectQueue.clear()
        binding.videoEffectView.stop()
    }

    private fun playNextEffect() {
        if (effectQueue.isNotEmpty()) {
            visibility = VISIBLE
            playingEffect = true
            val pair = effectQueue.removeAt(0)
            // Example: the pair ("", "b.mp4") with HD on gives "" here, then falls back to
            // "b.mp4"; with HD off, ("a.mp4", "") gives "" and the pair is skipped.
            var url = if (canPlayHDEffect) pair.first else pair.second
            //如果1080p的没有url，则拿540p的
            if (url.isEmpty() && canPlayHDEffect) {
                url = pair.second
            }
            if (url.isEmpty()) {
                // A pair with no usable url is dropped, and the next one is tried at once.
                playNextEffect()
                return
            }
            // The cached file is looked up by the name getFileName derives from the url, in the
            // same directory the download writes to.
            val effectFile = File(effectFileDir, OtherUtil.getFileName(url))
            if (effectFile.exists()) {
                showGiftEffect(pair, effectFile, loopCount)
            } else {
                val generation = cancelGeneration
                DownloadManager.download(Apis.getAssetsFullUrl(url), effectFileDir) { status, _, _, _ ->
                    when (status) {
                        DownloadManager.DownloadStatus.SUCCESS -> {
                            post {
                                // The generation check runs inside post, on the view's message
                                // queue, after the download callback has returned.
                                if (generation == cancelGeneration) {
                                    showGiftEffect(pair, effectFile, loopCount)
                                } else {
                                    playNextEffect()
                                }
                            }
                        }
                        // A failed or cancelled download drops this gift without retrying it.
                        DownloadManager.DownloadStatus.FAILED, DownloadManager.DownloadStatus.CANCELLED -> {
                            post {
                                playNextEffect()
                            }
                        }
                        else -> {}//other no handle
                    }
                }
            }
        } else {
            playingEffect = false
            visibility = GONE
            // Posted, so playEnd runs only after the current call has returned.
            post {
                playEnd?.invoke()
            }
        }
    }

    private fun showGiftEffect(p: Pair<String, String>, effectFile: File, loopCount: Int) {
        // A count that has reached zero ends this effect and moves on to the next queued one.
        if (loopCount <= 0) {
            playNextEffect()
            return
        }
        binding.videoEffectView.playVideoEffect(effectFile.absolutePath, false) {
            when (it) {
                VideoEffectView.PlayState.PLAYING -> {
                    binding.videoEffectView.alpha = 1f
                }
                // Completion, an unknown error and a stop all count as one finished play; setting
                // alpha to 0 hides the last frame.
                VideoEffectView.PlayState.PLAY_COMPLETION, VideoEffectView.PlayState.PLAY_ERROR_UNKNOWN, VideoEffectView.PlayState.STOP_PLAY -> {
                    binding.videoEffectView.alpha = 0f
                    showGiftEffect(p, effectFile, loopCount - 1)
                }
                VideoEffectView.PlayState.PLAY_ERROR_OVER_SIZED -> {
                    val wasHD = canPlayHDEffect
                    disablePlayHDEffect()
                    // If HD was on, put the same gift back at the head so it replays next, ahead of
                    // others, now through the 540p url since HD was just disabled.
                    if (wasHD) effectQueue.add(0, p)
                    // A count of 0 makes showGiftEffect go straight to playNextEffect, which picks
                    // up the re-queued pair, if any.
                    showGiftEffect(p, effectFile, 0)
                }
                else -> {}
            }
        }
    }

    private fun disablePlayHDEffect() {
        canPlayHDEffect = false
        PreferenceManager.getInstance().canPlayHdEffect = false
    }

    private val msgReceiver = { _: String, _: String, msg: JSONObject ->
        handleCustomMsg(msg)
        false
    }

    private fun handleCustomMsg(msg: JSONObject) {
        val type = msg.optString("type")
        if ("gift" != type) {
            return
        }
        val extra = msg.optJSONObject("extra") ?: return
        val giftExtra = JSONUtil.fromJSON(extra, GiftExtra::class.java)
        val gift = giftExtra.gift
        // Only gifts whose combo is 0 queue an effect.
        if (gift.combo==0){
            val effect1080p = gift.videoEffect1080p
            val effect540p = gift.videoEffect540p
            AsyncTaskUtil.executeMainIntensiveTask {
                addEffect(effect1080p, effect540p)
            }
        }
    }

    private val observer = Observer<AVChatManager.Status> { status ->
        if (status != AVChatManager.Status.IDLE) {
            cancelAll()
        }
    }
}
