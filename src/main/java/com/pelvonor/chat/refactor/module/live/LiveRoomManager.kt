/*
 * Holds process-wide live room state shared by the activity, its fragments and the controller: the
 * user's role, room ids, flags and LiveData that screens observe. The status LiveData drives UI
 * such as the close button, and isLiving combines it with the room id. volumeMap acts as a set of
 * users whose sound is closed. reset clears per-room ids, info and the volume set, but leaves the
 * role, status, flags and service untouched.
 */
package com.pelvonor.chat.refactor.module.live

import android.text.TextUtils
import android.util.Log
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.pelvonor.chat.refactor.dialog.giftpicker.GiftPickerDialogFragment
import com.pelvonor.chat.refactor.intface.IAVChatService
import com.pelvonor.chat.refactor.lifecycle.DifferentValueLiveData
import com.pelvonor.chat.refactor.model.RoomInBean
import com.pelvonor.chat.refactor.model.SeatListDataItem
import com.pelvonor.chat.refactor.model.TalkUserList

object LiveRoomManager {

    enum class Role {
        ANCHOR,
        AUDIENCE
    }

    /**
     * value holds the string form of each status, and LIVE_END maps to "room_end".
     */
    enum class Status(var value: String) {
        IDLE("idle"),
        BEFORE_LIVE("before_live"),
        LIVE("live"),
        TALK("talk"),
        WANT_TALK("want_talk"),
        LIVE_END("room_end")
    }

    var userRole = Role.AUDIENCE
    // 房间封面
    var roomCover = ""
    // 房间id
    var roomId = ""
    var chatRoomId = ""
    // 麦上视频主播的uid
    var currentPlayingVideoUid: String = ""
    // 是否打开本地视频，默认值:false
    var openLocalVideo = false
    @JvmField
    var roomInInfo: RoomInBean? = null
    var privateLetterFragment: Fragment? = null

    val liveStatusLiveData = DifferentValueLiveData(Status.IDLE)
    val liveRankLiveData = DifferentValueLiveData("")
    val liveMsgBottomMargin = DifferentValueLiveData(0)
    val talkUserListLiveData = MutableLiveData<TalkUserList>()
    val muteRemoteMap = hashMapOf<Int, Boolean>()
    /**
     * Used as a set, where the key and the value are both the uid and a present key means that
     * user's volume is closed.
     */
    val volumeMap = hashMapOf<String, String>()
    var inLive = false
    var wantTalk = false
    var mute = false
    var micOff = false
    /**
     * Setting a service marks inLive, and setting null clears it, so inLive always follows this
     * field.
     */
    var liveRoomService: IAVChatService? = null
        set(value) {
            inLive = value != null
            field = value
        }
    var seatListDataItem: SeatListDataItem? = null
    var beautySettingsDialog: AppCompatDialog? = null

    /**
     * Scans the keys one by one, giving the same answer as a containsKey lookup.
     */
    fun isCloseUserVolume(uid: String): Boolean {
        val iterator: MutableIterator<Map.Entry<String, String>> = volumeMap.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val key = entry.key
            if (TextUtils.equals(key, uid)) {
                Log.w(javaClass.simpleName, "------isCloseUserVolume--------uid:$uid")
                return true
            }
        }
        return false
    }

    /**
     * Closing stores the uid, which overwrites on duplicates. Opening removes the first matching
     * key and does nothing if the uid was never closed.
     */
    fun openOrCloseUserVolume(uid: String, close: Boolean) {
        if (close) {
            volumeMap[uid] = uid
            return
        }
        val iterator: MutableIterator<Map.Entry<String, String>> = volumeMap.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val key = entry.key
            if (TextUtils.equals(key, uid)) {
                iterator.remove()
                break
            }
        }
    }

    fun isAnchor(): Boolean {
        return userRole == Role.ANCHOR
    }

    /**
     * The anchor's uid equals the room id, so this checks whether uid owns the current room.
     */
    fun inAnchor(uid: String): Boolean {
        return roomId == uid
    }

    /**
     * True only when uid is this room's anchor and the status is exactly LIVE, not TALK or
     * WANT_TALK.
     */
    fun isLiving(uid: String): Boolean {
        return inAnchor(uid) && liveStatusLiveData.value == Status.LIVE
    }

    fun inRoom(roomId: String): Boolean {
        return roomId == this.roomId
    }

    fun setRoomInInfo(roomInBean: RoomInBean) {
        roomInInfo = roomInBean
    }

    fun getRoomInInfo(): RoomInBean? {
        return roomInInfo
    }

    /**
     * muteRemoteMap, seatListDataItem, the status LiveData and the mute and mic flags survive a
     * reset.
     */
    fun reset() {
        roomId = ""
        chatRoomId = ""
        roomCover = ""
        privateLetterFragment = null
        roomInInfo = null
        volumeMap.clear()
        currentPlayingVideoUid = ""
    }

    private var giftPickerDialog: GiftPickerDialogFragment? = null

    /**
     * Builds the dialog lazily and returns the same instance afterwards, since nothing shown here
     * clears it.
     */
    fun getGiftPickerDialog(): GiftPickerDialogFragment {
        if (giftPickerDialog == null) {
            giftPickerDialog = GiftPickerDialogFragment()
        }
        return giftPickerDialog!!
    }
}
