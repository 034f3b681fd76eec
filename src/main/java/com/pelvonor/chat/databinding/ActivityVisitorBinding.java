/*
 * Binds the activity_visitor layout, whose root is a LinearLayout, to typed fields. These cover
 * two RelativeLayout rows, two TextViews, two plain indicator views and a NoScrollViewPager.
 * inflate inflates the layout without attaching and passes the root to bind. bind checks seven ids
 * in order and either builds the binding or throws, naming the first absent id. getRoot returns
 * the LinearLayout root for use as the content view.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.NoScrollViewPager;

public final class ActivityVisitorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout llISeen;

  @NonNull
  public final RelativeLayout llSeenMe;

  @NonNull
  public final TextView tvISeen;

  @NonNull
  public final TextView tvSeenMe;

  @NonNull
  public final View viewPagerIndicator;

  @NonNull
  public final View viewPagerIndicator2;

  @NonNull
  public final NoScrollViewPager vpSeen;

  private ActivityVisitorBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout llISeen,
      @NonNull RelativeLayout llSeenMe, @NonNull TextView tvISeen, @NonNull TextView tvSeenMe,
      @NonNull View viewPagerIndicator, @NonNull View viewPagerIndicator2,
      @NonNull NoScrollViewPager vpSeen) {
    this.rootView = rootView;
    this.llISeen = llISeen;
    this.llSeenMe = llSeenMe;
    this.tvISeen = tvISeen;
    this.tvSeenMe = tvSeenMe;
    this.viewPagerIndicator = viewPagerIndicator;
    this.viewPagerIndicator2 = viewPagerIndicator2;
    this.vpSeen = vpSeen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVisitorBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the result is a detached root without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, so bind always receives the inflated layout root rather
    // than the parent. Attaching happens through addView, and setting the flag with a null parent
    // throws NullPointerException there.
    View root = inflater.inflate(R.layout.activity_visitor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVisitorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported when several views are absent.
      // Only the first missing one reaches the exception; for example, ll_i_seen is reported
      // before tv_seen_me.
      id = R.id.ll_i_seen;
      RelativeLayout llISeen = rootView.findViewById(id);
      if (llISeen == null) {
        break missingId;
      }

      id = R.id.ll_seen_me;
      RelativeLayout llSeenMe = rootView.findViewById(id);
      if (llSeenMe == null) {
        break missingId;
      }

      id = R.id.tv_i_seen;
      TextView tvISeen = rootView.findViewById(id);
      if (tvISeen == null) {
        break missingId;
      }

      id = R.id.tv_seen_me;
      TextView tvSeenMe = rootView.findViewById(id);
      if (tvSeenMe == null) {
        break missingId;
      }

      id = R.id.viewPagerIndicator;
      View viewPagerIndicator = rootView.findViewById(id);
      if (viewPagerIndicator == null) {
        break missingId;
      }

      id = R.id.viewPagerIndicator2;
      View viewPagerIndicator2 = rootView.findViewById(id);
      if (viewPagerIndicator2 == null) {
        break missingId;
      }

      id = R.id.vp_seen;
      NoScrollViewPager vpSeen = rootView.findViewById(id);
      if (vpSeen == null) {
        break missingId;
      }

      // Casting to LinearLayout requires the layout root to be that type; otherwise
      // ClassCastException is thrown.
      return new ActivityVisitorBinding((LinearLayout) rootView, llISeen, llSeenMe, tvISeen,
          tvSeenMe, viewPagerIndicator, viewPagerIndicator2, vpSeen);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // a readable view name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
