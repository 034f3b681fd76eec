/*
 * Wraps an inflated fragment_news tree in a holder with twenty-six typed child views and its
 * ConstraintLayout root, so fragment code reads fields instead of repeating lookups. The inflate
 * overloads build the tree and pass it to bind, and bind also accepts a root created elsewhere.
 * bind checks every id in a fixed order. It builds the holder only when all are found and
 * otherwise throws for the first one absent. There are no static fields: each call returns a new
 * object over the views it was given.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;

/**
 * Binding for R.layout.fragment_news: the messages tab with its header, notices, recommended hosts and the chat list pager.
 */
public final class FragmentNewsBinding implements ViewBinding {
  /**
   * Kept private behind getRoot, which returns it typed as ConstraintLayout rather than plain
   * View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * topSpace and indicator are bound as plain View, so only View methods are available on them
   * without a cast.
   */
  @NonNull
  public final View topSpace;

  @NonNull
  public final TextView tab1;

  @NonNull
  public final TextView tab2;

  @NonNull
  public final View indicator;

  @NonNull
  public final TextView tvPeople;

  @NonNull
  public final ImageView ivSppp;

  @NonNull
  public final ImageView ivPlp;

  /**
   * chatStatus and ivChatStatus are separate lookups from the root. findViewById searches the
   * whole tree, so these fields say nothing about which view contains which.
   */
  @NonNull
  public final FrameLayout chatStatus;

  @NonNull
  public final ImageView ivChatStatus;

  @NonNull
  public final ImageView clearAll;

  @NonNull
  public final ImageView chatMenu;

  @NonNull
  public final ConstraintLayout msgTopAnnLayout;

  @NonNull
  public final TextView tvMsgTopAnn;

  @NonNull
  public final ImageView msgTopAnnCloseBtn;

  @NonNull
  public final ConstraintLayout noticeLayout;

  /**
   * Typed as TextSwitcher, so the text it shows is set through that widget's own API. None of its
   * child views are bound as separate fields here.
   */
  @NonNull
  public final TextSwitcher noticeSwitcher;

  @NonNull
  public final ImageView noticeClose;

  @NonNull
  public final ConstraintLayout interestLayout;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvIntro;

  /**
   * The three avatars are separate fields, not an array, so code that fills them by position must
   * map each index to a field name itself.
   */
  @NonNull
  public final SimpleDraweeView sdvAvatar1;

  @NonNull
  public final SimpleDraweeView sdvAvatar2;

  @NonNull
  public final SimpleDraweeView sdvAvatar3;

  @NonNull
  public final TextView tvBtnShow;

