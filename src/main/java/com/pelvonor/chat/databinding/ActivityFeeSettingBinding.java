/*
 * Holds the views of the fee setting layout in one object. inflate builds the view tree from
 * R.layout.activity_fee_setting and hands its root to bind. bind finds each required child by id
 * and passes them all to the private constructor. Since bind is the only way to an instance, every
 * public field is set exactly once and is non-null afterwards. bind also needs the root view to be
 * a ConstraintLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

/** Views of activity_fee_setting.xml; bind throws when one of them is missing. */
public final class ActivityFeeSettingBinding implements ViewBinding {
  /**
   * Private, and exposed only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View topLine;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout videoPriceSetting;

  @NonNull
  public final TextView jiaView;

  @NonNull
  public final TextView textView;

  private ActivityFeeSettingBinding(@NonNull ConstraintLayout rootView, @NonNull View topLine, @NonNull ImageView ivBack, @NonNull LinearLayout videoPriceSetting, @NonNull TextView jiaView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.topLine = topLine;
    this.ivBack = ivBack;
    this.videoPriceSetting = videoPriceSetting;
    this.jiaView = jiaView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false, so the parent only supplies layout parameters here.
    // Attaching is left to addView below, which throws NullPointerException when attachToParent is
    // true and parent is null.
    View root = inflater.inflate(R.layout.activity_fee_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeeSettingBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the first missing
    // view in search order. If both ivBack and jiaView are absent, the error names ivBack.
    missingId: {
      id = R.id.topLine;
      View topLine = rootView.findViewById(id);
      if (topLine == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.videoPriceSetting;
      LinearLayout videoPriceSetting = rootView.findViewById(id);
      if (videoPriceSetting == null) {
        break missingId;
      }

      id = R.id.jiaView;
      TextView jiaView = rootView.findViewById(id);
      if (jiaView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityFeeSettingBinding((ConstraintLayout) rootView, topLine, ivBack, videoPriceSetting, jiaView, textView);
    }
    // getResourceName gives the package:type/entry form of the id. For an id with no resource name
    // it throws Resources.NotFoundException instead of reaching the throw below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
