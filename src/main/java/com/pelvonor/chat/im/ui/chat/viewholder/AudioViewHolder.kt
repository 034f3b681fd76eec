/*
 * Renders a voice message as a chat bubble and plays it when tapped. onBind or onBindPayloads
 * picks a side. setLeft or setRight style the bubble and widen it with the clip's duration, and
 * setView builds the row of icon and duration text and attaches the tap handler. A tap runs
 * playVoice, which looks for the audio at the message's local path, then in the cache directory
 * under a name from generateFileName, and otherwise downloads it there. playLocalVoice then plays
 * the file and runs the icon animation until MediaUtil reports the end of playback.
 */
package com.pelvonor.chat.im.ui.chat.viewholder

import android.graphics.drawable.AnimationDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.pelvonor.chat.MyApplication
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.MessageItemBinding
import com.pelvonor.chat.im.Login
import com.pelvonor.chat.im.vo.Direct
import com.pelvonor.chat.modules.customerService.EvaluateCustomerServiceActivity
import com.pelvonor.chat.refactor.constants.FileDirs
import com.pelvonor.chat.refactor.model.Message
import com.pelvonor.chat.refactor.util.DownloadManager
import com.pelvonor.chat.refactor.util.MediaUtil
import com.pelvonor.chat.utils.OtherUtils
import java.io.File

