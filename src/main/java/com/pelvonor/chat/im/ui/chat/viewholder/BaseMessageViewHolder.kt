/*
 * Binds one chat row of a RecyclerView. onBind stores the list, message, position, avatar and VIP
 * levels in fields, clears the reused row layout, and sets the timestamp and click handlers.
 * setLeft or setRight then lays out the peer's side or the user's own side. Those setters read the
 * stored fields, so onBind (or onBindPayloads for a partial refresh) must run first, or the
 * lateinit and notNull fields throw. Payment badges come from message.data, and the JSON helpers
 * return null or false on empty or malformed input instead of throwing.
 */
package com.pelvonor.chat.im.ui.chat.viewholder

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.config.preference.ImageRes
import com.pelvonor.chat.databinding.MessageItemBinding
import com.pelvonor.chat.im.Login
import com.pelvonor.chat.im.ui.chat.ChatActivity
import com.pelvonor.chat.im.vo.ChatInfo
import com.pelvonor.chat.im.vo.DataType
import com.pelvonor.chat.image.ImageSize
import com.pelvonor.chat.model.Coin_log
import com.pelvonor.chat.modules.homepage.HomepageActivity
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.model.Message
import com.pelvonor.chat.refactor.model.MessageData
import com.pelvonor.chat.refactor.model.MessageState
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.toIntFix
import com.pelvonor.chat.utils.JSONUtil
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.chat.utils.resToDrawable
import com.pelvonor.common.log.Log
import com.pelvonor.common.utils.clickWithTrigger
import com.tencent.qcloud.timchat.utils.TimeUtil

import kotlin.properties.Delegates

import org.json.JSONArray
import org.json.JSONObject

/**
 * The optional long-click callback receives the pressed bubble, the bound message and the position
 * stored at the last full bind.
 */
