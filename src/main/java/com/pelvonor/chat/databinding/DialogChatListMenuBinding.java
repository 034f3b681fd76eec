/*
 * Binds the dialog_chat_list_menu layout, whose root is a FrameLayout, to four required child
 * views: an inner ConstraintLayout and three TextViews. The inflate overloads create the root view
 * and pass it to bind, which resolves the views in a fixed order and throws on the first one that
 * is absent.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

/**
 * Binding for R.layout.dialog_chat_list_menu: clear all, mark all read and cancel.
 */
public final class DialogChatListMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clChatMenu;

  @NonNull
  public final TextView tvClean;

  @NonNull
  public final TextView tvSetRead;

  @NonNull
  public final TextView tvCancel;

  /**
   * Only bind calls this, and only after each argument has passed its null check.
   */
  private DialogChatListMenuBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout clChatMenu, @NonNull TextView tvClean, @NonNull TextView tvSetRead, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.clChatMenu = clChatMenu;
    this.tvClean = tvClean;
    this.tvSetRead = tvSetRead;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChatListMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChatListMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. Here parent only supplies layout params, and
    // the explicit addView does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_chat_list_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChatListMenuBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its search, so a break leaves id on the view that failed.
    // findViewById searches rootView itself and all of its descendants.
    missingId: {
      id = R.id.clChatMenu;
      ConstraintLayout clChatMenu = rootView.findViewById(id);
      if (clChatMenu == null) {
        break missingId;
      }

      id = R.id.tvClean;
      TextView tvClean = rootView.findViewById(id);
      if (tvClean == null) {
        break missingId;
      }

      id = R.id.tvSetRead;
      TextView tvSetRead = rootView.findViewById(id);
      if (tvSetRead == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a FrameLayout.
      return new DialogChatListMenuBinding((FrameLayout) rootView, clChatMenu, tvClean, tvSetRead, tvCancel);
    }
    // Example: a layout with clChatMenu and tvClean but no tvSetRead breaks out with id equal to
    // R.id.tvSetRead, and the thrown message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
