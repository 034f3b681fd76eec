/*
 * A bottom-sheet dialog that offers up to two quick coin-recharge packages plus a list of payment
 * types, and starts a Google Play purchase when a package is tapped. get() packs the title and
 * source into arguments, and show() adds the dialog once, guarded by the companion-level isShow
 * flag and the "pay_pop" pop key. initView wires the clicks, records the source for analytics and
 * BasePay, and requests user info. bindData then fills the package tiles and stores each PayItem
 * in its view tag. A tile tap goes through doPayType, which needs the agreement box ticked. After
 * a successful purchase, notifyService reports the order to the server. onDestroyView clears the
 * shared flag and pop key so the dialog can be shown again.
 */
package com.pelvonor.chat.customview

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.Requester
import com.jiandanlangman.requester.post
import com.pelvonor.chat.MyApplication
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.DialogOneKeyRechargeBinding
import com.pelvonor.chat.modules.me.RechargeActivity
import com.pelvonor.chat.refactor.base.BaseDialogFragment
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.base.PageMappingManager
import com.pelvonor.chat.refactor.constants.CreateInType
import com.pelvonor.chat.refactor.model.PayConfig
import com.pelvonor.chat.refactor.model.User
import com.pelvonor.chat.refactor.module.live.widget.PopConfirmView
import com.pelvonor.chat.refactor.net.Apis
import com.pelvonor.chat.refactor.pub.H5
import com.pelvonor.chat.refactor.util.AppsFlyerUtils
import com.pelvonor.chat.refactor.util.AsyncTaskUtil
import com.pelvonor.chat.refactor.util.JSONUtil
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.util.UploadActionUtils
import com.pelvonor.chat.thridparty.pay.BasePay
import com.pelvonor.chat.utils.FontsUtil
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.chat.refactor.net.uploadlog.CrashStatusLogHelper
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.utils.resToString
import com.pelvonor.common.utils.clickWithTrigger
import com.solrorel.vshow.channellibrary.pay.GooglePayHelper
import com.solrorel.vshow.channellibrary.pay.Order
import org.json.JSONObject

// 快速充值弹窗
class OneKeyRechargeDialog : BaseDialogFragment() {
    /**
     * Assigned in getRootView; every other member reads it, so none of them may run before that
     * call.
     */
    private lateinit var binding: DialogOneKeyRechargeBinding
    override fun getAnimationStyle() = R.style.BSheetDialog
    override fun isBottomShow() = true
    override fun touchOutCancel() = true
    /**
     * Created in bindData only when the response has a pay_type_list; doPayType reads its select
     * index to decide which payment type handles a tap.
     */
    private var payTypeAdapter: PayTypeAdapter? = null
    /**
     * Stays null until the user/info request succeeds, so a package tap before then does nothing
     * inside doPayType.
     */
    private var userData: User? = null

    /**
     * Set by addDotAction from the CREATE_IN argument and copied into BasePay.createdFrom; it
     * keeps its empty initial value when no source matches.
     */
    private var payCreateForm: String = ""

    override fun getRootView(): View {
        binding = DialogOneKeyRechargeBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * isShow lives in the companion object, so it is shared by all instances: while one dialog is
     * up, any further show call on any instance returns at once.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        if (isShow) return
        PageMappingManager.setPopKey("pay_pop")
        isShow = true
        showAllowingLoss(manager, tag)
    }

    // 通过反射设置显示状态，允许状态丢失地提交
    private fun showAllowingLoss(manager: FragmentManager, tag: String?) {
        // Sets DialogFragment's private mDismissed and mShownByMe fields directly, then adds the
        // fragment with commitAllowingStateLoss. That commit does not throw when the host state is
        // already saved, unlike a plain commit. If the reflection throws, it falls back to the
        // normal show. If that also throws, the pop key and isShow are reset so a later call can
        // try again.
        try {
            val mDismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
            mDismissed.isAccessible = true
            mDismissed.set(this, false)
            val mShownByMe = DialogFragment::class.java.getDeclaredField("mShownByMe")
            mShownByMe.isAccessible = true
            mShownByMe.set(this, true)
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
        } catch (e: Exception) {
            try {
                super.show(manager, tag)
            } catch (e1: Exception) {
                PageMappingManager.setPopKey("")
                isShow = false
            }
        }
    }

