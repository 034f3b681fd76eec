/*
 * Wraps an inflated gift-panel layout so callers get each child view as a typed, non-null field
 * instead of looking views up by id themselves. Either inflate overload builds the view tree and
 * hands its root to bind, and bind is the one place where views are found. bind checks every
 * required id in a fixed order and fails with a NullPointerException naming the first one absent.
 * Once built, the object only holds references: it keeps no other state and does not change the
 * views.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

/**
 * Instances come only from bind, since the constructor is private, so every field below has passed
 * a null check before it is stored.
 */
public final class RoomMessageActivityGiftLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object passed to bind, narrowed to
   * RelativeLayout by the cast there.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The public fields are final and set once in the constructor, so a binding always points at the
   * views of the tree it was made from; a new tree needs a new call to bind or inflate.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final View giftLayouLine;

  @NonNull
  public final LinearLayout giftLayoutLl;

  @NonNull
  public final TextView giftLayoutNumberText;

  @NonNull
  public final RadioButton giftLayoutRadioAction;

  @NonNull
  public final RadioButton giftLayoutRadioBag;

  @NonNull
  public final RadioButton giftLayoutRadioGift;

  @NonNull
  public final RadioGroup giftLayoutRadioGroup;

  @NonNull
  public final RecyclerView giftLayoutRecycler;

  @NonNull
  public final CheckBox giftLayoutSendAll;

  @NonNull
  public final RelativeLayout giftLayoutSendToLl;

  @NonNull
  public final RecyclerView giftLayoutSendToRy;

  @NonNull
  public final View indicator;

  @NonNull
  public final ImageView ivJinbi;

  @NonNull
  public final LinearLayout layoutScrBottom;

  @NonNull
  public final TextView levelFrom;

  @NonNull
  public final TextView levelPercent;

  @NonNull
  public final ProgressBar levelProgress;

  @NonNull
  public final TextView levelTo;

  @NonNull
  public final TextView newGiftTip;

  @NonNull
  public final ImageView operateSwitch;

  @NonNull
  public final ImageFilterView operateUserAvatar;

  @NonNull
  public final ConstraintLayout operateUserAvatarNameLayout;

  @NonNull
  public final TextView operateUserNickname;

  @NonNull
  public final TextView recharge;

  @NonNull
  public final ConstraintLayout rechargeLayout;

  @NonNull
  public final TextView roomGiftTodayTv;

  @NonNull
  public final RelativeLayout senderLayout;

  @NonNull
  public final ImageView textDoodle;

  @NonNull
  public final TextView textViewIntro;

  @NonNull
  public final TextView textViewMoney;

  @NonNull
  public final TextView textViewMyAward;

  @NonNull
  public final TextView textViewNickname;

  @NonNull
  public final TextView textViewSendto;

  @NonNull
  public final LinearLayout topLinear;

  /**
   * Receives every view already looked up and null-checked by bind, in field order; it only stores
   * them and does no lookup or validation of its own.
   */
  private RoomMessageActivityGiftLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLayout, @NonNull FragmentContainerView fragmentContainerView,
      @NonNull View giftLayouLine, @NonNull LinearLayout giftLayoutLl,
      @NonNull TextView giftLayoutNumberText, @NonNull RadioButton giftLayoutRadioAction,
      @NonNull RadioButton giftLayoutRadioBag, @NonNull RadioButton giftLayoutRadioGift,
      @NonNull RadioGroup giftLayoutRadioGroup, @NonNull RecyclerView giftLayoutRecycler,
      @NonNull CheckBox giftLayoutSendAll, @NonNull RelativeLayout giftLayoutSendToLl,
      @NonNull RecyclerView giftLayoutSendToRy, @NonNull View indicator, @NonNull ImageView ivJinbi,
      @NonNull LinearLayout layoutScrBottom, @NonNull TextView levelFrom,
      @NonNull TextView levelPercent, @NonNull ProgressBar levelProgress,
      @NonNull TextView levelTo, @NonNull TextView newGiftTip, @NonNull ImageView operateSwitch,
      @NonNull ImageFilterView operateUserAvatar,
      @NonNull ConstraintLayout operateUserAvatarNameLayout,
      @NonNull TextView operateUserNickname, @NonNull TextView recharge,
      @NonNull ConstraintLayout rechargeLayout, @NonNull TextView roomGiftTodayTv,
      @NonNull RelativeLayout senderLayout, @NonNull ImageView textDoodle,
      @NonNull TextView textViewIntro, @NonNull TextView textViewMoney,
      @NonNull TextView textViewMyAward, @NonNull TextView textViewNickname,
      @NonNull TextView textViewSendto, @NonNull LinearLayout topLinear) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.fragmentContainerView = fragmentContainerView;
    this.giftLayouLine = giftLayouLine;
    this.giftLayoutLl = giftLayoutLl;
    this.giftLayoutNumberText = giftLayoutNumberText;
    this.giftLayoutRadioAction = giftLayoutRadioAction;
    this.giftLayoutRadioBag = giftLayoutRadioBag;
    this.giftLayoutRadioGift = giftLayoutRadioGift;
    this.giftLayoutRadioGroup = giftLayoutRadioGroup;
    this.giftLayoutRecycler = giftLayoutRecycler;
    this.giftLayoutSendAll = giftLayoutSendAll;
    this.giftLayoutSendToLl = giftLayoutSendToLl;
    this.giftLayoutSendToRy = giftLayoutSendToRy;
    this.indicator = indicator;
    this.ivJinbi = ivJinbi;
    this.layoutScrBottom = layoutScrBottom;
    this.levelFrom = levelFrom;
    this.levelPercent = levelPercent;
    this.levelProgress = levelProgress;
    this.levelTo = levelTo;
    this.newGiftTip = newGiftTip;
    this.operateSwitch = operateSwitch;
    this.operateUserAvatar = operateUserAvatar;
    this.operateUserAvatarNameLayout = operateUserAvatarNameLayout;
    this.operateUserNickname = operateUserNickname;
    this.recharge = recharge;
    this.rechargeLayout = rechargeLayout;
    this.roomGiftTodayTv = roomGiftTodayTv;
    this.senderLayout = senderLayout;
    this.textDoodle = textDoodle;
    this.textViewIntro = textViewIntro;
    this.textViewMoney = textViewMoney;
    this.textViewMyAward = textViewMyAward;
    this.textViewNickname = textViewNickname;
    this.textViewSendto = textViewSendto;
    this.topLinear = topLinear;
  }

  /**
   * Returns the narrowed RelativeLayout type rather than View, so callers can use layout-specific
   * methods on the root without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no container layout params are applied and the root is not
   * attached anywhere; the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static RoomMessageActivityGiftLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because the add step calls a method on
   * it; when false, parent may be null and only affects how the root is inflated.
   */
  @NonNull
  public static RoomMessageActivityGiftLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for the root
    // from parent while leaving it detached, so attaching happens only below and only on request.
    View root = inflater.inflate(R.layout.room_message_activity_gift_layout, parent, false);
    if (attachToParent) {
      // addView with no index appends the root as the last child of parent.
      parent.addView(root);
    }
    // Lookups run after any attach, so with attachToParent true a missing id throws while the root
    // is already a child of parent.
    return bind(root);
  }

  /**
   * Also usable on a root inflated elsewhere, such as by a fragment or an adapter, provided the
   * tree holds every id below and its root is a RelativeLayout.
   */
  @NonNull
  public static RoomMessageActivityGiftLayoutBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // The labeled block is the single exit for failures: a null lookup breaks out, skipping the
    // remaining lookups and the constructor, and control falls through to the error code after the
    // block. Only a run in which every lookup succeeds reaches the return.
    missingId: {
      id = R.id.contentLayout;
      // findViewById checks rootView itself and then its descendants; the result is cast to the
      // declared local type, so a view of a different class under this id throws
      // ClassCastException here instead of the missing-view exception.
      RelativeLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      // Example: if this lookup returns null, id still holds R.id.fragmentContainerView when the
      // block is left, so the message names that entry, and the contentLayout already found is
      // simply dropped.
      id = R.id.fragmentContainerView;
      FragmentContainerView fragmentContainerView = rootView.findViewById(id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      // The lookups do not depend on each other, so their order only decides which id is reported
      // when several are absent: the earliest one in this sequence.
      id = R.id.gift_layou_line;
      View giftLayouLine = rootView.findViewById(id);
      if (giftLayouLine == null) {
        break missingId;
      }

      id = R.id.gift_layout_ll;
      LinearLayout giftLayoutLl = rootView.findViewById(id);
      if (giftLayoutLl == null) {
        break missingId;
      }

      id = R.id.gift_layout_number_text;
      TextView giftLayoutNumberText = rootView.findViewById(id);
      if (giftLayoutNumberText == null) {
        break missingId;
      }

      // The radio buttons and their group are looked up one by one; bind checks only that each id
      // exists somewhere under rootView, not how the views are nested.
      id = R.id.gift_layout_radio_action;
      RadioButton giftLayoutRadioAction = rootView.findViewById(id);
      if (giftLayoutRadioAction == null) {
        break missingId;
      }

      id = R.id.gift_layout_radio_bag;
      RadioButton giftLayoutRadioBag = rootView.findViewById(id);
      if (giftLayoutRadioBag == null) {
        break missingId;
      }

      id = R.id.gift_layout_radio_gift;
      RadioButton giftLayoutRadioGift = rootView.findViewById(id);
      if (giftLayoutRadioGift == null) {
        break missingId;
      }

      id = R.id.gift_layout_radio_group;
      RadioGroup giftLayoutRadioGroup = rootView.findViewById(id);
      if (giftLayoutRadioGroup == null) {
        break missingId;
      }

      // bind sets no adapter or layout manager on either RecyclerView, so the caller must
      // configure both before any items are shown.
      id = R.id.gift_layout_recycler;
      RecyclerView giftLayoutRecycler = rootView.findViewById(id);
      if (giftLayoutRecycler == null) {
        break missingId;
      }

      id = R.id.gift_layout_send_all;
      CheckBox giftLayoutSendAll = rootView.findViewById(id);
      if (giftLayoutSendAll == null) {
        break missingId;
      }

      id = R.id.gift_layout_send_to_ll;
      RelativeLayout giftLayoutSendToLl = rootView.findViewById(id);
      if (giftLayoutSendToLl == null) {
        break missingId;
      }

      id = R.id.gift_layout_send_to_ry;
      RecyclerView giftLayoutSendToRy = rootView.findViewById(id);
      if (giftLayoutSendToRy == null) {
        break missingId;
      }

      id = R.id.indicator;
      // Declared as plain View, so any view class with this id is accepted and only absence can
      // fail this step.
      View indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.iv_jinbi;
      ImageView ivJinbi = rootView.findViewById(id);
      if (ivJinbi == null) {
        break missingId;
      }

      id = R.id.layout_scr_bottom;
      LinearLayout layoutScrBottom = rootView.findViewById(id);
      if (layoutScrBottom == null) {
        break missingId;
      }

      id = R.id.level_from;
      TextView levelFrom = rootView.findViewById(id);
      if (levelFrom == null) {
        break missingId;
      }

      id = R.id.level_percent;
      TextView levelPercent = rootView.findViewById(id);
      if (levelPercent == null) {
        break missingId;
      }

      id = R.id.level_progress;
      ProgressBar levelProgress = rootView.findViewById(id);
      if (levelProgress == null) {
        break missingId;
      }

      id = R.id.level_to;
      TextView levelTo = rootView.findViewById(id);
      if (levelTo == null) {
        break missingId;
      }

      id = R.id.new_gift_tip;
      TextView newGiftTip = rootView.findViewById(id);
      if (newGiftTip == null) {
        break missingId;
      }

      id = R.id.operateSwitch;
      ImageView operateSwitch = rootView.findViewById(id);
      if (operateSwitch == null) {
        break missingId;
      }

      id = R.id.operateUserAvatar;
      // The cast requires ImageFilterView or a subclass; a plain ImageView under this id would
      // throw ClassCastException.
      ImageFilterView operateUserAvatar = rootView.findViewById(id);
      if (operateUserAvatar == null) {
        break missingId;
      }

      id = R.id.operateUserAvatarNameLayout;
      ConstraintLayout operateUserAvatarNameLayout = rootView.findViewById(id);
      if (operateUserAvatarNameLayout == null) {
        break missingId;
      }

      id = R.id.operateUserNickname;
      TextView operateUserNickname = rootView.findViewById(id);
      if (operateUserNickname == null) {
        break missingId;
      }

      id = R.id.recharge;
      TextView recharge = rootView.findViewById(id);
      if (recharge == null) {
        break missingId;
      }

      id = R.id.rechargeLayout;
      ConstraintLayout rechargeLayout = rootView.findViewById(id);
      if (rechargeLayout == null) {
        break missingId;
      }

      id = R.id.room_gift_today_tv;
      TextView roomGiftTodayTv = rootView.findViewById(id);
      if (roomGiftTodayTv == null) {
        break missingId;
      }

      id = R.id.senderLayout;
      RelativeLayout senderLayout = rootView.findViewById(id);
      if (senderLayout == null) {
        break missingId;
      }

      id = R.id.text_doodle;
      ImageView textDoodle = rootView.findViewById(id);
      if (textDoodle == null) {
        break missingId;
      }

      id = R.id.textView_intro;
      TextView textViewIntro = rootView.findViewById(id);
      if (textViewIntro == null) {
        break missingId;
      }

      id = R.id.textView_money;
      TextView textViewMoney = rootView.findViewById(id);
      if (textViewMoney == null) {
        break missingId;
      }

      id = R.id.textView_my_award;
      TextView textViewMyAward = rootView.findViewById(id);
      if (textViewMyAward == null) {
        break missingId;
      }

      id = R.id.textView_nickname;
      TextView textViewNickname = rootView.findViewById(id);
      if (textViewNickname == null) {
        break missingId;
      }

      id = R.id.textView_sendto;
      TextView textViewSendto = rootView.findViewById(id);
      if (textViewSendto == null) {
        break missingId;
      }

      // This is the last lookup; once past it, every local handed to the constructor is non-null.
      id = R.id.top_linear;
      LinearLayout topLinear = rootView.findViewById(id);
      if (topLinear == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all lookups succeed, so a tree that has every id
      // but a different root class fails here with ClassCastException, not with the missing-view
      // message.
      return new RoomMessageActivityGiftLayoutBinding((RelativeLayout) rootView, contentLayout,
          fragmentContainerView, giftLayouLine, giftLayoutLl, giftLayoutNumberText,
          giftLayoutRadioAction, giftLayoutRadioBag, giftLayoutRadioGift, giftLayoutRadioGroup,
          giftLayoutRecycler, giftLayoutSendAll, giftLayoutSendToLl, giftLayoutSendToRy, indicator,
          ivJinbi, layoutScrBottom, levelFrom, levelPercent, levelProgress, levelTo, newGiftTip,
          operateSwitch, operateUserAvatar, operateUserAvatarNameLayout, operateUserNickname,
          recharge, rechargeLayout, roomGiftTodayTv, senderLayout, textDoodle, textViewIntro,
          textViewMoney, textViewMyAward, textViewNickname, textViewSendto, topLinear);
    }
    // getResourceName turns the int id into its full "package:type/entry" name, so the message
    // reads like "Missing required view with ID: <package>:id/top_linear" rather than a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract of bind and of both inflate
    // overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
