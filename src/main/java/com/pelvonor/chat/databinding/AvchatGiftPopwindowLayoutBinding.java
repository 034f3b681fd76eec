/*
 * Binds the avchat_gift_popwindow_layout view tree to 22 public fields. Of these, 21 are found by
 * id under the root, and llGiftPopRoot is the root itself. inflate inflates the layout and calls
 * bind, which looks up the ids in a fixed order and passes them to the private constructor. The
 * first absent view ends the lookups with a NullPointerException naming it, so no binding is ever
 * built with some views missing. getRoot and llGiftPopRoot return the same ConstraintLayout.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.pelvonor.chat.R;

public final class AvchatGiftPopwindowLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView askForGift;

  @NonNull
  public final LinearLayout giftBg;

  @NonNull
  public final LinearLayout giftLayoutLl;

  @NonNull
  public final TextView giftLayoutNumberText;

  @NonNull
  public final LinearLayout giftLayoutPuginLl;

  @NonNull
  public final RadioButton giftLayoutRadioBag;

  @NonNull
  public final RadioButton giftLayoutRadioGift;

  @NonNull
  public final RadioGroup giftLayoutRadioGroup;

  @NonNull
  public final RecyclerView giftLayoutRecycler;

  @NonNull
  public final View indicator;

  @NonNull
  public final ConstraintLayout infoBg;

  @NonNull
  public final ImageView ivJinbi;

  @NonNull
  public final TextView levelFrom;

  @NonNull
  public final TextView levelPercent;

  @NonNull
  public final ProgressBar levelProgress;

  @NonNull
  public final TextView levelTo;

  /**
   * Not looked up by id: bind assigns the root view here, so this is the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout llGiftPopRoot;

  @NonNull
  public final TextView recharge;

  @NonNull
  public final TextView textViewIntro;

  @NonNull
  public final TextView textViewMoney;

  @NonNull
  public final TextView tvGiftPopPresent;

  @NonNull
  public final ViewPager vpGiftPop;

  /**
   * Arguments arrive in the order bind finds them. All are non-null, because bind throws before
   * reaching this constructor whenever any lookup fails.
   */
  private AvchatGiftPopwindowLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView askForGift, @NonNull LinearLayout giftBg,
      @NonNull LinearLayout giftLayoutLl, @NonNull TextView giftLayoutNumberText,
      @NonNull LinearLayout giftLayoutPuginLl, @NonNull RadioButton giftLayoutRadioBag,
      @NonNull RadioButton giftLayoutRadioGift, @NonNull RadioGroup giftLayoutRadioGroup,
      @NonNull RecyclerView giftLayoutRecycler, @NonNull View indicator,
      @NonNull ConstraintLayout infoBg, @NonNull ImageView ivJinbi, @NonNull TextView levelFrom,
      @NonNull TextView levelPercent, @NonNull ProgressBar levelProgress, @NonNull TextView levelTo,
      @NonNull ConstraintLayout llGiftPopRoot, @NonNull TextView recharge,
      @NonNull TextView textViewIntro, @NonNull TextView textViewMoney,
      @NonNull TextView tvGiftPopPresent, @NonNull ViewPager vpGiftPop) {
    this.rootView = rootView;
    this.askForGift = askForGift;
    this.giftBg = giftBg;
    this.giftLayoutLl = giftLayoutLl;
    this.giftLayoutNumberText = giftLayoutNumberText;
    this.giftLayoutPuginLl = giftLayoutPuginLl;
    this.giftLayoutRadioBag = giftLayoutRadioBag;
    this.giftLayoutRadioGift = giftLayoutRadioGift;
    this.giftLayoutRadioGroup = giftLayoutRadioGroup;
    this.giftLayoutRecycler = giftLayoutRecycler;
    this.indicator = indicator;
    this.infoBg = infoBg;
    this.ivJinbi = ivJinbi;
    this.levelFrom = levelFrom;
    this.levelPercent = levelPercent;
    this.levelProgress = levelProgress;
    this.levelTo = levelTo;
    this.llGiftPopRoot = llGiftPopRoot;
    this.recharge = recharge;
    this.textViewIntro = textViewIntro;
    this.textViewMoney = textViewMoney;
    this.tvGiftPopPresent = tvGiftPopPresent;
    this.vpGiftPop = vpGiftPop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root typed as ConstraintLayout, which callers install as the content view.
    return rootView;
  }

  @NonNull
  public static AvchatGiftPopwindowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attachment, so the inflated root has no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvchatGiftPopwindowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. Attaching would make inflate return the parent instead of
    // the layout root, which bind casts to ConstraintLayout. attachToParent true needs a non-null
    // parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.avchat_gift_popwindow_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvchatGiftPopwindowLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is updated before each lookup so a break leaves the failing id. If the first four views
      // exist but gift_layout_pugin_ll does not, id equals R.id.gift_layout_pugin_ll when control
      // leaves the block.
      id = R.id.ask_for_gift;
      TextView askForGift = rootView.findViewById(id);
      if (askForGift == null) {
        break missingId;
      }

      id = R.id.gift_bg;
      LinearLayout giftBg = rootView.findViewById(id);
      if (giftBg == null) {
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

      id = R.id.gift_layout_pugin_ll;
      LinearLayout giftLayoutPuginLl = rootView.findViewById(id);
      if (giftLayoutPuginLl == null) {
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

      id = R.id.indicator;
      View indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.info_bg;
      // info_bg is a nested ConstraintLayout found by id, unlike llGiftPopRoot, which is the root
      // itself.
      ConstraintLayout infoBg = rootView.findViewById(id);
      if (infoBg == null) {
        break missingId;
      }

      id = R.id.iv_jinbi;
      ImageView ivJinbi = rootView.findViewById(id);
      if (ivJinbi == null) {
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

      // The root cast sits between lookups. A root of another type throws ClassCastException only
      // after the first sixteen lookups succeed, before recharge is checked.
      ConstraintLayout llGiftPopRoot = (ConstraintLayout) rootView;

      id = R.id.recharge;
      TextView recharge = rootView.findViewById(id);
      if (recharge == null) {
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

      id = R.id.tv_gift_pop_present;
      TextView tvGiftPopPresent = rootView.findViewById(id);
      if (tvGiftPopPresent == null) {
        break missingId;
      }

      id = R.id.vp_gift_pop;
      // This ViewPager lookup is last, so its absence is reported only when every earlier view is
      // present.
      ViewPager vpGiftPop = rootView.findViewById(id);
      if (vpGiftPop == null) {
        break missingId;
      }

      // rootView is cast again here. It is the same object as llGiftPopRoot, so this cast cannot
      // fail once the earlier cast has succeeded.
      return new AvchatGiftPopwindowLayoutBinding((ConstraintLayout) rootView, askForGift, giftBg,
          giftLayoutLl, giftLayoutNumberText, giftLayoutPuginLl, giftLayoutRadioBag,
          giftLayoutRadioGift, giftLayoutRadioGroup, giftLayoutRecycler, indicator, infoBg, ivJinbi,
          levelFrom, levelPercent, levelProgress, levelTo, llGiftPopRoot, recharge, textViewIntro,
          textViewMoney, tvGiftPopPresent, vpGiftPop);
    }
    // Reached only through a break. getResourceName expands the int id into a package:id/name
    // string, so the exception says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
