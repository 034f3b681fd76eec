/*
 * Shows the signed-in user's own profile page: a header with avatar, nickname, levels and
 * counters, wallet balances, and rows that open activities or H5 pages. Row visibility, labels and
 * some click targets come from the stored gender and from a skin model read from
 * SystemSkinHelper's LiveData, which initSystemConfig observes and hands to initMimeList,
 * drawButton and feedBack. On every onResume, initData fetches profile data, parseData keeps it in
 * userInfo, and setData writes it to preferences, UserHelper and the views. For gender 2,
 * checkUserInfo also asks the server for popups. Clicks go through onClick by view id, except on
 * rows whose listener the skin replaces.
 */
package com.pelvonor.chat.modules.me

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.Requester
import com.pelvonor.chat.MyApplication
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.UserHelper
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.refactor.base.RootActivity
import com.pelvonor.chat.config.preference.ImageRes
import com.pelvonor.chat.customview.BaseFragment
import com.pelvonor.chat.databinding.FragmentMeBinding
import com.pelvonor.chat.http.BaituApiService
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.im.IMManager
import com.pelvonor.chat.modules.chat.ChatUpWordsActivity
import com.pelvonor.chat.modules.homepage.HomepageActivity
import com.pelvonor.chat.modules.homepage.SetSayHelloActivity
import com.pelvonor.chat.modules.me.adapter.MeH5ListAdapter
import com.pelvonor.chat.modules.me.fansclub.FansClubActivity
import com.pelvonor.chat.modules.widgets.SelectDialog
import com.pelvonor.chat.refactor.base.PageMappingManager
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.constants.CreateInType
import com.pelvonor.chat.refactor.model.MeFragmentDataBean
import com.pelvonor.chat.refactor.model.PopListData2
import com.pelvonor.chat.refactor.model.SystemSkinModel
import com.pelvonor.chat.refactor.module.avchat.MyDatingCoverActivity
import com.pelvonor.chat.refactor.pub.H5
import com.pelvonor.chat.refactor.pub.PopLoading
import com.pelvonor.chat.refactor.pub.SystemSkinHelper
import com.pelvonor.chat.refactor.troll.BaseResponse
import com.pelvonor.chat.refactor.troll.NetSubscriber
import com.pelvonor.chat.refactor.troll.RetrofitManager
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.toIntFix
import com.pelvonor.chat.refactor.widget.AlertDialog
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.refactor.util.ColorTintUtil
import com.pelvonor.chat.utils.FontsUtil
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.chat.refactor.util.PressEffectUtil
import kotlin.math.min

class MeFragment : BaseFragment(), View.OnClickListener {

