/*
 * Binds the layout_input_text_msg_dialog_fans_group layout, exposing its root ConstraintLayout
 * plus a join button, a nested join ConstraintLayout, a LoadMoreRecyclerView and a
 * CustomSwipeRefreshLayout as final fields. Callers inflate a fresh copy, optionally attached to a
 * parent, or bind an existing view. Both inflate overloads end in bind, which resolves the four
 * children in a fixed order and throws naming the first one that is absent.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.widget.CustomSwipeRefreshLayout;
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView;

public final class LayoutInputTextMsgDialogFansGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView joinButton;

  @NonNull
  public final ConstraintLayout joinLayout;

  @NonNull
  public final LoadMoreRecyclerView recyclerView;

  @NonNull
  public final CustomSwipeRefreshLayout refreshLayout;

  private LayoutInputTextMsgDialogFansGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView joinButton, @NonNull ConstraintLayout joinLayout,
      @NonNull LoadMoreRecyclerView recyclerView,
      @NonNull CustomSwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.joinButton = joinButton;
    this.joinLayout = joinLayout;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInputTextMsgDialogFansGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is left without a parent, and the caller must add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputTextMsgDialogFansGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so layout params can be derived. Attaching is left to addView so that
    // bind receives the layout's own root rather than parent. attachToParent true with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_input_text_msg_dialog_fans_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputTextMsgDialogFansGroupBinding bind(@NonNull View rootView) {
    int id;
    // If joinButton and recyclerView are both missing, id still holds R.id.joinButton when the
    // first break fires, so only joinButton is reported.
    missingId: {
      id = R.id.joinButton;
      TextView joinButton = rootView.findViewById(id);
      if (joinButton == null) {
        break missingId;
      }

      id = R.id.joinLayout;
      ConstraintLayout joinLayout = rootView.findViewById(id);
      if (joinLayout == null) {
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

      // The cast throws ClassCastException when bind is given a view that is not a
      // ConstraintLayout.
      return new LayoutInputTextMsgDialogFansGroupBinding((ConstraintLayout) rootView, joinButton,
          joinLayout, recyclerView, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
