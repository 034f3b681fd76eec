/*
 * inflate creates the layout and passes it to bind, which looks up each required view by id in
 * layout order and, only when all are found, builds the binding through the private constructor.
 * The public final fields then give direct typed access to those views, and getRoot returns the
 * top LinearLayout. Nothing is looked up again later, so a binding holds the views present at bind
 * time.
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
import com.pelvonor.chat.modules.me.withdraw.MyEditText;

/** Views of activity_auth_real_name.xml; bind throws when one of them is missing. */
public final class ActivityAuthRealNameBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and exposed through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llBack;

  @NonNull
  public final LinearLayout llCustomerService;

  @NonNull
  public final LinearLayout clRealName;

  @NonNull
  public final TextView tvLookOutRealName;

  /**
   * The ids metName and metIdcard must be MyEditText in the layout, since bind assigns them to
   * that type.
   */
  @NonNull
  public final MyEditText metName;

  @NonNull
  public final MyEditText metIdcard;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvBtnSubmit;

  @NonNull
  public final LinearLayout clRealNameAlready;

  @NonNull
  public final TextView tvAlready;

  @NonNull
  public final TextView tvRealNameValue;

  @NonNull
  public final TextView tvIdcardValue;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final LinearLayout clRealNameState;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvStateDec;

  @NonNull
  public final TextView tvConfirm;

  /**
   * Only stores the views it is given; bind has already checked that none is null.
   */
  private ActivityAuthRealNameBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llBack, @NonNull LinearLayout llCustomerService, @NonNull LinearLayout clRealName, @NonNull TextView tvLookOutRealName, @NonNull MyEditText metName, @NonNull MyEditText metIdcard, @NonNull TextView tvAgreement, @NonNull TextView tvBtnSubmit, @NonNull LinearLayout clRealNameAlready, @NonNull TextView tvAlready, @NonNull TextView tvRealNameValue, @NonNull TextView tvIdcardValue, @NonNull TextView tvTip, @NonNull LinearLayout clRealNameState, @NonNull ImageView ivState, @NonNull TextView tvState, @NonNull TextView tvStateDec, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.llBack = llBack;
    this.llCustomerService = llCustomerService;
    this.clRealName = clRealName;
    this.tvLookOutRealName = tvLookOutRealName;
    this.metName = metName;
    this.metIdcard = metIdcard;
    this.tvAgreement = tvAgreement;
    this.tvBtnSubmit = tvBtnSubmit;
    this.clRealNameAlready = clRealNameAlready;
    this.tvAlready = tvAlready;
    this.tvRealNameValue = tvRealNameValue;
    this.tvIdcardValue = tvIdcardValue;
    this.tvTip = tvTip;
    this.clRealNameState = clRealNameState;
    this.ivState = ivState;
    this.tvState = tvState;
    this.tvStateDec = tvStateDec;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthRealNameBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container, as LayoutInflater only
    // builds them when a parent is given.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthRealNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false and added by hand below, so bind receives the layout's own
    // root rather than the parent; the parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_auth_real_name, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, as it is used here without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthRealNameBinding bind(@NonNull View rootView) {
    int id;
    // A labelled block: any missing view breaks out to the throw below, with id still holding the
    // id that failed.
    missingId: {
      // Views are checked in this fixed order, and the first missing one is the one reported.
      id = R.id.llBack;
      LinearLayout llBack = rootView.findViewById(id);
      if (llBack == null) {
        break missingId;
      }

      id = R.id.llCustomerService;
      LinearLayout llCustomerService = rootView.findViewById(id);
      if (llCustomerService == null) {
        break missingId;
      }

      id = R.id.clRealName;
      LinearLayout clRealName = rootView.findViewById(id);
      if (clRealName == null) {
        break missingId;
      }

      id = R.id.tvLookOutRealName;
      TextView tvLookOutRealName = rootView.findViewById(id);
      if (tvLookOutRealName == null) {
        break missingId;
      }

      id = R.id.metName;
      MyEditText metName = rootView.findViewById(id);
      if (metName == null) {
        break missingId;
      }

      id = R.id.metIdcard;
      MyEditText metIdcard = rootView.findViewById(id);
      if (metIdcard == null) {
        break missingId;
      }

      id = R.id.tvAgreement;
      TextView tvAgreement = rootView.findViewById(id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tvBtnSubmit;
      TextView tvBtnSubmit = rootView.findViewById(id);
      if (tvBtnSubmit == null) {
        break missingId;
      }

      id = R.id.clRealNameAlready;
      LinearLayout clRealNameAlready = rootView.findViewById(id);
      if (clRealNameAlready == null) {
        break missingId;
      }

      id = R.id.tvAlready;
      TextView tvAlready = rootView.findViewById(id);
      if (tvAlready == null) {
        break missingId;
      }

      id = R.id.tvRealNameValue;
      TextView tvRealNameValue = rootView.findViewById(id);
      if (tvRealNameValue == null) {
        break missingId;
      }

      id = R.id.tvIdcardValue;
      TextView tvIdcardValue = rootView.findViewById(id);
      if (tvIdcardValue == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.clRealNameState;
      LinearLayout clRealNameState = rootView.findViewById(id);
      if (clRealNameState == null) {
        break missingId;
      }

      id = R.id.ivState;
      ImageView ivState = rootView.findViewById(id);
      if (ivState == null) {
        break missingId;
      }

      id = R.id.tvState;
      TextView tvState = rootView.findViewById(id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tvStateDec;
      TextView tvStateDec = rootView.findViewById(id);
      if (tvStateDec == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's top element must be one.
      return new ActivityAuthRealNameBinding((LinearLayout) rootView, llBack, llCustomerService, clRealName, tvLookOutRealName, metName, metIdcard, tvAgreement, tvBtnSubmit, clRealNameAlready, tvAlready, tvRealNameValue, tvIdcardValue, tvTip, clRealNameState, ivState, tvState, tvStateDec, tvConfirm);
    }
    // getResourceName gives the full "package:id/name" form, e.g. "com.pelvonor.chat:id/tvTip"
    // when tvTip is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with that name, so a layout that drops any of the eighteen
    // looked-up views fails at bind rather than later on first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
