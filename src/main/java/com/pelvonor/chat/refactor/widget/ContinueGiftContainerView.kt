/*
 * Shows incoming gift messages in two stacked gift views, giftView1 and giftView2, and queues the
 * gifts that cannot be shown yet. While the view is attached, a receiver parses "gift" messages
 * and posts each one to the main thread. There, addGiftInfo either sends a gift to the visible
 * view that already holds its sender or adds it to giftInfoList, which keeps one entry per sender.
 * startContinueGift moves queued gifts into free views and, while anything is left, calls itself
 * again every second through MyHandler. showGift chooses between repeating a running combo,
 * starting a new one and a one-shot display.
 */
package com.pelvonor.chat.refactor.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.databinding.DatingRoomContinueGiftContainerBinding
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.model.GiftExtra
import com.pelvonor.chat.refactor.model.GiftLog
import com.pelvonor.chat.refactor.module.live.LiveRoomManager
import com.pelvonor.chat.refactor.net.msgservice.MsgCenter
import com.pelvonor.chat.refactor.util.JSONUtil
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.LinkedList
import org.json.JSONObject

class ContinueGiftContainerView(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs) {
    /**
     * Inflated with attachToParent true, so this LinearLayout holds the two gift views directly.
     */
    private val binding = DatingRoomContinueGiftContainerBinding.inflate(
        LayoutInflater.from(context), this, true
    )
    /**
     * Used only to move parsed messages onto the main thread, so giftInfoList and the views are
     * touched from one thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Waiting gifts, with at most one entry per sender (createdBy). It is sorted with comp after
     * each batch and read only on the main thread.
     */
    private val giftInfoList: LinkedList<GiftLog> =
        LinkedList<GiftLog>()
    private val handler: MyHandler = MyHandler(this)

    /**
     * Orders two combo gifts by createdAt and then by id as a string, oldest first. Any pair where
     * a gift is not a combo compares as 0, so such gifts keep their relative order.
     */
    private val comp = Comparator<com.pelvonor.chat.refactor.model.GiftLog> { o1, o2 ->
        if ((o1.combo == 1) && (o2.combo == 1)) {
            if ((o1.createdAt > o2.createdAt)
                || ((o1.createdAt == o2.createdAt)
                        && (o1.id.compareTo(o2.id) > 0))
            ) 1 else -1
        } else 0
    }

    /**
     * The receiver listens on the "gift" channel only while the view is attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        MsgCenter.registerMsgReceiver(msgReceiver, "gift")
    }

    /**
     * Resets both views before unregistering, so nothing stays on screen after the view leaves the
     * window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAll()
        MsgCenter.unRegisterMsgReceiver(msgReceiver)
    }

    /**
     * Handles the message and then returns false.
     */
    private val msgReceiver: (String, String, JSONObject) -> Boolean =
        { _: String, _: String, msg: JSONObject ->
            this.handleCustomMsg(msg)
            false
        }


    /**
     * True when at least one of the two views is not VISIBLE and can take a new gift.
     */
    private fun hasVoidSpace(): Boolean {
        return binding.giftView1.visibility != VISIBLE || binding.giftView2.visibility != VISIBLE
    }

    /**
     * True when a visible view already holds this gift's sender. A null gift or a createdBy of "0"
     * always gives false.
     */
    private fun hasAnSpace(giftLog: GiftLog?): Boolean {
        return giftLog != null && getGiftViewBySender(giftLog) != null
    }

