/*
 * Binds item_click_give_gift_message by finding three required views, giftImg, tvTip and tvClick,
 * under a ConstraintLayout root and returning them together. Both inflate overloads end in bind. A
 * missing view ends in a NullPointerException that names its id.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

/**
 * Binding for R.layout.item_click_give_gift_message: the gift prompt's picture, text and send link.
 */
public final class ItemClickGiveGiftMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView giftImg;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvClick;

  /**
   * Arguments are private and positional, and tvTip and tvClick share the TextView type. Swapping
   * them here or in bind's call would compile without any error.
   */
  private ItemClickGiveGiftMessageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView giftImg, @NonNull TextView tvTip, @NonNull TextView tvClick) {
    this.rootView = rootView;
    this.giftImg = giftImg;
    this.tvTip = tvTip;
    this.tvClick = tvClick;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClickGiveGiftMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClickGiveGiftMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root for bind, and addView then attaches it. A null
    // parent with attachToParent true throws at that addView.
    View root = inflater.inflate(R.layout.item_click_give_gift_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClickGiveGiftMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Views are checked in the order giftImg, tvTip, tvClick. The first null breaks out, so only
      // that one is reported.
      id = R.id.giftImg;
      ImageView giftImg = rootView.findViewById(id);
      if (giftImg == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tvClick;
      TextView tvClick = rootView.findViewById(id);
      if (tvClick == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new ItemClickGiveGiftMessageBinding((ConstraintLayout) rootView, giftImg, tvTip, tvClick);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
