/*
 * Holds the views of the top_user_info layout once it has been inflated into a caller's container.
 * inflate attaches the layout's views directly to a required parent and then binds from that
 * parent, so the parent itself becomes the root. bind resolves nine required children by ID in a
 * fixed order and throws a NullPointerException naming the first one missing. Otherwise the
 * private constructor stores them in final fields.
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
import com.pelvonor.chat.refactor.widget.AlwaysMarqueeTextView;

import java.util.Objects;

public final class LayoutAvchatTopUserInfoBinding implements ViewBinding {
  /**
   * A plain View, since through inflate it is the caller's parent and not a view created by this
   * layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout clsLayout;

  @NonNull
  public final ConstraintLayout layoutLocationSign;

  @NonNull
  public final ConstraintLayout nicknameAndId;

  @NonNull
  public final ImageFilterView rivAvatar;

  @NonNull
  public final ImageView tvFav;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final AlwaysMarqueeTextView tvSign;

  /**
   * Private; callers go through bind, which guarantees every argument is non-null.
   */
  private LayoutAvchatTopUserInfoBinding(@NonNull View rootView,
      @NonNull ConstraintLayout clsLayout, @NonNull ConstraintLayout layoutLocationSign,
      @NonNull ConstraintLayout nicknameAndId, @NonNull ImageFilterView rivAvatar,
      @NonNull ImageView tvFav, @NonNull TextView tvId, @NonNull TextView tvLocation,
      @NonNull TextView tvNickname, @NonNull AlwaysMarqueeTextView tvSign) {
    this.rootView = rootView;
    this.clsLayout = clsLayout;
    this.layoutLocationSign = layoutLocationSign;
    this.nicknameAndId = nicknameAndId;
    this.rivAvatar = rivAvatar;
    this.tvFav = tvFav;
    this.tvId = tvId;
    this.tvLocation = tvLocation;
    this.tvNickname = tvNickname;
    this.tvSign = tvSign;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAvchatTopUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Throws a NullPointerException with message "parent" before any inflation when parent is
    // null.
    Objects.requireNonNull(parent, "parent");
    // Because parent is non-null, this overload attaches the inflated views to it; the returned
    // view is not needed since bind searches parent.
    inflater.inflate(R.layout.layout_avchat_top_user_info, parent);
    // Searching from parent covers all of its descendants, so a same-ID view already under parent
    // may be matched instead of the newly added one.
    return bind(parent);
  }

  @NonNull
  public static LayoutAvchatTopUserInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes the ID it is about to search into id, so breaking out leaves the first
    // missing view's ID for the error path.
    missingId: {
      id = R.id.clsLayout;
      ConstraintLayout clsLayout = rootView.findViewById(id);
      if (clsLayout == null) {
        break missingId;
      }

      id = R.id.layoutLocationSign;
      ConstraintLayout layoutLocationSign = rootView.findViewById(id);
      if (layoutLocationSign == null) {
        break missingId;
      }

      id = R.id.nicknameAndId;
      ConstraintLayout nicknameAndId = rootView.findViewById(id);
      if (nicknameAndId == null) {
        break missingId;
      }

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

      id = R.id.tvId;
      TextView tvId = rootView.findViewById(id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tvLocation;
      TextView tvLocation = rootView.findViewById(id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tvNickname;
      TextView tvNickname = rootView.findViewById(id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tvSign;
      AlwaysMarqueeTextView tvSign = rootView.findViewById(id);
      if (tvSign == null) {
        break missingId;
      }

      return new LayoutAvchatTopUserInfoBinding(rootView, clsLayout, layoutLocationSign,
          nicknameAndId, rivAvatar, tvFav, tvId, tvLocation, tvNickname, tvSign);
    }
    // With tvSign missing, for example, the message is "Missing required view with ID: " followed
    // by the package name and ":id/tvSign".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
