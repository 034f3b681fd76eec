/*
 * Binds the fragment_inviter_user layout. inflate creates the view tree and passes its root to
 * bind, which finds empty, recyclerView and refreshLayout beneath it in that order. The first
 * absent ID ends the search with a NullPointerException carrying its resource name, so any
 * returned instance has all three fields set. bind casts the root to ConstraintLayout, which
 * getRoot then returns.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.widget.CustomSwipeRefreshLayout;
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView;

public final class FragmentInviterUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NestedScrollView empty;

  @NonNull
  public final LoadMoreRecyclerView recyclerView;

  @NonNull
  public final CustomSwipeRefreshLayout refreshLayout;

  /**
   * Private; bind is the only caller and passes references it has already null-checked.
   */
  private FragmentInviterUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollView empty, @NonNull LoadMoreRecyclerView recyclerView,
      @NonNull CustomSwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.empty = empty;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInviterUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInviterUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the return value is the layout's root; parent only supplies
    // layout params here.
    View root = inflater.inflate(R.layout.fragment_inviter_user, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInviterUserBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty;
      NestedScrollView empty = rootView.findViewById(id);
      if (empty == null) {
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

      return new FragmentInviterUserBinding((ConstraintLayout) rootView, empty, recyclerView,
          refreshLayout);
    }
    // If empty is absent, id still holds R.id.empty here, since no later assignment ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
