/*
 * Shows live-room "room_road" messages one at a time as a banner. Each banner plays a downloaded
 * video effect and slides the message text in over it. handleCustomMsg turns a JSON message into a
 * RoomRoadEntity and hands it to setRoomRoadEntity. That method either queues the entity or starts
 * show, which unzips the "live_streamer" asset on an IO task and plays its mp4 on the main thread.
 * Playback callbacks reveal and animate the text, and once playback ends they take the next queued
 * entity. isShowing and the LinkedList are the shared queue state, which destroy clears before
 * stopping playback.
 */
package com.pelvonor.chat.refactor.widget

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Paint
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.base.withMainDispatcher
import com.pelvonor.chat.refactor.constants.FileDirs
import com.pelvonor.chat.refactor.databinding.RoomPaoDaoBinding
import com.pelvonor.chat.refactor.logger.LoggUtil
import com.pelvonor.chat.refactor.model.ReceiveData
import com.pelvonor.chat.refactor.model.liveentity.CenterImageSpan
import com.pelvonor.chat.refactor.model.liveentity.ChatEntityFactory
import com.pelvonor.chat.refactor.model.liveentity.RoomRoadEntity
import com.pelvonor.chat.refactor.module.live.LiveRoomManager
import com.pelvonor.chat.refactor.module.live.widget.BaseLiveView
import com.pelvonor.chat.refactor.util.AssetsPreLoader
import com.pelvonor.chat.refactor.util.AsyncTaskUtil
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.JSONUtil
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.ScreenUtil
import java.io.File
import java.util.LinkedList
import org.json.JSONObject

//直播间跑道消息视图
class RoomPaoDaoView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : BaseLiveView(context, attributeSet, defStyle) {

    /**
     * Inflated with this view as the parent, so the layout is attached directly.
     */
    private val binding = RoomPaoDaoBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Entities waiting while one is on screen. add appends at the tail and remove() takes the
     * head, so order is first in, first out.
     */
    private val roomRoadEntityList: LinkedList<RoomRoadEntity> = LinkedList()
    private val effectDir = FileDirs.liveStreamerPath
    /**
     * Set by show and cleared only when the queue is empty after a banner ends, in destroy, or
     * when the asset is missing. It decides between queuing and showing, and gates clicks.
     */
    private var isShowing = false
    private val IMAGE_TAG = "#img#"
    /**
     * Used only to measure text width in initContent. Its size is set to 14dp below.
     */
    private val paint = Paint()
    /**
     * Stays set after a banner ends, which is why doJump also checks isShowing.
     */
    private var roomRoadEntity: RoomRoadEntity? = null
    private val screenWidth:Int = ScreenUtil.screenWidth

    init {


        binding.effectView.layoutParams = binding.effectView.layoutParams.apply {
            width = screenWidth
            // Keeps a 360:150 ratio to screen width; for example, a 1080px screen gives a 450px
            // height.
            height = (screenWidth / 360f * 150f).toInt()
        }

        binding.content.layoutParams = (binding.content.layoutParams as ConstraintLayout.LayoutParams).apply {
           // The top margin is 100/360 of screen width, so 300px on a 1080px screen, which places
           // the text inside the effect area.
           setMargins(ScreenUtil.dp2pxByScale(57f),(screenWidth / 360f * 100f).toInt(),ScreenUtil.dp2pxByScale(57f),0)
        }

        paint.textSize = ScreenUtil.dp2px(14f)




        binding.root.onClick {
            // Clicks go to doJump with the hosting context cast to AppCompatActivity.
            doJump(context as AppCompatActivity)
        }
    }

    override fun listenerMessageType(): ArrayList<String> {
        return arrayListOf("room_road")
    }

    //监听自定义消息
    override fun handleCustomMsg(type: String, msgObject: JSONObject) {
        LoggUtil.logDebug("RoomPaoDaoView handleCustomMsg: $msgObject type: $type")


        // Uses the room id from the message's "to" field, or an empty string when it is absent.
        val roomId: String = JSONUtil.fromJSON(msgObject.toString(), ReceiveData::class.java).to?.room_id ?: ""
        (ChatEntityFactory.getChatEntity(type, roomId, msgObject.toString()) as? RoomRoadEntity)?.let { entity ->
            if (entity.type == "room_road" && entity is RoomRoadEntity) {
                setRoomRoadEntity(entity)
            }
        }
    }

    override fun onLiveStateChange(status: LiveRoomManager.Status) {

    }


    /**
     * While a banner is showing, new entities wait in the queue; otherwise one is shown at once.
     */
    fun setRoomRoadEntity(roomRoadEntity: RoomRoadEntity) {
        LoggUtil.logDebug("RoomPaoDaoView setRoomRoadEntity: " + isShowing)
        if (isShowing) {
            roomRoadEntityList.add(roomRoadEntity)
        } else {
            show(roomRoadEntity)
        }
    }

    /**
     * initContent fills the text while the content is still hidden by show().
     */
    fun show(chatEntity: RoomRoadEntity) {
        isShowing = true
        roomRoadEntity = chatEntity
        chatEntity.getSpannableString(context)
        show()
        initContent()
    }

    private fun show() {
        visibility = View.VISIBLE
        // The text stays hidden until the effect reports PLAYING.
        binding.content.visibility = View.GONE

        AssetsPreLoader.getAsset("live_streamer") {
            if (it != null) {
                // The asset is unzipped into effectDir on every show, off the main thread, before
                // playback starts on the main dispatcher.
                AsyncTaskUtil.executeIOIntensiveTask{
                    OtherUtil.unzipFile(File(it.localPath),effectDir.absolutePath)

                    withMainDispatcher {
                        if (binding.effectView == null) return@withMainDispatcher
                        playEffect(binding.effectView)
                    }

                }
            } else {
                // With no asset, the view hides and moves on to the next queued entity, or clears
                // isShowing if none is left.
                post {
                    visibility = View.GONE
                    if (roomRoadEntityList.isEmpty()) isShowing = false else show(roomRoadEntityList.remove())
                }
            }
        }

    }

