/*
 * Binds the six views of the faction invite notice layout to final fields in one pass. Both
 * inflate overloads inflate that layout, optionally add it to parent, and finish in bind. bind
 * looks each view up by id under the root in a fixed order and builds the holder only when all six
 * exist; the first missing id ends the search with a NullPointerException that names it.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.widget.CustomSwipeRefreshLayout;
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView;

public final class ActivityFactionInviteNoticeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final View line;

  @NonNull
  public final LoadMoreRecyclerView recyclerView;

  @NonNull
  public final CustomSwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final View topLine;

  /**
   * Private, so only bind creates instances, and only after every lookup returned a non-null view.
   */
  private ActivityFactionInviteNoticeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton, @NonNull View line,
      @NonNull LoadMoreRecyclerView recyclerView, @NonNull CustomSwipeRefreshLayout refreshLayout,
      @NonNull TextView title, @NonNull View topLine) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.line = line;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.title = title;
    this.topLine = topLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFactionInviteNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must add getRoot to a container or window itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFactionInviteNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind needs; when
    // attaching is requested, it happens on the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_faction_invite_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFactionInviteNoticeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backButton;
      ImageView backButton = (ImageView) rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.line;
      // line and topLine are plain Views, so no cast is applied and a view of any type under these
      // ids is accepted.
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // App-specific list type; if the layout declares this id on a plain RecyclerView, the cast
      // fails with ClassCastException.
      LoadMoreRecyclerView recyclerView = (LoadMoreRecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      CustomSwipeRefreshLayout refreshLayout = (CustomSwipeRefreshLayout) rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topLine;
      View topLine = rootView.findViewById(id);
      if (topLine == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a ConstraintLayout.
      return new ActivityFactionInviteNoticeBinding((ConstraintLayout) rootView, backButton, line,
          recyclerView, refreshLayout, title, topLine);
    }
    // id still holds the id of the failed lookup, so the message names the first absent view, not
    // every missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
