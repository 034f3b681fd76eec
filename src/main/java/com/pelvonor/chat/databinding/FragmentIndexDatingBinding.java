/*
 * Holds the views of the fragment_index_dating layout: a BackTopView, a LoadMoreRecyclerView and
 * an AndroidX SwipeRefreshLayout under a ConstraintLayout root. inflate builds the tree and passes
 * it to bind. bind looks up the three children by id, returning the holder only when all are found
 * and otherwise throwing with the first missing id's resource name.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.BackTopView;
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView;

public final class FragmentIndexDatingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BackTopView backTopView;

  @NonNull
  public final LoadMoreRecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private FragmentIndexDatingBinding(@NonNull ConstraintLayout rootView,
      @NonNull BackTopView backTopView, @NonNull LoadMoreRecyclerView recyclerView,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.backTopView = backTopView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIndexDatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIndexDatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the parent only supplies layout params; addView below then runs only on
    // request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_index_dating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIndexDatingBinding bind(@NonNull View rootView) {
    int id;
    // Order matters for the error: with none of the three present, id still holds backTopView's id
    // when the block is left.
    missingId: {
      id = R.id.backTopView;
      BackTopView backTopView = rootView.findViewById(id);
      if (backTopView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      LoadMoreRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a
      // ConstraintLayout.
      return new FragmentIndexDatingBinding((ConstraintLayout) rootView, backTopView, recyclerView,
          refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
