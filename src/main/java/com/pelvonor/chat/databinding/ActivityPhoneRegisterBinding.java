/*
 * Maps the activity_phone_register layout to ten typed child view fields plus its root. The two
 * inflate overloads inflate that layout and always end in bind, while bind alone wraps a view tree
 * built elsewhere. bind checks the ids one by one and stops at the first one missing, throwing
 * with that id's resource name. Only a full match reaches the private constructor, so every field
 * of a built object is non-null and fixed. Two password-related views and two SMS-related views
 * are grouped under their own ConstraintLayout containers, and those containers are exposed too.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.widget.ClearEditText;

public final class ActivityPhoneRegisterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final CheckBox phoneRegisterEye;

  @NonNull
  public final TextView phoneRegisterNumber;

  /**
   * Typed as the app's ClearEditText, whereas phoneRegisterSmsCode below is a plain EditText. A
   * view of the wrong class under either id makes bind throw ClassCastException.
   */
  @NonNull
  public final ClearEditText phoneRegisterPassword;

  @NonNull
  public final ConstraintLayout phoneRegisterPasswordLayout;

  @NonNull
  public final TextView phoneRegisterPasswordRule;

  /**
   * Only EditText is required here, so any EditText subclass placed in the layout under this id
   * also binds.
   */
  @NonNull
  public final EditText phoneRegisterSmsCode;

  @NonNull
  public final ConstraintLayout phoneRegisterSmsLayout;

  @NonNull
  public final TextView phoneRegisterSmsSend;

  @NonNull
  public final TextView phoneRegisterTitle;

  /**
   * Private constructor. bind is the only caller, and it runs only after every argument has been
   * found non-null.
   */
  private ActivityPhoneRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView nextButton, @NonNull CheckBox phoneRegisterEye,
      @NonNull TextView phoneRegisterNumber, @NonNull ClearEditText phoneRegisterPassword,
      @NonNull ConstraintLayout phoneRegisterPasswordLayout,
      @NonNull TextView phoneRegisterPasswordRule, @NonNull EditText phoneRegisterSmsCode,
      @NonNull ConstraintLayout phoneRegisterSmsLayout, @NonNull TextView phoneRegisterSmsSend,
      @NonNull TextView phoneRegisterTitle) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.phoneRegisterEye = phoneRegisterEye;
    this.phoneRegisterNumber = phoneRegisterNumber;
    this.phoneRegisterPassword = phoneRegisterPassword;
    this.phoneRegisterPasswordLayout = phoneRegisterPasswordLayout;
    this.phoneRegisterPasswordRule = phoneRegisterPasswordRule;
    this.phoneRegisterSmsCode = phoneRegisterSmsCode;
    this.phoneRegisterSmsLayout = phoneRegisterSmsLayout;
    this.phoneRegisterSmsSend = phoneRegisterSmsSend;
    this.phoneRegisterTitle = phoneRegisterTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the tree with no parent, so nothing attaches it and no container supplies its layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the inflater derive layout params from
    // the container but still return the layout's own root, which bind needs. Attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.activity_phone_register, parent, false);
    // addView on a null parent throws NullPointerException, so attachToParent must be false
    // whenever parent is null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneRegisterBinding bind(@NonNull View rootView) {
    // Holds the id currently being searched, so after a break it identifies the missing view for
    // the error message.
    int id;
    // Leaving this block through break skips both the remaining lookups and the return. For
    // example, a missing phoneRegisterSmsCode stops the search at the seventh of ten ids, and the
    // last three are not checked.
    missingId: {
      id = R.id.nextButton;
      TextView nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.phoneRegisterEye;
      CheckBox phoneRegisterEye = rootView.findViewById(id);
      if (phoneRegisterEye == null) {
        break missingId;
      }

      id = R.id.phoneRegisterNumber;
      TextView phoneRegisterNumber = rootView.findViewById(id);
      if (phoneRegisterNumber == null) {
        break missingId;
      }

      id = R.id.phoneRegisterPassword;
      ClearEditText phoneRegisterPassword = rootView.findViewById(id);
      if (phoneRegisterPassword == null) {
        break missingId;
      }

      id = R.id.phoneRegisterPasswordLayout;
      ConstraintLayout phoneRegisterPasswordLayout = rootView.findViewById(id);
      if (phoneRegisterPasswordLayout == null) {
        break missingId;
      }

      id = R.id.phoneRegisterPasswordRule;
      TextView phoneRegisterPasswordRule = rootView.findViewById(id);
      if (phoneRegisterPasswordRule == null) {
        break missingId;
      }

      id = R.id.phoneRegisterSmsCode;
      EditText phoneRegisterSmsCode = rootView.findViewById(id);
      if (phoneRegisterSmsCode == null) {
        break missingId;
      }

      id = R.id.phoneRegisterSmsLayout;
      ConstraintLayout phoneRegisterSmsLayout = rootView.findViewById(id);
      if (phoneRegisterSmsLayout == null) {
        break missingId;
      }

      id = R.id.phoneRegisterSmsSend;
      TextView phoneRegisterSmsSend = rootView.findViewById(id);
      if (phoneRegisterSmsSend == null) {
        break missingId;
      }

      id = R.id.phoneRegisterTitle;
      TextView phoneRegisterTitle = rootView.findViewById(id);
      if (phoneRegisterTitle == null) {
        break missingId;
      }

      // Only reached when all ten views were found. Casting the root to ConstraintLayout throws
      // ClassCastException if the layout's top view is of another class.
      return new ActivityPhoneRegisterBinding((ConstraintLayout) rootView, nextButton,
          phoneRegisterEye, phoneRegisterNumber, phoneRegisterPassword, phoneRegisterPasswordLayout,
          phoneRegisterPasswordRule, phoneRegisterSmsCode, phoneRegisterSmsLayout, phoneRegisterSmsSend,
          phoneRegisterTitle);
    }
    // getResourceName gives the readable package:type/entry form of the id. The error therefore
    // names only the first missing view, not every absent one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
