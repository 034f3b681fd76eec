/*
 * Binds a text view and a linear layout from a layout inflated straight into a required parent.
 * inflate attaches the content to parent, and bind then resolves both ids under parent, failing
 * with a NullPointerException that names the first id not found.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

public final class WidgetsAzNavigationBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView indicator;

  @NonNull
  public final LinearLayout navigationLayout;

  private WidgetsAzNavigationBarBinding(@NonNull View rootView, @NonNull TextView indicator,
      @NonNull LinearLayout navigationLayout) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.navigationLayout = navigationLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetsAzNavigationBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The content joins parent as soon as it is inflated, and parent itself is then bound and
    // returned by getRoot.
    inflater.inflate(R.layout.widgets_az_navigation_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetsAzNavigationBarBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.indicator;
      // Declared as TextView here, so a view of another class under this id fails with
      // ClassCastException instead of the missing-view message.
      TextView indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.navigationLayout;
      LinearLayout navigationLayout = rootView.findViewById(id);
      if (navigationLayout == null) {
        break missingId;
      }

      return new WidgetsAzNavigationBarBinding(rootView, indicator, navigationLayout);
    }
    // Example: if navigationLayout is missing but indicator was found, id still holds
    // R.id.navigationLayout and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
