/*
 * Binds one row of R.layout.blacklist_item: a divider view, an avatar image, and three text views.
 * Each call to bind searches the given row root, so every inflated row gets its own binding with
 * its own view references. A missing id stops the search and raises an exception naming it.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;

/** Views of blacklist_item.xml; bind throws when one of them is missing. */
public final class BlacklistItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View topLine;

  /**
   * A SimpleDraweeView from the imported image library, so it must be found under its own class,
   * not a plain ImageView.
   */
  @NonNull
  public final SimpleDraweeView sdvAvatar;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvSign;

  @NonNull
  public final TextView tvTime;

  private BlacklistItemBinding(@NonNull LinearLayout rootView, @NonNull View topLine, @NonNull SimpleDraweeView sdvAvatar, @NonNull TextView tvNickname, @NonNull TextView tvSign, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.topLine = topLine;
    this.sdvAvatar = sdvAvatar;
    this.tvNickname = tvNickname;
    this.tvSign = tvSign;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlacklistItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlacklistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, usually the list container when one is passed, supplies layout parameters
    // without receiving the row. addView runs only if attachToParent is true.
    View root = inflater.inflate(R.layout.blacklist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlacklistItemBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current search, so after a break it names the first absent view, checked from
    // topLine down to tv_time.
    missingId: {
      id = R.id.topLine;
      View topLine = rootView.findViewById(id);
      if (topLine == null) {
        break missingId;
      }

      // These ids are snake case in the layout but camel case as fields, so a renamed id must be
      // changed in this lookup.
      id = R.id.sdv_avatar;
      SimpleDraweeView sdvAvatar = rootView.findViewById(id);
      if (sdvAvatar == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = rootView.findViewById(id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_sign;
      TextView tvSign = rootView.findViewById(id);
      if (tvSign == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast requires each row's root to be a LinearLayout.
      return new BlacklistItemBinding((LinearLayout) rootView, topLine, sdvAvatar, tvNickname, tvSign, tvTime);
    }
    // The exception carries the resource name, not the number, which keeps the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
