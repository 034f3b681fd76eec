/*
 * Collects the six views of the search_fragment layout into final fields: a GiftEffectView, an
 * ImageView, two ConstraintLayout Groups and two lists, one of them of type RecyclerView2. Callers
 * get an instance from inflate or bind. bind checks all six ids in declaration order and throws
 * before any instance exists if one is absent, so a caller never sees a partly filled binding.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.GiftEffectView;

/**
 * View binding for search_fragment: the search history and the watched-live history.
 */
public final class SearchFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GiftEffectView accostGiftEffectView;

  @NonNull
  public final ImageView clearSearchHistory;

  /**
   * A ConstraintLayout Group holds no content of its own. Setting its visibility applies to the
   * views it references in the layout, and the same holds for groupSearchHistory.
   */
  @NonNull
  public final Group groupLiveListHistory;

  @NonNull
  public final Group groupSearchHistory;

  @NonNull
  public final com.pelvonor.chat.refactor.widget.recyclerview2.RecyclerView2 liveListHistory;

  @NonNull
  public final RecyclerView searchHistory;

  private SearchFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull GiftEffectView accostGiftEffectView, @NonNull ImageView clearSearchHistory,
      @NonNull Group groupLiveListHistory, @NonNull Group groupSearchHistory,
      @NonNull com.pelvonor.chat.refactor.widget.recyclerview2.RecyclerView2 liveListHistory,
      @NonNull RecyclerView searchHistory) {
    this.rootView = rootView;
    this.accostGiftEffectView = accostGiftEffectView;
    this.clearSearchHistory = clearSearchHistory;
    this.groupLiveListHistory = groupLiveListHistory;
    this.groupSearchHistory = groupSearchHistory;
    this.liveListHistory = liveListHistory;
    this.searchHistory = searchHistory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent shapes the root's layout parameters even when attachToParent is false; in
    // that case the root is returned detached.
    View root = inflater.inflate(R.layout.search_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.accostGiftEffectView;
      GiftEffectView accostGiftEffectView = rootView.findViewById(id);
      if (accostGiftEffectView == null) {
        break missingId;
      }

      id = R.id.clearSearchHistory;
      ImageView clearSearchHistory = rootView.findViewById(id);
      if (clearSearchHistory == null) {
        break missingId;
      }

      id = R.id.groupLiveListHistory;
      Group groupLiveListHistory = rootView.findViewById(id);
      if (groupLiveListHistory == null) {
        break missingId;
      }

      id = R.id.groupSearchHistory;
      Group groupSearchHistory = rootView.findViewById(id);
      if (groupSearchHistory == null) {
        break missingId;
      }

      id = R.id.liveListHistory;
      // findViewById is generic, so a view with this id that is not a RecyclerView2 throws
      // ClassCastException at this assignment instead of taking the missing-view path.
      com.pelvonor.chat.refactor.widget.recyclerview2.RecyclerView2 liveListHistory = rootView.findViewById(id);
      if (liveListHistory == null) {
        break missingId;
      }

      id = R.id.searchHistory;
      RecyclerView searchHistory = rootView.findViewById(id);
      if (searchHistory == null) {
        break missingId;
      }

      // Every argument is known to be non-null here, which matches the @NonNull fields. The root
      // cast requires a ConstraintLayout.
      return new SearchFragmentBinding((ConstraintLayout) rootView, accostGiftEffectView,
      clearSearchHistory, groupLiveListHistory, groupSearchHistory, liveListHistory,
      searchHistory);
    }
    // Example: if only groupSearchHistory is absent, the three lookups before it succeed and the
    // break leaves id at R.id.groupSearchHistory. liveListHistory and searchHistory are then never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
