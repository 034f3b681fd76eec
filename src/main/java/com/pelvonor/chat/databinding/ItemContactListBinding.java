/*
 * Gives typed access to a contact list row whose root is a RelativeLayout. Its nine child views
 * are an ImageFilterView, a nested RelativeLayout, a GenderAgeView, four image views and two text
 * views. inflate creates the row from the layout resource and passes it to bind. bind finds every
 * child by id in a fixed order and, only when all are present, passes them with the root to the
 * private constructor. Any failed lookup ends in a NullPointerException that names the first
 * missing id.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.GenderAgeView;

public final class ItemContactListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageFilterView avatar;

  @NonNull
  public final RelativeLayout avatarLayout;

  @NonNull
  public final GenderAgeView genderAgeView;

  @NonNull
  public final ImageView ivAddFav;

  @NonNull
  public final ImageView ivLiveLevel;

  @NonNull
  public final ImageView ivWealthLevel;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final ImageView onlineStatus;

  @NonNull
  public final TextView tvCountryFlag;

  /**
   * All fields are final and set only here, so a binding always points at the views from the
   * single bind call that built it. Views inflated again need a new bind.
   */
  private ItemContactListBinding(@NonNull RelativeLayout rootView, @NonNull ImageFilterView avatar,
      @NonNull RelativeLayout avatarLayout, @NonNull GenderAgeView genderAgeView,
      @NonNull ImageView ivAddFav, @NonNull ImageView ivLiveLevel, @NonNull ImageView ivWealthLevel,
      @NonNull TextView nickname, @NonNull ImageView onlineStatus,
      @NonNull TextView tvCountryFlag) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarLayout = avatarLayout;
    this.genderAgeView = genderAgeView;
    this.ivAddFav = ivAddFav;
    this.ivLiveLevel = ivLiveLevel;
    this.ivWealthLevel = ivWealthLevel;
    this.nickname = nickname;
    this.onlineStatus = onlineStatus;
    this.tvCountryFlag = tvCountryFlag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with no parent and no attachment. The root
    // carries no container layout params until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true, addView below does it, and that
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_contact_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.avatar;
      // The result is cast to ImageFilterView, so a view under this id of a class outside that
      // type throws ClassCastException here, not the missing-view exception.
      ImageFilterView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatarLayout;
      // This is a child found by id and is distinct from the RelativeLayout root, which is cast
      // separately when the binding is built.
      RelativeLayout avatarLayout = rootView.findViewById(id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = R.id.genderAgeView;
      // The XML tag must name this class (customview.GenderAgeView) or the assignment throws.
      GenderAgeView genderAgeView = rootView.findViewById(id);
      if (genderAgeView == null) {
        break missingId;
      }

      id = R.id.ivAddFav;
      ImageView ivAddFav = rootView.findViewById(id);
      if (ivAddFav == null) {
        break missingId;
      }

      id = R.id.ivLiveLevel;
      ImageView ivLiveLevel = rootView.findViewById(id);
      if (ivLiveLevel == null) {
        break missingId;
      }

      id = R.id.ivWealthLevel;
      ImageView ivWealthLevel = rootView.findViewById(id);
      if (ivWealthLevel == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = rootView.findViewById(id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.onlineStatus;
      ImageView onlineStatus = rootView.findViewById(id);
      if (onlineStatus == null) {
        break missingId;
      }

      id = R.id.tvCountryFlag;
      TextView tvCountryFlag = rootView.findViewById(id);
      if (tvCountryFlag == null) {
        break missingId;
      }

      // The layout root must be a RelativeLayout or this cast throws ClassCastException, even
      // after all nine lookups have succeeded.
      return new ItemContactListBinding((RelativeLayout) rootView, avatar, avatarLayout,
          genderAgeView, ivAddFav, ivLiveLevel, ivWealthLevel, nickname, onlineStatus,
          tvCountryFlag);
    }
    // Only the first missing id in lookup order is named. For example, a row lacking ivLiveLevel
    // and tvCountryFlag reports ivLiveLevel, and the text reads "Missing required view with ID: "
    // followed by its package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
