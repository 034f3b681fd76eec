/*
 * View binding for R.layout.fragment_index_fav2 that resolves five child views by ID under a
 * ConstraintLayout root. Every path to an instance goes through bind: inflate creates the tree,
 * optionally attaches it, and then hands it over. bind checks each view for null in declaration
 * order, and the first ID not found stops the lookups and raises a NullPointerException with that
 * resource's name, so no instance is ever built with a missing view.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.BackTopView;
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView;

public final class FragmentIndexFav2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BackTopView backTopView;

  @NonNull
  public final ImageView favAnim;

  @NonNull
  public final LoadMoreRecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView tabLayout;

  private FragmentIndexFav2Binding(@NonNull ConstraintLayout rootView,
      @NonNull BackTopView backTopView, @NonNull ImageView favAnim,
      @NonNull LoadMoreRecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull RecyclerView tabLayout) {
    this.rootView = rootView;
    this.backTopView = backTopView;
    this.favAnim = favAnim;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIndexFav2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIndexFav2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the return value is the inflated root itself; attachment
    // happens separately below.
    View root = inflater.inflate(R.layout.fragment_index_fav2, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIndexFav2Binding bind(@NonNull View rootView) {
    int id;
    // Assigning each ID to id before its lookup lets the failure path report exactly which view
    // was absent.
    missingId: {
      id = R.id.backTopView;
      BackTopView backTopView = rootView.findViewById(id);
      if (backTopView == null) {
        break missingId;
      }

      id = R.id.favAnim;
      ImageView favAnim = rootView.findViewById(id);
      if (favAnim == null) {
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

      id = R.id.tabLayout;
      // The view found under ID tabLayout is typed as a RecyclerView; a view of another type there
      // causes a ClassCastException at this assignment.
      RecyclerView tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // Reached only if all five lookups succeeded; the root must be a ConstraintLayout, or the
      // cast fails.
      return new FragmentIndexFav2Binding((ConstraintLayout) rootView, backTopView, favAnim,
          recyclerView, refreshLayout, tabLayout);
    }
    // Resolves a readable resource name for the ID that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