    /**
     * A gift for a sender already on screen is dropped if it is older than the shown gift. For
     * example, a shown createdAt of 100 with id "b" rejects createdAt 100 with id "a" and any
     * createdAt below 100; otherwise the running view gets onceMore.
     */
    private fun showGift(giftLog: GiftLog?, isMyInfo: Boolean) {
        if (giftLog == null) return
        var giftView: ContinueGiftView? = getGiftViewBySender(giftLog)
        if (giftView != null) {
            if (giftView.giftLog != null) {
                if ((giftLog.createdAt == giftView.giftLog!!.createdAt)
                    && (giftLog.id.compareTo(giftView.giftLog!!.id) < 0)
                ) {
                    return
                } else if (giftLog.createdAt < giftView.giftLog!!.createdAt) {
                    return
                }
            }
            giftView.onceMore(giftLog)
            return
        }
        giftView = getNotShowingGiftView()
        // With both views busy, only a gift marked as the user's own takes over a view, chosen by
        // getMyGiftSpace. Other gifts are dropped here.
        if (giftView == null) {
            if (isMyInfo) {
                giftView = getMyGiftSpace()
                giftView.reset()
                giftView.start(giftLog)
            }
            return
        }
        // A free view only displays type "0" gifts: a combo starts a run, and any other gift is
        // shown once.
        if (giftLog.type == "0") {
            if (giftLog.combo == 1) {
                giftView.start(giftLog)
            } else {
                giftView.showForOnce(giftLog)
            }
        }
    }

    private fun stopAll() {
        binding.giftView1.reset()
        binding.giftView2.reset()
    }

    private fun handleCustomMsg(msg: JSONObject) {
        // Expects a message of the form {"type":"gift","extra":{...}}, where extra maps onto
        // GiftExtra with gift and coin.to.
        val type = msg.optString("type")
        if ("gift" == type) {
            val extra: JSONObject? = msg.optJSONObject("extra")
            if (extra != null) {
                val data = JSONUtil.fromJSON(extra, GiftExtra::class.java)
                val giftInfo = data.gift
                val to = data.coin.to

                mHandler.post {
                    addGiftInfo(giftInfo)
                    // Updates the coin balance in the gift picker only when the server sent a
                    // balance (not -1) and this user is the recipient. userId is compared as a
                    // string.
                    if ((to.toUidHasCoins != -1) && (giftInfo.toUid == PreferenceManager.getInstance().userId.toString())) {
                        if (context != null && !(context as AppCompatActivity).isFinishing) {
                            val giftPickerDialog = LiveRoomManager.getGiftPickerDialog()
                            giftPickerDialog.updateMycoins(
                                to.toUidHasCoins.toLong(),
                                giftInfo.updatedAt
                            )
                        }
                    }
                }
            }
        }
    }

