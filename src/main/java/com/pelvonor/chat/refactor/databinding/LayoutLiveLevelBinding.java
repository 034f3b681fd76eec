/*
 * Holds typed references to three child views of R.layout.layout_live_level: an image, a progress
 * bar and a text view. inflate adds the layout's contents to the caller's parent and binds that
 * parent, so getRoot returns the parent. bind searches the root for each ID in sequence and
 * constructs the binding only if every lookup returns a view. A missing view ends the sequence
 * with a NullPointerException that names its resource.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

import java.util.Objects;

public final class LayoutLiveLevelBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivAnchorLevel;

  @NonNull
  public final ProgressBar roomLiveLevelProgress;

  @NonNull
  public final TextView textViewJifenAudience;

  private LayoutLiveLevelBinding(@NonNull View rootView, @NonNull ImageView ivAnchorLevel,
      @NonNull ProgressBar roomLiveLevelProgress, @NonNull TextView textViewJifenAudience) {
    this.rootView = rootView;
    this.ivAnchorLevel = ivAnchorLevel;
    this.roomLiveLevelProgress = roomLiveLevelProgress;
    this.textViewJifenAudience = textViewJifenAudience;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveLevelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Using the two-argument form with a parent attaches the inflated views to it, so they can be
    // looked up from the parent on the next line.
    inflater.inflate(R.layout.layout_live_level, parent);
    // Because bind searches the entire parent, an earlier view with one of these IDs already in
    // the parent can be returned in place of the new one.
    return bind(parent);
  }

  @NonNull
  public static LayoutLiveLevelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivAnchorLevel;
      ImageView ivAnchorLevel = rootView.findViewById(id);
      if (ivAnchorLevel == null) {
        break missingId;
      }

      id = R.id.room_live_level_progress;
      // The view with this ID must be a ProgressBar or subclass, or the assignment throws
      // ClassCastException before the null check runs.
      ProgressBar roomLiveLevelProgress = rootView.findViewById(id);
      if (roomLiveLevelProgress == null) {
        break missingId;
      }

      id = R.id.textView_jifen_audience;
      TextView textViewJifenAudience = rootView.findViewById(id);
      if (textViewJifenAudience == null) {
        break missingId;
      }

      // Every argument has passed its null check here, matching the @NonNull fields.
      return new LayoutLiveLevelBinding(rootView, ivAnchorLevel, roomLiveLevelProgress,
          textViewJifenAudience);
    }
    // id still holds the last ID assigned before the break, which is the one whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
