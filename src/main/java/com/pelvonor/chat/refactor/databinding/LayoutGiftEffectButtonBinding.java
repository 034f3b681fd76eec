/*
 * Gives typed access to the six views inside the layout_gift_effect_button layout, whose root is a
 * ConstraintLayout. The one-argument inflate delegates to the three-argument one with no parent.
 * The three-argument inflate creates the root detached, adds it to the parent only when
 * attachToParent is set, and then binds it. bind resolves the six IDs in a fixed sequence. It
 * stops at the first absent view and turns that view's ID into a resource name for the exception.
 * Only when every view is found does it cast the root and build the binding.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.dialog.giftpicker.GiftEffectButton.AnnulusProgressBar;

public final class LayoutGiftEffectButtonBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts its argument to that type before calling the
   * constructor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bigBtnLayout;

  @NonNull
  public final ImageView btn;

  @NonNull
  public final ImageView flickerView;

  @NonNull
  public final ImageFilterView giftView;

  @NonNull
  public final AnnulusProgressBar progressBar;

  @NonNull
  public final TextView smallBtn;

  /**
   * Private; bind is the only caller and passes only views it has already checked for null.
   */
  private LayoutGiftEffectButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bigBtnLayout, @NonNull ImageView btn, @NonNull ImageView flickerView,
      @NonNull ImageFilterView giftView, @NonNull AnnulusProgressBar progressBar,
      @NonNull TextView smallBtn) {
    this.rootView = rootView;
    this.bigBtnLayout = bigBtnLayout;
    this.btn = btn;
    this.flickerView = flickerView;
    this.giftView = giftView;
    this.progressBar = progressBar;
    this.smallBtn = smallBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGiftEffectButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling the three-argument inflate with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGiftEffectButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a non-null parent shapes the root's layout params but does not yet
    // contain it.
    View root = inflater.inflate(R.layout.layout_gift_effect_button, parent, false);
    if (attachToParent) {
      // Adding happens only on request; a null parent here throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGiftEffectButtonBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so leaving the block early keeps the failing ID. Example:
    // if bigBtnLayout, btn and flickerView exist but giftView does not, id is R.id.giftView when
    // the block exits, and progressBar and smallBtn are never looked up.
    missingId: {
      id = R.id.bigBtnLayout;
      ConstraintLayout bigBtnLayout = rootView.findViewById(id);
      if (bigBtnLayout == null) {
        break missingId;
      }

      id = R.id.btn;
      ImageView btn = rootView.findViewById(id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.flickerView;
      ImageView flickerView = rootView.findViewById(id);
      if (flickerView == null) {
        break missingId;
      }

      id = R.id.giftView;
      ImageFilterView giftView = rootView.findViewById(id);
      if (giftView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      AnnulusProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.smallBtn;
      TextView smallBtn = rootView.findViewById(id);
      if (smallBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound view is not a ConstraintLayout, even
      // though all six children were found.
      return new LayoutGiftEffectButtonBinding((ConstraintLayout) rootView, bigBtnLayout, btn,
          flickerView, giftView, progressBar, smallBtn);
    }
    // Builds the message from the first ID whose lookup returned null, named by its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
