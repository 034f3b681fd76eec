/*
 * Turns server-pushed "pop" messages into popups. A message is parsed into MessagePopModel,
 * dropped while an AV call is active, and passed to showPop with an action picked by the sub-data
 * name: the male accost popup window or an evaluation dialog on the current activity. showPop runs
 * the action at once or after autoPop seconds on the main looper, and canShowPop gates it at that
 * moment. The cancelPop flag and the single window reference are state shared by these calls.
 */
package com.pelvonor.chat.refactor.net.msgservice

import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.pelvonor.chat.refactor.base.ActivityList
import com.pelvonor.chat.refactor.base.PageMappingManager
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.model.MessagePopModel
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.module.avchat.AVEvaluationData
import com.pelvonor.chat.refactor.module.avchat.AVEvaluationDialog
import com.pelvonor.chat.refactor.module.avchat.MaleAvChatDemandPopupWindow
import com.pelvonor.chat.refactor.util.JSONUtil

object MessagePopHandler {

    private lateinit var context: MsgService

    fun init(context: MsgService) {
        MessagePopHandler.context = context
    }

    //搭讪弹窗
    const val ACCOST = "CoinAccostService"

    //聊天弹窗
    const val CHAT = "CoinAccostService"

    //AV结束评价
    const val COMMENT = "CoinChatStaffGradeService"

    private var maleAvChatDemandPopupWindow: MaleAvChatDemandPopupWindow? = null

    /**
     * 处理收到的弹窗消息
     */
    fun handleIncomingTelegram(type: String, msg: String) {
        if (type == "pop") {
            if (AVChatManager.beCalledId > 0) {
                return
            }
            if (AVChatManager.callerId > 0) {
                return
            }
            JSONUtil.fromJSON(msg, MessagePopModel::class.java)?.run {
                if (data == null) {
                    return@run
                }
                // Each new parsed pop message clears an earlier cancelPop() call, which also lets
                // delayed pops still pending from before run again.
                cancelPop = false
                val data = data.data
                showPop(data) {
                    when (data.name) {
                        ACCOST -> {
                            //非男性用户不弹出
                            if (PreferenceManager.instance.userGender != 2) {
                                return@showPop
                            }
                            // An open window is left as it is; otherwise the old instance is
                            // dismissed and replaced, so only one reference is ever kept.
                            if (maleAvChatDemandPopupWindow?.isShowing() == true) {
                                return@showPop
                            }
                            maleAvChatDemandPopupWindow?.dismiss()
                            maleAvChatDemandPopupWindow = MaleAvChatDemandPopupWindow()
                            maleAvChatDemandPopupWindow?.show(this)
                        }
                        COMMENT -> {
                            ActivityList.getCurrentShowingActivity()?.run {
                                // Round-trips the sub-data through JSON so its fields are read as
                                // AVEvaluationData.
                                val evaluationData = JSONUtil.fromJSON(
                                    JSONUtil.toJSON(data),
                                    AVEvaluationData::class.java
                                )
                                if (this is AppCompatActivity) {
                                    AVEvaluationDialog.open(
                                        this.supportFragmentManager,
                                        evaluationData
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private var cancelPop: Boolean = false

    /**
     * Blocks every pending or later pop until the next parsed pop message resets the flag, and
     * closes the accost window immediately.
     */
    fun cancelPop() {
        cancelPop = true
        maleAvChatDemandPopupWindow?.dismiss()
    }

    private const val ALL_POP = "*"

    /**
     * For example, a popPosition containing "*" passes on any page, while one listing only other
     * pages fails; isShow 0 with autoHidden -1 also fails.
     */
    private fun canShowPop(popData: MessagePopModel.Data.SubData): Boolean {
        return (popData.isShow == 1 || popData.autoHidden >= 0)
                && (popData.popPosition?.isNotEmpty() == true)//错误的配置屏蔽
                && (popData.popPosition?.contains(ALL_POP) == true || popData.popPosition?.contains(
            PageMappingManager.getCurrentPage()
        ) == true)
                && !cancelPop
    }

    private fun showPop(data: MessagePopModel.Data.SubData, action: () -> Unit) {
        // The checks run only when the delay ends, since the current page or the cancel flag may
        // have changed meanwhile; autoPop 3 waits 3000 ms.
        if (data.autoPop > 0) {//延迟显示,需判断延迟，在去展示
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    if (canShowPop(data)) {
                        action()
                    }
                }, data.autoPop * 1000L
            )
        } else {
            if (canShowPop(data)) {//判断后才去展示
                action()
            }
        }
    }
}
