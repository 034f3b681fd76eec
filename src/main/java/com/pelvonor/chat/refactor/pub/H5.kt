/*
 * Opens web pages whose links come from the system skin configuration, either as a full web view
 * or as a transparent dialog over the current top activity. Most entry points go through callBack,
 * which loads the skin or shows a loading-failed toast. They then take one page's action link and
 * pass it, with extra query text, to url or urlDialog. getParam makes that extra text join with
 * "&". Both open paths need a top activity and a registered bridge listener, otherwise nothing is
 * shown.
 */
package com.pelvonor.chat.refactor.pub

import android.content.Context

import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.base.ActivityList
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.model.SystemSkinModel
import com.pelvonor.chat.refactor.module.live.LiveRoomManager
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.UploadActionUtils

object H5 {

    /**
     * Compared with an action's type; for customer, any other type opens a chat instead of a page.
     */
    private const val ACTION_URL = "url"

    /**
     * endParams is true only when the link has a transparent value and either it equals "1" or a
     * top activity was found, so the full view is never opened twice. For example,
     * "…?transparent=0" with a top activity opens inside the let and skips the block below. A link
     * without the parameter falls through to the block below.
     */
    @JvmOverloads
    fun url(url: String, params: String = "", isExternalUrl: Boolean = false) {
        // "transparent=1" in the link opens it as a transparent dialog instead of a full web page
        val endParams = OtherUtil.getMapParams(url)["transparent"]?.let {
            // Dialog height is left at the default 0 here.
            if (it == "1") {
                urlDialog(url, getParam(params), isExternalUrl = isExternalUrl)
                true
            } else {
                ActivityList.getTopActivity()?.let { activity ->
                    RefactorLibrary.iBridgeListener?.toWebView(activity, url + getParam(params), isExternalUrl)
                    true
                }
            }
        } ?: false

        if (!endParams) {
            ActivityList.getTopActivity()?.let { activity ->
                RefactorLibrary.iBridgeListener?.toWebView(activity, url + getParam(params), isExternalUrl)
            }
        }
    }

    /**
     * Returns silently when no activity is on top; the height is forwarded unchanged.
     */
    fun urlDialog(url: String, params: String = "", dialogHeight: Int = 0, isExternalUrl: Boolean = false) {
        val activity = ActivityList.getTopActivity() ?: return
        RefactorLibrary.iBridgeListener?.toTransparentWebView(url + getParam(params), activity, dialogHeight, isExternalUrl)
    }

    /**
     * Ensures extra parameters are joined with "&": "a=1" becomes "&a=1", "&a=1", "?a=1" and ""
     * are returned unchanged.
     */
    fun getParam(params: String): String = when {
        params.isNotEmpty() && !params.startsWith("&") && !params.startsWith("?") -> "&$params"
        else -> params
    }

    fun callBack(call: (SystemSkinModel.Pages) -> Unit) {
        // Runs call synchronously and only when a skin is available, so every caller does nothing
        // beyond the toast when loading failed.
        SystemSkinHelper.getSystemSkin()?.let { call(it.pages) } ?: ToastUtils.showToast(R.string.loading_failed_try_it_later)
    }

    @JvmOverloads
    fun store(type: String = "", roomId: String = "") {
        callBack { pages ->
            pages.store?.main?.action?.let {
                // The leading "&" makes getParam return this text unchanged; empty arguments still
                // send "type=&to_guard_uid=".
                H5.url(it.params.link, "&type=$type&to_guard_uid=$roomId")
            }
        }
    }

    @JvmOverloads
    fun storeDialog(type: String = "", roomId: String) {
        callBack { pages ->
            pages.store?.main?.action?.let {
                // The dialog is three quarters of the screen height, e.g. 2400 px gives 2400*3/4 =
                // 1800. It multiplies before the integer division.
                H5.urlDialog(it.params.link, "&type=$type&back=none&to_guard_uid=$roomId", (ScreenUtil.getScreenHeight() * 3) / 4)
            }
        }
    }

    fun rotaryTable(url: String, uid: String? = null) {
        // Does not use the skin, so it works even when the skin is missing. The "?" check runs on
        // the untrimmed url, and a null uid falls back to the current live room id.
        if (url.contains("?")) {
            H5.url(url.trim(), "&room_id=${uid ?: LiveRoomManager.roomId}")
        } else {
            H5.url(url.trim() + "?room_id=${uid ?: LiveRoomManager.roomId}")
        }
    }

    @JvmOverloads
    fun goldDetails(type: String = "gold") {
        callBack { pages ->
            pages.gold_details?.main?.action?.let {
                H5.url(it.params.link, "&type=$type")
            }
        }
    }

    fun scoreExchange() {
        callBack { pages ->
            pages.score_exchange?.main?.action?.let {
                url(it.params.link)
            }
        }
    }

    fun task() {
        callBack { pages ->
            pages.task?.main?.action?.let {
                url(it.params.link)
            }
        }
    }

    fun grade() {
        callBack { pages ->
            pages.grade?.main?.action?.let {
                // getParam turns "type=level" into "&type=level" before it is appended.
                url(it.params.link, "type=level")
            }
        }
    }

