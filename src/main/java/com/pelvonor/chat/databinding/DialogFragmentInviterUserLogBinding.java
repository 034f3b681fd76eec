/*
 * Binds the dialog_fragment_inviter_user_log layout: a LinearLayout root with a close image, an
 * invite text, a CustomSwipeRefreshLayout and a LoadMoreRecyclerView. bind resolves these four
 * views by id and builds the binding only when all of them are present. Both inflate overloads end
 * in bind.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.widget.CustomSwipeRefreshLayout;
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView;

/** Views of dialog_fragment_inviter_user_log.xml; bind throws when one of them is missing. */
public final class DialogFragmentInviterUserLogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView invite;

  /**
   * Typed as the app's own refresh widget, so the layout must declare this class, or a subclass of
   * it, at R.id.refreshLayout. Otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final CustomSwipeRefreshLayout refreshLayout;

  /**
   * Declared as LoadMoreRecyclerView rather than plain RecyclerView, so the same type match
   * applies to the view at R.id.recyclerView.
   */
  @NonNull
  public final LoadMoreRecyclerView recyclerView;

  private DialogFragmentInviterUserLogBinding(@NonNull LinearLayout rootView, @NonNull ImageView close, @NonNull TextView invite, @NonNull CustomSwipeRefreshLayout refreshLayout, @NonNull LoadMoreRecyclerView recyclerView) {
    this.rootView = rootView;
    this.close = close;
    this.invite = invite;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentInviterUserLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentInviterUserLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root here, because the third argument is false; attaching
    // happens through addView below, which needs parent to be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dialog_fragment_inviter_user_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentInviterUserLogBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every search, so the code after the block always knows which view was
    // missing.
    missingId: {
      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.invite;
      TextView invite = rootView.findViewById(id);
      if (invite == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      CustomSwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      LoadMoreRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout's root is a LinearLayout.
      return new DialogFragmentInviterUserLogBinding((LinearLayout) rootView, close, invite, refreshLayout, recyclerView);
    }
    // Example: if invite is missing, close was already found, id equals R.id.invite, and that id's
    // resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
