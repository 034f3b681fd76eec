/*
 * Binds the item_match_history layout, which holds eight required views under a ConstraintLayout
 * root: the ImageViews dot, ivVideo and ivVoice, the TextViews tvName, tvTime and userCountry, a
 * GenderAgeView and an ImageFilterView. Instances come only from bind, called directly or through
 * either inflate overload, and bind builds one only after every view is found. The fields are
 * final and set once, so a binding stays tied to the tree it was built from, and binding another
 * tree needs a new bind call.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.customview.GenderAgeView;

public final class ItemMatchHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field name and resource entry are both dot; bind looks it up first, so when it is missing no
   * other ID is checked.
   */
  @NonNull
  public final ImageView dot;

  @NonNull
  public final GenderAgeView genderAgeView;

  @NonNull
  public final ImageFilterView ivAvatar;

  @NonNull
  public final ImageView ivVideo;

  @NonNull
  public final ImageView ivVoice;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView userCountry;

  private ItemMatchHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView dot,
      @NonNull GenderAgeView genderAgeView, @NonNull ImageFilterView ivAvatar,
      @NonNull ImageView ivVideo, @NonNull ImageView ivVoice, @NonNull TextView tvName,
      @NonNull TextView tvTime, @NonNull TextView userCountry) {
    this.rootView = rootView;
    this.dot = dot;
    this.genderAgeView = genderAgeView;
    this.ivAvatar = ivAvatar;
    this.ivVideo = ivVideo;
    this.ivVoice = ivVoice;
    this.tvName = tvName;
    this.tvTime = tvTime;
    this.userCountry = userCountry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMatchHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMatchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned View is the layout's root, not parent, because attachToRoot is false; bind
    // needs that root to cast it and to search beneath it.
    View root = inflater.inflate(R.layout.item_match_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMatchHistoryBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing ID is reported below.
    int id;
    // Each step writes id before its lookup, so a break leaves id pointing at the missing view,
    // and id is the only value the code after the block reads.
    missingId: {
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

      id = R.id.ivAvatar;
      ImageFilterView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivVideo;
      ImageView ivVideo = rootView.findViewById(id);
      if (ivVideo == null) {
        break missingId;
      }

      id = R.id.ivVoice;
      ImageView ivVoice = rootView.findViewById(id);
      if (ivVoice == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.userCountry;
      TextView userCountry = rootView.findViewById(id);
      if (userCountry == null) {
        break missingId;
      }

      return new ItemMatchHistoryBinding((ConstraintLayout) rootView, dot, genderAgeView, ivAvatar,
          ivVideo, ivVoice, tvName, tvTime, userCountry);
    }
    // getResourceName turns the int ID into its full name so the message is readable; e.g. a
    // missing userCountry, checked last, is reported only when the seven other views exist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
