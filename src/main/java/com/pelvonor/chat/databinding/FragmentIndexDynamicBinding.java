/*
 * View binding for R.layout.fragment_index_dynamic. inflate builds the tree, and bind looks up
 * five child views by ID under a ConstraintLayout root and keeps them in final fields. Each lookup
 * is checked for null in turn; the first missing view ends the block and raises a
 * NullPointerException naming its resource. A layout that drops or renames one of these IDs
 * therefore fails at bind time.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.BugFixedViewPager;

public final class FragmentIndexDynamicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final LinearLayout tabLayout;

  @NonNull
  public final Space topLayout;

  @NonNull
  public final ImageView vDynamic;

  @NonNull
  public final BugFixedViewPager viewPager;

  private FragmentIndexDynamicBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivAdd,
      @NonNull LinearLayout tabLayout, @NonNull Space topLayout, @NonNull ImageView vDynamic,
      @NonNull BugFixedViewPager viewPager) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.tabLayout = tabLayout;
    this.topLayout = topLayout;
    this.vDynamic = vDynamic;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIndexDynamicBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root is not attached and gets no parent-generated layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIndexDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the inflater returns the layout's own root rather than
    // the parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_index_dynamic, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIndexDynamicBinding bind(@NonNull View rootView) {
    int id;
    // In this labeled block every failed lookup breaks out with id still holding the missing
    // view's ID, which skips the constructor call.
    missingId: {
      id = R.id.ivAdd;
      ImageView ivAdd = rootView.findViewById(id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      LinearLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.topLayout;
      Space topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.v_dynamic;
      ImageView vDynamic = rootView.findViewById(id);
      if (vDynamic == null) {
        break missingId;
      }

      id = R.id.viewPager;
      BugFixedViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new FragmentIndexDynamicBinding((ConstraintLayout) rootView, ivAdd, tabLayout,
          topLayout, vDynamic, viewPager);
    }
    // The resource name is resolved only on failure, to build the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
