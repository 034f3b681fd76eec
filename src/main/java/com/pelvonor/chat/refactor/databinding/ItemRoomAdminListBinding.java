/*
 * Gives typed access to the views of the item_room_admin_list layout, so callers do not have to
 * look each one up again. Both inflate overloads build the layout and hand its root to bind. bind
 * looks up every required child by id and throws a NullPointerException naming the first id it
 * cannot find. Otherwise it passes all views to the private constructor. The instance holds
 * nothing but these final references, so it stays valid as long as its root view does.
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

/**
 * Instances are created only by bind, which checks each lookup for null first, so every public
 * view field is non-null for the binding's lifetime.
 */
public final class ItemRoomAdminListBinding implements ViewBinding {
  /**
   * bind casts the view it receives to ConstraintLayout, so binding a layout whose root is another
   * class throws ClassCastException instead of reporting a missing id.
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
  public final TextView tvCancelAdmin;

  @NonNull
  public final TextView tvSign;

  @NonNull
  public final ImageView vipLevel;

  @NonNull
  public final ImageView wealthLevel;

  private ItemRoomAdminListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView fansGroupLevel, @NonNull TextView fansGroupName,
      @NonNull FrameLayout flAvatar, @NonNull GenderAgeView genderAndAge,
      @NonNull ImageFilterView ivAvatar, @NonNull ImageFilterView ivStroke,
      @NonNull ImageView liveLevel, @NonNull TextView nickname, @NonNull TextView tvCancelAdmin,
      @NonNull TextView tvSign, @NonNull ImageView vipLevel, @NonNull ImageView wealthLevel) {
    this.rootView = rootView;
    this.fansGroupLevel = fansGroupLevel;
    this.fansGroupName = fansGroupName;
    this.flAvatar = flAvatar;
    this.genderAndAge = genderAndAge;
    this.ivAvatar = ivAvatar;
    this.ivStroke = ivStroke;
    this.liveLevel = liveLevel;
    this.nickname = nickname;
    this.tvCancelAdmin = tvCancelAdmin;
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
  public static ItemRoomAdminListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build the root's layout parameters from,
    // so the XML root's layout_ attributes are dropped and the view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoomAdminListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when parent is given, so parent only supplies the root's layout
    // parameters; attaching is done separately below, and only on request.
    View root = inflater.inflate(R.layout.item_room_admin_list, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * This also works on a view inflated elsewhere, such as a recycled list item, as long as the
   * view tree holds every required id, because findViewById searches the root and all its
   * descendants.
   */
  @NonNull
  public static ItemRoomAdminListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // The last statement in this labeled block returns once all twelve lookups succeed. Code after
    // the block therefore runs only through a break, with id holding the first id that was not
    // found.
    missingId: {
      id = R.id.fansGroupLevel;
      // findViewById casts its result to the declared type, so a view that has this id but a
      // different class throws ClassCastException rather than reaching the null check.
      ImageView fansGroupLevel = rootView.findViewById(id);
      if (fansGroupLevel == null) {
        break missingId;
      }

      id = R.id.fansGroupName;
      TextView fansGroupName = rootView.findViewById(id);
      if (fansGroupName == null) {
        break missingId;
      }

      id = R.id.fl_avatar;
      FrameLayout flAvatar = rootView.findViewById(id);
      if (flAvatar == null) {
        break missingId;
      }

      id = R.id.genderAndAge;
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

      id = R.id.tv_cancel_admin;
      TextView tvCancelAdmin = rootView.findViewById(id);
      if (tvCancelAdmin == null) {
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

      return new ItemRoomAdminListBinding((ConstraintLayout) rootView, fansGroupLevel, fansGroupName,
          flAvatar, genderAndAge, ivAvatar, ivStroke, liveLevel, nickname, tvCancelAdmin, tvSign,
          vipLevel, wealthLevel);
    }
    // Example: if fl_avatar is absent, the first two lookups pass and the third breaks with id
    // equal to R.id.fl_avatar. The message then ends with that resource's full name, of the form
    // package:id/fl_avatar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
