/*
 * Shows a chat message that carries a private video, and handles taps on it by playing the video,
 * opening a private player or asking the server first. onBind and onBindPayloads pick the
 * right-hand panel for the logged-in user's own messages and the left-hand panel for others.
 * setView inflates the thumbnail layout into that panel and fills the cover, duration and burn
 * badge. A tap goes through click to playVideo, startPlayPrivateVideoActivity or videoView, and
 * videoView may call consume before playVideo. The view fields set in setView are shared by all of
 * these, so setView must run before any tap handler.
 */
package com.pelvonor.chat.im.ui.chat.viewholder

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import com.alibaba.fastjson.JSON
import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.JsonObjectRequest
import com.pelvonor.chat.MyApplication
import com.pelvonor.chat.R
import com.pelvonor.chat.common.imageView.MsgThumbImageView
import com.pelvonor.chat.refactor.util.ImageUtil
import com.pelvonor.chat.customview.PromptPayView
import com.pelvonor.chat.databinding.MessageItemBinding
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.im.Login
import com.pelvonor.chat.im.repository.MessageRepository
import com.pelvonor.chat.model.Coin_log
import com.pelvonor.chat.modules.me.PrivateVideoPlayerActivity
import com.pelvonor.chat.modules.me.VideoPlayerActivity
import com.pelvonor.chat.refactor.model.Message
import com.pelvonor.chat.refactor.model.MessageState
import com.pelvonor.chat.refactor.model.Video
import com.pelvonor.chat.refactor.pub.H5
import com.pelvonor.chat.refactor.pub.PopLoading
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.utils.JSONUtil
import com.pelvonor.chat.utils.OtherUtils
import java.io.File
import java.io.Serializable
import org.json.JSONObject

/**
 * Inflates a fresh MessageItemBinding for each holder and passes the long-click callback to the
 * base holder unchanged.
 */
