/*
 * Binds the layout_gender_and_age layout, whose root is a BLLinearLayout holding an ImageView and
 * a TextView. inflate builds the root from the layout and attaches it to the parent only if asked.
 * bind looks up iv_gender and then tv_age, throwing with the resource name of the first one
 * missing. Once both are found, it casts the root to BLLinearLayout.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLLinearLayout;
import com.pelvonor.chat.refactor.R;

public final class LayoutGenderAndAgeBinding implements ViewBinding {
  /**
   * Kept as BLLinearLayout so getRoot can return the concrete type without a cast by the caller.
   */
  @NonNull
  private final BLLinearLayout rootView;

  @NonNull
  public final ImageView ivGender;

  @NonNull
  public final TextView tvAge;

  private LayoutGenderAndAgeBinding(@NonNull BLLinearLayout rootView, @NonNull ImageView ivGender,
      @NonNull TextView tvAge) {
    this.rootView = rootView;
    this.ivGender = ivGender;
    this.tvAge = tvAge;
  }

  @Override
  @NonNull
  public BLLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGenderAndAgeBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflate: the root is not attached and receives no parent-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGenderAndAgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null here; with attachToRoot false it is used only to build layout params, and
    // attaching is left to the branch below.
    View root = inflater.inflate(R.layout.layout_gender_and_age, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes this call throw a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGenderAndAgeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_gender;
      ImageView ivGender = rootView.findViewById(id);
      if (ivGender == null) {
        break missingId;
      }

      id = R.id.tv_age;
      TextView tvAge = rootView.findViewById(id);
      if (tvAge == null) {
        break missingId;
      }

      // A root of any other type makes this cast throw ClassCastException after both lookups
      // succeed.
      return new LayoutGenderAndAgeBinding((BLLinearLayout) rootView, ivGender, tvAge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
