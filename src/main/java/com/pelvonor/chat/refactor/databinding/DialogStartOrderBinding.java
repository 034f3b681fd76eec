/*
 * Binds the views of the dialog_start_order layout to typed final fields so callers reach the two
 * images, a bottom Space, a plain View called tag and five text views without repeated lookups.
 * Both inflate overloads create the layout and hand its root to bind. bind looks up each required
 * id in a fixed order and either builds the binding or throws, naming the first id it could not
 * find. The references are set once in the constructor and never change.
 */
package com.pelvonor.chat.refactor.databinding;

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

import com.pelvonor.chat.refactor.R;

public final class DialogStartOrderBinding implements ViewBinding {
  /**
   * Private and typed as ConstraintLayout because bind casts the root to that type, so a layout
   * with any other root class fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivGold;

  @NonNull
  public final Space spaceBottom;

  /**
   * Declared as a plain View, so a view of any class carrying this id passes the lookup.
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
    // A null parent leaves the root unattached, and the layout_ attributes on the root element get
    // no parent to apply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStartOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // while the parent still supplies layout params. Attaching is then done by hand, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_start_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStartOrderBinding bind(@NonNull View rootView) {
    // id holds the first missing view's id when the block is left early.
    int id;
    // Lookups run in field order and leave the block at the first null, so only the earliest
    // absent view is reported. Reaching the return means all nine were found.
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

      return new DialogStartOrderBinding((ConstraintLayout) rootView, ivClose, ivGold, spaceBottom,
          tag, tvConfirm, tvOrderText, tvOrderTip1, tvOrderTip2, tvOrderTip3);
    }
    // This runs only after a break, since the block otherwise returns, and it turns the numeric id
    // into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
