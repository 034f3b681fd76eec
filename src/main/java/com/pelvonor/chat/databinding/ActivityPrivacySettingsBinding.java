/*
 * Connects the activity_privacy_settings layout to ten required child views and its
 * ConstraintLayout root. A caller either inflates through one of the inflate overloads, which
 * always finish in bind, or passes an existing tree straight to bind. bind searches the ids in a
 * fixed order and aborts with the first missing id's resource name. It constructs the binding only
 * after every view is found, and the fields stay fixed afterwards.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

public final class ActivityPrivacySettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView camera;

  @NonNull
  public final TextView location;

  /**
   * Bound from the snake_case id R.id.record_audio, unlike the other fields, whose ids match their
   * names.
   */
  @NonNull
  public final TextView recordAudio;

  @NonNull
  public final TextView storage;

  @NonNull
  public final TextView tag1;

  @NonNull
  public final TextView tag2;

  @NonNull
  public final TextView tag3;

  @NonNull
  public final TextView tag4;

  /**
   * A plain View, so whatever view class the layout puts under this id is accepted.
   */
  @NonNull
  public final View titleBG;

  private ActivityPrivacySettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backBtn, @NonNull TextView camera, @NonNull TextView location,
      @NonNull TextView recordAudio, @NonNull TextView storage, @NonNull TextView tag1,
      @NonNull TextView tag2, @NonNull TextView tag3, @NonNull TextView tag4,
      @NonNull View titleBG) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.camera = camera;
    this.location = location;
    this.recordAudio = recordAudio;
    this.storage = storage;
    this.tag1 = tag1;
    this.tag2 = tag2;
    this.tag3 = tag3;
    this.tag4 = tag4;
    this.titleBG = titleBG;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given, because inflating with attachment
    // would return the parent rather than the layout root.
    View root = inflater.inflate(R.layout.activity_privacy_settings, parent, false);
    // A true attachToParent with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacySettingsBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, and that value is what the error reports
    // after a break.
    int id;
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.camera;
      TextView camera = rootView.findViewById(id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = rootView.findViewById(id);
      if (location == null) {
        break missingId;
      }

      // The R.id name here differs from the local and field names. Renaming the id in the layout
      // means changing this line, not the field.
      id = R.id.record_audio;
      TextView recordAudio = rootView.findViewById(id);
      if (recordAudio == null) {
        break missingId;
      }

      id = R.id.storage;
      TextView storage = rootView.findViewById(id);
      if (storage == null) {
        break missingId;
      }

      id = R.id.tag1;
      TextView tag1 = rootView.findViewById(id);
      if (tag1 == null) {
        break missingId;
      }

      id = R.id.tag2;
      TextView tag2 = rootView.findViewById(id);
      if (tag2 == null) {
        break missingId;
      }

      id = R.id.tag3;
      TextView tag3 = rootView.findViewById(id);
      if (tag3 == null) {
        break missingId;
      }

      id = R.id.tag4;
      TextView tag4 = rootView.findViewById(id);
      if (tag4 == null) {
        break missingId;
      }

      id = R.id.titleBG;
      View titleBG = rootView.findViewById(id);
      if (titleBG == null) {
        break missingId;
      }

      // Only reached once all ten lookups have returned views. The root must be a ConstraintLayout
      // or the cast fails.
      return new ActivityPrivacySettingsBinding((ConstraintLayout) rootView, backBtn, camera,
          location, recordAudio, storage, tag1, tag2, tag3, tag4, titleBG);
    }
    // Reports just the first id that failed, in the order searched. For example, with tag2 and
    // tag4 both absent, only tag2 appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
