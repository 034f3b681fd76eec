/*
 * Binds the title_bar_subpage layout: a ConstraintLayout root with backBtn and topBarRightBtn,
 * both typed only as View, and a title TextView. bind checks the three ids and is the only place
 * an instance is created.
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

public final class TitleBarSubpageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, as is topBarRightBtn, so any widget kind may carry this id. Callers can
   * set click listeners or visibility, but need a cast for anything more specific.
   */
  @NonNull
  public final View backBtn;

  @NonNull
  public final TextView title;

  @NonNull
  public final View topBarRightBtn;

  private TitleBarSubpageBinding(@NonNull ConstraintLayout rootView, @NonNull View backBtn,
      @NonNull TextView title, @NonNull View topBarRightBtn) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.title = title;
    this.topBarRightBtn = topBarRightBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBarSubpageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleBarSubpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.title_bar_subpage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBarSubpageBinding bind(@NonNull View rootView) {
    // id tracks the current lookup, so the code after the labeled block knows which view was
    // absent when a break jumps out.
    int id;
    missingId: {
      id = R.id.backBtn;
      View backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topBarRightBtn;
      View topBarRightBtn = rootView.findViewById(id);
      if (topBarRightBtn == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. The three children may sit at any depth below it,
      // since findViewById searches the whole subtree.
      return new TitleBarSubpageBinding((ConstraintLayout) rootView, backBtn, title,
          topBarRightBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
