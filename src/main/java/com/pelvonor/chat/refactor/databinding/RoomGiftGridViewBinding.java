/*
 * Wraps the room_gift_grid_view layout, whose root is a single GridView with no child views looked
 * up by ID. inflate creates the GridView, may add it to a parent, and passes it to bind.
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

public final class RoomGiftGridViewBinding implements ViewBinding {
  @NonNull
  private final GridView rootView;

  private RoomGiftGridViewBinding(@NonNull GridView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public GridView getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomGiftGridViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomGiftGridViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. When attachToParent is true, parent must be non-null for
    // the addView below.
    View root = inflater.inflate(R.layout.room_gift_grid_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomGiftGridViewBinding bind(@NonNull View rootView) {
    // bind checks only for null and then casts, so a root that is not a GridView throws
    // ClassCastException.
    Objects.requireNonNull(rootView, "rootView");
    return new RoomGiftGridViewBinding((GridView) rootView);
  }
}
