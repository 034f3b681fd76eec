/*
 * Binds the layout_room_admin_ward_list views after inflating them directly into a caller's
 * container. inflate attaches the layout to parent and binds parent, so getRoot() returns that
 * container, not a view from the layout. bind needs a LoadMoreRecyclerView and a
 * CustomSwipeRefreshLayout reachable by id from the root, and reports the first missing one
 * through a NullPointerException carrying its resource name.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.widget.CustomSwipeRefreshLayout;
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView;

public final class LayoutRoomAdminWardListBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LoadMoreRecyclerView recyclerView;

  @NonNull
  public final CustomSwipeRefreshLayout refreshLayout;

  private LayoutRoomAdminWardListBinding(@NonNull View rootView,
      @NonNull LoadMoreRecyclerView recyclerView, @NonNull CustomSwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRoomAdminWardListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Because @NonNull is only an annotation, a null parent would otherwise reach bind and fail
    // there; this check throws first with "parent" as the message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views to parent; there is no overload that inflates without a
    // container.
    inflater.inflate(R.layout.layout_room_admin_ward_list, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutRoomAdminWardListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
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

      // No cast is applied to rootView, so the binding accepts whatever container it was given as
      // its root.
      return new LayoutRoomAdminWardListBinding(rootView, recyclerView, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
