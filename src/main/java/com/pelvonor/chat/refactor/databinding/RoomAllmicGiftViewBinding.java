/*
 * Holds the RelativeLayout root of the room_allmic_gift_view resource and one RelativeLayout child
 * found by the ID gift_rl. inflate creates the tree, and bind checks that the child exists before
 * building the holder.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

/**
 * View binding for R.layout.room_allmic_gift_view
 */
public final class RoomAllmicGiftViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Resolved from R.id.gift_rl; the view under that ID must be a RelativeLayout or subclass, or
   * bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout giftRl;

  private RoomAllmicGiftViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout giftRl) {
    this.rootView = rootView;
    this.giftRl = giftRl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomAllmicGiftViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomAllmicGiftViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false so that attaching happens once, through addView below, and only on
    // request; a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.room_allmic_gift_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomAllmicGiftViewBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // With a single lookup, a break always reports gift_rl.
    missingId: {
      id = R.id.gift_rl;
      RelativeLayout giftRl = rootView.findViewById(id);
      if (giftRl == null) {
        break missingId;
      }

      return new RoomAllmicGiftViewBinding((RelativeLayout) rootView, giftRl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
