/*
 * Binds the two ContinueGiftView slots of dating_room_continue_gift_container under a LinearLayout
 * root. bind looks up giftView1 and then giftView2, and throws naming whichever is found missing
 * first. Both inflate overloads end in bind.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.widget.ContinueGiftView;

public final class DatingRoomContinueGiftContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ContinueGiftView giftView1;

  @NonNull
  public final ContinueGiftView giftView2;

  private DatingRoomContinueGiftContainerBinding(@NonNull LinearLayout rootView, @NonNull ContinueGiftView giftView1, @NonNull ContinueGiftView giftView2) {
    this.rootView = rootView;
    this.giftView1 = giftView1;
    this.giftView2 = giftView2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DatingRoomContinueGiftContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatingRoomContinueGiftContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching and added below only when asked, so a true flag needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.dating_room_continue_gift_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatingRoomContinueGiftContainerBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so after a break it still names the slot that was not found.
    missingId: {
      id = R.id.giftView1;
      ContinueGiftView giftView1 = rootView.findViewById(id);
      if (giftView1 == null) {
        break missingId;
      }

      id = R.id.giftView2;
      ContinueGiftView giftView2 = rootView.findViewById(id);
      if (giftView2 == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DatingRoomContinueGiftContainerBinding((LinearLayout) rootView, giftView1, giftView2);
    }
    // getResourceName turns the int id into a readable name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
