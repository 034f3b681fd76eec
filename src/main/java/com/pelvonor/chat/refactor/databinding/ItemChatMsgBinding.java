/*
 * Binds the item_chat_msg layout: three ImageViews and two TextViews found under a
 * ConstraintLayout root. Callers get an instance from inflate, which inflates and then delegates
 * to bind, or from bind on a view they already hold. Either way every field is non-null once
 * construction succeeds, since bind throws before reaching the constructor if any lookup returns
 * null.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

public final class ItemChatMsgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivMsgBg;

  @NonNull
  public final ImageView ivRich;

  @NonNull
  public final ImageView translateIcon;

  @NonNull
  public final TextView tvMsgContent;

  @NonNull
  public final TextView tvTranslateContent;

  private ItemChatMsgBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivMsgBg,
      @NonNull ImageView ivRich, @NonNull ImageView translateIcon,
      @NonNull TextView tvMsgContent, @NonNull TextView tvTranslateContent) {
    this.rootView = rootView;
    this.ivMsgBg = ivMsgBg;
    this.ivRich = ivRich;
    this.translateIcon = translateIcon;
    this.tvMsgContent = tvMsgContent;
    this.tvTranslateContent = tvTranslateContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params for, so the layout_
    // attributes on the layout's root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chat_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMsgBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing ID is reported below.
    int id;
    // Lookups run in field order and each one sets id first, so a break leaves id at the failing
    // view; if ivRich and tvMsgContent are both absent, the exception names ivRich, because the
    // scan stops at the first null.
    missingId: {
      id = R.id.ivMsgBg;
      ImageView ivMsgBg = rootView.findViewById(id);
      if (ivMsgBg == null) {
        break missingId;
      }

      id = R.id.ivRich;
      ImageView ivRich = rootView.findViewById(id);
      if (ivRich == null) {
        break missingId;
      }

      id = R.id.translateIcon;
      ImageView translateIcon = rootView.findViewById(id);
      if (translateIcon == null) {
        break missingId;
      }

      id = R.id.tvMsgContent;
      // findViewById is generic, so if the view at this ID is not a TextView the assignment throws
      // ClassCastException instead of breaking out of the block.
      TextView tvMsgContent = rootView.findViewById(id);
      if (tvMsgContent == null) {
        break missingId;
      }

      id = R.id.tvTranslateContent;
      TextView tvTranslateContent = rootView.findViewById(id);
      if (tvTranslateContent == null) {
        break missingId;
      }

      return new ItemChatMsgBinding((ConstraintLayout) rootView, ivMsgBg, ivRich, translateIcon,
          tvMsgContent, tvTranslateContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
