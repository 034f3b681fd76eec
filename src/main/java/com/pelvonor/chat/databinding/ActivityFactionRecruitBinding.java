/*
 * Binds the twelve views of the faction recruit layout, among them an AppBarLayout, a load-more
 * list and a swipe-refresh container, to final fields. Both inflate overloads inflate the layout
 * without letting the inflater attach it, add the root to parent when asked, then call bind. bind
 * checks the ids in a fixed order, stops at the first one missing and throws a
 * NullPointerException carrying its resource name; otherwise it passes every view to the private
 * constructor.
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

import com.google.android.material.appbar.AppBarLayout;
import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.widget.CustomSwipeRefreshLayout;
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView;

/**
 * Each field refers to a view in the inflated tree, so setting text or listeners through a field
 * acts on the screen that tree belongs to.
 */
public final class ActivityFactionRecruitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LoadMoreRecyclerView applyList;

  @NonNull
  public final ImageView backButton;

  /**
   * Typed as TextView, so any TextView subclass, such as a Button, passes the cast in bind.
   */
  @NonNull
  public final TextView editFactionDescButton;

  @NonNull
  public final TextView factionDesc;

  @NonNull
  public final TextView factionDescHint;

  /**
   * Found by its own id and cast to ConstraintLayout, the same way bind casts the root.
   */
  @NonNull
  public final ConstraintLayout factionDescLayout;

  /**
   * line, line2 and topLine are plain Views and are bound without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final View line2;

  @NonNull
  public final CustomSwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final View topLine;

  /**
   * Private, so bind is the only caller; its argument order must match the lookups, and swapping
   * two same-typed arguments would compile but mix up the views.
   */
  private ActivityFactionRecruitBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull LoadMoreRecyclerView applyList,
      @NonNull ImageView backButton, @NonNull TextView editFactionDescButton,
      @NonNull TextView factionDesc, @NonNull TextView factionDescHint,
      @NonNull ConstraintLayout factionDescLayout, @NonNull View line, @NonNull View line2,
      @NonNull CustomSwipeRefreshLayout refreshLayout, @NonNull TextView title,
      @NonNull View topLine) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.applyList = applyList;
    this.backButton = backButton;
    this.editFactionDescButton = editFactionDescButton;
    this.factionDesc = factionDesc;
    this.factionDescHint = factionDescHint;
    this.factionDescLayout = factionDescLayout;
    this.line = line;
    this.line2 = line2;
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
  public static ActivityFactionRecruitBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the caller to attach getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFactionRecruitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root itself because attachToRoot is false; a non-null parent only
    // supplies layout params at this point.
    View root = inflater.inflate(R.layout.activity_faction_recruit, parent, false);
    // When attachToParent is true, parent must be non-null. The view is attached before bind runs,
    // so a failed bind leaves it already attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFactionRecruitBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it identifies the view that was missing.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      // findViewById searches the root and its descendants; a view that is found under this id but
      // is not an AppBarLayout throws ClassCastException instead of taking the null branch.
      AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.applyList;
      // Needs this id on a LoadMoreRecyclerView or a subclass; a plain RecyclerView under this id
      // fails the cast.
      LoadMoreRecyclerView applyList = (LoadMoreRecyclerView) rootView.findViewById(id);
      if (applyList == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = (ImageView) rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.editFactionDescButton;
      TextView editFactionDescButton = (TextView) rootView.findViewById(id);
      if (editFactionDescButton == null) {
        break missingId;
      }

      id = R.id.factionDesc;
      TextView factionDesc = (TextView) rootView.findViewById(id);
      if (factionDesc == null) {
        break missingId;
      }

      id = R.id.factionDescHint;
      TextView factionDescHint = (TextView) rootView.findViewById(id);
      if (factionDescHint == null) {
        break missingId;
      }

      id = R.id.factionDescLayout;
      ConstraintLayout factionDescLayout = (ConstraintLayout) rootView.findViewById(id);
      if (factionDescLayout == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = rootView.findViewById(id);
      if (line2 == null) {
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

      // Reached only after all twelve lookups succeed. The root is cast to ConstraintLayout here,
      // so a root of another type fails even when every child exists.
      return new ActivityFactionRecruitBinding((ConstraintLayout) rootView, appBarLayout,
          applyList, backButton, editFactionDescButton, factionDesc, factionDescHint,
          factionDescLayout, line, line2, refreshLayout, title, topLine);
    }
    // Converts the id of the failed lookup into its resource name for the message. Example: if
    // appBarLayout and applyList are found but backButton is not, the message names the backButton
    // resource and no later id is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