    private fun addGiftInfo(giftLog: GiftLog?) {
        if (giftLog != null) {
            // Only gifts whose isGroup is 0 enter the display flow.
            if (giftLog.isGroup == 0) {
                // Wraps the single gift in a list so it goes through the same batch path.
                // Exceptions from that path are printed and the gift is skipped.
                val infoList: MutableList<GiftLog> = ArrayList<GiftLog>()
                infoList.add(giftLog)
                try {
                    addGiftInfo(infoList)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun addGiftInfo(infoList: MutableList<GiftLog>) {
        Collections.sort(infoList, comp)
        if (!infoList.isEmpty()) {
            for (i in infoList.indices) {
                val giftInfo = infoList[i]
                // Only type "0" gifts pass. They also need either a video effect ("1") while
                // RefactorLibrary.wtEnabled is on, or combo 1.
                if ((giftInfo.type == "0")
                    && ((giftInfo.videoEffect == "1"
                            && RefactorLibrary.wtEnabled) || (giftInfo.combo == 1))
                ) {
                    var isShowed = false
                    if (hasAnSpace(giftInfo)) {
                        showGift(giftInfo, false)
                        isShowed = true
                    }
                    if (!isShowed) {
                        var giftInfo1: GiftLog? = null
                        for (waiter in giftInfoList) {
                            if (giftInfo.createdBy == waiter.createdBy) {
                                giftInfo1 = waiter
                                break
                            }
                        }
                        // Keeps the newer gift per sender: a gift whose id compares at or above
                        // the queued one's replaces it, and a lower id is discarded.
                        if (giftInfo1 == null) {
                            giftInfoList.add(giftInfo)
                        } else if (giftInfo.id.compareTo(giftInfo1.id) >= 0) {
                            giftInfoList.remove(giftInfo1)
                            giftInfoList.add(giftInfo)
                        }
                    }
                }
            }

            Collections.sort(giftInfoList, comp)
        }
        startContinueGift()
    }

    private fun startContinueGift() {
        if (!giftInfoList.isEmpty()) {
            val iterator: MutableIterator<GiftLog?> = giftInfoList.iterator()
            // Stops as soon as both views are visible. Gifts whose sender is already on screen
            // stay queued for a later pass.
            while (iterator.hasNext() && hasVoidSpace()) {
                val info: GiftLog = iterator.next()!!
                if (!hasAnSpace(info)) {
                    iterator.remove()
                    showContinueGiftInfo(info)
                }
            }
        }
        // Polls once a second while gifts are waiting. The hasMessages check keeps at most one
        // pending retry.
        if (!giftInfoList.isEmpty() && !handler.hasMessages(MESSAGE_WHAT_START_CONTINUE_GIFT)) {
            handler.sendEmptyMessageDelayed(MESSAGE_WHAT_START_CONTINUE_GIFT, 1000)
        }
    }

    private fun showContinueGiftInfo(giftInfo: GiftLog) {
        showGift(giftInfo, false)
        if (!giftInfoList.isEmpty()) {
            queryContinueMsg(giftInfo)
        }
    }

    /**
     * After a gift is shown, pulls the first queued combo from the same sender and shows it too.
     * Each one shown repeats the search, which ends when no match is left.
     */
    private fun queryContinueMsg(giftInfo: GiftLog) {
        for (i in giftInfoList.indices) {
            val info = giftInfoList.get(i)
            val infoSender = info.createdBy
            if ((infoSender == giftInfo.createdBy) && (info.combo == 1) && (giftInfo.combo == 1)) {
                val giftInfo = giftInfoList.removeAt(i)
                showContinueGiftInfo(giftInfo)
                break
            }
        }
    }

    private fun getGiftViewBySender(giftLog: GiftLog?): ContinueGiftView? {
        // A sender of "0" never matches a view, so every gift from that sender goes through the
        // free-view path.
        if ((giftLog == null) || (giftLog.createdBy == "0")) return null
        if ((binding.giftView1.getVisibility() == VISIBLE)
            && binding.giftView1.isSelf(
                giftLog
            )
        ) {
            return binding.giftView1
        }
        if ((binding.giftView2.getVisibility() == VISIBLE)
            && binding.giftView2.isSelf(
                giftLog
            )
        ) {
            return binding.giftView2
        }
        return null
    }

    private fun getNotShowingGiftView(): ContinueGiftView? {
        if (binding.giftView1.getVisibility() != VISIBLE) return binding.giftView1
        if (binding.giftView2.getVisibility() != VISIBLE) return binding.giftView2
        return null
    }

    /**
     * Both branches leave giftView1 as the default; giftView2 is chosen only in the one case the
     * comment above names.
     */
    private fun getMyGiftSpace(): ContinueGiftView {
        // 选一个控件给自己的礼物：仅当1号显示普通礼物而2号没有时用2号，否则用1号
        if (binding.giftView1.giftLog != null && binding.giftView1.giftLog?.type == "0") {
            if (binding.giftView2.giftLog != null &&
                binding.giftView2.giftLog?.type == "0"
            ) {
                return binding.giftView1
            }
            return binding.giftView2
        } else {
            return binding.giftView1
        }
    }

    /**
     * Holds the container through a WeakReference, so a pending delayed message does not keep a
     * detached view in memory. Once the view has been collected, messages are ignored.
     */
    private class MyHandler(manager: ContinueGiftContainerView) :
        Handler(Looper.getMainLooper()) {
        private val weakReference: WeakReference<ContinueGiftContainerView> = WeakReference(manager)
        override fun handleMessage(msg: Message) {
            val manager: ContinueGiftContainerView = this.weakReference.get() ?: return
            when (msg.what) {
                MESSAGE_WHAT_START_CONTINUE_GIFT -> manager.startContinueGift()

                // msg.obj must be a GiftLog. A failed cast or any other exception is printed and
                // the message is dropped.
                MESSAGE_WHAT_QUERY_CONTINUE_GIFT -> try {
                    manager.queryContinueMsg(msg.obj as GiftLog)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    companion object {
        private const val MESSAGE_WHAT_START_CONTINUE_GIFT = 0
        private const val MESSAGE_WHAT_QUERY_CONTINUE_GIFT = 2
    }
}
