/*
 * Binds the fragment_index_near_by2 layout. inflate parses the layout without attaching it,
 * optionally adds the root to a parent, and then passes the root to bind. bind finds 16 required
 * child views by ID in a fixed order. When all are found, it stores them with the ConstraintLayout
 * root in a new instance whose fields cannot change. The first ID that is not found stops the
 * lookups and is reported in a NullPointerException. Callers use the public fields to reach the
 * views and getRoot to reach the tree itself.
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
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.BackTopView;
import com.pelvonor.chat.customview.GiftEffectView;
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView;

/**
 * Each public field points straight at a view in the inflated tree, so changes made through a
 * field show in that tree.
 */
public final class FragmentIndexNearBy2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final GiftEffectView accostGiftEffectView;
  @NonNull
  public final BackTopView backTopView;
  @NonNull
  public final ImageView favAnim;
  /**
   * A ConstraintLayout Group sets the visibility of the views it references; it does not hold them
   * as children.
   */
  @NonNull
  public final Group groupLocationPermissions;
  @NonNull
  public final View line;
  @NonNull
  public final TextView mass;
  @NonNull
  public final ConstraintLayout massLayout;
  @NonNull
  public final LoadMoreRecyclerView recyclerView;
  @NonNull
  public final SwipeRefreshLayout refreshLayout;
  @NonNull
  public final ImageView sendPhoto;
  @NonNull
  public final ImageView sendText;
  @NonNull
  public final ImageView sendVideo;
  /**
   * Declared as a RecyclerView, so the view with R.id.tabLayout must be a RecyclerView or a
   * subclass of it, or bind fails with ClassCastException.
   */
  @NonNull
  public final RecyclerView tabLayout;
  @NonNull
  public final TextView tvBtnLocationPermissions;
  @NonNull
  public final TextView tvLocationPermissions;
  /**
   * Declared as a plain View, so any widget class under R.id.v_bg_location_permissions passes the
   * lookup.
   */
  @NonNull
  public final View vBgLocationPermissions;

  /**
   * Only bind calls this, once all 16 children have been found, so none of the fields is null.
   */
  private FragmentIndexNearBy2Binding(@NonNull ConstraintLayout rootView,
      @NonNull GiftEffectView accostGiftEffectView, @NonNull BackTopView backTopView,
      @NonNull ImageView favAnim, @NonNull Group groupLocationPermissions, @NonNull View line,
      @NonNull TextView mass, @NonNull ConstraintLayout massLayout,
      @NonNull LoadMoreRecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull ImageView sendPhoto, @NonNull ImageView sendText, @NonNull ImageView sendVideo,
      @NonNull RecyclerView tabLayout, @NonNull TextView tvBtnLocationPermissions,
      @NonNull TextView tvLocationPermissions, @NonNull View vBgLocationPermissions) {
    this.rootView = rootView;
    this.accostGiftEffectView = accostGiftEffectView;
    this.backTopView = backTopView;
    this.favAnim = favAnim;
    this.groupLocationPermissions = groupLocationPermissions;
    this.line = line;
    this.mass = mass;
    this.massLayout = massLayout;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.sendPhoto = sendPhoto;
    this.sendText = sendText;
    this.sendVideo = sendVideo;
    this.tabLayout = tabLayout;
    this.tvBtnLocationPermissions = tvBtnLocationPermissions;
    this.tvLocationPermissions = tvLocationPermissions;
    this.vBgLocationPermissions = vBgLocationPermissions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the returned root is unattached and has no layout
   * parameters taken from a container.
   */
  @NonNull
  public static FragmentIndexNearBy2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIndexNearBy2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so this returns the layout root that bind expects and not the
    // parent.
    View root = inflater.inflate(R.layout.fragment_index_near_by2, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it.
      parent.addView(root);
    }
    // Binding happens after the view is attached, so a missing ID throws while the root is already
    // in parent.
    return bind(root);
  }

  @NonNull
  public static FragmentIndexNearBy2Binding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it still names the view that was not found.
    int id;
    missingId: {
      id = R.id.accostGiftEffectView;
      GiftEffectView accostGiftEffectView = rootView.findViewById(id);
      if (accostGiftEffectView == null) {
        break missingId;
      }

      id = R.id.backTopView;
      BackTopView backTopView = rootView.findViewById(id);
      if (backTopView == null) {
        break missingId;
      }

      id = R.id.favAnim;
      ImageView favAnim = rootView.findViewById(id);
      if (favAnim == null) {
        break missingId;
      }

      // Four IDs in this layout use underscores: this one and the last three. The fields use
      // camelCase names instead.
      id = R.id.group_location_permissions;
      Group groupLocationPermissions = rootView.findViewById(id);
      if (groupLocationPermissions == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.mass;
      TextView mass = rootView.findViewById(id);
      if (mass == null) {
        break missingId;
      }

      id = R.id.massLayout;
      ConstraintLayout massLayout = rootView.findViewById(id);
      if (massLayout == null) {
        break missingId;
      }

      // The declared type is LoadMoreRecyclerView, so a plain RecyclerView under this ID would
      // fail the implicit cast with ClassCastException.
      id = R.id.recyclerView;
      LoadMoreRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.sendPhoto;
      ImageView sendPhoto = rootView.findViewById(id);
      if (sendPhoto == null) {
        break missingId;
      }

      id = R.id.sendText;
      ImageView sendText = rootView.findViewById(id);
      if (sendText == null) {
        break missingId;
      }

      id = R.id.sendVideo;
      ImageView sendVideo = rootView.findViewById(id);
      if (sendVideo == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      RecyclerView tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_btn_location_permissions;
      TextView tvBtnLocationPermissions = rootView.findViewById(id);
      if (tvBtnLocationPermissions == null) {
        break missingId;
      }

      id = R.id.tv_location_permissions;
      TextView tvLocationPermissions = rootView.findViewById(id);
      if (tvLocationPermissions == null) {
        break missingId;
      }

      id = R.id.v_bg_location_permissions;
      View vBgLocationPermissions = rootView.findViewById(id);
      if (vBgLocationPermissions == null) {
        break missingId;
      }

      // The root is cast, not found by ID, so a root that is not a ConstraintLayout fails here
      // with ClassCastException.
      return new FragmentIndexNearBy2Binding((ConstraintLayout) rootView, accostGiftEffectView,
          backTopView, favAnim, groupLocationPermissions, line, mass, massLayout, recyclerView,
          refreshLayout, sendPhoto, sendText, sendVideo, tabLayout, tvBtnLocationPermissions,
          tvLocationPermissions, vBgLocationPermissions);
    }
    // Resolves the failing ID to its package:type/entry name; for example, a missing mass view
    // would produce a name ending in id/mass.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent view is named, because lookups stop at the first break and later IDs
    // are never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
