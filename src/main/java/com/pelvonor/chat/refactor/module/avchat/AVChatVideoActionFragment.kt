/*
 * Shows the action overlay for an audio or video chat and reacts to changes in chat status.
 * initView binds the layout and wires the close button, then applies the current status once;
 * after that, the observer added in onAttach applies each later status. Each status change hides
 * the private-letter fragment and the beauty-settings dialog. It then registers or unregisters the
 * message receiver, depending on whether a chat is running. While registered, a
 * "demand_gift_dating" message from another user during a video chat opens a SelectDialog, and
 * that dialog can post a gift-creation request.
 */
package com.pelvonor.chat.refactor.module.avchat

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.jiandanlangman.requester.Request
import com.jiandanlangman.requester.post
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.base.ActivityList
import com.pelvonor.chat.refactor.base.BaseFragment
import com.pelvonor.chat.refactor.base.launchWithMainDispatcher
import com.pelvonor.chat.refactor.constants.CreateInType
import com.pelvonor.chat.refactor.databinding.FragmentAvchatActionBinding
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.model.ReceiveData
import com.pelvonor.chat.refactor.net.msgservice.MsgCenter
import com.pelvonor.chat.refactor.util.JSONUtil
import com.pelvonor.chat.refactor.util.Log
import com.pelvonor.chat.refactor.util.PressEffectUtil
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.customview.NoDoubleClickListener
import com.pelvonor.chat.refactor.widget.SelectDialog
import org.json.JSONObject

class AVChatVideoActionFragment : BaseFragment() {

    private lateinit var binding: FragmentAvchatActionBinding

    override fun getLayoutId(): Int = R.layout.fragment_avchat_action

    override fun initView() {
        super.initView()
        binding = FragmentAvchatActionBinding.bind(layout!!)
        // 适配顶部，开启了沉浸式
        (binding.actionTopLine.layoutParams as ConstraintLayout.LayoutParams).topMargin = ScreenUtil.getStatusBarHeight()

        // The dating status moves to BEFORE_SPEED_DATING only when no call is running and no
        // dating status has been set yet, so an existing dating status is left alone.
        if (AVChatManager.avChatStatusLiveData.value == AVChatManager.Status.IDLE && AVChatManager.datingStatusLiveData.value == AVChatManager.SpeedDatingStatus.NONE)
            AVChatManager.datingStatusLiveData.value = AVChatManager.SpeedDatingStatus.BEFORE_SPEED_DATING
        binding.avChatClose.setOnClickListener(object : NoDoubleClickListener(1000) {
            override fun onNoDoubleClick(v: View) {
                Log.d("AAAAAA", "setOnClickListener=" + AVChatManager.avChatStatusLiveData.value)
                (activity as? AVChatNewActivity)?.actionCloseClick()
            }
        })
        // Applies the current status right away; the `!!` throws if the status LiveData has no
        // value yet.
        handleStatusChanged(AVChatManager.avChatStatusLiveData.value!!)
        PressEffectUtil.addPressEffect(binding.avChatClose)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The observer is bound to this fragment's lifecycle and is also removed explicitly in
        // onDetach.
        AVChatManager.avChatStatusLiveData.observe(this, statusObserve)
    }

    override fun onDetach() {
        super.onDetach()
        AVChatManager.avChatStatusLiveData.removeObserver(statusObserve)
        // Unregistering here covers a detach that happens while a chat is still running, when no
        // status change would have removed the receiver.
        MsgCenter.unRegisterMsgReceiver(msgReceiver)
    }

    private val statusObserve = Observer<AVChatManager.Status> {
        handleStatusChanged(it)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Removes every child fragment in one transaction that commits immediately and allows
        // state loss, so none outlives the view; this is skipped when there are no children.
        childFragmentManager.fragments?.takeIf { it.isNotEmpty() }?.let { fragments ->
            childFragmentManager.beginTransaction().apply {
                for (fragment in fragments) {
                    remove(fragment)
                }
            }.commitNowAllowingStateLoss()
        }
        PressEffectUtil.removePressEffect(binding.avChatClose)
    }

    private fun handleStatusChanged(status: AVChatManager.Status) {
        // Does nothing while the fragment is detached or its activity is finishing.
        if (activity == null || requireActivity().isFinishing) return

        resetAllDialogToClose()
        handleDemandGiftRegister()
    }

    /**
     * Only the launching of the dialog coroutine is serialized by this lock; the dialog work
     * itself runs later on the main dispatcher, outside the lock.
     */
    private val objectLock = Any()

