/*
 * Binds the room_gift_number_item layout, a LinearLayout wrapping one RadioButton with ID
 * git_number_text. inflate creates the tree unattached, adds it to the parent if asked, and hands
 * it to bind. bind returns an instance only if the RadioButton is found.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

public final class RoomGiftNumberItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton gitNumberText;

  private RoomGiftNumberItemBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton gitNumberText) {
    this.rootView = rootView;
    this.gitNumberText = gitNumberText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomGiftNumberItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomGiftNumberItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the LinearLayout as the returned view, and parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.room_gift_number_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomGiftNumberItemBinding bind(@NonNull View rootView) {
    int id;
    // If the RadioButton is missing, id still holds its ID and is reported by resource name in a
    // NullPointerException. A root that is not a LinearLayout fails on the cast below.
    missingId: {
      id = R.id.git_number_text;
      RadioButton gitNumberText = rootView.findViewById(id);
      if (gitNumberText == null) {
        break missingId;
      }

      return new RoomGiftNumberItemBinding((LinearLayout) rootView, gitNumberText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
