/*
 * Holds typed references to the views of the avchat_activity_gift_layout layout: a RelativeLayout
 * root with radio buttons and their group, two ViewPagers, two RecyclerViews, level texts and a
 * progress bar, recharge controls and an avatar-and-nickname block. inflate builds the view tree
 * with a LayoutInflater and passes the root to bind. bind resolves each id in a fixed order and
 * hands the results to the private constructor. If any id is missing, bind throws on the first one
 * and no binding is created. All fields are final and are set once.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.pelvonor.chat.refactor.R;

public final class AvchatActivityGiftLayoutBinding implements ViewBinding {
  /**
   * The same object as giftLayoutRoot. getRoot returns it with its concrete RelativeLayout type
   * rather than as a plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView askForGift;

  @NonNull
  public final RelativeLayout contentLayout;

  /**
   * bind reads this field's id as R.id.gift_layou, spelled the same way, so renaming the id in the
   * layout means changing that reference too.
   */
  @NonNull
  public final RelativeLayout giftLayou;

  /**
   * Declared as a plain View, so any view type with the id gift_layou_line satisfies the lookup;
   * indicator works the same way.
   */
  @NonNull
  public final View giftLayouLine;

  @NonNull
  public final RelativeLayout giftLayoutAction;

  @NonNull
  public final ViewPager giftLayoutActionViewpager;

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

  /**
   * Not looked up by id: bind casts the root itself into this field, so it always refers to the
   * same object as rootView.
   */
  @NonNull
  public final RelativeLayout giftLayoutRoot;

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
  public final ViewPager scrPlugin;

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
   * Parameters are positional and many share the TextView type, so swapped arguments in bind's
   * call would still compile and bind the wrong view; keep that call's order in step with this
   * list.
   */
  private AvchatActivityGiftLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView askForGift, @NonNull RelativeLayout contentLayout,
      @NonNull RelativeLayout giftLayou, @NonNull View giftLayouLine,
      @NonNull RelativeLayout giftLayoutAction, @NonNull ViewPager giftLayoutActionViewpager,
      @NonNull LinearLayout giftLayoutLl, @NonNull TextView giftLayoutNumberText,
      @NonNull RadioButton giftLayoutRadioAction, @NonNull RadioButton giftLayoutRadioBag,
      @NonNull RadioButton giftLayoutRadioGift, @NonNull RadioGroup giftLayoutRadioGroup,
      @NonNull RecyclerView giftLayoutRecycler, @NonNull RelativeLayout giftLayoutRoot,
      @NonNull CheckBox giftLayoutSendAll, @NonNull RelativeLayout giftLayoutSendToLl,
      @NonNull RecyclerView giftLayoutSendToRy, @NonNull View indicator, @NonNull ImageView ivJinbi,
      @NonNull LinearLayout layoutScrBottom, @NonNull TextView levelFrom,
      @NonNull TextView levelPercent, @NonNull ProgressBar levelProgress,
      @NonNull TextView levelTo, @NonNull TextView newGiftTip, @NonNull ImageView operateSwitch,
      @NonNull ImageFilterView operateUserAvatar,
      @NonNull ConstraintLayout operateUserAvatarNameLayout,
      @NonNull TextView operateUserNickname, @NonNull TextView recharge,
      @NonNull ConstraintLayout rechargeLayout, @NonNull ViewPager scrPlugin,
      @NonNull TextView textViewIntro, @NonNull TextView textViewMoney,
      @NonNull TextView textViewMyAward, @NonNull TextView textViewNickname,
      @NonNull TextView textViewSendto, @NonNull LinearLayout topLinear) {
    // Assignment only: the constructor changes no view state, so creating a binding has no visible
    // effect on the layout.
    this.rootView = rootView;
    this.askForGift = askForGift;
    this.contentLayout = contentLayout;
    this.giftLayou = giftLayou;
    this.giftLayouLine = giftLayouLine;
    this.giftLayoutAction = giftLayoutAction;
    this.giftLayoutActionViewpager = giftLayoutActionViewpager;
    this.giftLayoutLl = giftLayoutLl;
    this.giftLayoutNumberText = giftLayoutNumberText;
    this.giftLayoutRadioAction = giftLayoutRadioAction;
    this.giftLayoutRadioBag = giftLayoutRadioBag;
    this.giftLayoutRadioGift = giftLayoutRadioGift;
    this.giftLayoutRadioGroup = giftLayoutRadioGroup;
    this.giftLayoutRecycler = giftLayoutRecycler;
    this.giftLayoutRoot = giftLayoutRoot;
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
    this.scrPlugin = scrPlugin;
    this.textViewIntro = textViewIntro;
    this.textViewMoney = textViewMoney;
    this.textViewMyAward = textViewMyAward;
    this.textViewNickname = textViewNickname;
    this.textViewSendto = textViewSendto;
    this.topLinear = topLinear;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no parent to be resolved
   * against, and the caller must attach the root itself.
   */
  @NonNull
  public static AvchatActivityGiftLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvchatActivityGiftLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater returns the inflated root rather than parent, and bind
    // needs that root. parent still supplies LayoutParams. Attaching, when asked, is a separate
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.avchat_activity_gift_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing id throws while the root is already attached to
    // parent.
    return bind(root);
  }

  @NonNull
  public static AvchatActivityGiftLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each step records its id before the lookup and breaks out on null. That skips
    // the return and falls through to the throw with id still holding the failed id.
    missingId: {
      id = R.id.ask_for_gift;
      // findViewById searches rootView and its descendants. If the view found is not a TextView,
      // the assignment throws ClassCastException instead of taking the missing-id path.
      TextView askForGift = rootView.findViewById(id);
      if (askForGift == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      RelativeLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.gift_layou;
      RelativeLayout giftLayou = rootView.findViewById(id);
      if (giftLayou == null) {
        break missingId;
      }

      id = R.id.gift_layou_line;
      View giftLayouLine = rootView.findViewById(id);
      if (giftLayouLine == null) {
        break missingId;
      }

      id = R.id.gift_layout_action;
      RelativeLayout giftLayoutAction = rootView.findViewById(id);
      if (giftLayoutAction == null) {
        break missingId;
      }

      id = R.id.gift_layout_action_viewpager;
      // One of two ViewPagers (the other is scrPlugin). Each is found by its own id, so their
      // order in the layout does not affect binding.
      ViewPager giftLayoutActionViewpager = rootView.findViewById(id);
      if (giftLayoutActionViewpager == null) {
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

      id = R.id.gift_layout_radio_action;
      // The three radio buttons and the RadioGroup are each looked up separately by id; bind does
      // not check that the buttons sit inside that group.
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

      id = R.id.gift_layout_recycler;
      RecyclerView giftLayoutRecycler = rootView.findViewById(id);
      if (giftLayoutRecycler == null) {
        break missingId;
      }

      // There is no lookup here, so there is no null check: the root is cast straight to
      // RelativeLayout. A root of another type throws ClassCastException at this point, after the
      // first thirteen lookups have already succeeded.
      RelativeLayout giftLayoutRoot = (RelativeLayout) rootView;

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
      View indicator = rootView.findViewById(id);
      // Like giftLayouLine, typed as View, so only the view's presence is checked.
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
      // ImageFilterView comes from the ConstraintLayout utils package. The view with this id must
      // be that class or a subclass, or the assignment fails.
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
      // A ConstraintLayout nested inside the RelativeLayout root, held as its concrete type so
      // constraint-specific calls need no cast.
      ConstraintLayout rechargeLayout = rootView.findViewById(id);
      if (rechargeLayout == null) {
        break missingId;
      }

      id = R.id.scrPlugin;
      ViewPager scrPlugin = rootView.findViewById(id);
      if (scrPlugin == null) {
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

      // This is the last lookup, so reaching the return below means every id was found.
      id = R.id.top_linear;
      LinearLayout topLinear = rootView.findViewById(id);
      if (topLinear == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order exactly. The first argument
      // and giftLayoutRoot are the same object.
      return new AvchatActivityGiftLayoutBinding((RelativeLayout) rootView, askForGift,
          contentLayout, giftLayou, giftLayouLine, giftLayoutAction, giftLayoutActionViewpager,
          giftLayoutLl, giftLayoutNumberText, giftLayoutRadioAction, giftLayoutRadioBag,
          giftLayoutRadioGift, giftLayoutRadioGroup, giftLayoutRecycler, giftLayoutRoot,
          giftLayoutSendAll, giftLayoutSendToLl, giftLayoutSendToRy, indicator, ivJinbi,
          layoutScrBottom, levelFrom, levelPercent, levelProgress, levelTo, newGiftTip,
          operateSwitch, operateUserAvatar, operateUserAvatarNameLayout, operateUserNickname,
          recharge, rechargeLayout, scrPlugin, textViewIntro, textViewMoney, textViewMyAward,
          textViewNickname, textViewSendto, topLinear);
    }
    // Example: if every view up to level_progress is found but level_to is missing, id holds
    // R.id.level_to. getResourceName turns it into the full package:type/entry name, so the
    // exception names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
