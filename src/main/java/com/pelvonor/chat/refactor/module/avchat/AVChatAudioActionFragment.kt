/*
 * Voice-chat action screen that shows a gift request dialog when a DEMAND_GIFT_DATING push arrives
 * during a chat. onAttach starts observing AVChatManager's status, and initView applies the
 * current status once. Each status change registers the MQTT receiver while isChatting() is true
 * and unregisters it otherwise. The receiver ignores pushes during a video chat and pushes sent by
 * the current user. On the main thread it replaces any open dialog with a new SelectDialog. If the
 * right button type is "send_gift", the listener posts gift-log/create. onDetach removes both the
 * observer and the receiver.
 */
package com.pelvonor.chat.refactor.module.avchat

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.jiandanlangman.requester.post
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.base.ActivityList
import com.pelvonor.chat.refactor.base.BaseFragment
import com.pelvonor.chat.refactor.base.launchWithMainDispatcher
import com.pelvonor.chat.refactor.constants.CreateInType.DATING
import com.pelvonor.chat.refactor.constants.CreateInType.VOICE_CHAT_ASK_GIFT_DIALOG
import com.pelvonor.chat.refactor.databinding.FragmentAvchatActionVoiceBinding
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.model.GiftMessageModel
import com.pelvonor.chat.refactor.model.ReceiveData
import com.pelvonor.chat.refactor.model.ReceiverUser
import com.pelvonor.chat.refactor.model.liveentity.MqttMsgType
import com.pelvonor.chat.refactor.module.avchat.AVChatManager.Status
import com.pelvonor.chat.refactor.module.avchat.AVChatManager.avChatStatusLiveData
import com.pelvonor.chat.refactor.module.avchat.AVChatManager.isChatting
import com.pelvonor.chat.refactor.module.avchat.AVChatManager.isVideoChat
import com.pelvonor.chat.refactor.module.avchat.AVChatManager.remoteUid
import com.pelvonor.chat.refactor.module.avchat.AVChatManager.roomId
import com.pelvonor.chat.refactor.net.msgservice.MsgCenter
import com.pelvonor.chat.refactor.util.JSONUtil.fromJSON
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.refactor.util.TranslateResource.getStringResources
import com.pelvonor.chat.refactor.widget.SelectDialog

import org.json.JSONObject

class AVChatAudioActionFragment : BaseFragment() {

    private lateinit var binding: FragmentAvchatActionVoiceBinding
    /**
     * Passed as varargs to registerMsgReceiver. A type added here would be subscribed to, but the
     * receiver's `when` handles only DEMAND_GIFT_DATING.
     */
    private val msgType = arrayOf(MqttMsgType.DEMAND_GIFT_DATING)
    /**
     * Only one dialog is kept. Each push dismisses the one showing and stores a new one.
     */
    private var demandGiftDatingDialog: SelectDialog? = null


    override fun getLayoutId(): Int = R.layout.fragment_avchat_action_voice

