/*
 * Binds the activity_live layout: the root ConstraintLayout plus two FrameLayout containers.
 * inflate creates the layout and calls bind, which finds both containers by id and throws if
 * either is missing. contentLayout is the root itself.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

public final class ActivityLiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind assigns the root to it directly, so it cannot be missing.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout playerFragmentContainer;

  @NonNull
  public final FrameLayout topFragmentContainer;

  private ActivityLiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull FrameLayout playerFragmentContainer,
      @NonNull FrameLayout topFragmentContainer) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.playerFragmentContainer = playerFragmentContainer;
    this.topFragmentContainer = topFragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the layout root. Attaching, when asked for, happens
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // A root of any class other than ConstraintLayout throws ClassCastException here, before any
      // lookup.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // The two containers are checked in order, so if both are absent the error names
      // playerFragmentContainer.
      id = R.id.playerFragmentContainer;
      FrameLayout playerFragmentContainer = rootView.findViewById(id);
      if (playerFragmentContainer == null) {
        break missingId;
      }

      id = R.id.topFragmentContainer;
      FrameLayout topFragmentContainer = rootView.findViewById(id);
      if (topFragmentContainer == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as contentLayout.
      return new ActivityLiveBinding((ConstraintLayout) rootView, contentLayout,
          playerFragmentContainer, topFragmentContainer);
    }
    // Reached only after a failed lookup, with id holding the missing container's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
