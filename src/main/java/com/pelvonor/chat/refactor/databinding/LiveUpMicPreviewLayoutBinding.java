/*
 * Wraps the root ConstraintLayout of the live_up_mic_preview_layout resource together with four
 * child views found under it, so callers reach them as typed final fields instead of repeated
 * lookups. Both inflate overloads create the view tree and hand it to bind. bind resolves every
 * child by ID and either builds the holder or throws. The private constructor is reachable only
 * through bind.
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

/**
 * View binding for R.layout.live_up_mic_preview_layout
 */
public final class LiveUpMicPreviewLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed view to ConstraintLayout, so a root of any other
   * type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout localPreview;

  @NonNull
  public final ImageView localPreviewPlaceholder;

  @NonNull
  public final View transparentMaskView;

  @NonNull
  public final ImageView upMicClose;

  private LiveUpMicPreviewLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout localPreview, @NonNull ImageView localPreviewPlaceholder,
      @NonNull View transparentMaskView, @NonNull ImageView upMicClose) {
    this.rootView = rootView;
    this.localPreview = localPreview;
    this.localPreviewPlaceholder = localPreviewPlaceholder;
    this.transparentMaskView = transparentMaskView;
    this.upMicClose = upMicClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveUpMicPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with parent only to derive layout parameters, since the attach flag passed to the
   * inflater is false, then adds the root itself when attachToParent is true; in that case parent
   * must be non-null or addView throws NullPointerException.
   */
  @NonNull
  public static LiveUpMicPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_up_mic_preview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveUpMicPreviewLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // A break out of this labeled block skips the return and lands on the throw below, with id
    // still holding the ID that failed; for example, if upMicClose is absent the message names
    // R.id.upMicClose.
    missingId: {
      id = R.id.localPreview;
      FrameLayout localPreview = rootView.findViewById(id);
      if (localPreview == null) {
        break missingId;
      }

      id = R.id.localPreviewPlaceholder;
      ImageView localPreviewPlaceholder = rootView.findViewById(id);
      if (localPreviewPlaceholder == null) {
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

      return new LiveUpMicPreviewLayoutBinding((ConstraintLayout) rootView, localPreview,
          localPreviewPlaceholder, transparentMaskView, upMicClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
