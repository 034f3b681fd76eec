/*
 * Holds the views of the time_price layout, which has a ConstraintLayout root. inflate builds the
 * layout without attaching it, appends it to parent only when asked, and then calls bind on that
 * root. bind looks up six required children by ID in a fixed order and throws a
 * NullPointerException naming the first missing one. Otherwise it returns an immutable binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

public final class LayoutAvchatTimePriceBinding implements ViewBinding {
  /**
   * bind casts its argument to ConstraintLayout to fill this field, so binding a view of another
   * type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView hintContent;

  @NonNull
  public final ImageView ivRecharge;

  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final ConstraintLayout myRechargeTips;

  @NonNull
  public final ImageView remoteRechargeClose;

  @NonNull
  public final View tagView;

  private LayoutAvchatTimePriceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView hintContent, @NonNull ImageView ivRecharge, @NonNull LinearLayout llLayout,
      @NonNull ConstraintLayout myRechargeTips, @NonNull ImageView remoteRechargeClose,
      @NonNull View tagView) {
    this.rootView = rootView;
    this.hintContent = hintContent;
    this.ivRecharge = ivRecharge;
    this.llLayout = llLayout;
    this.myRechargeTips = myRechargeTips;
    this.remoteRechargeClose = remoteRechargeClose;
    this.tagView = tagView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAvchatTimePriceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAvchatTimePriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false lets parent contribute layout params while the attach decision
    // stays with attachToParent.
    View root = inflater.inflate(R.layout.layout_avchat_time_price, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes this call throw a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAvchatTimePriceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before every lookup, so breaking out of this block leaves the failing view's
    // ID in it; lookups after the failing one are skipped.
    missingId: {
      id = R.id.hintContent;
      TextView hintContent = rootView.findViewById(id);
      if (hintContent == null) {
        break missingId;
      }

      id = R.id.ivRecharge;
      ImageView ivRecharge = rootView.findViewById(id);
      if (ivRecharge == null) {
        break missingId;
      }

      id = R.id.llLayout;
      LinearLayout llLayout = rootView.findViewById(id);
      if (llLayout == null) {
        break missingId;
      }

      id = R.id.myRechargeTips;
      ConstraintLayout myRechargeTips = rootView.findViewById(id);
      if (myRechargeTips == null) {
        break missingId;
      }

      id = R.id.remoteRechargeClose;
      ImageView remoteRechargeClose = rootView.findViewById(id);
      if (remoteRechargeClose == null) {
        break missingId;
      }

      id = R.id.tagView;
      View tagView = rootView.findViewById(id);
      if (tagView == null) {
        break missingId;
      }

      // Reached only if all six lookups succeeded.
      return new LayoutAvchatTimePriceBinding((ConstraintLayout) rootView, hintContent, ivRecharge,
          llLayout, myRechargeTips, remoteRechargeClose, tagView);
    }
    // getResourceName yields package:type/entry, so a missing llLayout is reported as the package
    // name plus ":id/llLayout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
