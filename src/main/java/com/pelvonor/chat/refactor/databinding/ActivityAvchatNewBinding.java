/*
 * Binds the two fragment container frames of activity_avchat_new by id. contentLayout is not
 * looked up: it is the root ConstraintLayout itself, so contentLayout and getRoot return the same
 * view. Both inflate overloads end in bind, which throws if either container is missing.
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

/**
 * Binding for activity_avchat_new.
 */
public final class ActivityAvchatNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout avChatFragmentContainer;

  /**
   * Holds the same object as rootView, because bind passes the root for both arguments.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout topFragmentContainer;

  private ActivityAvchatNewBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout avChatFragmentContainer, @NonNull ConstraintLayout contentLayout, @NonNull FrameLayout topFragmentContainer) {
    this.rootView = rootView;
    this.avChatFragmentContainer = avChatFragmentContainer;
    this.contentLayout = contentLayout;
    this.topFragmentContainer = topFragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAvchatNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAvchatNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is passed as false here and done by hand below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_avchat_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAvchatNewBinding bind(@NonNull View rootView) {
    int id;
    // Only the two containers are searched. A root that is not a ConstraintLayout fails on the
    // casts below with ClassCastException, not with the missing-id message.
    missingId: {
      id = R.id.avChatFragmentContainer;
      FrameLayout avChatFragmentContainer = rootView.findViewById(id);
      if (avChatFragmentContainer == null) {
        break missingId;
      }

      id = R.id.topFragmentContainer;
      FrameLayout topFragmentContainer = rootView.findViewById(id);
      if (topFragmentContainer == null) {
        break missingId;
      }

      return new ActivityAvchatNewBinding((ConstraintLayout) rootView, avChatFragmentContainer, (ConstraintLayout) rootView, topFragmentContainer);
    }
    // id still holds the container whose lookup failed, so the message names the first missing one
    // in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