class PrivateVideoViewHolder(parent: ViewGroup, messageLongClickCallBack: (view: View, message: Message, positionValue: Int) -> Unit) :
    BaseMessageViewHolder(parent, MessageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), messageLongClickCallBack) {
    /**
     * These views stay null until setView inflates the video layout, and they are replaced on each
     * bind.
     */
    private var thumbnail:MsgThumbImageView? = null
    private var durationView: TextView? = null
    private var fenLayout: View? = null
    private var iv_fen: ImageView? = null
    private var tv_fen: TextView? = null

    /**
     * Base binding runs first, then the sender side is chosen by comparing message.uid with
     * Login.uid.
     */
    override fun onBind(messageList: List<Message>, message: Message, position: Int,
                        avatar: String, leftVipLevel: String, rightVipLevel: String
    ) {
        super.onBind(messageList, message, position, avatar, leftVipLevel, rightVipLevel)
        if (message.uid == Login.uid) {
            setRight()
        } else {
            setLeft()
        }
    }

    /**
     * Partial rebinds use the same own-or-other split as a full bind.
     */
    override fun onBindPayloads(message: Message, avatar: String, leftVipLevel: String, rightVipLevel: String
    ) {
        super.onBindPayloads(message, avatar, leftVipLevel, rightVipLevel)
        if (message.uid == Login.uid) {
            setRightPayloads()
        } else {
            setLeftPayloads()
        }
    }

    override fun setLeft() {
        super.setLeft()
        binding.rightPanel.visibility = View.GONE
        binding.leftPanel.visibility = View.VISIBLE
        // Clearing the bubble background and padding lets the thumbnail fill the message area
        // without the normal chat frame.
        binding.leftMessage.setBackgroundResource(0)
        binding.leftMessage.setPadding(0, 0, 0, 0)
        setView(binding.leftMessage)
        binding.leftPayIcon.visibility = View.GONE
        binding.leftPayStatus.visibility = View.GONE
    }

    override fun setRight() {
        super.setRight()
        binding.leftPanel.visibility = View.GONE
        binding.rightPanel.visibility = View.VISIBLE
        // The right avatar always comes from the logged-in user's stored avatar, not from the
        // message.
        binding.rightAvatar.setImageURI(OtherUtils.getFileUrl(Login.avatar))
        binding.rightMessage.setBackgroundResource(0)
        binding.rightMessage.setPadding(0, 0, 0, 0)
        setView(binding.rightMessage)
        binding.rightPayStatus.visibility = View.GONE
        // Send-failure state is only checked for outgoing messages.
        refreshStatus()
    }

    private fun setView(viewGroup: ViewGroup) {
        // With a non-null root, View.inflate attaches the layout to viewGroup and returns that
        // root, so the lookups below search the whole container.
        val inflate = View.inflate(viewGroup.context, R.layout.nim_message_item_remote_video,viewGroup)
        thumbnail = inflate.findViewById<MsgThumbImageView>(R.id.message_item_thumb_thumbnail)
        fenLayout = inflate.findViewById(R.id.fenLayout)
        durationView = inflate.findViewById<TextView>(R.id.duration)
        // Cleared first so a recycled holder doesn't keep the previous message's length when this
        // one has none.
        durationView?.setText("")
        iv_fen = inflate.findViewById(R.id.iv_fen)
        tv_fen = inflate.findViewById(R.id.tv_fen)

        updateIsSeen()

        // Stays empty when data is null, which leads to the default drawable and no click
        // listener.
        var path: String? = ""
        if (message.data != null) {
            // Requires the thumbnail's layout params to be FrameLayout.LayoutParams; any other
            // type or null throws here.
            setImageViewSize(message.data!!, (thumbnail?.layoutParams as FrameLayout.LayoutParams?)!!)
            // Own messages use cover_filename and received ones use cover; a null value for the
            // chosen field throws through the non-null assertion.
            path = (if (message.uid == Login.uid) message.data?.cover_filename else message.data?.cover)!!
            if (message.data?.length != null) {
                // Length is read as milliseconds: 65400 becomes 65 seconds by integer division,
                // while 0 or a negative value shows "00:00".
                val lengthMs = message.data?.length!!.toLong()
                val timeStr: String = if (lengthMs > 0) {
                    OtherUtils.getTimeStr2((lengthMs / 1000).toInt())
                } else {
                    "00:00"
                }
                durationView?.text = timeStr
            }
        }
        if (!TextUtils.isEmpty(path)) {
            loadThumbnailImage(path)
            // The listener goes on the whole container, and only when a cover path exists.
            viewGroup.setOnClickListener { click(parent.context) }
        } else {
            loadThumbnailImage(null)
        }
    }

    // Burn-after-reading badge, only shown on received messages
    private fun updateIsSeen() {
        // When the global switch is off, the badge is hidden for every message.
        if (MyApplication.seen_burn_switch) {
            if (message.uid == Login.uid) {
                fenLayout?.visibility = View.GONE
            }else{
                fenLayout?.visibility = View.VISIBLE
                // Only the exact string "1" counts as already burned; any other value, null
                // included, shows the unread badge.
                if (message.data?.is_seen == "1") {
                    iv_fen?.setImageResource(R.drawable.fen_xiaohui)
                    tv_fen?.text = TranslateResource.getStringResources(R.string.has_burn)
                }else{
                    iv_fen?.setImageResource(R.drawable.fen_huo)
                    tv_fen?.text = TranslateResource.getStringResources(R.string.read_and_destroy)
                }
            }
        } else {
            fenLayout?.visibility = View.GONE
        }
    }

    private fun refreshStatus() {
        // The error marker is only updated when data exists and filename is empty; otherwise its
        // visibility is left as it was.
        if (message.data != null && TextUtils.isEmpty(message.data?.filename)) {
            if (message.state == MessageState.FAILURE) {
                binding.sendError.visibility = View.VISIBLE
            } else {
                binding.sendError.visibility = View.GONE
            }
        }
    }

    /**
     * Own videos play at once, while received ones go to the private player when the burn switch
     * is on and to a server check when it is off.
     */
    private fun click(context: Context) {
        if (message.data != null) {
            if (message.uid == Login.uid) {
                playVideo(context)
            } else {
                if (MyApplication.seen_burn_switch) {
                    startPlayPrivateVideoActivity(context)
                } else {
                    videoView(context)
                }
            }
        } else {
            ToastUtils.showToast(TranslateResource.getStringResources(R.string.video_404))
        }
    }

    private fun playVideo(context: Context) {
        // The context must be an AppCompatActivity, or this cast throws.
        val activity = context as AppCompatActivity
        // Position 3 gives "cover3"; the same name goes on the thumbnail, into the transition
        // options and to the player so the shared element matches. View.transitionName exists only
        // from API 21.
        val transitionName = "cover$positionValue"
        if (Build.VERSION.SDK_INT >= 21) {
            thumbnail!!.transitionName = transitionName
        }
        // Only the two file names are copied into the Video handed to the player.
        val video = Video()
        video.cover_filename = message.data?.cover_filename
        video.filename = message.data?.filename
        val optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
            activity,
            thumbnail!!,
            transitionName
        )
        val bundle = optionsCompat.toBundle()
        val intent = Intent(activity, VideoPlayerActivity::class.java)
        intent.putExtra("video", video)
        intent.putExtra("transitionName", transitionName)
        // Width and height go in as Serializable extras and are null when data lacks them.
        intent.putExtra("width", message.data?.width as Serializable?)
        intent.putExtra("height", message.data?.height as Serializable?)
        intent.putExtra("showLikeLayout", false)
        activity.startActivity(intent, bundle)
    }

    private fun startPlayPrivateVideoActivity(context: Context) {
        val transitionName = "cover$positionValue"
        if (Build.VERSION.SDK_INT >= 21) {
            thumbnail!!.transitionName = transitionName
        }
        val intent = Intent(context, PrivateVideoPlayerActivity::class.java)
        // The private player gets ids instead of file names.
        intent.putExtra("id", message.data?.id)
        intent.putExtra("chat_text_id", message.chat_text_id)
        intent.putExtra("transitionName", transitionName)
        // A shared-element transition needs an Activity, so any other context starts the player
        // without animation.
        if (context is Activity) {
            context.startActivity(
                intent,
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    context,
                    thumbnail!!,
                    transitionName
                ).toBundle()
            )

        } else {
            context.startActivity(intent)
        }
    }

    private fun loadThumbnailImage(pathValue: String?) {
        // A null path and an unresolvable path both fall back to the default drawable.
        if (pathValue == null) {
            this.thumbnail?.loadAsResource(
                R.drawable.nim_image_default,
                R.drawable.nim_message_item_round_bg
            )
            return
        }
        val path = OtherUtils.getFileUrl(pathValue)
        if (path != null) {
            val file = File(path)
            // Local bounds are only read when the resolved path is an existing file; remote paths
            // go straight to the loader.
            if (file.exists()) {
                setImageSize(path)
            }
            this.thumbnail?.loadAsPath(
                path,
                message.chat_text_id,
                imageMaxEdge,
                imageMaxEdge,
                R.drawable.nim_message_item_round_bg,
                null
            )
        } else {
            this.thumbnail?.loadAsResource(
                R.drawable.nim_image_default,
                R.drawable.nim_message_item_round_bg
            )
        }
    }

    private fun setImageSize(thumbPath: String?) {
        // A null path gives null bounds, which setSizeWithBounds ignores.
        setSizeWithBounds(if (thumbPath != null) ImageUtil.decodeBound(File(thumbPath)) else null)
    }

    private fun setSizeWithBounds(bounds: IntArray?) {
        if (bounds != null) {
            ImageUtil.getThumbnailDisplaySize(bounds[0].toFloat(), bounds[1].toFloat(), imageMaxEdge.toFloat(), imageMinEdge.toFloat())
        }
    }


    private fun videoView(context: Context) {
        PopLoading.setText(TranslateResource.getStringResources(R.string.pop_loading)).show(context)

        // String concatenation turns a null id into the text "null" in the query.
        val url = ApiUtils.getApiVideoView("&from=old&expand=price&id=" + message.data?.id)
        val request = JsonObjectRequest(url, null, { response: JSONObject ->
            try {
                // The loader is hidden first, so it closes even if the parsing below throws.
                PopLoading.hide()
                // A true return means the response carried an error; in that branch only err_code
                // "404" shows the not-found toast.
                if (!MySingleton.showErrorCode(context, response)) {
                    if (response.has("video")) {
                        // The server's video record decides: is_seen "1" plays directly, and
                        // anything else falls through to the pay prompt.
                        val is_seen: Boolean = TextUtils.equals("1", JSONUtil.fromJSON(response.optString("video"), Video::class.java).is_seen)
                        if (is_seen) {
                            playVideo(context)
                        } else {
                            // The dialog title is shown as the prompt text; when there is no
                            // dialog object, nothing more happens after the loader closes.
                            val dialog = response.optJSONObject("dialog")
                            if (dialog != null) {
                                val price: String = dialog.optString("title")
                                val vip_text: String = dialog.optString("vip_text")
                                PromptPayView.Builder(context)
                                    .setTitle(TranslateResource.getStringResources(R.string.warm_tips))
                                    .setMessage(price)
                                    .setNoLongerCheckBoxStatus(false, false)
                                    .setVipMessage(vip_text)
                                    .setOnOpenVipListener {
                                        // The VIP action opens the store page instead of paying
                                        // for this video.
                                        H5.store("vip")
                                    }
                                    .setOnSelectedListener { action, noChecked ->
                                        if (action != 0) {
                                            consume(context)
                                        }
                                    }
                                    .build().show()
                            }
                        }
                    } else {
                        // A response without a video key gets the same pay prompt as an unseen
                        // video.
                        val dialog = response.optJSONObject("dialog")
                        if (dialog != null) {
                            val price: String = dialog.optString("title")
                            val vip_text: String = dialog.optString("vip_text")
                            PromptPayView.Builder(context)
                                .setTitle(TranslateResource.getStringResources(R.string.warm_tips))
                                .setMessage(price)
                                .setNoLongerCheckBoxStatus(false, false)
                                .setVipMessage(vip_text)
                                .setOnOpenVipListener {
                                    H5.store("vip")
                                }
                                .setOnSelectedListener { action, noChecked ->
                                    if (action != 0) {
                                        consume(context)
                                    }
                                }
                                .build().show()
                        }
                    }
                } else {
                    if ("404" == response.optString("err_code")) {
                        ToastUtils.showToast(TranslateResource.getStringResources(R.string.video_404))
                    }
                }
            } catch (e: Exception) {
                // Parse failures are printed and swallowed, so the user sees no message.
                e.printStackTrace()
            }
        }, { error -> PopLoading.hide() })
        // Volley adds timeout × multiplier after each failure, so the attempts wait 5 s, 10 s, 20
        // s and 40 s before giving up.
        request.setRetryPolicy(DefaultRetryPolicy(5000, 3, 1.0f))
        MySingleton.getInstance().addToRequestQueue(request)
    }

    private fun consume(context: Context) {
        PopLoading.setText(TranslateResource.getStringResources(R.string.pop_loading)).show(context)
        // The purchase call sends both the video id and the chat message id.
        val url = ApiUtils.getApiVideoMai("&from=old&id=" + message.data?.id + "&chat_text_id=" + message.chat_text_id)
        val request = JsonObjectRequest(url, null, { response: JSONObject ->
            try {
                PopLoading.hide()
                if (!MySingleton.showErrorCode(context, response)) {
                    // JSONObject's get throws when coin_log is missing; the catch then skips
                    // playback.
                    val coinLog = JSON.parseObject(
                        response["coin_log"].toString(),
                        Coin_log::class.java
                    )
                    // The raw coin_log string is stored on the in-memory message, and the parsed
                    // object is written to the repository.
                    message.data?.coin_log = response.optString("coin_log")
                    coinLog?.apply {
                        // The repository update runs only when parsing gave a non-null object.
                        MessageRepository.getInstance().updateMessageByIdPrivatePhoto(message.chat_text_id,"0",this)
                    }
                    // Playback uses this holder's current message and thumbnail, and needs the
                    // same AppCompatActivity context as a direct tap.
                    playVideo(context)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, { error -> PopLoading.hide() })
        // Uses the same 5 s doubling retry schedule as the view request.
        request.setRetryPolicy(DefaultRetryPolicy(5000, 3, 1.0f))
        MySingleton.getInstance().addToRequestQueue(request)
    }

}
