/*
 * Wraps the room_gift_popwindow layout. inflate builds the view tree and hands its root to bind,
 * which looks up seven child views by id. bind stores them, along with the ConstraintLayout root,
 * in final fields that never change after construction. Callers reach the whole tree through
 * getRoot and each child through its public field. If any of the seven ids is absent, bind throws
 * instead of returning a partly filled object.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.dialog.giftpicker.ComboView;
import com.pelvonor.chat.refactor.dialog.giftpicker.GiftEffectButton;
import com.pelvonor.chat.refactor.dialog.giftpicker.GiftPickerView;

public final class RoomGiftPopwindowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComboView comboView;

  @NonNull
  public final View emitter;

  @NonNull
  public final GiftEffectButton giftEffectButton;

  @NonNull
  public final GiftPickerView giftPickView;

  @NonNull
  public final FrameLayout particleParentView;

  @NonNull
  public final ImageView sendFreeGiftGuideGinger;

  @NonNull
  public final ImageView tishiyu;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no field is ever null. Two
   * parameters are ImageViews, so swapping those arguments in the call at the end of bind would
   * still compile.
   */
  private RoomGiftPopwindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComboView comboView, @NonNull View emitter,
      @NonNull GiftEffectButton giftEffectButton, @NonNull GiftPickerView giftPickView,
      @NonNull FrameLayout particleParentView, @NonNull ImageView sendFreeGiftGuideGinger,
      @NonNull ImageView tishiyu) {
    this.rootView = rootView;
    this.comboView = comboView;
    this.emitter = emitter;
    this.giftEffectButton = giftEffectButton;
    this.giftPickView = giftPickView;
    this.particleParentView = particleParentView;
    this.sendFreeGiftGuideGinger = sendFreeGiftGuideGinger;
    this.tishiyu = tishiyu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomGiftPopwindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until a caller
    // adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomGiftPopwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here so the inflater uses parent only for layout params and returns
    // this layout's own root rather than parent. Attaching is done by hand below, so
    // attachToParent true with a null parent throws from addView.
    View root = inflater.inflate(R.layout.room_gift_popwindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomGiftPopwindowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.comboView;
      // findViewById checks rootView itself and searches every descendant, so these views need not
      // be direct children of the root.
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
      GiftPickerView giftPickView = rootView.findViewById(id);
      if (giftPickView == null) {
        break missingId;
      }

      id = R.id.particleParentView;
      FrameLayout particleParentView = rootView.findViewById(id);
      if (particleParentView == null) {
        break missingId;
      }

      id = R.id.sendFreeGiftGuideGinger;
      ImageView sendFreeGiftGuideGinger = rootView.findViewById(id);
      if (sendFreeGiftGuideGinger == null) {
        break missingId;
      }

      id = R.id.tishiyu;
      ImageView tishiyu = rootView.findViewById(id);
      if (tishiyu == null) {
        break missingId;
      }

      return new RoomGiftPopwindowBinding((ConstraintLayout) rootView, comboView, emitter,
          giftEffectButton, giftPickView, particleParentView, sendFreeGiftGuideGinger, tishiyu);
    }
    // Reached only through a break, when id still holds the first id whose lookup returned null;
    // with comboView and emitter found but giftEffectButton absent, the message names the
    // giftEffectButton resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