class AudioViewHolder(parent: ViewGroup, messageLongClickCallBack: (View, Message, Int) -> Unit) :
    BaseMessageViewHolder(
        parent,
        MessageItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        ),
        messageLongClickCallBack
    ) {
    /**
     * Extra dp of bubble padding per unit of duration, so longer clips draw wider bubbles.
     */
    private val audioLength = 2

    override fun onBind(
        messageList: List<Message>,
        message: Message,
        position: Int,
        avatar: String,
        leftVipLevel: String,
        rightVipLevel: String,
    ) {
        super.onBind(messageList, message, position, avatar, leftVipLevel, rightVipLevel)
        // A full bind picks the side from the message's direct flag, while a payload update below
        // picks it by comparing the sender uid with the logged-in uid.
        if (Direct.RIGHT.value == message.data?.direct) {
            setRight()
        } else {
            setLeft()
        }
    }

    override fun onBindPayloads(
        message: Message,
        avatar: String,
        leftVipLevel: String,
        rightVipLevel: String,
    ) {
        super.onBindPayloads(message, avatar, leftVipLevel, rightVipLevel)
        if (message.uid == Login.getUid()) {
            setRightPayloads()
        } else {
            setLeftPayloads()
        }
    }

    override fun setLeft() {
        super.setLeft()
        binding?.rightPanel?.visibility = View.GONE
        binding?.leftPanel?.visibility = View.VISIBLE
        binding?.leftMessage?.setBackgroundResource(R.drawable.bg_chat_bubbles_other)
        // The right padding is 10 dp plus duration times audioLength, so a duration of 5 gives 20
        // dp and a null duration gives the base 10 dp.
        binding?.leftMessage?.setPadding(
            OtherUtils.dpToPx(15),
            OtherUtils.dpToPx(10),
            OtherUtils.dpToPx(10 + (message.data?.duration?.toInt() ?: 0) * audioLength),
            OtherUtils.dpToPx(10)
        )
        binding?.leftMessage?.let { setView(it) }

        // The evaluate link shows only when the staff nickname is non-empty; with a null nickname
        // its visibility stays as the layout or an earlier bind left it.
        message.staff_nickname?.let {
            binding?.evaluate?.visibility = if (it.isEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
        // Opens the rating screen with the message's avatar, staff nickname, content and chat id;
        // it needs the parent view to be non-null.
        binding?.evaluate?.setOnClickListener {
            EvaluateCustomerServiceActivity.start(
                parent?.context!!,
                message.to_avatar,
                message.staff_nickname,
                message.data?.content,
                message.chat_text_id
            )
        }
    }

    override fun setRight() {
        super.setRight()
        binding?.leftPanel?.visibility = View.GONE
        binding?.rightPanel?.visibility = View.VISIBLE
        binding?.rightAvatar?.setImageURI(OtherUtils.getFileUrl(Login.getAvatar()))
        binding?.rightMessage?.setBackgroundResource(R.drawable.bg_chat_bubbles_my)
        // Mirrors the left bubble, but the duration widens the left padding instead: a duration of
        // 3 gives 16 dp, and a null or empty duration keeps the base 10 dp.
        binding?.rightMessage?.setPadding(
            OtherUtils.dpToPx(10 + if (message.data?.duration.isNullOrEmpty()) {
                0
            } else {
                (message.data?.duration?:0.toString()).toInt() * audioLength
            }),
            OtherUtils.dpToPx(10),
            OtherUtils.dpToPx(15),
            OtherUtils.dpToPx(10)
        )
        binding?.rightMessage?.let { setView(it) }
    }

    private fun setView(view: ViewGroup) {
        // Builds a horizontal row of voice icon and duration text and appends it to the bubble
        // view passed in.
        val linearLayout = LinearLayout(MyApplication.applicationContext)
        linearLayout.orientation = LinearLayout.HORIZONTAL
        linearLayout.gravity = Gravity.CENTER
        val imageView = ImageView(MyApplication.applicationContext)
        imageView.setImageResource(if (message.uid == Login.getUid()) R.drawable.right_voice else R.drawable.left_voice)
        if (message.uid != Login.getUid()) {
            imageView.setColorFilter(
                ResourcesCompat.getColor(
                    parent?.resources!!,
                    R.color.black80, null
                )
            )
        }
        // The voice drawables must be AnimationDrawable for this cast, and the same instance is
        // later started and stopped during playback.
        val animationDrawable = imageView.drawable as AnimationDrawable
        val textView = TextView(MyApplication.applicationContext)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        textView.setTextColor(MyApplication.applicationContext.resources.getColor(if (message.uid == Login.getUid()) R.color.white else R.color.compatibility_xxd_text_color_33_white))
        // Shows the raw duration followed by a double-prime mark, e.g. 12″.
        textView.text = "${message.data?.duration}″"

        val displayMetrics = parent?.resources!!.displayMetrics

        //语音图标的高度
        val iconHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18f, displayMetrics).toInt()
        //语音图标的宽度
        val iconWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, displayMetrics).toInt()
        val textParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        val iconParams = LinearLayout.LayoutParams(
            iconWidth,
            iconHeight
        )
        //根据布局设置参数
        if (message.uid == Login.getUid()) {
            // Own messages put the duration first and the icon after it, with a 10-unit left
            // margin on the icon.
            linearLayout.addView(textView)
            iconParams.setMargins(10, 0, 0, 0)
            imageView.layoutParams = iconParams
            linearLayout.addView(imageView)
        } else {
            //左侧消息：图标在前，文字在后
            imageView.layoutParams = iconParams
            linearLayout.addView(imageView)
            textParams.setMargins(10, 0, 0, 0)
            textView.layoutParams = textParams
            linearLayout.addView(textView)
        }
        view.addView(linearLayout)
        // A tap needs url to be non-null. A null or empty path still falls through to the cache
        // and download.
        view.setOnClickListener {
            playVoice(
                animationDrawable,
                message.data?.path,
                message.data?.url!!
            )
        }
    }

    /**
     * Tries the sources in a fixed order and plays the first one found: an existing file at
     * voicePath, then a file of the generated name in the cache directory, then a download into
     * that directory.
     */
    private fun playVoice(animationDrawable: AnimationDrawable, voicePath: String?, url: String) {
        // 1. 优先使用本地路径
        if (!voicePath.isNullOrEmpty()) {
            val localFile = File(voicePath)
            if (localFile.exists()) {
                playLocalVoice(animationDrawable, localFile.absolutePath)
                return
            }
        }

        // 2. 使用缓存目录
        val cacheDir = FileDirs.getCacheDir()  // 获取专门的缓存目录
        val cacheFileName = generateFileName(url)
        val cacheFile = File(cacheDir, cacheFileName)

        if (cacheFile.exists()) {
            playLocalVoice(animationDrawable, cacheFile.absolutePath)
        } else {
            // 如果本地和缓存都不存在，下载到缓存目录
            DownloadManager.download(url, cacheDir) { status, _, _, file ->
                if (status == DownloadManager.DownloadStatus.SUCCESS) {
                    // Playback starts only on SUCCESS, and the downloaded file is taken as
                    // non-null in that case.
                    playLocalVoice(animationDrawable, file!!.absolutePath)
                } else if (status == DownloadManager.DownloadStatus.FAILED) {

                }
            }
        }
    }

    /**
     * Uses the last path segment, so a URL ending in "/clips/a1.amr" gives "a1.amr". A URL without
     * any slash falls back to its hashCode as decimal text, which can be negative.
     */
    private fun generateFileName(url: String): String {
        // 生成文件名：取URL最后一个"/"之后的部分，没有"/"时使用URL的哈希值
        val index = url.lastIndexOf("/")
        return if (index < 0) {
            url.hashCode().toString()
        } else {
            url.substring(index + 1)
        }
    }

    // 播放本地音频文件
    private fun playLocalVoice(animationDrawable: AnimationDrawable, filePath: String) {
        // Starts playback, then the icon animation, and marks the holder as playing. The listener
        // set on the shared MediaUtil instance clears the flag, stops the animation and rewinds it
        // to its first frame. Any exception here is printed and swallowed.
        try {
            MediaUtil.getInstance().play(filePath)
            animationDrawable.start()
            isPlayVoice = true

            MediaUtil.getInstance().setEventListener {
                isPlayVoice = false
                animationDrawable.stop()
                animationDrawable.selectDrawable(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
