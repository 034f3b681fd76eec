/*
 * Binds the dialog_current_connect_mic_list layout to a load-more list, the swipe-refresh layout
 * around it, a switch label and a title label. inflate creates the view unattached, optionally
 * adds it to the parent and passes it to bind. bind finds the four children by id in order,
 * building the binding only if all are present. Otherwise it throws a NullPointerException naming
 * the missing id.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.widget.CustomSwipeRefreshLayout;
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView;

public final class DialogCurrentConnectMicListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadMoreRecyclerView recyclerView;

  @NonNull
  public final CustomSwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvSwitchMic;

  @NonNull
  public final TextView tvTitle;

  private DialogCurrentConnectMicListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadMoreRecyclerView recyclerView,
      @NonNull CustomSwipeRefreshLayout refreshLayout, @NonNull TextView tvSwitchMic,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tvSwitchMic = tvSwitchMic;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCurrentConnectMicListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCurrentConnectMicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params only. Attaching happens in the addView below, so a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_current_connect_mic_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCurrentConnectMicListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // id is assigned before every lookup. A break therefore leaves it holding the id whose view
    // was missing, and the code after the block uses it for the message.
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

      // These two layout ids use underscores while the fields use camelCase. The mapping exists
      // only in this method, so renaming the id in the layout means changing the R.id reference
      // here.
      id = R.id.tv_switch_mic;
      TextView tvSwitchMic = rootView.findViewById(id);
      if (tvSwitchMic == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Runs only after all four lookups succeed. The cast assumes the layout root is a
      // ConstraintLayout.
      return new DialogCurrentConnectMicListBinding((ConstraintLayout) rootView, recyclerView,
          refreshLayout, tvSwitchMic, tvTitle);
    }
    // Resolves the failed id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
