/*
 * Binds the fragment_index_match layout to one object that holds a final field for each of its 36
 * required child views, plus the ConstraintLayout root. inflate parses the layout, can add the
 * root to a parent, and then passes the root to bind. bind finds each child by resource ID in a
 * fixed order. It builds the instance only when every lookup succeeds, and otherwise throws a
 * NullPointerException naming the first ID it could not find. The constructor is private, so
 * inflate and bind are the only ways to get an instance, and no instance has a missing view.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.moxun.tagcloudlib.view.TagCloudView;
import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.module.avchat.widget.MatchingBottomAnimationView;
import com.pelvonor.chat.refactor.widget.NoNetworkTipsView;
import com.pelvonor.chat.refactor.widget.VideoEffectView;

/**
 * Keeps direct references to the views of one inflated fragment_index_match tree, so callers never
 * look them up again; every field is final, so the references cannot change after bind returns.
 */
public final class FragmentIndexMatchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final ConstraintLayout avatarLayout;
  @NonNull
  public final TextView cancelMatch;
  @NonNull
  public final ConstraintLayout clMatchBallView;
  @NonNull
  public final FrameLayout flMatchButton;
  @NonNull
  public final Group groupBtn;
  @NonNull
  public final TextView hintView;
  @NonNull
  public final TextView indexMatchText;
  @NonNull
  public final ImageView ivVideo;
  @NonNull
  public final ImageView ivVoice;
  @NonNull
  public final VideoEffectView matchBallView;
  @NonNull
  public final MatchingBottomAnimationView matchBottomAnim;
  @NonNull
  public final LinearLayout matchButton;
  @NonNull
  public final ConstraintLayout matchSuccessLayout;
  @NonNull
  public final TextView matchedHint;
  @NonNull
  public final ImageView matchedPic;
  @NonNull
  public final SimpleDraweeView matchingFlag;
  @NonNull
  public final TextView matchingHintView;
  @NonNull
  public final Chronometer matchingTime;
  @NonNull
  public final ImageFilterView myAvatar;
  @NonNull
  public final NoNetworkTipsView noNetworkTips;
  @NonNull
  public final TextView noticeView;
  @NonNull
  public final LinearLayout startDatingOne;
  @NonNull
  public final ImageFilterView startDatingOneAvatar;
  @NonNull
  public final TextView startDatingOneChat;
  @NonNull
  public final TextView startDatingOneNickname;
  @NonNull
  public final LinearLayout startDatingTwo;
  @NonNull
  public final ImageFilterView startDatingTwoAvatar;
  @NonNull
  public final TextView startDatingTwoChat;
  @NonNull
  public final TextView startDatingTwoNickname;
  @NonNull
  public final ImageFilterView taAvatar;
  @NonNull
  public final TagCloudView tagCloudView;
  @NonNull
  public final View topLine;
  @NonNull
  public final TextView tvFreeCount;
  @NonNull
  public final TextView tvVideo;
  @NonNull
  public final TextView tvVoice;
  @NonNull
  public final TextView txtFreeTag;

  private FragmentIndexMatchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout avatarLayout, @NonNull TextView cancelMatch,
      @NonNull ConstraintLayout clMatchBallView, @NonNull FrameLayout flMatchButton,
      @NonNull Group groupBtn, @NonNull TextView hintView, @NonNull TextView indexMatchText,
      @NonNull ImageView ivVideo, @NonNull ImageView ivVoice,
      @NonNull VideoEffectView matchBallView,
      @NonNull MatchingBottomAnimationView matchBottomAnim, @NonNull LinearLayout matchButton,
      @NonNull ConstraintLayout matchSuccessLayout, @NonNull TextView matchedHint,
      @NonNull ImageView matchedPic, @NonNull SimpleDraweeView matchingFlag,
      @NonNull TextView matchingHintView, @NonNull Chronometer matchingTime,
      @NonNull ImageFilterView myAvatar, @NonNull NoNetworkTipsView noNetworkTips,
      @NonNull TextView noticeView, @NonNull LinearLayout startDatingOne,
      @NonNull ImageFilterView startDatingOneAvatar, @NonNull TextView startDatingOneChat,
      @NonNull TextView startDatingOneNickname, @NonNull LinearLayout startDatingTwo,
      @NonNull ImageFilterView startDatingTwoAvatar, @NonNull TextView startDatingTwoChat,
      @NonNull TextView startDatingTwoNickname, @NonNull ImageFilterView taAvatar,
      @NonNull TagCloudView tagCloudView, @NonNull View topLine, @NonNull TextView tvFreeCount,
      @NonNull TextView tvVideo, @NonNull TextView tvVoice, @NonNull TextView txtFreeTag) {
    this.rootView = rootView;
    this.avatarLayout = avatarLayout;
    this.cancelMatch = cancelMatch;
    this.clMatchBallView = clMatchBallView;
    this.flMatchButton = flMatchButton;
    this.groupBtn = groupBtn;
    this.hintView = hintView;
    this.indexMatchText = indexMatchText;
    this.ivVideo = ivVideo;
    this.ivVoice = ivVoice;
    this.matchBallView = matchBallView;
    this.matchBottomAnim = matchBottomAnim;
    this.matchButton = matchButton;
    this.matchSuccessLayout = matchSuccessLayout;
    this.matchedHint = matchedHint;
    this.matchedPic = matchedPic;
    this.matchingFlag = matchingFlag;
    this.matchingHintView = matchingHintView;
    this.matchingTime = matchingTime;
    this.myAvatar = myAvatar;
    this.noNetworkTips = noNetworkTips;
    this.noticeView = noticeView;
    this.startDatingOne = startDatingOne;
    this.startDatingOneAvatar = startDatingOneAvatar;
    this.startDatingOneChat = startDatingOneChat;
    this.startDatingOneNickname = startDatingOneNickname;
    this.startDatingTwo = startDatingTwo;
    this.startDatingTwoAvatar = startDatingTwoAvatar;
    this.startDatingTwoChat = startDatingTwoChat;
    this.startDatingTwoNickname = startDatingTwoNickname;
    this.taAvatar = taAvatar;
    this.tagCloudView = tagCloudView;
    this.topLine = topLine;
    this.tvFreeCount = tvFreeCount;
    this.tvVideo = tvVideo;
    this.tvVoice = tvVoice;
    this.txtFreeTag = txtFreeTag;
  }

  /**
   * Returns the same root view that was given to bind, not a copy; after inflate it is the freshly
   * inflated layout root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters from the XML are not resolved against
   * any container and the view stays unattached until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentIndexMatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent supplies the layout parameters for the inflated root. When attachToParent is
   * true, parent must be non-null because addView is then called on it.
   */
  @NonNull
  public static FragmentIndexMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout root itself and not the parent.
    // If inflate attached the view itself, it would return the parent, and bind would then search
    // and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_index_match, parent, false);
    if (attachToParent) {
      // addView(View) keeps the layout parameters set during inflation and puts the root after the
      // parent's existing children.
      parent.addView(root);
    }
    // The lookups run after the view is attached, so if an ID is missing the exception is thrown
    // while the root is already inside parent.
    return bind(root);
  }

  /**
   * Accepts any tree whose root is a ConstraintLayout and which contains every required ID,
   * including a tree inflated elsewhere, not only one produced by inflate.
   */
  @NonNull
  public static FragmentIndexMatchBinding bind(@NonNull View rootView) {
    // Holds the ID of the most recent lookup. A failed lookup leaves the block with id still set
    // to that ID, and the code after the block turns it into a resource name.
    int id;
    // Breaking out of this labelled block is the only way to reach the throw below; a run in which
    // every view is found returns from inside the block.
    missingId: {
      id = R.id.avatarLayout;
      // findViewById searches the root and all its descendants. The assignment casts the result to
      // the declared type, so a view with this ID but a different class makes bind fail with
      // ClassCastException instead of reaching the null check.
      ConstraintLayout avatarLayout = rootView.findViewById(id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = R.id.cancelMatch;
      TextView cancelMatch = rootView.findViewById(id);
      if (cancelMatch == null) {
        break missingId;
      }

      id = R.id.clMatchBallView;
      ConstraintLayout clMatchBallView = rootView.findViewById(id);
      if (clMatchBallView == null) {
        break missingId;
      }

      // The ID is fl_matchButton, while the field and local variable are named flMatchButton.
      id = R.id.fl_matchButton;
      FrameLayout flMatchButton = rootView.findViewById(id);
      if (flMatchButton == null) {
        break missingId;
      }

      id = R.id.groupBtn;
      Group groupBtn = rootView.findViewById(id);
      if (groupBtn == null) {
        break missingId;
      }

      id = R.id.hintView;
      TextView hintView = rootView.findViewById(id);
      if (hintView == null) {
        break missingId;
      }

      id = R.id.indexMatchText;
      TextView indexMatchText = rootView.findViewById(id);
      if (indexMatchText == null) {
        break missingId;
      }

      id = R.id.ivVideo;
      ImageView ivVideo = rootView.findViewById(id);
      if (ivVideo == null) {
        break missingId;
      }

      id = R.id.ivVoice;
      ImageView ivVoice = rootView.findViewById(id);
      if (ivVoice == null) {
        break missingId;
      }

      // Lookups run in field order. If the layout lacked matchBallView, the nine lookups above
      // would succeed, id would hold R.id.matchBallView at the break, and no later view would be
      // checked.
      id = R.id.matchBallView;
      VideoEffectView matchBallView = rootView.findViewById(id);
      if (matchBallView == null) {
        break missingId;
      }

      id = R.id.matchBottomAnim;
      MatchingBottomAnimationView matchBottomAnim = rootView.findViewById(id);
      if (matchBottomAnim == null) {
        break missingId;
      }

      id = R.id.matchButton;
      LinearLayout matchButton = rootView.findViewById(id);
      if (matchButton == null) {
        break missingId;
      }

      id = R.id.matchSuccessLayout;
      ConstraintLayout matchSuccessLayout = rootView.findViewById(id);
      if (matchSuccessLayout == null) {
        break missingId;
      }

      id = R.id.matchedHint;
      TextView matchedHint = rootView.findViewById(id);
      if (matchedHint == null) {
        break missingId;
      }

      id = R.id.matchedPic;
      ImageView matchedPic = rootView.findViewById(id);
      if (matchedPic == null) {
        break missingId;
      }

      id = R.id.matchingFlag;
      SimpleDraweeView matchingFlag = rootView.findViewById(id);
      if (matchingFlag == null) {
        break missingId;
      }

      id = R.id.matchingHintView;
      TextView matchingHintView = rootView.findViewById(id);
      if (matchingHintView == null) {
        break missingId;
      }

      id = R.id.matchingTime;
      Chronometer matchingTime = rootView.findViewById(id);
      if (matchingTime == null) {
        break missingId;
      }

      id = R.id.myAvatar;
      ImageFilterView myAvatar = rootView.findViewById(id);
      if (myAvatar == null) {
        break missingId;
      }

      id = R.id.noNetworkTips;
      NoNetworkTipsView noNetworkTips = rootView.findViewById(id);
      if (noNetworkTips == null) {
        break missingId;
      }

      id = R.id.noticeView;
      TextView noticeView = rootView.findViewById(id);
      if (noticeView == null) {
        break missingId;
      }

      id = R.id.startDatingOne;
      LinearLayout startDatingOne = rootView.findViewById(id);
      if (startDatingOne == null) {
        break missingId;
      }

      id = R.id.startDatingOneAvatar;
      ImageFilterView startDatingOneAvatar = rootView.findViewById(id);
      if (startDatingOneAvatar == null) {
        break missingId;
      }

      id = R.id.startDatingOneChat;
      TextView startDatingOneChat = rootView.findViewById(id);
      if (startDatingOneChat == null) {
        break missingId;
      }

      id = R.id.startDatingOneNickname;
      TextView startDatingOneNickname = rootView.findViewById(id);
      if (startDatingOneNickname == null) {
        break missingId;
      }

      id = R.id.startDatingTwo;
      LinearLayout startDatingTwo = rootView.findViewById(id);
      if (startDatingTwo == null) {
        break missingId;
      }

      id = R.id.startDatingTwoAvatar;
      ImageFilterView startDatingTwoAvatar = rootView.findViewById(id);
      if (startDatingTwoAvatar == null) {
        break missingId;
      }

      id = R.id.startDatingTwoChat;
      TextView startDatingTwoChat = rootView.findViewById(id);
      if (startDatingTwoChat == null) {
        break missingId;
      }

      id = R.id.startDatingTwoNickname;
      TextView startDatingTwoNickname = rootView.findViewById(id);
      if (startDatingTwoNickname == null) {
        break missingId;
      }

      id = R.id.taAvatar;
      ImageFilterView taAvatar = rootView.findViewById(id);
      if (taAvatar == null) {
        break missingId;
      }

      id = R.id.tagCloudView;
      TagCloudView tagCloudView = rootView.findViewById(id);
      if (tagCloudView == null) {
        break missingId;
      }

      // Fetched as a plain View, so any widget class with this ID passes the lookup.
      id = R.id.topLine;
      View topLine = rootView.findViewById(id);
      if (topLine == null) {
        break missingId;
      }

      id = R.id.tvFreeCount;
      TextView tvFreeCount = rootView.findViewById(id);
      if (tvFreeCount == null) {
        break missingId;
      }

      id = R.id.tvVideo;
      TextView tvVideo = rootView.findViewById(id);
      if (tvVideo == null) {
        break missingId;
      }

      id = R.id.tvVoice;
      TextView tvVoice = rootView.findViewById(id);
      if (tvVoice == null) {
        break missingId;
      }

      // This is the last required view; only after it is found does construction of the binding
      // start.
      id = R.id.txt_free_tag;
      TextView txtFreeTag = rootView.findViewById(id);
      if (txtFreeTag == null) {
        break missingId;
      }

      // The root is cast rather than looked up by ID, so if it is not a ConstraintLayout this line
      // throws ClassCastException even when every child was found.
      return new FragmentIndexMatchBinding((ConstraintLayout) rootView, avatarLayout, cancelMatch,
          clMatchBallView, flMatchButton, groupBtn, hintView, indexMatchText, ivVideo, ivVoice,
          matchBallView, matchBottomAnim, matchButton, matchSuccessLayout, matchedHint, matchedPic,
          matchingFlag, matchingHintView, matchingTime, myAvatar, noNetworkTips, noticeView,
          startDatingOne, startDatingOneAvatar, startDatingOneChat, startDatingOneNickname,
          startDatingTwo, startDatingTwoAvatar, startDatingTwoChat, startDatingTwoNickname,
          taAvatar, tagCloudView, topLine, tvFreeCount, tvVideo, tvVoice, txtFreeTag);
    }
    // getResourceName returns the package:type/entry form, so a missing matchBallView would appear
    // in the message as a name ending in id/matchBallView.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported, because the lookups stop at the first break and the
    // remaining IDs are never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
