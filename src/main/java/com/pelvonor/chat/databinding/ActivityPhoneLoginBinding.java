/*
 * Binds the activity_phone_login layout and exposes its text views, two ConstraintLayout
 * containers and one ClearEditText as final fields. Inflate builds the tree and hands its root to
 * bind. Bind resolves eleven ids in order, casts the root to ConstraintLayout, and constructs the
 * binding only when every lookup succeeds. Otherwise it throws a NullPointerException carrying the
 * resource name of the first missing id.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.widget.ClearEditText;

public final class ActivityPhoneLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView agreementHint;

  @NonNull
  public final ConstraintLayout agreementLayout;

  @NonNull
  public final TextView and;

  @NonNull
  public final TextView countryCode;

  @NonNull
  public final ConstraintLayout countryCodeLayout;

  @NonNull
  public final TextView countryName;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final TextView phoneLoginTitle;

  /**
   * The lookup for this field casts to ClearEditText, so a view of any other class under the
   * phoneNumber id fails with ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final ClearEditText phoneNumber;

  @NonNull
  public final TextView privacyAgreement;

  @NonNull
  public final TextView userAgreement;

  /**
   * Takes views that bind has already found and assigns them without checks.
   */
  private ActivityPhoneLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView agreementHint, @NonNull ConstraintLayout agreementLayout,
      @NonNull TextView and, @NonNull TextView countryCode,
      @NonNull ConstraintLayout countryCodeLayout, @NonNull TextView countryName,
      @NonNull TextView nextButton, @NonNull TextView phoneLoginTitle,
      @NonNull ClearEditText phoneNumber, @NonNull TextView privacyAgreement,
      @NonNull TextView userAgreement) {
    this.rootView = rootView;
    this.agreementHint = agreementHint;
    this.agreementLayout = agreementLayout;
    this.and = and;
    this.countryCode = countryCode;
    this.countryCodeLayout = countryCodeLayout;
    this.countryName = countryName;
    this.nextButton = nextButton;
    this.phoneLoginTitle = phoneLoginTitle;
    this.phoneNumber = phoneNumber;
    this.privacyAgreement = privacyAgreement;
    this.userAgreement = userAgreement;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so it returns the layout root itself, and parent only
    // supplies layout params. Attaching is done below, and it requires parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_phone_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Checks run in the order below and stop at the first null. For example, if countryCode and
    // nextButton are both absent, only countryCode is reported.
    missingId: {
      id = R.id.agreementHint;
      TextView agreementHint = rootView.findViewById(id);
      if (agreementHint == null) {
        break missingId;
      }

      id = R.id.agreementLayout;
      ConstraintLayout agreementLayout = rootView.findViewById(id);
      if (agreementLayout == null) {
        break missingId;
      }

      id = R.id.and;
      TextView and = rootView.findViewById(id);
      if (and == null) {
        break missingId;
      }

      id = R.id.countryCode;
      TextView countryCode = rootView.findViewById(id);
      if (countryCode == null) {
        break missingId;
      }

      id = R.id.countryCodeLayout;
      ConstraintLayout countryCodeLayout = rootView.findViewById(id);
      if (countryCodeLayout == null) {
        break missingId;
      }

      id = R.id.countryName;
      TextView countryName = rootView.findViewById(id);
      if (countryName == null) {
        break missingId;
      }

      id = R.id.nextButton;
      TextView nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.phoneLoginTitle;
      TextView phoneLoginTitle = rootView.findViewById(id);
      if (phoneLoginTitle == null) {
        break missingId;
      }

      id = R.id.phoneNumber;
      ClearEditText phoneNumber = rootView.findViewById(id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.privacyAgreement;
      TextView privacyAgreement = rootView.findViewById(id);
      if (privacyAgreement == null) {
        break missingId;
      }

      id = R.id.userAgreement;
      TextView userAgreement = rootView.findViewById(id);
      if (userAgreement == null) {
        break missingId;
      }

      // Reached only after all eleven lookups returned a view. The cast fails with
      // ClassCastException if the root is not a ConstraintLayout.
      return new ActivityPhoneLoginBinding((ConstraintLayout) rootView, agreementHint,
          agreementLayout, and, countryCode, countryCodeLayout, countryName, nextButton,
          phoneLoginTitle, phoneNumber, privacyAgreement, userAgreement);
    }
    // Expands the int id into its package:id/entry name so that the thrown message identifies the
    // view. An unknown id makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
