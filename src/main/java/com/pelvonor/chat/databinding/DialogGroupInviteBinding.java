/*
 * Binds the three required views of the dialog_group_invite layout (two ImageViews and a TextView)
 * under a ConstraintLayout root. It inflates the layout and then binds it, failing fast with the
 * name of the first missing id.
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
 * View binding for dialog_group_invite: a picture with one button and a close icon.
 */
public final class DialogGroupInviteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final TextView btn;

  @NonNull
  public final ImageView close;

  /**
   * Reached only from bind, after all three views have been found.
   */
  private DialogGroupInviteBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bg,
      @NonNull TextView btn, @NonNull ImageView close) {
    this.rootView = rootView;
    this.bg = bg;
    this.btn = btn;
    this.close = close;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGroupInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGroupInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params; if attachToParent is true, it must also be
    // non-null for addView.
    View root = inflater.inflate(R.layout.dialog_group_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGroupInviteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bg;
      ImageView bg = rootView.findViewById(id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.btn;
      TextView btn = rootView.findViewById(id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; any other root type throws ClassCastException.
      return new DialogGroupInviteBinding((ConstraintLayout) rootView, bg, btn, close);
    }
    // Example: with bg present and btn absent, the second lookup breaks out, id stays R.id.btn,
    // and close is never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
