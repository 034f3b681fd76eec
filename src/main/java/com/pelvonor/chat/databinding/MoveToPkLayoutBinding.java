/*
 * Wraps the move_to_pk_layout tree, whose root LinearLayout is itself the matchingLayout view, so
 * bind does no child lookups.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

public final class MoveToPkLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout matchingLayout;

  private MoveToPkLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout matchingLayout) {
    this.rootView = rootView;
    this.matchingLayout = matchingLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoveToPkLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoveToPkLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.move_to_pk_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoveToPkLayoutBinding bind(@NonNull View rootView) {
    // Without this check a null would pass the casts below, since casting null succeeds, and would
    // be stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // matchingLayout and rootView are the same object. A layout whose root is not a LinearLayout
    // fails here with a ClassCastException.
    LinearLayout matchingLayout = (LinearLayout) rootView;

    return new MoveToPkLayoutBinding((LinearLayout) rootView, matchingLayout);
  }
}
