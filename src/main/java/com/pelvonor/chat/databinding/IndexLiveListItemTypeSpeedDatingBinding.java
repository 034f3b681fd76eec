/*
 * Gives typed access to the five child views of one list item layout whose root is a
 * ConstraintLayout: an avatar SimpleDraweeView, two image views and two text views. Either inflate
 * overload builds the view tree and hands it to bind. bind looks up every child by id and calls
 * the private constructor only when all of them are found, so any instance it returns holds all
 * five views.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;

public final class IndexLiveListItemTypeSpeedDatingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCall;

  @NonNull
  public final ImageView ivSpeedDatingBottomBg;

  @NonNull
  public final SimpleDraweeView sdvAvatar;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  private IndexLiveListItemTypeSpeedDatingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCall, @NonNull ImageView ivSpeedDatingBottomBg,
      @NonNull SimpleDraweeView sdvAvatar, @NonNull TextView tvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCall = ivCall;
    this.ivSpeedDatingBottomBg = ivSpeedDatingBottomBg;
    this.sdvAvatar = sdvAvatar;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IndexLiveListItemTypeSpeedDatingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is not attached, so
    // the caller must add getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndexLiveListItemTypeSpeedDatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; a non-null parent still supplies the root's layout
    // params. Attaching happens below through addView, so a true attachToParent needs a non-null
    // parent or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.index_live_list_item_type_speed_dating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndexLiveListItemTypeSpeedDatingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_call;
      ImageView ivCall = rootView.findViewById(id);
      if (ivCall == null) {
        break missingId;
      }

      id = R.id.iv_speed_dating_bottom_bg;
      ImageView ivSpeedDatingBottomBg = rootView.findViewById(id);
      if (ivSpeedDatingBottomBg == null) {
        break missingId;
      }

      id = R.id.sdv_avatar;
      SimpleDraweeView sdvAvatar = rootView.findViewById(id);
      if (sdvAvatar == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root
      // throws ClassCastException here, after every lookup has succeeded.
      return new IndexLiveListItemTypeSpeedDatingBinding((ConstraintLayout) rootView, ivCall,
          ivSpeedDatingBottomBg, sdvAvatar, tvContent, tvTitle);
    }
    // Because id is set before each lookup, it names the view that failed. If both sdv_avatar and
    // tv_title are absent, only sdv_avatar appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
