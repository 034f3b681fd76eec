/*
 * Holds typed references to the six required child views of the dialog_accost_gift_detail layout,
 * whose root is a ConstraintLayout. Both inflate overloads build the view tree and pass its root
 * to bind. bind looks up each view by id in declaration order and either builds the binding or
 * throws, naming the first id it could not find. Instances come only from bind, so every field is
 * set exactly once and is non-null from then on.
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
 * View binding for dialog_accost_gift_detail: one accost gift with its name, count and price.
 */
public final class DialogAccostGiftDetailBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and handed out through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView giftImg;

  @NonNull
  public final TextView giftName;

  @NonNull
  public final TextView giftNumber;

  @NonNull
  public final TextView textSendOrReceive;

  @NonNull
  public final TextView tvCoinNum;

  /**
   * Private so that a binding exists only after bind has found every view; it stores the
   * references without checking them again.
   */
  private DialogAccostGiftDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView close, @NonNull ImageView giftImg, @NonNull TextView giftName,
      @NonNull TextView giftNumber, @NonNull TextView textSendOrReceive,
      @NonNull TextView tvCoinNum) {
    this.rootView = rootView;
    this.close = close;
    this.giftImg = giftImg;
    this.giftName = giftName;
    this.giftNumber = giftNumber;
    this.textSendOrReceive = textSendOrReceive;
    this.tvCoinNum = tvCoinNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAccostGiftDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAccostGiftDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so the inflater only reads layout params from parent and
    // never attaches the root; the addView below does that. With attachToParent true, parent must
    // be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_accost_gift_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAccostGiftDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.giftImg;
      ImageView giftImg = rootView.findViewById(id);
      if (giftImg == null) {
        break missingId;
      }

      id = R.id.giftName;
      TextView giftName = rootView.findViewById(id);
      if (giftName == null) {
        break missingId;
      }

      id = R.id.giftNumber;
      TextView giftNumber = rootView.findViewById(id);
      if (giftNumber == null) {
        break missingId;
      }

      id = R.id.textSendOrReceive;
      TextView textSendOrReceive = rootView.findViewById(id);
      if (textSendOrReceive == null) {
        break missingId;
      }

      id = R.id.tvCoinNum;
      TextView tvCoinNum = rootView.findViewById(id);
      if (tvCoinNum == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new DialogAccostGiftDetailBinding((ConstraintLayout) rootView, close, giftImg,
      giftName, giftNumber, textSendOrReceive, tvCoinNum);
    }
    // Example: if giftName is absent, close and giftImg were found first, id still holds
    // R.id.giftName, and the message carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
