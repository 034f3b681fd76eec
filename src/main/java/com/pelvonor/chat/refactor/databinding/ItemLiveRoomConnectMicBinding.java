/*
 * Binds the item_live_room_connect_mic layout, whose root is a RelativeLayout, unlike the
 * ConstraintLayout roots of the other bindings here. It exposes six required image views: four
 * ImageViews and two ImageFilterViews. An instance is built through inflate and then bind, or
 * through bind alone, and bind returns only when all six IDs resolve.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

public final class ItemLiveRoomConnectMicBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAnim;

  @NonNull
  public final ImageView ivMicClose;

  @NonNull
  public final ImageView ivShouhu;

  @NonNull
  public final ImageFilterView ivStroke;

  @NonNull
  public final ImageView ivVideo;

  @NonNull
  public final ImageFilterView sdvAvatar;

  private ItemLiveRoomConnectMicBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivAnim, @NonNull ImageView ivMicClose, @NonNull ImageView ivShouhu,
      @NonNull ImageFilterView ivStroke, @NonNull ImageView ivVideo,
      @NonNull ImageFilterView sdvAvatar) {
    this.rootView = rootView;
    this.ivAnim = ivAnim;
    this.ivMicClose = ivMicClose;
    this.ivShouhu = ivShouhu;
    this.ivStroke = ivStroke;
    this.ivVideo = ivVideo;
    this.sdvAvatar = sdvAvatar;
  }

  /**
   * getRoot narrows the ViewBinding return type to RelativeLayout, so callers can use
   * RelativeLayout methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveRoomConnectMicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveRoomConnectMicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than parent,
    // which is the view bind expects; attaching is then done by addView.
    View root = inflater.inflate(R.layout.item_live_room_connect_mic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveRoomConnectMicBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing ID is reported below.
    int id;
    missingId: {
      id = R.id.iv_anim;
      ImageView ivAnim = rootView.findViewById(id);
      if (ivAnim == null) {
        break missingId;
      }

      id = R.id.iv_mic_close;
      ImageView ivMicClose = rootView.findViewById(id);
      if (ivMicClose == null) {
        break missingId;
      }

      id = R.id.iv_shouhu;
      ImageView ivShouhu = rootView.findViewById(id);
      if (ivShouhu == null) {
        break missingId;
      }

      // ivStroke and sdvAvatar are requested as ImageFilterView, so the layout must declare those
      // IDs with that class; a plain ImageView there fails with ClassCastException on assignment.
      id = R.id.iv_stroke;
      ImageFilterView ivStroke = rootView.findViewById(id);
      if (ivStroke == null) {
        break missingId;
      }

      id = R.id.iv_video;
      ImageView ivVideo = rootView.findViewById(id);
      if (ivVideo == null) {
        break missingId;
      }

      id = R.id.sdv_avatar;
      ImageFilterView sdvAvatar = rootView.findViewById(id);
      if (sdvAvatar == null) {
        break missingId;
      }

      // The cast to RelativeLayout relies on rootView being one; bind on a view of another type
      // throws ClassCastException here, after all six lookups have succeeded.
      return new ItemLiveRoomConnectMicBinding((RelativeLayout) rootView, ivAnim, ivMicClose,
          ivShouhu, ivStroke, ivVideo, sdvAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
