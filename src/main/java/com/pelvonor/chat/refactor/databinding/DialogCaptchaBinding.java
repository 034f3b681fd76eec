/*
 * Binds the dialog_captcha layout to a back element, a code entry box, the code image, an error
 * label and a title label. inflate creates the view unattached, adds it to the parent only when
 * asked, then calls bind. bind searches for the five children in declaration order and builds the
 * binding only when every one is present. Otherwise it throws a NullPointerException that names
 * the first missing id.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

public final class DialogCaptchaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * backTag is typed as plain View, so any kind of view carrying that id in the layout satisfies
   * the lookup.
   */
  @NonNull
  public final View backTag;

  @NonNull
  public final EditText etCode;

  /**
   * imageCode is an ImageFilterView, so the layout has to declare that class under this id.
   * Otherwise the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final ImageFilterView imageCode;

  @NonNull
  public final TextView tvCodeError;

  @NonNull
  public final TextView tvTitleText;

  private DialogCaptchaBinding(@NonNull ConstraintLayout rootView, @NonNull View backTag,
      @NonNull EditText etCode, @NonNull ImageFilterView imageCode, @NonNull TextView tvCodeError,
      @NonNull TextView tvTitleText) {
    this.rootView = rootView;
    this.backTag = backTag;
    this.etCode = etCode;
    this.imageCode = imageCode;
    this.tvCodeError = tvCodeError;
    this.tvTitleText = tvTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCaptchaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCaptchaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false yields layout params without attaching. A true
    // attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.dialog_captcha, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCaptchaBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Each lookup stores its id first. A null result breaks out of the labelled block with id
    // still naming the view that was not found, and the code after the block reports it.
    missingId: {
      id = R.id.backTag;
      View backTag = rootView.findViewById(id);
      if (backTag == null) {
        break missingId;
      }

      id = R.id.etCode;
      EditText etCode = rootView.findViewById(id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.imageCode;
      ImageFilterView imageCode = rootView.findViewById(id);
      if (imageCode == null) {
        break missingId;
      }

      id = R.id.tvCodeError;
      TextView tvCodeError = rootView.findViewById(id);
      if (tvCodeError == null) {
        break missingId;
      }

      id = R.id.tvTitleText;
      TextView tvTitleText = rootView.findViewById(id);
      if (tvTitleText == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null. The cast requires the layout's root
      // to be a ConstraintLayout.
      return new DialogCaptchaBinding((ConstraintLayout) rootView, backTag, etCode, imageCode,
          tvCodeError, tvTitleText);
    }
    // Converts the failed id into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
