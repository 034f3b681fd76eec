/*
 * Holds typed references to the views of the fragment_index_near_by3 layout so callers can reach
 * them without repeated lookups. Either inflate overload builds the view tree and passes its root
 * to bind. bind finds each required child by ID in declaration order and stops at the first one
 * that is absent, throwing with that ID's resource name. bind calls the private constructor only
 * when all seventeen children are found, so every public field of a returned instance is non-null.
 * The root itself must be a ConstraintLayout, because bind casts it.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.BackTopView;
import com.pelvonor.chat.customview.GiftEffectView;
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentIndexNearBy3Binding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; it is the same object passed to bind, cast
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GiftEffectView accostGiftEffectView;

  @NonNull
  public final BackTopView backTopView;

  @NonNull
  public final ImageView favAnim;

  /**
   * A ConstraintLayout Group, which controls the visibility of the views it references rather than
   * drawing anything itself.
   */
  @NonNull
  public final Group groupLocationPermissions;

  @NonNull
  public final TextView mass;

  @NonNull
  public final LinearLayout massBtnLayout;

  @NonNull
  public final ImageView massIcon;

  @NonNull
  public final ConstraintLayout massLayout;

  @NonNull
  public final LoadMoreRecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView sendPhoto;

  @NonNull
  public final TextView sendText;

  @NonNull
  public final TextView sendVideo;

  /**
   * Declared as a plain RecyclerView, unlike recyclerView, which uses the LoadMoreRecyclerView
   * subclass.
   */
  @NonNull
  public final RecyclerView tabLayout;

  @NonNull
  public final TextView tvBtnLocationPermissions;

  @NonNull
  public final TextView tvLocationPermissions;

  @NonNull
  public final View vBgLocationPermissions;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null; it only stores the references.
   */
  private FragmentIndexNearBy3Binding(@NonNull ConstraintLayout rootView,
      @NonNull GiftEffectView accostGiftEffectView, @NonNull BackTopView backTopView,
      @NonNull ImageView favAnim, @NonNull Group groupLocationPermissions, @NonNull TextView mass,
      @NonNull LinearLayout massBtnLayout, @NonNull ImageView massIcon,
      @NonNull ConstraintLayout massLayout, @NonNull LoadMoreRecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView sendPhoto,
      @NonNull TextView sendText, @NonNull TextView sendVideo, @NonNull RecyclerView tabLayout,
      @NonNull TextView tvBtnLocationPermissions, @NonNull TextView tvLocationPermissions,
      @NonNull View vBgLocationPermissions) {
    this.rootView = rootView;
    this.accostGiftEffectView = accostGiftEffectView;
    this.backTopView = backTopView;
    this.favAnim = favAnim;
    this.groupLocationPermissions = groupLocationPermissions;
    this.mass = mass;
    this.massBtnLayout = massBtnLayout;
    this.massIcon = massIcon;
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

  /**
   * Satisfies ViewBinding by returning the root that was passed to bind; no lookup happens here.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate(inflater, null, false): with no parent the root gets no layout params
   * from a container and is not attached anywhere.
   */
  @NonNull
  public static FragmentIndexNearBy3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIndexNearBy3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent; the parent, when given, is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_index_near_by3, parent, false);
    // Attachment is done by hand after inflation; parent must be non-null when attachToParent is
    // true, otherwise addView is called on null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment, so a missing child throws only after the root has already
    // been added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the required IDs, not just one made by inflate;
   * findViewById searches rootView and its descendants.
   */
  @NonNull
  public static FragmentIndexNearBy3Binding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still names the view that was not found.
    int id;
    // Leaving this labeled block early with break skips the return and falls through to the
    // exception below; reaching the return means all views were found.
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

      id = R.id.group_location_permissions;
      Group groupLocationPermissions = rootView.findViewById(id);
      if (groupLocationPermissions == null) {
        break missingId;
      }

      id = R.id.mass;
      TextView mass = rootView.findViewById(id);
      if (mass == null) {
        break missingId;
      }

      id = R.id.massBtnLayout;
      LinearLayout massBtnLayout = rootView.findViewById(id);
      if (massBtnLayout == null) {
        break missingId;
      }

      id = R.id.massIcon;
      ImageView massIcon = rootView.findViewById(id);
      if (massIcon == null) {
        break missingId;
      }

      id = R.id.massLayout;
      ConstraintLayout massLayout = rootView.findViewById(id);
      if (massLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      LoadMoreRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.sendPhoto;
      TextView sendPhoto = rootView.findViewById(id);
      if (sendPhoto == null) {
        break missingId;
      }

      id = R.id.sendText;
      TextView sendText = rootView.findViewById(id);
      if (sendText == null) {
        break missingId;
      }

      id = R.id.sendVideo;
      TextView sendVideo = rootView.findViewById(id);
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

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when every
      // child was found.
      return new FragmentIndexNearBy3Binding((ConstraintLayout) rootView, accostGiftEffectView,
          backTopView, favAnim, groupLocationPermissions, mass, massBtnLayout, massIcon,
          massLayout, recyclerView, refreshLayout, sendPhoto, sendText, sendVideo, tabLayout,
          tvBtnLocationPermissions, tvLocationPermissions, vBgLocationPermissions);
    }
    // Turns the numeric ID into its package:type/entry resource name; for example, if
    // accostGiftEffectView and backTopView exist but favAnim does not, id is R.id.favAnim here.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent ID is reported, even if later views are also missing, because the
    // lookups stop at the first break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
