/*
 * Screen for buying coins. It loads coin packages and payment types from the server and lets the
 * user pay for themselves or for a recipient picked from a paged favorites list. The store
 * purchase starts only after the payment agreement is accepted. A third tab hosts a task child
 * fragment fed with a coin task list. Purchases from doPay, or recovered by a five-second polling
 * loop, are reported through notifyService, which then runs an optional success callback. The
 * steps share state through fields: payConfig and payAdapter hold the packages and the selected
 * index, rechargeToMe and otherUser pick the recipient, and pageIndex with datas drive the
 * favorites paging.
 */
package com.pelvonor.chat.modules.me.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jiandanlangman.requester.ErrorCode;
import com.jiandanlangman.requester.Requester;
import com.pelvonor.chat.MyApplication;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.config.preference.ImageRes;
import com.pelvonor.chat.customview.BaseFragment;
import com.pelvonor.chat.customview.GenderAgeView;
import com.pelvonor.chat.customview.PayTypeAdapter;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.http.NormalPostRequest;
import com.pelvonor.chat.im.util.AppExecutors;
import com.pelvonor.chat.modules.room.model.GainCoinDataInfo;
import com.pelvonor.chat.modules.room.model.OtherUserInfo;
import com.pelvonor.chat.modules.room.model.PayConfigDataInfo;
import com.pelvonor.chat.modules.room.model.PayListDataInfo;
import com.pelvonor.chat.modules.task.Task;
import com.pelvonor.chat.modules.task.TaskChildFragment;
import com.pelvonor.chat.refactor.base.PageMappingManager;
import com.pelvonor.chat.refactor.constants.CreateInType;
import com.pelvonor.chat.refactor.model.PayConfig;
import com.pelvonor.chat.refactor.model.PayTypeListBean;
import com.pelvonor.chat.refactor.module.avchat.AVChatManager;
import com.pelvonor.chat.refactor.module.live.widget.PopConfirmView;
import com.pelvonor.chat.refactor.net.uploadlog.CrashStatusLogHelper;
import com.pelvonor.chat.refactor.pub.H5;
import com.pelvonor.chat.refactor.pub.PopLoading;
import com.pelvonor.chat.refactor.util.AppsFlyerUtils;
import com.pelvonor.chat.refactor.util.ScreenUtil;
import com.pelvonor.chat.refactor.util.ToastUtils;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.refactor.util.UploadActionUtils;
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView;
import com.pelvonor.chat.thridparty.pay.BasePay;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.FontsUtil;
import com.pelvonor.chat.utils.JSONUtil;
import com.pelvonor.chat.utils.OtherUtils;
import com.solrorel.vshow.channellibrary.pay.GooglePayHelper;
import com.solrorel.vshow.channellibrary.pay.Order;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

/**
 * Fragment for buying coins. It is also the click listener for the tabs, the agreement text, the
 * pay button and the change-recipient button, and onClick tells them apart by view id.
 */
