/*
 * Collects the ten views of the layout_before_speed_dating_bottom layout behind one object with a
 * typed field for each. inflate puts the layout's children directly into the given parent and
 * binds that parent, so the parent serves as the root and getRoot returns it. bind finds each
 * required ID in turn under the root it is given. It returns a finished binding only if every one
 * is present; otherwise it throws a NullPointerException carrying the resource name of the first
 * missing view. A binding never holds a null field, because the constructor is reachable only from
 * bind.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

import java.util.Objects;

public final class LayoutBeforeSpeedDatingBottomBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever container bind receives, including the parent
   * used by inflate.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout actionBeforeSpeedBeauty;

  @NonNull
  public final TextView actionBeforeSpeedStart;

  @NonNull
  public final TextView beforeSpeedBeautyText;

  @NonNull
  public final ImageFilterView cover;

  @NonNull
  public final ConstraintLayout coverLayout;

  @NonNull
  public final TextView datingCoverHint;

  @NonNull
  public final ImageView tagIv;

  @NonNull
  public final TextView uploadCoverHint;

  @NonNull
  public final TextView videoChatJia;

  @NonNull
  public final TextView videoChatJiaToSet;

  private LayoutBeforeSpeedDatingBottomBinding(@NonNull View rootView,
      @NonNull ConstraintLayout actionBeforeSpeedBeauty, @NonNull TextView actionBeforeSpeedStart,
      @NonNull TextView beforeSpeedBeautyText, @NonNull ImageFilterView cover,
      @NonNull ConstraintLayout coverLayout, @NonNull TextView datingCoverHint,
      @NonNull ImageView tagIv, @NonNull TextView uploadCoverHint, @NonNull TextView videoChatJia,
      @NonNull TextView videoChatJiaToSet) {
    this.rootView = rootView;
    this.actionBeforeSpeedBeauty = actionBeforeSpeedBeauty;
    this.actionBeforeSpeedStart = actionBeforeSpeedStart;
    this.beforeSpeedBeautyText = beforeSpeedBeautyText;
    this.cover = cover;
    this.coverLayout = coverLayout;
    this.datingCoverHint = datingCoverHint;
    this.tagIv = tagIv;
    this.uploadCoverHint = uploadCoverHint;
    this.videoChatJia = videoChatJia;
    this.videoChatJiaToSet = videoChatJiaToSet;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBeforeSpeedDatingBottomBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Without a parent the inflated children would have nowhere to attach and bind would have no
    // root, so a null parent throws here before anything is inflated.
    Objects.requireNonNull(parent, "parent");
    // Inflating with a non-null root attaches the children to parent; that returned view is
    // ignored because parent itself is bound next.
    inflater.inflate(R.layout.layout_before_speed_dating_bottom, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutBeforeSpeedDatingBottomBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order the constructor takes its arguments, and id is updated before each
    // one, so a break leaves id naming the view that was not found. Example: with
    // actionBeforeSpeedBeauty present but actionBeforeSpeedStart absent, the block exits with id
    // equal to R.id.actionBeforeSpeedStart and no later view is looked up.
    missingId: {
      id = R.id.actionBeforeSpeedBeauty;
      ConstraintLayout actionBeforeSpeedBeauty = rootView.findViewById(id);
      if (actionBeforeSpeedBeauty == null) {
        break missingId;
      }

      id = R.id.actionBeforeSpeedStart;
      TextView actionBeforeSpeedStart = rootView.findViewById(id);
      if (actionBeforeSpeedStart == null) {
        break missingId;
      }

      id = R.id.beforeSpeedBeautyText;
      TextView beforeSpeedBeautyText = rootView.findViewById(id);
      if (beforeSpeedBeautyText == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageFilterView cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.coverLayout;
      ConstraintLayout coverLayout = rootView.findViewById(id);
      if (coverLayout == null) {
        break missingId;
      }

      id = R.id.datingCoverHint;
      TextView datingCoverHint = rootView.findViewById(id);
      if (datingCoverHint == null) {
        break missingId;
      }

      id = R.id.tagIv;
      ImageView tagIv = rootView.findViewById(id);
      if (tagIv == null) {
        break missingId;
      }

      id = R.id.uploadCoverHint;
      TextView uploadCoverHint = rootView.findViewById(id);
      if (uploadCoverHint == null) {
        break missingId;
      }

      id = R.id.videoChatJia;
      TextView videoChatJia = rootView.findViewById(id);
      if (videoChatJia == null) {
        break missingId;
      }

      id = R.id.videoChatJiaToSet;
      TextView videoChatJiaToSet = rootView.findViewById(id);
      if (videoChatJiaToSet == null) {
        break missingId;
      }

      // Only reached once all ten views were found, so every argument here is non-null.
      return new LayoutBeforeSpeedDatingBottomBinding(rootView, actionBeforeSpeedBeauty,
          actionBeforeSpeedStart, beforeSpeedBeautyText, cover, coverLayout, datingCoverHint, tagIv,
          uploadCoverHint, videoChatJia, videoChatJiaToSet);
    }
    // getResourceName gives a readable name instead of a raw integer; it can itself throw if the
    // ID does not belong to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
