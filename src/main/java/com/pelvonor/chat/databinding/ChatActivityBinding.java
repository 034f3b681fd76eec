/*
 * Binds the views of the chat_activity layout into one object of typed, final references, so
 * callers reach each child without doing their own lookups. Callers either inflate the layout
 * through one of the two inflate methods, which both end in bind, or pass an already inflated view
 * straight to bind. bind looks up every required id under the given root in a fixed order. Only
 * when all of them are found does it call the private constructor, which stores each view in its
 * matching field. The first id that cannot be found stops the lookups and is reported by resource
 * name in a NullPointerException, so a binding with a null field is never built.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.GiftEffectView;
import com.pelvonor.chat.modules.speeddating.widgets.RemotePreviewPlayer;
import com.pelvonor.chat.modules.widgets.CircularWaveView;
import com.tencent.qcloud.ui.ChatInput;
import com.tencent.qcloud.ui.VoiceSendingView;

/**
 * Instances come only from bind, since the constructor is private. Every field is final, so a
 * binding stays tied to the one view tree it was built from and must be rebuilt with bind if that
 * tree is replaced.
 */
public final class ChatActivityBinding implements ViewBinding {
  /**
   * Backs getRoot. It is the same object bind received, cast to ConstraintLayout, and the public
   * field root holds that same reference.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GiftEffectView accostGiftEffectView;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final LinearLayout btnBack;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final LinearLayout btnMore;

  @NonNull
  public final TextView chatFastNewMessage;

  @NonNull
  public final ConstraintLayout chatFastToBottom;

  /**
   * Has the same type as accostGiftEffectView but is found under its own id, chatGiftEffectView. A
   * view carries only one id, so the two fields always refer to different views.
   */
  @NonNull
  public final GiftEffectView chatGiftEffectView;

  /**
   * ChatInput and the other custom types come from other packages. findViewById casts its result
   * to the local's declared type, so a view of another class under this id makes bind throw
   * ClassCastException instead of breaking out.
   */
  @NonNull
  public final ChatInput chatInput;

  @NonNull
  public final RelativeLayout chatRelativeSecond;

  @NonNull
  public final RelativeLayout chatStaffLayout;

  @NonNull
  public final ImageView chatStaffLayoutBg;

  @NonNull
  public final TextView chatStaffLayoutTv;

  @NonNull
  public final ImageView chatStaffStatus;

  @NonNull
  public final TextView chatStaffWorktime;

  @NonNull
  public final TextView cityDistance;

  @NonNull
  public final TextView clear;

  @NonNull
  public final TextView coins;

  @NonNull
  public final TextView coinsTitle;

  @NonNull
  public final ImageView dotOnline;

  @NonNull
  public final TextView exchargeBtn;

  @NonNull
  public final TextView forwardCancelBtn;

  @NonNull
  public final ImageView ivHeadLevel;

  @NonNull
  public final ImageView ivNoDisturbing;

  @NonNull
  public final ImageView ivTip;

  @NonNull
  public final ImageView ivVipTitleLevel;

  @NonNull
  public final ConstraintLayout linearMyCoins;

  @NonNull
  public final ImageView loading;

  @NonNull
  public final ImageView lovetimesAddImg;

  @NonNull
  public final TextView msgTopNotifyTitle;

  @NonNull
  public final ImageView noticeBron;

  @NonNull
  public final ImageView noticeClose;

  @NonNull
  public final ConstraintLayout noticeLayout;

  @NonNull
  public final TextSwitcher noticeSwitcher;

  @NonNull
  public final TextView ppCoins;

  @NonNull
  public final RemotePreviewPlayer previewLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlChatStaffWorktime;

  @NonNull
  public final RelativeLayout rlTip;

