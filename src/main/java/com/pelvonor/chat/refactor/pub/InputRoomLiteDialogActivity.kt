/*
 * Shows a dialog-style input panel where the user types text or picks emoticons and sends the
 * message to the current AV chat room through an API request. Extras from the launching intent can
 * prefill the field with "@name ". updateView switches between TEXT and EMOTICON modes by first
 * leaving the current mode and then entering the new one. The keyboard and the picker are each
 * shown through a delayed runnable posted on the root view, and removeCallbacks cancels a pending
 * one. The dialog closes after a send, when the keyboard hides in some modes, on a touch that
 * reaches the root view, and on later AV chat or live room status changes.
 */
package com.pelvonor.chat.refactor.pub

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Lifecycle
import com.pelvonor.chat.refactor.base.BaseKeyBoardDialogActivity
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.databinding.ActivityDialogInputPanelLiteBinding
import com.pelvonor.chat.refactor.logger.LoggUtil
import com.pelvonor.chat.refactor.model.ReceiveData
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.module.live.LiveRoomManager
import com.pelvonor.chat.refactor.troll.BaseResponse
import com.pelvonor.chat.refactor.troll.RetrofitManager
import com.pelvonor.chat.refactor.troll.api.BaseApiService
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.refactor.util.StringUtil
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import org.json.JSONObject

class InputRoomLiteDialogActivity : BaseKeyBoardDialogActivity<ActivityDialogInputPanelLiteBinding>() {

    companion object {
        const val AV_CHAT = "av_chat"
        const val NAME = "name"
        /**
         * Milliseconds to wait before showing the keyboard or the picker, so the other one has
         * time to hide first.
         */
        private const val SHOW_LAYOUT_DELAY = 100
        const val UID = "uid"
    }

    private var count = 0
    private var sunCount = 0

    /**
     * Set from the picker's visibility at send time and cleared on a tap in the text field;
     * onKeyBoardHidden reads it to decide whether to close in EMOTICON mode.
     */
    private var isShowEmoji = false
    private var selectionStart = 0
    private var selectionEnd = 0
    private var start = 0
    private var flag = false
    private var isAvChat = false
    private var startTime = 0L
    private var remoteUserId: String? = ""
    /**
     * Starts as NONE so the first updateView(TEXT) call in showFirstInput is not skipped by the
     * same-mode check.
     */
    private var inputMode = InputMode.NONE

    override fun initBinding() {
        // Close the panel on any status change after the first emitted value
        var currentStatus: AVChatManager.Status? = null
        // LiveData gives a newly active observer its latest value, so the status current at start
        // is only recorded, and only a later change closes the panel.
        AVChatManager.avChatStatusLiveData.observe(this) {
            if (currentStatus != null) finishAfterTransition()
            currentStatus = it
        }
        var liveCurrentStatus: LiveRoomManager.Status? = null
        LiveRoomManager.liveStatusLiveData.observe(this) {
            if (liveCurrentStatus != null) finishAfterTransition()
            liveCurrentStatus = it
        }
        setBinding(ActivityDialogInputPanelLiteBinding.inflate(layoutInflater))
    }

