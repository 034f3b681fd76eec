/*
 * Inflates the mask layout, a ConstraintLayout holding a placeholder image and a text, and exposes
 * those two views. The one-argument inflate passes no parent; the three-argument form inflates
 * detached, adds the root to parent only when asked, then calls bind. bind looks up the image
 * first and then the text, and throws for the first id it cannot find, naming it by resource name.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

/**
 * Binding for mask_view_layout.
 */
public final class MaskViewLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView maskViewPlaceholder;

  @NonNull
  public final TextView maskViewText;

  private MaskViewLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView maskViewPlaceholder, @NonNull TextView maskViewText) {
    this.rootView = rootView;
    this.maskViewPlaceholder = maskViewPlaceholder;
    this.maskViewText = maskViewText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaskViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaskViewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent while not attaching lets the root's XML layout params be resolved against it;
    // with a null parent they are dropped and the caller must set them.
    View root = inflater.inflate(R.layout.mask_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaskViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; if both views are missing, only maskViewPlaceholder is reported,
    // since the first miss leaves the block.
    missingId: {
      id = R.id.maskViewPlaceholder;
      ImageView maskViewPlaceholder = rootView.findViewById(id);
      if (maskViewPlaceholder == null) {
        break missingId;
      }

      id = R.id.maskViewText;
      TextView maskViewText = rootView.findViewById(id);
      if (maskViewText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new MaskViewLayoutBinding((ConstraintLayout) rootView, maskViewPlaceholder, maskViewText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