    override fun initView() {
        // Assumes the root is attached with FrameLayout.LayoutParams; stretching it to the screen
        // width makes the bottom sheet span the full width.
        binding.root.layoutParams = (binding.root.layoutParams as FrameLayout.LayoutParams).apply {
            width = ScreenUtil.getScreenWidth()
        }
        // The title text is replaced only when a non-null title was passed in; otherwise the
        // layout's text stays.
        arguments?.getString(TITLE_NAME)?.let { binding.tvTitle.text = it }
        binding.tvAgreement.clickWithTrigger { openAgreement() }
        binding.vMoreRecharge.clickWithTrigger {
            // Forwards the CREATE_IN source as "from" and marks the launch as coming from this
            // dialog, then closes the dialog.
            requireContext().startActivity(Intent(context, RechargeActivity::class.java).putExtra("from", arguments?.getString(CREATE_IN)).putExtra("fast_recharge_dialog", true))
            dismiss()
        }
        binding.tvVip.clickWithTrigger {
            // Both VIP views open the same "vip" store page and close the dialog.
            H5.store("vip")
            dismiss()
        }
        binding.tvVipOpen.clickWithTrigger {
            H5.store("vip")
            dismiss()
        }
        // Applies the same bold numeric font to both price and both coin labels.
        binding.tvCoin1.typeface = FontsUtil.DDINExpBold
        binding.tvMoney1.typeface = FontsUtil.DDINExpBold
        binding.tvMoney2.typeface = FontsUtil.DDINExpBold
        binding.tvCoin2.typeface = FontsUtil.DDINExpBold
        // The lambda's parameter is the tapped view; its tag holds the PayItem that recharge1
        // stored. A null p_id skips payment.
        binding.vRecharge1.onClick { dialog ->
            val payItem = dialog.tag as PayConfig.PayItem
            payItem.p_id?.let { p_id ->
                doPayType(p_id)
            }
        }
        // Same as the first tile, using the PayItem that recharge2 stored.
        binding.vRecharge2.onClick { dialog ->
            val payItem = dialog.tag as PayConfig.PayItem
            payItem.p_id?.let { p_id ->
                doPayType(p_id)
            }
        }
        // Runs before any payment can start, so BasePay.createdFrom already holds this dialog's
        // source when a purchase begins.
        addDotAction()
        getData()
    }

    /**
     * Clears the shared pop key and isShow flag. Without this, every later show call on any
     * instance would return early.
     */
    override fun onDestroyView() {
        PageMappingManager.setPopKey("")
        isShow = false
        super.onDestroyView()
    }

    /**
     * 请求数据
     */
    private fun getData() {
        // Asks the server for only the pay_type_list and pay_config parts of the user info, tagged
        // with the source. Only a NO_ERROR response is parsed and bound; on any error the views
        // keep their layout defaults.
        post("user/info").addParam("infos", Apis.getApiUserInfo("pay_type_list", "pay_config"))
                .addParam("created_in_action", "box")
                .addParam("created_in", arguments?.getString(CREATE_IN))
                .start { response ->
                    if (response.requestErrorCode == ErrorCode.NO_ERROR) {
                        userData = JSONUtil.fromJSON(response.responseData, User::class.java)
                        bindData()
                    }
                }
        // Runs right after the request is sent, without waiting for its response.
        uploadDevice()
    }

    /**
     * 上传设备信息
     */
    private fun uploadDevice() {
        // The device info goes out as a JSON string in the x-device-info header. For example,
        // BRAND "google" and MODEL "Pixel 7" give the device_name "google Pixel 7".
        val deviceInfo = JSONObject()
        deviceInfo.put("device_id", MyApplication.getOAID());
        deviceInfo.put("android_id", MyApplication.getOAID());
        deviceInfo.put("oaid", MyApplication.OAID);
        deviceInfo.put("device_name", Build.BRAND + " " + Build.MODEL);
        deviceInfo.put("imei", MyApplication.getOAID());
        // Fire-and-forget: no callback is passed, so the result is ignored.
        post("user/set-device-info").addHeader("x-device-info", deviceInfo.toString()).start()
    }

