/*
 * Holds the views of the fragment_faction_list layout under a ConstraintLayout root: a
 * createFactionButton image, a searchBox EditText with a searchButton TextView, a
 * CustomSwipeRefreshLayout and a LoadMoreRecyclerView. inflate builds the view tree and hands it
 * to bind. bind resolves all five children by id before the constructor runs, so every public
 * field is non-null once an instance exists.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.widget.CustomSwipeRefreshLayout;
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView;

public final class FragmentFactionListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView createFactionButton;

  @NonNull
  public final LoadMoreRecyclerView recyclerView;

  @NonNull
  public final CustomSwipeRefreshLayout refreshLayout;

  @NonNull
  public final EditText searchBox;

  @NonNull
  public final TextView searchButton;

  private FragmentFactionListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView createFactionButton, @NonNull LoadMoreRecyclerView recyclerView,
      @NonNull CustomSwipeRefreshLayout refreshLayout, @NonNull EditText searchBox,
      @NonNull TextView searchButton) {
    this.rootView = rootView;
    this.createFactionButton = createFactionButton;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.searchBox = searchBox;
    this.searchButton = searchButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFactionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFactionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets it shape layout params; the manual addView only
    // happens on request, so a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.fragment_faction_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFactionListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and stop at the first null: if both searchBox and
    // searchButton are absent, the message names searchBox only, since id still holds that value
    // when the block is left.
    missingId: {
      id = R.id.createFactionButton;
      ImageView createFactionButton = rootView.findViewById(id);
      if (createFactionButton == null) {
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

      id = R.id.searchBox;
      EditText searchBox = rootView.findViewById(id);
      if (searchBox == null) {
        break missingId;
      }

      id = R.id.searchButton;
      TextView searchButton = rootView.findViewById(id);
      if (searchButton == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout; any other root type
      // raises ClassCastException here rather than the missing-view error.
      return new FragmentFactionListBinding((ConstraintLayout) rootView, createFactionButton,
          recyclerView, refreshLayout, searchBox, searchButton);
    }
    // Reached only by a break, so id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
