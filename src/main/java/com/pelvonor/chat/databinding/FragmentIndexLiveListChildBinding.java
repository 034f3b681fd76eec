/*
 * View binding for R.layout.fragment_index_live_list_child. bind finds three required child views
 * under a ConstraintLayout root and stores them in final fields. inflate creates the tree without
 * attaching it through the inflater, adds it to the parent only when asked, and then calls bind. A
 * missing ID aborts bind with a NullPointerException naming the resource.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentIndexLiveListChildBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIsTop;

  @NonNull
  public final LoadMoreRecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private FragmentIndexLiveListChildBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivIsTop, @NonNull LoadMoreRecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.ivIsTop = ivIsTop;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIndexLiveListChildBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIndexLiveListChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root instead of the parent.
    View root = inflater.inflate(R.layout.fragment_index_live_list_child, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if parent is null while attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIndexLiveListChildBinding bind(@NonNull View rootView) {
    int id;
    // A break from this labeled block leaves id set to the view that was not found.
    missingId: {
      id = R.id.ivIsTop;
      ImageView ivIsTop = rootView.findViewById(id);
      if (ivIsTop == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      LoadMoreRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // Built only after all three lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new FragmentIndexLiveListChildBinding((ConstraintLayout) rootView, ivIsTop,
          recyclerView, refreshLayout);
    }
    // The name is looked up only on this failure path, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