    /**
     * 绑定数据
     */
    private fun bindData() {
        // Chooses the tiles by the size of the package list. With one item only tile 1 is filled
        // and tile 2 keeps its layout visibility. With two or more, the first two fill the tiles
        // and the rest are ignored. With zero, both tiles and both intro labels are hidden. A null
        // pay_config or list changes nothing.
        userData?.let { data ->
            data.pay_config?.list?.let { list ->
                if (list.size == 1) {
                    recharge1(list[0])
                } else if (list.size > 1) {
                    recharge1(list[0])
                    recharge2(list[1])
                } else {
                    binding.groupRecharge1.visibility = View.INVISIBLE
                    binding.groupRecharge2.visibility = View.INVISIBLE
                    binding.textViewCoinEncourage1.visibility = View.INVISIBLE
                    binding.textViewCoinEncourage2.visibility = View.INVISIBLE
                }
            }
            // Payment types are shown in a horizontal row; the adapter is kept in payTypeAdapter
            // because doPayType reads its select index.
            data.pay_type_list?.let { list ->
                binding.rvPay.apply {
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    payTypeAdapter = PayTypeAdapter(list, 0)
                    adapter = payTypeAdapter
                }
            }
        }
    }

    /**
     * 充值1数据
     */
    private fun recharge1(payItem: PayConfig.PayItem?) {
        // A null item leaves tile 1 unchanged. The intro label is hidden first and shown only for
        // a non-empty intro, so a rebind without an intro does not keep old text. The tag
        // assignment is what the tile 1 click handler reads.
        payItem?.let { item ->
            binding.groupRecharge1.visibility = View.VISIBLE
            binding.tvMoney1.text = OtherUtils.format3Num(item.rmb.toString())
            binding.tvCoin1.text = OtherUtils.format3Num(item.coin.toString())
            binding.textViewCoinEncourage1.visibility = View.INVISIBLE
            item.intro?.let { intro ->
                if (intro.isNotEmpty()) {
                    binding.textViewCoinEncourage1.visibility = View.VISIBLE
                    binding.textViewCoinEncourage1.text = intro
                }
            }
            binding.vRecharge1.tag = item
        }
    }

    /**
     * 充值2数据
     */
    private fun recharge2(payItem: PayConfig.PayItem?) {
        // Mirrors recharge1 for tile 2; the PayItem stored in the tag feeds the tile 2 click
        // handler.
        payItem?.let { item ->
            binding.groupRecharge2.visibility = View.VISIBLE
            binding.tvMoney2.text = OtherUtils.format3Num(item.rmb.toString())
            binding.tvCoin2.text = OtherUtils.format3Num(item.coin.toString())
            binding.textViewCoinEncourage2.visibility = View.INVISIBLE
            item.intro?.let { intro ->
                if (intro.isNotEmpty()) {
                    binding.textViewCoinEncourage2.visibility = View.VISIBLE
                    binding.textViewCoinEncourage2.text = intro
                }
            }
            binding.vRecharge2.tag = item
        }
    }

