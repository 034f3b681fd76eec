/*
 * Wraps the room_gift_action_view layout, whose root is a GridView with no child views looked up
 * by ID. inflate creates the GridView, adds it to a parent if asked, and passes it to bind, which
 * only checks for null and casts.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

import java.util.Objects;

public final class RoomGiftActionViewBinding implements ViewBinding {
  @NonNull
  private final GridView rootView;

  private RoomGiftActionViewBinding(@NonNull GridView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public GridView getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomGiftActionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomGiftActionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately with addView, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.room_gift_action_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomGiftActionViewBinding bind(@NonNull View rootView) {
    // Only the root is checked here, and a root that is not a GridView fails on the cast below.
    Objects.requireNonNull(rootView, "rootView");
    return new RoomGiftActionViewBinding((GridView) rootView);
  }
}
