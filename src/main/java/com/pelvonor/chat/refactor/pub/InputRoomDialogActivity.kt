/*
 * Shows a keyboard dialog for typing a message in a live room or video-chat room, and sends it as
 * a plain text message through Retrofit/RxJava or, when one of three chips is checked, as a paid
 * room bullet, broadcast bullet or speaker post through the requester library. Intent extras
 * supply the prices, an optional @-mention target and a preselected chip; handleIntent reads them
 * from initView and again from onNewIntent. Each chip keeps its selected state in its TextView tag
 * (CHECK or NORMAL), and the click handlers, onSendListener and the TextWatcher all read that tag.
 * The TextWatcher keeps a running character count, sunCount, capped at 120 and trims pasted text
 * that goes over it. updateView switches between text and emoji mode, each panel appearing after a
 * short posted delay, and finish saves the text as a draft that initDraft restores on the next
 * open.
 */
package com.pelvonor.chat.refactor.pub

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle

import com.jiandanlangman.requester.BaseParsedData
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.Response
import com.jiandanlangman.requester.post
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.base.BaseKeyBoardDialogActivity
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.databinding.ActivityDialogInputPanelBinding
import com.pelvonor.chat.refactor.logger.LoggUtil
import com.pelvonor.chat.refactor.manager.getSpValue
import com.pelvonor.chat.refactor.manager.putSpValue
import com.pelvonor.chat.refactor.model.ReceiveData
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.module.live.LiveRoomManager
import com.pelvonor.chat.refactor.troll.BaseResponse
import com.pelvonor.chat.refactor.troll.RetrofitManager
import com.pelvonor.chat.refactor.troll.api.BaseApiService
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.refactor.util.StringUtil
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.util.resToString

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

import org.json.JSONObject

class InputRoomDialogActivity : BaseKeyBoardDialogActivity<ActivityDialogInputPanelBinding>() {

    /**
     * Prices are read from intent extras and shown in the chip hints; a missing extra keeps the
     * previous value.
     */
    private var bulletPrice = 0
    private var broadcastBulletPrice = 0
    private var speakerPrice = 0
    /**
     * Set from the UID extra or by init, and cleared in onTextChanged once the text stops starting
     * with the mention tag.
     */
    private var userId = ""
    /**
     * Records whether the emoji panel was visible at the last send; onKeyBoardHidden uses it to
     * decide whether to close.
     */
    private var isShowEmoji = false
    private var isAvChat = false

    /**
     * start and count copy the last onTextChanged arguments so that afterTextChanged can use them;
     * sunCount is the running length that the 120 limit is checked against.
     */
    private var start = 0
    private var count = 0
    private var sunCount = 0
    /**
     * Set while afterTextChanged deletes overflow text, so that the onTextChanged caused by that
     * deletion does not lower sunCount again.
     */
    private var trimmingOverflow = false
    private var selectionStart = 0
    private var selectionEnd = 0
    /**
     * Starts as NONE so the first updateView(TEXT) is not skipped by the same-mode check.
     */
    private var inputMode: InputMode = InputMode.NONE

    companion object {
        private const val NORMAL = "normal"
        private const val CHECK = "check"
        private const val MAX_COUNT_FLY = 120
        private const val MAX_COUNT = 120
        private const val MAX_COUNT_HORN = 120
        const val BULLET_PRICE = "bullet_price"
        const val BROADCAST_BULLET_PRICE = "broadcast_bullet_price"
        const val SPEAKER_PRICE = "speaker_price"
        const val UID = "uid"
        const val FLY_TYPE = "fly_type"
        const val AV_CHAT = "av_chat"
        const val NAME = "name"
        /**
         * Delay in milliseconds before the keyboard or emoji panel is shown after the other one
         * has been hidden.
         */
        private const val SHOW_LAYOUT_DELAY = 100
    }

