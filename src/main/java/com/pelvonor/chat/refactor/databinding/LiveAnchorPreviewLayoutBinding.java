/*
 * Binds live_anchor_preview_layout, whose top view must be a ConstraintLayout, to four child
 * references. Both inflate methods inflate the layout detached, add it to a parent only on
 * request, and bind the layout's own top view. bind stops at the first of its four ids it cannot
 * find, with a NullPointerException naming it.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

public final class LiveAnchorPreviewLayoutBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, cast to ConstraintLayout, which for inflate is the layout's own
   * top view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout livePreview;

  @NonNull
  public final ImageView livePreviewPlaceholder;

  @NonNull
  public final View transparentMaskView;

  @NonNull
  public final ImageView upMicClose;

  private LiveAnchorPreviewLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout livePreview, @NonNull ImageView livePreviewPlaceholder,
      @NonNull View transparentMaskView, @NonNull ImageView upMicClose) {
    this.rootView = rootView;
    this.livePreview = livePreview;
    this.livePreviewPlaceholder = livePreviewPlaceholder;
    this.transparentMaskView = transparentMaskView;
    this.upMicClose = upMicClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveAnchorPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the view with no parent, so no LayoutParams are built from its layout_ attributes
    // until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveAnchorPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; the inflater never attaches, so root is the layout's
    // top view.
    View root = inflater.inflate(R.layout.live_anchor_preview_layout, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent makes this addView call throw a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveAnchorPreviewLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each of the four lookups, so when livePreviewPlaceholder is missing, id
    // stays at R.id.livePreviewPlaceholder and the last two are never looked up.
    missingId: {
      id = R.id.livePreview;
      FrameLayout livePreview = rootView.findViewById(id);
      if (livePreview == null) {
        break missingId;
      }

      id = R.id.livePreviewPlaceholder;
      ImageView livePreviewPlaceholder = rootView.findViewById(id);
      if (livePreviewPlaceholder == null) {
        break missingId;
      }

      id = R.id.transparentMaskView;
      View transparentMaskView = rootView.findViewById(id);
      if (transparentMaskView == null) {
        break missingId;
      }

      id = R.id.upMicClose;
      ImageView upMicClose = rootView.findViewById(id);
      if (upMicClose == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the bound view is not a ConstraintLayout, but
      // only after all four children were found.
      return new LiveAnchorPreviewLayoutBinding((ConstraintLayout) rootView, livePreview,
          livePreviewPlaceholder, transparentMaskView, upMicClose);
    }
    // Only reached by a break, so id is the missing id named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
