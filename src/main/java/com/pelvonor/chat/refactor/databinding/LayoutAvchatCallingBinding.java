/*
 * Binds the layout_avchat_calling layout inside a parent the caller supplies. inflate adds the
 * layout's views to that parent and then binds the parent itself. The binding's root is therefore
 * the parent, not a view created by this class. bind checks nine ids in order and either returns
 * the binding or throws a NullPointerException naming the first id missing. The binding holds only
 * final view references.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.customview.GenderAgeView;

import java.util.Objects;

/**
 * This class has no inflate overload without a parent, so a container is always needed to host the
 * layout's views.
 */
public final class LayoutAvchatCallingBinding implements ViewBinding {
  /**
   * Typed as plain View because, after inflate, the root is whatever container was passed in. bind
   * does not cast it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView avchatInvitedTv;

  @NonNull
  public final TextView avchatVideoCoinsPerMinute;

  @NonNull
  public final ImageView datingCover;

  @NonNull
  public final ImageView hangUp;

  @NonNull
  public final ImageFilterView remoteAvatar;

  @NonNull
  public final ImageView remoteAvatarBg;

  @NonNull
  public final TextView remoteNickname;

  @NonNull
  public final TextView userCountry;

  @NonNull
  public final GenderAgeView userGender;

  private LayoutAvchatCallingBinding(@NonNull View rootView, @NonNull TextView avchatInvitedTv,
      @NonNull TextView avchatVideoCoinsPerMinute, @NonNull ImageView datingCover,
      @NonNull ImageView hangUp, @NonNull ImageFilterView remoteAvatar,
      @NonNull ImageView remoteAvatarBg, @NonNull TextView remoteNickname,
      @NonNull TextView userCountry, @NonNull GenderAgeView userGender) {
    this.rootView = rootView;
    this.avchatInvitedTv = avchatInvitedTv;
    this.avchatVideoCoinsPerMinute = avchatVideoCoinsPerMinute;
    this.datingCover = datingCover;
    this.hangUp = hangUp;
    this.remoteAvatar = remoteAvatar;
    this.remoteAvatarBg = remoteAvatarBg;
    this.remoteNickname = remoteNickname;
    this.userCountry = userCountry;
    this.userGender = userGender;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is required because the inflated views are attached straight to it, and the result is
   * bound from it.
   */
  @NonNull
  public static LayoutAvchatCallingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails early with a NullPointerException whose message is "parent", before any inflation work
    // is done.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to parent because parent is non-null. The layout's views
    // end up inside parent, and no separate addView call is needed.
    inflater.inflate(R.layout.layout_avchat_calling, parent);
    // bind searches parent's whole tree. If parent already held a view with one of these ids, that
    // view could be found instead of the newly inflated one.
    return bind(parent);
  }

  @NonNull
  public static LayoutAvchatCallingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // All nine lookups must succeed to reach the return at the end of this block. Any break leaves
    // id set to the first id that was not found.
    missingId: {
      id = R.id.avchatInvitedTv;
      TextView avchatInvitedTv = rootView.findViewById(id);
      if (avchatInvitedTv == null) {
        break missingId;
      }

      id = R.id.avchatVideoCoinsPerMinute;
      TextView avchatVideoCoinsPerMinute = rootView.findViewById(id);
      if (avchatVideoCoinsPerMinute == null) {
        break missingId;
      }

      id = R.id.datingCover;
      // findViewById casts to the declared type, so a view with this id of another class throws
      // ClassCastException instead of reaching the null check.
      ImageView datingCover = rootView.findViewById(id);
      if (datingCover == null) {
        break missingId;
      }

      id = R.id.hangUp;
      ImageView hangUp = rootView.findViewById(id);
      if (hangUp == null) {
        break missingId;
      }

      id = R.id.remoteAvatar;
      ImageFilterView remoteAvatar = rootView.findViewById(id);
      if (remoteAvatar == null) {
        break missingId;
      }

      id = R.id.remoteAvatarBg;
      ImageView remoteAvatarBg = rootView.findViewById(id);
      if (remoteAvatarBg == null) {
        break missingId;
      }

      id = R.id.remoteNickname;
      TextView remoteNickname = rootView.findViewById(id);
      if (remoteNickname == null) {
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

      // The root is passed through without a cast, so any container type that holds all nine views
      // can be bound.
      return new LayoutAvchatCallingBinding(rootView, avchatInvitedTv, avchatVideoCoinsPerMinute,
          datingCover, hangUp, remoteAvatar, remoteAvatarBg, remoteNickname, userCountry,
          userGender);
    }
    // Example: if only userCountry is missing, the first seven lookups pass and the break happens
    // with id equal to R.id.userCountry. The message then names it in package:id/userCountry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
