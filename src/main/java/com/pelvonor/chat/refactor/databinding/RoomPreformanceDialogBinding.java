/*
 * Gives typed access to the views of a layout whose root is a ConstraintLayout. Either inflate
 * overload produces a root and passes it to bind, which finds each required id in a fixed order
 * and throws a NullPointerException naming the first absent one; the private constructor only
 * stores what bind found.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

public final class RoomPreformanceDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageFilterView ivGift;

  @NonNull
  public final View line;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final TextView tvYaoqing;

  @NonNull
  public final ImageView userLivel;

  private RoomPreformanceDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageFilterView ivGift, @NonNull View line, @NonNull TextView tvContent,
      @NonNull TextView tvName, @NonNull TextView tvSure, @NonNull TextView tvYaoqing,
      @NonNull ImageView userLivel) {
    this.rootView = rootView;
    this.ivGift = ivGift;
    this.line = line;
    this.tvContent = tvContent;
    this.tvName = tvName;
    this.tvSure = tvSure;
    this.tvYaoqing = tvYaoqing;
    this.userLivel = userLivel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomPreformanceDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so no container layout params apply and the caller must
    // attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomPreformanceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here; the optional addView below is the only
    // place the root is attached, and it needs parent to be non-null.
    View root = inflater.inflate(R.layout.room_preformance_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomPreformanceDialogBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // Each null lookup breaks out of this block with id still naming that lookup. Example: if
    // tv_sure is absent, iv_gift, line, tv_content and tv_name have already been found and
    // discarded, and the message ends with the resource name of R.id.tv_sure.
    missingId: {
      id = R.id.iv_gift;
      ImageFilterView ivGift = rootView.findViewById(id);
      if (ivGift == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      // The lookups are independent, so their order only decides which id is reported when more
      // than one is missing.
      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      TextView tvSure = rootView.findViewById(id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.tv_yaoqing;
      TextView tvYaoqing = rootView.findViewById(id);
      if (tvYaoqing == null) {
        break missingId;
      }

      id = R.id.user_livel;
      ImageView userLivel = rootView.findViewById(id);
      if (userLivel == null) {
        break missingId;
      }

      // The ConstraintLayout cast is reached only after all seven lookups succeed; a root of
      // another class fails here with ClassCastException rather than the missing-view message.
      return new RoomPreformanceDialogBinding((ConstraintLayout) rootView, ivGift, line, tvContent,
          tvName, tvSure, tvYaoqing, userLivel);
    }
    // getResourceName yields the "package:type/entry" form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
