/*
 * Gives refactored code access to features of the older app through one interface. The current
 * user, the in-room state and the private-letter fragment are properties. The actions cover
 * navigation, web views, recharge, gifts, sound, greetings and account locks. Most actions take a
 * Context or Activity so that the implementation can start screens from it.
 */
package com.pelvonor.chat.refactor.intface

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.pelvonor.chat.refactor.model.ActivitiesListModel
import com.pelvonor.chat.refactor.model.User

/**
 * 重构代码与旧代码的桥接类，让新代码能够访问旧代码中的方法
 */
interface IRefactorBridge {
    val userHelperUser: User
    fun showWithdrawH5()
    fun isInPerfectInfo(): Boolean
    fun closeRoom()
    val inRoomState: Int

    val privateLetterFragment: Fragment
    fun sayHello(uid: String, username: String, avatar: String, popId: String)
    fun playSound(assetUrl: String)
    fun showUserHomePage(activity: Activity,uid: String,roomId: String?,createIn: String?)
    /**
     * The action is nullable, so implementations must handle a click with no DatingIcon.
     */
    fun clickActivities(activity: Activity, action: ActivitiesListModel.DatingIcon?)
    fun showOneKeyRecharge(title: String,value: String)
    fun toActivity(context: Context, intent: Intent)
    fun toWebView(context: Context, url: String, isExternalUrl: Boolean)
    /**
     * When dialogHeight is omitted it defaults to 0, and overriding implementations inherit that
     * default.
     */
    fun toTransparentWebView(url: String,context: Context,dialogHeight:Int = 0,isExternalUrl: Boolean)
    fun showRechargeDialog(context: Context)
    fun routeUrl(context: Context, action: String)
    fun showGiftPickDialog(tag: String, uid: String, nickName: String, avatar: String?)
    fun logoutAndRestart()
    fun toPopLockAccountView(context: Context, uid: Long)
    fun toPopStopLiveView(context: Context,uid: Long)
    fun toChat(context: Context, uid: String)
    fun toRechargeAct(context: Context,from: String)
    fun toFeeSettingActivity(context: Context)
}
