/*
 * Binds the layout_avchat_calling_match layout inside a caller's container. It exposes two avatar
 * images with their ConstraintLayout wrappers, an enclosing avatar layout, a
 * MatchingBottomAnimationView, text views, a picture and a GenderAgeView. inflate attaches the
 * layout's views directly to the parent and then binds the parent. bind checks eleven ids in order
 * and either builds the binding or throws a NullPointerException naming the first id missing. The
 * parent becomes the root returned by getRoot.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.module.avchat.widget.MatchingBottomAnimationView;
import com.pelvonor.chat.customview.GenderAgeView;

import java.util.Objects;

/**
 * There is only a parent-taking inflate, so the views always need a container to be attached into.
 * bind can also be called on any view tree that already contains all eleven ids.
 */
public final class LayoutAvchatCallingMatchBinding implements ViewBinding {
  /**
   * Holds whatever view bind was given, which after inflate is the parent container. It is kept as
   * plain View, so no root cast can fail.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout avatarLayout;

  /**
   * The declared type is MatchingBottomAnimationView. The lookup casts to it, so a view with this
   * id of another class throws ClassCastException in bind.
   */
  @NonNull
  public final MatchingBottomAnimationView matchCallAnim;

  @NonNull
  public final TextView matchNickname;

  @NonNull
  public final TextView matchedHint;

  @NonNull
  public final ImageView matchedPic;

  @NonNull
  public final ImageFilterView myAvatar;

  @NonNull
  public final ConstraintLayout myAvatarLayout;

  @NonNull
  public final ImageFilterView taAvatar;

  @NonNull
  public final ConstraintLayout taAvatarLayout;

  @NonNull
  public final TextView userCountry;

  @NonNull
  public final GenderAgeView userGender;

  private LayoutAvchatCallingMatchBinding(@NonNull View rootView,
      @NonNull ConstraintLayout avatarLayout, @NonNull MatchingBottomAnimationView matchCallAnim,
      @NonNull TextView matchNickname, @NonNull TextView matchedHint, @NonNull ImageView matchedPic,
      @NonNull ImageFilterView myAvatar, @NonNull ConstraintLayout myAvatarLayout,
      @NonNull ImageFilterView taAvatar, @NonNull ConstraintLayout taAvatarLayout,
      @NonNull TextView userCountry, @NonNull GenderAgeView userGender) {
    this.rootView = rootView;
    this.avatarLayout = avatarLayout;
    this.matchCallAnim = matchCallAnim;
    this.matchNickname = matchNickname;
    this.matchedHint = matchedHint;
    this.matchedPic = matchedPic;
    this.myAvatar = myAvatar;
    this.myAvatarLayout = myAvatarLayout;
    this.taAvatar = taAvatar;
    this.taAvatarLayout = taAvatarLayout;
    this.userCountry = userCountry;
    this.userGender = userGender;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is required here because the inflated views are attached to it and the binding's root
   * is the parent itself.
   */
  @NonNull
  public static LayoutAvchatCallingMatchBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with a NullPointerException whose message is "parent", before
    // inflating.
    Objects.requireNonNull(parent, "parent");
    // Because parent is non-null, this overload attaches the inflated views to parent. That is why
    // bind below receives parent rather than the inflater's return value.
    inflater.inflate(R.layout.layout_avchat_calling_match, parent);
    // bind looks through everything under parent. A view with a matching id that parent held
    // before inflation could therefore be bound in place of the new one.
    return bind(parent);
  }

  @NonNull
  public static LayoutAvchatCallingMatchBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // The block returns only after all eleven lookups succeed. A missing id breaks out early, so
    // lookups after it are skipped and their views are never checked.
    missingId: {
      id = R.id.avatarLayout;
      ConstraintLayout avatarLayout = rootView.findViewById(id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = R.id.matchCallAnim;
      MatchingBottomAnimationView matchCallAnim = rootView.findViewById(id);
      if (matchCallAnim == null) {
        break missingId;
      }

      id = R.id.matchNickname;
      TextView matchNickname = rootView.findViewById(id);
      if (matchNickname == null) {
        break missingId;
      }

      id = R.id.matchedHint;
      TextView matchedHint = rootView.findViewById(id);
      if (matchedHint == null) {
        break missingId;
      }

      id = R.id.matchedPic;
      ImageView matchedPic = rootView.findViewById(id);
      if (matchedPic == null) {
        break missingId;
      }

      id = R.id.myAvatar;
      ImageFilterView myAvatar = rootView.findViewById(id);
      if (myAvatar == null) {
        break missingId;
      }

      // Both myAvatarLayout and taAvatarLayout are expected as ConstraintLayout views. The cast in
      // each lookup enforces this, or throws ClassCastException.
      id = R.id.myAvatarLayout;
      ConstraintLayout myAvatarLayout = rootView.findViewById(id);
      if (myAvatarLayout == null) {
        break missingId;
      }

      id = R.id.taAvatar;
      ImageFilterView taAvatar = rootView.findViewById(id);
      if (taAvatar == null) {
        break missingId;
      }

      id = R.id.taAvatarLayout;
      ConstraintLayout taAvatarLayout = rootView.findViewById(id);
      if (taAvatarLayout == null) {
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

      // No cast is applied to rootView here, so the binding accepts any container type.
      return new LayoutAvchatCallingMatchBinding(rootView, avatarLayout, matchCallAnim,
          matchNickname, matchedHint, matchedPic, myAvatar, myAvatarLayout, taAvatar,
          taAvatarLayout, userCountry, userGender);
    }
    // Example: if taAvatar is missing, seven lookups pass and the eighth breaks with id equal to
    // R.id.taAvatar. getResourceName then gives its package:id/taAvatar form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
