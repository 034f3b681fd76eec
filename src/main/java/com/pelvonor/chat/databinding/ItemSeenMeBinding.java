/*
 * Binds the item_seen_me layout, exposing its root ConstraintLayout and eleven child views as
 * final fields: four SimpleDraweeView images, a GenderAgeView, a plain View, two ImageViews and
 * three TextViews. Callers either inflate a new copy, optionally attaching it to a parent, or bind
 * an existing view. Both paths end in bind, which looks up each child once and throws if any is
 * missing, so a returned binding holds every view.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.GenderAgeView;

public final class ItemSeenMeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All view fields are final and set only by the private constructor, which only bind calls after
   * every lookup has succeeded.
   */
  @NonNull
  public final SimpleDraweeView civAvatar;

  @NonNull
  public final SimpleDraweeView civAvatarBlur;

  @NonNull
  public final GenderAgeView genderAgeView;

  @NonNull
  public final View guideView;

  @NonNull
  public final ImageView ivChat;

  @NonNull
  public final ImageView onlineStatus;

  @NonNull
  public final SimpleDraweeView sdvLiveLevel;

  @NonNull
  public final SimpleDraweeView sdvWealthLevel;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSeeDetail;

  @NonNull
  public final TextView tvTime;

  private ItemSeenMeBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView civAvatar, @NonNull SimpleDraweeView civAvatarBlur,
      @NonNull GenderAgeView genderAgeView, @NonNull View guideView, @NonNull ImageView ivChat,
      @NonNull ImageView onlineStatus, @NonNull SimpleDraweeView sdvLiveLevel,
      @NonNull SimpleDraweeView sdvWealthLevel, @NonNull TextView tvName,
      @NonNull TextView tvSeeDetail, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.civAvatar = civAvatar;
    this.civAvatarBlur = civAvatarBlur;
    this.genderAgeView = genderAgeView;
    this.guideView = guideView;
    this.ivChat = ivChat;
    this.onlineStatus = onlineStatus;
    this.sdvLiveLevel = sdvLiveLevel;
    this.sdvWealthLevel = sdvWealthLevel;
    this.tvName = tvName;
    this.tvSeeDetail = tvSeeDetail;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSeenMeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes from the XML cannot be turned into layout
    // params, and the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSeenMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the parent build matching layout params for the
    // root without adding it; addView then attaches it only on request. attachToParent true with a
    // null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_seen_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSeenMeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and id is set before each one, so a null result breaks out with
    // id on that view. For example, if tv_name is absent while the earlier views exist, the
    // message reports tv_name even if tv_see_detail is also missing.
    missingId: {
      id = R.id.civ_avatar;
      SimpleDraweeView civAvatar = rootView.findViewById(id);
      if (civAvatar == null) {
        break missingId;
      }

      id = R.id.civ_avatar_blur;
      SimpleDraweeView civAvatarBlur = rootView.findViewById(id);
      if (civAvatarBlur == null) {
        break missingId;
      }

      id = R.id.genderAgeView;
      GenderAgeView genderAgeView = rootView.findViewById(id);
      if (genderAgeView == null) {
        break missingId;
      }

      id = R.id.guideView;
      View guideView = rootView.findViewById(id);
      if (guideView == null) {
        break missingId;
      }

      id = R.id.iv_chat;
      ImageView ivChat = rootView.findViewById(id);
      if (ivChat == null) {
        break missingId;
      }

      id = R.id.onlineStatus;
      ImageView onlineStatus = rootView.findViewById(id);
      if (onlineStatus == null) {
        break missingId;
      }

      id = R.id.sdv_live_level;
      SimpleDraweeView sdvLiveLevel = rootView.findViewById(id);
      if (sdvLiveLevel == null) {
        break missingId;
      }

      id = R.id.sdv_wealth_level;
      SimpleDraweeView sdvWealthLevel = rootView.findViewById(id);
      if (sdvWealthLevel == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_see_detail;
      TextView tvSeeDetail = rootView.findViewById(id);
      if (tvSeeDetail == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // This is reached only when all eleven lookups succeeded. The cast throws ClassCastException
      // if the bound root is not a ConstraintLayout.
      return new ItemSeenMeBinding((ConstraintLayout) rootView, civAvatar, civAvatarBlur,
          genderAgeView, guideView, ivChat, onlineStatus, sdvLiveLevel, sdvWealthLevel, tvName,
          tvSeeDetail, tvTime);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