    /**
     * Becomes true after the first onCreateView. Later calls then reuse the existing binding
     * instead of inflating again.
     */
    private var isCreateView = false
    /**
     * Measured height of tvNickname, filled by the post in initView. It is the divisor for the
     * scroll fade and stays 0 until that post has run.
     */
    private var nickNameHeight: Float = 0f
    /**
     * Last scroll ratio from the scroll listener. The close_inviter click reuses it so the status
     * bar matches the current scroll position.
     */
    private var alpha: Float = 0f
    /**
     * Makes the loading popup appear only on the first initData call. Later refreshes on resume
     * run without it.
     */
    private var isFirstLoad: Boolean = true
    /**
     * Assigned only in parseData. Any read before the first successful response, such as the
     * bind-phone click, throws UninitializedPropertyAccessException.
     */
    private lateinit var userInfo: MeFragmentDataBean
    /**
     * Link for tvRechargeNew, taken from the skin's withdraw entry in drawButton. It stays empty
     * until such an entry with an action arrives.
     */
    private var withdrawLink: String = ""
    private lateinit var binding: FragmentMeBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is inflated and initView runs only on the first call. Later calls return the
        // same root view, so listeners are never set up a second time; the skin observer is bound
        // again to the new view lifecycle.
        if (!isCreateView) {
            binding = FragmentMeBinding.inflate(inflater, container, false)
            initView()
        } else {
            initSystemConfig()
        }
        isCreateView = true
        return binding.root
    }

    /**
     * Limits the SetGreet dialog to once per fragment instance. The FinishData alert has no such
     * guard and appears on every matching response.
     */
    private var hasNotShowSetHelloDialog: Boolean = true

    /**
     * Runs once per fragment instance, from the first onCreateView. It wires clicks, fonts,
     * placeholder texts, the scroll fade, gender-specific rows and press effects, then binds the
     * skin observer.
     */
    private fun initView() {
        setOnClickListener()
        // Sizes the spacer view to the system status bar height so the header content starts below
        // the bar.
        binding.statusBar.layoutParams.height =
            OtherUtils.getStatusBarHeight(MyApplication.applicationContext)
        binding.tvFavCount.typeface = FontsUtil.getDDINExpRegular()
        binding.tvFollowCount.typeface = FontsUtil.getDDINExpRegular()
        binding.tvDownLineCount.typeface = FontsUtil.getDDINExpRegular()
        binding.tvVisitorCount.typeface = FontsUtil.getDDINExpRegular()

        // Counters show "0" until setData fills them from the response.
        binding.tvFavCount.text = "0"
        binding.tvFollowCount.text = "0"
        binding.tvDownLineCount.text = "0"
        binding.tvVisitorCount.text = "0"

        binding.tvCoinsNew.typeface = FontsUtil.getDDINExpBold()
        binding.tvMoneyNew.typeface = FontsUtil.getDDINExpBold()
        binding.tvPpCoinsNew.typeface = FontsUtil.getDDINExpBold()

        //multilingual
        binding.tvMyCoverLabel.text =
            TranslateResource.getStringResources(R.string.my_dating_cover)
        binding.tvIconPPCoinTitle.text =
            TranslateResource.getStringResources(R.string.pp_coin)
        binding.tvDoTaskNew.text =
            TranslateResource.getStringResources(R.string.go_get)

        // Runs after layout, so measuredHeight is the laid-out height rather than 0.
        binding.tvNickname.post {
            nickNameHeight = binding.tvNickname.measuredHeight.toFloat()
        }

        binding.meScroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->

            alpha = scrollY / nickNameHeight
            binding.vTopFloatBg.alpha = alpha
            binding.tvNicknameTop.alpha = alpha
            binding.vTopBg.alpha = 1 - alpha
            // The status bar follows the scroll only while the inviter banner is not shown. The
            // close_inviter branch applies the stored alpha once the banner is hidden.
            if (!binding.clInviter.isShown) {
                binding.statusBar.alpha = alpha
            }
            if (activity is BaseActivity) {
                // Any positive offset switches to dark status-bar icons. Scrolling back to the
                // top, where alpha is 0, restores light icons.
                if (alpha > 0) {
                    (activity as BaseActivity?)!!.setStatusBarIconAndTextStyle(
                        RootActivity.StatusBarIconAndTextStyle.DARK
                    )
                } else {
                    (activity as BaseActivity?)!!.setStatusBarIconAndTextStyle(
                        RootActivity.StatusBarIconAndTextStyle.LIGHT
                    )
                }
            }
        })
        // Binds the skin observer on first creation. Later view recreations rebind it from
        // onCreateView.
        initSystemConfig()

        // Stored gender 1 shows the voice card and hides video price, video time and task center;
        // any other value does the opposite. The say-hello row background changes with it.
        if (PreferenceManager.getInstance().userGender == 1) {
            binding.videoPriceLayout.visibility = View.GONE
            binding.videoTimeLayout.visibility = View.GONE
            binding.voiceCardLayout.visibility = View.VISIBLE
            binding.taskCenterLayout.visibility = View.GONE
            binding.sayHelloLayout.setBackgroundResource(R.drawable.selector_btn_white_bottom_r12)
        } else {
            binding.videoPriceLayout.visibility = View.VISIBLE
            binding.videoTimeLayout.visibility = View.VISIBLE
            binding.voiceCardLayout.visibility = View.GONE
            binding.taskCenterLayout.visibility = View.VISIBLE
            binding.sayHelloLayout.setBackgroundResource(R.drawable.selector_btn_white)
        }

        PressEffectUtil.addPressEffect(
            binding.coinLayout, binding.ppCoinsLayout,
            binding.moneyLayout, binding.taskCenterLayout,
            binding.tradeUnionLayout, binding.luckyWheelLayout,
            binding.videoTimeLayout, binding.myCoverLayout,
            binding.bindPhoneNumLayout, binding.sayHelloLayout,
            binding.videoPriceLayout, binding.authLayout,
            binding.customerServiceLayout, binding.settingLayout,
            binding.voiceCardLayout
        )
    }


    /**
     * Routes these views to onClick. The skin callbacks run after this and call setOnClickListener
     * again on several of the same rows. A view keeps only its last listener, so those rows then
     * open the skin's H5 link instead.
     */
    private fun setOnClickListener() {
        binding.voiceCardLayout.setOnClickListener(this)
        binding.videoPriceLayout.setOnClickListener(this)
        binding.videoTimeLayout.setOnClickListener(this)
        binding.myCoverLayout.setOnClickListener(this)
        binding.bindPhoneNumLayout.setOnClickListener(this)
        binding.taskCenterLayout.setOnClickListener(this)
        binding.customerServiceLayout.setOnClickListener(this)
        binding.luckyWheelLayout.setOnClickListener(this)
        binding.sayHelloLayout.setOnClickListener(this)
        binding.settingLayout.setOnClickListener(this)
        binding.authLayout.setOnClickListener(this)
        binding.closeInviter.setOnClickListener(this)
        binding.myAvatar.setOnClickListener(this)
        binding.clPerson.setOnClickListener(this)
        binding.tvId.setOnClickListener(this)
        binding.ivVipLevel.setOnClickListener(this)
        binding.favLayout.setOnClickListener(this)
        binding.followLayout.setOnClickListener(this)
        binding.visitorLayout.setOnClickListener(this)
        binding.downLineLayout.setOnClickListener(this)
        binding.tvRechargeNew.setOnClickListener(this)
        binding.tvExchangeNew.setOnClickListener(this)


        // These three open the H5 store, each with its own key.
        binding.coinLayout.onClick {
            H5.store("coin")
        }
        binding.ppCoinsLayout.onClick {
            H5.store("pp_coin")
        }
        binding.moneyLayout.onClick {
            H5.store("money")
        }
    }


    /**
     * Refetches profile data on every resume, not only on creation, so balances and counters stay
     * current after returning from other screens.
     */
    override fun onResume() {
        super.onResume()
        PageMappingManager.setStringPageKey("mine")
        initData()
        // Skin changes reach the views only through the observer bound in initSystemConfig.
        SystemSkinHelper.getSystemSkin()
        // Popups are requested only for stored gender 2.
        if (PreferenceManager.getInstance().userGender == 2) {
            checkUserInfo()
        }
        // Redraws the H5 grid items. The adapter stays null until a skin with visible list2
        // entries arrives.
        if (binding.rvH5List.adapter != null) {
            binding.rvH5List.adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Observes with viewLifecycleOwner, so the observer is removed when the view is destroyed and
     * must be bound again for each new view. LiveData delivers its latest value to the new
     * observer, which reapplies the current skin. A null model is ignored.
     */
    private fun initSystemConfig() {
        SystemSkinHelper.systemSkinModeLiveData.observe(viewLifecycleOwner) { modeModel: SystemSkinModel? ->
            if (modeModel != null) {
                val mine = modeModel.pages.mime
                initMimeList(mine)
                drawButton(mine)
                feedBack(modeModel.pages.feedback)
            }
        }
    }

    private fun initMimeList(mine: SystemSkinModel.Pages.Mime?) {
        if (mine == null) {
            return
        }
        // list1 entries are matched to the header counters by name. Names not listed here are
        // skipped.
        if (!mine.list1.isNullOrEmpty()) {
            for (topBar in mine.list1!!) {
                if (topBar.name == "fav_count") {
                    showTopBar(binding.favLayout, null, binding.tvFav, topBar)
                } else if (topBar.name == "fans_count") {
                    showTopBar(binding.followLayout, null, binding.tvFans, topBar)
                } else if (topBar.name == "invite_count") {
                    // the invite counter is left as it is
                } else if (topBar.name == "view_count") {
                    showTopBar(binding.visitorLayout, null, binding.tvVisitor, topBar)
                }
            }
        }

        if (!mine.list2.isNullOrEmpty()) {
            // Only entries with is_show() == 1 go into the H5 grid.
            val topBars = ArrayList<SystemSkinModel.TopBar>()
            for (topBar in mine.list2!!) {
                if (topBar!!.is_show() == 1) {
                    topBars.add(topBar)
                }
            }

            if (topBars.size > 0) {
                // The column count is the item count capped at 4. Three items give three columns;
                // seven items give four columns over two rows. If no entry is visible, the
                // previous layout manager and adapter stay in place.
                binding.rvH5List.layoutManager = GridLayoutManager(
                    activity,
                    min(topBars.size, 4)
                )
                val adapter = MeH5ListAdapter(topBars)
                binding.rvH5List.adapter = adapter
                adapter.notifyDataSetChanged()
            }
        }

        // Each known list3 name configures its row and replaces the listener from
        // setOnClickListener with one that opens the entry's link. action is read only when the
        // row is clicked.
        if (!mine.list3.isNullOrEmpty()) {
            for (topBar in mine.list3!!) {
                if (topBar.name == "video_chat_jia") {
                    showTopBar(binding.videoPriceLayout, binding.tvVideoPriceIcon, binding.tvVideoPriceLabel, topBar)
                    binding.videoPriceLayout.setOnClickListener {
                        (H5.url(topBar.action!!.params.link))
                    }
                } else if (topBar.name == "video_log") {
                    showTopBar(binding.videoTimeLayout, binding.tvVideoTimeIcon, binding.tvVideoTimeLabel, topBar)
                    binding.videoTimeLayout.setOnClickListener {
                        (H5.url(topBar.action!!.params.link))
                    }
                } else if (topBar.name == "card_call") {
                    showTopBar(binding.voiceCardLayout, binding.ivCallCardIcon, binding.tvVoiceCardLabel, topBar)
                    binding.voiceCardLayout.setOnClickListener {
                        (H5.url(topBar.action!!.params.link))
                    }
                } else if (topBar.name == "full_turntable") {
                    showTopBar(binding.luckyWheelLayout, binding.tvTurnplateIcon, binding.tvTurnplateLabel, topBar)
                    binding.luckyWheelLayout.setOnClickListener {
                        (H5.url(topBar.action!!.params.link))
                    }
                } else if (topBar.name == "global_task") {
                    showTopBar(binding.taskCenterLayout, binding.tvTaskCenterIcon, binding.tvTaskCenterLayout, topBar)
                    binding.taskCenterLayout.setOnClickListener {
                        (H5.url(topBar.action!!.params.link))
                    }
                    // The "go get" button opens the same task link as the task center row.
                    binding.tvDoTaskNew.setOnClickListener {
                        (H5.url(topBar.action!!.params.link))
                    }
                } else if (topBar.name == "guild_manage") {
                    showTopBar(binding.tradeUnionLayout, binding.tvTradeUnionIcon, binding.tvTradeUnionLayout, topBar)
                    binding.tradeUnionLayout.setOnClickListener {
                        (H5.url(topBar.action!!.params.link))
                    }
                }
            }
        }
    }

    private fun showTopBar(
        layout: View,
        icon: ImageView?,
        label: TextView,
        topBar: SystemSkinModel.TopBar?
    ) {
        // topBar must not be null. Visibility follows is_show(), and the label and icon change
        // only when a style is present.
        layout.visibility = if (topBar!!.is_show() == 1) View.VISIBLE else View.GONE
        if (topBar.style != null) {
            label.text = topBar.style!!.label
            // The icon is skipped when no ImageView is passed, as for the list1 counters, or when
            // the fragment has no context.
            if (icon != null && context != null) {
                ImageLoader.displayImage(requireContext(), topBar.style!!.icon, icon)
            }
        }
    }

    private fun drawButton(mine: SystemSkinModel.Pages.Mime?) {
        if (mine == null) {
            return
        }
        if (!mine.list.isNullOrEmpty()) {
            // Only the first entry named "withdraw" is used. Without one the method returns and
            // the button keeps its current state.
            val topBarModel = mine.list!!.firstOrNull {
                it?.name == "withdraw"
            } ?: return
            if (topBarModel.is_show() == 1) {
                binding.tvRechargeNew.visibility = View.VISIBLE
                if (topBarModel.style != null) {
                    binding.tvRechargeNew.text = topBarModel.style!!.icon_label
                }
                if (topBarModel.action != null) {
                    // Without an action, withdrawLink keeps whatever value it held before.
                    withdrawLink = topBarModel.action!!.params.link
                }
            } else {
                // INVISIBLE, unlike GONE, keeps the button's space in the layout.
                binding.tvRechargeNew.visibility = View.INVISIBLE
            }
        }
    }

    private fun feedBack(store: SystemSkinModel.Pages.Store?) {
        if (store == null) return
        val pageFeedBackMain = store.main
        if (pageFeedBackMain.is_show() == 1) {
            // If the entry is shown but lacks an action or the "feedback" name, the method returns
            // without touching the row, so its previous visibility stays.
            if (store.main.action == null || store.main.name != "feedback") return
            binding.tvCustomerServiceLabel.text = store.main.action!!.title
            binding.customerServiceLayout.visibility = View.VISIBLE
            // Replaces the customerServiceLayout branch of onClick, which calls H5.feedback with
            // an empty argument.
            binding.customerServiceLayout.setOnClickListener {
                if (store.main.action != null) {
                    H5.url(store.main.action!!.params.link)
                }
            }
        } else {
            binding.customerServiceLayout.visibility = View.GONE
        }
    }

    /**
     * Sends a GET request to the skin-mark API for the top_bar position and ignores both the
     * response and any error.
     */
    private fun systemSkinMark() {
        val request = JsonObjectRequest(
            ApiUtils.getApiSystemSkinMark("&position=mime:top_bar:0"),
            null,
            Response.Listener { },
            Response.ErrorListener { })
        // Timeout of 5000 ms per attempt, up to 3 retries. A backoff multiplier of 1 keeps every
        // attempt at 5000 ms.
        request.retryPolicy = DefaultRetryPolicy(5000, 3, 1f)
        MySingleton.getInstance().requestQueue.add(request)
    }


    //数据
    fun initData() {
        if (isFirstLoad) {
            PopLoading.setText(TranslateResource.getStringResources(R.string.pop_loading)).show(activity)
            isFirstLoad = false
        }
        // The fragment and Lifecycle.Event.ON_DESTROY are passed along with the subscriber. The
        // trailing true flag is passed unchanged.
        RetrofitManager.performRequest(
            RetrofitManager.getService(BaituApiService::class.java)!!.getMeFragmentUserInfoData(),
            object : NetSubscriber<Any>() {
                override fun onNextEvent(bean: Any) {
                    // Unchecked cast: the subscriber is typed Any, so the response shape is
                    // assumed here.
                    val result = bean as BaseResponse<MeFragmentDataBean?>
                    parseData(result)
                }

                override fun onError(e: Throwable) {
                    // Only delegates to the base class. The loading popup is hidden only in
                    // parseData.
                    super.onError(e)
                }
            }, true, this, Lifecycle.Event.ON_DESTROY
        )
    }

    /**
     * Requires non-null data. The order is: hide the loading popup, store userInfo, refresh
     * UserHelper, then fill the views.
     */
    private fun parseData(result: BaseResponse<MeFragmentDataBean?>) {
        PopLoading.hide(activity)
        userInfo = result.data!!
        UserHelper.getInstance().refreshUserInfo()
        setData()
    }

    private fun checkUserInfo() {
        // The callback result is destructured: component1 is the error code and component4 the
        // parsed PopListData2.
        Requester.post("pop/list", "pop/list")
            .addParam("position", "user_center")
            .start(PopListData2::class.java) {
                val error = it.component1()
                val data = it.component4()
                if (error == ErrorCode.NO_ERROR
                    && data.data.isNotEmpty()
                ) {
                    //完善用户信息
                    val okBean = data.data[0]
                    if ("FinishData" == okBean.name && okBean.isShow == 1) {
                        //每次显示，每次弹窗
                        context?.let { dialogContext ->
                            AlertDialog.Builder(dialogContext)
                                .setButtonText(okBean.button)
                                .setMessage(okBean.text)
                                .setButtonTextColor(Color.parseColor("#FF5259F7"))
                                .setCancelable(true)
                                .setListener { _, _ ->
                                    val intentMyProfile = Intent(this@MeFragment.context, HomepageActivity::class.java)
                                    // The uid extra makes HomepageActivity open the current user's
                                    // own page, as in the avatar click.
                                    intentMyProfile.putExtra("uid", PreferenceManager.getInstance().userId)
                                    startActivity(intentMyProfile)
                                }
                                .build()
                        }?.show()
                    }
                    //完善申招呼语
                    if ("SetGreet" == okBean.name && okBean.isShow == 1) {
                        if (hasNotShowSetHelloDialog) {
                            hasNotShowSetHelloDialog = false
                            showSetHelloDialog()
                        }
                    }
                }
            }
    }

    private fun setData() {
        // Skipped entirely when the fragment is detached or its activity is finishing.
        if (activity != null && !requireActivity().isFinishing) {
            PreferenceManager.getInstance().userNickName = userInfo.nickname
            PreferenceManager.getInstance().userAvatar = userInfo.avatar
            IMManager.updateBaseUserInfoToSP()
            if (UserHelper.getInstance().user != null) {
                // A null coins or money value is stored as 0 on the cached user. The user object
                // is updated only if it exists.
                UserHelper.getInstance().user.coins =
                    (if (userInfo.coins == null) 0 else userInfo.coins!!.toLong()).toLong()
                UserHelper.getInstance().user.money =
                    (if (userInfo.money == null) 0 else userInfo.money!!.toLong()).toLong()
            }
            context?.let {
                ImageLoader.displayImage(
                    it,
                    userInfo.avatar,
                    binding.myAvatar,
                    isInAnim = false,
                    resizedWidth = 168,
                    resizedHeight = 168
                )
            }

            // A state of "-1" shows the ban overlay on the avatar; any other value hides it.
            if (userInfo.state == "-1") {
                binding.myAvatarBan.visibility = View.VISIBLE
            } else {
                binding.myAvatarBan.visibility = View.GONE
            }
            binding.myAvatar.visibility = View.VISIBLE
            binding.tvNickname.text = userInfo.nickname
            //顶部导航栏标题
            binding.tvNicknameTop.text = userInfo.nickname
            binding.genderAgeView.setGenderAge(
                userInfo.gender,
                userInfo.age.toString(),
                1
            )
            val wealthLevel = userInfo.wealthLevel
            // The response gender is compared as the string "2", while the stored gender elsewhere
            // is an Int.
            if ("2" == userInfo.gender) {
                binding.sdvLiveLevel.visibility = View.VISIBLE
                binding.myCoverLayout.visibility = View.VISIBLE
                // The live-level index is capped at the last drawable. With 10 images, level 15
                // uses index 9.
                binding.sdvLiveLevel.setImageResource(
                    ImageRes.imageLiveLevelRes[userInfo.liveLevel.toIntFix().coerceAtMost(
                        ImageRes.imageLiveLevelRes.size - 1
                    )]
                )
            } else {
                binding.sdvLiveLevel.visibility = View.GONE
                binding.myCoverLayout.visibility = View.GONE
            }
            // Same capping for wealth. With 10 images, level 3 uses index 3 and level 25 uses
            // index 9.
            binding.sdvWealthLevel.setImageResource(
                ImageRes.imageWealthRes[min(
                    wealthLevel.toInt(),
                    ImageRes.imageWealthRes.size - 1
                )]
            )

            // The displayed ID comes from preferences, not from the response.
            binding.tvId.text = PreferenceManager.getInstance().userId.toString()

            //喜欢数量
            binding.tvFavCount.text = userInfo.favCount
            //关注数量
            binding.tvFollowCount.text = userInfo.followCount
            //粉丝角标
            binding.ivFollowRed.visibility =
                if ((userInfo.newFollowCount?.toInt() ?: 0) > 0) View.VISIBLE else View.GONE
            //访客角标
            userInfo.viewNew?.let {
                // The visitor count is written only when viewNew has a positive count. Otherwise
                // tvVisitorCount keeps its previous text.
                if (it.count.toInt() > 0) {
                    setVisitor(it.count)
                }
            }
            //用金币
            binding.tvCoinsNew.text = OtherUtils.format3Num(userInfo.coins)
            //用金额
            binding.tvMoneyNew.text = OtherUtils.format3Num(userInfo.money)
            //PP币
            binding.tvPpCoinsNew.text = OtherUtils.format3Num(userInfo.sysMoney)
        }
    }

    /**
     * Non-cancelable. Only selection index 1 opens SetSayHelloActivity; any other index just
     * closes the dialog.
     */
    private fun showSetHelloDialog() {
        SelectDialog.Builder(context)
            .setTitle(requireContext().getString(R.string.tips_title))
            .setMessage(requireContext().getString(R.string.setting_greet))
            .setCancelable(false)
            .setNegativeButtonText(requireContext().getString(R.string.cancel))
            .setPositiveButtonText(requireContext().getString(R.string.go_to_setting))
            .setOnSelectedListener { index: Int, _: Boolean ->
                if (index == 1) {
                    if (activity != null) {
                        SetSayHelloActivity.open(requireActivity())
                    }
                }
            }
            .build()
            .show()
    }

    /**
     * A count of "0" shows "0" and hides the dot. Any other count shows userInfo.viewNew's count,
     * not the argument, and shows the dot. For example, "5" sets the text from viewNew and makes
     * the dot visible.
     */
    private fun setVisitor(count: String) {
        val visit = "0"
        binding.tvVisitorCount.text = if (visit == count) "0" else userInfo.viewNew!!.count
        binding.ivVisitorRed.visibility = if (visit == count) View.GONE else View.VISIBLE
    }

    /**
     * Dispatch by view id. Rows whose listener the skin replaced no longer reach their branch
     * here.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.cl_person,
            R.id.myAvatar -> {
                val intentMyProfile = Intent(context, HomepageActivity::class.java)
                intentMyProfile.putExtra("uid", PreferenceManager.getInstance().userId)
                startActivity(intentMyProfile)
            }

            R.id.setting_layout -> {
                startActivity(Intent(context, SettingActivity::class.java))
            }

            R.id.fav_layout -> {
                startActivity(Intent(context, FavActivity::class.java))
            }

            R.id.follow_layout -> {
                startActivity(Intent(context, FansActivity::class.java))
            }

            R.id.visitor_layout -> {
                // Clears the visitor badge before opening the visitor list.
                setVisitor("0")
                startActivity(Intent(context, VisitorActivity::class.java))
            }

            // Reads userInfo.phone, so the first profile response must have been parsed.
            R.id.bind_phone_num_layout -> BindPhoneActivity.toBindPhone(
                requireActivity(),
                userInfo.phone
            )

            R.id.my_cover_layout -> {
                //我的约会封面
                startActivity(Intent(context, MyDatingCoverActivity::class.java))
            }

            R.id.fans_club_layout -> {
                //守护
                startActivity(Intent(context, FansClubActivity::class.java))
            }

            R.id.authLayout -> {
                //进入认证
                startActivity(Intent(context, AuthActivity::class.java))
            }

            R.id.customerServiceLayout -> {
                H5.feedback("")
            }

            R.id.say_hello_layout -> {
                if (activity != null) {
                    if (PreferenceManager.getInstance().userGender == 1) {
                        startActivity(Intent(activity, ChatUpWordsActivity::class.java))
                    } else {
                        SetSayHelloActivity.open(requireActivity())
                    }
                }
            }

            // Hides the inviter banner, tints the status bar white and applies the last scroll
            // alpha. The scroll listener skipped the status bar while the banner was shown. The
            // close is then reported through systemSkinMark.
            R.id.close_inviter -> {
                binding.clInviter.visibility = View.GONE
                binding.statusBar.backgroundTintList = ColorTintUtil.getColorTintFromColor(
                    Color.WHITE
                )
                binding.statusBar.alpha = alpha
                systemSkinMark()
            }

            R.id.iv_vip_level -> H5.store("vip")
            R.id.tv_id -> {
                // Copies the user ID from preferences to the clipboard, then shows a confirmation
                // toast.
                OtherUtils.copyToClipboard(
                    activity,
                    PreferenceManager.getInstance().userId.toString()
                )
                ToastUtils.showToast(TranslateResource.getStringResources(R.string.copy_success))
            }

            R.id.tvRechargeNew -> {
                // Opens the link set by drawButton. It is empty until a withdraw entry with an
                // action has arrived.
                H5.url(withdrawLink)
            }

            R.id.tvExchangeNew -> {
                // Opens RechargeActivity with the gold coin detail flag set and the MAIN entry
                // type as its source.
                startActivity(
                    Intent(activity, RechargeActivity::class.java)
                        .putExtra("isVisibleGoldCoinDetail", true)
                        .putExtra("from", CreateInType.MAIN.value)
                )
            }
        }
    }
}
