/*
 * Shows a bottom-anchored dialog with two pages, a gift catalogue and a bag of owned items, where
 * the user picks an item and a count and then sends it, sends from the bag, or asks for a gift
 * through callbacks the host sets. The pages report selections through listeners that store the
 * current gift or bag item and refill the count row, and the page-change listener restores that
 * page's last selection when the user switches tabs. Two network requests start when the view is
 * created: one loads the wealth level and the demand-gift flag, the other loads the coin balance.
 * After a send the host calls showLocalMsg, which reloads coins and bag counts and shows a success
 * popup for three seconds. The instance must be built with an activity and an anchor view; a
 * system-recreated instance closes itself.
 */
package com.pelvonor.chat.modules.avchat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelvonor.chat.R;
import com.pelvonor.chat.databinding.AvchatGiftPopwindowLayoutBinding;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.modules.me.RechargeActivity;
import com.pelvonor.chat.modules.session.gift.ChatGiftNumberAdapter;
import com.pelvonor.chat.refactor.constants.CreateInType;
import com.pelvonor.chat.modules.session.gift.BagFragment;
import com.pelvonor.chat.refactor.dialog.giftpicker.GiftFragment;
import com.pelvonor.chat.refactor.dialog.giftpicker.GiftSelectedListener;
import com.pelvonor.chat.refactor.model.BagItemList;
import com.pelvonor.chat.refactor.model.GiftList;
import com.pelvonor.chat.refactor.model.User;
import com.pelvonor.chat.refactor.util.ToastUtils;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.FontsUtil;
import com.pelvonor.chat.utils.OtherUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Callers build it with the activity and anchor view, chain the setSend/setDemand setters, then
 * show it; with a callback unset, the matching button still validates but neither sends nor closes
 * the dialog.
 */
public class ChatGiftDialogFragment extends AppCompatDialogFragment implements View.OnClickListener {

    // 布局、控件、适配器相关
    private AvchatGiftPopwindowLayoutBinding binding;
    /**
     * Supplies the count options for the selected item; its getGiftNumber() is read as the chosen
     * count, and setGiftViewReset replaces its data on each selection.
     */
    private ChatGiftNumberAdapter mChatGiftNumberAdapter;
    private TextView tv_title, gift_info_name, gift_info_coins;
    private ImageView gift_info_image;

    // 其他变量
    private Activity context;
    /**
     * Anchor for the success popup in showLocalMsg; this is the view passed to the constructor,
     * not the dialog's own root.
     */
    private View view;
    private List<Fragment> fragments;
    /**
     * Drives the 3000 ms auto-dismiss of msgPop through dismissRun.
     */
    private Handler mHandler = new Handler();
    /**
     * Created lazily on the first showLocalMsg and reused afterwards; the tv_title and gift_info_*
     * fields cache its child views.
     */
    private PopupWindow msgPop;
    private List<Integer> mGiftNumberList;
    /**
     * Pixel offset of the tab indicator under the bag tab, computed from 54 dp in initView; 0 is
     * the gift tab position.
     */
    private int indicatorTx;

    // 礼物实例
    private GiftList.GiftItem currentSelectedGiftItem;
    /**
     * Each page keeps its own last selection, so switching tabs can restore it; both stay null
     * until that page's listener fires.
     */
    private BagItemList.BagItem currentSelectedBagItem;

    /**
     * Arrays.asList gives a fixed-size list: its one element can be set but the list cannot grow.
     * The same instance goes to both pages with index 0.
     */
    private final List<String> currentSelectedList = Arrays.asList("");
    /**
     * Stays false until initCoins reads the server flag, so the ask-for-gift button is hidden
     * until then.
     */
    private Boolean showDemandGift = false;

    /**
     * Both lists are created empty here; initView and initViewPager clear and refill them.
     */
    public ChatGiftDialogFragment(Activity context, View view) {
        this.fragments = new ArrayList<>();
        this.mGiftNumberList = new ArrayList<>();

        this.context = context;
        this.view = view;
    }

