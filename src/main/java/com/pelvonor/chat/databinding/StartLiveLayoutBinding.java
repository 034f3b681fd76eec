/*
 * Binds the start_live_layout tree: inflate creates the ConstraintLayout root and passes it to
 * bind. bind resolves fifteen child views by id in a fixed order and builds the binding from them
 * plus the root. Unlike the other fields, contentLayout is not looked up; it is the root itself,
 * so it is set without any id lookup. If a lookup finds nothing, bind stops there and throws a
 * NullPointerException naming that id. Callers therefore get either a binding with every field set
 * or an exception.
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
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;

public final class StartLiveLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buttonStart;

  @NonNull
  public final TextView changeCoverHint;

  @NonNull
  public final CheckBox checkboxAgreement;

  /**
   * Same object as rootView and getRoot(), so changes made through any of these references affect
   * the same view.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout imageButtonBeauty;

  @NonNull
  public final AppCompatImageButton imageButtonCamera;

  @NonNull
  public final AppCompatImageButton imageButtonCloseRoom;

  @NonNull
  public final ImageFilterView imageViewAvatar;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final ImageView ivLiveStar;

  @NonNull
  public final SimpleDraweeView jifenTaskAnimation;

  @NonNull
  public final ConstraintLayout jifenTaskLayout;

  @NonNull
  public final ImageView pkStar;

  @NonNull
  public final RecyclerView rvRoomActivity;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvBeauty;

  /**
   * Takes the root twice, once as rootView and once as contentLayout; bind passes the same
   * ConstraintLayout for both.
   */
  private StartLiveLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buttonStart, @NonNull TextView changeCoverHint,
      @NonNull CheckBox checkboxAgreement, @NonNull ConstraintLayout contentLayout,
      @NonNull ConstraintLayout imageButtonBeauty, @NonNull AppCompatImageButton imageButtonCamera,
      @NonNull AppCompatImageButton imageButtonCloseRoom,
      @NonNull ImageFilterView imageViewAvatar, @NonNull ImageView ivCamera,
      @NonNull ImageView ivLiveStar, @NonNull SimpleDraweeView jifenTaskAnimation,
      @NonNull ConstraintLayout jifenTaskLayout, @NonNull ImageView pkStar,
      @NonNull RecyclerView rvRoomActivity, @NonNull TextView tvAgreement,
      @NonNull TextView tvBeauty) {
    this.rootView = rootView;
    this.buttonStart = buttonStart;
    this.changeCoverHint = changeCoverHint;
    this.checkboxAgreement = checkboxAgreement;
    this.contentLayout = contentLayout;
    this.imageButtonBeauty = imageButtonBeauty;
    this.imageButtonCamera = imageButtonCamera;
    this.imageButtonCloseRoom = imageButtonCloseRoom;
    this.imageViewAvatar = imageViewAvatar;
    this.ivCamera = ivCamera;
    this.ivLiveStar = ivLiveStar;
    this.jifenTaskAnimation = jifenTaskAnimation;
    this.jifenTaskLayout = jifenTaskLayout;
    this.pkStar = pkStar;
    this.rvRoomActivity = rvRoomActivity;
    this.tvAgreement = tvAgreement;
    this.tvBeauty = tvBeauty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartLiveLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, a non-null parent is required, because the addView call below
   * dereferences it.
   */
  @NonNull
  public static StartLiveLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than parent, which is the
    // view bind needs to cast to ConstraintLayout.
    View root = inflater.inflate(R.layout.start_live_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every lookup uses findViewById on rootView, so a view is found at any depth of the tree. The
   * casts are checked, so a view with the right id but a different class ends bind with
   * ClassCastException.
   */
  @NonNull
  public static StartLiveLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before every lookup, so a break always leaves it set to the id whose lookup
      // came back null.
      id = R.id.button_start;
      TextView buttonStart = (TextView) rootView.findViewById(id);
      if (buttonStart == null) {
        break missingId;
      }

      id = R.id.changeCoverHint;
      TextView changeCoverHint = (TextView) rootView.findViewById(id);
      if (changeCoverHint == null) {
        break missingId;
      }

      id = R.id.checkbox_agreement;
      CheckBox checkboxAgreement = (CheckBox) rootView.findViewById(id);
      if (checkboxAgreement == null) {
        break missingId;
      }

      // No lookup or null check here, because the root view is the content layout. A root of
      // another type throws ClassCastException at this point, after the first three lookups and
      // before the remaining ones run.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // Bound as a ConstraintLayout, not an image button; a view of another class with this id
      // fails the cast.
      id = R.id.imageButton_beauty;
      ConstraintLayout imageButtonBeauty = (ConstraintLayout) rootView.findViewById(id);
      if (imageButtonBeauty == null) {
        break missingId;
      }

      id = R.id.imageButton_camera;
      AppCompatImageButton imageButtonCamera = (AppCompatImageButton) rootView.findViewById(id);
      if (imageButtonCamera == null) {
        break missingId;
      }

      id = R.id.imageButton_close_room;
      AppCompatImageButton imageButtonCloseRoom = (AppCompatImageButton) rootView.findViewById(id);
      if (imageButtonCloseRoom == null) {
        break missingId;
      }

      id = R.id.imageView_avatar;
      ImageFilterView imageViewAvatar = (ImageFilterView) rootView.findViewById(id);
      if (imageViewAvatar == null) {
        break missingId;
      }

      id = R.id.ivCamera;
      ImageView ivCamera = (ImageView) rootView.findViewById(id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.ivLiveStar;
      ImageView ivLiveStar = (ImageView) rootView.findViewById(id);
      if (ivLiveStar == null) {
        break missingId;
      }

      id = R.id.jifen_task_animation;
      SimpleDraweeView jifenTaskAnimation = (SimpleDraweeView) rootView.findViewById(id);
      if (jifenTaskAnimation == null) {
        break missingId;
      }

      id = R.id.jifen_task_layout;
      ConstraintLayout jifenTaskLayout = (ConstraintLayout) rootView.findViewById(id);
      if (jifenTaskLayout == null) {
        break missingId;
      }

      id = R.id.pk_star;
      ImageView pkStar = (ImageView) rootView.findViewById(id);
      if (pkStar == null) {
        break missingId;
      }

      id = R.id.rvRoomActivity;
      RecyclerView rvRoomActivity = (RecyclerView) rootView.findViewById(id);
      if (rvRoomActivity == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = (TextView) rootView.findViewById(id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_beauty;
      TextView tvBeauty = (TextView) rootView.findViewById(id);
      if (tvBeauty == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups have succeeded. rootView is cast again here as the
      // first constructor argument, the same object already held in contentLayout.
      return new StartLiveLayoutBinding((ConstraintLayout) rootView, buttonStart, changeCoverHint,
          checkboxAgreement, contentLayout, imageButtonBeauty, imageButtonCamera, imageButtonCloseRoom,
          imageViewAvatar, ivCamera, ivLiveStar, jifenTaskAnimation, jifenTaskLayout, pkStar,
          rvRoomActivity, tvAgreement, tvBeauty);
    }
    // Only a break gets here. For example, if rvRoomActivity is missing, every lookup before it
    // has succeeded, tv_agreement and tv_beauty are never searched for, and the message ends in
    // id/rvRoomActivity.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
