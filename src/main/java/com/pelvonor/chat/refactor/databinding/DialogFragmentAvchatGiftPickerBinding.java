/*
 * Binds the dialog_fragment_avchat_gift_picker layout to typed fields: a combo view, an emitter
 * view, a gift effect button, the gift picker view, a frame layout used as a particle parent and
 * an image named tishiyu. inflate creates the view unattached, adds it to the parent only when
 * asked and then passes it to bind. bind looks up the six children in declaration order. If all
 * exist, it builds the binding around the ConstraintLayout root. If any is missing, it throws a
 * NullPointerException whose message carries that view's resource name.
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
import com.pelvonor.chat.refactor.dialog.giftpicker.AVChatGiftPickerView;
import com.pelvonor.chat.refactor.dialog.giftpicker.ComboView;
import com.pelvonor.chat.refactor.dialog.giftpicker.GiftEffectButton;

public final class DialogFragmentAvchatGiftPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComboView comboView;

  /**
   * emitter is typed as plain View, so any view type with this id in the layout passes the lookup.
   */
  @NonNull
  public final View emitter;

  /**
   * The combo view, effect button and picker view are project widget classes. The layout must
   * declare those exact classes, or subclasses, under these ids, or the assignments in bind fail
   * with a ClassCastException.
   */
  @NonNull
  public final GiftEffectButton giftEffectButton;

  @NonNull
  public final AVChatGiftPickerView giftPickView;

  @NonNull
  public final FrameLayout particleParentView;

  @NonNull
  public final ImageView tishiyu;

  private DialogFragmentAvchatGiftPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComboView comboView, @NonNull View emitter,
      @NonNull GiftEffectButton giftEffectButton, @NonNull AVChatGiftPickerView giftPickView,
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
  public static DialogFragmentAvchatGiftPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentAvchatGiftPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is the separate addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_fragment_avchat_gift_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentAvchatGiftPickerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // id is updated before each lookup, so a break out of this block leaves it naming the view
    // that was not found. The error path after the block depends on that order.
    missingId: {
      id = R.id.comboView;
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
      AVChatGiftPickerView giftPickView = rootView.findViewById(id);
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

      // Runs only when all six lookups returned non-null. The cast requires the layout's root
      // element to be a ConstraintLayout.
      return new DialogFragmentAvchatGiftPickerBinding((ConstraintLayout) rootView, comboView,
          emitter, giftEffectButton, giftPickView, particleParentView, tishiyu);
    }
    // Resolves the failed id to its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
