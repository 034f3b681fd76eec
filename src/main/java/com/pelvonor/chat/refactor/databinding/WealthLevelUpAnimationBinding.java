/*
 * Binds four views of a layout that is inflated directly into a required parent, and holds that
 * parent as the root. inflate adds the layout's children to parent, then bind searches parent for
 * each id and throws a NullPointerException naming the first missing one.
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
import com.pelvonor.chat.refactor.widget.CustomGradientTextView;

public final class WealthLevelUpAnimationBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageFilterView sdvAvatar;

  @NonNull
  public final ImageView sdvLevelUp;

  @NonNull
  public final CustomGradientTextView tvLevel;

  @NonNull
  public final TextView tvNickname;

  private WealthLevelUpAnimationBinding(@NonNull View rootView, @NonNull ImageFilterView sdvAvatar,
      @NonNull ImageView sdvLevelUp, @NonNull CustomGradientTextView tvLevel,
      @NonNull TextView tvNickname) {
    this.rootView = rootView;
    this.sdvAvatar = sdvAvatar;
    this.sdvLevelUp = sdvLevelUp;
    this.tvLevel = tvLevel;
    this.tvNickname = tvNickname;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WealthLevelUpAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Throws before inflating when parent is null; this class offers no overload without a parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches at once because parent is non-null, so the bind that follows sees the new views
    // alongside any children parent already had.
    inflater.inflate(R.layout.wealth_level_up_animation, parent);
    return bind(parent);
  }

  @NonNull
  public static WealthLevelUpAnimationBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.sdv_avatar;
      ImageFilterView sdvAvatar = rootView.findViewById(id);
      if (sdvAvatar == null) {
        break missingId;
      }

      id = R.id.sdv_level_up;
      ImageView sdvLevelUp = rootView.findViewById(id);
      if (sdvLevelUp == null) {
        break missingId;
      }

      id = R.id.tv_level;
      // The declared type is CustomGradientTextView, so a plain TextView under this id fails the
      // cast with ClassCastException rather than the missing-view message.
      CustomGradientTextView tvLevel = rootView.findViewById(id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = rootView.findViewById(id);
      if (tvNickname == null) {
        break missingId;
      }

      // rootView is stored as a plain View with no cast, so whatever container was passed to
      // inflate or bind becomes getRoot.
      return new WealthLevelUpAnimationBinding(rootView, sdvAvatar, sdvLevelUp, tvLevel, tvNickname);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