    private fun playEffect(playView: VideoEffectView) {
        val path =  File(effectDir,"live_streamer.mp4").absolutePath
        // The effect stays invisible until PLAYING arrives.
        playView.alpha = 0f
        playView.visibility = View.VISIBLE
        playView.playVideoEffect(path, false) { state ->
            when (state) {
                VideoEffectView.PlayState.PLAYING -> {
                    playView.alpha = 1f
                    binding.content.visibility = View.VISIBLE
                    showContent()
                    // The text fades out 9500 ms after playback starts. Alpha is reset to 1 so the
                    // next banner starts fully opaque.
                    binding.content.postDelayed({
                        binding.content.animate().alpha(0f).withEndAction {
                            binding.content.alpha = 1f
                            binding.content.visibility = View.GONE
                        }.start()
                    },9500)
                }

                // Any end of playback hides everything and then dequeues the next entity, keeping
                // isShowing true while items remain.
                VideoEffectView.PlayState.PLAY_COMPLETION,
                VideoEffectView.PlayState.STOP_PLAY,
                VideoEffectView.PlayState.PLAY_ERROR_UNKNOWN -> {
                    visibility = View.GONE
                    binding.content.visibility = View.GONE
                    playView.visibility = View.GONE
                    if (roomRoadEntityList.isEmpty()) {
                        isShowing = false
                        visibility = View.GONE
                    } else {
                        show(roomRoadEntityList.remove())
                    }
                }
                VideoEffectView.PlayState.PLAY_ERROR_OVER_SIZED -> {
                    return@playVideoEffect  playView.stop()
                }
                else -> return@playVideoEffect
            }
        }
    }


    private fun initContent() {
        roomRoadEntity?.apply {
            // True unless room_road_type is exactly "draw_log", so null or empty types also get
            // the image tag.
            val tagImage = !(!this.room_road_type.isNullOrEmpty() && this.room_road_type == "draw_log")
            val spannableString = getSpannableString(context)
            if (tagImage) {
                spannableString.append(IMAGE_TAG)
            }
            // The width is measured with the "#img#" tag text included, before the tag becomes an
            // image.
            var messageWidth = paint.measureText(spannableString.toString())
            var length = paint.measureText(" ")
            // The text is padded with spaces to 1.8 times the width left after 57+87 scaled dp of
            // margins. For example, with 648px free and a 400px message using 4px spaces: txtWidth
            // is 1166.4 and y is int(766.4/4+1)=192. The loop then appends 193 spaces, because it
            // runs from 0 to y inclusive.
            val txtWidth = 1.8f * (ScreenUtil.screenWidth - ScreenUtil.dp2pxByScale(57f + 87f));
            if (txtWidth > messageWidth) {
                var y: kotlin.Int = (((txtWidth - messageWidth) / length + 1)).toInt()
                if (y >= 0) {
                    var i0 = 0
                    while (i0 <= y) {
                        spannableString.append(" ")
                        i0++
                    }
                }
            }

            // The text is shown first with the literal tag; the image span replaces the tag when
            // loading finishes.
            binding.tvContent.setText(spannableString, true)
            binding.tvContent.ellipsize = null
            if (tagImage) {
                try {
                    ImageLoader.loadImage(context, imgUrl) { response ->
                        if (response != null) {
                            // The tag was appended before the padding, so indexOf finds the tag's
                            // five characters.
                            val start = spannableString.indexOf(IMAGE_TAG)
                            val end = start + IMAGE_TAG.length
                            val span = CenterImageSpan(
                                context, resizeBitmap(
                                    response, ScreenUtil.dp2px(22), ScreenUtil.dp2px(22)
                                )!!, ImageSpan.ALIGN_BASELINE
                            )
                            spannableString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            binding.tvContent.setText(spannableString, true)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Scales to exactly w×h without keeping the aspect ratio; a null bitmap gives null.
     */
    fun resizeBitmap(bitmap: Bitmap?, w: Int, h: Int): Bitmap? {
        if (bitmap == null) return null
        val width = bitmap.width
        val height = bitmap.height
        val matrix = Matrix()
        val scaleX = w.toFloat() / width
        val scaleY = h.toFloat() / height
        matrix.postScale(scaleX, scaleY)
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
    }

    private fun showContent() {
        // The text starts one content-width to the right and slides to 0 over 5 s while slowing
        // down. It then switches to marquee so any overflow can scroll.
        binding.tvContent.translationX = (ScreenUtil.screenWidth - ScreenUtil.dp2pxByScale(57f)).toFloat()
        binding.tvContent.animate().translationX(0f).setDuration(5000).setInterpolator(DecelerateInterpolator(1.2f))
            .withEndAction { binding.tvContent.ellipsize = TextUtils.TruncateAt.MARQUEE }.start()
    }



    fun doJump(activity: Activity) {
        LoggUtil.logError("========doJump======被点击===============")
        roomRoadEntity?.let {
            // Clicks act only while a banner is active, even though the last entity is still held.
            if (isShowing) {
                it.doJump(activity)
            }
        }
    }

    /**
     * The queue is cleared before stopping, so any end callback that follows finds nothing more to
     * show.
     */
    fun destroy() {
        isShowing = false
        roomRoadEntityList.clear()
        binding.effectView.stop()
    }


}
