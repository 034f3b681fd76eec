/*
 * Binds the fragment_index_meet layout, whose ConstraintLayout root must contain six required
 * child views, into one object with a final field for each view. inflate parses the layout and
 * passes its root to bind. bind looks the views up in a fixed order and either builds the instance
 * or throws a NullPointerException naming the first ID it did not find.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.modules.index.dating.SlideSwitchCardLayout;

public final class FragmentIndexMeetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;
  /**
   * A ToggleButton switches its checked state on each click, so code can read isChecked for the
   * current state.
   */
  @NonNull
  public final ToggleButton cameraCheck;
  @NonNull
  public final ImageView ivCallAction;
  @NonNull
  public final ImageView ivNextAction;
  @NonNull
  public final SlideSwitchCardLayout slideSwitchCardLayout;
  @NonNull
  public final View topLine;
  @NonNull
  public final TextView tvCamera;

  private FragmentIndexMeetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToggleButton cameraCheck, @NonNull ImageView ivCallAction,
      @NonNull ImageView ivNextAction, @NonNull SlideSwitchCardLayout slideSwitchCardLayout,
      @NonNull View topLine, @NonNull TextView tvCamera) {
    this.rootView = rootView;
    this.cameraCheck = cameraCheck;
    this.ivCallAction = ivCallAction;
    this.ivNextAction = ivNextAction;
    this.slideSwitchCardLayout = slideSwitchCardLayout;
    this.topLine = topLine;
    this.tvCamera = tvCamera;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's XML layout parameters are not applied and the caller must
   * attach the view itself.
   */
  @NonNull
  public static FragmentIndexMeetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIndexMeetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the layout root and not the parent. If
    // attachToParent is true while parent is null, the call to addView below fails.
    View root = inflater.inflate(R.layout.fragment_index_meet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIndexMeetBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves the block with id still naming that view, so the message reports the
    // first missing ID in the order below.
    missingId: {
      id = R.id.cameraCheck;
      ToggleButton cameraCheck = rootView.findViewById(id);
      if (cameraCheck == null) {
        break missingId;
      }

      id = R.id.ivCallAction;
      ImageView ivCallAction = rootView.findViewById(id);
      if (ivCallAction == null) {
        break missingId;
      }

      id = R.id.ivNextAction;
      ImageView ivNextAction = rootView.findViewById(id);
      if (ivNextAction == null) {
        break missingId;
      }

      id = R.id.slideSwitchCardLayout;
      SlideSwitchCardLayout slideSwitchCardLayout = rootView.findViewById(id);
      if (slideSwitchCardLayout == null) {
        break missingId;
      }

      id = R.id.topLine;
      View topLine = rootView.findViewById(id);
      if (topLine == null) {
        break missingId;
      }

      id = R.id.tvCamera;
      TextView tvCamera = rootView.findViewById(id);
      if (tvCamera == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a ConstraintLayout, even when all
      // six children are present.
      return new FragmentIndexMeetBinding((ConstraintLayout) rootView, cameraCheck, ivCallAction,
          ivNextAction, slideSwitchCardLayout, topLine, tvCamera);
    }
    // Turns the numeric ID into a readable package:type/entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
