/*
 * Binds the fragment_recyclerview_margin2 layout by finding its one required RecyclerView2 under a
 * LinearLayout root. bind returns the two together, or throws a NullPointerException naming the id
 * if the list is absent.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.widget.recyclerview2.RecyclerView2;

/**
 * Binding for R.layout.fragment_recyclerview_margin2: a RecyclerView2 list inside a padded root.
 */
public final class FragmentRecyclerviewMargin2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView2 fragmentRecyclerView;

  private FragmentRecyclerviewMargin2Binding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView2 fragmentRecyclerView) {
    this.rootView = rootView;
    this.fragmentRecyclerView = fragmentRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecyclerviewMargin2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecyclerviewMargin2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the new root for bind, with parent only supplying
    // LayoutParams. addView does the attaching and needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_recyclerview_margin2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecyclerviewMargin2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragmentRecyclerView;
      RecyclerView2 fragmentRecyclerView = rootView.findViewById(id);
      if (fragmentRecyclerView == null) {
        break missingId;
      }

      // The root is cast without a check, so bind throws ClassCastException for a root that is not
      // a LinearLayout, even when the list was found.
      return new FragmentRecyclerviewMargin2Binding((LinearLayout) rootView, fragmentRecyclerView);
    }
    // Only reachable after the single lookup fails, so id here is always
    // R.id.fragmentRecyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
