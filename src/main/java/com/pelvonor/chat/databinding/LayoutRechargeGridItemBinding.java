/*
 * Binds the views of the layout_recharge_grid_item layout, whose root must be a ConstraintLayout,
 * to typed final fields. inflate always goes through bind. bind looks up seven child views by id
 * in a fixed order and hands them to the private constructor, and the first id not found is named
 * in a NullPointerException. The linearRoot field is not looked up but is the root itself, so
 * linearRoot and getRoot() return the same object.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

public final class LayoutRechargeGridItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group, so changing its visibility affects every view it references in the
   * layout rather than a single view.
   */
  @NonNull
  public final Group callCardGroup;

  @NonNull
  public final TextView callCardNum;

  @NonNull
  public final ImageView ivCallCard;

  @NonNull
  public final ConstraintLayout linearRoot;

  @NonNull
  public final TextView tvCoinNum;

  @NonNull
  public final TextView tvCostMoney;

  @NonNull
  public final TextView tvPlusCoin;

  @NonNull
  public final TextView unitUSD;

  private LayoutRechargeGridItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group callCardGroup, @NonNull TextView callCardNum, @NonNull ImageView ivCallCard,
      @NonNull ConstraintLayout linearRoot, @NonNull TextView tvCoinNum,
      @NonNull TextView tvCostMoney, @NonNull TextView tvPlusCoin, @NonNull TextView unitUSD) {
    this.rootView = rootView;
    this.callCardGroup = callCardGroup;
    this.callCardNum = callCardNum;
    this.ivCallCard = ivCallCard;
    this.linearRoot = linearRoot;
    this.tvCoinNum = tvCoinNum;
    this.tvCostMoney = tvCostMoney;
    this.tvPlusCoin = tvPlusCoin;
    this.unitUSD = unitUSD;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRechargeGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRechargeGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the add happens on the next lines, and only
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_recharge_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRechargeGridItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.callCardGroup;
      Group callCardGroup = rootView.findViewById(id);
      if (callCardGroup == null) {
        break missingId;
      }

      id = R.id.callCardNum;
      TextView callCardNum = rootView.findViewById(id);
      if (callCardNum == null) {
        break missingId;
      }

      id = R.id.ivCallCard;
      ImageView ivCallCard = rootView.findViewById(id);
      if (ivCallCard == null) {
        break missingId;
      }

      // Unlike the other fields, this takes the root itself with no id lookup. The cast throws
      // ClassCastException when the root is not a ConstraintLayout. Because it runs after the
      // first three lookups, a missing callCardGroup, callCardNum or ivCallCard is reported before
      // a wrong root type.
      ConstraintLayout linearRoot = (ConstraintLayout) rootView;

      id = R.id.tvCoinNum;
      TextView tvCoinNum = rootView.findViewById(id);
      if (tvCoinNum == null) {
        break missingId;
      }

      id = R.id.tvCostMoney;
      TextView tvCostMoney = rootView.findViewById(id);
      if (tvCostMoney == null) {
        break missingId;
      }

      id = R.id.tvPlusCoin;
      TextView tvPlusCoin = rootView.findViewById(id);
      if (tvPlusCoin == null) {
        break missingId;
      }

      id = R.id.unitUSD;
      TextView unitUSD = rootView.findViewById(id);
      if (unitUSD == null) {
        break missingId;
      }

      return new LayoutRechargeGridItemBinding((ConstraintLayout) rootView, callCardGroup,
          callCardNum, ivCallCard, linearRoot, tvCoinNum, tvCostMoney, tvPlusCoin, unitUSD);
    }
    // Names only the first missing id; for example, if only tvPlusCoin is absent, the five lookups
    // before it succeed and the message carries the resource name of tvPlusCoin.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
