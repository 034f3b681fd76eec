/*
 * Binds fifteen required views of the fargment_match layout under a ConstraintLayout root. They
 * include two VideoEffectView instances, a SimpleDraweeView, a TagCloudView, two ImageFilterView
 * avatars, a CheckBox, four TextViews and two nested ConstraintLayouts. inflate creates the tree,
 * and bind resolves each view in declaration order. bind returns a binding only when all fifteen
 * exist and otherwise throws, naming the first missing id.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.moxun.tagcloudlib.view.TagCloudView;
import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.widget.VideoEffectView;

/**
 * View binding for fargment_match: the tag cloud, the match effects and the match button.
 */
public final class FargmentMatchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * One of two fields of type VideoEffectView; bind fills this one from R.id.bgEffectView and the
   * other from R.id.matchBallView.
   */
  @NonNull
  public final VideoEffectView bgEffectView;

  @NonNull
  public final CheckBox cameraCheck;

  /**
   * A nested ConstraintLayout, separate from the root that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout clMatchBallView;

  @NonNull
  public final TextView hintView;

  @NonNull
  public final VideoEffectView matchBallView;

  /**
   * Typed as LinearLayout, so the layout must declare a LinearLayout, or a subclass of it, at
   * R.id.matchButton or bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout matchButton;

  @NonNull
  public final SimpleDraweeView matchingFlag;

  @NonNull
  public final ConstraintLayout matchSuccessLayout;

  /**
   * myAvatar and taAvatar share the type ImageFilterView and are set from their own ids.
   */
  @NonNull
  public final ImageFilterView myAvatar;

  @NonNull
  public final TextView successOne;

  @NonNull
  public final TextView successTwo;

  @NonNull
  public final ImageFilterView taAvatar;

  @NonNull
  public final TagCloudView tagCloudView;

  /**
   * Held as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View topLine;

  @NonNull
  public final TextView tvCamera;

  /**
   * The argument order must match the call at the end of bind. Several parameters share a type
   * (VideoEffectView, ConstraintLayout, ImageFilterView, TextView), so a swapped pair would still
   * compile.
   */
  private FargmentMatchBinding(@NonNull ConstraintLayout rootView,
      @NonNull VideoEffectView bgEffectView, @NonNull CheckBox cameraCheck,
      @NonNull ConstraintLayout clMatchBallView, @NonNull TextView hintView,
      @NonNull VideoEffectView matchBallView, @NonNull LinearLayout matchButton,
      @NonNull SimpleDraweeView matchingFlag, @NonNull ConstraintLayout matchSuccessLayout,
      @NonNull ImageFilterView myAvatar, @NonNull TextView successOne,
      @NonNull TextView successTwo, @NonNull ImageFilterView taAvatar,
      @NonNull TagCloudView tagCloudView, @NonNull View topLine, @NonNull TextView tvCamera) {
    this.rootView = rootView;
    this.bgEffectView = bgEffectView;
    this.cameraCheck = cameraCheck;
    this.clMatchBallView = clMatchBallView;
    this.hintView = hintView;
    this.matchBallView = matchBallView;
    this.matchButton = matchButton;
    this.matchingFlag = matchingFlag;
    this.matchSuccessLayout = matchSuccessLayout;
    this.myAvatar = myAvatar;
    this.successOne = successOne;
    this.successTwo = successTwo;
    this.taAvatar = taAvatar;
    this.tagCloudView = tagCloudView;
    this.topLine = topLine;
    this.tvCamera = tvCamera;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FargmentMatchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FargmentMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. When attachToParent is true, addView attaches the root and
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.fargment_match, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FargmentMatchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // findViewById searches rootView and all of its descendants and returns null when no view has
    // the id, which is what the checks below rely on.
    missingId: {
      id = R.id.bgEffectView;
      VideoEffectView bgEffectView = rootView.findViewById(id);
      if (bgEffectView == null) {
        break missingId;
      }

      id = R.id.cameraCheck;
      CheckBox cameraCheck = rootView.findViewById(id);
      if (cameraCheck == null) {
        break missingId;
      }

      id = R.id.clMatchBallView;
      ConstraintLayout clMatchBallView = rootView.findViewById(id);
      if (clMatchBallView == null) {
        break missingId;
      }

      id = R.id.hintView;
      TextView hintView = rootView.findViewById(id);
      if (hintView == null) {
        break missingId;
      }

      id = R.id.matchBallView;
      VideoEffectView matchBallView = rootView.findViewById(id);
      if (matchBallView == null) {
        break missingId;
      }

      id = R.id.matchButton;
      LinearLayout matchButton = rootView.findViewById(id);
      if (matchButton == null) {
        break missingId;
      }

      id = R.id.matchingFlag;
      SimpleDraweeView matchingFlag = rootView.findViewById(id);
      if (matchingFlag == null) {
        break missingId;
      }

      id = R.id.matchSuccessLayout;
      ConstraintLayout matchSuccessLayout = rootView.findViewById(id);
      if (matchSuccessLayout == null) {
        break missingId;
      }

      id = R.id.myAvatar;
      ImageFilterView myAvatar = rootView.findViewById(id);
      if (myAvatar == null) {
        break missingId;
      }

      id = R.id.successOne;
      TextView successOne = rootView.findViewById(id);
      if (successOne == null) {
        break missingId;
      }

      id = R.id.successTwo;
      TextView successTwo = rootView.findViewById(id);
      if (successTwo == null) {
        break missingId;
      }

      id = R.id.taAvatar;
      ImageFilterView taAvatar = rootView.findViewById(id);
      if (taAvatar == null) {
        break missingId;
      }

      id = R.id.tagCloudView;
      TagCloudView tagCloudView = rootView.findViewById(id);
      if (tagCloudView == null) {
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

      // Throws ClassCastException unless the layout's root is a ConstraintLayout.
      return new FargmentMatchBinding((ConstraintLayout) rootView, bgEffectView, cameraCheck,
      clMatchBallView, hintView, matchBallView, matchButton, matchingFlag, matchSuccessLayout,
      myAvatar, successOne, successTwo, taAvatar, tagCloudView, topLine, tvCamera);
    }
    // Example: if only tagCloudView is missing, twelve lookups succeed, the thirteenth breaks out
    // with id set to R.id.tagCloudView, and topLine and tvCamera are never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
