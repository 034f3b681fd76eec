/*
 * Inflates the no-network layout, whose root must be a LinearLayout, and keeps a reference to its
 * single tips text view. Both inflate overloads inflate without attaching, add the result to
 * parent only when asked, and then call bind, which finds the text view by id and casts the root.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

public final class LayoutNoNetworkViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView noNetworkTips;

  private LayoutNoNetworkViewBinding(@NonNull LinearLayout rootView, @NonNull TextView noNetworkTips) {
    this.rootView = rootView;
    this.noNetworkTips = noNetworkTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoNetworkViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNoNetworkViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the inflater returns the layout's own root, while a
    // non-null parent still supplies its layout params; attaching happens separately below.
    View root = inflater.inflate(R.layout.layout_no_network_view, parent, false);
    if (attachToParent) {
      // parent is nullable, so attachToParent true with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoNetworkViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.noNetworkTips;
      TextView noNetworkTips = rootView.findViewById(id);
      if (noNetworkTips == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is handed a root that is not a LinearLayout.
      return new LayoutNoNetworkViewBinding((LinearLayout) rootView, noNetworkTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