    override fun initView() {
        super.initView()
        // `layout!!` requires the base class to have inflated the layout before initView.
        binding = FragmentAvchatActionVoiceBinding.bind(layout!!)
        binding.run {
            // status bar height
            val layoutParams = actionTopLine.layoutParams as ConstraintLayout.LayoutParams
            // Moves the top line below the status bar.
            layoutParams.topMargin = ScreenUtil.getStatusBarHeight()
            // Applies the current status at once. `value!!` throws if the status LiveData has
            // never been set.
            handleStatusChanged(avChatStatusLiveData.value!!)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Bound to the fragment's own lifecycle, so status changes are delivered only while the
        // fragment is started.
        avChatStatusLiveData.observe(this, statusObserve)
    }

    override fun onDetach() {
        super.onDetach()
        // Unregisters the receiver as well, so no push is handled after detach even if the chat is
        // still running.
        avChatStatusLiveData.removeObserver(statusObserve)
        MsgCenter.unRegisterMsgReceiver(msgReceiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Child fragments are removed at once, with state loss allowed, so the removal also works
        // after state has been saved.
        childFragmentManager.fragments.run {
            if (isNotEmpty()) {
                childFragmentManager.beginTransaction().run {
                    forEach { remove(it) }
                    commitNowAllowingStateLoss()
                }
            }
        }
    }

    // 监听约会状态的变化
    private val statusObserve = Observer<Status> { status ->
        handleStatusChanged(status)
    }

    // 根据约会状态做相应的处理（视频、语音）
    private fun handleStatusChanged(status: Status) {
        // Without a live activity that is not finishing, the receiver's current registration stays
        // as it is.
        if (activity != null && !requireActivity().isFinishing)
            handleDemandGiftRegister()
    }

    // 监听Mqtt的消息，处理偷偷送推送
    private fun handleDemandGiftRegister() =
        if (isChatting()) {
            MsgCenter.registerMsgReceiver(msgReceiver, *(msgType))
        } else {
            MsgCenter.unRegisterMsgReceiver(msgReceiver)
        }

    /**
     * The `label` lets early exits return a value. The result is true only during a video chat and
     * false in every other case, including errors.
     */
    private val msgReceiver = label@{ type: String, _: String, msg: JSONObject ->
        try {
            if (isVideoChat()) return@label true
            when (type) {
                MqttMsgType.DEMAND_GIFT_DATING -> {
                    // Each `!!` throws on a missing part; the catch below prints the error and the
                    // receiver returns false.
                    val receiveData = fromJSON(msg, ReceiveData::class.java)!!
                    val model: GiftMessageModel = receiveData.extraModel!!.giftModel!!
                    val from: ReceiverUser? = receiveData.from
                    // A missing sender gives 0. A non-numeric uid makes toInt throw, which the
                    // catch handles.
                    val uid: Int = from?.uidValue?.toInt() ?: 0
                    // 自己发的
                    if (uid == PreferenceManager.getInstance().userId) return@label false
                    // The lock covers only the launch; the dialog work itself runs later on the
                    // main dispatcher, outside the lock.
                    synchronized(objectLock) {
                        launchWithMainDispatcher {
                            if (demandGiftDatingDialog != null && demandGiftDatingDialog!!.isShowing) demandGiftDatingDialog!!.dismiss()
                            // With no top activity no dialog is shown, and the field keeps the
                            // earlier dialog.
                            ActivityList.topActivity?.let {
                                demandGiftDatingDialog = SelectDialog.Builder(it)
                                    .setTitle(model.introTitle ?: "")
                                    .setImageURI(model.filename)
                                    .setMessage(model.introContent ?: "")
                                    .setCancelable(true)
                                    .setNegativeButtonText(getStringResources(model.buttonLeftType))
                                    .setPositiveButtonText(getStringResources(model.buttonRightType))
                                    .setListener { trigger, _ ->
                                        if (trigger != 0) return@setListener
                                        // Only trigger 0 gets past the check above, and only a
                                        // "send_gift" right button then sends a gift.
                                        if (model.buttonRightType == "send_gift")
                                            // These `!!` run in the click listener, outside the
                                            // receiver's try, so a null throws there.
                                            sendGift(model.gift_id!!, receiveData.from?.uidValue!!)
                                    }
                                    .build()
                                    .apply {
                                        show()
                                    }

                            }
                        }
                    }
                }
                else -> {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return@label false
    }

    /**
     * Declared after msgReceiver, but the lambda reads it only when called, by which time the
     * fragment has been built.
     */
    private val objectLock = Any()
    private fun sendGift(giftId: String, roomUid: String) {
        // Sends one gift to remoteUid in roomId. The sender's uid from the push goes in as
        // created_in_id, and the request's result is not read here.
        post("gift-log/create")
            .addParam("gift_id", giftId)
            .addParam("to_uid", remoteUid)
            .addParam("roomid", roomId)
            .addParam("chat_room_id", roomId)
            .addParam("number", 1)
            .addParam("created_in", DATING.value)
            .addParam("created_in_id", roomUid)
            .addParam("dot_create_from", VOICE_CHAT_ASK_GIFT_DIALOG.value)
            .start()
    }

}
