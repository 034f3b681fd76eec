/*
 * Holds the hint text, gift icon and send-count text that the gift effect layout adds into a
 * caller's container. inflate appends the layout's children straight into parent and then runs
 * bind on parent itself, so getRoot returns that container. bind finds the three views in turn and
 * throws with the resource name of the first one it cannot find.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

import java.util.Objects;

/**
 * Binding for widgets_gift_effect_item, a merge layout: its root is the parent it was inflated into.
 */
public final class WidgetsGiftEffectItemBinding implements ViewBinding {
  /**
   * After inflate this is the caller's parent; after a direct bind it is whatever view was passed
   * in.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView giftHintView;

  @NonNull
  public final ImageView giftIconView;

  @NonNull
  public final TextView sendNumberView;

  private WidgetsGiftEffectItemBinding(@NonNull View rootView, @NonNull TextView giftHintView, @NonNull ImageView giftIconView, @NonNull TextView sendNumberView) {
    this.rootView = rootView;
    this.giftHintView = giftHintView;
    this.giftIconView = giftIconView;
    this.sendNumberView = sendNumberView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetsGiftEffectItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A merge layout needs a parent to receive its children, so a null parent is rejected up front
    // with the message "parent".
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.widgets_gift_effect_item, parent);
    // bind searches all of parent, so if parent already held a view with one of these ids, that
    // earlier view may be found instead of the one just inflated.
    return bind(parent);
  }

  @NonNull
  public static WidgetsGiftEffectItemBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id still set to the missing view, so the
    // exception below names it.
    missingId: {
      id = R.id.giftHintView;
      TextView giftHintView = rootView.findViewById(id);
      if (giftHintView == null) {
        break missingId;
      }

      id = R.id.giftIconView;
      ImageView giftIconView = rootView.findViewById(id);
      if (giftIconView == null) {
        break missingId;
      }

      id = R.id.sendNumberView;
      TextView sendNumberView = rootView.findViewById(id);
      if (sendNumberView == null) {
        break missingId;
      }

      return new WidgetsGiftEffectItemBinding(rootView, giftHintView, giftIconView, sendNumberView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
