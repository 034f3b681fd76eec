/*
 * Binds the room_gift_popwindow layout, whose children include three custom classes from the gift
 * picker package alongside a frame, an image and an untyped View. inflate produces the tree and
 * hands it to bind. bind looks up all six children by id in a fixed order and throws, naming the
 * first one missing. When all six are found, bind casts the root to ConstraintLayout and builds
 * the binding.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.dialog.giftpicker.ComboView;
import com.pelvonor.chat.refactor.dialog.giftpicker.GiftEffectButton;
import com.pelvonor.chat.refactor.dialog.giftpicker.GiftPickerView;

public final class RoomGiftPopwindowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComboView comboView;

  /**
   * Typed as plain View, so any view class with the emitter id passes the lookup.
   */
  @NonNull
  public final View emitter;

  @NonNull
  public final GiftEffectButton giftEffectButton;

  @NonNull
  public final GiftPickerView giftPickView;

  @NonNull
  public final FrameLayout particleParentView;

  @NonNull
  public final ImageView tishiyu;

  private RoomGiftPopwindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComboView comboView, @NonNull View emitter,
      @NonNull GiftEffectButton giftEffectButton, @NonNull GiftPickerView giftPickView,
      @NonNull FrameLayout particleParentView, @NonNull ImageView tishiyu) {
    this.rootView = rootView;
    this.comboView = comboView;
    this.emitter = emitter;
    this.giftEffectButton = giftEffectButton;
    this.giftPickView = giftPickView;
    this.particleParentView = particleParentView;
    this.tishiyu = tishiyu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomGiftPopwindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the caller places getRoot into a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomGiftPopwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the new root for binding. When attachToParent is true, parent
    // must be non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.room_gift_popwindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomGiftPopwindowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.comboView;
      // A custom class; the unchecked generic cast throws ClassCastException if the layout
      // declares a different view under comboView.
      ComboView comboView = rootView.findViewById(id);
      if (comboView == null) {
        break missingId;
      }

      id = R.id.emitter;
      View emitter = rootView.findViewById(id);
      if (emitter == null) {
        break missingId;
      }

      id = R.id.giftEffectButton;
      GiftEffectButton giftEffectButton = rootView.findViewById(id);
      if (giftEffectButton == null) {
        break missingId;
      }

      id = R.id.giftPickView;
      // The field is named giftPickView while the class is GiftPickerView; lookup goes by
      // R.id.giftPickView.
      GiftPickerView giftPickView = rootView.findViewById(id);
      if (giftPickView == null) {
        break missingId;
      }

      id = R.id.particleParentView;
      FrameLayout particleParentView = rootView.findViewById(id);
      if (particleParentView == null) {
        break missingId;
      }

      id = R.id.tishiyu;
      ImageView tishiyu = rootView.findViewById(id);
      if (tishiyu == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new RoomGiftPopwindowBinding((ConstraintLayout) rootView, comboView, emitter,
          giftEffectButton, giftPickView, particleParentView, tishiyu);
    }
    // id holds the lookup that failed. For example, a missing particleParentView is reported by
    // its full resource name even though the four earlier views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
