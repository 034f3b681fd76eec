/*
 * Holds typed references to the views of the activity_dating_cover layout. inflate builds the
 * layout and hands its root to bind, which finds each required view by id and passes them all to
 * the private constructor. getRoot returns the root ConstraintLayout. If any listed id is absent,
 * the binding is never built and bind throws instead.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

public final class ActivityDatingCoverBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addImage;

  @NonNull
  public final View bottomShape;

  @NonNull
  public final ImageFilterView coverImage;

  @NonNull
  public final TextView coverState;

  @NonNull
  public final TextView datingCoverHint;

  @NonNull
  public final ImageView tipsImageFour;

  @NonNull
  public final ImageView tipsImageOne;

  @NonNull
  public final ImageView tipsImageThree;

  @NonNull
  public final ImageView tipsImageTwo;

  /**
   * Private so that instances only come from bind, which has already checked that each view is
   * present.
   */
  private ActivityDatingCoverBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView addImage,
      @NonNull View bottomShape, @NonNull ImageFilterView coverImage, @NonNull TextView coverState,
      @NonNull TextView datingCoverHint, @NonNull ImageView tipsImageFour,
      @NonNull ImageView tipsImageOne, @NonNull ImageView tipsImageThree,
      @NonNull ImageView tipsImageTwo) {
    this.rootView = rootView;
    this.addImage = addImage;
    this.bottomShape = bottomShape;
    this.coverImage = coverImage;
    this.coverState = coverState;
    this.datingCoverHint = datingCoverHint;
    this.tipsImageFour = tipsImageFour;
    this.tipsImageOne = tipsImageOne;
    this.tipsImageThree = tipsImageThree;
    this.tipsImageTwo = tipsImageTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDatingCoverBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout parameters are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDatingCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching is requested. The root is added by hand
    // below, so bind always receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_dating_cover, parent, false);
    // attachToParent true with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDatingCoverBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id in id before searching. The first missing view breaks out of this
    // block with id still naming it, which skips the constructor.
    missingId: {
      id = R.id.addImage;
      ImageView addImage = rootView.findViewById(id);
      if (addImage == null) {
        break missingId;
      }

      id = R.id.bottomShape;
      View bottomShape = rootView.findViewById(id);
      if (bottomShape == null) {
        break missingId;
      }

      id = R.id.coverImage;
      // The view at this id must be an ImageFilterView or a subclass; a view of another class
      // fails with ClassCastException on assignment.
      ImageFilterView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.coverState;
      TextView coverState = rootView.findViewById(id);
      if (coverState == null) {
        break missingId;
      }

      id = R.id.datingCoverHint;
      TextView datingCoverHint = rootView.findViewById(id);
      if (datingCoverHint == null) {
        break missingId;
      }

      id = R.id.tipsImageFour;
      ImageView tipsImageFour = rootView.findViewById(id);
      if (tipsImageFour == null) {
        break missingId;
      }

      id = R.id.tipsImageOne;
      ImageView tipsImageOne = rootView.findViewById(id);
      if (tipsImageOne == null) {
        break missingId;
      }

      id = R.id.tipsImageThree;
      ImageView tipsImageThree = rootView.findViewById(id);
      if (tipsImageThree == null) {
        break missingId;
      }

      id = R.id.tipsImageTwo;
      ImageView tipsImageTwo = rootView.findViewById(id);
      if (tipsImageTwo == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws.
      return new ActivityDatingCoverBinding((ConstraintLayout) rootView, addImage, bottomShape,
          coverImage, coverState, datingCoverHint, tipsImageFour, tipsImageOne, tipsImageThree,
          tipsImageTwo);
    }
    // For example, if tipsImageTwo is missing, id still equals R.id.tipsImageTwo here and the
    // message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
