/*
 * Exposes the gender selection screen's views as typed fields. inflate builds
 * R.layout.activity_gender_select and passes its root to bind. bind resolves thirteen views: a boy
 * group and a girl group, each with a layout, a photo, a check image and a hint text. It also
 * resolves a Guideline, two more hints, an ok text view and a title bar wrapped in its own
 * binding. No binding is returned unless all thirteen are found, and the fields stay fixed for the
 * binding's life.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

public final class ActivityGenderSelectBinding implements ViewBinding {
  /**
   * Private so the root is reached only through getRoot, typed as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView boyCheckButton;

  @NonNull
  public final TextView boyHint;

  @NonNull
  public final ConstraintLayout boyLayout;

  @NonNull
  public final ImageView boyPhoto;

  @NonNull
  public final ImageView girlCheckButton;

  @NonNull
  public final TextView girlHint;

  @NonNull
  public final ConstraintLayout girlLayout;

  @NonNull
  public final ImageView girlPhoto;

  /**
   * A Guideline is a ConstraintLayout positioning helper that draws nothing, yet it is bound like
   * any other view and its absence still makes bind fail.
   */
  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final TextView hint1;

  @NonNull
  public final TextView hint2;

  @NonNull
  public final TextView ok;

  /**
   * Wraps the included title bar; its children are reached through this nested binding, not
   * through findViewById on the root.
   */
  @NonNull
  public final TitleBarSubpageBinding topLayout;

  private ActivityGenderSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView boyCheckButton, @NonNull TextView boyHint,
      @NonNull ConstraintLayout boyLayout, @NonNull ImageView boyPhoto,
      @NonNull ImageView girlCheckButton, @NonNull TextView girlHint,
      @NonNull ConstraintLayout girlLayout, @NonNull ImageView girlPhoto,
      @NonNull Guideline guideLine, @NonNull TextView hint1, @NonNull TextView hint2,
      @NonNull TextView ok, @NonNull TitleBarSubpageBinding topLayout) {
    // Reached only from bind, after every lookup succeeded, so no field is ever null.
    this.rootView = rootView;
    this.boyCheckButton = boyCheckButton;
    this.boyHint = boyHint;
    this.boyLayout = boyLayout;
    this.boyPhoto = boyPhoto;
    this.girlCheckButton = girlCheckButton;
    this.girlHint = girlHint;
    this.girlLayout = girlLayout;
    this.girlPhoto = girlPhoto;
    this.guideLine = guideLine;
    this.hint1 = hint1;
    this.hint2 = hint2;
    this.ok = ok;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGenderSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so nothing is attached and the root's XML layout_ attributes go
    // unused.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGenderSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind needs;
    // attaching is then done explicitly, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_gender_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGenderSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The boy views are checked first, then the girl views, then guideLine, hint1, hint2, ok and
    // topLayout. For example, if girlPhoto and ok are both missing, id still holds R.id.girlPhoto
    // at the break, so only girlPhoto is reported.
    missingId: {
      id = R.id.boyCheckButton;
      ImageView boyCheckButton = rootView.findViewById(id);
      if (boyCheckButton == null) {
        break missingId;
      }

      id = R.id.boyHint;
      TextView boyHint = rootView.findViewById(id);
      if (boyHint == null) {
        break missingId;
      }

      id = R.id.boyLayout;
      ConstraintLayout boyLayout = rootView.findViewById(id);
      if (boyLayout == null) {
        break missingId;
      }

      id = R.id.boyPhoto;
      ImageView boyPhoto = rootView.findViewById(id);
      if (boyPhoto == null) {
        break missingId;
      }

      id = R.id.girlCheckButton;
      ImageView girlCheckButton = rootView.findViewById(id);
      if (girlCheckButton == null) {
        break missingId;
      }

      id = R.id.girlHint;
      TextView girlHint = rootView.findViewById(id);
      if (girlHint == null) {
        break missingId;
      }

      id = R.id.girlLayout;
      ConstraintLayout girlLayout = rootView.findViewById(id);
      if (girlLayout == null) {
        break missingId;
      }

      id = R.id.girlPhoto;
      ImageView girlPhoto = rootView.findViewById(id);
      if (girlPhoto == null) {
        break missingId;
      }

      id = R.id.guideLine;
      Guideline guideLine = rootView.findViewById(id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.hint1;
      TextView hint1 = rootView.findViewById(id);
      if (hint1 == null) {
        break missingId;
      }

      id = R.id.hint2;
      TextView hint2 = rootView.findViewById(id);
      if (hint2 == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.topLayout;
      // Looked up as a plain View because it is only passed to TitleBarSubpageBinding.bind; the
      // nested binding, not this View, is stored.
      View topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }
      TitleBarSubpageBinding binding_topLayout = TitleBarSubpageBinding.bind(topLayout);

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityGenderSelectBinding((ConstraintLayout) rootView, boyCheckButton, boyHint,
          boyLayout, boyPhoto, girlCheckButton, girlHint, girlLayout, girlPhoto, guideLine, hint1,
          hint2, ok, binding_topLayout);
    }
    // Converts the id left by the failing check into its package:type/name form so the exception
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
