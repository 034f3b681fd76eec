/*
 * Holds the rivAvatar, tvFav and tvName views of the user_info_voice layout once inflate has
 * attached it to a required parent, with that parent serving as the root. bind finds the three
 * children by ID in order and throws a NullPointerException naming the first one missing.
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

import java.util.Objects;

public final class LayoutAvchatUserInfoVoiceBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageFilterView rivAvatar;

  @NonNull
  public final ImageView tvFav;

  @NonNull
  public final TextView tvName;

  private LayoutAvchatUserInfoVoiceBinding(@NonNull View rootView,
      @NonNull ImageFilterView rivAvatar, @NonNull ImageView tvFav, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.rivAvatar = rivAvatar;
    this.tvFav = tvFav;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAvchatUserInfoVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here, before inflation, with the message "parent".
    Objects.requireNonNull(parent, "parent");
    // Attaches the inflated views to parent; binding then searches parent and all its descendants.
    inflater.inflate(R.layout.layout_avchat_user_info_voice, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutAvchatUserInfoVoiceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup, so a break carries the first missing view's ID to the
    // error message.
    missingId: {
      id = R.id.rivAvatar;
      ImageFilterView rivAvatar = rootView.findViewById(id);
      if (rivAvatar == null) {
        break missingId;
      }

      id = R.id.tvFav;
      ImageView tvFav = rootView.findViewById(id);
      if (tvFav == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new LayoutAvchatUserInfoVoiceBinding(rootView, rivAvatar, tvFav, tvName);
    }
    // A missing tvName yields a message ending in ":id/tvName" after the package name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
