/*
 * Exposes the forward screen's views as typed fields. inflate builds R.layout.activity_forward and
 * passes the root to bind. bind finds a left and a right text button, a load-more list, a
 * swipe-refresh layout and two further text views. All six child views are required: if any lookup
 * fails, no binding is created and bind throws instead.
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

public final class ActivityForwardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView leftTextBtn;

  @NonNull
  public final LoadMoreRecyclerView recyclerView;

  @NonNull
  public final CustomSwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView rightTextBtn;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView title;

  private ActivityForwardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView leftTextBtn, @NonNull LoadMoreRecyclerView recyclerView,
      @NonNull CustomSwipeRefreshLayout refreshLayout, @NonNull TextView rightTextBtn,
      @NonNull TextView textView, @NonNull TextView title) {
    this.rootView = rootView;
    this.leftTextBtn = leftTextBtn;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.rightTextBtn = rightTextBtn;
    this.textView = textView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForwardBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so nothing is attached and the root's XML
    // layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForwardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflating so that root, not parent, is what bind receives;
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_forward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForwardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Views are checked in the order leftTextBtn, recyclerView, refreshLayout, rightTextBtn,
    // textView, title. The first null stops the checks, so with both textView and title absent the
    // error names textView.
    missingId: {
      id = R.id.leftTextBtn;
      TextView leftTextBtn = rootView.findViewById(id);
      if (leftTextBtn == null) {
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

      id = R.id.rightTextBtn;
      TextView rightTextBtn = rootView.findViewById(id);
      if (rightTextBtn == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; a different root type fails
      // here with ClassCastException.
      return new ActivityForwardBinding((ConstraintLayout) rootView, leftTextBtn, recyclerView,
          refreshLayout, rightTextBtn, textView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying the resource name, for example
    // one ending in id/rightTextBtn.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
