/*
 * Inflates remote_preview_layout and binds its six required child views, a PlayerView among them,
 * to public final fields. inflate hands the new root to bind, which looks each id up in order.
 * bind then either builds the binding or throws naming the first id it could not find.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.pelvonor.chat.R;
import com.pelvonor.chat.modules.speeddating.widgets.RoundAngleFrameLayout;

public final class RemotePreviewLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView callButton;

  @NonNull
  public final ImageView ivVideoLoading;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final RoundAngleFrameLayout rflVideo;

  @NonNull
  public final ImageView videoPlayerCover;

  @NonNull
  public final View videoSkeleton;

  private RemotePreviewLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView callButton, @NonNull ImageView ivVideoLoading,
      @NonNull PlayerView playerView, @NonNull RoundAngleFrameLayout rflVideo,
      @NonNull ImageView videoPlayerCover, @NonNull View videoSkeleton) {
    this.rootView = rootView;
    this.callButton = callButton;
    this.ivVideoLoading = ivVideoLoading;
    this.playerView = playerView;
    this.rflVideo = rflVideo;
    this.videoPlayerCover = videoPlayerCover;
    this.videoSkeleton = videoSkeleton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemotePreviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, since the root is added to it by an
   * explicit addView after inflation.
   */
  @NonNull
  public static RemotePreviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false lets the root's XML layout params be resolved
    // against parent before it is added.
    View root = inflater.inflate(R.layout.remote_preview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is written to id before its lookup, so when a lookup returns null the break leaves id
   * naming that view. A root that is not a ConstraintLayout, or a view of the wrong class, fails
   * with ClassCastException instead.
   */
  @NonNull
  public static RemotePreviewLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.callButton;
      ImageView callButton = (ImageView) rootView.findViewById(id);
      if (callButton == null) {
        break missingId;
      }

      id = R.id.ivVideoLoading;
      ImageView ivVideoLoading = (ImageView) rootView.findViewById(id);
      if (ivVideoLoading == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = (PlayerView) rootView.findViewById(id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.rflVideo;
      RoundAngleFrameLayout rflVideo = (RoundAngleFrameLayout) rootView.findViewById(id);
      if (rflVideo == null) {
        break missingId;
      }

      id = R.id.videoPlayerCover;
      ImageView videoPlayerCover = (ImageView) rootView.findViewById(id);
      if (videoPlayerCover == null) {
        break missingId;
      }

      // Kept as plain View, so this id may belong to a view of any type.
      id = R.id.videoSkeleton;
      View videoSkeleton = rootView.findViewById(id);
      if (videoSkeleton == null) {
        break missingId;
      }

      return new RemotePreviewLayoutBinding((ConstraintLayout) rootView, callButton, ivVideoLoading,
          playerView, rflVideo, videoPlayerCover, videoSkeleton);
    }
    // Only reached by a break. For example, if playerView is missing, the thrown message ends with
    // id/playerView, and rflVideo and the later ids are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