    /**
     * Keeps the last gift dialog so that a newer request can dismiss it before showing its own.
     */
    private var demandGiftDatingDialog: SelectDialog? = null

    private fun handleDemandGiftRegister() {
        if (AVChatManager.isChatting()) {
            MsgCenter.registerMsgReceiver(msgReceiver, *msgType)
        } else {
            MsgCenter.unRegisterMsgReceiver(msgReceiver)
        }
    }

    private val msgType = arrayOf("demand_gift_dating")

    // 收到索要礼物消息时先关闭已显示的弹窗，避免重叠弹出
    private fun handleMsg(type: String, msg: JSONObject): Boolean {
        try {
            // Returns true when the chat is not a video chat; every other path, including a caught
            // exception, returns false.
            if (!AVChatManager.isVideoChat()) return true
            when (type) {
                "demand_gift_dating" -> {
                    val data = JSONUtil.fromJSON(msg, ReceiveData::class.java)
                    // A missing gift model throws here, which the catch below prints before false
                    // is returned.
                    val model = data.extraModel?.giftModel!!
                    // The sender uid is parsed as an Int and becomes 0 when absent; messages sent
                    // by the current user are ignored.
                    val uid = data.from?.uidValue?.toInt() ?: 0
                    if (uid != PreferenceManager.getInstance().userId) {
                        synchronized(objectLock) {
                            launchWithMainDispatcher {
                                demandGiftDatingDialog?.run {
                                    if (isShowing) dismiss()
                                }
                                // The dialog is built on the topmost activity, not on this
                                // fragment's host; with no top activity, the old dialog is still
                                // dismissed but nothing new is shown.
                                ActivityList.topActivity?.apply {
                                    demandGiftDatingDialog = SelectDialog.Builder(this)
                                            .setTitle(model.introTitle ?: "")
                                            .setImageURI(model.filename)
                                            .setMessage(model.introContent ?: "")
                                            .setCancelable(true)
                                            .setNegativeButtonText(TranslateResource.getStringResources(model.buttonLeftType))
                                            .setPositiveButtonText(TranslateResource.getStringResources(model.buttonRightType))
                                            .setListener { which, _ ->
                                                when (which) {
                                                    // Only a `which` value of 0 acts, and only when
                                                    // buttonRightType is "send_gift"; the sender's uid
                                                    // is passed on as roomUid.
                                                    0 -> {
                                                        if (model.buttonRightType == "send_gift") {
                                                            sendGift(model.gift_id!!, data.from?.uidValue!!)
                                                        }
                                                    }
                                                }
                                            }
                                            .build()
                                    demandGiftDatingDialog!!.show()
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Adapts MsgCenter's three-argument callback by dropping its middle string argument.
     */
    private val msgReceiver: (String, String, JSONObject) -> Boolean = { type, _, msg ->
        handleMsg(type, msg)
    }


    fun sendGift(giftId: String, roomUid: String) {
        // Posts one gift to the current remote user in the current room and starts the request
        // with no response handling.
        post("gift-log/create").addParam("gift_id", giftId)
            .addParam("to_uid", AVChatManager.remoteUid)
            .addParam("roomid", AVChatManager.roomId)
            .addParam("chat_room_id", AVChatManager.roomId)
            .addParam("number", 1)
            .addParam("created_in", CreateInType.DATING.value)
            .addParam("created_in_id", roomUid)
            .addParam("dot_create_from", CreateInType.VIDEO_CHAT_ASK_GIFT_DIALOG.value)
            .start()
    }

    /**
     * Throws when the fragment is not attached, because getActivityOrNull then returns null.
     */
    private fun post(url: String): Request = this.getActivityOrNull()!!.post(url)

    /**
     * runCatching turns the exception from requireActivity into null.
     */
    private fun getActivityOrNull(): FragmentActivity? = kotlin.runCatching { requireActivity() }.getOrNull()

    private fun resetAllDialogToClose() {
        // The letter fragment is hidden only if it is added and visible, and only through an
        // AVChatNewActivity host's fragment manager.
        val letter = AVChatManager.privateLetterFragment
        if (letter != null) {
            if (letter.isAdded) {
                if (letter.isVisible) {
                    (getActivityOrNull() as? AVChatNewActivity)?.run {
                        this.supportFragmentManager?.beginTransaction()?.hide(letter)?.commitAllowingStateLoss()
                    }
                }
            }
        }
        if (AVChatManager.beautySettingsDialog != null && AVChatManager.beautySettingsDialog!!.isShowing) {
            AVChatManager.beautySettingsDialog!!.dismiss()
        }
    }

}
