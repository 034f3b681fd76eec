/*
 * Binds the layout_input_text_msg_dialog_fans_group_voice layout, exposing its root
 * ConstraintLayout and four children (joinButton, joinLayout, recyclerView and refreshLayout) as
 * typed final fields. Callers either inflate a fresh copy, optionally attached to a parent, or
 * bind a view they already hold. Every path runs through bind, which returns a binding only when
 * all four lookups succeed and otherwise throws.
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

public final class LayoutInputTextMsgDialogFansGroupVoiceBinding implements ViewBinding {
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

  private LayoutInputTextMsgDialogFansGroupVoiceBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutInputTextMsgDialogFansGroupVoiceBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach false, so the inflated root has no parent and no
    // layout params derived from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputTextMsgDialogFansGroupVoiceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to inflate. Forwarding true would make inflate return
    // parent, and bind would then search and cast parent instead of this layout's root.
    View root = inflater.inflate(R.layout.layout_input_text_msg_dialog_fans_group_voice, parent,
        false);
    // A null parent with attachToParent true fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputTextMsgDialogFansGroupVoiceBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the shared error path below with id set to the view that was
    // not found. For example, the message names refreshLayout when only that view is absent.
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

      return new LayoutInputTextMsgDialogFansGroupVoiceBinding((ConstraintLayout) rootView,
          joinButton, joinLayout, recyclerView, refreshLayout);
    }
    // The message is the fixed prefix followed by the full package:type/entry resource name of the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
