/*
 * Gives typed references to the views of the main_activity layout, so callers don't need repeated
 * lookups. Both inflate overloads build the view tree from R.layout.main_activity and pass its
 * root to bind. bind looks up each of the 36 child views by ID and hands them to the private
 * constructor. bind either returns a fully filled instance or throws, so every public field is
 * non-null once an instance exists; getRoot returns the same ConstraintLayout that was bound.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nightonke.boommenu.BoomMenuButton;
import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.BugFixedViewPager;
import com.pelvonor.chat.modules.widgets.RoundWaveView;

/**
 * Implements ViewBinding so generic code can reach the layout root through getRoot without knowing
 * this concrete type.
 */
public final class MainActivityBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type narrows ViewBinding's View to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as plain View, so only View methods are available on this and the other View-typed
   * fields without a cast.
   */
  @NonNull
  public final View bgGuideMatch;

  @NonNull
  public final View bgGuideNear;

  @NonNull
  public final View bgGuideSlide;

  @NonNull
  public final BoomMenuButton bmb;

  @NonNull
  public final ConstraintLayout csSpeedDatingButton;

  @NonNull
  public final TextView drawBtn;

  @NonNull
  public final SimpleDraweeView guideHandGif;

  @NonNull
  public final ImageView ivGuideHand;

  @NonNull
  public final ImageView ivGuideSlideHand;

  @NonNull
  public final ImageView ivGuideSlideUp;

  @NonNull
  public final ImageView ivQuickMatchGuide;

  /**
   * A ConstraintLayout Group applies its visibility to all the views it references, so toggling
   * this one field shows or hides those views together.
   */
  @NonNull
  public final Group matchGuideGroup;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final View msgGuideBottom;

  @NonNull
  public final View msgGuideEmpty;

  @NonNull
  public final View msgGuideTop;

  @NonNull
  public final ConstraintLayout msgGuideView;

  @NonNull
  public final TextView msgUnread;

  @NonNull
  public final ConstraintLayout nav;

  @NonNull
  public final ImageView navHome;

  @NonNull
  public final ImageView navLive;

  @NonNull
  public final ImageView navMe;

  @NonNull
  public final ImageView navMsg;

  @NonNull
  public final ImageView navPlus;

  @NonNull
  public final ImageView navStar;

  @NonNull
  public final ConstraintLayout newUserTask;

  @NonNull
  public final SimpleDraweeView newUserTaskIcon;

  @NonNull
  public final ConstraintLayout newUserTaskLayout;

  @NonNull
  public final TextView newUserTaskTitle;

  @NonNull
  public final ImageView plus;

  @NonNull
  public final Space spaceEndNewTask;

  @NonNull
  public final TextView speedDating;

  @NonNull
  public final RoundWaveView speedDatingBg;

  @NonNull
  public final ProgressBar taskProgress;

  @NonNull
  public final View unreadGuideline;

  @NonNull
  public final BugFixedViewPager viewPager;

  /**
   * Private, so instances come only from bind, which guarantees that no argument is null before
   * calling here.
   */
  private MainActivityBinding(@NonNull ConstraintLayout rootView, @NonNull View bgGuideMatch,
      @NonNull View bgGuideNear, @NonNull View bgGuideSlide, @NonNull BoomMenuButton bmb,
      @NonNull ConstraintLayout csSpeedDatingButton, @NonNull TextView drawBtn,
      @NonNull SimpleDraweeView guideHandGif, @NonNull ImageView ivGuideHand,
      @NonNull ImageView ivGuideSlideHand, @NonNull ImageView ivGuideSlideUp,
      @NonNull ImageView ivQuickMatchGuide, @NonNull Group matchGuideGroup,
      @NonNull ImageView moreIcon, @NonNull View msgGuideBottom, @NonNull View msgGuideEmpty,
      @NonNull View msgGuideTop, @NonNull ConstraintLayout msgGuideView, @NonNull TextView msgUnread,
      @NonNull ConstraintLayout nav, @NonNull ImageView navHome, @NonNull ImageView navLive,
      @NonNull ImageView navMe, @NonNull ImageView navMsg, @NonNull ImageView navPlus,
      @NonNull ImageView navStar, @NonNull ConstraintLayout newUserTask,
      @NonNull SimpleDraweeView newUserTaskIcon, @NonNull ConstraintLayout newUserTaskLayout,
      @NonNull TextView newUserTaskTitle, @NonNull ImageView plus, @NonNull Space spaceEndNewTask,
      @NonNull TextView speedDating, @NonNull RoundWaveView speedDatingBg,
      @NonNull ProgressBar taskProgress, @NonNull View unreadGuideline,
      @NonNull BugFixedViewPager viewPager) {
    // References are stored without checks; the @NonNull contract on each field rests entirely on
    // bind breaking out on the first null lookup.
    this.rootView = rootView;
    this.bgGuideMatch = bgGuideMatch;
    this.bgGuideNear = bgGuideNear;
    this.bgGuideSlide = bgGuideSlide;
    this.bmb = bmb;
    this.csSpeedDatingButton = csSpeedDatingButton;
    this.drawBtn = drawBtn;
    this.guideHandGif = guideHandGif;
    this.ivGuideHand = ivGuideHand;
    this.ivGuideSlideHand = ivGuideSlideHand;
    this.ivGuideSlideUp = ivGuideSlideUp;
    this.ivQuickMatchGuide = ivQuickMatchGuide;
    this.matchGuideGroup = matchGuideGroup;
    this.moreIcon = moreIcon;
    this.msgGuideBottom = msgGuideBottom;
    this.msgGuideEmpty = msgGuideEmpty;
    this.msgGuideTop = msgGuideTop;
    this.msgGuideView = msgGuideView;
    this.msgUnread = msgUnread;
    this.nav = nav;
    this.navHome = navHome;
    this.navLive = navLive;
    this.navMe = navMe;
    this.navMsg = navMsg;
    this.navPlus = navPlus;
    this.navStar = navStar;
    this.newUserTask = newUserTask;
    this.newUserTaskIcon = newUserTaskIcon;
    this.newUserTaskLayout = newUserTaskLayout;
    this.newUserTaskTitle = newUserTaskTitle;
    this.plus = plus;
    this.spaceEndNewTask = spaceEndNewTask;
    this.speedDating = speedDating;
    this.speedDatingBg = speedDatingBg;
    this.taskProgress = taskProgress;
    this.unreadGuideline = unreadGuideline;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root on every call, the view that was passed to bind.
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the inflated root is detached and the caller
    // must add it to a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because LayoutInflater returns the parent, not the
    // inflated view, when it attaches; bind needs the inflated root itself.
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attaching, so the returned instance wraps a root that is already
    // in parent when requested.
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup last attempted; it is read after the labeled block to name
    // whichever view was missing.
    int id;
    // Any break leaves this block, skips the return at its end and falls through to the throw
    // below; only a run where every lookup succeeds reaches the constructor.
    missingId: {
      // Each step sets id before calling findViewById, so when the null check breaks out, id still
      // names exactly the view that failed.
      id = R.id.bgGuideMatch;
      // findViewById checks rootView itself and then its descendants, and returns the first view
      // with a matching ID.
      View bgGuideMatch = rootView.findViewById(id);
      if (bgGuideMatch == null) {
        break missingId;
      }

      id = R.id.bgGuideNear;
      View bgGuideNear = rootView.findViewById(id);
      if (bgGuideNear == null) {
        break missingId;
      }

      id = R.id.bgGuideSlide;
      View bgGuideSlide = rootView.findViewById(id);
      if (bgGuideSlide == null) {
        break missingId;
      }

      id = R.id.bmb;
      // The generic findViewById result is cast to the declared type, so a view of another class
      // that carries this ID throws ClassCastException here instead of breaking out.
      BoomMenuButton bmb = rootView.findViewById(id);
      if (bmb == null) {
        break missingId;
      }

      id = R.id.csSpeedDatingButton;
      ConstraintLayout csSpeedDatingButton = rootView.findViewById(id);
      if (csSpeedDatingButton == null) {
        break missingId;
      }

      id = R.id.drawBtn;
      TextView drawBtn = rootView.findViewById(id);
      if (drawBtn == null) {
        break missingId;
      }

      id = R.id.guideHandGif;
      SimpleDraweeView guideHandGif = rootView.findViewById(id);
      if (guideHandGif == null) {
        break missingId;
      }

      id = R.id.ivGuideHand;
      ImageView ivGuideHand = rootView.findViewById(id);
      if (ivGuideHand == null) {
        break missingId;
      }

      id = R.id.ivGuideSlideHand;
      ImageView ivGuideSlideHand = rootView.findViewById(id);
      if (ivGuideSlideHand == null) {
        break missingId;
      }

      id = R.id.ivGuideSlideUp;
      ImageView ivGuideSlideUp = rootView.findViewById(id);
      if (ivGuideSlideUp == null) {
        break missingId;
      }

      id = R.id.ivQuickMatchGuide;
      ImageView ivQuickMatchGuide = rootView.findViewById(id);
      if (ivQuickMatchGuide == null) {
        break missingId;
      }

      // The resource ID is match_guide_group while the field is matchGuideGroup, so searching the
      // layout for the field name will not find this view.
      id = R.id.match_guide_group;
      Group matchGuideGroup = rootView.findViewById(id);
      if (matchGuideGroup == null) {
        break missingId;
      }

      id = R.id.moreIcon;
      ImageView moreIcon = rootView.findViewById(id);
      if (moreIcon == null) {
        break missingId;
      }

      id = R.id.msgGuideBottom;
      View msgGuideBottom = rootView.findViewById(id);
      if (msgGuideBottom == null) {
        break missingId;
      }

      id = R.id.msgGuideEmpty;
      View msgGuideEmpty = rootView.findViewById(id);
      if (msgGuideEmpty == null) {
        break missingId;
      }

      id = R.id.msgGuideTop;
      View msgGuideTop = rootView.findViewById(id);
      if (msgGuideTop == null) {
        break missingId;
      }

      id = R.id.msgGuideView;
      ConstraintLayout msgGuideView = rootView.findViewById(id);
      if (msgGuideView == null) {
        break missingId;
      }

      id = R.id.msgUnread;
      TextView msgUnread = rootView.findViewById(id);
      if (msgUnread == null) {
        break missingId;
      }

      id = R.id.nav;
      ConstraintLayout nav = rootView.findViewById(id);
      if (nav == null) {
        break missingId;
      }

      id = R.id.navHome;
      ImageView navHome = rootView.findViewById(id);
      if (navHome == null) {
        break missingId;
      }

      id = R.id.navLive;
      ImageView navLive = rootView.findViewById(id);
      if (navLive == null) {
        break missingId;
      }

      id = R.id.navMe;
      ImageView navMe = rootView.findViewById(id);
      if (navMe == null) {
        break missingId;
      }

      id = R.id.navMsg;
      ImageView navMsg = rootView.findViewById(id);
      if (navMsg == null) {
        break missingId;
      }

      id = R.id.navPlus;
      ImageView navPlus = rootView.findViewById(id);
      if (navPlus == null) {
        break missingId;
      }

      id = R.id.navStar;
      ImageView navStar = rootView.findViewById(id);
      if (navStar == null) {
        break missingId;
      }

      id = R.id.newUserTask;
      ConstraintLayout newUserTask = rootView.findViewById(id);
      if (newUserTask == null) {
        break missingId;
      }

      id = R.id.newUserTaskIcon;
      SimpleDraweeView newUserTaskIcon = rootView.findViewById(id);
      if (newUserTaskIcon == null) {
        break missingId;
      }

      id = R.id.newUserTaskLayout;
      ConstraintLayout newUserTaskLayout = rootView.findViewById(id);
      if (newUserTaskLayout == null) {
        break missingId;
      }

      id = R.id.newUserTaskTitle;
      TextView newUserTaskTitle = rootView.findViewById(id);
      if (newUserTaskTitle == null) {
        break missingId;
      }

      id = R.id.plus;
      ImageView plus = rootView.findViewById(id);
      if (plus == null) {
        break missingId;
      }

      id = R.id.spaceEndNewTask;
      Space spaceEndNewTask = rootView.findViewById(id);
      if (spaceEndNewTask == null) {
        break missingId;
      }

      id = R.id.speedDating;
      TextView speedDating = rootView.findViewById(id);
      if (speedDating == null) {
        break missingId;
      }

      id = R.id.speedDatingBg;
      RoundWaveView speedDatingBg = rootView.findViewById(id);
      if (speedDatingBg == null) {
        break missingId;
      }

      id = R.id.taskProgress;
      ProgressBar taskProgress = rootView.findViewById(id);
      if (taskProgress == null) {
        break missingId;
      }

      id = R.id.unreadGuideline;
      View unreadGuideline = rootView.findViewById(id);
      if (unreadGuideline == null) {
        break missingId;
      }

      // Lookups run in a fixed order, so only the first absent view is reported: if drawBtn and
      // navHome were both absent, the exception would name drawBtn, because it is checked earlier.
      id = R.id.viewPager;
      BugFixedViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // bind accepts any View, but this cast needs the root to be a ConstraintLayout; a different
      // root type fails here with ClassCastException, after all child lookups have passed.
      return new MainActivityBinding((ConstraintLayout) rootView, bgGuideMatch, bgGuideNear,
          bgGuideSlide, bmb, csSpeedDatingButton, drawBtn, guideHandGif, ivGuideHand,
          ivGuideSlideHand, ivGuideSlideUp, ivQuickMatchGuide, matchGuideGroup, moreIcon,
          msgGuideBottom, msgGuideEmpty, msgGuideTop, msgGuideView, msgUnread, nav, navHome, navLive,
          navMe, navMsg, navPlus, navStar, newUserTask, newUserTaskIcon, newUserTaskLayout,
          newUserTaskTitle, plus, spaceEndNewTask, speedDating, speedDatingBg, taskProgress,
          unreadGuideline, viewPager);
    }
    // getResourceName gives the full name in package:type/entry form, so the message says which
    // layout ID was absent rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is signalled by throwing rather than by returning null, so callers of bind
    // and inflate never get a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