  @NonNull
  public final RecyclerView rvRecommendAnchor;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Arguments are positional, and many share a type: seven TextView and seven ImageView among
   * them. A swap between two of the same type compiles without error, so this order must match the
   * call at the end of bind.
   */
  private FragmentNewsBinding(@NonNull ConstraintLayout rootView, @NonNull View topSpace, @NonNull TextView tab1, @NonNull TextView tab2, @NonNull View indicator, @NonNull TextView tvPeople, @NonNull ImageView ivSppp, @NonNull ImageView ivPlp, @NonNull FrameLayout chatStatus, @NonNull ImageView ivChatStatus, @NonNull ImageView clearAll, @NonNull ImageView chatMenu, @NonNull ConstraintLayout msgTopAnnLayout, @NonNull TextView tvMsgTopAnn, @NonNull ImageView msgTopAnnCloseBtn, @NonNull ConstraintLayout noticeLayout, @NonNull TextSwitcher noticeSwitcher, @NonNull ImageView noticeClose, @NonNull ConstraintLayout interestLayout, @NonNull TextView tvTitle, @NonNull TextView tvIntro, @NonNull SimpleDraweeView sdvAvatar1, @NonNull SimpleDraweeView sdvAvatar2, @NonNull SimpleDraweeView sdvAvatar3, @NonNull TextView tvBtnShow, @NonNull RecyclerView rvRecommendAnchor, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.topSpace = topSpace;
    this.tab1 = tab1;
    this.tab2 = tab2;
    this.indicator = indicator;
    this.tvPeople = tvPeople;
    this.ivSppp = ivSppp;
    this.ivPlp = ivPlp;
    this.chatStatus = chatStatus;
    this.ivChatStatus = ivChatStatus;
    this.clearAll = clearAll;
    this.chatMenu = chatMenu;
    this.msgTopAnnLayout = msgTopAnnLayout;
    this.tvMsgTopAnn = tvMsgTopAnn;
    this.msgTopAnnCloseBtn = msgTopAnnCloseBtn;
    this.noticeLayout = noticeLayout;
    this.noticeSwitcher = noticeSwitcher;
    this.noticeClose = noticeClose;
    this.interestLayout = interestLayout;
    this.tvTitle = tvTitle;
    this.tvIntro = tvIntro;
    this.sdvAvatar1 = sdvAvatar1;
    this.sdvAvatar2 = sdvAvatar2;
    this.sdvAvatar3 = sdvAvatar3;
    this.tvBtnShow = tvBtnShow;
    this.rvRecommendAnchor = rvRecommendAnchor;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not turned into LayoutParams, and the
    // view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the new root rather than the parent, which is what bind needs.
    // addView does the attaching, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each failed lookup breaks out with id still set to that view's id. The
    // return at the end of the block is reached only when all twenty-six views were found.
    missingId: {
      // Lookups run in declaration order, not alphabetically. If both noticeSwitcher and viewPager
      // were absent, only noticeSwitcher, the sixteenth lookup, would be reported.
      id = R.id.topSpace;
      View topSpace = rootView.findViewById(id);
      if (topSpace == null) {
        break missingId;
      }

      id = R.id.tab1;
      TextView tab1 = rootView.findViewById(id);
      if (tab1 == null) {
        break missingId;
      }

      id = R.id.tab2;
      TextView tab2 = rootView.findViewById(id);
      if (tab2 == null) {
        break missingId;
      }

      id = R.id.indicator;
      View indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.tvPeople;
      TextView tvPeople = rootView.findViewById(id);
      if (tvPeople == null) {
        break missingId;
      }

      id = R.id.ivSppp;
      ImageView ivSppp = rootView.findViewById(id);
      if (ivSppp == null) {
        break missingId;
      }

      id = R.id.ivPlp;
      ImageView ivPlp = rootView.findViewById(id);
      if (ivPlp == null) {
        break missingId;
      }

      id = R.id.chatStatus;
      FrameLayout chatStatus = rootView.findViewById(id);
      if (chatStatus == null) {
        break missingId;
      }

      id = R.id.ivChatStatus;
      ImageView ivChatStatus = rootView.findViewById(id);
      if (ivChatStatus == null) {
        break missingId;
      }

      id = R.id.clearAll;
      ImageView clearAll = rootView.findViewById(id);
      if (clearAll == null) {
        break missingId;
      }

      id = R.id.chatMenu;
      ImageView chatMenu = rootView.findViewById(id);
      if (chatMenu == null) {
        break missingId;
      }

      id = R.id.msgTopAnnLayout;
      ConstraintLayout msgTopAnnLayout = rootView.findViewById(id);
      if (msgTopAnnLayout == null) {
        break missingId;
      }

      id = R.id.tvMsgTopAnn;
      TextView tvMsgTopAnn = rootView.findViewById(id);
      if (tvMsgTopAnn == null) {
        break missingId;
      }

      id = R.id.msgTopAnnCloseBtn;
      ImageView msgTopAnnCloseBtn = rootView.findViewById(id);
      if (msgTopAnnCloseBtn == null) {
        break missingId;
      }

      id = R.id.noticeLayout;
      ConstraintLayout noticeLayout = rootView.findViewById(id);
      if (noticeLayout == null) {
        break missingId;
      }

      id = R.id.noticeSwitcher;
      TextSwitcher noticeSwitcher = rootView.findViewById(id);
      if (noticeSwitcher == null) {
        break missingId;
      }

      id = R.id.noticeClose;
      ImageView noticeClose = rootView.findViewById(id);
      if (noticeClose == null) {
        break missingId;
      }

      id = R.id.interestLayout;
      ConstraintLayout interestLayout = rootView.findViewById(id);
      if (interestLayout == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvIntro;
      TextView tvIntro = rootView.findViewById(id);
      if (tvIntro == null) {
        break missingId;
      }

      id = R.id.sdvAvatar1;
      // SimpleDraweeView comes from the Fresco library. If the view under this id has another
      // class, the generic findViewById cast throws ClassCastException here instead of taking the
      // missing-view path.
      SimpleDraweeView sdvAvatar1 = rootView.findViewById(id);
      if (sdvAvatar1 == null) {
        break missingId;
      }

      id = R.id.sdvAvatar2;
      SimpleDraweeView sdvAvatar2 = rootView.findViewById(id);
      if (sdvAvatar2 == null) {
        break missingId;
      }

      id = R.id.sdvAvatar3;
      SimpleDraweeView sdvAvatar3 = rootView.findViewById(id);
      if (sdvAvatar3 == null) {
        break missingId;
      }

      id = R.id.tvBtnShow;
      TextView tvBtnShow = rootView.findViewById(id);
      if (tvBtnShow == null) {
        break missingId;
      }

      id = R.id.rvRecommendAnchor;
      RecyclerView rvRecommendAnchor = rootView.findViewById(id);
      if (rvRecommendAnchor == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout throws
      // ClassCastException even after every lookup has succeeded.
      return new FragmentNewsBinding((ConstraintLayout) rootView, topSpace, tab1, tab2, indicator, tvPeople, ivSppp, ivPlp, chatStatus, ivChatStatus, clearAll, chatMenu, msgTopAnnLayout, tvMsgTopAnn, msgTopAnnCloseBtn, noticeLayout, noticeSwitcher, noticeClose, interestLayout, tvTitle, tvIntro, sdvAvatar1, sdvAvatar2, sdvAvatar3, tvBtnShow, rvRecommendAnchor, viewPager);
    }
    // getResourceName gives the full package:type/entry name, so the exception message names the
    // exact id that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
