/*
 * Binds the recharge_fragment_recharge_coins layout to typed fields. The static inflate methods
 * inflate that layout and hand its root to bind. bind looks up 29 child views by id, casts each
 * one to its declared type, and passes them with the root into the private constructor. Callers
 * then reach views through the public final fields and use getRoot as the content view. bind stops
 * at the first id it cannot find and throws a NullPointerException naming that id. Each binding
 * only holds references into the one view tree it was built from.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentContainerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.GenderAgeView;
import com.pelvonor.chat.modules.me.fragment.ScrollGrideView;
import com.pelvonor.chat.modules.me.fragment.ScrollRecycleView;
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView;

public final class RechargeFragmentRechargeCoinsBinding implements ViewBinding {
  /**
   * The inflated layout root. bind casts it to ConstraintLayout, so a root of any other type ends
   * bind with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is final and set once in the constructor. bind only builds an instance
   * after every lookup has returned non-null, which is what the NonNull marks rely on.
   */
  @NonNull
  public final ConstraintLayout activityRechargeTop;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final TextView btnPay;

  @NonNull
  public final CheckBox cbAgreement;

  @NonNull
  public final TextView changeAnother;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final GenderAgeView genderAgeView;

  @NonNull
  public final ScrollGrideView gridViewRecharge;

  @NonNull
  public final Group groupEmpty;

  @NonNull
  public final View indicator;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final ImageView level;

  @NonNull
  public final View maskView;

  @NonNull
  public final View measurementHeight;

  @NonNull
  public final TextView payMethodTitle;

  @NonNull
  public final LoadMoreRecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final ScrollRecycleView rvPayType;

  @NonNull
  public final SimpleDraweeView sdvAvatar;

  @NonNull
  public final ScrollView svContent;

  @NonNull
  public final LinearLayout tab3;

  @NonNull
  public final ConstraintLayout toUserLayout;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvRechargeMe;

  @NonNull
  public final TextView tvRechargeTa;

  @NonNull
  public final TextView tvSign;

  @NonNull
  public final TextView tvTab3;

  /**
   * Private, so instances come only from bind, which ensures all 30 arguments are non-null. It
   * only stores references and does no checks of its own.
   */
  private RechargeFragmentRechargeCoinsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityRechargeTop, @NonNull ConstraintLayout bottomLayout,
      @NonNull TextView btnPay, @NonNull CheckBox cbAgreement, @NonNull TextView changeAnother,
      @NonNull FragmentContainerView fragmentContainer, @NonNull GenderAgeView genderAgeView,
      @NonNull ScrollGrideView gridViewRecharge, @NonNull Group groupEmpty, @NonNull View indicator,
      @NonNull ImageView ivEmpty, @NonNull ImageView level, @NonNull View maskView,
      @NonNull View measurementHeight, @NonNull TextView payMethodTitle,
      @NonNull LoadMoreRecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull ScrollRecycleView rvPayType, @NonNull SimpleDraweeView sdvAvatar,
      @NonNull ScrollView svContent, @NonNull LinearLayout tab3,
      @NonNull ConstraintLayout toUserLayout, @NonNull TextView tvAgreement,
      @NonNull TextView tvEmpty, @NonNull TextView tvNickname, @NonNull TextView tvRechargeMe,
      @NonNull TextView tvRechargeTa, @NonNull TextView tvSign, @NonNull TextView tvTab3) {
    this.rootView = rootView;
    this.activityRechargeTop = activityRechargeTop;
    this.bottomLayout = bottomLayout;
    this.btnPay = btnPay;
    this.cbAgreement = cbAgreement;
    this.changeAnother = changeAnother;
    this.fragmentContainer = fragmentContainer;
    this.genderAgeView = genderAgeView;
    this.gridViewRecharge = gridViewRecharge;
    this.groupEmpty = groupEmpty;
    this.indicator = indicator;
    this.ivEmpty = ivEmpty;
    this.level = level;
    this.maskView = maskView;
    this.measurementHeight = measurementHeight;
    this.payMethodTitle = payMethodTitle;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.rvPayType = rvPayType;
    this.sdvAvatar = sdvAvatar;
    this.svContent = svContent;
    this.tab3 = tab3;
    this.toUserLayout = toUserLayout;
    this.tvAgreement = tvAgreement;
    this.tvEmpty = tvEmpty;
    this.tvNickname = tvNickname;
    this.tvRechargeMe = tvRechargeMe;
    this.tvRechargeTa = tvRechargeTa;
    this.tvSign = tvSign;
    this.tvTab3 = tvTab3;
  }

  /**
   * Returns the same root object that was passed to bind, typed as ConstraintLayout rather than
   * plain View so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument inflate with no parent, so the root gets no layout params
   * from a parent and is not attached anywhere; the caller must add it to a hierarchy.
   */
  @NonNull
  public static RechargeFragmentRechargeCoinsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With attachToParent true and a null
   * parent, the addView call throws a NullPointerException.
   */
  @NonNull
  public static RechargeFragmentRechargeCoinsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false while still passing parent lets LayoutInflater build the root's
    // layout params from its XML attributes against parent, without adding it yet.
    View root = inflater.inflate(R.layout.recharge_fragment_recharge_coins, parent, false);
    // Attaching here rather than through the inflater means root stays the layout's own root, so
    // bind below receives the ConstraintLayout and not parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree holds the expected ids, including a layout inflated elsewhere.
   * findViewById also checks rootView itself and returns the first match, so with duplicate ids
   * only one of the views is bound. Lookups run in a fixed order, and the first failure decides
   * which id is reported.
   */
  @NonNull
  public static RechargeFragmentRechargeCoinsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the lookup
    // that failed.
    int id;
    // Each failed lookup breaks out of this block and skips the constructor, so only a run where
    // all 29 lookups succeed reaches the return. The label and the later local variable of the
    // same name do not clash, since Java keeps labels in a separate namespace.
    missingId: {
      // id is assigned before each lookup, so at the moment of a break it names the view that was
      // being searched for.
      id = R.id.activity_recharge_top;
      // The cast is checked: if a view with this id exists but is not a ConstraintLayout, bind
      // throws ClassCastException instead of the missing-view error.
      ConstraintLayout activityRechargeTop = (ConstraintLayout) rootView.findViewById(id);
      if (activityRechargeTop == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      ConstraintLayout bottomLayout = (ConstraintLayout) rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.btn_pay;
      TextView btnPay = (TextView) rootView.findViewById(id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.cb_agreement;
      CheckBox cbAgreement = (CheckBox) rootView.findViewById(id);
      if (cbAgreement == null) {
        break missingId;
      }

      id = R.id.changeAnother;
      TextView changeAnother = (TextView) rootView.findViewById(id);
      if (changeAnother == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = (FragmentContainerView) rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.genderAgeView;
      GenderAgeView genderAgeView = (GenderAgeView) rootView.findViewById(id);
      if (genderAgeView == null) {
        break missingId;
      }

      id = R.id.gridView_recharge;
      ScrollGrideView gridViewRecharge = (ScrollGrideView) rootView.findViewById(id);
      if (gridViewRecharge == null) {
        break missingId;
      }

      // Group is a ConstraintLayout helper that is still a View, so findViewById finds it like any
      // other child.
      id = R.id.groupEmpty;
      Group groupEmpty = (Group) rootView.findViewById(id);
      if (groupEmpty == null) {
        break missingId;
      }

      // Declared as plain View, so no cast is needed and a view of any type with this id is
      // accepted.
      id = R.id.indicator;
      View indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.ivEmpty;
      ImageView ivEmpty = (ImageView) rootView.findViewById(id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.level;
      ImageView level = (ImageView) rootView.findViewById(id);
      if (level == null) {
        break missingId;
      }

      id = R.id.maskView;
      View maskView = rootView.findViewById(id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.measurementHeight;
      View measurementHeight = rootView.findViewById(id);
      if (measurementHeight == null) {
        break missingId;
      }

      id = R.id.payMethodTitle;
      TextView payMethodTitle = (TextView) rootView.findViewById(id);
      if (payMethodTitle == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      LoadMoreRecyclerView recyclerView = (LoadMoreRecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvPayType;
      ScrollRecycleView rvPayType = (ScrollRecycleView) rootView.findViewById(id);
      if (rvPayType == null) {
        break missingId;
      }

      id = R.id.sdv_avatar;
      SimpleDraweeView sdvAvatar = (SimpleDraweeView) rootView.findViewById(id);
      if (sdvAvatar == null) {
        break missingId;
      }

      id = R.id.svContent;
      ScrollView svContent = (ScrollView) rootView.findViewById(id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tab3;
      LinearLayout tab3 = (LinearLayout) rootView.findViewById(id);
      if (tab3 == null) {
        break missingId;
      }

      id = R.id.to_user_layout;
      ConstraintLayout toUserLayout = (ConstraintLayout) rootView.findViewById(id);
      if (toUserLayout == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = (TextView) rootView.findViewById(id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = (TextView) rootView.findViewById(id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = (TextView) rootView.findViewById(id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_recharge_me;
      TextView tvRechargeMe = (TextView) rootView.findViewById(id);
      if (tvRechargeMe == null) {
        break missingId;
      }

      id = R.id.tv_recharge_ta;
      TextView tvRechargeTa = (TextView) rootView.findViewById(id);
      if (tvRechargeTa == null) {
        break missingId;
      }

      id = R.id.tv_sign;
      TextView tvSign = (TextView) rootView.findViewById(id);
      if (tvSign == null) {
        break missingId;
      }

      // Last of the 29 lookups; passing this check means every field argument below is non-null.
      id = R.id.tv_tab3;
      TextView tvTab3 = (TextView) rootView.findViewById(id);
      if (tvTab3 == null) {
        break missingId;
      }

      return new RechargeFragmentRechargeCoinsBinding((ConstraintLayout) rootView,
          activityRechargeTop, bottomLayout, btnPay, cbAgreement, changeAnother, fragmentContainer,
          genderAgeView, gridViewRecharge, groupEmpty, indicator, ivEmpty, level, maskView,
          measurementHeight, payMethodTitle, recyclerView, refreshLayout, rvPayType, sdvAvatar,
          svContent, tab3, toUserLayout, tvAgreement, tvEmpty, tvNickname, tvRechargeMe,
          tvRechargeTa, tvSign, tvTab3);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable name of
    // the form package:id/entry; for example, if tvSign is missing, the name ends in id/tv_sign.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException here means a required view is absent from the layout, not that a null
    // argument was passed in.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
