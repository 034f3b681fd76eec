/*
 * Binds the item_connect_mic_list layout, which holds thirteen required views under a
 * ConstraintLayout root, including a GenderAgeView and two ImageFilterViews. inflate builds the
 * tree and passes it to bind. bind walks the thirteen IDs in a fixed order and keeps each found
 * view in a local, and it calls the private constructor only after all of them are found. A single
 * missing ID ends the walk and raises a NullPointerException naming it, so a partly filled binding
 * is never created.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.customview.GenderAgeView;

public final class ItemConnectMicListBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot as the ConstraintLayout that bind cast it to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView fansGroupLevel;

  @NonNull
  public final TextView fansGroupName;

  @NonNull
  public final FrameLayout flAvatar;

  @NonNull
  public final GenderAgeView genderAndAge;

  @NonNull
  public final ImageFilterView ivAvatar;

  @NonNull
  public final ImageFilterView ivStroke;

  @NonNull
  public final ImageView liveLevel;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView tvAccept;

  @NonNull
  public final TextView tvRefuse;

  @NonNull
  public final TextView tvSign;

  @NonNull
  public final ImageView vipLevel;

  @NonNull
  public final ImageView wealthLevel;

  /**
   * Private, so instances come only from bind after every lookup succeeds; argument order must
   * match the call at the end of bind, and because several parameters share a type, such as the
   * five TextViews, a swap would still compile.
   */
  private ItemConnectMicListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView fansGroupLevel, @NonNull TextView fansGroupName,
      @NonNull FrameLayout flAvatar, @NonNull GenderAgeView genderAndAge,
      @NonNull ImageFilterView ivAvatar, @NonNull ImageFilterView ivStroke,
      @NonNull ImageView liveLevel, @NonNull TextView nickname, @NonNull TextView tvAccept,
      @NonNull TextView tvRefuse, @NonNull TextView tvSign, @NonNull ImageView vipLevel,
      @NonNull ImageView wealthLevel) {
    this.rootView = rootView;
    this.fansGroupLevel = fansGroupLevel;
    this.fansGroupName = fansGroupName;
    this.flAvatar = flAvatar;
    this.genderAndAge = genderAndAge;
    this.ivAvatar = ivAvatar;
    this.ivStroke = ivStroke;
    this.liveLevel = liveLevel;
    this.nickname = nickname;
    this.tvAccept = tvAccept;
    this.tvRefuse = tvRefuse;
    this.tvSign = tvSign;
    this.vipLevel = vipLevel;
    this.wealthLevel = wealthLevel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConnectMicListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConnectMicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_connect_mic_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConnectMicListBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing ID is reported below.
    int id;
    missingId: {
      id = R.id.fansGroupLevel;
      ImageView fansGroupLevel = rootView.findViewById(id);
      if (fansGroupLevel == null) {
        break missingId;
      }

      id = R.id.fansGroupName;
      TextView fansGroupName = rootView.findViewById(id);
      if (fansGroupName == null) {
        break missingId;
      }

      // The field flAvatar differs from its resource entry fl_avatar, as do ivAvatar, ivStroke,
      // tvAccept, tvRefuse and tvSign; a failure message shows the entry name, not the field name.
      id = R.id.fl_avatar;
      FrameLayout flAvatar = rootView.findViewById(id);
      if (flAvatar == null) {
        break missingId;
      }

      id = R.id.genderAndAge;
      // The view at genderAndAge must be a GenderAgeView or a subclass of it, or the generic
      // findViewById assignment throws ClassCastException.
      GenderAgeView genderAndAge = rootView.findViewById(id);
      if (genderAndAge == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageFilterView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_stroke;
      ImageFilterView ivStroke = rootView.findViewById(id);
      if (ivStroke == null) {
        break missingId;
      }

      id = R.id.liveLevel;
      ImageView liveLevel = rootView.findViewById(id);
      if (liveLevel == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = rootView.findViewById(id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.tv_accept;
      TextView tvAccept = rootView.findViewById(id);
      if (tvAccept == null) {
        break missingId;
      }

      id = R.id.tv_refuse;
      TextView tvRefuse = rootView.findViewById(id);
      if (tvRefuse == null) {
        break missingId;
      }

      id = R.id.tv_sign;
      TextView tvSign = rootView.findViewById(id);
      if (tvSign == null) {
        break missingId;
      }

      id = R.id.vipLevel;
      ImageView vipLevel = rootView.findViewById(id);
      if (vipLevel == null) {
        break missingId;
      }

      id = R.id.wealthLevel;
      ImageView wealthLevel = rootView.findViewById(id);
      if (wealthLevel == null) {
        break missingId;
      }

      return new ItemConnectMicListBinding((ConstraintLayout) rootView, fansGroupLevel,
          fansGroupName, flAvatar, genderAndAge, ivAvatar, ivStroke, liveLevel, nickname, tvAccept,
          tvRefuse, tvSign, vipLevel, wealthLevel);
    }
    // Worked case: if the first twelve lookups succeed and wealthLevel is null, id equals
    // R.id.wealthLevel and the message ends with that ID's full resource name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
