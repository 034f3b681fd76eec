/*
 * Wraps the single VideoEffectView of the layout_effect_view layout. inflate adds the layout into
 * the caller's parent and binds that parent, so the parent becomes the root. bind either finds the
 * view or throws, naming its ID.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.widget.VideoEffectView;

import java.util.Objects;

public final class LayoutEffectViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final VideoEffectView videoEffectView;

  private LayoutEffectViewBinding(@NonNull View rootView,
      @NonNull VideoEffectView videoEffectView) {
    this.rootView = rootView;
    this.videoEffectView = videoEffectView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEffectViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent receives the inflated view and also becomes the root, so it must not be null.
    Objects.requireNonNull(parent, "parent");
    // Attaches into parent; the returned view is not kept because parent is what gets bound.
    inflater.inflate(R.layout.layout_effect_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutEffectViewBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a break here always means videoEffectView was not found under
    // rootView.
    missingId: {
      id = R.id.videoEffectView;
      VideoEffectView videoEffectView = rootView.findViewById(id);
      if (videoEffectView == null) {
        break missingId;
      }

      return new LayoutEffectViewBinding(rootView, videoEffectView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