    /**
     * Used by the system to re-create the dialog, which has then lost its activity and callbacks,
     * so it closes.
     */
    public ChatGiftDialogFragment() {
        this(null, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Re-created by the system, its pages are not restored: they need what it has lost.
        super.onCreate(context == null ? null : savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog, not this call, attaches the root view.
        binding = AvchatGiftPopwindowLayoutBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null context means the no-arg constructor ran during system re-creation;
        // dismissAllowingStateLoss is used because state may already be saved at this point.
        if (context == null) {
            dismissAllowingStateLoss();
            return;
        }

        // initView must run before initViewPager, because the page listeners call
        // setGiftViewReset, which uses mChatGiftNumberAdapter. The last two calls are asynchronous
        // network requests.
        initView();
        initViewPager();
        initCoins();
        refreshData();
    }

    private void initView() {
        indicatorTx = OtherUtils.dpToPx(54);
        binding.textViewMoney.setTypeface(FontsUtil.INSTANCE.getDINCondensedBoldWoff());
        binding.recharge.setOnClickListener(this);
        binding.tvGiftPopPresent.setOnClickListener(this);
        binding.askForGift.setOnClickListener(this);
        binding.giftLayoutRadioGift.setOnClickListener(this);
        binding.giftLayoutRadioBag.setOnClickListener(this);

        // The count row starts empty and hidden from view until an item is selected.
        mGiftNumberList.clear();
        mChatGiftNumberAdapter = new ChatGiftNumberAdapter(context, mGiftNumberList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.giftLayoutRecycler.setLayoutManager(layoutManager);
        binding.giftLayoutRecycler.setAdapter(mChatGiftNumberAdapter);
        // A tap on the root outside the content closes the dialog (see onClick).
        binding.llGiftPopRoot.setOnClickListener(this);
    }

    private void initViewPager() {
        fragments.clear();

        GiftFragment giftFragment = GiftFragment.Companion.newInstance("1", "", "");
        giftFragment.setCurrentSelectedList(currentSelectedList, 0);
        // The description overload only updates the intro. The item overload stores the item and
        // its count options but leaves the intro alone.
        giftFragment.setGiftSelectedListener(new GiftSelectedListener() {
            @Override
            public void onGiftSelected(int count, String giftDescription) {
                setGiftIntro(giftDescription);
            }

            @Override
            public void onGiftSelected(int count, GiftList.GiftItem giftItem) {
                currentSelectedGiftItem = giftItem;
                setGiftViewReset(giftItem.getSend_number());
            }
        });
        fragments.add(giftFragment);

        BagFragment bagFragment = BagFragment.Companion.newInstance();
        bagFragment.setCurrentSelectedList(currentSelectedList, 0);
        // For bag items one callback carries everything, so the intro and counts are both taken
        // from the wrapped item.
        bagFragment.setBagGiftSelectedListener((count, bagItem) -> {
            currentSelectedBagItem = bagItem;
            setGiftIntro(bagItem.getItem().getIntro());
            setGiftViewReset(bagItem.getItem().getSend_number());
        });
        fragments.add(bagFragment);


        // Only the visible page is resumed. getItem hands back the pre-built instances, and the
        // child fragment manager ties the pages to this dialog's lifecycle.
        binding.vpGiftPop.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        binding.vpGiftPop.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                // The ask button appears only on the gift page and only when showDemandGift is
                // true. The intro is cleared first, so a page with no selection shows none. The
                // indicator slides to 0 or indicatorTx over 200 ms, and the matching radio is
                // checked, which decides what the send button does.
                switch (i) {
                    case 0:
                        binding.askForGift.setVisibility(showDemandGift ? View.VISIBLE : View.GONE);
                        binding.giftLayoutRadioGift.setChecked(true);
                        setGiftIntro("");

                        binding.indicator.animate().translationX(0).setDuration(200).start();
                        // Restores this page's own selection, so counts from the other page's item
                        // are not left showing.
                        if (currentSelectedGiftItem != null) {
                            setGiftIntro(currentSelectedGiftItem.getIntro());
                            setGiftViewReset(currentSelectedGiftItem.getSend_number());
                        }

                        break;
                    case 1:
                        binding.askForGift.setVisibility(View.GONE);
                        binding.giftLayoutRadioBag.setChecked(true);
                        setGiftIntro("");

                        binding.indicator.animate().translationX(indicatorTx).setDuration(200).start();
                        if (currentSelectedBagItem != null) {
                            setGiftIntro(currentSelectedBagItem.getItem().getIntro());
                            setGiftViewReset(currentSelectedBagItem.getItem().getSend_number());
                        }

                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs in onStart because the dialog and its window exist by then; requireDialog throws if
        // there is none.
        setWindowAttributes();
    }

    private void setWindowAttributes() {
        Dialog dialog = requireDialog();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // A transparent background with zero dim shows only the layout and leaves the screen
        // behind it undarkened; the layout params make it full width, wrap its height and pin it
        // to the bottom.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0f);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.BSheetDialog);
    }

    private void initCoins() {
        // The fields to fetch are passed as one pipe-separated string.
        String url = ApiUtils.getApiUserInfo("wealth_level|wealth_next_level|wealth_level_percent|demand_gift_show_state");
        JsonObjectRequest request = new JsonObjectRequest(url, null, response -> {
            try {
                // When showErrorCode returns true, the response is skipped and nothing on screen
                // changes.
                if (!MySingleton.showErrorCode(context, response)) {
                    User userInfo = JSON.parseObject(response.toString(), User.class);
                    // Only the exact string "1" enables asking; null or any other value hides the
                    // button. Even when enabled, the button shows only if the gift page is
                    // current; otherwise onPageSelected shows it later.
                    if("1".equals(userInfo.getDemand_gift_show_state())) {
                        showDemandGift = true;
                        binding.askForGift.setVisibility(binding.vpGiftPop.getCurrentItem() == 0 ? View.VISIBLE : View.GONE);
                    } else {
                        showDemandGift = false;
                        binding.askForGift.setVisibility(View.GONE);
                    }

                    // updateLevel runs inside the try, so a non-numeric percent that throws is
                    // caught and printed here.
                    updateLevel(userInfo.getWealth_level(), userInfo.getWealth_next_level(), userInfo.getWealth_level_percent());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
        });
        // Volley adds timeout times multiplier after each failure, so the four attempts wait 5000,
        // 10000, 20000 and 40000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().getRequestQueue().add(request);
    }

    /**
     * Example: level 3, next 4, percent "37.5" shows "Lv.3", "Lv.4" and "37.5%", and sets the
     * progress to 37 because the cast truncates. A null or empty percent leaves both the text and
     * the bar untouched.
     */
    private void updateLevel(int wealth_level, int next_level, String level_percent) {
        binding.levelFrom.setText("Lv." + wealth_level);
        binding.levelTo.setText("Lv." + next_level);

        if (!TextUtils.isEmpty(level_percent)) {
            binding.levelPercent.setText(level_percent + "%");
            double value = Double.parseDouble(level_percent);
            binding.levelProgress.setProgress((int) value);

        }
    }

    /**
     * A null list leaves the previous counts in place, while an empty list hides both the label
     * and the count row.
     */
    public void setGiftViewReset(List<Integer> giftNumberList) {
        if (giftNumberList != null) {
            mChatGiftNumberAdapter.setData(giftNumberList);
            mChatGiftNumberAdapter.notifyDataSetChanged();
            binding.giftLayoutNumberText.setVisibility(giftNumberList.size() == 0 ? View.GONE : View.VISIBLE);
            setGiftNumVisibility(giftNumberList.size() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    private void setGiftNumVisibility(int visible) {
        binding.giftLayoutLl.setVisibility(visible);
    }

    /**
     * Null or empty hides the intro view completely instead of showing a blank line.
     */
    public void setGiftIntro(String intro) {
        if (TextUtils.isEmpty(intro)) {
            binding.textViewIntro.setVisibility(View.GONE);
        } else {
            binding.textViewIntro.setVisibility(View.VISIBLE);
            binding.textViewIntro.setText(intro);
        }
    }

    private void refreshData() {
        String url = ApiUtils.getApiUserInfo("coins");
        // Only the balance is requested. On failure the error is printed and the previous balance
        // stays on screen.
        JsonObjectRequest request = new JsonObjectRequest(url, null, response -> {
            try {
                if (!MySingleton.showErrorCode(context, response)) {
                    String coins = response.optString("coins");
                    binding.textViewMoney.setText(OtherUtils.format3Num(coins));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            error.printStackTrace();
        });
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0F));
        MySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * Refreshes only when the bag page is current; on the gift page this does nothing.
     */
    public void refreshBag(int return_bag_gift_number, String gift_id) {
        Fragment fragment = fragments.get(binding.vpGiftPop.getCurrentItem());
        if (fragment instanceof BagFragment) {
            ((BagFragment) fragment).refreshBagItem(gift_id, return_bag_gift_number);
        }
    }

    /**
     * Called by the host after a send, with the count actually sent. It reloads coins, then the
     * bag count, then shows the popup.
     */
    public void showLocalMsg(int return_bag_gift_number, GiftList.GiftItem gift_info) {
        refreshData();//刷新金币数量
        refreshBag(return_bag_gift_number, gift_info.getId());//刷新背包数量
        if (msgPop == null) {
            ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.avchat_gift_present_success_pop, null);//自己立即看到的弹框

            tv_title = root.findViewById(R.id.tv_title);
            gift_info_image = root.findViewById(R.id.gift_info_image);
            gift_info_name = root.findViewById(R.id.gift_info_name);
            gift_info_coins = root.findViewById(R.id.gift_info_coins);

            msgPop = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            msgPop.setTouchable(false);
            // Removing the pending callback on dismiss keeps a stale dismissRun from firing
            // against a later showing.
            msgPop.setOnDismissListener(() -> mHandler.removeCallbacks(dismissRun));
        }
        tv_title.setText(R.string.send_success);
        OtherUtils.displayImage(context, gift_info.getFilename(), gift_info_image);
        gift_info_name.setText(gift_info.getName() + " x " + return_bag_gift_number);
        // The price is taken as a long before multiplying, so the product uses long arithmetic;
        // for example, price 50 with count 3 shows "-150".
        gift_info_coins.setText("-" + gift_info.getPrice().longValue() * return_bag_gift_number);

        if (!msgPop.isShowing()) {
            msgPop.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
        // Any pending dismiss is removed before a fresh 3000 ms one is posted, so a second send
        // within three seconds restarts the countdown.
        if (msgPop.isShowing()) {
            mHandler.removeCallbacks(dismissRun);
        }
        mHandler.postDelayed(dismissRun, 3000);
    }

    private void dismissLocalMsg() {
        if (msgPop != null && msgPop.isShowing()) {
            msgPop.dismiss();
        }
    }

    private Runnable dismissRun = () -> dismissLocalMsg();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge:
                context.startActivity(new Intent(context, RechargeActivity.class).putExtra("from", CreateInType.GIFT_CHAT.getValue()));
                break;
            case R.id.tv_gift_pop_present:
                // The isFastDoubleClick guard drops rapid repeat taps, so one tap cannot trigger
                // two sends.
                if (!OtherUtils.isFastDoubleClick()) {
                    // The checked radio, which onPageSelected keeps in step with the page, decides
                    // between the catalogue and the bag path.
                    if (binding.giftLayoutRadioGift.isChecked()) {
                        sendGift();
                    } else if (binding.giftLayoutRadioBag.isChecked()) {
                        sendBagGift();
                    }
                }
                break;
            case R.id.ask_for_gift:
                if (!OtherUtils.isFastDoubleClick()) {
                    demandGift();
                }
                break;
            // Switching to a different page makes onPageSelected restore that page's selection.
            // Tapping the tab that is already current only clears the intro.
            case R.id.gift_layout_radio_gift:
                setGiftIntro("");

                binding.indicator.animate().translationX(0).setDuration(200).start();

                binding.vpGiftPop.setCurrentItem(0);
                break;
            case R.id.gift_layout_radio_bag:
                setGiftIntro("");

                binding.indicator.animate().translationX(indicatorTx).setDuration(200).start();

                binding.vpGiftPop.setCurrentItem(1);
                break;
            // Matches the click listener set on llGiftPopRoot in initView.
            case R.id.ll_gift_pop_root:
                dismiss();
                break;
        }
    }

    /*******************************************************************************************/
    private Function1<GiftList.GiftItem, Unit> sendGiftCallBack = null;//用于发送礼物

    /**
     * Each setter returns this so the three can be chained after construction.
     */
    public ChatGiftDialogFragment setSendGiftCallBack(Function1<GiftList.GiftItem, Unit> callBack) {
        sendGiftCallBack = callBack;
        return this;
    }

    /**
     * Checks run in order: no selection, a zero count, then id "-1", with the first and last
     * giving the same message. The callback receives only the item; the adapter's count is not
     * passed, unlike in sendBagGift.
     */
    private void sendGift() {
        if (currentSelectedGiftItem == null) {
            ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.send_gift_select_limit));
            return;
        }
        if (mChatGiftNumberAdapter.getGiftNumber() == 0) {
            ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.error_number));
            return;
        }
        if ("-1".equals(currentSelectedGiftItem.getId())) {
            ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.send_gift_select_limit));
            return;
        }

        if (sendGiftCallBack != null) {
            sendGiftCallBack.invoke(currentSelectedGiftItem);
            dismiss();
        }
    }

    /*******************************************************************************************/
    private Function2<BagItemList.BagItem, Integer, Unit> sendBagCallBack = null;//用于发送背包礼物

    public ChatGiftDialogFragment setSendBagCallBack(Function2<BagItemList.BagItem, Integer, Unit> callBack) {
        sendBagCallBack = callBack;
        return this;
    }

    /**
     * Same checks as sendGift, but here the count from the adapter is passed to the callback along
     * with the bag item.
     */
    private void sendBagGift() {
        if (currentSelectedBagItem == null) {
            ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.send_gift_select_limit));
            return;
        }
        if (mChatGiftNumberAdapter.getGiftNumber() == 0) {
            ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.error_number));
            return;
        }
        if ("-1".equals(currentSelectedBagItem.getId())) {
            ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.send_gift_select_limit));
            return;
        }

        if (sendBagCallBack != null) {
            sendBagCallBack.invoke(currentSelectedBagItem, mChatGiftNumberAdapter.getGiftNumber());
            dismiss();
        }
    }

    /*******************************************************************************************/
    private Function1<GiftList.GiftItem, Unit> demandGiftCallBack = null;//用于索要礼物

    public ChatGiftDialogFragment setDemandGiftCallBack(Function1<GiftList.GiftItem, Unit> callBack) {
        demandGiftCallBack = callBack;
        return this;
    }

    /**
     * Asking needs only a gift selection and never checks the count; bag items cannot be asked
     * for.
     */
    private void demandGift() {
        if (currentSelectedGiftItem == null || "-1".equals(currentSelectedGiftItem.getId())) {
            ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.choose_to_request_gift));
            return;
        }

        if (demandGiftCallBack != null) {
            demandGiftCallBack.invoke(currentSelectedGiftItem);
            dismiss();
        }
    }
}
