/*
 * Shows a video message as a cover thumbnail in the sender's or the receiver's bubble, and opens a
 * full-screen player when the cover is tapped. Binding compares the message uid with the logged-in
 * uid to pick a side. The side setup strips the bubble styling, inflates the video layout into it
 * and loads the cover; the outgoing side also updates the send-error marker. A tap hands filename,
 * cover and size to the player, with a shared-element transition from the thumbnail, which setView
 * must have found first.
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
import androidx.core.app.ActivityOptionsCompat
import com.pelvonor.chat.R
import com.pelvonor.chat.common.imageView.MsgThumbImageView
import com.pelvonor.chat.refactor.util.ImageUtil
import com.pelvonor.chat.databinding.MessageItemBinding
import com.pelvonor.chat.im.Login
import com.pelvonor.chat.modules.me.VideoPlayerActivity
import com.pelvonor.chat.refactor.model.Message
import com.pelvonor.chat.refactor.model.MessageState
import com.pelvonor.chat.refactor.model.Video
import com.pelvonor.chat.utils.OtherUtils
import java.io.File

/**
 * Uses the shared message item layout, which holds both a left and a right panel; the long-click
 * callback goes to the base holder unchanged.
 */
class VideoViewHolder(
        parent: ViewGroup,
        messageLongClickCallBack: (rootView: View, message: Message, position: Int) -> Unit
) : BaseMessageViewHolder(
        parent,
        MessageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        messageLongClickCallBack
) {
    /**
     * Thumbnail inside the most recently inflated video layout; it stays null until setView runs,
     * and click returns early while it is null.
     */
    private var thumbnail: MsgThumbImageView? = null

    /**
     * Messages whose uid equals the logged-in uid go to the right panel, all others to the left.
     */
    override fun onBind(messageList: List<Message>, message: Message, position: Int, avatar: String, leftVipLevel: String, rightVipLevel: String) {
        super.onBind(messageList, message, position, avatar, leftVipLevel, rightVipLevel)
        if (message?.uid == Login.getUid()) {
            setRight()
        } else {
            setLeft()
        }
    }

    /**
     * Same side choice as onBind, but only the payload variants of the side setup run.
     */
    override fun onBindPayloads(message: Message, avatar: String, leftVipLevel: String, rightVipLevel: String) {
        super.onBindPayloads(message, avatar, leftVipLevel, rightVipLevel)
        if (message?.uid == Login.getUid()) {
            setRightPayloads()
        } else {
            setLeftPayloads()
        }
    }

    override fun setLeft() {
        super.setLeft()
        binding.rightPanel.visibility = View.GONE
        binding.leftPanel.visibility = View.VISIBLE
        // Background and padding are cleared so the thumbnail fills the bubble instead of sitting
        // inside a text-style frame.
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
        // The right side always shows the logged-in user's avatar, passed through
        // OtherUtils.getFileUrl.
        binding.rightAvatar.setImageURI(OtherUtils.getFileUrl(Login.getAvatar()))
        binding.rightMessage.setBackgroundResource(0)
        binding.rightMessage.setPadding(0, 0, 0, 0)
        setView(binding.rightMessage)
        binding.rightPayStatus.visibility = View.GONE
        refreshStatus()
    }

    private fun setView(root: ViewGroup) {
        // With a non-null root, View.inflate attaches the layout to root and returns root, so the
        // lookup below searches the whole bubble.
        val view = View.inflate(root.context, R.layout.nim_message_item_remote_video, root)
        thumbnail = view.findViewById(R.id.message_item_thumb_thumbnail)
        val data = message?.data
        if (data == null) {
            loadThumbnailImage(null)
            return
        }

        val coverUrl = data.cover
        // The cast throws if the thumbnail's params are null or not FrameLayout params;
        // setImageViewSize sizes them from the message data.
        val params: FrameLayout.LayoutParams = thumbnail?.layoutParams as FrameLayout.LayoutParams
        setImageViewSize(data, params)
        // The tap listener is installed only when a cover exists; without a cover the placeholder
        // image is shown.
        if (!TextUtils.isEmpty(coverUrl)) {
            loadThumbnailImage(coverUrl)
            root.setOnClickListener {
                click(parent.context)
            }
        } else {
            loadThumbnailImage(null)
        }
    }

    private fun refreshStatus() {
        if (message?.data != null) {
            val status: MessageState? = message?.state
            val filename = message?.data?.filename
            val isFilenameEmpty = TextUtils.isEmpty(filename)
            // The marker is only updated while the message has no filename; when a filename is
            // present, its visibility is left unchanged.
            if (isFilenameEmpty) {
                if (status == MessageState.FAILURE) {
                    // send failed
                    binding.sendError.visibility = View.VISIBLE
                } else {
                    // sending or success
                    binding.sendError.visibility = View.GONE
                }
            }
        }
    }

    private fun click(context: Context) {
        val filepath: String? = if (message.data == null) null else message.data?.filename
        val coverPath: String? = if (message.data == null) null else message.data?.cover
        val w: Int? = if (message.data == null) null else message.data?.width
        val h: Int? = if (message.data == null) null else message.data?.height
        // Playback needs both a video filename and a cover; width and height may be null and are
        // passed on as they are.
        if (filepath == null || coverPath == null) {
            return
        }
        if (thumbnail == null) {
            return
        }
        // Assumes the parent's context is an Activity; the cast throws otherwise.
        playVideo(context as Activity, thumbnail as ImageView, coverPath, filepath, w, h)
    }

    private fun playVideo(activity: Activity, coverView: ImageView, cover_filename: String?, filename: String?, width: Int?, height: Int?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Transition names need API 21; makeSceneTransitionAnimation below uses the same
            // "cover" name, so the thumbnail becomes the shared element.
            coverView.transitionName = "cover"
        }
        val video = Video()
        video.cover_filename = cover_filename
        video.filename = filename
        val option: ActivityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, coverView, "cover")
        val bundle = option.toBundle()
        activity.startActivity(
                Intent(activity, VideoPlayerActivity::class.java)
                        .putExtra("video", video)
                        .putExtra("width", width)
                        .putExtra("height", height)
                        .putExtra("showLikeLayout", false)
                , bundle
        )
    }

    private fun loadThumbnailImage(path: String?) {
        if (path == null) {
            thumbnail?.loadAsResource(R.drawable.nim_image_default, R.drawable.nim_message_item_round_bg)
            return
        }
        val url = OtherUtils.getFileUrl(path)
        // When the resolved URL names an existing local file, its pixel bounds are decoded before
        // loading; otherwise this step is skipped.
        if (File(url).exists()) {
            setImageSize(url)
        }
        if (url != null) {
            // Loads with imageMaxEdge as both the maximum width and height, passing along the
            // message's chat_text_id.
            thumbnail?.loadAsPath(url, message?.chat_text_id, imageMaxEdge, imageMaxEdge, R.drawable.nim_message_item_round_bg, null)
        } else {
            thumbnail?.loadAsResource(R.drawable.nim_image_default, R.drawable.nim_message_item_round_bg)
        }
    }

    private fun setImageSize(thumbPath: String?) {
        // A null path, or a null result from decodeBound, ends the method here.
        val bound: IntArray? = if (thumbPath != null) ImageUtil.decodeBound(File(thumbPath)) else null

        if (bound == null) {
            return
        }

        setSizeWithBounds(bound)
    }

    private fun setSizeWithBounds(bounds: IntArray?) {
        if (bounds != null) {
            // bounds[0] is used as the width and bounds[1] as the height, limited by imageMaxEdge
            // and imageMinEdge.
            ImageUtil.getThumbnailDisplaySize(bounds!![0].toFloat(), bounds!![1].toFloat(), imageMaxEdge.toFloat(), imageMinEdge.toFloat())
        }
    }


}
