/*
 * Inflates splash_activity, whose root is a FrameLayout, and binds its two ImageViews ivPic and
 * ivSlogan. bind throws a NullPointerException naming whichever of the two ids it fails to find
 * first.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

public final class SplashActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final ImageView ivSlogan;

  private SplashActivityBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivPic,
      @NonNull ImageView ivSlogan) {
    this.rootView = rootView;
    this.ivPic = ivPic;
    this.ivSlogan = ivSlogan;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout params here. The root is attached by addView below
    // only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.splash_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looked up before ivSlogan, so if both are missing only ivPic is reported.
      id = R.id.ivPic;
      ImageView ivPic = (ImageView) rootView.findViewById(id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.ivSlogan;
      ImageView ivSlogan = (ImageView) rootView.findViewById(id);
      if (ivSlogan == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root view passed in is not a FrameLayout.
      return new SplashActivityBinding((FrameLayout) rootView, ivPic, ivSlogan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
