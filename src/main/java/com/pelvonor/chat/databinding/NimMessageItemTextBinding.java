/*
 * Binds the nim_message_item_text layout, whose ConstraintLayout root also serves as giftLayout,
 * and finds a divider view and two TextViews beneath it. The inflate overloads end in bind, which
 * checks the three child ids in turn and throws a NullPointerException naming the first one
 * absent.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

public final class NimMessageItemTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so the layout may use any view class at this id without a cast failing.
   */
  @NonNull
  public final View divideLine;

  @NonNull
  public final ConstraintLayout giftLayout;

  @NonNull
  public final TextView tvMsgText;

  @NonNull
  public final TextView tvTranslateText;

  private NimMessageItemTextBinding(@NonNull ConstraintLayout rootView, @NonNull View divideLine,
      @NonNull ConstraintLayout giftLayout, @NonNull TextView tvMsgText,
      @NonNull TextView tvTranslateText) {
    this.rootView = rootView;
    this.divideLine = divideLine;
    this.giftLayout = giftLayout;
    this.tvMsgText = tvMsgText;
    this.tvTranslateText = tvTranslateText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NimMessageItemTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NimMessageItemTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nim_message_item_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NimMessageItemTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.divideLine;
      View divideLine = rootView.findViewById(id);
      if (divideLine == null) {
        break missingId;
      }

      // giftLayout is the root itself, so it has no id to check and cannot be missing. This cast
      // runs after divideLine is found, so a missing divider is reported before a wrong root type.
      ConstraintLayout giftLayout = (ConstraintLayout) rootView;

      id = R.id.tvMsgText;
      TextView tvMsgText = (TextView) rootView.findViewById(id);
      if (tvMsgText == null) {
        break missingId;
      }

      id = R.id.tvTranslateText;
      TextView tvTranslateText = (TextView) rootView.findViewById(id);
      if (tvTranslateText == null) {
        break missingId;
      }

      return new NimMessageItemTextBinding((ConstraintLayout) rootView, divideLine, giftLayout,
          tvMsgText, tvTranslateText);
    }
    // id holds the constant of divideLine, tvMsgText or tvTranslateText, depending on which break
    // ran, and getResourceName turns it into its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
