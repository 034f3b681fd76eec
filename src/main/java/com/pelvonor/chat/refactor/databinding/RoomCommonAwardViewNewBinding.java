/*
 * Binds the room_common_award_view_new layout, which is inflated straight into a caller-supplied
 * parent. It exposes a gift info container, a creator icon, a VIP level image, an avatar container
 * and award text. This layout has no root of its own, so the parent becomes the binding's root:
 * inflate adds the layout's children to parent and then runs bind on parent. getRoot therefore
 * returns the caller's container.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

import java.util.Objects;

public final class RoomCommonAwardViewNewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout giftInfoContainer;

  @NonNull
  public final ImageFilterView imgCreatorIcon;

  @NonNull
  public final ImageView ivVipLevel;

  @NonNull
  public final RelativeLayout rlAvatar;

  @NonNull
  public final TextView tvAwardInfo;

  private RoomCommonAwardViewNewBinding(@NonNull View rootView,
      @NonNull RelativeLayout giftInfoContainer, @NonNull ImageFilterView imgCreatorIcon,
      @NonNull ImageView ivVipLevel, @NonNull RelativeLayout rlAvatar,
      @NonNull TextView tvAwardInfo) {
    this.rootView = rootView;
    this.giftInfoContainer = giftInfoContainer;
    this.imgCreatorIcon = imgCreatorIcon;
    this.ivVipLevel = ivVipLevel;
    this.rlAvatar = rlAvatar;
    this.tvAwardInfo = tvAwardInfo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomCommonAwardViewNewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the layout's views have nowhere else to go. A null parent fails
    // here with a message naming the parameter.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to parent, so the new views become parent's children.
    inflater.inflate(R.layout.room_common_award_view_new, parent);
    return bind(parent);
  }

  @NonNull
  public static RoomCommonAwardViewNewBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID currently being searched, and the views are checked in declaration order.
    // When a lookup fails, the exception below names that view's resource, and later views are not
    // searched.
    missingId: {
      id = R.id.giftInfoContainer;
      RelativeLayout giftInfoContainer = rootView.findViewById(id);
      if (giftInfoContainer == null) {
        break missingId;
      }

      id = R.id.imgCreatorIcon;
      ImageFilterView imgCreatorIcon = rootView.findViewById(id);
      if (imgCreatorIcon == null) {
        break missingId;
      }

      id = R.id.ivVipLevel;
      ImageView ivVipLevel = rootView.findViewById(id);
      if (ivVipLevel == null) {
        break missingId;
      }

      id = R.id.rlAvatar;
      RelativeLayout rlAvatar = rootView.findViewById(id);
      if (rlAvatar == null) {
        break missingId;
      }

      id = R.id.tvAwardInfo;
      TextView tvAwardInfo = rootView.findViewById(id);
      if (tvAwardInfo == null) {
        break missingId;
      }

      return new RoomCommonAwardViewNewBinding(rootView, giftInfoContainer, imgCreatorIcon,
          ivVipLevel, rlAvatar, tvAwardInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
