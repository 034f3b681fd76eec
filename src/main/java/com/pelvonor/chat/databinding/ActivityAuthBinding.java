/*
 * Binds the views of the activity_auth layout to typed fields. inflate creates the layout,
 * optionally adds it to a parent, and then calls bind. bind looks up each required child by id in
 * a fixed order and returns the binding, or throws NullPointerException naming the first id it
 * could not find. The layout root must be a ConstraintLayout.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

public final class ActivityAuthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llBack;

  @NonNull
  public final TextView tvBindPhoneMsg;

  @NonNull
  public final TextView tvBindPhoneTitle;

  @NonNull
  public final TextView tvBtnBindPhone;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vBg1;

  private ActivityAuthBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout llBack,
      @NonNull TextView tvBindPhoneMsg, @NonNull TextView tvBindPhoneTitle,
      @NonNull TextView tvBtnBindPhone, @NonNull TextView tvTitle, @NonNull View vBg1) {
    this.rootView = rootView;
    this.llBack = llBack;
    this.tvBindPhoneMsg = tvBindPhoneMsg;
    this.tvBindPhoneTitle = tvBindPhoneTitle;
    this.tvBtnBindPhone = tvBtnBindPhone;
    this.tvTitle = tvTitle;
    this.vBg1 = vBg1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the view manually, so bind receives the layout
    // root rather than the parent, while a non-null parent still supplies LayoutParams.
    View root = inflater.inflate(R.layout.activity_auth, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id is updated before each lookup, so after a break it holds the first missing id.
    missingId: {
      id = R.id.llBack;
      LinearLayout llBack = rootView.findViewById(id);
      if (llBack == null) {
        break missingId;
      }

      id = R.id.tvBindPhoneMsg;
      TextView tvBindPhoneMsg = rootView.findViewById(id);
      if (tvBindPhoneMsg == null) {
        break missingId;
      }

      id = R.id.tvBindPhoneTitle;
      TextView tvBindPhoneTitle = rootView.findViewById(id);
      if (tvBindPhoneTitle == null) {
        break missingId;
      }

      id = R.id.tvBtnBindPhone;
      TextView tvBtnBindPhone = rootView.findViewById(id);
      if (tvBtnBindPhone == null) {
        break missingId;
      }

      // This field is found through the tv_title id, unlike the other ids here, which match their
      // field names.
      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vBg1;
      View vBg1 = rootView.findViewById(id);
      if (vBg1 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityAuthBinding((ConstraintLayout) rootView, llBack, tvBindPhoneMsg,
          tvBindPhoneTitle, tvBtnBindPhone, tvTitle, vBg1);
    }
    // getResourceName gives a name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
