/*
 * Binds the eight required child views of the dialog_say_hello layout under a LinearLayout root:
 * two ImageViews (ivHello and vAddPic) and six TextViews. inflate builds the tree and bind
 * resolves every view by id. bind throws if any view is absent, so callers never see a partial
 * binding.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

/**
 * Immutable: the eight view fields and the root are final and are set only through bind.
 */
public final class DialogSayHelloBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * One of the two ImageViews; vAddPic, despite its prefix, is the other, and every remaining view
   * is a TextView.
   */
  @NonNull
  public final ImageView ivHello;

  @NonNull
  public final TextView tvBtnHello;

  @NonNull
  public final TextView tvBtnRandomHello;

  @NonNull
  public final TextView tvHello;

  @NonNull
  public final TextView tvSendPicHint;

  @NonNull
  public final TextView tvSetHello;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView vAddPic;

  /**
   * Private constructor. The argument order must match the call in bind, where several TextView
   * arguments could be swapped without a compile error.
   */
  private DialogSayHelloBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivHello, @NonNull TextView tvBtnHello, @NonNull TextView tvBtnRandomHello, @NonNull TextView tvHello, @NonNull TextView tvSendPicHint, @NonNull TextView tvSetHello, @NonNull TextView tvTitle, @NonNull ImageView vAddPic) {
    this.rootView = rootView;
    this.ivHello = ivHello;
    this.tvBtnHello = tvBtnHello;
    this.tvBtnRandomHello = tvBtnRandomHello;
    this.tvHello = tvHello;
    this.tvSendPicHint = tvSendPicHint;
    this.tvSetHello = tvSetHello;
    this.tvTitle = tvTitle;
    this.vAddPic = vAddPic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSayHelloBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSayHelloBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only contributes layout params at this step; attaching happens in the addView below,
    // which throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.dialog_say_hello, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSayHelloBinding bind(@NonNull View rootView) {
    int id;
    // Each step records id before searching, so whichever lookup fails, the id left after the
    // block is the one that failed.
    missingId: {
      id = R.id.ivHello;
      ImageView ivHello = rootView.findViewById(id);
      if (ivHello == null) {
        break missingId;
      }

      id = R.id.tvBtnHello;
      TextView tvBtnHello = rootView.findViewById(id);
      if (tvBtnHello == null) {
        break missingId;
      }

      id = R.id.tvBtnRandomHello;
      TextView tvBtnRandomHello = rootView.findViewById(id);
      if (tvBtnRandomHello == null) {
        break missingId;
      }

      id = R.id.tvHello;
      TextView tvHello = rootView.findViewById(id);
      if (tvHello == null) {
        break missingId;
      }

      id = R.id.tvSendPicHint;
      TextView tvSendPicHint = rootView.findViewById(id);
      if (tvSendPicHint == null) {
        break missingId;
      }

      id = R.id.tvSetHello;
      TextView tvSetHello = rootView.findViewById(id);
      if (tvSetHello == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vAddPic;
      ImageView vAddPic = rootView.findViewById(id);
      if (vAddPic == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other root type throws ClassCastException.
      return new DialogSayHelloBinding((LinearLayout) rootView, ivHello, tvBtnHello, tvBtnRandomHello, tvHello, tvSendPicHint, tvSetHello, tvTitle, vAddPic);
    }
    // Example: if vAddPic is missing, the seven lookups before it succeed, the eighth breaks out,
    // and R.id.vAddPic's resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
