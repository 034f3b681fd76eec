/*
 * Inflates room_level_up_animation into a required parent and binds against that parent, storing
 * one ImageView and one TextView found by id. getRoot returns the parent container itself. A
 * missing id makes bind throw.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

import java.util.Objects;

public final class RoomLevelUpAnimationBinding implements ViewBinding {
  /**
   * Holds whatever view bind received; through inflate that is the caller's parent, so no cast is
   * applied.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivRoomLevelUp;

  @NonNull
  public final TextView tvLevelUp;

  private RoomLevelUpAnimationBinding(@NonNull View rootView, @NonNull ImageView ivRoomLevelUp,
      @NonNull TextView tvLevelUp) {
    this.rootView = rootView;
    this.ivRoomLevelUp = ivRoomLevelUp;
    this.tvLevelUp = tvLevelUp;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomLevelUpAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Attaches the inflated views to parent immediately; calling inflate twice on one parent adds
    // them twice, and the lookups then return whichever matching view comes first.
    inflater.inflate(R.layout.room_level_up_animation, parent);
    return bind(parent);
  }

  @NonNull
  public static RoomLevelUpAnimationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.iv_room_level_up;
      ImageView ivRoomLevelUp = rootView.findViewById(id);
      if (ivRoomLevelUp == null) {
        break missingId;
      }

      id = R.id.tv_level_up;
      TextView tvLevelUp = rootView.findViewById(id);
      if (tvLevelUp == null) {
        break missingId;
      }

      return new RoomLevelUpAnimationBinding(rootView, ivRoomLevelUp, tvLevelUp);
    }
    // Only reached through a break, with id naming the first of the two lookups that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
