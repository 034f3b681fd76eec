/*
 * Holds the two views of the fragment_live_action layout, actionTopLine and liveClose, found under
 * a ConstraintLayout root. The inflate overloads build the view tree and hand it to bind, which
 * fetches each view by ID in turn and either returns a filled binding or throws naming the first
 * ID it could not find.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

public final class FragmentLiveActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View actionTopLine;

  @NonNull
  public final ImageView liveClose;

  private FragmentLiveActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull View actionTopLine, @NonNull ImageView liveClose) {
    this.rootView = rootView;
    this.actionTopLine = actionTopLine;
    this.liveClose = liveClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_live_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveActionBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing ID is reported below.
    int id;
    missingId: {
      id = R.id.actionTopLine;
      View actionTopLine = rootView.findViewById(id);
      if (actionTopLine == null) {
        break missingId;
      }

      id = R.id.liveClose;
      ImageView liveClose = rootView.findViewById(id);
      if (liveClose == null) {
        break missingId;
      }

      return new FragmentLiveActionBinding((ConstraintLayout) rootView, actionTopLine, liveClose);
    }
    // id still holds the ID that failed, e.g. R.id.liveClose when actionTopLine was found but
    // liveClose was not; getResourceName turns it into the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
