/*
 * Wraps the room_luxury_gift_view layout. inflate creates the tree under a ConstraintLayout root,
 * and bind resolves twenty-three child views by id, in a fixed order, into final public fields.
 * The children include nested ConstraintLayout and RelativeLayout containers, FrameLayouts,
 * images, an EffectView and numbered text pairs such as nickname and nickname2. All of them sit in
 * one flat object whatever their nesting. The object is built only once every lookup succeeds, so
 * callers can use any field without null checks. The first missing id aborts bind with an
 * exception that names it.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.module.live.widget.gifteffect.EffectView;

public final class RoomLuxuryGiftViewBinding implements ViewBinding {
  /**
   * Set from the view passed to bind, cast to ConstraintLayout only after all lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageFilterView avatar;

  @NonNull
  public final FrameLayout crit;

  @NonNull
  public final EffectView effectView;

  @NonNull
  public final ImageView giftImg;

  /**
   * giftInfoLayout, infoLayout and textContent are three separate ConstraintLayouts besides the
   * root, each reached only by its own id, whatever their nesting in the layout.
   */
  @NonNull
  public final ConstraintLayout giftInfoLayout;

  @NonNull
  public final TextView giftName;

  @NonNull
  public final TextView giftPrice;

  @NonNull
  public final ImageView imageViewBg;

  @NonNull
  public final ImageView imageViewGift;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final ImageView ivStar;

  @NonNull
  public final TextView nickname;

  /**
   * Bound from its own id, nickname2, not from a second lookup of nickname, so the two fields are
   * always different views.
   */
  @NonNull
  public final TextView nickname2;

  @NonNull
  public final RelativeLayout rlImg;

  @NonNull
  public final RelativeLayout rlWebp;

  @NonNull
  public final ImageFilterView sdvGiftWebp;

  @NonNull
  public final ConstraintLayout textContent;

  @NonNull
  public final TextView textViewDesc;

  @NonNull
  public final FrameLayout times;

  @NonNull
  public final TextView txtCrit;

  /**
   * Bound from txt_crit_2, an id distinct from txt_crit, so txtCrit and txtCrit2 are separate
   * views.
   */
  @NonNull
  public final TextView txtCrit2;

  @NonNull
  public final TextView txtTimes;

  /**
   * Bound from txt_times_2, separate from txtTimes, which comes from txt_times.
   */
  @NonNull
  public final TextView txtTimes2;

  /**
   * The twenty-three view parameters must stay in the same order as the call at the end of bind.
   * Nine of them are TextViews, four are ImageViews and three are ConstraintLayouts, so a swap
   * within a type compiles without error and binds the wrong views.
   */
  private RoomLuxuryGiftViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageFilterView avatar, @NonNull FrameLayout crit, @NonNull EffectView effectView,
      @NonNull ImageView giftImg, @NonNull ConstraintLayout giftInfoLayout,
      @NonNull TextView giftName, @NonNull TextView giftPrice, @NonNull ImageView imageViewBg,
      @NonNull ImageView imageViewGift, @NonNull ConstraintLayout infoLayout,
      @NonNull ImageView ivStar, @NonNull TextView nickname, @NonNull TextView nickname2,
      @NonNull RelativeLayout rlImg, @NonNull RelativeLayout rlWebp,
      @NonNull ImageFilterView sdvGiftWebp, @NonNull ConstraintLayout textContent,
      @NonNull TextView textViewDesc, @NonNull FrameLayout times, @NonNull TextView txtCrit,
      @NonNull TextView txtCrit2, @NonNull TextView txtTimes, @NonNull TextView txtTimes2) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.crit = crit;
    this.effectView = effectView;
    this.giftImg = giftImg;
    this.giftInfoLayout = giftInfoLayout;
    this.giftName = giftName;
    this.giftPrice = giftPrice;
    this.imageViewBg = imageViewBg;
    this.imageViewGift = imageViewGift;
    this.infoLayout = infoLayout;
    this.ivStar = ivStar;
    this.nickname = nickname;
    this.nickname2 = nickname2;
    this.rlImg = rlImg;
    this.rlWebp = rlWebp;
    this.sdvGiftWebp = sdvGiftWebp;
    this.textContent = textContent;
    this.textViewDesc = textViewDesc;
    this.times = times;
    this.txtCrit = txtCrit;
    this.txtCrit2 = txtCrit2;
    this.txtTimes = txtTimes;
    this.txtTimes2 = txtTimes2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomLuxuryGiftViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root's layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomLuxuryGiftViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value; attachToParent true requires a non-null
    // parent for the addView below.
    View root = inflater.inflate(R.layout.room_luxury_gift_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomLuxuryGiftViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups run top to bottom and stop at the first null. If rl_webp is absent, the fourteen
      // lookups before it succeed, id is left at R.id.rl_webp, and that is the name reported.
      id = R.id.avatar;
      ImageFilterView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.crit;
      FrameLayout crit = rootView.findViewById(id);
      if (crit == null) {
        break missingId;
      }

      id = R.id.effectView;
      // The declared type is checked only at this assignment; if the view with this id is not an
      // EffectView, a ClassCastException is thrown here instead of the missing-view exception.
      EffectView effectView = rootView.findViewById(id);
      if (effectView == null) {
        break missingId;
      }

      id = R.id.giftImg;
      ImageView giftImg = rootView.findViewById(id);
      if (giftImg == null) {
        break missingId;
      }

      id = R.id.giftInfoLayout;
      ConstraintLayout giftInfoLayout = rootView.findViewById(id);
      if (giftInfoLayout == null) {
        break missingId;
      }

      id = R.id.giftName;
      TextView giftName = rootView.findViewById(id);
      if (giftName == null) {
        break missingId;
      }

      id = R.id.giftPrice;
      TextView giftPrice = rootView.findViewById(id);
      if (giftPrice == null) {
        break missingId;
      }

      // This is the same app-wide id the haliluya binding uses; the lookup finds only a view
      // inside this rootView.
      id = R.id.imageView_bg;
      ImageView imageViewBg = rootView.findViewById(id);
      if (imageViewBg == null) {
        break missingId;
      }

      id = R.id.imageView_gift;
      ImageView imageViewGift = rootView.findViewById(id);
      if (imageViewGift == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      ConstraintLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.ivStar;
      ImageView ivStar = rootView.findViewById(id);
      if (ivStar == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = rootView.findViewById(id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.nickname2;
      TextView nickname2 = rootView.findViewById(id);
      if (nickname2 == null) {
        break missingId;
      }

      // rl_img and rl_webp are both RelativeLayouts, so a mix-up between them is not caught by
      // type at this point or in the constructor call.
      id = R.id.rl_img;
      RelativeLayout rlImg = rootView.findViewById(id);
      if (rlImg == null) {
        break missingId;
      }

      id = R.id.rl_webp;
      RelativeLayout rlWebp = rootView.findViewById(id);
      if (rlWebp == null) {
        break missingId;
      }

      // sdvGiftWebp has the same ImageFilterView type as avatar, so those two arguments could also
      // be swapped without a compile error.
      id = R.id.sdv_gift_webp;
      ImageFilterView sdvGiftWebp = rootView.findViewById(id);
      if (sdvGiftWebp == null) {
        break missingId;
      }

      id = R.id.textContent;
      ConstraintLayout textContent = rootView.findViewById(id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.textView_desc;
      TextView textViewDesc = rootView.findViewById(id);
      if (textViewDesc == null) {
        break missingId;
      }

      // times and crit are both FrameLayouts, looked up by their own ids.
      id = R.id.times;
      FrameLayout times = rootView.findViewById(id);
      if (times == null) {
        break missingId;
      }

      id = R.id.txt_crit;
      TextView txtCrit = rootView.findViewById(id);
      if (txtCrit == null) {
        break missingId;
      }

      id = R.id.txt_crit_2;
      TextView txtCrit2 = rootView.findViewById(id);
      if (txtCrit2 == null) {
        break missingId;
      }

      id = R.id.txt_times;
      TextView txtTimes = rootView.findViewById(id);
      if (txtTimes == null) {
        break missingId;
      }

      id = R.id.txt_times_2;
      TextView txtTimes2 = rootView.findViewById(id);
      if (txtTimes2 == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout happens last, after all twenty-three lookups, so a root
      // of another type throws ClassCastException rather than the missing-view exception.
      return new RoomLuxuryGiftViewBinding((ConstraintLayout) rootView, avatar, crit, effectView,
          giftImg, giftInfoLayout, giftName, giftPrice, imageViewBg, imageViewGift, infoLayout,
          ivStar, nickname, nickname2, rlImg, rlWebp, sdvGiftWebp, textContent, textViewDesc, times,
          txtCrit, txtCrit2, txtTimes, txtTimes2);
    }
    // getResourceName turns the int id left by the failed lookup into its package:type/name form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
