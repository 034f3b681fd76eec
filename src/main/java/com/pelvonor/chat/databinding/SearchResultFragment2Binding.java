/*
 * Binds the search_result_fragment2 layout to two fields below a ConstraintLayout root: a
 * GiftEffectView and a RecyclerView2 list. Every path goes through bind, which looks up both ids
 * under the root and builds the instance only when both are present.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.GiftEffectView;

/**
 * View binding for search_result_fragment2: the list of users found.
 */
public final class SearchResultFragment2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GiftEffectView accostGiftEffectView;

  @NonNull
  public final com.pelvonor.chat.refactor.widget.recyclerview2.RecyclerView2 recyclerView;

  private SearchResultFragment2Binding(@NonNull ConstraintLayout rootView,
      @NonNull GiftEffectView accostGiftEffectView,
      @NonNull com.pelvonor.chat.refactor.widget.recyclerview2.RecyclerView2 recyclerView) {
    this.rootView = rootView;
    this.accostGiftEffectView = accostGiftEffectView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultFragment2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater creates no layout parameters for the root. The root element's
    // layout_width and layout_height then take effect only once a container adds the view with its
    // own parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultFragment2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_result_fragment2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultFragment2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.accostGiftEffectView;
      GiftEffectView accostGiftEffectView = rootView.findViewById(id);
      if (accostGiftEffectView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // Because findViewById is generic, the result is cast to RecyclerView2 on assignment. A view
      // with this id of another type throws ClassCastException rather than falling through to the
      // missing-view path.
      com.pelvonor.chat.refactor.widget.recyclerview2.RecyclerView2 recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new SearchResultFragment2Binding((ConstraintLayout) rootView, accostGiftEffectView,
      recyclerView);
    }
    // Only two outcomes are possible: the full binding above, or this exception naming whichever
    // of accostGiftEffectView or recyclerView failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