public class RechargeCoinsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Root view, inflated once in onCreateView and reused, so later onCreateView calls return the
     * same tree with its adapters and listeners in place.
     */
    private View view;
    private GenderAgeView genderAgeView;
    private ImageView level;
    private TextView tv_nickname, tv_recharge_me, tv_recharge_ta, tv_sign;
    private SimpleDraweeView sdv_avatar;
    private View to_user_layout;
    private CheckBox cb_agreement;
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private Group emptyGroup;
    private ScrollView svContent;
    private ScrollGrideView gridView_recharge;
    private ScrollRecycleView payTypeRecycleView;
    private View indicator, measurementHeight, bottom_layout;
    private PayTypeAdapter payTypeAdapter;
    private FavListAdapter adapter;
    /**
     * Value of the created_in argument; onCreate maps it to payCreateFrom.
     */
    private String created_in = "";
    /**
     * Recipient when paying for another user. It is filled from pay/pay-to-user-info or by a
     * favorites pick in setPayToUid, and is used only while rechargeToMe is false.
     */
    FavListModel.FavListBean otherUser;

    private Activity mActivity;
    /**
     * Favorites page number, starting at 1. Refresh and tab changes reset it to 1, load-more
     * increments it, and a failed later page steps it back.
     */
    private int pageIndex;
    /**
     * Rows shown by FavListAdapter. Entries stay unique by uid because getFavListData checks
     * contains, which uses FavListBean.equals.
     */
    private List<FavListModel.FavListBean> datas = new ArrayList<>();
    private View tab3;
    private TextView tv_tab3;
    private FragmentContainerView fragment_container;
    private TaskChildFragment fragment;
    private GainCoinInfoModel gainCoinInfo;
    /**
     * Recipient mode: true pays for the current user, false for otherUser. The first two tabs
     * switch it; the task tab leaves it as it is.
     */
    boolean rechargeToMe = true;
    /**
     * Shared by each favorites row and its select button. The bean is read from the view tag that
     * onBindViewHolder sets.
     */
    private View.OnClickListener onClickListener = v -> setPayToUid((FavListModel.FavListBean) v.getTag());
    private boolean isDialog;
    private boolean isVisibleGoldCoinDetail = false;
    /**
     * Measured width of the first tab in pixels, used as the indicator's step, so the tab
     * positions are 0, tabSize and tabSize * 2. It stays 0 until the post in getPayList runs.
     */
    private int tabSize = 0;
    private List<PayTypeListBean> payTypeList;
    private Typeface typeface;
    /**
     * Analytics tag for the entry point. It stays empty when created_in matches no known source
     * and the fast-recharge flag is absent.
     */
    private String payCreateFrom = "";
    /**
     * Packages from pay/pay-config. It is null until that request succeeds, and doPay returns
     * early while it is null.
     */
    PayConfig payConfig;


    /**
     * Optional hook, run only after the server accepts a purchase notification in notifyService.
     */
    private Function0<Unit> paySuccessCallBack;

    public void setPaySuccessCallBack(Function0<Unit> paySuccessCallBack) {
        this.paySuccessCallBack = paySuccessCallBack;
    }

    /**
     * Sets only the source and dialog flags, so onCreate reads isVisibleGoldCoinDetail and
     * fast_recharge_dialog as false.
     */
    public static RechargeCoinsFragment newInstance(String created_in, boolean isDialog) {
        RechargeCoinsFragment fragment = new RechargeCoinsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("created_in", created_in);
        bundle.putBoolean("isDialog", isDialog);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Full factory. fast_recharge_dialog matters only when created_in matches none of the dating,
     * chat or main sources.
     */
    public static RechargeCoinsFragment newInstance(String created_in, boolean isDialog, boolean isFastRechargeDialog, boolean isVisibleGoldCoinDetail) {
        RechargeCoinsFragment fragment = new RechargeCoinsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("created_in", created_in);
        bundle.putBoolean("isDialog", isDialog);
        bundle.putBoolean("isVisibleGoldCoinDetail", isVisibleGoldCoinDetail);
        bundle.putBoolean("fast_recharge_dialog", isFastRechargeDialog);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the purchase call, the confirm popup and PayAdapter, which are given this
        // Activity.
        mActivity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            created_in = getArguments().getString("created_in");
            isDialog = getArguments().getBoolean("isDialog");
            isVisibleGoldCoinDetail = getArguments().getBoolean("isVisibleGoldCoinDetail");
            // Maps the entry point to a pay-page tag and records one click action for it. Example:
            // created_in equal to the DATING value during a video call gives
            // pay_page_video_chat_gift; during a voice call it gives pay_page_voice_chat_gift.
            if (created_in != null) {
                if (created_in.equals(CreateInType.DATING.getValue())) {
                    if (AVChatManager.INSTANCE.isVideoChat()) {
                        payCreateFrom = "pay_page_video_chat_gift";
                        UploadActionUtils.INSTANCE.addAction("video:pay_page_video_chat_gift", "视频通话--礼物面板--充值--充值金币界面", "click");
                    } else {
                        payCreateFrom = "pay_page_voice_chat_gift";
                        UploadActionUtils.INSTANCE.addAction("voice:pay_page_voice_chat_gift", "语音通话--礼物面板--充值--充值金币界面", "click");
                    }
                } else if (created_in.equals(CreateInType.CHAT_ACTIVITY.getValue()) || created_in.equals(CreateInType.GIFT_CHAT.getValue())) {
                    payCreateFrom = "pay_page_chat_gift";
                    UploadActionUtils.INSTANCE.addAction("chat:pay_page_chat_gift", "私聊界面--礼物面板--充值--充值金币界面", "click");
                } else if (created_in.equals(CreateInType.MAIN.getValue())) {
                    payCreateFrom = "pay_page_mine";
                    UploadActionUtils.INSTANCE.addAction("mine:pay_page_mine", "个人中心--充值按钮--充值金币界面", "click");
                } else {
                    // Defaults to false, so a missing flag leaves payCreateFrom empty.
                    boolean isFastRecharge = getArguments().getBoolean("fast_recharge_dialog", false);
                    if (isFastRecharge) {
                        payCreateFrom = "pay_page_fast_more";
                        UploadActionUtils.INSTANCE.addAction("pay:pay_page_fast_more", "快捷充值弹窗—更多充值金额--充值金币界面", "click");
                    }
                }
                // BasePay.createdFrom is static, so the value is shared beyond this instance and
                // each fragment reaching this line overwrites it, even with an empty tag.
                BasePay.createdFrom = payCreateFrom;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once, so pay config and pay types are requested once per fragment
        // instance. Resumes do not refetch them.
        if (view == null) {
            typeface = Typeface.createFromAsset(requireContext().getAssets(), "DINCondensedBold.woff.ttf");
            view = inflater.inflate(R.layout.recharge_fragment_recharge_coins, null);
            initView();
            getPayConfig();
            getPayList();
            // Each time the helper saves a purchase, it is persisted in preferences and the
            // helper's local list is reloaded from there, keeping the two in step.
            GooglePayHelper.INSTANCE.setSavePurchaseCallback((s, aBoolean) -> {
                PreferenceManager.getInstance().setPurchasesData(s, aBoolean);
                GooglePayHelper.INSTANCE.setPurchasesLocal(PreferenceManager.getInstance().getPurchasesData());
                return null;
            });
            // Seeds the helper with purchases saved earlier before polling starts.
            GooglePayHelper.INSTANCE.setPurchasesLocal(PreferenceManager.getInstance().getPurchasesData());
            hearBeatPay();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the polling runnable so it no longer posts after the view is gone.
        handlerHearBeatRefresh.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageMappingManager.INSTANCE.setStringPageKey("pay");
        // Each resume refreshes the recipient, the task-tab visibility and the device info, then
        // runs one immediate pending-purchase check.
        initData();
        refreshPayState();

    }

    /**
     * Main-thread handler that owns the polling runnable. Calling removeCallbacksAndMessages(null)
     * on it is how a success or onDestroyView ends the loop.
     */
    Handler handlerHearBeatRefresh = new Handler(Looper.getMainLooper());

    // Re-checks pending purchases every 5 seconds
    private void hearBeatPay() {
        // The runnable schedules the next round before checking, so polling repeats every five
        // seconds until the handler is cleared.
        handlerHearBeatRefresh.postDelayed(() -> {
            hearBeatPay();
            refreshPayState();
        }, 5 * 1000);
    }

    private void refreshPayState() {
        // Result codes: 0 is treated as a completed purchase and reported to the server; 1 is a
        // progress message that is only logged; any other code is a failure that is only logged.
        GooglePayHelper.INSTANCE.retryPurchases((code, order, msg) -> {
            // Handling moves to the main thread before it reads adapter state or clears the
            // handler.
            AppExecutors.INSTANCE.mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    if (code == 0) {
                        // One recovered purchase stops the polling loop.
                        handlerHearBeatRefresh.removeCallbacksAndMessages(null);
                        String toUid = "";
                        String usd = "";
                        // The recipient uid is filled only in other-user mode; otherwise it stays
                        // empty.
                        if (!rechargeToMe && otherUser != null) {
                            toUid = otherUser.uid;
                        }
                        // usd is taken from the currently selected package, not from the order. It
                        // stays empty when the selection is still -1.
                        if (payAdapter != null && payAdapter.getSelected() >= 0) {
                            usd = payConfig.getList().get(payAdapter.getSelected()).getUsd();
                        }
                        OtherUtils.logEventToFirebase(order.getPurchaseId(), toUid, usd);
                        // Stores the order with flag true before notifying; notifyService rewrites
                        // it with false once the server accepts.
                        PreferenceManager.getInstance().setGoldTokenData(order, true);

                        // The source tag active_query marks a purchase found by polling, while
                        // doPay sends pay_success.
                        notifyService(order.getPurchaseId(), order.getPurchaseToken(), order, "active_query");

                        CrashStatusLogHelper.INSTANCE.writerLog("主动刷新成功 " + order.getPurchaseId() + " " + order.getPurchaseToken() + " " + order.getOrderId() + "\n" + msg + "\n\n", 0);
                    } else if (code == 1) {
                        CrashStatusLogHelper.INSTANCE.writerLog("支付流程： " + "\n" + msg, 0);
                    } else {
                        CrashStatusLogHelper.INSTANCE.writerLog("主动刷新失败 " + String.valueOf(code) + "\n" + msg + "\n\n", 0);
                    }
                }
            });
            return null;
        });
    }

    PayAdapter payAdapter;

    private void initView() {
        View maskView = view.findViewById(R.id.maskView);
        ConstraintLayout.LayoutParams maskViewLayoutParams = (ConstraintLayout.LayoutParams) maskView.getLayoutParams();
        // In dialog mode the status-bar spacer collapses to 0; full-screen, it matches the status
        // bar height.
        maskViewLayoutParams.height = isDialog ? 0 : OtherUtils.getStatusBarHeight(getContext());
        maskView.setLayoutParams(maskViewLayoutParams);
        measurementHeight = view.findViewById(R.id.measurementHeight);
        svContent = view.findViewById(R.id.svContent);
        gridView_recharge = view.findViewById(R.id.gridView_recharge);
        // Tapping a package selects and redraws it, then goes straight to checkAgreement, so the
        // tap starts the payment flow as well as selecting.
        gridView_recharge.setOnItemClickListener((parent, view, position, id) -> {
            ((PayAdapter) parent.getAdapter()).setSelected(position);
            ((PayAdapter) parent.getAdapter()).notifyDataSetChanged();
            checkAgreement();
        });
        payTypeRecycleView = view.findViewById(R.id.rvPayType);
        cb_agreement = view.findViewById(R.id.cb_agreement);
        TextView tv_agreement = view.findViewById(R.id.tv_agreement);

        tv_agreement.setOnClickListener(this);
        view.findViewById(R.id.btn_pay).setOnClickListener(this);
        tv_recharge_me = view.findViewById(R.id.tv_recharge_me);
        tv_recharge_me.getPaint().setFakeBoldText(true);
        tv_recharge_me.setOnClickListener(this);
        tv_recharge_ta = view.findViewById(R.id.tv_recharge_ta);
        tv_recharge_ta.setOnClickListener(this);
        to_user_layout = view.findViewById(R.id.to_user_layout);
        sdv_avatar = view.findViewById(R.id.sdv_avatar);
        tv_nickname = view.findViewById(R.id.tv_nickname);
        genderAgeView = view.findViewById(R.id.genderAgeView);
        level = view.findViewById(R.id.level);
        tv_sign = view.findViewById(R.id.tv_sign);
        view.findViewById(R.id.changeAnother).setOnClickListener(this);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        ConstraintLayout.LayoutParams refreshLayoutLayoutParams = (ConstraintLayout.LayoutParams) refreshLayout.getLayoutParams();
        // List height is the screen height less 110dp and the status bar; the task container uses
        // the same formula. Example: a 2340px screen, 110dp at 330px and a 90px status bar give
        // 1920px.
        refreshLayoutLayoutParams.height = OtherUtils.getScreenHeight(getContext()) - OtherUtils.dpToPx(110) - OtherUtils.getStatusBarHeight(getContext());
        refreshLayout.setLayoutParams(refreshLayoutLayoutParams);
        refreshLayout.setColorSchemeColors(0xfffd4c5c, 0xffffa940, 0xff00ffff, 0xff0000ff);
        // Pull-to-refresh restarts paging at page 1, so datas is cleared when the response
        // arrives.
        refreshLayout.setOnRefreshListener(() -> {
            pageIndex = 1;
            getFavListData();
        });
        emptyGroup = view.findViewById(R.id.groupEmpty);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FavListAdapter();
        recyclerView.setAdapter(adapter);
        // Load-more advances the page before requesting it; getFavListData undoes the step if that
        // page fails.
        recyclerView.setOnLoaMoreListener(() -> {
            pageIndex++;
            getFavListData();
        });
        bottom_layout = view.findViewById(R.id.bottom_layout);
        tab3 = view.findViewById(R.id.tab3);
        tab3.setOnClickListener(this);

        tv_tab3 = view.findViewById(R.id.tv_tab3);
        fragment_container = view.findViewById(R.id.fragment_container);
        indicator = view.findViewById(R.id.indicator);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#333333"));
        gradientDrawable.setCornerRadius(100);
        indicator.setBackground(gradientDrawable);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) fragment_container.getLayoutParams();
        layoutParams.height = OtherUtils.getScreenHeight(getContext()) - OtherUtils.dpToPx(110) - OtherUtils.getStatusBarHeight(getContext());
        fragment_container.setLayoutParams(layoutParams);
    }


    private void getPayConfig() {
        // On success the packages get a new grid adapter, whose selection starts at -1. On failure
        // payConfig stays null and doPay returns early.
        Requester.INSTANCE.post("pay/pay-config", "RechargeFragment").start(PayConfigDataInfo.class, (response -> {
            if (response.getRequestErrorCode() == ErrorCode.NO_ERROR) {
                payConfig = response.getParsedData().getData();
                payAdapter = new PayAdapter(mActivity, payConfig);
                gridView_recharge.setAdapter(payAdapter);
                payAdapter.notifyDataSetChanged();
                // Caps the scroll area once the grid has content to measure.
                reSizeBottomLayout();
            }
            return null;
        }));
    }

    private void getPayList() {
        Requester.INSTANCE.post("pay/pay-type-list", "RechargeFragment").start(PayListDataInfo.class, (response -> {
            if (response.getRequestErrorCode() == ErrorCode.NO_ERROR) {
                payTypeList = response.getParsedData().getData();
                // The pay-type adapter is created only for a non-empty list, with index 0
                // preselected. An empty list leaves payTypeAdapter null, and doPay returns on an
                // empty list before reading it.
                if (payTypeList.size() > 0) {
                    payTypeAdapter = new PayTypeAdapter(payTypeList, 0);
                    payTypeRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                    payTypeRecycleView.setAdapter(payTypeAdapter);
                    payTypeAdapter.notifyDataSetChanged();
                }
                // Posted so the first tab has been laid out; its width becomes tabSize for the
                // indicator positions.
                tv_recharge_me.post(() -> {
                    tabSize = tv_recharge_me.getMeasuredWidth();
                });
            }
            return null;
        }));
    }

    private void getPayToUser() {
        // Loads the recipient stored on the server. Null data or an error keeps the previous
        // otherUser.
        Requester.INSTANCE.post("pay/pay-to-user-info", "RechargeFragment").start(OtherUserInfo.class, (response -> {
            if (response.getRequestErrorCode() == ErrorCode.NO_ERROR) {
                if (response.getParsedData().getData() != null) {
                    otherUser = response.getParsedData().getData();
                    setPayToUser();
                }
            }
            return null;
        }));
    }

    private void getGainCoinInfo() {
        Requester.INSTANCE.post("pay/gain-coin-info", "RechargeFragment").start(GainCoinDataInfo.class, (response -> {
            if (response.getRequestErrorCode() == ErrorCode.NO_ERROR) {
                // Shows the task tab only when is_show is the string "1", labelled with the
                // server-supplied name.
                if (response.getParsedData().getData().is_show().equals("1")) {
                    tab3.setVisibility(View.VISIBLE);
                    tv_tab3.setText(response.getParsedData().getData().getName());
                } else {
                    tab3.setVisibility(View.GONE);
                }

            }
            return null;
        }));
    }

    /**
     * Sends device identifiers as a JSON string in the x-device-info header. The body map holds
     * only the pair 1=1, and both listeners ignore the outcome.
     */
    private void uploadDevice() {

        Map<String, String> params = new HashMap<>();

        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("device_id", MyApplication.getOAID());
            jsonObject1.put("android_id", MyApplication.getOAID());
            jsonObject1.put("oaid", MyApplication.OAID);
            // Device name is the brand and model joined by a space.
            jsonObject1.put("device_name", Build.BRAND + " " + Build.MODEL);
            jsonObject1.put("imei", MyApplication.getOAID());
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("1", "1");
        final Map<String, String> params1 = params;
        NormalPostRequest request = new NormalPostRequest(ApiUtils.getApiUserSetDeviceInfo(), response -> {
        }, error -> {
        }, params1) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("device_id", MyApplication.getOAID());
                    jsonObject.put("android_id", MyApplication.getOAID());
                    jsonObject.put("oaid", MyApplication.OAID);
                    jsonObject.put("device_name", Build.BRAND + " " + Build.MODEL);
                    jsonObject.put("imei", MyApplication.getOAID());
                } catch (Exception ignored) {

                }
                params.put("x-device-info", jsonObject.toString());
                return params;
            }
        };

        // Volley DefaultRetryPolicy(5000, 3, 1.0f): the first attempt times out at 5 s, and there
        // are up to 3 retries. With multiplier 1 each retry's timeout grows by its own size,
        // giving 10, 20 and 40 s.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * Per-resume refresh; none of these requests depend on each other's results.
     */
    private void initData() {
        getPayToUser();
        getGainCoinInfo();
        uploadDevice();
    }

    /**
     * Posted so measured heights are valid. If the package scroll area is taller than the
     * measurement view minus 58dp, it is shrunk to that height; it is never grown back. Example:
     * 1500px with 58dp at 174px caps it at 1326px.
     */
    private void reSizeBottomLayout() {
        svContent.post(() -> {
            int maxHeight = measurementHeight.getMeasuredHeight() - OtherUtils.dpToPx(58);
            if (svContent.getMeasuredHeight() > maxHeight) {
                ViewGroup.LayoutParams params = svContent.getLayoutParams();
                params.height = maxHeight;
                svContent.requestLayout();
            }
        });
    }

    /**
     * Self mode hides the recipient card. Other-user mode shows otherUser when it has a nickname,
     * and otherwise shows the empty state.
     */
    private void setPayToUser() {
        if (rechargeToMe) {
            to_user_layout.setVisibility(View.GONE);
        } else {
            if (otherUser != null && otherUser.nickname != null) {
                emptyGroup.setVisibility(View.INVISIBLE);
                to_user_layout.setVisibility(View.VISIBLE);
                sdv_avatar.setImageURI(OtherUtils.getFileUrl(otherUser.avatar));
                tv_nickname.setText(otherUser.nickname);
                tv_sign.setText(otherUser.sign);
                genderAgeView.setGenderAge(String.valueOf(otherUser.gender), String.valueOf(otherUser.age), 1);
                // Wealth levels start at 1: level 1 uses the first entry of imageWealthRes.
                level.setImageResource(ImageRes.imageWealthRes[otherUser.wealth_level - 1]);
            } else {
                to_user_layout.setVisibility(View.GONE);
                emptyGroup.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // Task tab: dims the other two labels, moves the indicator two tab widths (tabSize 240
            // gives 480) and shows the task fragment.
            case R.id.tab3:
                tv_recharge_me.setTextColor(getResources().getColor(R.color.black6));
                tv_recharge_me.getPaint().setFakeBoldText(false);
                tv_recharge_ta.setTextColor(getResources().getColor(R.color.black6));
                tv_recharge_ta.getPaint().setFakeBoldText(false);
                tv_tab3.setTextColor(getResources().getColor(R.color.gray_3));
                tv_tab3.getPaint().setFakeBoldText(true);
                indicator.animate().translationX(tabSize * 2).start();
                showFragment();
                break;
            // Self tab: moves the indicator back to 0, restores the package grid and pay types,
            // hides any recipient card and re-caps the scroll height.
            case R.id.tv_recharge_me:
                rechargeToMe = true;

                tv_recharge_me.setTextColor(getResources().getColor(R.color.gray_3));
                tv_recharge_me.getPaint().setFakeBoldText(true);
                tv_recharge_ta.setTextColor(getResources().getColor(R.color.black6));
                tv_recharge_ta.getPaint().setFakeBoldText(false);
                tv_tab3.setTextColor(getResources().getColor(R.color.black6));
                tv_tab3.getPaint().setFakeBoldText(false);
                indicator.animate().translationX(0).start();
                hideFragment();
                hideFavList();
                to_user_layout.setVisibility(View.GONE);
                reSizeBottomLayout();
                break;
            // Other-user tab. With a known recipient it shows the packages with the recipient
            // card. Without one it shows the favorites list, starting at page 1, to pick from.
            case R.id.tv_recharge_ta:
                rechargeToMe = false;
                tv_recharge_me.setTextColor(getResources().getColor(R.color.black6));
                tv_recharge_me.getPaint().setFakeBoldText(false);
                tv_recharge_ta.setTextColor(getResources().getColor(R.color.gray_3));
                tv_recharge_ta.getPaint().setFakeBoldText(true);
                tv_tab3.setTextColor(getResources().getColor(R.color.black6));
                tv_tab3.getPaint().setFakeBoldText(false);
                indicator.animate().translationX(tabSize).start();
                hideFragment();
                if (otherUser != null && otherUser.nickname != null) {
                    hideFavList();
                    setPayToUser();
                    reSizeBottomLayout();
                } else {
                    showFavList();
                    pageIndex = 1;
                    getFavListData();
                }
                break;
            // Reopens the favorites list at page 1 so a different recipient can be chosen.
            case R.id.changeAnother:
                showFavList();
                pageIndex = 1;
                getFavListData();
                break;
            case R.id.tv_agreement:
                openAgreement();
                break;
            // The pay button goes through the same agreement check as tapping a package.
            case R.id.btn_pay:
                checkAgreement();
                break;
        }
    }

    /**
     * Favorites mode hides the packages and pay area. The empty group is shown until the first
     * page's result chooses between the list and the empty state.
     */
    private void showFavList() {
        emptyGroup.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.VISIBLE);
        bottom_layout.setVisibility(View.GONE);
        payTypeRecycleView.setVisibility(View.GONE);
        gridView_recharge.setVisibility(View.GONE);
    }

    /**
     * Package mode removes the favorites list and makes the empty group invisible rather than
     * gone.
     */
    private void hideFavList() {
        emptyGroup.setVisibility(View.INVISIBLE);
        refreshLayout.setVisibility(View.GONE);
        bottom_layout.setVisibility(View.VISIBLE);
        payTypeRecycleView.setVisibility(View.VISIBLE);
        gridView_recharge.setVisibility(View.VISIBLE);
    }

    /**
     * Task mode hides the list and pay UI, and refetches the task list on each switch to this tab.
     */
    private void showFragment() {
        emptyGroup.setVisibility(View.INVISIBLE);
        refreshLayout.setVisibility(View.GONE);
        bottom_layout.setVisibility(View.GONE);
        payTypeRecycleView.setVisibility(View.GONE);
        gridView_recharge.setVisibility(View.GONE);
        fragment_container.setVisibility(View.VISIBLE);
        initFragment();
        getCoinTaskListData();
    }

    private void hideFragment() {
        fragment_container.setVisibility(View.GONE);
    }

    /**
     * The child fragment is added only once. Its update listener refetches the task list so the
     * child can request fresh data.
     */
    private void initFragment() {
        if (fragment == null) {
            fragment = new TaskChildFragment();
            fragment.setYellowTheme(true);
            fragment.setOnUpdateListener(() -> {
                getCoinTaskListData();
            });
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
    }


    private void getCoinTaskListData() {
        // Requests two user-info fields joined by "|". Only coin_task_list is used, and it is
        // passed to the child fragment.
        String url = ApiUtils.getApiUserInfo("coin_task_list|coins");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                url, null, response -> {
            try {
                // When showErrorCode returns true, the response is treated as an error and nothing
                // is updated; parse errors are printed and swallowed.
                if (!MySingleton.showErrorCode(getActivity(), response)) {
                    response.optString("coins");
                    List<Task.ItemBean> list = JSON.parseArray(response.optString("coin_task_list"), Task.ItemBean.class);
                    if (fragment != null) {
                        fragment.update(null, (ArrayList<Task.ItemBean>) list);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            // A failed request only hides the loading popup, and the task list keeps its previous
            // contents.
            PopLoading.INSTANCE.hide();
        }
        );
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Loads the favorites page for the current pageIndex and merges it into datas.
     */
    private void getFavListData() {
        String url = ApiUtils.getApiUserInfo("fav_list&page=" + pageIndex);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                response -> {
                    if (!MySingleton.showErrorCode(getContext(), response)) {
                        FavListModel model = JSONUtil.fromJSON(response, FavListModel.class);
                        // Page 1 replaces the list; later pages append to it.
                        if (pageIndex == 1) {
                            datas.clear();
                        }
                        LoadMoreRecyclerView.Status status = LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA;
                        if (model.fav_list != null) {
                            for (FavListModel.FavListBean item : model.fav_list) {
                                // Users already present by uid are skipped, so overlapping pages
                                // do not repeat rows.
                                if (!datas.contains(item)) {
                                    datas.add(item);
                                }
                            }
                            // A page of fewer than 10 users ends paging, and so does a null list.
                            // Example: 10 users keep load-more on, while 7 mark no more data.
                            status = model.fav_list.size() < 10 ? LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA : LoadMoreRecyclerView.Status.STATUS_NORMAL;
                        }
                        recyclerView.setStatus(status);
                        adapter.notifyDataSetChanged();
                        if (datas.size() == 0) {
                            refreshLayout.setVisibility(View.GONE);
                            emptyGroup.setVisibility(View.VISIBLE);
                        } else {
                            refreshLayout.setVisibility(View.VISIBLE);
                            emptyGroup.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // On an error response a later page is stepped back so the next load-more
                        // requests it again. Example: page 3 fails, pageIndex returns to 2, and
                        // load-more asks for 3 again. Page 1 is never lowered.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                    }
                    // Both spinners stop on every outcome.
                    refreshLayout.setRefreshing(false);
                    recyclerView.loadingComplete();
                }, error -> {
            // Network errors step back the page the same way as error responses.
            if (pageIndex > 1) {
                pageIndex--;
            }
            refreshLayout.setRefreshing(false);
            recyclerView.loadingComplete();
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Saves the chosen user as recipient on the server. Only after that succeeds is otherUser
     * replaced and the package view restored with the recipient card.
     */
    private void setPayToUid(FavListModel.FavListBean otherUser) {
        String url = ApiUtils.getApiUserSetPayToUid("&uid=" + otherUser.uid);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                response -> {
                    if (!MySingleton.showErrorCode(getContext(), response)) {
                        RechargeCoinsFragment.this.otherUser = otherUser;
                        hideFavList();
                        setPayToUser();
                    }
                }, error -> MySingleton.showVolleyError(getContext(), error));
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    private void openAgreement() {
        H5.INSTANCE.agreementPay();
    }

    /**
     * A checked box goes straight to doPay. Otherwise a popup appears: its no button reopens the
     * agreement, and its yes button checks the box and calls this method again, which then pays.
     */
    private void checkAgreement() {
        if (cb_agreement.isChecked()) {
            doPay();
        } else {
            PopConfirmView.getInstance()
                    .setLayoutId(R.layout.customview_popconfirmview_pay_agreement)
                    .setText(TranslateResource.INSTANCE.getStringResources(R.string.pay_agreement_line_tips, new Object[0]).replace("\\n", "\n"))
                    .setNoText(TranslateResource.INSTANCE.getStringResources(R.string.re_read, new Object[0]))
                    .setYesText(TranslateResource.INSTANCE.getStringResources(R.string.ok, new Object[0]))
                    .setOnNoClickListener(view -> openAgreement())
                    .setYesClickListener(view -> {
                        cb_agreement.setChecked(true);
                        checkAgreement();
                    })
                    .show(mActivity);
        }
    }

    /**
     * Starts a store purchase for the selected package.
     */
    private void doPay() {
        // Returns without paying unless packages and pay types have loaded and the selected index
        // falls inside the package list.
        if (payTypeList == null || payConfig == null || payConfig.getList() == null || payAdapter.getSelected() < 0 || payConfig.getList().size() <= payAdapter.getSelected()) {
            return;
        }
        // Saves the selected index in preferences before paying.
        PreferenceManager.getInstance().setRechargePreSelected(payAdapter.getSelected());
        payConfig.getList().get(payAdapter.getSelected()).getRmb();
        if (payTypeList == null || payTypeList.size() == 0) {
            return;
        }
        try {
            String toUid = null;
            // toUid is used only for the analytics event and is null in self mode.
            if (!rechargeToMe && otherUser != null) {
                toUid = otherUser.uid;
            }
            // Only the selected pay type with code google_pay starts a purchase here; other codes
            // do nothing. Exceptions are printed and swallowed.
            if (payTypeList.get(payTypeAdapter.getSelect()).getCode().equalsIgnoreCase("google_pay")) {
                final String productId = payConfig.getList().get(payAdapter.getSelected()).getP_id();
                final String toUidFinal = toUid;
                // Reloads stored purchases into the helper before buying, so its local list
                // matches preferences.
                GooglePayHelper.INSTANCE.setPurchasesLocal(PreferenceManager.getInstance().getPurchasesData());
                // Same code scheme as refreshPayState: 0 records, stores and notifies with
                // pay_success, 1 is only logged, and other codes are logged and shown as a failure
                // toast.
                GooglePayHelper.INSTANCE.pay(mActivity, productId, (code, order, msg) -> {
                    AppExecutors.INSTANCE.mainThread().execute(() -> {
                        if (code == 0) {
                            OtherUtils.logEventToFirebase(productId, toUidFinal, payConfig.getList().get(payAdapter.getSelected()).getUsd());
                            PreferenceManager.getInstance().setGoldTokenData(order, true);
                            notifyService(order.getPurchaseId(), order.getPurchaseToken(), order, "pay_success");

                            CrashStatusLogHelper.INSTANCE.writerLog("支付成功 " + order.getPurchaseId() + " " + order.getPurchaseToken() + " " + order.getOrderId() + "\n" + msg + "\n\n", 0);
                            // A successful direct payment also stops the polling loop.
                            handlerHearBeatRefresh.removeCallbacksAndMessages(null);
                            ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.pay_success, new Object[0]));
                        } else if (code == 1) {
                            CrashStatusLogHelper.INSTANCE.writerLog("支付流程： " + "\n" + msg, 0);
                        } else {
                            CrashStatusLogHelper.INSTANCE.writerLog("支付失败 " + code + "\n" + msg + "\n\n", 0);
                            ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.pay_failure_5, new Object[0]));
                        }
                    });
                    return null;
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a purchase to pay/google-notify with its id, token, order id (empty when order is
     * null) and source tag. Only on success does it run the callback, send the attribution event
     * and set the stored flag to false.
     */
    final void notifyService(final String pId, final String token, final Order order, final String type) {
        Requester.INSTANCE.post("pay/google-notify", "RechargeFragment")
                .addParam("purchaseId", pId)
                .addParam("purchase_token", token)
                .addParam("order_id", order != null ? order.getOrderId() : "")
                .addParam("created_in", type)
                .start(response -> {
                    if (response.getRequestErrorCode() == ErrorCode.NO_ERROR) {
                        if (paySuccessCallBack != null) {
                            paySuccessCallBack.invoke();
                        }
                        if (order != null) {
                            // Sends the part of the purchase id after its first underscore:
                            // "coins_100" gives "100". With no underscore indexOf returns -1, so
                            // the whole id is sent.
                            AppsFlyerUtils.INSTANCE.addPayEvent(order.getPurchaseId().substring(order.getPurchaseId().indexOf("_") + 1), order.getOrderId());
                            // Flips the flag that was stored as true at purchase time, once the
                            // server has accepted.
                            PreferenceManager.getInstance().setGoldTokenData(order, false);
                        }
                        CrashStatusLogHelper.INSTANCE.writerLog("金币更新成功 " + type, 0);
                    }
                    return null;
                });
    }

    /**
     * Field holder for gain-coin settings: visibility flag, icon and display name.
     */
    public static class GainCoinInfoModel {

        public int is_show;
        public String icon;
        public String name;
    }


    /**
     * Favorites response: fav_list holds one page of users, at most 10 when more pages follow.
     */
    public static class FavListModel {

        public List<FavListBean> fav_list;

        public static class FavListBean {


            public String uid;
            public String avatar;
            public String nickname;
            public int age;
            public String sign;
            public int gender;
            public String live_level;
            public int wealth_level;

            /**
             * Two beans are equal when their uid strings match; datas.contains relies on this to
             * skip duplicates.
             */
            @Override
            public boolean equals(Object obj) {
                if (obj instanceof FavListBean) {
                    return uid.equals(((FavListBean) obj).uid);
                }
                return false;
            }
        }
    }

    /**
     * Reads straight from datas, so each change to datas needs notifyDataSetChanged, as
     * getFavListData calls.
     */
    private class FavListAdapter extends RecyclerView.Adapter<FavListViewHolder> {

        private LayoutInflater inflater;

        FavListAdapter() {
            this.inflater = LayoutInflater.from(getContext());
        }

        @Override
        public FavListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FavListViewHolder(inflater.inflate(R.layout.recharge_to_another_item, parent, false));
        }

        @Override
        public void onBindViewHolder(FavListViewHolder holder, int position) {
            FavListModel.FavListBean bean = datas.get(position);
            holder.avatarView.setImageURI(OtherUtils.getFileUrl(bean.avatar));
            holder.nicknameView.setText(bean.nickname);
            holder.signView.setText(bean.sign);
            holder.genderAgeView.setGenderAge(String.valueOf(bean.gender), String.valueOf(bean.age), 1);
            holder.levelView.setImageResource(ImageRes.imageWealthRes[bean.wealth_level - 1]);
            // The row and its select button both carry the bean, so the shared click listener can
            // read it.
            holder.itemView.setTag(bean);
            holder.selectView.setTag(bean);
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }

    private class FavListViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView avatarView;
        private TextView nicknameView, signView, selectView;
        private ImageView levelView;
        private GenderAgeView genderAgeView;

        /**
         * Listeners are set once per holder, and the bean is read from the tag at click time, so
         * recycled holders act on their current row.
         */
        FavListViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(onClickListener);
            avatarView = itemView.findViewById(R.id.avatar);
            nicknameView = itemView.findViewById(R.id.nickname);
            genderAgeView = itemView.findViewById(R.id.genderAgeView);
            levelView = itemView.findViewById(R.id.level);
            signView = itemView.findViewById(R.id.sign);
            selectView = itemView.findViewById(R.id.select);
            selectView.setOnClickListener(onClickListener);
        }
    }

    /**
     * Package grid adapter. selected is -1 until a tap, and doPay refuses to pay while it is
     * negative.
     */
    class PayAdapter extends BaseAdapter {
        private Context context;
        private PayConfig payConfig;
        private int selected = -1, maxWidth;


        PayAdapter(Context context, PayConfig payConfig) {
            this.context = context;
            this.payConfig = payConfig;
            // Width available to one of three columns after 48dp of margins, less 16dp. Example:
            // if dpToPx gives 144 and 48, a 1080px screen yields 312 minus 48, so 264px.
            int maxWidth = (ScreenUtil.INSTANCE.getScreenWidth() - OtherUtils.dpToPx(48)) / 3;
            this.maxWidth = maxWidth - OtherUtils.dpToPx(16);
        }

        @Override
        public int getCount() {
            if (payConfig != null && payConfig.getList() != null) {
                return payConfig.getList().size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the package.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // View recycling: the holder is built with a new view and stored in its tag, and
            // reused views read it back.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_recharge_grid_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tvCostMoney = (TextView) convertView.findViewById(R.id.tvCostMoney);
                viewHolder.tvCostMoney.setTypeface(FontsUtil.INSTANCE.getDDINExpBold());
                viewHolder.tvCoinNum = (TextView) convertView.findViewById(R.id.tvCoinNum);
                viewHolder.tvCoinNum.setTypeface(FontsUtil.INSTANCE.getDDINExpBold());
                viewHolder.tvPlusCoin = (TextView) convertView.findViewById(R.id.tvPlusCoin);
                viewHolder.tvPlusCoin.setTypeface(FontsUtil.INSTANCE.getDDINExpBold());
                viewHolder.linear_root = convertView.findViewById(R.id.linear_root);
                viewHolder.callCardNum = (TextView) convertView.findViewById(R.id.callCardNum);
                viewHolder.callCardGroup = (Group) convertView.findViewById(R.id.callCardGroup);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Binding errors are caught and printed, and the view is returned as it stands.
            try {
                viewHolder.tvCostMoney.setText(String.valueOf(payConfig.getList().get(position).getUsd()));
                viewHolder.tvCoinNum.setText(OtherUtils.format3Num(payConfig.getList().get(position).getCoin()));
                // The bonus label shows only when it is non-null and non-empty.
                if (payConfig.getList().get(position).getLabel() != null && !"".equals(payConfig.getList().get(position).getLabel())) {
                    viewHolder.tvPlusCoin.setVisibility(View.VISIBLE);
                    viewHolder.tvPlusCoin.setText(payConfig.getList().get(position).getLabel());
                } else {
                    viewHolder.tvPlusCoin.setVisibility(View.GONE);
                }
                // The selected cell gets the highlighted border and grows to 103%. Other cells
                // reset to scale 1 because a recycled view may still carry an earlier animation's
                // scale.
                if (selected != -1 && position == selected) {
                    viewHolder.linear_root.setBackgroundResource(R.drawable.shape_bg_yellow_border_yellow_r8);
                    convertView.animate().scaleX(1.03F).scaleY(1.03F).start();
                } else {
                    viewHolder.linear_root.setBackgroundResource(R.drawable.shape_bg_gray_f7_r8);
                    convertView.setScaleX(1);
                    convertView.setScaleY(1);
                }
                // The chat-card group shows when chat_card text is present. Otherwise it is
                // INVISIBLE, which keeps its layout space.
                if (!(payConfig.getList().get(position).getChat_card() == null || payConfig.getList().get(position).getChat_card().isEmpty())) {
                    viewHolder.callCardGroup.setVisibility(View.VISIBLE);
                    viewHolder.callCardNum.setText(payConfig.getList().get(position).getChat_card());
                } else {
                    viewHolder.callCardGroup.setVisibility(View.INVISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        class ViewHolder {
            TextView tvCostMoney, tvCoinNum, tvPlusCoin;
            View linear_root;
            TextView callCardNum;
            Group callCardGroup;
        }

        /**
         * Only stores the index; callers must call notifyDataSetChanged to redraw, as the grid
         * click does.
         */
        public void setSelected(int pos) {
            this.selected = pos;
        }

        public int getSelected() {
            return selected;
        }
    }
}
