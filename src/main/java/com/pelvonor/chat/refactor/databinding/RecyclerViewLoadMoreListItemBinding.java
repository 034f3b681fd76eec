/*
 * Wraps the root of the recycler_view_load_more_list_item resource with a nested ConstraintLayout,
 * a TextView hint and a ProgressBar. inflate builds the tree, optionally attaching it to a parent.
 * bind resolves the three children and throws NullPointerException with the resource name of the
 * first missing one.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

/**
 * View binding for R.layout.recycler_view_load_more_list_item
 */
public final class RecyclerViewLoadMoreListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView hint;

  @NonNull
  public final ProgressBar progress;

  /**
   * Stores references only; called solely from bind once all three lookups returned non-null.
   */
  private RecyclerViewLoadMoreListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView hint,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.hint = hint;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewLoadMoreListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewLoadMoreListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent with attachToParent false gives the root the parent's layout parameters
    // while leaving it detached for the caller to add.
    View root = inflater.inflate(R.layout.recycler_view_load_more_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewLoadMoreListItemBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // Checked in the order contentLayout, hint, progress; if hint and progress are both absent the
    // message names only R.id.hint.
    missingId: {
      id = R.id.contentLayout;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = rootView.findViewById(id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed; otherwise ClassCastException
      // is thrown instead of returning a holder.
      return new RecyclerViewLoadMoreListItemBinding((ConstraintLayout) rootView, contentLayout,
          hint, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
