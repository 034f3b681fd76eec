/*
 * Collects seventeen required views of the dialog_one_key_recharge layout under a ConstraintLayout
 * root. They include text views for the title, coins, money and VIP, an agreement CheckBox with
 * its text, a payment RecyclerView, two constraint Groups and two plain Views. Both inflate
 * overloads lead to bind, which looks up all seventeen ids in order and throws on the first one
 * that is missing. A binding therefore always holds every view.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

/** Views of dialog_one_key_recharge.xml; bind throws when one of them is missing. */
public final class DialogOneKeyRechargeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewCoinEncourage1;

  @NonNull
  public final TextView textViewCoinEncourage2;

  /**
   * Found under R.id.cb_agreement. The field name is the camel-case form of that id, and
   * tvAgreement maps to tv_agreement in the same way.
   */
  @NonNull
  public final CheckBox cbAgreement;

  /**
   * A ConstraintLayout Group: changing its visibility also changes the visibility of every view it
   * references in the layout.
   */
  @NonNull
  public final Group groupRecharge1;

  @NonNull
  public final Group groupRecharge2;

  @NonNull
  public final RecyclerView rvPay;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvCoin1;

  @NonNull
  public final TextView tvCoin2;

  @NonNull
  public final TextView tvMoney1;

  @NonNull
  public final TextView tvMoney2;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVip;

  @NonNull
  public final TextView tvVipOpen;

  /**
   * Typed as TextView, unlike vRecharge1 and vRecharge2, which are held only as View; those two
   * expose only View methods unless they are cast.
   */
  @NonNull
  public final TextView vMoreRecharge;

  @NonNull
  public final View vRecharge1;

  @NonNull
  public final View vRecharge2;

  /**
   * The argument order must match the call at the end of bind. Most parameters share the type
   * TextView, so swapping two of them still compiles and silently binds the wrong views.
   */
  private DialogOneKeyRechargeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textViewCoinEncourage1, @NonNull TextView textViewCoinEncourage2, @NonNull CheckBox cbAgreement, @NonNull Group groupRecharge1, @NonNull Group groupRecharge2, @NonNull RecyclerView rvPay, @NonNull TextView tvAgreement, @NonNull TextView tvCoin1, @NonNull TextView tvCoin2, @NonNull TextView tvMoney1, @NonNull TextView tvMoney2, @NonNull TextView tvTitle, @NonNull TextView tvVip, @NonNull TextView tvVipOpen, @NonNull TextView vMoreRecharge, @NonNull View vRecharge1, @NonNull View vRecharge2) {
    this.rootView = rootView;
    this.textViewCoinEncourage1 = textViewCoinEncourage1;
    this.textViewCoinEncourage2 = textViewCoinEncourage2;
    this.cbAgreement = cbAgreement;
    this.groupRecharge1 = groupRecharge1;
    this.groupRecharge2 = groupRecharge2;
    this.rvPay = rvPay;
    this.tvAgreement = tvAgreement;
    this.tvCoin1 = tvCoin1;
    this.tvCoin2 = tvCoin2;
    this.tvMoney1 = tvMoney1;
    this.tvMoney2 = tvMoney2;
    this.tvTitle = tvTitle;
    this.tvVip = tvVip;
    this.tvVipOpen = tvVipOpen;
    this.vMoreRecharge = vMoreRecharge;
    this.vRecharge1 = vRecharge1;
    this.vRecharge2 = vRecharge2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOneKeyRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOneKeyRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is not left to the inflater: the third argument is false, and addView below
    // attaches only on request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_one_key_recharge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOneKeyRechargeBinding bind(@NonNull View rootView) {
    int id;
    // Seventeen lookups in declaration order, stopping at the first null. A layout that is missing
    // several views reports only the earliest of them in this order.
    missingId: {
      id = R.id.textViewCoinEncourage1;
      TextView textViewCoinEncourage1 = rootView.findViewById(id);
      if (textViewCoinEncourage1 == null) {
        break missingId;
      }

      id = R.id.textViewCoinEncourage2;
      TextView textViewCoinEncourage2 = rootView.findViewById(id);
      if (textViewCoinEncourage2 == null) {
        break missingId;
      }

      // The ids here mix snake case (cb_agreement, tv_agreement) with camel case, and each R.id
      // name must match the layout exactly.
      id = R.id.cb_agreement;
      CheckBox cbAgreement = rootView.findViewById(id);
      if (cbAgreement == null) {
        break missingId;
      }

      id = R.id.groupRecharge1;
      Group groupRecharge1 = rootView.findViewById(id);
      if (groupRecharge1 == null) {
        break missingId;
      }

      id = R.id.groupRecharge2;
      Group groupRecharge2 = rootView.findViewById(id);
      if (groupRecharge2 == null) {
        break missingId;
      }

      id = R.id.rvPay;
      RecyclerView rvPay = rootView.findViewById(id);
      if (rvPay == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = rootView.findViewById(id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tvCoin1;
      TextView tvCoin1 = rootView.findViewById(id);
      if (tvCoin1 == null) {
        break missingId;
      }

      id = R.id.tvCoin2;
      TextView tvCoin2 = rootView.findViewById(id);
      if (tvCoin2 == null) {
        break missingId;
      }

      id = R.id.tvMoney1;
      TextView tvMoney1 = rootView.findViewById(id);
      if (tvMoney1 == null) {
        break missingId;
      }

      id = R.id.tvMoney2;
      TextView tvMoney2 = rootView.findViewById(id);
      if (tvMoney2 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvVip;
      TextView tvVip = rootView.findViewById(id);
      if (tvVip == null) {
        break missingId;
      }

      id = R.id.tvVipOpen;
      TextView tvVipOpen = rootView.findViewById(id);
      if (tvVipOpen == null) {
        break missingId;
      }

      id = R.id.vMoreRecharge;
      TextView vMoreRecharge = rootView.findViewById(id);
      if (vMoreRecharge == null) {
        break missingId;
      }

      id = R.id.vRecharge1;
      View vRecharge1 = rootView.findViewById(id);
      if (vRecharge1 == null) {
        break missingId;
      }

      id = R.id.vRecharge2;
      View vRecharge2 = rootView.findViewById(id);
      if (vRecharge2 == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout's root is a ConstraintLayout.
      return new DialogOneKeyRechargeBinding((ConstraintLayout) rootView, textViewCoinEncourage1, textViewCoinEncourage2, cbAgreement, groupRecharge1, groupRecharge2, rvPay, tvAgreement, tvCoin1, tvCoin2, tvMoney1, tvMoney2, tvTitle, tvVip, tvVipOpen, vMoreRecharge, vRecharge1, vRecharge2);
    }
    // Example: if only tvVipOpen is missing, the thirteen lookups before it succeed, the
    // fourteenth breaks out with id set to R.id.tvVipOpen, and the remaining three are never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
