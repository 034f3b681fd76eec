/*
 * Gives one holder with typed references to the forty-three required views of an item_dynamic
 * tree, plus its ConstraintLayout root. The inflate overloads build the tree and pass it to bind,
 * and bind also accepts a root inflated elsewhere. bind looks every id up from the root in field
 * order, which here is sorted by name. It returns a new holder only when all views are present and
 * otherwise throws for the first one missing. The holder keeps no state beyond these references,
 * and callers set and read the views directly through its public final fields.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.GenderAgeView;

/**
 * Binding for R.layout.item_dynamic: one moment of a list with its author, text, photo grid or video, likes and first comments.
 */
public final class ItemDynamicBinding implements ViewBinding {
  /**
   * Private behind getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * avatar and commentAvatar1 to commentAvatar3 are typed SimpleDraweeView. A view of another
   * class under any of these ids makes bind throw ClassCastException rather than
   * NullPointerException.
   */
  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final SimpleDraweeView commentAvatar1;

  @NonNull
  public final SimpleDraweeView commentAvatar2;

  @NonNull
  public final SimpleDraweeView commentAvatar3;

  /**
   * The suffixes 1 to 3 repeat across the avatar, nickname, content and time fields. The binding
   * groups them only by name, and nothing here checks that matching suffixes sit in the same row.
   */
  @NonNull
  public final TextView commentContent1;

  @NonNull
  public final TextView commentContent2;

  @NonNull
  public final TextView commentContent3;

  @NonNull
  public final TextView commentCount;

  /**
   * commentLayout is a LinearLayout, while commentLayout1 to commentLayout6 are six
   * ConstraintLayouts. That is twice as many as the numbered avatar, nickname, content and time
   * sets.
   */
  @NonNull
  public final LinearLayout commentLayout;

  @NonNull
  public final ConstraintLayout commentLayout1;

  @NonNull
  public final ConstraintLayout commentLayout2;

  @NonNull
  public final ConstraintLayout commentLayout3;

  @NonNull
  public final ConstraintLayout commentLayout4;

  @NonNull
  public final ConstraintLayout commentLayout5;

  @NonNull
  public final ConstraintLayout commentLayout6;

  @NonNull
  public final TextView commentNickname1;

  @NonNull
  public final TextView commentNickname2;

  @NonNull
  public final TextView commentNickname3;

  @NonNull
  public final TextView commentNotice;

  @NonNull
  public final TextView commentTime1;

  @NonNull
  public final TextView commentTime2;

  @NonNull
  public final TextView commentTime3;

  /**
   * content, nickname, permission and distanceAndTime are plain TextViews. The holder applies no
   * text, formatting or visibility, so every value shown comes from the caller.
   */
  @NonNull
  public final TextView content;

  @NonNull
  public final TextView distanceAndTime;

  /**
   * dot and vLine are plain View, so only View methods such as visibility apply to them without a
   * cast.
   */
  @NonNull
  public final View dot;

  /**
   * dynamicOnlineStatusLayout and statusIcon are found separately from the root. Whether the icon
   * sits inside that layout cannot be told from the binding.
   */
  @NonNull
  public final LinearLayout dynamicOnlineStatusLayout;

  /**
   * GenderAgeView is a view class of this app. bind only finds it by id and stores it.
   */
  @NonNull
  public final GenderAgeView genderAgeView;

  @NonNull
  public final ImageView ivVideoState;

  @NonNull
  public final TextView likeCount;

  @NonNull
  public final LinearLayout likeList;

  @NonNull
  public final LinearLayout likesComments;

  @NonNull
  public final ImageView more;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView permission;

  @NonNull
  public final GridLayout photo;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final View vLine;

  /**
   * The video section spans four containers of different types: videoContainerLayout is a
   * FrameLayout, videoLayout a ConstraintLayout, videoPlayerLayout a plain View, and videoView an
   * ExoPlayer PlayerView. Their nesting cannot be seen from these lookups, which all search from
   * the root.
   */
  @NonNull
  public final FrameLayout videoContainerLayout;

