/*
 * Turns a URL string into an in-app action. routeUrl parses the URL. For the Poppo scheme, it
 * joins host and path into a relative path, which picks a helper, an activity launch, the live
 * screen or the H5 page. Plain http and https URLs go straight to H5.url, and any other scheme
 * does nothing. While LiveRoomManager reports being in a live room, web URLs get the current room
 * id added as a room_id query parameter.
 */
package com.pelvonor.chat.base.router

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager

import com.pelvonor.chat.modules.homepage.HomepageActivity
import com.pelvonor.chat.modules.me.FansActivity
import com.pelvonor.chat.modules.me.FavActivity
import com.pelvonor.chat.modules.me.RechargeActivity
import com.pelvonor.chat.modules.me.SettingActivity
import com.pelvonor.chat.modules.me.VisitorActivity
import com.pelvonor.chat.modules.me.editprofile.EditProfileActivity
import com.pelvonor.chat.refactor.constants.CreateInType
import com.pelvonor.chat.refactor.module.avchat.AVChatNewActivity
import com.pelvonor.chat.refactor.module.live.LiveActivity
import com.pelvonor.chat.refactor.module.live.LiveRoomManager
import com.pelvonor.chat.refactor.module.live.widget.UserCardDialogFragment
import com.pelvonor.chat.refactor.pub.H5

object NAURLRouter {
    val tag = "NAURLRouter"
    const val scheme = "poppo://"
    /**
     * An empty url, a Poppo path with no branch below, and a scheme other than Poppo, http or
     * https all end with no action. Exceptions in the guarded branches are only printed.
     */
    fun routeUrl(context: Context, url: String) {
        if ("" == url) {
            return
        }
        val uri = Uri.parse(url) ?: return
        val scheme = uri.scheme
        val host = uri.host
        val path = uri.path
        if (Scheme.Poppo.equals(scheme, ignoreCase = true)) {
            if (TextUtils.isEmpty("$host$path")) {
                return
            }
            val relativePath = uri.host + uri.path
            if (relativePath == Path.PATH_APP_WEBVIEW) { // webView: poppo://webview?url=<url>
                try {
                    val result = url.replace("poppo://webview?url=", "", ignoreCase = true)
                    val params = if (LiveRoomManager.inLive) {
                        if (result.contains("?")) "&room_id=${LiveRoomManager.roomId}" else "?room_id=${LiveRoomManager.roomId}"
                    } else {
                        ""
                    }
                    H5.url(result, params)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (relativePath == Path.PATH_USER_DETAIL || relativePath == Path.HOMEPAGE) {//主页：poppo://user/info?id=<qs_id>
                toUserDetail(context, uri)
            } else if (relativePath == Path.PATH_DATING_START) {//一键相聊：poppo://dating/start
                startDating(context)
            } else if (relativePath == Path.PATH_USER_EDIT) {//编辑资料页：poppo://user/edit
                editInfo(context)
            } else if (relativePath == Path.PATH_FOCUS_LIST) {//关注列表：poppo://focus/list
                fav(context)
            } else if (relativePath == Path.PATH_FANS_LIST) {//粉丝列表：poppo://fans/list
                fans(context)
            } else if (relativePath == Path.PATH_VISITOR_LIST) {//访客列表：poppo://visitor/list
                visitors(context)
            } else if (relativePath == Path.PATH_SETTING) {//设置：poppo://setting
                setting(context)
            } else if (relativePath == Path.PATH_PAY) {//充值：poppo://pay
                recharge(context)
            } else if (relativePath == Path.USER_CARD) {//用户信息弹窗：poppo://user_card?uid=<qs_id>
                toUserCard(context, uri)
            } else if (relativePath == Path.PATH_LIVE_START) {//开播：poppo://live/start
                LiveActivity.startLive(context)
            } else if (relativePath == Path.PATH_LIVE_ROOM) {//直播间：poppo://live/room?id=<id>
                try {
                    val id = uri.getQueryParameter("id")
                    // A live room URL without an id query parameter is ignored.
                    if (id != null) {
                        LiveActivity.watchLive(context,id)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else if (Scheme.Http.equals(scheme, ignoreCase = true) || Scheme.Https.equals(
                scheme,
                ignoreCase = true
            )
        ) {
            // Same room_id rule as the web view branch, applied to the whole http or https URL.
            val params = if (LiveRoomManager.inLive) {
                if (url.contains("?")) "&room_id=${LiveRoomManager.roomId}" else "?room_id=${LiveRoomManager.roomId}"
            } else {
                ""
            }
            H5.url(url, params)
        }

    }
    /**
     * Reads uid from the query and shows a UserCardDialogFragment tagged userCard through the
     * activity's supportFragmentManager, skipping it when uid is missing or the activity is
     * finishing. A context that is not an AppCompatActivity fails the cast, and the exception is
     * only printed.
     */
    private fun toUserCard(context: Context, uri: Uri) {
        try {
            val id = uri.getQueryParameter("uid")
            if (id != null && !(context as AppCompatActivity).isFinishing) {
                val userCardDialogFragment: UserCardDialogFragment = UserCardDialogFragment.newInstance(id)
                val dialog: Dialog? = userCardDialogFragment.dialog
                if (dialog == null || !dialog.isShowing) {
                    val fm: FragmentManager = context.supportFragmentManager
                    userCardDialogFragment.show(fm, "userCard")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    //用户信息页
    private fun toUserDetail(context: Context, uri: Uri) {
        try {
            // A missing id throws on !! and a non-numeric one such as id=abc throws in toInt;
            // either way the catch prints it and no page opens.
            val id = uri.getQueryParameter("id")
            HomepageActivity.toHomepage(context,id!!.toInt())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    //一键开聊
    private fun startDating(context: Context) {
        AVChatNewActivity.start(context)
    }
    //编辑资料
    private fun editInfo(context: Context){
        context.startActivity(Intent(context, EditProfileActivity::class.java))
    }
    //关注列表
    private fun fav(context: Context){
        context.startActivity(Intent(context, FavActivity::class.java))
    }
    //粉丝列表
    private fun fans(context: Context){
        context.startActivity(Intent(context, FansActivity::class.java))
    }
    //访客列表
    private fun visitors(context: Context){
        context.startActivity(Intent(context, VisitorActivity::class.java))
    }
    //设置
    private fun setting(context: Context){
        context.startActivity(Intent(context, SettingActivity::class.java))
    }
    //充值
    private fun recharge(context: Context){
        // The recharge screen gets isVisibleGoldCoinDetail set to true and from set to
        // CreateInType.MAIN.value.
        context.startActivity(Intent(context, RechargeActivity::class.java)
            .putExtra("isVisibleGoldCoinDetail",true)
            .putExtra("from", CreateInType.MAIN.value))
    }
}
