/*
 * Binds the back button and the single text view of R.layout.activity_integral_statistics, whose
 * root is a LinearLayout. Callers either inflate the layout or pass an existing root to bind, and
 * both routes produce the binding only after every id has been found.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

/** Views of activity_integral_statistics.xml; bind throws when one of them is missing. */
public final class ActivityIntegralStatisticsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btn;

  private ActivityIntegralStatisticsBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack, @NonNull TextView btn) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btn = btn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntegralStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntegralStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached. Attaching happens afterwards through addView, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_integral_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntegralStatisticsBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each search, so on a break it holds the id of the view that was not
    // found. The order of checks decides which id is reported when both are missing.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn;
      TextView btn = rootView.findViewById(id);
      if (btn == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a LinearLayout.
      return new ActivityIntegralStatisticsBinding((LinearLayout) rootView, btnBack, btn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
