/*
 * Holds the seven views of one user_list_item row under a ConstraintLayout root: a CheckBox, a
 * SimpleDraweeView avatar, nickname and sign TextViews, a GenderAgeView and two level ImageViews.
 * A caller either inflates a row with inflate or wraps an existing row with bind. Either way, bind
 * checks all seven ids, and the instance then keeps the found views in final fields.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.GenderAgeView;

/**
 * Binding for R.layout.user_list_item: one user of the forward list.
 */
public final class UserListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final GenderAgeView genderAgeView;

  @NonNull
  public final ImageView liveLevel;

  @NonNull
  public final ImageView wealthLevel;

  @NonNull
  public final TextView sign;

  private UserListItemBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkBox, @NonNull SimpleDraweeView avatar, @NonNull TextView nickname, @NonNull GenderAgeView genderAgeView, @NonNull ImageView liveLevel, @NonNull ImageView wealthLevel, @NonNull TextView sign) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.avatar = avatar;
    this.nickname = nickname;
    this.genderAgeView = genderAgeView;
    this.liveLevel = liveLevel;
    this.wealthLevel = wealthLevel;
    this.sign = sign;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent is allowed only with attachToParent false. A true flag with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.user_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserListItemBinding bind(@NonNull View rootView) {
    // Lookups follow the order checkBox, avatar, nickname, genderAgeView, liveLevel, wealthLevel,
    // sign. id always ends up holding the id of the lookup that broke out.
    int id;
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.avatar;
      SimpleDraweeView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = rootView.findViewById(id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.genderAgeView;
      GenderAgeView genderAgeView = rootView.findViewById(id);
      if (genderAgeView == null) {
        break missingId;
      }

      id = R.id.liveLevel;
      ImageView liveLevel = rootView.findViewById(id);
      if (liveLevel == null) {
        break missingId;
      }

      id = R.id.wealthLevel;
      ImageView wealthLevel = rootView.findViewById(id);
      if (wealthLevel == null) {
        break missingId;
      }

      id = R.id.sign;
      TextView sign = rootView.findViewById(id);
      if (sign == null) {
        break missingId;
      }

      return new UserListItemBinding((ConstraintLayout) rootView, checkBox, avatar, nickname, genderAgeView, liveLevel, wealthLevel, sign);
    }
    // Example: a row layout missing both liveLevel and sign stops at liveLevel, the fifth lookup.
    // The message names liveLevel, and sign is never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
