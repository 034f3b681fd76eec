/*
 * Binds the eight required views of the fragment_dialog_follow layout to typed final fields,
 * mixing platform views, ImageFilterView and BLTextView and BLView from the noober background
 * library. Both inflate overloads create the layout and pass its root to bind. bind resolves each
 * snake_case id in a fixed order and builds the binding only when every one is found, otherwise
 * throwing with the first absent id's name. The binding holds nothing but these references, fixed
 * at construction.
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

import com.noober.background.view.BLTextView;
import com.noober.background.view.BLView;
import com.pelvonor.chat.refactor.R;

public final class FragmentDialogFollowBinding implements ViewBinding {
  /**
   * The root must be a ConstraintLayout because bind casts it unconditionally; it is reachable
   * only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BLTextView btnFav;

  @NonNull
  public final FrameLayout flAvatar;

  @NonNull
  public final ImageFilterView ivAvatar;

  /**
   * The lookup requires a BLView under iv_bg; an ImageView there would fail the cast in bind
   * despite the field's prefix.
   */
  @NonNull
  public final BLView ivBg;

  @NonNull
  public final ImageView ivCloseFavCard;

  @NonNull
  public final ImageFilterView ivStroke;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvNickname;

  /**
   * ivAvatar and ivStroke share a type, so their order here and in bind's call must match or the
   * fields silently swap.
   */
  private FragmentDialogFollowBinding(@NonNull ConstraintLayout rootView,
      @NonNull BLTextView btnFav, @NonNull FrameLayout flAvatar, @NonNull ImageFilterView ivAvatar,
      @NonNull BLView ivBg, @NonNull ImageView ivCloseFavCard, @NonNull ImageFilterView ivStroke,
      @NonNull TextView tvHint, @NonNull TextView tvNickname) {
    this.rootView = rootView;
    this.btnFav = btnFav;
    this.flAvatar = flAvatar;
    this.ivAvatar = ivAvatar;
    this.ivBg = ivBg;
    this.ivCloseFavCard = ivCloseFavCard;
    this.ivStroke = ivStroke;
    this.tvHint = tvHint;
    this.tvNickname = tvNickname;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogFollowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view as the inflated root; the parent, when given, supplies only
    // layout params until the optional addView.
    View root = inflater.inflate(R.layout.fragment_dialog_follow, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; the one-argument overload
      // avoids this by passing null with false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogFollowBinding bind(@NonNull View rootView) {
    // id holds the first missing view's id when the block is left early.
    int id;
    // Every field name is the camel-case form of its snake_case id, such as btn_fav for btnFav,
    // and ids are tried in field order. For example, a layout lacking both iv_bg and tv_hint
    // reports only iv_bg.
    missingId: {
      id = R.id.btn_fav;
      BLTextView btnFav = rootView.findViewById(id);
      if (btnFav == null) {
        break missingId;
      }

      id = R.id.fl_avatar;
      FrameLayout flAvatar = rootView.findViewById(id);
      if (flAvatar == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageFilterView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      BLView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_close_fav_card;
      ImageView ivCloseFavCard = rootView.findViewById(id);
      if (ivCloseFavCard == null) {
        break missingId;
      }

      id = R.id.iv_stroke;
      ImageFilterView ivStroke = rootView.findViewById(id);
      if (ivStroke == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = rootView.findViewById(id);
      if (tvNickname == null) {
        break missingId;
      }

      return new FragmentDialogFollowBinding((ConstraintLayout) rootView, btnFav, flAvatar,
          ivAvatar, ivBg, ivCloseFavCard, ivStroke, tvHint, tvNickname);
    }
    // This is reached only through a break; getResourceName gives the full name so the message
    // identifies the exact id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
