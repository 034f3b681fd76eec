/*
 * Gives typed access to the item_property_transaction_information row: a deduction icon and text
 * inside a LinearLayout. inflate creates the row detached and adds it to the parent if asked. bind
 * then looks up the two children by id and throws with the resource name of the first one missing.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

public final class ItemPropertyTransactionInformationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDeduction;

  @NonNull
  public final LinearLayout llFatherDeduction;

  @NonNull
  public final TextView tvDeduction;

  private ItemPropertyTransactionInformationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDeduction, @NonNull LinearLayout llFatherDeduction,
      @NonNull TextView tvDeduction) {
    this.rootView = rootView;
    this.ivDeduction = ivDeduction;
    this.llFatherDeduction = llFatherDeduction;
    this.tvDeduction = tvDeduction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPropertyTransactionInformationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPropertyTransactionInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent supplies its layout params while attach stays false, so the addView below is
    // the only place the row joins parent.
    View root = inflater.inflate(R.layout.item_property_transaction_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPropertyTransactionInformationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivDeduction;
      ImageView ivDeduction = rootView.findViewById(id);
      if (ivDeduction == null) {
        break missingId;
      }

      // Not looked up by id: the root LinearLayout serves as llFatherDeduction, so this field and
      // getRoot() refer to the same view.
      LinearLayout llFatherDeduction = (LinearLayout) rootView;

      id = R.id.tvDeduction;
      TextView tvDeduction = rootView.findViewById(id);
      if (tvDeduction == null) {
        break missingId;
      }

      return new ItemPropertyTransactionInformationBinding((LinearLayout) rootView, ivDeduction,
          llFatherDeduction, tvDeduction);
    }
    // Reached only through a break, with id still holding the id being searched for.
    // getResourceName turns it into the resource's full name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
