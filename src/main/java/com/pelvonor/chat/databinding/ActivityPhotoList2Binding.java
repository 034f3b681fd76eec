/*
 * Wraps the activity_photo_list2 layout in an object whose fields point straight at seven of its
 * views. inflate creates the view tree and optionally adds it to a parent before passing the tree
 * to bind. bind finds each id in turn and throws on the first one it cannot find, so a built
 * binding never holds a null view. The root is kept private and handed out by getRoot.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView;

public final class ActivityPhotoList2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addButton;

  @NonNull
  public final ImageView backButton;

  /**
   * Typed as a bare View, as is topLine, so any view class under this id satisfies bind.
   */
  @NonNull
  public final View line;

  /**
   * Must be the app's LoadMoreRecyclerView, not just any RecyclerView, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final LoadMoreRecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final View topLine;

  private ActivityPhotoList2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addButton, @NonNull ImageView backButton, @NonNull View line,
      @NonNull LoadMoreRecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull TextView title, @NonNull View topLine) {
    this.rootView = rootView;
    this.addButton = addButton;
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
  public static ActivityPhotoList2Binding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoList2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params. attachToRoot is false so that the returned view is
    // the layout root that bind expects, not the parent.
    View root = inflater.inflate(R.layout.activity_photo_list2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoList2Binding bind(@NonNull View rootView) {
    // Each lookup updates id first, so a break leaves the id of the failing lookup here for the
    // error message.
    int id;
    // Order matters only for which missing id gets reported. For example, if both title and
    // topLine are absent, the exception names title because it is searched first.
    missingId: {
      id = R.id.addButton;
      ImageView addButton = rootView.findViewById(id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      LoadMoreRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topLine;
      View topLine = rootView.findViewById(id);
      if (topLine == null) {
        break missingId;
      }

      // The root cast assumes the layout's top view is a ConstraintLayout, and throws
      // ClassCastException otherwise.
      return new ActivityPhotoList2Binding((ConstraintLayout) rootView, addButton, backButton, line,
          recyclerView, refreshLayout, title, topLine);
    }
    // Resolves the failing id to its resource name so that the NullPointerException message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
