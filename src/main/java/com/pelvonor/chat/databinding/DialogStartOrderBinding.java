/*
 * Binds the nine child views of the dialog_start_order layout under a ConstraintLayout root.
 * inflate builds the layout and passes its root to bind. bind finds each child by id in field
 * order and stops at the first missing one to throw an exception naming it; otherwise it builds
 * the final-field binding through the private constructor.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

public final class DialogStartOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivGold;

  @NonNull
  public final Space spaceBottom;

  /**
   * This is a child view found under R.id.tag, not the data slot of View's getTag and setTag. Held
   * as a plain View, so a view of any class under that id satisfies the lookup.
   */
  @NonNull
  public final View tag;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvOrderText;

  @NonNull
  public final TextView tvOrderTip1;

  @NonNull
  public final TextView tvOrderTip2;

  @NonNull
  public final TextView tvOrderTip3;

  private DialogStartOrderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivGold, @NonNull Space spaceBottom, @NonNull View tag,
      @NonNull TextView tvConfirm, @NonNull TextView tvOrderText, @NonNull TextView tvOrderTip1,
      @NonNull TextView tvOrderTip2, @NonNull TextView tvOrderTip3) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivGold = ivGold;
    this.spaceBottom = spaceBottom;
    this.tag = tag;
    this.tvConfirm = tvConfirm;
    this.tvOrderText = tvOrderText;
    this.tvOrderTip1 = tvOrderTip1;
    this.tvOrderTip2 = tvOrderTip2;
    this.tvOrderTip3 = tvOrderTip3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStartOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStartOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the layout's own root is returned rather than the parent; parent only shapes
    // the layout params.
    View root = inflater.inflate(R.layout.dialog_start_order, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStartOrderBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Labeled block: a failed lookup breaks to the throw below, with id still naming that view.
    // Example: if tvOrderTip1 and tvOrderTip2 are found but tvOrderTip3 is not, id holds
    // R.id.tvOrderTip3, and the message names it.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivGold;
      ImageView ivGold = rootView.findViewById(id);
      if (ivGold == null) {
        break missingId;
      }

      id = R.id.spaceBottom;
      Space spaceBottom = rootView.findViewById(id);
      if (spaceBottom == null) {
        break missingId;
      }

      id = R.id.tag;
      View tag = rootView.findViewById(id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvOrderText;
      TextView tvOrderText = rootView.findViewById(id);
      if (tvOrderText == null) {
        break missingId;
      }

      id = R.id.tvOrderTip1;
      TextView tvOrderTip1 = rootView.findViewById(id);
      if (tvOrderTip1 == null) {
        break missingId;
      }

      id = R.id.tvOrderTip2;
      TextView tvOrderTip2 = rootView.findViewById(id);
      if (tvOrderTip2 == null) {
        break missingId;
      }

      id = R.id.tvOrderTip3;
      TextView tvOrderTip3 = rootView.findViewById(id);
      if (tvOrderTip3 == null) {
        break missingId;
      }

      // Reached only when all nine lookups have succeeded. If the root is not a ConstraintLayout,
      // the cast throws ClassCastException.
      return new DialogStartOrderBinding((ConstraintLayout) rootView, ivClose, ivGold, spaceBottom,
          tag, tvConfirm, tvOrderText, tvOrderTip1, tvOrderTip2, tvOrderTip3);
    }
    // Converts the numeric id into its "package:type/entry" resource name, so the exception names
    // the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
