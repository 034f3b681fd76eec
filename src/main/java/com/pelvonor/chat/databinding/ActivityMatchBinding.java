/*
 * Binds the activity_match layout and exposes its title text, two image views and fragment
 * container as typed final fields. Inflate builds the tree and passes its root to bind. Bind looks
 * up four ids in order, casts the root to ConstraintLayout, and constructs the binding only if
 * every view is found. Otherwise it throws a NullPointerException that names the first missing id.
 */
package com.pelvonor.chat.databinding;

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

import com.pelvonor.chat.R;

public final class ActivityMatchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView activityTitle;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView historyButton;

  private ActivityMatchBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView activityTitle, @NonNull ImageView backButton,
      @NonNull FrameLayout fragmentContainer, @NonNull ImageView historyButton) {
    this.rootView = rootView;
    this.activityTitle = activityTitle;
    this.backButton = backButton;
    this.fragmentContainer = fragmentContainer;
    this.historyButton = historyButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root and not parent.
    // Attaching happens separately below and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_match, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMatchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If backButton and historyButton are both absent, checking stops at backButton, and only that
    // name goes into the message.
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

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.historyButton;
      ImageView historyButton = rootView.findViewById(id);
      if (historyButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityMatchBinding((ConstraintLayout) rootView, activityTitle, backButton,
          fragmentContainer, historyButton);
    }
    // getResourceName expands the stored id into its package:id/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