  /**
   * Unlike every other field, root is not looked up by id. bind fills it with the root view
   * itself, so root and getRoot return the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LinearLayout topFloat;

  @NonNull
  public final ImageView topLeftBackImg;

  @NonNull
  public final TextView tvOnline;

  @NonNull
  public final TextView tvSysMoney;

  @NonNull
  public final TextView tvSysMoneyTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnreadCount;

  /**
   * Typed as plain View, like vFloatLayer, so only View methods are reachable through these two
   * fields without a cast. bind requires only that some view carries each id.
   */
  @NonNull
  public final View vFilterFocus;

  @NonNull
  public final View vFloatLayer;

  @NonNull
  public final VoiceSendingView voiceSendingView;

  @NonNull
  public final CircularWaveView waveView;

  /**
   * Takes the views in the same order as the fields are declared. Arguments match by position, so
   * reordering the parameters without reordering the call in bind would silently swap views of the
   * same type, such as the many ImageView and TextView arguments.
   */
  private ChatActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull GiftEffectView accostGiftEffectView, @NonNull ImageView bg,
      @NonNull LinearLayout btnBack, @NonNull ImageView btnClose, @NonNull LinearLayout btnMore,
      @NonNull TextView chatFastNewMessage, @NonNull ConstraintLayout chatFastToBottom,
      @NonNull GiftEffectView chatGiftEffectView, @NonNull ChatInput chatInput,
      @NonNull RelativeLayout chatRelativeSecond, @NonNull RelativeLayout chatStaffLayout,
      @NonNull ImageView chatStaffLayoutBg, @NonNull TextView chatStaffLayoutTv,
      @NonNull ImageView chatStaffStatus, @NonNull TextView chatStaffWorktime,
      @NonNull TextView cityDistance, @NonNull TextView clear, @NonNull TextView coins,
      @NonNull TextView coinsTitle, @NonNull ImageView dotOnline, @NonNull TextView exchargeBtn,
      @NonNull TextView forwardCancelBtn, @NonNull ImageView ivHeadLevel,
      @NonNull ImageView ivNoDisturbing, @NonNull ImageView ivTip,
      @NonNull ImageView ivVipTitleLevel, @NonNull ConstraintLayout linearMyCoins,
      @NonNull ImageView loading, @NonNull ImageView lovetimesAddImg,
      @NonNull TextView msgTopNotifyTitle, @NonNull ImageView noticeBron,
      @NonNull ImageView noticeClose, @NonNull ConstraintLayout noticeLayout,
      @NonNull TextSwitcher noticeSwitcher, @NonNull TextView ppCoins,
      @NonNull RemotePreviewPlayer previewLayout, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout rlChatStaffWorktime, @NonNull RelativeLayout rlTip,
      @NonNull ConstraintLayout root, @NonNull LinearLayout topFloat,
      @NonNull ImageView topLeftBackImg, @NonNull TextView tvOnline, @NonNull TextView tvSysMoney,
      @NonNull TextView tvSysMoneyTitle, @NonNull TextView tvTitle, @NonNull TextView tvUnreadCount,
      @NonNull View vFilterFocus, @NonNull View vFloatLayer, @NonNull VoiceSendingView voiceSendingView,
      @NonNull CircularWaveView waveView) {
    // Plain assignment of each argument. No view is copied, checked or changed here, so the
    // binding only holds references into the tree bind was given.
    this.rootView = rootView;
    this.accostGiftEffectView = accostGiftEffectView;
    this.bg = bg;
    this.btnBack = btnBack;
    this.btnClose = btnClose;
    this.btnMore = btnMore;
    this.chatFastNewMessage = chatFastNewMessage;
    this.chatFastToBottom = chatFastToBottom;
    this.chatGiftEffectView = chatGiftEffectView;
    this.chatInput = chatInput;
    this.chatRelativeSecond = chatRelativeSecond;
    this.chatStaffLayout = chatStaffLayout;
    this.chatStaffLayoutBg = chatStaffLayoutBg;
    this.chatStaffLayoutTv = chatStaffLayoutTv;
    this.chatStaffStatus = chatStaffStatus;
    this.chatStaffWorktime = chatStaffWorktime;
    this.cityDistance = cityDistance;
    this.clear = clear;
    this.coins = coins;
    this.coinsTitle = coinsTitle;
    this.dotOnline = dotOnline;
    this.exchargeBtn = exchargeBtn;
    this.forwardCancelBtn = forwardCancelBtn;
    this.ivHeadLevel = ivHeadLevel;
    this.ivNoDisturbing = ivNoDisturbing;
    this.ivTip = ivTip;
    this.ivVipTitleLevel = ivVipTitleLevel;
    this.linearMyCoins = linearMyCoins;
    this.loading = loading;
    this.lovetimesAddImg = lovetimesAddImg;
    this.msgTopNotifyTitle = msgTopNotifyTitle;
    this.noticeBron = noticeBron;
    this.noticeClose = noticeClose;
    this.noticeLayout = noticeLayout;
    this.noticeSwitcher = noticeSwitcher;
    this.ppCoins = ppCoins;
    this.previewLayout = previewLayout;
    this.recyclerView = recyclerView;
    this.rlChatStaffWorktime = rlChatStaffWorktime;
    this.rlTip = rlTip;
    this.root = root;
    this.topFloat = topFloat;
    this.topLeftBackImg = topLeftBackImg;
    this.tvOnline = tvOnline;
    this.tvSysMoney = tvSysMoney;
    this.tvSysMoneyTitle = tvSysMoneyTitle;
    this.tvTitle = tvTitle;
    this.tvUnreadCount = tvUnreadCount;
    this.vFilterFocus = vFilterFocus;
    this.vFloatLayer = vFloatLayer;
    this.voiceSendingView = voiceSendingView;
    this.waveView = waveView;
  }

  /**
   * Returns the top view of the layout, the one to place on screen, since every other field lies
   * inside it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent layout params until it is added somewhere.
   */
  @NonNull
  public static ChatActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the new tree can be returned for binding. When a parent is
    // given, it still supplies layout params for the root.
    View root = inflater.inflate(R.layout.chat_activity, parent, false);
    // Attaching is done here by hand rather than inside inflate, so when attachToParent is true
    // the parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind can still throw if the inflated layout lacks a required id, even after the view has
    // been added to parent above.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or a cast below throws ClassCastException. findViewById
   * searches rootView and its descendants, so the view may come from inflate or from anywhere
   * else, as long as it holds every id.
   */
  @NonNull
  public static ChatActivityBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error message.
    int id;
    // Labeled block: each break jumps past the return to the throw at the end, with id still
    // holding the value set just before the failing lookup. For example, if bg exists but
    // R.id.btnBack does not, id ends as R.id.btnBack and the message names that resource.
    missingId: {
      // Lookups run in this fixed order and stop at the first failure, so only one missing id is
      // ever reported, even when several are absent.
      id = R.id.accostGiftEffectView;
      GiftEffectView accostGiftEffectView = rootView.findViewById(id);
      if (accostGiftEffectView == null) {
        break missingId;
      }

      id = R.id.bg;
      ImageView bg = rootView.findViewById(id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.btnBack;
      LinearLayout btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      // The ids keep the layout's own spelling, like btn_close, while the locals use camel case.
      // The error message reports the layout spelling.
      id = R.id.btn_close;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnMore;
      LinearLayout btnMore = rootView.findViewById(id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.chatFastNewMessage;
      TextView chatFastNewMessage = rootView.findViewById(id);
      if (chatFastNewMessage == null) {
        break missingId;
      }

      id = R.id.chatFastToBottom;
      ConstraintLayout chatFastToBottom = rootView.findViewById(id);
      if (chatFastToBottom == null) {
        break missingId;
      }

      id = R.id.chatGiftEffectView;
      GiftEffectView chatGiftEffectView = rootView.findViewById(id);
      if (chatGiftEffectView == null) {
        break missingId;
      }

      id = R.id.chatInput;
      ChatInput chatInput = rootView.findViewById(id);
      if (chatInput == null) {
        break missingId;
      }

      id = R.id.chat_relative_second;
      RelativeLayout chatRelativeSecond = rootView.findViewById(id);
      if (chatRelativeSecond == null) {
        break missingId;
      }

      id = R.id.chat_staff_layout;
      RelativeLayout chatStaffLayout = rootView.findViewById(id);
      if (chatStaffLayout == null) {
        break missingId;
      }

      id = R.id.chat_staff_layout_bg;
      ImageView chatStaffLayoutBg = rootView.findViewById(id);
      if (chatStaffLayoutBg == null) {
        break missingId;
      }

      id = R.id.chat_staff_layout_tv;
      TextView chatStaffLayoutTv = rootView.findViewById(id);
      if (chatStaffLayoutTv == null) {
        break missingId;
      }

      id = R.id.chat_staff_status;
      ImageView chatStaffStatus = rootView.findViewById(id);
      if (chatStaffStatus == null) {
        break missingId;
      }

      id = R.id.chat_staff_worktime;
      TextView chatStaffWorktime = rootView.findViewById(id);
      if (chatStaffWorktime == null) {
        break missingId;
      }

      id = R.id.cityDistance;
      TextView cityDistance = rootView.findViewById(id);
      if (cityDistance == null) {
        break missingId;
      }

      id = R.id.clear;
      TextView clear = rootView.findViewById(id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.coins;
      TextView coins = rootView.findViewById(id);
      if (coins == null) {
        break missingId;
      }

      id = R.id.coinsTitle;
      TextView coinsTitle = rootView.findViewById(id);
      if (coinsTitle == null) {
        break missingId;
      }

      id = R.id.dot_online;
      ImageView dotOnline = rootView.findViewById(id);
      if (dotOnline == null) {
        break missingId;
      }

      id = R.id.exchargeBtn;
      TextView exchargeBtn = rootView.findViewById(id);
      if (exchargeBtn == null) {
        break missingId;
      }

      id = R.id.forwardCancelBtn;
      TextView forwardCancelBtn = rootView.findViewById(id);
      if (forwardCancelBtn == null) {
        break missingId;
      }

      id = R.id.ivHeadLevel;
      ImageView ivHeadLevel = rootView.findViewById(id);
      if (ivHeadLevel == null) {
        break missingId;
      }

      id = R.id.ivNoDisturbing;
      ImageView ivNoDisturbing = rootView.findViewById(id);
      if (ivNoDisturbing == null) {
        break missingId;
      }

      id = R.id.iv_tip;
      ImageView ivTip = rootView.findViewById(id);
      if (ivTip == null) {
        break missingId;
      }

      id = R.id.iv_vip_title_level;
      ImageView ivVipTitleLevel = rootView.findViewById(id);
      if (ivVipTitleLevel == null) {
        break missingId;
      }

      id = R.id.linear_my_coins;
      ConstraintLayout linearMyCoins = rootView.findViewById(id);
      if (linearMyCoins == null) {
        break missingId;
      }

      id = R.id.loading;
      ImageView loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.lovetimes_add_img;
      ImageView lovetimesAddImg = rootView.findViewById(id);
      if (lovetimesAddImg == null) {
        break missingId;
      }

      id = R.id.msg_top_notify_title;
      TextView msgTopNotifyTitle = rootView.findViewById(id);
      if (msgTopNotifyTitle == null) {
        break missingId;
      }

      id = R.id.noticeBron;
      ImageView noticeBron = rootView.findViewById(id);
      if (noticeBron == null) {
        break missingId;
      }

      id = R.id.noticeClose;
      ImageView noticeClose = rootView.findViewById(id);
      if (noticeClose == null) {
        break missingId;
      }

      id = R.id.noticeLayout;
      ConstraintLayout noticeLayout = rootView.findViewById(id);
      if (noticeLayout == null) {
        break missingId;
      }

      id = R.id.noticeSwitcher;
      TextSwitcher noticeSwitcher = rootView.findViewById(id);
      if (noticeSwitcher == null) {
        break missingId;
      }

      id = R.id.ppCoins;
      TextView ppCoins = rootView.findViewById(id);
      if (ppCoins == null) {
        break missingId;
      }

      id = R.id.previewLayout;
      RemotePreviewPlayer previewLayout = rootView.findViewById(id);
      if (previewLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_chat_staff_worktime;
      RelativeLayout rlChatStaffWorktime = rootView.findViewById(id);
      if (rlChatStaffWorktime == null) {
        break missingId;
      }

      id = R.id.rl_tip;
      RelativeLayout rlTip = rootView.findViewById(id);
      if (rlTip == null) {
        break missingId;
      }

      // There is no lookup and no null check for root. rootView itself is cast, so a root that is
      // not a ConstraintLayout throws ClassCastException here rather than breaking out.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // Lookups resume after the cast. id still holds R.id.rl_tip at this point but is reassigned
      // before the next null check, so reports stay accurate.
      id = R.id.topFloat;
      LinearLayout topFloat = rootView.findViewById(id);
      if (topFloat == null) {
        break missingId;
      }

      id = R.id.top_left_back_img;
      ImageView topLeftBackImg = rootView.findViewById(id);
      if (topLeftBackImg == null) {
        break missingId;
      }

      id = R.id.tvOnline;
      TextView tvOnline = rootView.findViewById(id);
      if (tvOnline == null) {
        break missingId;
      }

      id = R.id.tvSysMoney;
      TextView tvSysMoney = rootView.findViewById(id);
      if (tvSysMoney == null) {
        break missingId;
      }

      id = R.id.tvSysMoneyTitle;
      TextView tvSysMoneyTitle = rootView.findViewById(id);
      if (tvSysMoneyTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_unread_count;
      TextView tvUnreadCount = rootView.findViewById(id);
      if (tvUnreadCount == null) {
        break missingId;
      }

      // Found as plain View, so any view type carrying this id passes the check.
      id = R.id.vFilterFocus;
      View vFilterFocus = rootView.findViewById(id);
      if (vFilterFocus == null) {
        break missingId;
      }

      id = R.id.vFloatLayer;
      View vFloatLayer = rootView.findViewById(id);
      if (vFloatLayer == null) {
        break missingId;
      }

      id = R.id.voiceSendingView;
      VoiceSendingView voiceSendingView = rootView.findViewById(id);
      if (voiceSendingView == null) {
        break missingId;
      }

      // This is the last lookup. Only if it succeeds does control fall through to the constructor
      // call.
      id = R.id.waveView;
      CircularWaveView waveView = rootView.findViewById(id);
      if (waveView == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. rootView is cast again here and is
      // also passed as root, so both fields end up as the same reference.
      return new ChatActivityBinding((ConstraintLayout) rootView, accostGiftEffectView, bg,
          btnBack, btnClose, btnMore, chatFastNewMessage, chatFastToBottom, chatGiftEffectView,
          chatInput, chatRelativeSecond, chatStaffLayout, chatStaffLayoutBg, chatStaffLayoutTv,
          chatStaffStatus, chatStaffWorktime, cityDistance, clear, coins, coinsTitle, dotOnline,
          exchargeBtn, forwardCancelBtn, ivHeadLevel, ivNoDisturbing, ivTip, ivVipTitleLevel,
          linearMyCoins, loading, lovetimesAddImg, msgTopNotifyTitle, noticeBron, noticeClose,
          noticeLayout, noticeSwitcher, ppCoins, previewLayout, recyclerView, rlChatStaffWorktime,
          rlTip, root, topFloat, topLeftBackImg, tvOnline, tvSysMoney, tvSysMoneyTitle, tvTitle,
          tvUnreadCount, vFilterFocus, vFloatLayer, voiceSendingView, waveView);
    }
    // Reached only through a break, so id is the first required id found missing. getResourceName
    // turns it into the package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than returning null, which keeps bind's @NonNull
    // result true. Callers never get a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
