/*
 * Binds the eight text views of the dialog_wining_today layout to typed final fields: a title, a
 * list link and three value-and-label pairs for get, giving and recharge. The inflate overloads
 * build the layout, optionally attach it and pass the root to bind. bind checks every required id
 * in order and returns a binding only when all are present; otherwise it throws with the name of
 * the first absent id. Nothing is stored beyond these view references.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

public final class DialogWiningTodayBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it must really be a ConstraintLayout, because bind casts the
   * root view without checking.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvAllList;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTodayGet;

  @NonNull
  public final TextView tvTodayGetText;

  @NonNull
  public final TextView tvTodayGiving;

  @NonNull
  public final TextView tvTodayGivingText;

  @NonNull
  public final TextView tvTodayRecharge;

  @NonNull
  public final TextView tvTodayRechargeText;

  private DialogWiningTodayBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvAllList,
      @NonNull TextView tvTitle, @NonNull TextView tvTodayGet, @NonNull TextView tvTodayGetText,
      @NonNull TextView tvTodayGiving, @NonNull TextView tvTodayGivingText,
      @NonNull TextView tvTodayRecharge, @NonNull TextView tvTodayRechargeText) {
    this.rootView = rootView;
    this.tvAllList = tvAllList;
    this.tvTitle = tvTitle;
    this.tvTodayGet = tvTodayGet;
    this.tvTodayGetText = tvTodayGetText;
    this.tvTodayGiving = tvTodayGiving;
    this.tvTodayGivingText = tvTodayGivingText;
    this.tvTodayRecharge = tvTodayRecharge;
    this.tvTodayRechargeText = tvTodayRechargeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWiningTodayBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as calling the three-argument overload with no parent, so the view comes
    // back detached and its root layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWiningTodayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value as the inflated root rather than the parent.
    // The parent is still used to build layout params, and addView is done afterwards only on
    // request.
    View root = inflater.inflate(R.layout.dialog_wining_today, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null; the null default from the
      // one-argument overload is paired with false for that reason.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWiningTodayBinding bind(@NonNull View rootView) {
    // id holds the first missing view's id when the block is left early.
    int id;
    // Example: if tvTodayGet is absent, id stays at R.id.tvTodayGet when the break leaves the
    // block, so the message ends with that resource name even if later views are also absent.
    missingId: {
      id = R.id.tvAllList;
      TextView tvAllList = rootView.findViewById(id);
      if (tvAllList == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTodayGet;
      TextView tvTodayGet = rootView.findViewById(id);
      if (tvTodayGet == null) {
        break missingId;
      }

      id = R.id.tvTodayGetText;
      TextView tvTodayGetText = rootView.findViewById(id);
      if (tvTodayGetText == null) {
        break missingId;
      }

      id = R.id.tvTodayGiving;
      TextView tvTodayGiving = rootView.findViewById(id);
      if (tvTodayGiving == null) {
        break missingId;
      }

      id = R.id.tvTodayGivingText;
      TextView tvTodayGivingText = rootView.findViewById(id);
      if (tvTodayGivingText == null) {
        break missingId;
      }

      id = R.id.tvTodayRecharge;
      TextView tvTodayRecharge = rootView.findViewById(id);
      if (tvTodayRecharge == null) {
        break missingId;
      }

      id = R.id.tvTodayRechargeText;
      TextView tvTodayRechargeText = rootView.findViewById(id);
      if (tvTodayRechargeText == null) {
        break missingId;
      }

      // Arguments are positional and all are TextView, so their order must match the constructor's
      // parameters exactly. A swap would still compile but point fields at the wrong views.
      return new DialogWiningTodayBinding((ConstraintLayout) rootView, tvAllList, tvTitle,
          tvTodayGet, tvTodayGetText, tvTodayGiving, tvTodayGivingText, tvTodayRecharge,
          tvTodayRechargeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning a partly filled binding, so every
    // public field is non-null in any binding that exists.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