    override fun initView() {
        super.initView()
        OtherUtil.showSoftInputFromWindow(binding.editTextMessage)
        // The picker is sized to the stored keyboard height so it takes the same space;
        // onKeyBoardShow resizes it when the real height is reported.
        binding.emoticonPickerView.layoutParams = binding.emoticonPickerView.layoutParams.apply {
            height = mSoftKeyboardHeight
        }
        binding.inputTypeButton onClick {
            // From NONE or TEXT this goes to EMOTICON, and from EMOTICON back to TEXT.
            updateView(if (inputMode != InputMode.EMOTICON) InputMode.EMOTICON else InputMode.TEXT)
        }
        binding.buttonSendMessage onClick {
            // The picker's visibility is captured before sending, because onKeyBoardHidden later
            // reads isShowEmoji.
            isShowEmoji = binding.emoticonPickerView.isShown
            onSendListener()
        }
        binding.editTextMessage onClick {
            // A tap in the text field forces TEXT mode and cancels any pending picker show, so the
            // picker cannot appear over the keyboard.
            updateView(InputMode.TEXT)
            isShowEmoji = false
            binding.root.removeCallbacks(showEmojiRunnable)
            binding.emoticonPickerView.visibility = View.INVISIBLE
            binding.inputTypeButton.isChecked = false
        }
        // Any editor action sends; returning true consumes the action.
        binding.editTextMessage.setOnEditorActionListener { _, _, _ ->
            onSendListener()
            return@setOnEditorActionListener true
        }
        binding.editTextMessage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }


            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // The send button is re-checked after each edit.
                checkSendButtonEnable(binding.editTextMessage)
            }

        })
        binding.root.setOnTouchListener { _, _ ->
            finish()
            return@setOnTouchListener true
        }
        // The extras are read before showFirstInput, so any "@name " prefill is already in the
        // field when the keyboard opens.
        handleIntent(intent)
        showFirstInput()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * Reads the uid, name, "startTime" and AV chat flag extras; the field is prefilled only when
     * both uid and name are present.
     */
    fun handleIntent(intent: Intent?) {
        if (intent != null) {
            remoteUserId = intent.getStringExtra(UID)
            startTime = intent.getLongExtra("startTime", 0L)
            val name = intent.getStringExtra(NAME)
            isAvChat = intent.getBooleanExtra(AV_CHAT, false)
            if (remoteUserId != null && name != null) {
                init(remoteUserId!!, name)
            }
        }
    }

    private fun onSendListener() {
        val sendMsg = binding.editTextMessage.text.toString()
        // Text that is empty after StringUtil.removeBlanks is ignored; text for which
        // OtherUtil.isSendJsonText returns true is cleared without being sent.
        if (!TextUtils.isEmpty(StringUtil.removeBlanks(sendMsg))) {
            val isSendJsonText = OtherUtil.isSendJsonText(sendMsg)
            if (isSendJsonText) {
                restoreText(true)
                return
            }
            doSend(sendMsg)
            restoreText(true)
        }
    }

    /**
     * send private message by api
     * */
    private fun sendMessageRequestToApiServer(params: Map<String, String>, callBack: (BaseResponse<ReceiveData>) -> Unit) {
        // If getService or sendUserMessage returns null, no request is made and the callback never
        // runs.
        RetrofitManager.getService(BaseApiService::class.java)
            ?.sendUserMessage(params)?.let {
                RetrofitManager.performRequest(it, object : Observer<BaseResponse<ReceiveData>> {
                    override fun onSubscribe(d: Disposable) {}

                    // The callback runs for each response; on an error it is not called and the
                    // error is only logged.
                    override fun onNext(response: BaseResponse<ReceiveData>) {
                        callBack(response)
                    }

                    override fun onError(e: Throwable?) {
                        LoggUtil.logDebug("dating room send message api error: ${e?.message}")
                    }

                    override fun onComplete() {

                    }
                }, true, null, Lifecycle.Event.ON_DESTROY)
            }
    }

    /**
     * For the content "hi", data becomes {"text":"hi"} and is posted to AVChatManager.chatRoomId
     * with the type "text". The callback is empty, and finish runs right after the request starts
     * without waiting for the result.
     */
    private fun doSend(content: String) {
        val data = JSONObject()
        data.put("text", content)
        sendMessageRequestToApiServer(mapOf(
            "type" to "text",
            "to_id" to AVChatManager.chatRoomId,
            "source" to "video_chat",
            "data" to data.toString()
        )) {}
        finish()
    }

    private fun restoreText(clearText: Boolean) {
        if (clearText) {
            binding.editTextMessage.setText("")
        }
        checkSendButtonEnable(binding.editTextMessage)
    }

    /**
     * If the base class still does not report the keyboard as shown after 500 ms, showing it is
     * tried again.
     */
    private fun showFirstInput() {
        updateView(InputMode.TEXT)
        binding.root.postDelayed({
            if (!isKeyboardShowed) {
                OtherUtil.showSoftInputFromWindow(binding.editTextMessage)
            }
        }, 500)
    }

    fun init(uid: String, name: String?) {
        binding.emoticonPickerView.visibility = View.GONE
        binding.inputTypeButton.isChecked = false
        isShowEmoji = false
        if (uid.isNotEmpty() && name != null) {
            val at = "@$name"
            val text = "$at "
            binding.editTextMessage.setText(text)
            binding.editTextMessage.tag = at
            binding.editTextMessage.setSelection(text.length)
        }
    }

    private fun checkSendButtonEnable(editText: EditText) {
        val textMessage = editText.text.toString()
        val textContent = StringUtil.removeBlanks(textMessage)
        // The send button is enabled only when something is left after blanks are removed.
        binding.buttonSendMessage.isEnabled = !TextUtils.isEmpty(textContent)
    }

    /**
     * Example: going from TEXT to EMOTICON first runs switchToTextLayout(false), which hides the
     * keyboard, and then toggleEmojiLayout shows the picker after the delay.
     */
    private fun updateView(mode: InputMode) {
        if (mode == this.inputMode) {
            return
        }
        leavingCurrentState()
        this.inputMode = mode
        when (mode) {
            InputMode.EMOTICON -> toggleEmojiLayout()
            InputMode.TEXT -> switchToTextLayout(true)
            else -> {}
        }
    }

    private fun leavingCurrentState() {
        // Leaving NONE does nothing.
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
        // The pending keyboard show is cancelled first, so a delayed showTextRunnable cannot
        // reopen the keyboard after it is hidden.
        binding.root.removeCallbacks(showTextRunnable)
        OtherUtil.hideSoftInputFromWindow(binding.editTextMessage)
    }

    private fun switchToTextLayout(needShowInput: Boolean) {
        hideEmojiLayout()
        if (needShowInput) {
            binding.root.postDelayed(showTextRunnable, SHOW_LAYOUT_DELAY.toLong())
        } else {
            hideInputMethod()
        }
    }

    private val showTextRunnable = Runnable {
        showInputMethod(binding.editTextMessage)
    }

    /**
     * The keyboard is hidden before the picker is posted, so both never show at the same time; the
     * click callback is registered again on each show.
     */
    private fun showEmojiLayout() {
        hideInputMethod()
        binding.root.postDelayed(showEmojiRunnable, SHOW_LAYOUT_DELAY.toLong())
        binding.emoticonPickerView.setClickCallBack { s ->
            onEmojiSelected(s)
        }
    }

    private val showEmojiRunnable = Runnable {
        binding.emoticonPickerView.visibility = View.VISIBLE
    }

    /**
     * The "/DEL" key sends a backspace key-down to the field; any other key replaces the current
     * selection. Example: with "ab" and the cursor at 1, the key "x" gives "axb".
     */
    fun onEmojiSelected(key: String) {
        //1.获取输入框可编辑对象
        val mEditable: Editable? = binding.editTextMessage.text
        if ("/DEL" == key) {
            binding.editTextMessage.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        } else {
            //2.获取光标所在位置
            var index: Int = binding.editTextMessage.selectionStart
            val endIndex: Int = binding.editTextMessage.selectionEnd
            // A negative selection start or end is clamped to 0 before inserting.
            if (index < 0) {
                index = 0
            }
            //3.将光标所在位置的 前加上字符串
            mEditable?.replace(index, if (endIndex >= 0) endIndex else 0, key)
        }
    }

    private fun toggleEmojiLayout() {
        // isShown also needs the view's ancestors to be visible, so a picker that is still waiting
        // on its delayed show counts as hidden.
        if (binding.emoticonPickerView.isShown) {
            hideEmojiLayout()
        } else {
            showEmojiLayout()
        }
    }

    private fun hideEmojiLayout() {
        binding.root.removeCallbacks(showEmojiRunnable)
        binding.emoticonPickerView.visibility = View.INVISIBLE
    }

    /**
     * When the keyboard hides after a switch to the picker, inputMode is already EMOTICON and
     * isShowEmoji is false, so the dialog stays open; in TEXT mode it closes.
     */
    override fun onKeyBoardHidden() {
        super.onKeyBoardHidden()
        if (!isKeyboardShowed) {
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
        // The picker's height follows each keyboard height the base class reports.
        binding.emoticonPickerView.layoutParams = binding.emoticonPickerView.layoutParams.apply {
            height = softKeyboardHeight
        }
        if (ScreenUtil.isStatusBarShown(window)) {
            setMessageListBottomMargin(softKeyboardHeight + ScreenUtil.getStatusBarHeight())
        } else {
            setMessageListBottomMargin(softKeyboardHeight)
        }
    }

    private fun setMessageListBottomMargin(bottomMargin: Int) {
    }

    override fun finish() {
        // The keyboard is hidden and its pending show is cancelled before the activity finishes.
        hideInputMethod()
        setMessageListBottomMargin(0)
        super.finish()
    }
}
