/*
 * Binds the room_common_award_view_small layout, whose single award text view is added directly
 * into a required parent. inflate fills the parent and then binds the parent itself, so getRoot
 * returns the caller's container rather than a new view.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

import java.util.Objects;

public final class RoomCommonAwardViewSmallBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvAwardInfo;

  private RoomCommonAwardViewSmallBinding(@NonNull View rootView, @NonNull TextView tvAwardInfo) {
    this.rootView = rootView;
    this.tvAwardInfo = tvAwardInfo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomCommonAwardViewSmallBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.room_common_award_view_small, parent);
    return bind(parent);
  }

  @NonNull
  public static RoomCommonAwardViewSmallBinding bind(@NonNull View rootView) {
    int id;
    // If tv_awardInfo is absent, id still holds its ID, and the code after the block reports that
    // ID by resource name in a NullPointerException.
    missingId: {
      id = R.id.tv_awardInfo;
      TextView tvAwardInfo = rootView.findViewById(id);
      if (tvAwardInfo == null) {
        break missingId;
      }

      return new RoomCommonAwardViewSmallBinding(rootView, tvAwardInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
