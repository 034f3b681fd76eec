/*
 * Binds the views of the activity_bind_phone layout, whose root is a LinearLayout, to typed fields
 * for the phone-binding screen. inflate creates the layout and passes it to bind, which finds each
 * of the thirteen child views by id in declaration order. If any view is missing, bind stops at
 * the first gap and throws NullPointerException with that view's resource name.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.widget.ClearEditText;

public final class ActivityBindPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView countryCode;

  @NonNull
  public final ConstraintLayout countryCodeLayout;

  @NonNull
  public final TextView countryName;

  /**
   * A custom ClearEditText rather than a plain EditText, so the view found under etPhone must be
   * that class or a subclass.
   */
  @NonNull
  public final ClearEditText etPhone;

  @NonNull
  public final EditText etVerificationCode;

  /**
   * Shares the llBack id name with ActivityAuthBinding but is typed ImageView here, because each
   * layout has its own view type.
   */
  @NonNull
  public final ImageView llBack;

  @NonNull
  public final RelativeLayout phoneLoginTitle;

  @NonNull
  public final TextView phoneNUmberTitle;

  @NonNull
  public final TextView tvBtnSubmit;

  @NonNull
  public final TextView tvErrorMsg;

  @NonNull
  public final TextView tvOriginPhoneNum;

  @NonNull
  public final TextView tvSendVerificationCode;

  @NonNull
  public final TextView tvTitle;

  private ActivityBindPhoneBinding(@NonNull LinearLayout rootView,
      @NonNull TextView countryCode, @NonNull ConstraintLayout countryCodeLayout,
      @NonNull TextView countryName, @NonNull ClearEditText etPhone,
      @NonNull EditText etVerificationCode, @NonNull ImageView llBack,
      @NonNull RelativeLayout phoneLoginTitle, @NonNull TextView phoneNUmberTitle,
      @NonNull TextView tvBtnSubmit, @NonNull TextView tvErrorMsg,
      @NonNull TextView tvOriginPhoneNum, @NonNull TextView tvSendVerificationCode,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.countryCode = countryCode;
    this.countryCodeLayout = countryCodeLayout;
    this.countryName = countryName;
    this.etPhone = etPhone;
    this.etVerificationCode = etVerificationCode;
    this.llBack = llBack;
    this.phoneLoginTitle = phoneLoginTitle;
    this.phoneNUmberTitle = phoneNUmberTitle;
    this.tvBtnSubmit = tvBtnSubmit;
    this.tvErrorMsg = tvErrorMsg;
    this.tvOriginPhoneNum = tvOriginPhoneNum;
    this.tvSendVerificationCode = tvSendVerificationCode;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent means the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so the returned view is the layout root; the parent, when given, still
    // provides LayoutParams.
    View root = inflater.inflate(R.layout.activity_bind_phone, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindPhoneBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The labeled block exits early on the first null lookup, and id then holds the id to report.
    missingId: {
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

      id = R.id.etPhone;
      // If the view under this id is of another class, the implicit cast on assignment throws
      // ClassCastException instead of the missing-view error.
      ClearEditText etPhone = rootView.findViewById(id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.etVerificationCode;
      EditText etVerificationCode = rootView.findViewById(id);
      if (etVerificationCode == null) {
        break missingId;
      }

      id = R.id.llBack;
      // The view under llBack must be an ImageView in this layout, or the assignment fails with
      // ClassCastException.
      ImageView llBack = rootView.findViewById(id);
      if (llBack == null) {
        break missingId;
      }

      id = R.id.phoneLoginTitle;
      RelativeLayout phoneLoginTitle = rootView.findViewById(id);
      if (phoneLoginTitle == null) {
        break missingId;
      }

      id = R.id.phoneNUmberTitle;
      TextView phoneNUmberTitle = rootView.findViewById(id);
      if (phoneNUmberTitle == null) {
        break missingId;
      }

      id = R.id.tvBtnSubmit;
      TextView tvBtnSubmit = rootView.findViewById(id);
      if (tvBtnSubmit == null) {
        break missingId;
      }

      id = R.id.tvErrorMsg;
      TextView tvErrorMsg = rootView.findViewById(id);
      if (tvErrorMsg == null) {
        break missingId;
      }

      id = R.id.tvOriginPhoneNum;
      TextView tvOriginPhoneNum = rootView.findViewById(id);
      if (tvOriginPhoneNum == null) {
        break missingId;
      }

      id = R.id.tvSendVerificationCode;
      TextView tvSendVerificationCode = rootView.findViewById(id);
      if (tvSendVerificationCode == null) {
        break missingId;
      }

      // Here the field is found through the tvTitle id, whereas ActivityAuthBinding uses tv_title.
      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed; the cast requires the root to be a
      // LinearLayout.
      return new ActivityBindPhoneBinding((LinearLayout) rootView, countryCode, countryCodeLayout,
          countryName, etPhone, etVerificationCode, llBack, phoneLoginTitle, phoneNUmberTitle,
          tvBtnSubmit, tvErrorMsg, tvOriginPhoneNum, tvSendVerificationCode, tvTitle);
    }
    // The resource name, such as one ending in id/etPhone, makes the exception point at the exact
    // view missing from the XML.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