    override fun initBinding() {
        super.initBinding()
        binding = ActivityDialogInputPanelBinding.inflate(layoutInflater)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * A mention is applied only when both uid and name are non-empty; a missing FLY_TYPE defaults
     * to -1, which unchecks every chip, and in AV chat the whole chip row is hidden.
     */
    fun handleIntent(intent: Intent?) {
        intent?.let {
            bulletPrice = intent.getIntExtra(BULLET_PRICE, bulletPrice)
            broadcastBulletPrice = intent.getIntExtra(BROADCAST_BULLET_PRICE, broadcastBulletPrice)
            speakerPrice = intent.getIntExtra(SPEAKER_PRICE, speakerPrice)
            // Unlike the prices, userId falls back to an empty string when the extra is absent, so
            // a new intent without UID drops any earlier target.
            userId = intent.getStringExtra(UID) ?: ""
            val userName = it.getStringExtra(NAME)
            val flyType = intent.getIntExtra(FLY_TYPE, -1)
            isAvChat = intent.getBooleanExtra(AV_CHAT, false)
            if (userId.isNotEmpty() && !userName.isNullOrEmpty()) {
                init(userId, userName)
            }
            if (flyType > -1) {
                showFlyScreenButton(flyType)
            } else {
                cleanFly()
            }
            if (isAvChat) {
                binding.llFly.visibility = View.GONE
            }
        }
    }

    override fun initView() {
        super.initView()
        // The emoji picker takes the soft keyboard's height so it fills the same space;
        // onKeyBoardShow updates this once the real height is known.
        binding.emoticonPickerView.updateLayoutParams { height = mSoftKeyboardHeight }
        OtherUtil.showSoftInputFromWindow(binding.editTextMessage)

        //切换输入的状态
        binding.tvRoomFly.onClick {
            // A second tap on a checked chip unchecks only that chip and restores the default
            // hint; the check functions have already set the other chips to NORMAL.
            if (it.tag == CHECK) {
                binding.editTextMessage.hint = resToString(R.string.liao_ta)
                setFlyCheckStyle(binding.tvRoomFly, false)
            } else {
                checkRoomFly()
            }
        }
        binding.tvGlobalFly.onClick {
            if (it.tag == CHECK) {
                binding.editTextMessage.hint = resToString(R.string.liao_ta)
                setFlyCheckStyle(binding.tvGlobalFly, false)
            } else {
                checkGlobalFly()
            }
        }
        binding.tvGlobalHorn.onClick {
            if (it.tag == CHECK) {
                binding.editTextMessage.hint = resToString(R.string.liao_ta)
                setFlyCheckStyle(binding.tvGlobalHorn, false)
            } else {
                checkGlobalHorn()
            }
        }
        binding.inputTypeButton.onClick { updateView(if (inputMode == InputMode.EMOTICON) InputMode.TEXT else InputMode.EMOTICON) }
        binding.buttonSendMessage.onClick {
            // Captured before sending because restoreText hides the keyboard, and onKeyBoardHidden
            // then reads this flag.
            isShowEmoji = binding.emoticonPickerView.isShown
            onSendListener()
        }
        // Tapping the field forces text mode and cancels any pending emoji-panel show.
        binding.editTextMessage.onClick {
            updateView(InputMode.TEXT)
            isShowEmoji = false
            binding.root.removeCallbacks(showEmojiRunnable)
            binding.emoticonPickerView.visibility = View.INVISIBLE
            binding.inputTypeButton.isChecked = false
        }
        // Any editor action sends the message; returning true consumes the action.
        binding.editTextMessage.setOnEditorActionListener { _, _, _ ->
            onSendListener()
            return@setOnEditorActionListener true
        }

        binding.editTextMessage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // An empty field before the change resets the running count.
                if (binding.editTextMessage.text.toString().equals("", true)) {
                    sunCount = 0
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                this@InputRoomDialogActivity.start = start
                this@InputRoomDialogActivity.count = count
                selectionStart = binding.editTextMessage.selectionStart
                selectionEnd = binding.editTextMessage.selectionEnd

                val tag = binding.editTextMessage.tag

                val content = s?.toString()

                // The tag holds "@name" from init; once the text no longer begins with it, the
                // mention target is dropped.
                tag?.let {
                    if (!content?.startsWith(it.toString())!!) {
                        userId = ""
                    }
                }

                // A deletion of one character subtracts 1 from sunCount and any larger deletion
                // subtracts 2; this is skipped while overflow trimming is in progress.
                if (before != 0 && !trimmingOverflow) {
                    if (before == 1) {
                        if (sunCount != 0) {
                            sunCount--
                        }
                    } else {
                        if (sunCount != 0) {
                            sunCount -= 2
                        }
                    }
                }
                trimmingOverflow = false
                // The emoji picker's delete button is enabled only while there is text.
                binding.emoticonPickerView.setEmojiDelBtn(s!!.isNotEmpty())
            }

            override fun afterTextChanged(s: Editable?) {
                checkSendButtonEnable(binding.editTextMessage)
                // Clearing the field resets the count and the stored positions, and nothing more
                // is done.
                if (s.toString().isEmpty()) {
                    sunCount = 0
                    start = 0
                    count = 0
                    selectionStart = 0
                    selectionEnd = 0
                    return
                } else if (binding.tvGlobalHorn.tag != CHECK && binding.tvGlobalFly.tag != CHECK && binding.tvRoomFly.tag == CHECK) {
                } else {

                }
                // Example: sunCount is 110 and 15 characters are pasted with the caret ending at
                // 40; the excess is 15+110-120=5, so the caret moves to 35, characters 35..40 are
                // deleted, and sunCount becomes 120.
                if (sunCount + count <= 120) {
                    sunCount += count
                } else {
                    trimmingOverflow = true
                    binding.editTextMessage.setSelection(selectionEnd - (count + sunCount - 120))
                    s!!.delete(
                        selectionStart - (count + sunCount - 120),
                        selectionEnd
                    )
                    sunCount = 120
                }
            }

        })
        // A touch on the root outside the panel closes the dialog, which also saves the draft.
        binding.root.setOnTouchListener { _, _ ->
            finish()
            true
        }
        // initDraft runs last, so a non-empty saved draft replaces the "@name " text that init
        // wrote, while the tag still holds the mention.
        handleIntent(intent)
        showFirstInput()
        initDraft()
    }

    private fun initDraft() {
        // Uses the same preference key that finish writes.
        val draft = getSpValue("room_input_draft", "")
        if (draft.isNotEmpty()) {
            binding.editTextMessage.setText(draft)
            binding.editTextMessage.setSelection(draft.length)
        }
    }

    /*
    直播间发送房间弹幕和全服飞屏, isGlobal 0 代表房间弹幕，1 代表全服飞屏，2 代表全服大喇叭
     */
    private fun sendBullet(isGlobal: Int, content: String) {
        // Chip value 2 posts to the speaker endpoint with "roomid" and an empty type; 0 and 1 post
        // to the bullet endpoint with "id" and a type of "room" or "broadcast".
        post(
            this,
            if (isGlobal == 2) "room/send-speaker" else "room/send-bullet"
        )
            .addParam(if (isGlobal == 2) "roomid" else "id", roomId)
            .addParam(
                "type",
                if (isGlobal == 0) "room" else if (isGlobal == 2) "" else "broadcast",
            )
            .addParam(
                "content",
                content,
            ).start { response: Response<BaseParsedData> ->
                if (response.requestErrorCode == ErrorCode.NO_ERROR) {
                    // On success, a has_coins field updates the bridged user's coin balance and
                    // the dialog closes; on an error the dialog stays open.
                    val sendBean = JSONObject(response.responseData)
                    if (sendBean.has("has_coins")) {
                        val coins = sendBean.getLong("has_coins")
                        RefactorLibrary.iBridgeListener?.userHelperUser?.coins = coins
                    }
                    finish()
                }
            }
    }

    private fun onSendListener() {
        val message: String = binding.editTextMessage.text.toString()
        // Messages that are blank after removeBlanks are ignored.
        if (!TextUtils.isEmpty(StringUtil.removeBlanks(message))) {
            // 判断是否是自定义表情
            if (OtherUtil.isSendJsonText(message)) {
                // Such text is cleared without being sent.
                restoreText()
                return
            }
            //选中了飞屏或大喇叭时走弹幕接口
            if (binding.tvGlobalHorn.tag == CHECK || binding.tvRoomFly.tag == CHECK || binding.tvGlobalFly.tag == CHECK) {
                if (binding.tvGlobalHorn.tag == CHECK) {
                    // The speaker uses MAX_COUNT and both fly chips use MAX_COUNT_FLY; both are
                    // 120.
                    if (sunCount > MAX_COUNT) {//超过数量
                        ToastUtils.showToast(R.string.room_horn_words_limit)
                        return
                    }
                } else {
                    if (sunCount > MAX_COUNT_FLY) {
                        ToastUtils.showToast(R.string.room_fly_words_limit)
                        return
                    }
                }
                // Maps the checked chip to sendBullet's code, checking room first, then global
                // fly, then speaker.
                var roomType = 0
                if (binding.tvRoomFly.tag == CHECK) {
                    roomType = 0
                } else if (binding.tvGlobalFly.tag == CHECK) {
                    roomType = 1
                } else if (binding.tvGlobalHorn.tag == CHECK) {
                    roomType = 2
                }
                sendBullet(roomType, message)
            } else {
                doSend(message)
            }
            // Runs right after the request starts, not when it completes, so the field clears
            // before any result arrives.
            restoreText()
        }
    }

    private fun doSend(content: String) {
        // The text is wrapped as a JSON object under "text" and sent as the "data" string.
        val data = JSONObject()
        data.put("text", content)
        sendMessageRequestToApiServer(
            mapOf(
                Pair("type", "text"),
                Pair("to_id", roomId),
                Pair("source", if (isAvChat) "video_chat" else "live_room"),
                Pair("data", data.toString())
            ),
            {
            },
            {
                // On a network error the sent text is put back into the field with the caret at
                // its end; the success callback does nothing.
                binding.editTextMessage.setText(content)
                binding.editTextMessage.setSelection(content.length)
            }
        )
    }

    private fun sendMessageRequestToApiServer(
        map: Map<String, String>,
        callBack: (BaseResponse<ReceiveData>) -> Unit,
        failCallback: () -> Unit
    ) {
        // If getService returns null, no request is made and neither callback runs.
        RetrofitManager.getService(BaseApiService::class.java)?.sendUserMessage(map)
            ?.let { apiObservable ->
                RetrofitManager.performRequest(
                    apiObservable,
                    object : Observer<BaseResponse<ReceiveData>> {
                        override fun onSubscribe(d: Disposable) = Unit

                        override fun onNext(t: BaseResponse<ReceiveData>) {
                            callBack(t)
                        }

                        override fun onError(e: Throwable?) {
                            failCallback()
                            LoggUtil.logDebug("dating room send message api error: ${e?.message}")
                        }

                        override fun onComplete() = Unit
                    },
                    true,
                    null,
                    Lifecycle.Event.ON_DESTROY
                )

            }
    }

    /**
     * Clearing the text fires the watcher, which resets the counters; the send button is then
     * disabled and the keyboard hidden.
     */
    private fun restoreText() {
        binding.editTextMessage.setText("")
        checkSendButtonEnable(binding.editTextMessage)
        hideInputMethod()
    }

    /**
     * Fallback: if the keyboard is still not shown 500 ms later, it is requested again.
     */
    private fun showFirstInput() {
        updateView(InputMode.TEXT)
        binding.root.postDelayed({
            if (!isKeyboardShowed()) {
                OtherUtil.showSoftInputFromWindow(binding.editTextMessage)
            }
        }, 500)
    }

    fun init(uid: String, name: String?) {
        binding.emoticonPickerView.visibility = View.GONE
        binding.inputTypeButton.isChecked = false
        isShowEmoji = false
        userId = uid
        if (userId.isNotEmpty()) {
            if (name != null) {
                val showName = "@$name"
                val fullName = "$showName "
                binding.editTextMessage.setText(fullName)
                binding.editTextMessage.tag = showName
                binding.editTextMessage.setSelection(fullName.length)
            }
        } else {
            binding.editTextMessage.setText("")
        }
    }

    private fun showFlyScreenButton(flyType: Int) {
        when (flyType) {
            0 -> {
                checkRoomFly()
            }

            1 -> {
                checkGlobalFly()
            }

            2 -> {
                checkGlobalHorn()
            }
        }
    }

    private fun checkSendButtonEnable(editText: EditText) {
        val message: String = editText.text.toString()
        // The send button is enabled only when the text has non-blank content.
        binding.buttonSendMessage.isEnabled = !TextUtils.isEmpty(StringUtil.removeBlanks(message))
    }

    /**
     * Does nothing for the current mode; otherwise it tears down the current mode before entering
     * the new one.
     */
    private fun updateView(mode: InputMode) {
        if (mode == inputMode) {
            return
        }
        leavingCurrentState()
        inputMode = mode
        when (mode) {
            InputMode.TEXT -> switchToTextLayout(true)
            InputMode.EMOTICON -> toggleEmojiLayout()
            else -> {}
        }
    }

    private fun leavingCurrentState() {
        when (inputMode) {
            InputMode.TEXT -> switchToTextLayout(false)
            InputMode.EMOTICON -> hideEmojiLayout()
            else -> {}
        }
    }

    private fun showInputMethod(editTextMessage: EditText) {
        hideEmojiLayout()
        editTextMessage.requestLayout()
        editTextMessage.requestFocus()
        OtherUtil.showSoftInputFromWindow(binding.editTextMessage)
    }

    private fun hideInputMethod() {
        binding.root.removeCallbacks(showTextRunnable)
        OtherUtil.hideSoftInputFromWindow(binding.editTextMessage)
    }

    /**
     * Hides the emoji panel first; the keyboard is then shown after SHOW_LAYOUT_DELAY through
     * showTextRunnable, which hideInputMethod cancels if it is still pending.
     */
    private fun switchToTextLayout(needShowInput: Boolean) {
        hideEmojiLayout()
        if (needShowInput) {
            binding.root.postDelayed(showTextRunnable, SHOW_LAYOUT_DELAY.toLong())
        } else {
            hideInputMethod()
        }
    }

    private fun toggleEmojiLayout() {
        // Uses isShown, so the panel is hidden only if it is actually on screen.
        if (binding.emoticonPickerView.isShown) {
            hideEmojiLayout()
        } else {
            showEmojiLayout()
        }
    }

    /**
     * The keyboard is hidden before the panel appears after SHOW_LAYOUT_DELAY; the click callback
     * is set again each time the panel is opened.
     */
    private fun showEmojiLayout() {
        hideInputMethod()
        binding.root.postDelayed(showEmojiRunnable, SHOW_LAYOUT_DELAY.toLong())
        binding.emoticonPickerView.setClickCallBack {
            onEmojiSelected(it)
        }
    }

    fun onEmojiSelected(key: String) {
        val mEditText = binding.editTextMessage
        val mInput = mEditText.text
        // "/DEL" sends a backspace key event so the deletion goes through the normal edit path and
        // the TextWatcher; other keys replace the selection, with negative positions (no
        // selection) clamped to 0.
        if (key == "/DEL") {
            mEditText.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        } else {
            var start = mEditText.selectionStart
            var end = mEditText.selectionEnd
            start = if (start < 0) 0 else start
            end = if (end < 0) 0 else end
            mInput?.replace(start, end, key)
        }
    }

    private fun hideEmojiLayout() {
        // Cancels a pending show so that a delayed runnable cannot make the panel visible again
        // after it has been hidden.
        binding.root.removeCallbacks(showEmojiRunnable)
        binding.emoticonPickerView.visibility = View.INVISIBLE
    }

    private val showEmojiRunnable = Runnable {
        binding.emoticonPickerView.visibility = View.VISIBLE
    }

    private val showTextRunnable = Runnable {
        showInputMethod(binding.editTextMessage)
    }

    private fun cleanFly() {
        setFlyCheckStyle(binding.tvRoomFly, false)
        setFlyCheckStyle(binding.tvGlobalHorn, false)
        setFlyCheckStyle(binding.tvGlobalFly, false)
        binding.editTextMessage.hint = resToString(R.string.liao_ta)
    }

    /**
     * Checks only the room chip and shows its price in the hint; text longer than the fly limit is
     * cleared.
     */
    private fun checkRoomFly() {
        setFlyCheckStyle(binding.tvRoomFly, true)
        setFlyCheckStyle(binding.tvGlobalHorn, false)
        setFlyCheckStyle(binding.tvGlobalFly, false)
        binding.editTextMessage.hint =
            TranslateResource.getStringResources(R.string.room_input_fly_hint, bulletPrice.toString())
        if (sunCount > MAX_COUNT_FLY) {
            binding.editTextMessage.setText("")
        }
    }

    private fun checkGlobalFly() {
        setFlyCheckStyle(binding.tvRoomFly, false)
        setFlyCheckStyle(binding.tvGlobalHorn, false)
        setFlyCheckStyle(binding.tvGlobalFly, true)
        binding.editTextMessage.hint = TranslateResource.getStringResources(
            R.string.room_input_fly_hint,
            broadcastBulletPrice.toString(),
        )
        if (sunCount > MAX_COUNT_FLY) {
            binding.editTextMessage.setText("")
        }
    }

    /**
     * Unlike the two fly chips, checking the speaker chip does not clear text that is over the
     * limit.
     */
    private fun checkGlobalHorn() {
        setFlyCheckStyle(binding.tvGlobalHorn, true)
        setFlyCheckStyle(binding.tvRoomFly, false)
        setFlyCheckStyle(binding.tvGlobalFly, false)
        binding.editTextMessage.hint = TranslateResource.getStringResources(
            R.string.room_input_fly_hint, speakerPrice.toString()
        )
    }

    /**
     * The tag is the only record of a chip's selection; the colours and background only mirror it.
     */
    private fun setFlyCheckStyle(textView: TextView, isCheck: Boolean) {
        if (isCheck) {
            textView.tag = CHECK
            textView.setTextColor(Color.WHITE)
            textView.setBackgroundResource(R.drawable.shape_bg_purple_8b79ff_r100)
        } else {
            textView.tag = NORMAL
            textView.setTextColor(resources.getColor(R.color.gray_ad))
            textView.setBackgroundResource(R.drawable.shape_radius_100_gray_ee_bg)

        }
    }

    override fun onKeyBoardHidden() {
        super.onKeyBoardHidden()
        // Continues only when isKeyboardShowed() returns true, then closes in text mode, or in
        // emoji mode when the panel was visible at the last send.
        if (!isKeyboardShowed()) {
            return
        }
        if (inputMode == InputMode.TEXT) {
            finish()
        }
        if (isShowEmoji && inputMode == InputMode.EMOTICON) {
            finish()
        }
    }


    override fun onKeyBoardShow(softKeyboardHeight: Int) {
        super.onKeyBoardShow(softKeyboardHeight)
        // The emoji panel takes the measured keyboard height, and the message list margin adds the
        // status bar height when the status bar is shown.
        binding.emoticonPickerView.updateLayoutParams { height = softKeyboardHeight }

        val isShowStatusBar = ScreenUtil.isStatusBarShown(window)
        if (isShowStatusBar) {
            setMessageListBottomMargin(softKeyboardHeight + ScreenUtil.getStatusBarHeight())
        } else {
            setMessageListBottomMargin(softKeyboardHeight)
        }
    }

    /**
     * The room comes from AVChatManager in AV chat and from LiveRoomManager otherwise.
     */
    private val roomId: String
        get() = if (isAvChat) AVChatManager.roomId else LiveRoomManager.roomId

    private fun setMessageListBottomMargin(margin: Int) {
        // Only the live room has a message-list margin to adjust; AV chat ignores it.
        if (!isAvChat) {
            LiveRoomManager.liveMsgBottomMargin.postValue(margin)
        }
    }

    override fun finish() {
        // Saves whatever text remains as the draft; after a send the field is empty, so an empty
        // draft is stored and nothing is restored next time.
        putSpValue("room_input_draft", binding.editTextMessage.text.toString())
        hideInputMethod()
        setMessageListBottomMargin(0)
        super.finish()
    }
}
