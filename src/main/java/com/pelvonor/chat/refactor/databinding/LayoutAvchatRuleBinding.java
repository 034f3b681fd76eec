/*
 * Binds the tvDatingRule text view of layout_avchat_rule, whose views are merged into the parent
 * passed to inflate. That parent becomes getRoot, and bind throws a NullPointerException naming
 * tvDatingRule if the view is absent.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

import java.util.Objects;

/**
 * Binding for layout_avchat_rule, a merge layout: its root is the parent it was inflated into.
 */
public final class LayoutAvchatRuleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvDatingRule;

  private LayoutAvchatRuleBinding(@NonNull View rootView, @NonNull TextView tvDatingRule) {
    this.rootView = rootView;
    this.tvDatingRule = tvDatingRule;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAvchatRuleBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Merge content requires a container, so a null parent fails here with the message "parent".
    Objects.requireNonNull(parent, "parent");
    // Attaches the views to parent immediately, which is why bind searches parent.
    inflater.inflate(R.layout.layout_avchat_rule, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutAvchatRuleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvDatingRule;
      TextView tvDatingRule = rootView.findViewById(id);
      if (tvDatingRule == null) {
        break missingId;
      }

      // The root is the caller's container, stored without a cast.
      return new LayoutAvchatRuleBinding(rootView, tvDatingRule);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