open class BaseMessageViewHolder(
    val parent: ViewGroup,
    val binding: MessageItemBinding,
    val messageLongClickCallBack: ((
        targetView: View, message: Message, position: Int
    ) -> Unit)?
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Only read by initAvatarState; while it is null, the status label keeps whatever visibility
     * it already had.
     */
    var chatInfo: ChatInfo? = null
    lateinit var messageList: List<Message>
    lateinit var message: Message
    lateinit var avatar: String
    /**
     * While true, long presses on a bubble are consumed without calling the callback; nothing in
     * this class sets it to true.
     */
    var isPlayVoice = false
    lateinit var leftVipLevel: String
    lateinit var rightVipLevel: String
    /**
     * Reading this before the first onBind throws IllegalStateException, because Delegates.notNull
     * has no initial value.
     */
    var positionValue by Delegates.notNull<Int>()

    open fun onBind(
        messageList: List<Message>,
        message: Message,
        position: Int,
        avatar: String,
        leftVipLevel: String = "0",
        rightVipLevel: String = "0"
    ) {
        this.messageList = messageList
        this.message = message
        this.avatar = avatar
        this.positionValue = position
        this.leftVipLevel = leftVipLevel
        this.rightVipLevel = rightVipLevel
        //初始化view
        binding.systemMessage.visibility = View.GONE
        // Rows are recycled, so child views from the previously bound message are removed before
        // the new message fills the containers.
        binding.customLayout.removeAllViews()
        binding.leftMessage.removeAllViews()
        binding.rightMessage.removeAllViews()
        binding.rightMessage.visibility = View.GONE
        ImageLoader.displayAnimatedWebp(parent.context, R.drawable.webp_loading_round, binding.sending)
        ImageLoader.displayAnimatedWebp(parent.context, R.drawable.webp_loading_round, binding.ivTranslating)
        binding.timestamp.text = TimeUtil.getChatTimeStrMill(message.created_at_ms)
        // The timestamp appears on the first row, or when more than 180000 ms (three minutes) have
        // passed since the previous message; e.g. 1,200,000 after 1,000,000 is a gap of 200,000,
        // so it shows. It compares with messageList[position - 1], so the list must be the one the
        // adapter indexes.
        if (position == 0 || message.created_at_ms - messageList[position - 1].created_at_ms > 180000L) {
            binding.timestamp.visibility = View.VISIBLE
        } else {
            binding.timestamp.visibility = View.GONE
        }
        // Retrying only works when the view's context is a ChatActivity; with any other context
        // the cast yields null and the click does nothing.
        binding.sendError.clickWithTrigger(1000L) {
            (it.context as? ChatActivity)?.repeatMessage(message)
        }
        binding.leftAvatar.setOnClickListener {
            // Acts only when uid parses to a number above 1000. String.toInt throws on a
            // non-numeric uid.
            if (message.uid.toInt() > 1000) {
                (it.context as? ChatActivity)?.avatarClick()
            }
        }
        binding.leftAvatar.setOnLongClickListener {
            if (message.uid.toInt() > 1000) {
                binding.leftAvatar.context
            }
            true
        }
        binding.rightAvatar.setOnClickListener {
            if (message.uid.isNotEmpty() && message.uid.toInt() > 1000) {
                // This opens the homepage of the logged-in user (Login.uid), not of message.uid,
                // and it passes the uid as an Int extra.
                val intent =
                    Intent(it.context, HomepageActivity::class.java).putExtra("uid", Integer.valueOf(Login.uid).toInt())
                it.context.startActivity(intent)
            }
        }
    }

    /**
     * For partial refreshes it updates only the message, avatar and VIP levels. messageList and
     * positionValue keep their values from the last full onBind, and the timestamp and listeners
     * are not rebuilt.
     */
    open fun onBindPayloads(
        message: Message,
        avatar: String,
        leftVipLevel: String = "0",
        rightVipLevel: String = "0"
    ) {
        this.message = message
        this.avatar = avatar
        this.leftVipLevel = leftVipLevel
        this.rightVipLevel = rightVipLevel
    }

    /**
     * setLeftAvatarShow runs last, so it overrides the VISIBLE set on leftAvatar here; the avatar
     * stays visible only when showAvatar is true.
     */
    open fun setLeft() {
        binding.leftAvatar.setImageURI(OtherUtils.getFileUrl(avatar))
        binding.leftAvatar.visibility = View.VISIBLE
        binding.leftMessage.visibility = View.VISIBLE
        binding.evaluate.visibility = View.GONE
        binding.flTranslate.visibility = View.VISIBLE
        leftPayStatus()
        setMessageOnLongClickListener(binding.leftMessage)
        setLeftAvatarShow()
    }

    /**
     * The avatar starts INVISIBLE rather than GONE, which keeps its space in the layout. When data
     * or showAvatar is null, the let block is skipped, so the avatar stays hidden while the VIP
     * icon and status keep their earlier visibility.
     */
    private fun setLeftAvatarShow() {
        binding.leftAvatar.visibility = View.INVISIBLE
        // 判断当前消息是否需要显示头像
        message.data?.showAvatar?.let {
            if (!it) {
                binding.leftAvatar.visibility = View.INVISIBLE
                binding.tvStatus.visibility = View.INVISIBLE
                binding.leftVipLevel.visibility = View.INVISIBLE
            } else {
                binding.leftAvatar.visibility = View.VISIBLE
                showLeftVipIcon(leftVipLevel)
                initAvatarState()
            }
        }
    }

    /**
     * When chatInfo is set, the status label is removed from the layout; otherwise this leaves it
     * alone.
     */
    private fun initAvatarState() {
        if (chatInfo != null) {
            binding.tvStatus.visibility = View.GONE
        }
    }

    /**
     * An empty string or "0" hides the badge; any other level is mapped to a drawable by
     * ImageRes.getVipLevel.
     */
    private fun showLeftVipIcon(vipLevel: String) {
        if (vipLevel.isNotEmpty() && vipLevel != "0") {
            binding.leftVipLevel.visibility = View.VISIBLE
            binding.leftVipLevel.setImageResource(ImageRes.getVipLevel(vipLevel))
        } else {
            binding.leftVipLevel.visibility = View.GONE
        }
    }

    private fun showRightVipIcon(vipLevel: String) {
        if (vipLevel.isNotEmpty() && vipLevel != "0") {
            binding.rightVipLevel.visibility = View.VISIBLE
            binding.rightVipLevel.setImageResource(ImageRes.getVipLevel(vipLevel))
        } else {
            binding.rightVipLevel.visibility = View.GONE
        }
    }

    /**
     * Unlike the left side, this shows the send state and pay status and hides the translate area.
     * The avatar image always comes from Login.avatar, not from the avatar field.
     */
    open fun setRight() {
        binding.rightAvatar.setImageURI(OtherUtils.getFileUrl(Login.avatar))
        binding.rightAvatar.visibility = View.VISIBLE
        binding.rightMessage.visibility = View.VISIBLE
        binding.flTranslate.visibility = View.GONE
        rightPayStatus()
        showStatus()
        setMessageOnLongClickListener(binding.rightMessage)
        setRightAvatarShow()
    }

    /**
     * This mirrors setLeftAvatarShow without the status label: it is hidden by default and shown
     * only when showAvatar is true.
     */
    fun setRightAvatarShow() {
        binding.rightAvatar.visibility = View.INVISIBLE
        message.data?.showAvatar?.let {
            if (!it) {
                binding.rightAvatar.visibility = View.INVISIBLE
                binding.rightVipLevel.visibility = View.INVISIBLE
            } else {
                binding.rightAvatar.visibility = View.VISIBLE
                showRightVipIcon(rightVipLevel)
            }
        }
    }

    /**
     * The listener returns true in every case, so the long press is consumed even when isPlayVoice
     * suppresses the callback.
     */
    fun setMessageOnLongClickListener(view: View) {
        view.setOnLongClickListener {
            if (!isPlayVoice) {
                messageLongClickCallBack?.invoke(it, message, positionValue)
            }
            true
        }
    }

    /**
     * Reloads the avatar image and reapplies avatar visibility. Pay status, listeners and the
     * translate area keep their state from the last full bind.
     */
    open fun setLeftPayloads() {
        binding.leftAvatar.setImageURI(OtherUtils.getFileUrl(avatar))
        setLeftAvatarShow()
    }

    /**
     * The right avatar image is not reloaded, because it comes from Login.avatar and does not
     * depend on the payload.
     */
    open fun setRightPayloads() {
        setRightAvatarShow()
    }

    fun getCoinLog(jsonString: String, key: String): Coin_log? {
        if (jsonString.isEmpty()) {
            return null
        }
        var coinLog: Coin_log? = null
        try {
            coinLog = JSONUtil.fromJSON(jsonString, Coin_log::class.java)
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
        return coinLog
    }

    /**
     * Reads only the first element of a JSON array. An empty string, an empty array, a first
     * element that is not a JSONObject, or any parse error gives null.
     */
    fun getCustom(jsonString: String): Custom? {
        if (jsonString.isEmpty()) {
            return null
        }
        var custom: Custom? = null
        try {
            val arr = JSONArray(jsonString)
            if (arr.length() > 0) {
                val obj = arr.get(0) as JSONObject
                custom = JSONUtil.fromJSON(obj, Custom::class.java)
            }
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
        return custom
    }

    /**
     * Returns true only when the object has an is_accost key whose string form is "1"; optString
     * turns a numeric 1 into "1" as well.
     */
    fun isAccost(jsonString: String): Boolean {
        if (jsonString.isEmpty()) {
            return false
        }
        try {
            val jsonObject = JSONObject(jsonString)
            if (jsonObject.has("is_accost")) {
                return jsonObject.optString("is_accost") == "1"
            }
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
        return false
    }

    fun leftPayStatus() {
        binding.leftPayIcon.visibility = View.GONE
        if (message.data?.data_type != DataType.GIFT.value) {
            message.data?.coin_log?.let {
                val coinLog = getCoinLog(it, message.uid)
                isAccost(it)
                if (coinLog != null && coinLog.coins == 0L) {
                    coinLog.sys_money.compareTo(0L)
                }
            }
        }
    }

    /**
     * Runs only for non-gift messages in NORMAL state. The money, coins and sys_money checks run
     * in that order, and each one that passes overwrites the text and icon of the one before; e.g.
     * with money "5" and coins "3", the badge shows "3" with the coin icon.
     */
    protected fun rightPayStatus() {
        binding.rightPayIcon.visibility = View.GONE
        binding.rightPayStatus.visibility = View.GONE
        if (message.data?.data_type != DataType.GIFT.value && message.state == MessageState.NORMAL) {
            message.data?.coinModel?.let {
                // toIntFix must return non-zero for the badge to show, so "0" and values that
                // convert to 0 leave it hidden.
                if (it.from.money != null && it.from.money?.toIntFix() != 0) {
                    binding.rightPayStatus.visibility = View.VISIBLE
                    binding.rightPayStatus.text =
                        "+${it.from.money}"
                    binding.rightPayStatus.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.icon_integral_small.resToDrawable(), null, null, null
                    )
                }
                if (it.from.coins != null && it.from.coins?.toIntFix() != 0) {
                    binding.rightPayStatus.visibility = View.VISIBLE
                    binding.rightPayStatus.text = it.from.coins
                    binding.rightPayStatus.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.icon_coin.resToDrawable(), null, null, null
                    )
                }
                if (it.from.sys_money != null && it.from.sys_money?.toIntFix() != 0) {
                    binding.rightPayStatus.visibility = View.VISIBLE
                    // A value that already contains a sign is shown as it is. Otherwise the sign
                    // depends on the stored gender: 1 gives "-", 2 gives "+", and any other value
                    // keeps the text from an earlier branch.
                    it.from.sys_money?.let { sysMoney ->
                        if (sysMoney.contains("+") || sysMoney.contains("-")) {
                            binding.rightPayStatus.text = it.from.sys_money.toString()
                        } else {
                            when (PreferenceManager.getInstance().userGender) {
                                1 -> binding.rightPayStatus.text = "-${it.from.sys_money}"
                                2 -> binding.rightPayStatus.text = "+${it.from.sys_money}"
                            }
                        }
                    }
                    binding.rightPayStatus.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.icon_ppbi_do_task.resToDrawable(), null, null, null
                    )
                }
            }
        }
    }

    /**
     * Only SENDING, NORMAL and FAILURE change the indicators; any other state leaves them as the
     * recycled row had them. FAILURE reveals sendError, whose click retries through ChatActivity.
     */
    private fun showStatus() {
        when (message.state) {
            MessageState.SENDING -> {
                binding.sendError.visibility = View.GONE
                binding.sending.visibility = View.VISIBLE
                binding.errorAdText.visibility = View.GONE
            }
            MessageState.NORMAL -> {
                binding.sendError.visibility = View.GONE
                binding.sending.visibility = View.GONE
                binding.errorAdText.visibility = View.GONE
            }
            MessageState.FAILURE -> {
                binding.sendError.visibility = View.VISIBLE
                binding.sending.visibility = View.GONE
                binding.errorAdText.visibility = View.GONE
            }
            else -> {}
        }
    }

    /**
     * Does nothing when width is null. Otherwise it passes the message's size (0 for a missing
     * height) with 180x240 dp and 148x148 dp sizes to OtherUtils.getWH, then writes the first two
     * results into lp as width and height.
     */
    fun setImageViewSize(data: MessageData, lp: FrameLayout.LayoutParams) {
        data.width?.toInt()?.let {
            val list = OtherUtils.getWH(
                ImageSize(data.width ?: 0, data.height ?: 0),
                ImageSize(OtherUtils.dpToPx(180), OtherUtils.dpToPx(240)),
                ImageSize(OtherUtils.dpToPx(148), OtherUtils.dpToPx(148))
            )
            Log.d("图片大小", " ${list[0]} ${list[1]}")
            lp.width = list[0]
            lp.height = list[1]
        }
    }

    /**
     * Open, so subclasses can override it. On a 1080 px wide screen: 1080 × 0.515625 = 556.875,
     * truncated to 556.
     */
    open val imageMaxEdge: Int
        get() = (ScreenUtil.screenWidth * 0.515625).toInt()

    /**
     * Also open to override. On a 1080 px screen: 1080 × 0.2375 = 256.5, truncated to 256.
     */
    open val imageMinEdge: Int
        get() = (ScreenUtil.screenWidth * 0.2375).toInt()
}
