/*
 * Binds the activity_privacy_settings2 layout, which has a single required child, a TextView with
 * id tag. As in the other bindings, inflate builds the tree and defers to bind, which throws if
 * tag is absent.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

public final class ActivityPrivacySettings2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tag;

  private ActivityPrivacySettings2Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tag) {
    this.rootView = rootView;
    this.tag = tag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacySettings2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the new root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacySettings2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params here, so bind always gets the layout's own root. Any
    // attaching happens on the next line.
    View root = inflater.inflate(R.layout.activity_privacy_settings2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacySettings2Binding bind(@NonNull View rootView) {
    // With only one child, a single direct null check replaces the labeled-block search the other
    // bindings use.
    TextView tag = rootView.findViewById(R.id.tag);
    if (tag == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tag);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Casting the root throws ClassCastException unless it is a ConstraintLayout.
    return new ActivityPrivacySettings2Binding((ConstraintLayout) rootView, tag);
  }
}