    fun feedback(params: String = "") {
        callBack { pages ->
            pages.feedback?.main?.action?.let {
                url(it.params.link, params)
            }
        }
    }


    fun customer(context: Context) {
        callBack { pages ->
            pages.customer?.main?.action?.let {
                // When the type is not a URL, the chat opens with the given context and the stored
                // staff uid, not with the top activity.
                if (it.type == ACTION_URL) {
                    H5.url(it.params.link)
                } else {
                    val uid = PreferenceManager.getInstance().staffUid
                    RefactorLibrary.iBridgeListener?.toChat(context, uid)
                }
            }
        }
    }

    fun rankFans(roomId: String) {
        callBack { pages ->
            pages.room?.main_bar?.let { main_bars ->
                for (mainBar in main_bars) {
                    if (mainBar.name == "rank_room_fans") {
                        mainBar.action?.let {
                            url(it.params.link, "room_id=$roomId")
                        }
                    }
                }
            }
        }
    }

    fun rankDay(roomId: String) {
        callBack { pages ->
            pages.live?.top_bar?.let { topBars ->
                for (topBar in topBars) {
                    // Same lookup as rankFans, but it searches the live page's top bar for
                    // "rank_live_daily".
                    if (topBar.name == "rank_live_daily") {
                        topBar.action?.let {
                            url(it.params.link, "room_id=$roomId")
                        }
                    }
                }
            }
        }
    }

    fun rankMoney() {
        callBack { pages ->
            pages.rank_money?.main?.action?.let {
                url(it.params.link)
            }
        }
    }

    fun videoChatRank() {
        callBack { pages ->
            pages.index.top_bar?.let { topBars ->
                for (topBar in topBars) {
                    if (topBar.name == "video_chat_rank") {
                        // pages.index is read without a null check, unlike the other pages.
                        topBar.action?.params?.link?.let { url(it) }
                    }
                }
            }
        }
    }

    fun rankArea(roomId: String, type: String = "") {
        callBack { pages ->
            pages.rank_area?.main?.action?.let {
                url(it.params.link, "room_id=$roomId&type=$type")
            }
        }
    }

    fun withDraw() {
        callBack { pages ->
            pages.withdrawal?.main?.action?.let {
                url(it.params.link)
            }
        }
    }

    fun withDrawAddAli() {
        callBack { pages ->
            pages.withdrawal_add_ali_pay?.main?.action?.let {
                url(it.params.link)
            }
        }
    }

    fun withDrawAddBank() {
        callBack { pages ->
            pages.withdrawal_add_bank_card?.main?.action?.let {
                url(it.params.link)
            }
        }
    }

    fun inviteFriend() {
    }

    fun receiveWages(params: String = "") {
        callBack { pages ->
            pages.receive_wages?.main?.action?.let {
                // Always sends a type key, so an empty params gives "&type=".
                url(it.params.link, "type=$params")
            }
        }
    }

    fun help() {
        callBack { pages ->
            pages.help?.main?.action?.let {
                url(it.params.link)
            }
        }
    }

    fun agreement() {
        callBack { pages ->
            pages.agreement?.main?.action?.let {
                url(it.params.link)
            }
        }
    }


    fun agreementPay() {
        callBack { pages ->
            pages.agreement_pay?.main?.action?.let {
                url(it.params.link)
            }
        }
    }

    fun agreementPrivacy() {
        callBack { pages ->
            pages.agreement_privacy?.main?.action?.let {
                url(it.params.link)
            }
        }
    }


    fun agreementGirl() {
        callBack { pages ->
            pages.agreement_girl?.main?.action?.let {
                url(it.params.link)
            }
        }
    }


    fun notice() {
        callBack { pages ->
            pages.message?.top_bar?.let { topBar ->
                if (topBar.isNotEmpty()) {
                    // Only the first top-bar entry is considered, and only when its action type is
                    // "url".
                    if (topBar[0].action?.type == "url") {
                        url(topBar[0].action?.params?.link!!)
                    }
                }
            }
        }
    }

    fun aggregate(context: Context) {
        // The click is recorded before the skin is checked, so it is logged even when no page
        // opens.
        UploadActionUtils.addAction("message:interest_join", "消息-对你感兴趣", "click")
        callBack { pages ->
            pages.message?.let {
                if (it.list.isNotEmpty()) {
                    // Opens the link of the first message list entry only.
                    url(it.list[0].action?.params?.link!!)
                }
            }
        }
    }

    fun car() {
        callBack { pages ->
            pages.my_car?.main?.action?.let {
                // Actions of any other type are ignored.
                if (it.type == ACTION_URL) {
                    url(it.params.link)
                }
            }
        }
    }

    fun groupNotice(groupId: String) {
        callBack { pages ->
            pages.group_notice?.main?.action?.let {
                if (it.type == ACTION_URL) {
                    // "group_id=…" gets its "&" from getParam.
                    url(it.params.link, "group_id=$groupId")
                }
            }
        }
    }

}
