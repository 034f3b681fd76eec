/*
 * Gives typed access to the ConstraintLayout root of the popup_av_chat_to resource and eleven
 * child views. inflate builds the tree and optionally attaches it, then delegates to bind. bind
 * looks up every child in a fixed order and constructs the holder only if all are present. Callers
 * then read the public final fields directly; none of them is null after successful construction.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

/**
 * View binding for R.layout.popup_av_chat_to
 */
public final class PopupAvChatToBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed LinearLayout, so bind fails with ClassCastException if the view carrying the btnOk ID is
   * of an unrelated class.
   */
  @NonNull
  public final LinearLayout btnOk;

  @NonNull
  public final ImageView iconConnect;

  @NonNull
  public final ImageView iconRefuse;

  @NonNull
  public final ImageView ivAvatarBg;

  @NonNull
  public final ImageView ivCancel;

  /**
   * sdvAvatar and sdvBg use ImageFilterView from the ConstraintLayout utils package; the view
   * under each ID must be that class or a subclass, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final ImageFilterView sdvAvatar;

  @NonNull
  public final ImageFilterView sdvBg;

  @NonNull
  public final LinearLayout tvBtnRefuse;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDot;

  @NonNull
  public final TextView tvVideoChatPrice;

  private PopupAvChatToBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout btnOk,
      @NonNull ImageView iconConnect, @NonNull ImageView iconRefuse,
      @NonNull ImageView ivAvatarBg, @NonNull ImageView ivCancel,
      @NonNull ImageFilterView sdvAvatar, @NonNull ImageFilterView sdvBg,
      @NonNull LinearLayout tvBtnRefuse, @NonNull TextView tvContent, @NonNull TextView tvDot,
      @NonNull TextView tvVideoChatPrice) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.iconConnect = iconConnect;
    this.iconRefuse = iconRefuse;
    this.ivAvatarBg = ivAvatarBg;
    this.ivCancel = ivCancel;
    this.sdvAvatar = sdvAvatar;
    this.sdvBg = sdvBg;
    this.tvBtnRefuse = tvBtnRefuse;
    this.tvContent = tvContent;
    this.tvDot = tvDot;
    this.tvVideoChatPrice = tvVideoChatPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAvChatToBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAvChatToBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so parent contributes only layout parameters; attaching is done
    // explicitly below, which means attachToParent true with a null parent throws
    // NullPointerException from addView.
    View root = inflater.inflate(R.layout.popup_av_chat_to, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAvChatToBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // Each break exits this block with id set to the ID just looked up; the code after the block
    // turns it into a resource name of the form package:type/entry for the exception message.
    missingId: {
      id = R.id.btnOk;
      LinearLayout btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.iconConnect;
      ImageView iconConnect = rootView.findViewById(id);
      if (iconConnect == null) {
        break missingId;
      }

      id = R.id.iconRefuse;
      ImageView iconRefuse = rootView.findViewById(id);
      if (iconRefuse == null) {
        break missingId;
      }

      id = R.id.ivAvatarBg;
      ImageView ivAvatarBg = rootView.findViewById(id);
      if (ivAvatarBg == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = rootView.findViewById(id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.sdvAvatar;
      ImageFilterView sdvAvatar = rootView.findViewById(id);
      if (sdvAvatar == null) {
        break missingId;
      }

      id = R.id.sdvBg;
      ImageFilterView sdvBg = rootView.findViewById(id);
      if (sdvBg == null) {
        break missingId;
      }

      id = R.id.tvBtnRefuse;
      LinearLayout tvBtnRefuse = rootView.findViewById(id);
      if (tvBtnRefuse == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvDot;
      TextView tvDot = rootView.findViewById(id);
      if (tvDot == null) {
        break missingId;
      }

      id = R.id.tvVideoChatPrice;
      TextView tvVideoChatPrice = rootView.findViewById(id);
      if (tvVideoChatPrice == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed; the cast requires the root view to be a
      // ConstraintLayout.
      return new PopupAvChatToBinding((ConstraintLayout) rootView, btnOk, iconConnect, iconRefuse,
          ivAvatarBg, ivCancel, sdvAvatar, sdvBg, tvBtnRefuse, tvContent, tvDot,
          tvVideoChatPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
