/*
 * Gives typed access to the ConstraintLayout root of the popup_male_av_chat_demand resource and
 * ten child views, one of them a GenderAgeView from the customview package. Both inflate overloads
 * create the tree and funnel into bind. bind resolves every child by ID in field order and returns
 * a holder only when all are found. Otherwise it throws NullPointerException naming the first
 * absent ID.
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

/**
 * View binding for R.layout.popup_male_av_chat_demand
 */
public final class PopupMaleAvChatDemandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAvatarBg;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageFilterView sdvAvatar;

  /**
   * Declared as plain ImageView, while sdvAvatar is an ImageFilterView; bind accepts any ImageView
   * under this ID, but the view for sdvAvatar must be an ImageFilterView or subclass.
   */
  @NonNull
  public final ImageView sdvBg;

  @NonNull
  public final TextView tvBtnCall;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvVideoChatPrice;

  @NonNull
  public final TextView userCountry;

  /**
   * The view with the userGender ID must be a GenderAgeView or subclass, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final GenderAgeView userGender;

  private PopupMaleAvChatDemandBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAvatarBg, @NonNull ImageView ivCancel,
      @NonNull ImageFilterView sdvAvatar, @NonNull ImageView sdvBg, @NonNull TextView tvBtnCall,
      @NonNull TextView tvContent, @NonNull TextView tvName, @NonNull TextView tvVideoChatPrice,
      @NonNull TextView userCountry, @NonNull GenderAgeView userGender) {
    this.rootView = rootView;
    this.ivAvatarBg = ivAvatarBg;
    this.ivCancel = ivCancel;
    this.sdvAvatar = sdvAvatar;
    this.sdvBg = sdvBg;
    this.tvBtnCall = tvBtnCall;
    this.tvContent = tvContent;
    this.tvName = tvName;
    this.tvVideoChatPrice = tvVideoChatPrice;
    this.userCountry = userCountry;
    this.userGender = userGender;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupMaleAvChatDemandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMaleAvChatDemandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the root detached so the explicit addView can follow; with
    // the single-argument overload parent is null, so root layout attributes that need a parent
    // are not applied.
    View root = inflater.inflate(R.layout.popup_male_av_chat_demand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMaleAvChatDemandBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // Lookups happen in the same order as the constructor parameters; the first null result breaks
    // out with id pointing at that view, so a missing tvName reports R.id.tvName even if
    // userCountry is also missing.
    missingId: {
      id = R.id.ivAvatarBg;
      ImageView ivAvatarBg = rootView.findViewById(id);
      if (ivAvatarBg == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = rootView.findViewById(id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.sdvAvatar;
      ImageFilterView sdvAvatar = rootView.findViewById(id);
      if (sdvAvatar == null) {
        break missingId;
      }

      id = R.id.sdvBg;
      ImageView sdvBg = rootView.findViewById(id);
      if (sdvBg == null) {
        break missingId;
      }

      id = R.id.tvBtnCall;
      TextView tvBtnCall = rootView.findViewById(id);
      if (tvBtnCall == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvVideoChatPrice;
      TextView tvVideoChatPrice = rootView.findViewById(id);
      if (tvVideoChatPrice == null) {
        break missingId;
      }

      id = R.id.userCountry;
      TextView userCountry = rootView.findViewById(id);
      if (userCountry == null) {
        break missingId;
      }

      id = R.id.userGender;
      GenderAgeView userGender = rootView.findViewById(id);
      if (userGender == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all ten lookups, so a wrongly typed root
      // is detected after the ID checks, not before.
      return new PopupMaleAvChatDemandBinding((ConstraintLayout) rootView, ivAvatarBg, ivCancel,
          sdvAvatar, sdvBg, tvBtnCall, tvContent, tvName, tvVideoChatPrice, userCountry, userGender);
    }
    // getResourceName resolves the numeric ID back to its package:type/entry name through the root
    // view's Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
