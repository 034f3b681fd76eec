/*
 * Holds typed references to the views of the item_recent_search row: avatar, online dot,
 * gender/age badge, button, nickname, country flag and user id. inflate builds the row from its
 * layout and optionally attaches it to a parent. bind resolves the seven children by id and throws
 * a NullPointerException naming the first id it cannot find. getRoot returns the ConstraintLayout
 * root.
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

public final class ItemRecentSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final ImageView dot;

  @NonNull
  public final GenderAgeView genderAgeView;

  @NonNull
  public final ImageView ivButton;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView tvCountryFlag;

  @NonNull
  public final TextView tvUserId;

  private ItemRecentSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView avatar, @NonNull ImageView dot,
      @NonNull GenderAgeView genderAgeView, @NonNull ImageView ivButton,
      @NonNull TextView nickname, @NonNull TextView tvCountryFlag, @NonNull TextView tvUserId) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.dot = dot;
    this.genderAgeView = genderAgeView;
    this.ivButton = ivButton;
    this.nickname = nickname;
    this.tvCountryFlag = tvCountryFlag;
    this.tvUserId = tvUserId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the returned view is the row root that bind expects;
    // addView attaches it when asked.
    View root = inflater.inflate(R.layout.item_recent_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecentSearchBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and each one stores its id first. The first null breaks out, so
    // later views are never searched. For example, a layout lacking both ivButton and tvUserId
    // reports ivButton.
    missingId: {
      id = R.id.avatar;
      SimpleDraweeView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.dot;
      ImageView dot = rootView.findViewById(id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.genderAgeView;
      GenderAgeView genderAgeView = rootView.findViewById(id);
      if (genderAgeView == null) {
        break missingId;
      }

      id = R.id.ivButton;
      ImageView ivButton = rootView.findViewById(id);
      if (ivButton == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = rootView.findViewById(id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.tvCountryFlag;
      TextView tvCountryFlag = rootView.findViewById(id);
      if (tvCountryFlag == null) {
        break missingId;
      }

      id = R.id.tvUserId;
      TextView tvUserId = rootView.findViewById(id);
      if (tvUserId == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child has been found.
      return new ItemRecentSearchBinding((ConstraintLayout) rootView, avatar, dot, genderAgeView,
          ivButton, nickname, tvCountryFlag, tvUserId);
    }
    // getResourceName turns the numeric id into its resource name, so the message shows the id's
    // name instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
