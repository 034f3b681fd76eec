/*
 * Binds the fragment_main_live layout, exposing seven child views plus the ConstraintLayout root.
 * Both inflate overloads inflate the layout and hand its root to bind. bind searches that root's
 * subtree for each required ID in declaration order, from searchButton to viewPagerIndicator, and
 * throws a NullPointerException naming the first ID it cannot find. The constructor is private and
 * is reached only after all lookups succeed, so every public field of an instance is non-null.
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

public final class FragmentMainLiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView searchButton;

  @NonNull
  public final ImageView startLive;

  @NonNull
  public final XiaMiTabLayout tabLayout;

  @NonNull
  public final LinearLayout topBarLinearLayout;

  /**
   * Found by R.id.topLayout under the root; the root itself is held separately in rootView and is
   * what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Typed as a plain View, so callers get only View methods from it; bind checks only that it is
   * present.
   */
  @NonNull
  public final View viewPagerIndicator;

  private FragmentMainLiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView searchButton, @NonNull ImageView startLive,
      @NonNull XiaMiTabLayout tabLayout, @NonNull LinearLayout topBarLinearLayout,
      @NonNull ConstraintLayout topLayout, @NonNull ViewPager viewPager,
      @NonNull View viewPagerIndicator) {
    this.rootView = rootView;
    this.searchButton = searchButton;
    this.startLive = startLive;
    this.tabLayout = tabLayout;
    this.topBarLinearLayout = topBarLinearLayout;
    this.topLayout = topLayout;
    this.viewPager = viewPager;
    this.viewPagerIndicator = viewPagerIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout's root even when parent
    // is given; parent then only provides layout params.
    View root = inflater.inflate(R.layout.fragment_main_live, parent, false);
    // Manual attachment: a true attachToParent with a null parent fails with NullPointerException
    // at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainLiveBinding bind(@NonNull View rootView) {
    // Each assignment to id comes before its lookup, so at the break it identifies the failed
    // view; for example, with searchButton, startLive and tabLayout present but topBarLinearLayout
    // absent, the message names R.id.topBarLinearLayout and later views are not searched.
    int id;
    missingId: {
      id = R.id.searchButton;
      ImageView searchButton = rootView.findViewById(id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.startLive;
      ImageView startLive = rootView.findViewById(id);
      if (startLive == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      // The result is assigned to XiaMiTabLayout, so a view with this ID but an incompatible class
      // fails with ClassCastException here rather than with the missing-view error.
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

      return new FragmentMainLiveBinding((ConstraintLayout) rootView, searchButton, startLive,
          tabLayout, topBarLinearLayout, topLayout, viewPager, viewPagerIndicator);
    }
    // getResourceName gives the ID's package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