  @NonNull
  public final ConstraintLayout videoLayout;

  @NonNull
  public final ImageView videoPlayerCover;

  @NonNull
  public final View videoPlayerLayout;

  @NonNull
  public final TextView videoTime;

  /**
   * PlayerView is ExoPlayer's UI view. The holder only stores it, and attaching or releasing any
   * player is left to callers.
   */
  @NonNull
  public final PlayerView videoView;

  /**
   * The constructor takes forty-four positional arguments, including seventeen TextView and seven
   * ConstraintLayout besides the root. A swap between same-typed arguments compiles without error,
   * so this order must stay in step with the call at the end of bind.
   */
  private ItemDynamicBinding(@NonNull ConstraintLayout rootView, @NonNull SimpleDraweeView avatar,
      @NonNull SimpleDraweeView commentAvatar1, @NonNull SimpleDraweeView commentAvatar2,
      @NonNull SimpleDraweeView commentAvatar3, @NonNull TextView commentContent1,
      @NonNull TextView commentContent2, @NonNull TextView commentContent3,
      @NonNull TextView commentCount, @NonNull LinearLayout commentLayout,
      @NonNull ConstraintLayout commentLayout1, @NonNull ConstraintLayout commentLayout2,
      @NonNull ConstraintLayout commentLayout3, @NonNull ConstraintLayout commentLayout4,
      @NonNull ConstraintLayout commentLayout5, @NonNull ConstraintLayout commentLayout6,
      @NonNull TextView commentNickname1, @NonNull TextView commentNickname2,
      @NonNull TextView commentNickname3, @NonNull TextView commentNotice,
      @NonNull TextView commentTime1, @NonNull TextView commentTime2, @NonNull TextView commentTime3,
      @NonNull TextView content, @NonNull TextView distanceAndTime, @NonNull View dot,
      @NonNull LinearLayout dynamicOnlineStatusLayout, @NonNull GenderAgeView genderAgeView,
      @NonNull ImageView ivVideoState, @NonNull TextView likeCount, @NonNull LinearLayout likeList,
      @NonNull LinearLayout likesComments, @NonNull ImageView more, @NonNull TextView nickname,
      @NonNull TextView permission, @NonNull GridLayout photo, @NonNull ImageView statusIcon,
      @NonNull View vLine, @NonNull FrameLayout videoContainerLayout,
      @NonNull ConstraintLayout videoLayout, @NonNull ImageView videoPlayerCover,
      @NonNull View videoPlayerLayout, @NonNull TextView videoTime, @NonNull PlayerView videoView) {
    // Stores each argument as given; no view is wrapped or checked again here.
    this.rootView = rootView;
    this.avatar = avatar;
    this.commentAvatar1 = commentAvatar1;
    this.commentAvatar2 = commentAvatar2;
    this.commentAvatar3 = commentAvatar3;
    this.commentContent1 = commentContent1;
    this.commentContent2 = commentContent2;
    this.commentContent3 = commentContent3;
    this.commentCount = commentCount;
    this.commentLayout = commentLayout;
    this.commentLayout1 = commentLayout1;
    this.commentLayout2 = commentLayout2;
    this.commentLayout3 = commentLayout3;
    this.commentLayout4 = commentLayout4;
    this.commentLayout5 = commentLayout5;
    this.commentLayout6 = commentLayout6;
    this.commentNickname1 = commentNickname1;
    this.commentNickname2 = commentNickname2;
    this.commentNickname3 = commentNickname3;
    this.commentNotice = commentNotice;
    this.commentTime1 = commentTime1;
    this.commentTime2 = commentTime2;
    this.commentTime3 = commentTime3;
    this.content = content;
    this.distanceAndTime = distanceAndTime;
    this.dot = dot;
    this.dynamicOnlineStatusLayout = dynamicOnlineStatusLayout;
    this.genderAgeView = genderAgeView;
    this.ivVideoState = ivVideoState;
    this.likeCount = likeCount;
    this.likeList = likeList;
    this.likesComments = likesComments;
    this.more = more;
    this.nickname = nickname;
    this.permission = permission;
    this.photo = photo;
    this.statusIcon = statusIcon;
    this.vLine = vLine;
    this.videoContainerLayout = videoContainerLayout;
    this.videoLayout = videoLayout;
    this.videoPlayerCover = videoPlayerCover;
    this.videoPlayerLayout = videoPlayerLayout;
    this.videoTime = videoTime;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact view that bind was given, cast once to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ItemDynamicBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not applied as LayoutParams, and the
    // view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the item's own root for bind, with parent only supplying
    // LayoutParams. addView attaches it, throwing NullPointerException if attachToParent is true
    // with a null parent.
    View root = inflater.inflate(R.layout.item_dynamic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDynamicBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: every failed lookup breaks out with id still naming that view. The exception
    // after the block therefore always reports the first missing one. The return inside is reached
    // only when all forty-three lookups succeed.
    missingId: {
      // Each findViewById walks the tree from the root, so one bind costs forty-three searches.
      // Keeping the returned holder avoids repeating them.
      id = R.id.avatar;
      SimpleDraweeView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.commentAvatar1;
      SimpleDraweeView commentAvatar1 = rootView.findViewById(id);
      if (commentAvatar1 == null) {
        break missingId;
      }

      id = R.id.commentAvatar2;
      SimpleDraweeView commentAvatar2 = rootView.findViewById(id);
      if (commentAvatar2 == null) {
        break missingId;
      }

      id = R.id.commentAvatar3;
      SimpleDraweeView commentAvatar3 = rootView.findViewById(id);
      if (commentAvatar3 == null) {
        break missingId;
      }

      id = R.id.commentContent1;
      TextView commentContent1 = rootView.findViewById(id);
      if (commentContent1 == null) {
        break missingId;
      }

      id = R.id.commentContent2;
      TextView commentContent2 = rootView.findViewById(id);
      if (commentContent2 == null) {
        break missingId;
      }

      id = R.id.commentContent3;
      TextView commentContent3 = rootView.findViewById(id);
      if (commentContent3 == null) {
        break missingId;
      }

      id = R.id.commentCount;
      TextView commentCount = rootView.findViewById(id);
      if (commentCount == null) {
        break missingId;
      }

      id = R.id.commentLayout;
      LinearLayout commentLayout = rootView.findViewById(id);
      if (commentLayout == null) {
        break missingId;
      }

      id = R.id.commentLayout1;
      ConstraintLayout commentLayout1 = rootView.findViewById(id);
      if (commentLayout1 == null) {
        break missingId;
      }

      id = R.id.commentLayout2;
      ConstraintLayout commentLayout2 = rootView.findViewById(id);
      if (commentLayout2 == null) {
        break missingId;
      }

      id = R.id.commentLayout3;
      ConstraintLayout commentLayout3 = rootView.findViewById(id);
      if (commentLayout3 == null) {
        break missingId;
      }

      // An example of the ordering: if only commentLayout4 were missing, the first twelve lookups
      // succeed. This thirteenth one breaks out, and the thirty lookups after it never run.
      id = R.id.commentLayout4;
      ConstraintLayout commentLayout4 = rootView.findViewById(id);
      if (commentLayout4 == null) {
        break missingId;
      }

      id = R.id.commentLayout5;
      ConstraintLayout commentLayout5 = rootView.findViewById(id);
      if (commentLayout5 == null) {
        break missingId;
      }

      id = R.id.commentLayout6;
      ConstraintLayout commentLayout6 = rootView.findViewById(id);
      if (commentLayout6 == null) {
        break missingId;
      }

      id = R.id.commentNickname1;
      TextView commentNickname1 = rootView.findViewById(id);
      if (commentNickname1 == null) {
        break missingId;
      }

      id = R.id.commentNickname2;
      TextView commentNickname2 = rootView.findViewById(id);
      if (commentNickname2 == null) {
        break missingId;
      }

      id = R.id.commentNickname3;
      TextView commentNickname3 = rootView.findViewById(id);
      if (commentNickname3 == null) {
        break missingId;
      }

      id = R.id.commentNotice;
      TextView commentNotice = rootView.findViewById(id);
      if (commentNotice == null) {
        break missingId;
      }

      id = R.id.commentTime1;
      TextView commentTime1 = rootView.findViewById(id);
      if (commentTime1 == null) {
        break missingId;
      }

      id = R.id.commentTime2;
      TextView commentTime2 = rootView.findViewById(id);
      if (commentTime2 == null) {
        break missingId;
      }

      id = R.id.commentTime3;
      TextView commentTime3 = rootView.findViewById(id);
      if (commentTime3 == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.distanceAndTime;
      TextView distanceAndTime = rootView.findViewById(id);
      if (distanceAndTime == null) {
        break missingId;
      }

      id = R.id.dot;
      View dot = rootView.findViewById(id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.dynamicOnlineStatusLayout;
      LinearLayout dynamicOnlineStatusLayout = rootView.findViewById(id);
      if (dynamicOnlineStatusLayout == null) {
        break missingId;
      }

      id = R.id.genderAgeView;
      GenderAgeView genderAgeView = rootView.findViewById(id);
      if (genderAgeView == null) {
        break missingId;
      }

      id = R.id.ivVideoState;
      ImageView ivVideoState = rootView.findViewById(id);
      if (ivVideoState == null) {
        break missingId;
      }

      id = R.id.likeCount;
      TextView likeCount = rootView.findViewById(id);
      if (likeCount == null) {
        break missingId;
      }

      id = R.id.likeList;
      LinearLayout likeList = rootView.findViewById(id);
      if (likeList == null) {
        break missingId;
      }

      id = R.id.likesComments;
      LinearLayout likesComments = rootView.findViewById(id);
      if (likesComments == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = rootView.findViewById(id);
      if (more == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = rootView.findViewById(id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.permission;
      TextView permission = rootView.findViewById(id);
      if (permission == null) {
        break missingId;
      }

      id = R.id.photo;
      GridLayout photo = rootView.findViewById(id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.statusIcon;
      ImageView statusIcon = rootView.findViewById(id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.vLine;
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      id = R.id.videoContainerLayout;
      FrameLayout videoContainerLayout = rootView.findViewById(id);
      if (videoContainerLayout == null) {
        break missingId;
      }

      id = R.id.videoLayout;
      ConstraintLayout videoLayout = rootView.findViewById(id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.videoPlayerCover;
      ImageView videoPlayerCover = rootView.findViewById(id);
      if (videoPlayerCover == null) {
        break missingId;
      }

      id = R.id.videoPlayerLayout;
      View videoPlayerLayout = rootView.findViewById(id);
      if (videoPlayerLayout == null) {
        break missingId;
      }

      id = R.id.videoTime;
      TextView videoTime = rootView.findViewById(id);
      if (videoTime == null) {
        break missingId;
      }

      // This is the last lookup, so a layout lacking only videoView runs all forty-two earlier
      // lookups before failing here.
      id = R.id.videoView;
      PlayerView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout throws
      // ClassCastException even after every lookup passed.
      return new ItemDynamicBinding((ConstraintLayout) rootView, avatar, commentAvatar1,
          commentAvatar2, commentAvatar3, commentContent1, commentContent2, commentContent3,
          commentCount, commentLayout, commentLayout1, commentLayout2, commentLayout3,
          commentLayout4, commentLayout5, commentLayout6, commentNickname1, commentNickname2,
          commentNickname3, commentNotice, commentTime1, commentTime2, commentTime3, content,
          distanceAndTime, dot, dynamicOnlineStatusLayout, genderAgeView, ivVideoState, likeCount,
          likeList, likesComments, more, nickname, permission, photo, statusIcon, vLine,
          videoContainerLayout, videoLayout, videoPlayerCover, videoPlayerLayout, videoTime,
          videoView);
    }
    // getResourceName returns the package:type/entry form, so the message ends with the id name,
    // for example id/commentLayout4 in the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
