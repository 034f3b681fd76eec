/*
 * Holds the views of the fragment_index_3 layout: historyButton and searchButton images, a
 * XiaMiTabLayout, a topBarLinearLayout, a topLayout ConstraintLayout, a NoScrollViewPager and a
 * plain View named viewPagerIndicator. inflate creates the tree and passes it to bind. bind
 * resolves all seven children by id and throws on the first absent one, so the constructor only
 * ever receives non-null views.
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

import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.NoScrollViewPager;
import com.pelvonor.chat.customview.XiaMiTabLayout;

public final class FragmentIndex3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView historyButton;

  @NonNull
  public final ImageView searchButton;

  @NonNull
  public final XiaMiTabLayout tabLayout;

  @NonNull
  public final LinearLayout topBarLinearLayout;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final NoScrollViewPager viewPager;

  /**
   * Typed only as View, so callers get no widget-specific methods without casting.
   */
  @NonNull
  public final View viewPagerIndicator;

  private FragmentIndex3Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView historyButton, @NonNull ImageView searchButton,
      @NonNull XiaMiTabLayout tabLayout, @NonNull LinearLayout topBarLinearLayout,
      @NonNull ConstraintLayout topLayout, @NonNull NoScrollViewPager viewPager,
      @NonNull View viewPagerIndicator) {
    this.rootView = rootView;
    this.historyButton = historyButton;
    this.searchButton = searchButton;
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
  public static FragmentIndex3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIndex3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the parent, when given, only supplies layout params, and
    // adding happens below only when asked.
    View root = inflater.inflate(R.layout.fragment_index_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIndex3Binding bind(@NonNull View rootView) {
    int id;
    // Each step records the id first and then looks it up; a break leaves the last recorded id, so
    // the thrown message names exactly the first of the seven views that findViewById could not
    // reach from the root.
    missingId: {
      id = R.id.historyButton;
      ImageView historyButton = rootView.findViewById(id);
      if (historyButton == null) {
        break missingId;
      }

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
      // topLayout is a second ConstraintLayout, separate from rootView unless the root itself
      // carries this id, since findViewById checks the view it is called on as well as its
      // descendants.
      ConstraintLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      NoScrollViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.viewPagerIndicator;
      View viewPagerIndicator = rootView.findViewById(id);
      if (viewPagerIndicator == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException when the layout's top
      // element is of another type.
      return new FragmentIndex3Binding((ConstraintLayout) rootView, historyButton, searchButton,
          tabLayout, topBarLinearLayout, topLayout, viewPager, viewPagerIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
