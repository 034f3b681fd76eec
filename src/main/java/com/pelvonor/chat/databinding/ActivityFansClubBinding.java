/*
 * Exposes the fans club screen's views as typed fields. inflate builds the view tree from
 * R.layout.activity_fans_club and hands its root to bind. bind looks up an empty-data panel, a
 * load-more list, a swipe-refresh layout and a title bar, and wraps the title bar in its own
 * nested binding. Callers show getRoot and then work through the public fields.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.widget.CustomSwipeRefreshLayout;
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView;

public final class ActivityFansClubBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout emptyDataLayout;

  @NonNull
  public final LoadMoreRecyclerView recyclerView;

  @NonNull
  public final CustomSwipeRefreshLayout refreshLayout;

  /**
   * Holds a nested binding instead of a View, so the title bar's own children are reached as
   * fields of titleBar.
   */
  @NonNull
  public final TitleBarSubpageBinding titleBar;

  private ActivityFansClubBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout emptyDataLayout, @NonNull LoadMoreRecyclerView recyclerView,
      @NonNull CustomSwipeRefreshLayout refreshLayout, @NonNull TitleBarSubpageBinding titleBar) {
    this.rootView = rootView;
    this.emptyDataLayout = emptyDataLayout;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFansClubBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout root's XML layout_ attributes have no container to resolve
    // against and are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFansClubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes LayoutInflater return the layout root, not the parent, while still using
    // parent for LayoutParams; if attachToParent is true, parent must be non-null for addView to
    // work.
    View root = inflater.inflate(R.layout.activity_fans_club, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFansClubBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order. For example, if refreshLayout is absent, id still holds
    // R.id.refreshLayout at the break, so the message names it even when title_bar is missing too.
    missingId: {
      id = R.id.emptyDataLayout;
      ConstraintLayout emptyDataLayout = rootView.findViewById(id);
      if (emptyDataLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      LoadMoreRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      CustomSwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarSubpageBinding binding_titleBar = TitleBarSubpageBinding.bind(titleBar);

      // The cast requires the bound root itself to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new ActivityFansClubBinding((ConstraintLayout) rootView, emptyDataLayout, recyclerView,
          refreshLayout, binding_titleBar);
    }
    // getResourceName turns the numeric id into its package:type/name form so the message names
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
