/*
 * Turns incoming "room_in" messages into entry banners that slide across the bottom of this live
 * view. handleCustomMsg parses the message and builds a RoomInEntity only when the sender is
 * present with room_show_in equal to 1. Each banner slides in from the right over one second and
 * stays five seconds. hide then slides it off to the left over one second and removes it 200 ms
 * later, about 7.2 seconds in all.
 */
package com.pelvonor.chat.refactor.module.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.pelvonor.chat.refactor.logger.LoggUtil
import com.pelvonor.chat.refactor.model.ReceiveData
import com.pelvonor.chat.refactor.model.liveentity.CommonChatEntity
import com.pelvonor.chat.refactor.model.liveentity.RoomInEntity
import com.pelvonor.chat.refactor.module.live.LiveRoomManager
import com.pelvonor.chat.refactor.util.JSONUtil
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.refactor.util.getDp

import org.json.JSONObject

class RoomInView @JvmOverloads constructor(private val cxt: Context, attributeSet: AttributeSet?=null, defStyle: Int=0): BaseLiveView(cxt, attributeSet, defStyle) {

    /**
     * 消息类型
     * **/
    override fun listenerMessageType(): ArrayList<String> {
        return arrayListOf("room_in")
    }

    //自定义消息
    override fun handleCustomMsg(type: String, msgObject: JSONObject) {
        // The message is parsed again into ReceiveData, and the same raw JSON string is also
        // passed to RoomInEntity below.
        val receiveData = JSONUtil.fromJSON(msgObject.toString(), ReceiveData::class.java)
        LoggUtil.logDebug("ChatMsgView handleCustomMsg: " + receiveData.from?.nickname + " roomIn type: "+type)
        receiveData.from?.run {
            if(room_show_in == 1){
                // A missing receiver or room id falls back to an empty room id.
                addUser(RoomInEntity(CommonChatEntity.UIType.VIDEO, receiveData.to?.room_id ?:"", msgObject.toString()))
            }
        }
    }

    private fun addUser(entity: RoomInEntity){
        defaultViewAnimation(entity)
    }

    fun hide(view: View?){
        if(view == null) {
            return
        }
        val endNext = {
            if(view != null){
                removeView(view)
            }
        }
        view.animate()
            .translationX((-ScreenUtil.getScreenWidth()).toFloat())
            .setDuration(1000)
            .withEndAction {
                postDelayed({
                    endNext()
                }, 200)
            }.start()
    }

    private fun defaultViewAnimation(entity: RoomInEntity){
        val roomInChildView = RoomInChildView(context)
        roomInChildView.show(entity)
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        layoutParams.startToStart = LayoutParams.PARENT_ID
        layoutParams.bottomToBottom = LayoutParams.PARENT_ID
        // The parity of the current child count sets the height: with no children the new banner
        // sits at the bottom, with one it is raised 50 dp, and with two it goes back to the
        // bottom.
        val size = childCount
        if(size % 2 == 1) {
            layoutParams.bottomMargin = 50.getDp()
        }else{
            layoutParams.bottomMargin = 0.getDp()
        }
        roomInChildView.layoutParams = layoutParams
        addView(roomInChildView)
        LoggUtil.logDebug("AvChatMsgView handleCustomMsg: show ${entity.textLabel}")
        // Starting one screen width to the right keeps the banner off-screen until it slides in.
        roomInChildView.translationX = ScreenUtil.getScreenWidth().toFloat()
        roomInChildView.animate()
            .translationX(0f)
            .setDuration(1000)
            .withEndAction {
                //When the animation ends, the view is hidden after five seconds
                postDelayed({
                    hide(roomInChildView)
                },5000)
            }
            .start()
    }

    override fun onLiveStateChange(status: LiveRoomManager.Status) {

    }

}
