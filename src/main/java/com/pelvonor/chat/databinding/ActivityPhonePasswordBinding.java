/*
 * Gives typed, non-null references to the eight named child views of the activity_phone_password
 * layout. Either inflate overload builds the view tree from that layout and passes its root to
 * bind, or a caller hands bind a tree it already inflated. bind finds every id beneath the root
 * and builds the object only when all eight are present. Otherwise it throws, naming the first id
 * it could not find. The fields never change after construction, and getRoot returns the root that
 * bind received.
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
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.widget.ClearEditText;

public final class ActivityPhonePasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final TextView phoneForgetPassword;

  /**
   * Declared as the app's ClearEditText rather than EditText, so bind throws ClassCastException if
   * the view under this id is of another class.
   */
  @NonNull
  public final ClearEditText phonePassword;

  @NonNull
  public final CheckBox phonePasswordEye;

  @NonNull
  public final ConstraintLayout phonePasswordLayout;

  @NonNull
  public final TextView phonePasswordNumber;

  @NonNull
  public final TextView phonePasswordRule;

  @NonNull
  public final TextView phonePasswordTitle;

  /**
   * Private, so instances come only from bind, which passes a non-null value for every field.
   */
  private ActivityPhonePasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView nextButton, @NonNull TextView phoneForgetPassword,
      @NonNull ClearEditText phonePassword, @NonNull CheckBox phonePasswordEye,
      @NonNull ConstraintLayout phonePasswordLayout, @NonNull TextView phonePasswordNumber,
      @NonNull TextView phonePasswordRule, @NonNull TextView phonePasswordTitle) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.phoneForgetPassword = phoneForgetPassword;
    this.phonePassword = phonePassword;
    this.phonePasswordEye = phonePasswordEye;
    this.phonePasswordLayout = phonePasswordLayout;
    this.phonePasswordNumber = phonePasswordNumber;
    this.phonePasswordRule = phonePasswordRule;
    this.phonePasswordTitle = phonePasswordTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhonePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhonePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. attachToRoot
    // stays false because inflating with attachment returns the parent, and bind must receive the
    // layout's own root.
    View root = inflater.inflate(R.layout.activity_phone_password, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhonePasswordBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so on leaving the labeled block it holds the id of the first
    // view that was not found.
    int id;
    // Lookups run in a fixed order, and the first null breaks out early. For example, if
    // phonePasswordEye is absent, id stays R.id.phonePasswordEye and the last four ids are never
    // searched.
    missingId: {
      id = R.id.nextButton;
      TextView nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.phoneForgetPassword;
      TextView phoneForgetPassword = rootView.findViewById(id);
      if (phoneForgetPassword == null) {
        break missingId;
      }

      id = R.id.phonePassword;
      ClearEditText phonePassword = rootView.findViewById(id);
      if (phonePassword == null) {
        break missingId;
      }

      id = R.id.phonePasswordEye;
      CheckBox phonePasswordEye = rootView.findViewById(id);
      if (phonePasswordEye == null) {
        break missingId;
      }

      id = R.id.phonePasswordLayout;
      ConstraintLayout phonePasswordLayout = rootView.findViewById(id);
      if (phonePasswordLayout == null) {
        break missingId;
      }

      id = R.id.phonePasswordNumber;
      TextView phonePasswordNumber = rootView.findViewById(id);
      if (phonePasswordNumber == null) {
        break missingId;
      }

      id = R.id.phonePasswordRule;
      TextView phonePasswordRule = rootView.findViewById(id);
      if (phonePasswordRule == null) {
        break missingId;
      }

      id = R.id.phonePasswordTitle;
      TextView phonePasswordTitle = rootView.findViewById(id);
      if (phonePasswordTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The cast throws ClassCastException if the
      // root passed in is not a ConstraintLayout.
      return new ActivityPhonePasswordBinding((ConstraintLayout) rootView, nextButton,
          phoneForgetPassword, phonePassword, phonePasswordEye, phonePasswordLayout,
          phonePasswordNumber, phonePasswordRule, phonePasswordTitle);
    }
    // Converts the numeric id into its package:type/entry resource name for the message. Only the
    // first missing view is reported, even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
