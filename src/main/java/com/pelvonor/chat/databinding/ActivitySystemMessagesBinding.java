/*
 * Binds the activity_system_messages layout to four required views: a back button, a list, a
 * refresh container around it and a title. inflate creates the tree and always passes it to bind,
 * and bind checks each id before building the binding. Any missing id aborts with a
 * NullPointerException naming it, so every field of a constructed binding is non-null.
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

public final class ActivitySystemMessagesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final LoadMoreRecyclerView recyclerView;

  /**
   * Requires the app's CustomSwipeRefreshLayout, whereas ActivityPhotoList2Binding accepts the
   * androidx SwipeRefreshLayout, so bind throws ClassCastException if a view of another class sits
   * under this id.
   */
  @NonNull
  public final CustomSwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView title;

  private ActivitySystemMessagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backBtn, @NonNull LoadMoreRecyclerView recyclerView,
      @NonNull CustomSwipeRefreshLayout refreshLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySystemMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySystemMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but not attaching lets the inflater build layout params from it while still
    // returning the layout root that bind requires.
    View root = inflater.inflate(R.layout.activity_system_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySystemMessagesBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so its value after a break is the id of the first view not
    // found.
    int id;
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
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

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // All four views were found. The root must be a ConstraintLayout or the cast throws
      // ClassCastException.
      return new ActivitySystemMessagesBinding((ConstraintLayout) rootView, backBtn, recyclerView,
          refreshLayout, title);
    }
    // Turns the failing id into its resource name for the exception message. Any later missing
    // views go unreported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
