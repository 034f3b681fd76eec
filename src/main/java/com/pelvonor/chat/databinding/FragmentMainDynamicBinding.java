/*
 * Turns an inflated fragment_main_dynamic tree into one holder with typed references to seven
 * required child views and the ConstraintLayout root. Both inflate methods end in bind. bind can
 * also take a root that was inflated elsewhere. It looks each view up by id in field order and
 * either builds the holder or throws for the first missing id. getRoot returns the same root that
 * bind received.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.XiaMiTabLayout;

/**
 * View binding for fragment_main_dynamic: the top bar with tabs over the moments pages.
 */
public final class FragmentMainDynamicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView searchButton;

  @NonNull
  public final XiaMiTabLayout tabLayout;

  @NonNull
  public final LinearLayout topBarLinearLayout;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final ImageView vDynamic;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final View viewPagerIndicator;

  private FragmentMainDynamicBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView searchButton, @NonNull XiaMiTabLayout tabLayout,
      @NonNull LinearLayout topBarLinearLayout, @NonNull ConstraintLayout topLayout,
      @NonNull ImageView vDynamic, @NonNull ViewPager viewPager,
      @NonNull View viewPagerIndicator) {
    this.rootView = rootView;
    this.searchButton = searchButton;
    this.tabLayout = tabLayout;
    this.topBarLinearLayout = topBarLinearLayout;
    this.topLayout = topLayout;
    this.vDynamic = vDynamic;
    this.viewPager = viewPager;
    this.viewPagerIndicator = viewPagerIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainDynamicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so the call returns the inflated root rather than the
    // parent. The parent only supplies LayoutParams. addView below does the attaching, and it
    // throws NullPointerException if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.fragment_main_dynamic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainDynamicBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The view must also have the right class. A view of another class under this id makes the
      // generic findViewById assignment throw ClassCastException instead of taking the
      // missing-view path.
      id = R.id.searchButton;
      ImageView searchButton = rootView.findViewById(id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      XiaMiTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.topBarLinearLayout;
      LinearLayout topBarLinearLayout = rootView.findViewById(id);
      if (topBarLinearLayout == null) {
        break missingId;
      }

      id = R.id.topLayout;
      ConstraintLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.vDynamic;
      ImageView vDynamic = rootView.findViewById(id);
      if (vDynamic == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.viewPagerIndicator;
      View viewPagerIndicator = rootView.findViewById(id);
      if (viewPagerIndicator == null) {
        break missingId;
      }

      // The root is cast without a check, so bind needs the root itself to be a ConstraintLayout.
      return new FragmentMainDynamicBinding((ConstraintLayout) rootView, searchButton, tabLayout,
      topBarLinearLayout, topLayout, vDynamic, viewPager, viewPagerIndicator);
    }
    // Reached only through a break, with id still holding the lookup that failed. For example, a
    // missing tabLayout gives a message ending in the resource name id/tabLayout, and viewPager is
    // then never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
