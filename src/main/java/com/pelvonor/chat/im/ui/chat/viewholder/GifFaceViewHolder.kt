/*
 * Renders a chat message whose content is one image file as a fixed 100 dp thumbnail: in the left
 * panel for other senders, in the right panel for the logged-in user. A full bind picks the side
 * by comparing the message's uid with Login.uid. setLeft or setRight then clears that side's
 * bubble background and padding and inflates the photo layout into its message container. setView
 * stores the thumbnail view in a field, and the click handler later reads that field to open a
 * single-image preview. Payload binds only call the side-specific payload setters and do not
 * rebuild the thumbnail.
 */
package com.pelvonor.chat.im.ui.chat.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelvonor.chat.R
import com.pelvonor.chat.common.imageView.MsgThumbImageView
import com.pelvonor.chat.refactor.util.ImageUtil
import com.pelvonor.chat.databinding.MessageItemBinding
import com.pelvonor.chat.im.Login
import com.pelvonor.chat.refactor.model.Message
import com.pelvonor.chat.refactor.model.MessageState
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.chat.utils.imagepreview.ImagePreviewUtils
import java.io.File

class GifFaceViewHolder(
    parent: ViewGroup,
    messageLongClickCallBack: (View, Message, Int) -> Unit
) : BaseMessageViewHolder(
    parent,
    MessageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
    messageLongClickCallBack
) {

    /**
     * Assigned in setView from the inflated photo layout. It stays null until a full bind has run,
     * and every load call reaches it through a safe call.
     */
    private var thumbnail: MsgThumbImageView? = null

    override fun onBind(
        messageList: List<Message>,
        message: Message,
        position: Int,
        avatar: String,
        leftVipLevel: String,
        rightVipLevel: String
    ) {
        super.onBind(messageList, message, position, avatar, leftVipLevel, rightVipLevel)
        if (message.uid == Login.uid) {
            setRight()
        } else {
            setLeft()
        }
    }

    override fun onBindPayloads(
        message: Message,
        avatar: String,
        leftVipLevel: String,
        rightVipLevel: String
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
        // Background resource 0 removes the bubble drawable, and zero padding lets the image fill
        // the container edge to edge.
        binding.leftMessage.setBackgroundResource(0)
        binding.leftMessage.setPadding(0, 0, 0, 0)
        setView(binding.leftMessage)
        binding.leftPayStatus.visibility = View.GONE
    }

    override fun setRight() {
        super.setRight()
        binding.leftPanel.visibility = View.GONE
        binding.rightPanel.visibility = View.VISIBLE
        // The right side always shows the logged-in user's own avatar, resolved through
        // getFileUrl.
        binding.rightAvatar.setImageURI(OtherUtils.getFileUrl(Login.avatar))
        binding.rightMessage.setBackgroundResource(0)
        binding.rightMessage.setPadding(0, 0, 0, 0)
        setView(binding.rightMessage)
        binding.rightPayStatus.visibility = View.GONE
        // Only the outgoing side refreshes the send-error marker.
        refreshStatus()
    }

    /**
     * View.inflate with a non-null root attaches the layout to root and returns root, so the
     * lookups below search the whole container.
     */
    private fun setView(root: ViewGroup) {
        val view =
            View.inflate(root.context, R.layout.nim_message_item_private_photo, root)
        thumbnail = view.findViewById(R.id.message_item_thumb_thumbnail)
        // The icon overlay from the shared photo layout is hidden for this message type.
        view.findViewById<View>(R.id.icon_image).visibility = View.GONE
        // The thumbnail is forced to a square 100 × 100 dp whatever the image's own dimensions
        // are.
        thumbnail?.layoutParams?.width = OtherUtils.dpToPx(100)
        thumbnail?.layoutParams?.height = OtherUtils.dpToPx(100)
        val filename = message.data?.filename
        // The click listener is attached only when a filename exists. With no filename, the
        // default placeholder drawable is shown instead.
        if (!TextUtils.isEmpty(filename)) {
            loadThumbnailImage(filename)
            root.setOnClickListener { click(parent.context) }
        } else {
            loadThumbnailImage(null)
        }
    }

    /**
     * The send-error marker is shown only when data exists, the filename is empty and the state is
     * FAILURE. When a filename is present, the marker's visibility is left as it was.
     */
    private fun refreshStatus() {
        if (message.data != null) {
            if (TextUtils.isEmpty(message.data?.filename)) {
                if (message.state == MessageState.FAILURE) {
                    binding.sendError.visibility = View.VISIBLE
                } else {
                    binding.sendError.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Opens a single-image preview anchored on the current thumbnail view, using the message's
     * filename as the image source.
     */
    private fun click(context: Context) {
        val imagePreview = ImagePreviewUtils.preview
        imagePreview.previewSingle(
            context,
            thumbnail,
            message.data?.filename
        )
    }

    /**
     * A null path shows the default image on the round background and returns early. Otherwise the
     * path is turned into a file location by getFileUrl and loaded with chat_text_id, using
     * imageMaxEdge as both the width and the height limit.
     */
    private fun loadThumbnailImage(path: String?) {
        if (path == null) {
            thumbnail?.loadAsResource(
                R.drawable.nim_image_default,
                R.drawable.nim_message_item_round_bg
            )
            return
        }
        val file = OtherUtils.getFileUrl(path)
        if (File(file).exists()) {
            setImageSize(file)
        }
        if (file != null) {
            thumbnail?.loadAsPath(
                file,
                message.chat_text_id,
                imageMaxEdge,
                imageMaxEdge,
                R.drawable.nim_message_item_round_bg,
                null
            )
        } else {
            thumbnail?.loadAsResource(
                R.drawable.nim_image_default,
                R.drawable.nim_message_item_round_bg
            )
        }
    }

    private fun setImageSize(thumbPath: String?) {
        var bounds: IntArray? = null
        if (thumbPath != null) {
            bounds = ImageUtil.decodeBound(File(thumbPath))
        }
        setSizeWithBounds(bounds)
    }

    private fun setSizeWithBounds(bounds: IntArray?) {
        if (bounds != null) {
            ImageUtil.getThumbnailDisplaySize(bounds[0].toFloat(), bounds[1].toFloat(), imageMaxEdge.toFloat(), imageMinEdge.toFloat())
        }
    }
}
