/*
 * Wraps a layout that exposes no child views: inflate adds the layout's contents straight into the
 * given parent, and bind then wraps that same parent, so getRoot returns the caller's container
 * rather than a newly created view.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

import java.util.Objects;

public final class LayoutLiveAnimationBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private LayoutLiveAnimationBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_live_animation, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutLiveAnimationBinding bind(@NonNull View rootView) {
    // Only a null root is rejected; with no child IDs to look up, any non-null view yields a
    // binding.
    Objects.requireNonNull(rootView, "rootView");

    return new LayoutLiveAnimationBinding(rootView);
  }
}
