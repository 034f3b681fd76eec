/*
 * Wraps the LinearLayout root of layout_avchat_chat_price and its tvPerMinutePrice text view. The
 * one-argument inflate produces a detached root, while the three-argument form can attach the root
 * to a parent. Both end in bind, which finds the text view under the root and throws if it is
 * missing.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

/**
 * Binding for layout_avchat_chat_price.
 */
public final class LayoutAvchatChatPriceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPerMinutePrice;

  private LayoutAvchatChatPriceBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPerMinutePrice) {
    this.rootView = rootView;
    this.tvPerMinutePrice = tvPerMinutePrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAvchatChatPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAvchatChatPriceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent provides layout params only; attaching happens through addView below, so root
    // stays the returned view.
    View root = inflater.inflate(R.layout.layout_avchat_chat_price, parent, false);
    // attachToParent true requires a non-null parent, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAvchatChatPriceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvPerMinutePrice;
      TextView tvPerMinutePrice = rootView.findViewById(id);
      if (tvPerMinutePrice == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new LayoutAvchatChatPriceBinding((LinearLayout) rootView, tvPerMinutePrice);
    }
    // Reached only when tvPerMinutePrice is missing; the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
