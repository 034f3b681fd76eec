/*
 * Exposes all twenty-four views of the widget_meet_card_layout layout as final fields below a
 * ConstraintLayout root, covering text, image, video, progress and loading views and the call
 * controls. An instance exists only after bind has found every one of the twenty-four ids. The two
 * inflate methods just inflate the layout and pass the root to bind. Because the constructor takes
 * the views positionally, bind must pass them in exactly the constructor's order.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.GenderAgeView;
import com.pelvonor.chat.modules.speeddating.widgets.RoundAngleFrameLayout;
import com.pelvonor.chat.modules.widgets.RoundWaveView;

/**
 * View binding for widget_meet_card_layout: one speed-dating card with its video, user info and call button.
 */
public final class WidgetMeetCardLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout callButton;

  @NonNull
  public final RoundWaveView callButtonBg;

  @NonNull
  public final CardView cardView;

  /**
   * A second ConstraintLayout nested inside the root. getRoot returns the outer one, not this.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView country;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final TextView emptyDataHint;

  @NonNull
  public final GenderAgeView gender;

  @NonNull
  public final ImageView ivCall;

  @NonNull
  public final ImageView ivCardLoading;

  @NonNull
  public final ImageView ivVideoLoading;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final ProgressBar pbCountDown;

  /**
   * A PlayerView renders video only once a player is attached to it, and this binding attaches
   * none.
   */
  @NonNull
  public final PlayerView playerView;

  /**
   * RoundAngleFrameLayout is required just like the stock views. A layout that uses another type
   * under this id fails with ClassCastException in bind.
   */
  @NonNull
  public final RoundAngleFrameLayout rflVideo;

  @NonNull
  public final TextView sign;

  @NonNull
  public final TextView tvCall;

  @NonNull
  public final TextView tvFan;

  @NonNull
  public final TextView tvFreeCount;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvLoading;

  @NonNull
  public final TextView tvVideoChatPrice;

  /**
   * Typed as plain View, as is vToHomepage, so only View methods are available without a cast.
   */
  @NonNull
  public final View videoSkeleton;

  @NonNull
  public final View vToHomepage;

  /**
   * Ten of the twenty-four view parameters are TextViews, and several sit next to each other.
   * Passing two of them in swapped order still compiles, so bind's argument list must follow this
   * exact order.
   */
  private WidgetMeetCardLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout callButton, @NonNull RoundWaveView callButtonBg,
      @NonNull CardView cardView, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView country, @NonNull ImageView cover, @NonNull TextView emptyDataHint,
      @NonNull GenderAgeView gender, @NonNull ImageView ivCall, @NonNull ImageView ivCardLoading,
      @NonNull ImageView ivVideoLoading, @NonNull TextView nickname,
      @NonNull ProgressBar pbCountDown, @NonNull PlayerView playerView,
      @NonNull RoundAngleFrameLayout rflVideo, @NonNull TextView sign, @NonNull TextView tvCall,
      @NonNull TextView tvFan, @NonNull TextView tvFreeCount, @NonNull TextView tvId,
      @NonNull TextView tvLoading, @NonNull TextView tvVideoChatPrice, @NonNull View videoSkeleton,
      @NonNull View vToHomepage) {
    // Fields are assigned once here and never again, so a binding always refers to the views of
    // the one root it was built from.
    this.rootView = rootView;
    this.callButton = callButton;
    this.callButtonBg = callButtonBg;
    this.cardView = cardView;
    this.contentLayout = contentLayout;
    this.country = country;
    this.cover = cover;
    this.emptyDataHint = emptyDataHint;
    this.gender = gender;
    this.ivCall = ivCall;
    this.ivCardLoading = ivCardLoading;
    this.ivVideoLoading = ivVideoLoading;
    this.nickname = nickname;
    this.pbCountDown = pbCountDown;
    this.playerView = playerView;
    this.rflVideo = rflVideo;
    this.sign = sign;
    this.tvCall = tvCall;
    this.tvFan = tvFan;
    this.tvFreeCount = tvFreeCount;
    this.tvId = tvId;
    this.tvLoading = tvLoading;
    this.tvVideoChatPrice = tvVideoChatPrice;
    this.videoSkeleton = videoSkeleton;
    this.vToHomepage = vToHomepage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetMeetCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the card's root gets no layout parameters from the inflater and stays
    // detached until a caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetMeetCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false, so the inflater always returns the card's own root. When
    // attachment is requested, the root is added to the parent before bind runs, which does not
    // change what bind finds under it.
    View root = inflater.inflate(R.layout.widget_meet_card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetMeetCardLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field order, twenty-four in all. A card missing several views reports only
      // the earliest one in this sequence.
      id = R.id.callButton;
      LinearLayout callButton = rootView.findViewById(id);
      if (callButton == null) {
        break missingId;
      }

      id = R.id.callButtonBg;
      RoundWaveView callButtonBg = rootView.findViewById(id);
      if (callButtonBg == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      // The nested contentLayout is found by id like any other child. bind does not check that the
      // other views sit inside it.
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.country;
      TextView country = rootView.findViewById(id);
      if (country == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.emptyDataHint;
      TextView emptyDataHint = rootView.findViewById(id);
      if (emptyDataHint == null) {
        break missingId;
      }

      id = R.id.gender;
      GenderAgeView gender = rootView.findViewById(id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.ivCall;
      ImageView ivCall = rootView.findViewById(id);
      if (ivCall == null) {
        break missingId;
      }

      id = R.id.ivCardLoading;
      ImageView ivCardLoading = rootView.findViewById(id);
      if (ivCardLoading == null) {
        break missingId;
      }

      id = R.id.ivVideoLoading;
      ImageView ivVideoLoading = rootView.findViewById(id);
      if (ivVideoLoading == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = rootView.findViewById(id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.pbCountDown;
      ProgressBar pbCountDown = rootView.findViewById(id);
      if (pbCountDown == null) {
        break missingId;
      }

      id = R.id.playerView;
      // Each lookup assigns through the generic findViewById. A view with this id but a type other
      // than PlayerView therefore throws ClassCastException instead of reaching the missing-view
      // path.
      PlayerView playerView = rootView.findViewById(id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.rflVideo;
      RoundAngleFrameLayout rflVideo = rootView.findViewById(id);
      if (rflVideo == null) {
        break missingId;
      }

      id = R.id.sign;
      TextView sign = rootView.findViewById(id);
      if (sign == null) {
        break missingId;
      }

      id = R.id.tvCall;
      TextView tvCall = rootView.findViewById(id);
      if (tvCall == null) {
        break missingId;
      }

      id = R.id.tvFan;
      TextView tvFan = rootView.findViewById(id);
      if (tvFan == null) {
        break missingId;
      }

      id = R.id.tvFreeCount;
      TextView tvFreeCount = rootView.findViewById(id);
      if (tvFreeCount == null) {
        break missingId;
      }

      id = R.id.tvId;
      TextView tvId = rootView.findViewById(id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tvLoading;
      TextView tvLoading = rootView.findViewById(id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.tvVideoChatPrice;
      TextView tvVideoChatPrice = rootView.findViewById(id);
      if (tvVideoChatPrice == null) {
        break missingId;
      }

      id = R.id.videoSkeleton;
      // Any View subclass satisfies this lookup, since the field type is plain View.
      View videoSkeleton = rootView.findViewById(id);
      if (videoSkeleton == null) {
        break missingId;
      }

      id = R.id.vToHomepage;
      View vToHomepage = rootView.findViewById(id);
      if (vToHomepage == null) {
        break missingId;
      }

      // Reached only after all twenty-four lookups succeed. The root cast then requires the top
      // view to be a ConstraintLayout.
      return new WidgetMeetCardLayoutBinding((ConstraintLayout) rootView, callButton, callButtonBg,
      cardView, contentLayout, country, cover, emptyDataHint, gender, ivCall, ivCardLoading,
      ivVideoLoading, nickname, pbCountDown, playerView, rflVideo, sign, tvCall, tvFan,
      tvFreeCount, tvId, tvLoading, tvVideoChatPrice, videoSkeleton, vToHomepage);
    }
    // Example: if ivCardLoading is absent, the nine lookups before it succeed and the tenth breaks
    // with id equal to R.id.ivCardLoading. The exception message then ends with that id's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
