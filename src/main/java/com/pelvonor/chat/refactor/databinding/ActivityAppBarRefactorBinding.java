/*
 * Looks up the four app-bar views by id once and keeps them in final fields. If any of them is
 * absent, bind fails at once, so a successfully built binding never holds a null view. Both
 * inflate overloads end in bind. The layout's root must be a ConstraintLayout, because bind casts
 * it to one.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

/**
 * Holds the views of R.layout.activity_app_bar_refactor: the bar (back button, title, extra
 * button slot) over the content frame.
 */
public final class ActivityAppBarRefactorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView activityTitle;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final ConstraintLayout extraButtonLayout;

  private ActivityAppBarRefactorBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView activityTitle, @NonNull ImageView backButton,
      @NonNull FrameLayout contentLayout, @NonNull ConstraintLayout extraButtonLayout) {
    this.rootView = rootView;
    this.activityTitle = activityTitle;
    this.backButton = backButton;
    this.contentLayout = contentLayout;
    this.extraButtonLayout = extraButtonLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppBarRefactorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppBarRefactorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false, so parent only supplies layout params; the
    // view is added below when asked. Passing attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_app_bar_refactor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppBarRefactorBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches. When a break leaves the block, id still holds the
    // view that was not found, so the first missing view in the order title, back, content, extra
    // is the one reported.
    missingId: {
      id = R.id.activityTitle;
      TextView activityTitle = rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      FrameLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.extraButtonLayout;
      ConstraintLayout extraButtonLayout = rootView.findViewById(id);
      if (extraButtonLayout == null) {
        break missingId;
      }

      // A root of any other type throws ClassCastException here instead of the missing-view
      // message.
      return new ActivityAppBarRefactorBinding((ConstraintLayout) rootView, activityTitle,
          backButton, contentLayout, extraButtonLayout);
    }
    // getResourceName turns the int id into its readable package:type/name form for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