    /**
     * 充值支付
     */
    private fun doPayType(p_id: String) {
        // When the agreement is not ticked, checkAgreement shows its popup and nothing is paid.
        // Only a selected type whose code is "google_pay" starts a purchase; any other code does
        // nothing here. The purchase callback writes purchase data to PreferenceManager and
        // reloads it into GooglePayHelper. The stored purchases are also loaded once before pay is
        // called.
        if (!checkAgreement()) return
        userData?.let { data ->
            data.pay_type_list?.let { typeList ->
                if (typeList[payTypeAdapter!!.select].code == "google_pay") {
                    GooglePayHelper.savePurchaseCallback = { purchasesData, update ->
                        PreferenceManager.getInstance().setPurchasesData(purchasesData, update)
                        val localPurchasesData = PreferenceManager.getInstance().purchasesData
                        GooglePayHelper.setPurchasesLocal(localPurchasesData)
                    }
                    val localPurchasesData = PreferenceManager.getInstance().purchasesData
                    GooglePayHelper.setPurchasesLocal(localPurchasesData)
                    // The dialog's context is cast to Activity for the billing flow. The result is
                    // handled by status: 0 stores the order locally, notifies the server and logs;
                    // 1 only logs; any other value shows a failure toast and logs the status.
                    GooglePayHelper.pay(context as Activity, p_id) { status: Int, order: Order?, googleInfoJson: String? ->
                        AsyncTaskUtil.executeMainIntensiveTask {
                            // 0: 支付成功, 1: 支付流程中, 其他: 支付失败
                            when (status) {
                                0 -> {
                                    // The order is stored in preferences before the server
                                    // notification is sent.
                                    PreferenceManager.getInstance().setGoldTokenData(order, true)
                                    notifyService(order?.purchaseId, order?.purchaseToken, order)
                                    CrashStatusLogHelper.writerLog("支付成功 \n$googleInfoJson", 0)
                                }

                                1 -> {
                                    CrashStatusLogHelper.writerLog("支付流程： \n$googleInfoJson", 0)
                                }

                                else -> {
                                    ToastUtils.showToast(resToString(R.string.pay_failure_5))
                                    CrashStatusLogHelper.writerLog("支付失败 \n " + status + " " + googleInfoJson, 0)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts the purchase id, token and order id to the server under the request tag
     * "OneKeyRechargeDialog". On success it sends a pay event to AppsFlyer, where cash is the part
     * of purchaseId after its first underscore. For example, "coin_99" gives "99". With no
     * underscore, indexOf returns -1, so +1 gives 0 and the whole id is kept. Null ids become
     * empty strings.
     */
    internal fun notifyService(purchaseId: String?, purchaseToken: String?, order: Order?) {
        Requester.post("pay/google-notify", "OneKeyRechargeDialog").addParam("purchaseId", purchaseId).addParam("purchase_token", purchaseToken).addParam("order_id", order?.orderId).start { it ->
            if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                val cash = order?.purchaseId?.let { it.substring(it.indexOf("_") + 1) } ?: ""
                val curr = order?.orderId ?: ""
                AppsFlyerUtils.addPayEvent(cash, curr)
            }
        }
    }

    /**
     * 确认协议
     */
    private fun checkAgreement(): Boolean {
        // Returns true at once when the box is ticked. Otherwise it shows a popup and returns
        // false, with the literal "\n" sequences in the tip turned into line breaks. "No" opens
        // the agreement. "Yes" ticks the box and calls this method again, which now returns true;
        // that result is not used, so the purchase starts only on a later tile tap.
        if (binding.cbAgreement.isChecked) return true
        PopConfirmView.getInstance().setLayoutId(R.layout.customview_popconfirmview_pay_agreement).setText(TranslateResource.getStringResources(R.string.pay_agreement_line_tips).replace("\\n", "\n")).setNoText(TranslateResource.getStringResources(R.string.re_read)).setYesText(TranslateResource.getStringResources(R.string.ok)).setOnNoClickListener {
            openAgreement()
        }.setYesClickListener {
            binding.cbAgreement.isChecked = true
            checkAgreement()
        }.show(context)
        return false
    }

    /**
     * 打开协议
     */
    private fun openAgreement() {
        // Used both by the agreement text link and by the popup's "re-read" button.
        H5.agreementPay()
    }

    /**
     * Maps the CREATE_IN source to a tracking key and logs a "browse" action named "pop:" plus
     * that key. A source that matches no branch logs nothing and leaves payCreateForm unchanged.
     * BasePay.createdFrom is assigned only when both arguments and CREATE_IN are non-null, even if
     * no branch matched.
     */
    private fun addDotAction() {

        arguments?.let {
            it.getString(CREATE_IN)?.let { action ->
                if (action == CreateInType.CALL_DATING_CARD.value) {
                    payCreateForm = "pay_pop_dating_in"
                    UploadActionUtils.addAction("pop:pay_pop_dating_in", "速配卡片--接通--金币余额不足", "browse")
                } else if (action == CreateInType.CALL_POP_CHAT.value) {
                    payCreateForm = "pay_pop_dating_card_in"
                    UploadActionUtils.addAction("pop:pay_pop_dating_card_in", "速配小卡片--接通--金币余额不足", "browse")
                } else if (action == CreateInType.CALL_POP_VOICE_CHAT.value) {
                    payCreateForm = "pay_pop_voice_card_in"
                    UploadActionUtils.addAction("pop:pay_pop_voice_card_in", "语音小卡片--接通--金币余额不足", "browse")
                } else if (action == CreateInType.CALL_VIDEO_ING.value) {
                    payCreateForm = "pay_pop_video_chat_in"
                    UploadActionUtils.addAction("pop:pay_pop_video_chat_in", "视频聊天（过程中）— 余额不足", "browse")
                } else if (action == CreateInType.CALL_VOICE_ING.value) {
                    payCreateForm = "pay_pop_voice_chat_in"
                    UploadActionUtils.addAction("pop:pay_pop_voice_chat_in", "语音聊天（过程中）— 余额不足", "browse")
                } else if (action == CreateInType.CALL_VIDEO_CHAT.value) {
                    payCreateForm = "pay_pop_chat_video_chat"
                    UploadActionUtils.addAction("pop:pay_pop_chat_video_chat", "消息—视频聊天—余额不足", "browse")
                } else if (action == CreateInType.CALL_VOICE_CHAT.value) {
                    payCreateForm = "pay_pop_chat_voice_chat"
                    UploadActionUtils.addAction("pop:pay_pop_chat_voice_chat", "消息—语音聊天—余额不足", "browse")
                } else if (action == CreateInType.CALL_VIDEO_HOME_PAGE.value) {
                    payCreateForm = "pay_pop_info_video_chat"
                    UploadActionUtils.addAction("pop:pay_pop_info_video_chat", "女个人资料—视频通话—余额不足", "browse")
                } else if (action == CreateInType.CALL_VOICE_HOME_PAGE.value) {
                    payCreateForm = "pay_pop_info_voice_chat"
                    UploadActionUtils.addAction("pop:pay_pop_info_voice_chat", "女个人资料—语音通话—余额不足", "browse")
                } else if (action == CreateInType.CALL_VIDEO_MATCH.value) {
                    payCreateForm = "pay_pop_star_in"
                    UploadActionUtils.addAction("pop:pay_pop_star_in", "星球界面--接通--金币余额不足", "browse")
                } else if (action == CreateInType.VIDEO_CHAT_ASK_GIFT_DIALOG.value) {
                    payCreateForm = "pay_pop_video_chat_ask_gift_send"
                    UploadActionUtils.addAction("pop:pay_pop_video_chat_ask_gift_send", "视频聊天—收到索要礼物—赠送—余额不足", "browse")
                } else if (action == CreateInType.VOICE_CHAT_ASK_GIFT_DIALOG.value) {
                    payCreateForm = "pay_pop_voice_chat_ask_gift_send"
                    UploadActionUtils.addAction("pop:pay_pop_voice_chat_ask_gift_send", "语音聊天—收到索要礼物—赠送—余额不足", "browse")
                } else if (action == CreateInType.VIDEO_CHAT_GIVE_GIFT.value) {
                    payCreateForm = "pay_pop_video_chat_gift_send"
                    UploadActionUtils.addAction("pop:pay_pop_video_chat_gift_send", "视频聊天（赠送礼物）— 余额不足", "browse")
                } else if (action == CreateInType.VOICE_CHAT_GIVE_GIFT.value) {
                    payCreateForm = "pay_pop_voice_chat_gift_send"
                    UploadActionUtils.addAction("pop:pay_pop_voice_chat_gift_send", "语音聊天（赠送礼物）—余额不足", "browse")
                } else if (action == CreateInType.HIT_ON_NEAR.value) {
                    payCreateForm = "pay_pop_city_accost_in"
                    UploadActionUtils.addAction("pop:pay_pop_city_accost_in", "同城—搭讪—余额不足", "browse")
                } else if (action == CreateInType.HIT_ON_HOME_PAGE.value) {
                    payCreateForm = "pay_pop_info_accost"
                    UploadActionUtils.addAction("pop:pay_pop_info_accost", "女个人资料—搭讪—余额不足", "browse")
                } else if (action == CreateInType.FANS_GROUP_HOME_PAGE.value) {
                    payCreateForm = "pay_pop_info_fans_team_in"
                    UploadActionUtils.addAction("pop:pay_pop_info_fans_team_in", "女个人资料—粉丝团—加入—余额不足", "browse")
                } else if (action == CreateInType.FANS_GROUP_ME.value) {
                    payCreateForm = "pay_pop_mine_fans_team_renew"
                    UploadActionUtils.addAction("pop:pay_pop_mine_fans_team_renew", "我的—粉丝团—续费—余额不足", "browse")
                } else if (action == CreateInType.FANS_GROUP_ROOM.value) {
                    payCreateForm = "pay_pop_live_fans_team_in"
                    UploadActionUtils.addAction("pop:pay_pop_live_fans_team_in", "直播间—粉丝团—加入/续费—余额不足", "browse")
                } else if (action == CreateInType.ROOM_GAME_GIVE_GIFT.value) {
                    payCreateForm = "pay_pop_live_game_send"
                    UploadActionUtils.addAction("pop:pay_pop_live_game_send", "直播间—XX（用户名）的游戏弹窗—赠送—余额不足", "browse")
                } else if (action == CreateInType.ROOM_GIVE_GIFT.value) {
                    payCreateForm = "pay_pop_live_gift_send"
                    UploadActionUtils.addAction("pop:pay_pop_live_gift_send", "直播间—选择礼物—赠送—余额不足", "browse")
                } else if (action == CreateInType.ROOM_DOODLE_GIFT.value) {
                    payCreateForm = "pay_pop_live_gift_graffiti_send"
                    UploadActionUtils.addAction("pop:pay_pop_live_gift_graffiti_send", "直播间—选择礼物—涂鸦—赠送—余额不足", "browse")
                } else if (action == CreateInType.ROOM_GAME_WHEEL_GIFT.value) {
                    payCreateForm = "pay_pop_live_game_wheel"
                    UploadActionUtils.addAction("pop:pay_pop_live_game_wheel", "直播间—游戏—转盘—余额不足", "browse")
                } else if (action == CreateInType.VOICE_ROOM_GIVE_GIFT.value) {
                    payCreateForm = "pay_pop_voice_room_gift_send"
                    UploadActionUtils.addAction("pop:pay_pop_voice_room_gift_send", "语音房--礼物面板--赠送礼物--金币余额不足", "browse")
                } else if (action == CreateInType.VOICE_ROOM_DOODLE_GIFT.value) {
                    payCreateForm = "pay_pop_voice_room_graffiti"
                    UploadActionUtils.addAction("pop:pay_pop_voice_room_graffiti", "语音房--涂鸦--金币余额不足", "browse")
                } else if (action == CreateInType.VOICE_ROOM_GAME_WHEEL_GIFT.value) {
                    payCreateForm = "pay_pop_voice_room_wheel"
                    UploadActionUtils.addAction("pop:pay_pop_voice_room_wheel", "语音房--转盘--金币余额不足", "browse")
                } else if (action == CreateInType.CHAT_GIVE_GIFT.value) {
                    payCreateForm = "pay_pop_chat_gift_send"
                    UploadActionUtils.addAction("pop:pay_pop_chat_gift_send", "消息—礼物—余额不足", "browse")
                } else if (action == CreateInType.CHAT_ASK_GIFT_GIVE.value) {
                    payCreateForm = "pay_pop_chat_ask_gift_send"
                    UploadActionUtils.addAction("pop:pay_pop_chat_ask_gift_send", "消息—收到索要礼物—赠送—余额不足", "browse")
                } else if (action == CreateInType.CHAT_SEND_MESSAGE.value) {
                    payCreateForm = "pay_pop_chat_send"
                    UploadActionUtils.addAction("pop:pay_pop_chat_send", "消息—发送消息—余额不足", "browse")
                } else if (action == CreateInType.CHAT_AUTO_REPLY_GIVE_GIFT.value) {
                    payCreateForm = "pay_pop_chat_gift_tips_send"
                    UploadActionUtils.addAction("pop:pay_pop_chat_gift_tips_send", "消息—tip送她小口红回复更快—赠送—余额不足", "browse")
                } else if (action == CreateInType.BUY_WARD.value) {
                    payCreateForm = "pay_pop_mine_shop_guard"
                    UploadActionUtils.addAction("pop:pay_pop_mine_shop_guard", "我的—商城—开通守护—余额不足", "browse")
                } else if (action == CreateInType.BUY_LIMO.value) {
                    payCreateForm = "pay_pop_mine_shop_car"
                    UploadActionUtils.addAction("pop:pay_pop_mine_shop_car", "我的—商城—购买座驾—余额不足", "browse")
                }
                BasePay.createdFrom = payCreateForm
            }
        }
    }

    /**
     * The argument keys are shared by get, initView, getData and addDotAction. isShow is
     * process-wide state, set by show and cleared by onDestroyView or a failed show.
     */
    companion object {
        private const val CREATE_IN = "create_in"
        private const val TITLE_NAME = "title"
        private var isShow = false
        /**
         * createIn defaults to null. It is still stored, so later reads return null: addDotAction
         * then skips tracking and "from" and created_in are passed as null.
         */
        fun get(title: String, createIn: String? = null) = OneKeyRechargeDialog().apply {
            arguments = Bundle().apply {
                putString(TITLE_NAME, title)
                putString(CREATE_IN, createIn)
            }
        }
    }
}
