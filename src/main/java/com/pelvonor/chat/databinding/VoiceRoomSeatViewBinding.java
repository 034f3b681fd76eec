/*
 * Holds typed references to the views of the voice_room_seat_view layout: the host area, the room
 * title and counters, eight seat views and several custom widgets. inflate adds the layout's views
 * into a given parent and hands that parent to bind, while bind can also be called on a view that
 * is already inflated. bind searches the root for each id in a fixed order and stops at the first
 * id that finds nothing, throwing a NullPointerException that carries that id's resource name.
 * Only bind calls the private constructor, so every instance has all fields set, and none change
 * afterwards.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.AlwaysMarqueeTextView;
import com.pelvonor.chat.modules.chatroom.widget.DragonBall2;
import com.pelvonor.chat.modules.chatroom.widget.SeatView;
import com.pelvonor.chat.modules.chatroom.widget.VoiceRoomMotionView;

import java.util.Objects;

/**
 * Implements ViewBinding so generic code can reach the layout through getRoot alone, while callers
 * that know this type use the public final view fields directly.
 */
public final class VoiceRoomSeatViewBinding implements ViewBinding {
  /**
   * The view that bind searched; after inflate it is the parent the caller passed in, not a view
   * created by the inflation.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final SimpleDraweeView civVoiceHostAvatar;

  @NonNull
  public final SimpleDraweeView civVoiceHostLeave;

  @NonNull
  public final ImageView close;

  @NonNull
  public final Space gameLayoutSeatSpace;

  @NonNull
  public final TextView gameName;

  @NonNull
  public final RelativeLayout hostLayout;

  @NonNull
  public final ImageView ivFangzhuIcon;

  @NonNull
  public final ImageView ivHostMicClose;

  @NonNull
  public final ImageView ivHostUserGameState;

  @NonNull
  public final ImageView ivHostVideoIcon;

  @NonNull
  public final ImageView ivVoiceClassify;

  @NonNull
  public final ImageView ivVoiceClassifyArrow;

  @NonNull
  public final ImageView ivVoiceHostAnim;

  @NonNull
  public final ImageView ivVoiceHostRing;

  @NonNull
  public final ImageView ivVoiceNotice;

  @NonNull
  public final ImageView jifenAnchorLevel;

  @NonNull
  public final LinearLayout linearHorn;

  @NonNull
  public final ConstraintLayout linearLayoutJifenAudience;

  @NonNull
  public final ImageView lock;

  @NonNull
  public final TextView onlineCount;

  @NonNull
  public final TextView onlineCountTop;

  @NonNull
  public final RelativeLayout rlVoiceUpMicQueue;

  @NonNull
  public final ProgressBar roomLiveLevelProgress;

  @NonNull
  public final AlwaysMarqueeTextView roomTitle;

  @NonNull
  public final ImageView roomTitleEdit;

  /**
   * The eight seats are separate fields found by ids seat1 to seat8 rather than a collection, so
   * code that handles every seat must name each one.
   */
  @NonNull
  public final SeatView seat1;

  @NonNull
  public final SeatView seat2;

  @NonNull
  public final SeatView seat3;

  @NonNull
  public final SeatView seat4;

  @NonNull
  public final SeatView seat5;

  @NonNull
  public final SeatView seat6;

  @NonNull
  public final SeatView seat7;

  @NonNull
  public final SeatView seat8;

  @NonNull
  public final TextView textViewJifenAudience;

  @NonNull
  public final TextView tvHostLeave;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvVoiceClassify;

  @NonNull
  public final TextView tvVoiceHostName;

  @NonNull
  public final LinearLayout tvVoiceHostNameLayout;

  @NonNull
  public final TextView tvVoiceNotice;

  @NonNull
  public final TextView tvVoiceUpMicQueue;

  @NonNull
  public final SimpleDraweeView userSignIn;

  /**
   * Declared as a plain View, so whatever class carries the vTopBg id passes the cast in bind.
   */
  @NonNull
  public final View vTopBg;

  @NonNull
  public final TextView viewCount;

  @NonNull
  public final ConstraintLayout voiceClassifyLayout;

  @NonNull
  public final DragonBall2 voiceDragonBall;

  @NonNull
  public final VoiceRoomMotionView voiceHostMotion;

  private VoiceRoomSeatViewBinding(@NonNull View rootView,
      @NonNull SimpleDraweeView civVoiceHostAvatar, @NonNull SimpleDraweeView civVoiceHostLeave,
      @NonNull ImageView close, @NonNull Space gameLayoutSeatSpace, @NonNull TextView gameName,
      @NonNull RelativeLayout hostLayout, @NonNull ImageView ivFangzhuIcon,
      @NonNull ImageView ivHostMicClose, @NonNull ImageView ivHostUserGameState,
      @NonNull ImageView ivHostVideoIcon, @NonNull ImageView ivVoiceClassify,
      @NonNull ImageView ivVoiceClassifyArrow, @NonNull ImageView ivVoiceHostAnim,
      @NonNull ImageView ivVoiceHostRing, @NonNull ImageView ivVoiceNotice,
      @NonNull ImageView jifenAnchorLevel, @NonNull LinearLayout linearHorn,
      @NonNull ConstraintLayout linearLayoutJifenAudience, @NonNull ImageView lock,
      @NonNull TextView onlineCount, @NonNull TextView onlineCountTop,
      @NonNull RelativeLayout rlVoiceUpMicQueue, @NonNull ProgressBar roomLiveLevelProgress,
      @NonNull AlwaysMarqueeTextView roomTitle, @NonNull ImageView roomTitleEdit,
      @NonNull SeatView seat1, @NonNull SeatView seat2, @NonNull SeatView seat3,
      @NonNull SeatView seat4, @NonNull SeatView seat5, @NonNull SeatView seat6,
      @NonNull SeatView seat7, @NonNull SeatView seat8, @NonNull TextView textViewJifenAudience,
      @NonNull TextView tvHostLeave, @NonNull TextView tvId, @NonNull TextView tvVoiceClassify,
      @NonNull TextView tvVoiceHostName, @NonNull LinearLayout tvVoiceHostNameLayout,
      @NonNull TextView tvVoiceNotice, @NonNull TextView tvVoiceUpMicQueue,
      @NonNull SimpleDraweeView userSignIn, @NonNull View vTopBg, @NonNull TextView viewCount,
      @NonNull ConstraintLayout voiceClassifyLayout, @NonNull DragonBall2 voiceDragonBall,
      @NonNull VoiceRoomMotionView voiceHostMotion) {
    // Stores the arguments one to one. Argument order must match the call in bind, because many
    // arguments share a type and a swap would still compile but bind the wrong view, for example
    // seat2 into the seat1 field.
    this.rootView = rootView;
    this.civVoiceHostAvatar = civVoiceHostAvatar;
    this.civVoiceHostLeave = civVoiceHostLeave;
    this.close = close;
    this.gameLayoutSeatSpace = gameLayoutSeatSpace;
    this.gameName = gameName;
    this.hostLayout = hostLayout;
    this.ivFangzhuIcon = ivFangzhuIcon;
    this.ivHostMicClose = ivHostMicClose;
    this.ivHostUserGameState = ivHostUserGameState;
    this.ivHostVideoIcon = ivHostVideoIcon;
    this.ivVoiceClassify = ivVoiceClassify;
    this.ivVoiceClassifyArrow = ivVoiceClassifyArrow;
    this.ivVoiceHostAnim = ivVoiceHostAnim;
    this.ivVoiceHostRing = ivVoiceHostRing;
    this.ivVoiceNotice = ivVoiceNotice;
    this.jifenAnchorLevel = jifenAnchorLevel;
    this.linearHorn = linearHorn;
    this.linearLayoutJifenAudience = linearLayoutJifenAudience;
    this.lock = lock;
    this.onlineCount = onlineCount;
    this.onlineCountTop = onlineCountTop;
    this.rlVoiceUpMicQueue = rlVoiceUpMicQueue;
    this.roomLiveLevelProgress = roomLiveLevelProgress;
    this.roomTitle = roomTitle;
    this.roomTitleEdit = roomTitleEdit;
    this.seat1 = seat1;
    this.seat2 = seat2;
    this.seat3 = seat3;
    this.seat4 = seat4;
    this.seat5 = seat5;
    this.seat6 = seat6;
    this.seat7 = seat7;
    this.seat8 = seat8;
    this.textViewJifenAudience = textViewJifenAudience;
    this.tvHostLeave = tvHostLeave;
    this.tvId = tvId;
    this.tvVoiceClassify = tvVoiceClassify;
    this.tvVoiceHostName = tvVoiceHostName;
    this.tvVoiceHostNameLayout = tvVoiceHostNameLayout;
    this.tvVoiceNotice = tvVoiceNotice;
    this.tvVoiceUpMicQueue = tvVoiceUpMicQueue;
    this.userSignIn = userSignIn;
    this.vTopBg = vTopBg;
    this.viewCount = viewCount;
    this.voiceClassifyLayout = voiceClassifyLayout;
    this.voiceDragonBall = voiceDragonBall;
    this.voiceHostMotion = voiceHostMotion;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the view bind searched; after inflate that is the caller's own parent rather than a
    // new view that still needs to be added somewhere.
    return rootView;
  }

  /**
   * Inflates with attachment, so the new views become children of parent at once and the binding's
   * root is parent itself.
   */
  @NonNull
  public static VoiceRoomSeatViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked first so that a null parent fails here with the name "parent" instead of somewhere
    // inside the inflater or in bind.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the result to parent, and its returned view is ignored
    // because bind receives parent directly. bind then searches all of parent's descendants,
    // including children parent held before, so a view there with a matching id may be the one
    // found.
    inflater.inflate(R.layout.voice_room_seat_view, parent);
    return bind(parent);
  }

  /**
   * Searches rootView and its descendants through findViewById, which also matches rootView
   * itself. It inflates nothing, so the layout's views must already sit under rootView.
   */
  @NonNull
  public static VoiceRoomSeatViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labeled block: every failed lookup breaks out past the return, so control reaches the throw
    // only with id set to the id that found nothing. A pass in which every lookup succeeds ends at
    // the constructor call instead.
    missingId: {
      id = R.id.civ_voice_host_avatar;
      // findViewById's generic result is cast to the declared local type. A view with the right id
      // but an unrelated class therefore throws ClassCastException here rather than the
      // missing-view error below.
      SimpleDraweeView civVoiceHostAvatar = rootView.findViewById(id);
      if (civVoiceHostAvatar == null) {
        // Lookups stop at the first gap: later views are not searched, and the message names only
        // this first missing id.
        break missingId;
      }

      id = R.id.civ_voice_host_leave;
      SimpleDraweeView civVoiceHostLeave = rootView.findViewById(id);
      if (civVoiceHostLeave == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.gameLayoutSeatSpace;
      Space gameLayoutSeatSpace = rootView.findViewById(id);
      if (gameLayoutSeatSpace == null) {
        break missingId;
      }

      id = R.id.game_name;
      TextView gameName = rootView.findViewById(id);
      if (gameName == null) {
        break missingId;
      }

      id = R.id.hostLayout;
      RelativeLayout hostLayout = rootView.findViewById(id);
      if (hostLayout == null) {
        break missingId;
      }

      id = R.id.iv_fangzhu_icon;
      ImageView ivFangzhuIcon = rootView.findViewById(id);
      if (ivFangzhuIcon == null) {
        break missingId;
      }

      id = R.id.iv_host_mic_close;
      ImageView ivHostMicClose = rootView.findViewById(id);
      if (ivHostMicClose == null) {
        break missingId;
      }

      id = R.id.iv_host_user_game_state;
      ImageView ivHostUserGameState = rootView.findViewById(id);
      if (ivHostUserGameState == null) {
        break missingId;
      }

      id = R.id.iv_host_video_icon;
      ImageView ivHostVideoIcon = rootView.findViewById(id);
      if (ivHostVideoIcon == null) {
        break missingId;
      }

      id = R.id.iv_voice_classify;
      ImageView ivVoiceClassify = rootView.findViewById(id);
      if (ivVoiceClassify == null) {
        break missingId;
      }

      id = R.id.iv_voice_classify_arrow;
      ImageView ivVoiceClassifyArrow = rootView.findViewById(id);
      if (ivVoiceClassifyArrow == null) {
        break missingId;
      }

      id = R.id.iv_voice_host_anim;
      ImageView ivVoiceHostAnim = rootView.findViewById(id);
      if (ivVoiceHostAnim == null) {
        break missingId;
      }

      id = R.id.iv_voice_host_ring;
      ImageView ivVoiceHostRing = rootView.findViewById(id);
      if (ivVoiceHostRing == null) {
        break missingId;
      }

      id = R.id.ivVoiceNotice;
      ImageView ivVoiceNotice = rootView.findViewById(id);
      if (ivVoiceNotice == null) {
        break missingId;
      }

      id = R.id.jifenAnchorLevel;
      ImageView jifenAnchorLevel = rootView.findViewById(id);
      if (jifenAnchorLevel == null) {
        break missingId;
      }

      id = R.id.linear_horn;
      LinearLayout linearHorn = rootView.findViewById(id);
      if (linearHorn == null) {
        break missingId;
      }

      // The type of the local variable, not its name, decides the check: the view with this id
      // must be a ConstraintLayout or a subclass of it.
      id = R.id.linearLayout_jifen_audience;
      ConstraintLayout linearLayoutJifenAudience = rootView.findViewById(id);
      if (linearLayoutJifenAudience == null) {
        break missingId;
      }

      id = R.id.lock;
      ImageView lock = rootView.findViewById(id);
      if (lock == null) {
        break missingId;
      }

      id = R.id.onlineCount;
      TextView onlineCount = rootView.findViewById(id);
      if (onlineCount == null) {
        break missingId;
      }

      id = R.id.onlineCountTop;
      TextView onlineCountTop = rootView.findViewById(id);
      if (onlineCountTop == null) {
        break missingId;
      }

      id = R.id.rl_voice_up_mic_queue;
      RelativeLayout rlVoiceUpMicQueue = rootView.findViewById(id);
      if (rlVoiceUpMicQueue == null) {
        break missingId;
      }

      id = R.id.room_live_level_progress;
      ProgressBar roomLiveLevelProgress = rootView.findViewById(id);
      if (roomLiveLevelProgress == null) {
        break missingId;
      }

      id = R.id.roomTitle;
      AlwaysMarqueeTextView roomTitle = rootView.findViewById(id);
      if (roomTitle == null) {
        break missingId;
      }

      id = R.id.roomTitleEdit;
      ImageView roomTitleEdit = rootView.findViewById(id);
      if (roomTitleEdit == null) {
        break missingId;
      }

      id = R.id.seat1;
      SeatView seat1 = rootView.findViewById(id);
      if (seat1 == null) {
        break missingId;
      }

      id = R.id.seat2;
      SeatView seat2 = rootView.findViewById(id);
      if (seat2 == null) {
        break missingId;
      }

      // Example: if no view carries the seat3 id, the break leaves id equal to R.id.seat3, the
      // lookups for seat4 through seat8 never run, and the exception names seat3.
      id = R.id.seat3;
      SeatView seat3 = rootView.findViewById(id);
      if (seat3 == null) {
        break missingId;
      }

      id = R.id.seat4;
      SeatView seat4 = rootView.findViewById(id);
      if (seat4 == null) {
        break missingId;
      }

      id = R.id.seat5;
      SeatView seat5 = rootView.findViewById(id);
      if (seat5 == null) {
        break missingId;
      }

      id = R.id.seat6;
      SeatView seat6 = rootView.findViewById(id);
      if (seat6 == null) {
        break missingId;
      }

      id = R.id.seat7;
      SeatView seat7 = rootView.findViewById(id);
      if (seat7 == null) {
        break missingId;
      }

      id = R.id.seat8;
      SeatView seat8 = rootView.findViewById(id);
      if (seat8 == null) {
        break missingId;
      }

      id = R.id.textView_jifen_audience;
      TextView textViewJifenAudience = rootView.findViewById(id);
      if (textViewJifenAudience == null) {
        break missingId;
      }

      id = R.id.tv_host_leave;
      TextView tvHostLeave = rootView.findViewById(id);
      if (tvHostLeave == null) {
        break missingId;
      }

      id = R.id.tvId;
      TextView tvId = rootView.findViewById(id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tv_voice_classify;
      TextView tvVoiceClassify = rootView.findViewById(id);
      if (tvVoiceClassify == null) {
        break missingId;
      }

      id = R.id.tv_voice_host_name;
      TextView tvVoiceHostName = rootView.findViewById(id);
      if (tvVoiceHostName == null) {
        break missingId;
      }

      id = R.id.tv_voice_host_name_layout;
      LinearLayout tvVoiceHostNameLayout = rootView.findViewById(id);
      if (tvVoiceHostNameLayout == null) {
        break missingId;
      }

      id = R.id.tv_voice_notice;
      TextView tvVoiceNotice = rootView.findViewById(id);
      if (tvVoiceNotice == null) {
        break missingId;
      }

      id = R.id.tv_voice_up_mic_queue;
      TextView tvVoiceUpMicQueue = rootView.findViewById(id);
      if (tvVoiceUpMicQueue == null) {
        break missingId;
      }

      id = R.id.user_sign_in;
      SimpleDraweeView userSignIn = rootView.findViewById(id);
      if (userSignIn == null) {
        break missingId;
      }

      id = R.id.vTopBg;
      // Any View subclass satisfies this lookup, so only the absence of the id can fail it.
      View vTopBg = rootView.findViewById(id);
      if (vTopBg == null) {
        break missingId;
      }

      id = R.id.viewCount;
      TextView viewCount = rootView.findViewById(id);
      if (viewCount == null) {
        break missingId;
      }

      id = R.id.voice_classify_layout;
      ConstraintLayout voiceClassifyLayout = rootView.findViewById(id);
      if (voiceClassifyLayout == null) {
        break missingId;
      }

      id = R.id.voiceDragonBall;
      DragonBall2 voiceDragonBall = rootView.findViewById(id);
      if (voiceDragonBall == null) {
        break missingId;
      }

      id = R.id.voice_host_motion;
      VoiceRoomMotionView voiceHostMotion = rootView.findViewById(id);
      if (voiceHostMotion == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view. Each local passes straight into the
      // matching constructor parameter, so adding a view means adding its lookup, a field, a
      // parameter and an assignment in the same order.
      return new VoiceRoomSeatViewBinding(rootView, civVoiceHostAvatar, civVoiceHostLeave, close,
          gameLayoutSeatSpace, gameName, hostLayout, ivFangzhuIcon, ivHostMicClose,
          ivHostUserGameState, ivHostVideoIcon, ivVoiceClassify, ivVoiceClassifyArrow,
          ivVoiceHostAnim, ivVoiceHostRing, ivVoiceNotice, jifenAnchorLevel, linearHorn,
          linearLayoutJifenAudience, lock, onlineCount, onlineCountTop, rlVoiceUpMicQueue,
          roomLiveLevelProgress, roomTitle, roomTitleEdit, seat1, seat2, seat3, seat4, seat5, seat6,
          seat7, seat8, textViewJifenAudience, tvHostLeave, tvId, tvVoiceClassify, tvVoiceHostName,
          tvVoiceHostNameLayout, tvVoiceNotice, tvVoiceUpMicQueue, userSignIn, vTopBg, viewCount,
          voiceClassifyLayout, voiceDragonBall, voiceHostMotion);
    }
    // getResourceName returns the full package:type/entry form, so the message shows the id as
    // written in the resources instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is returned on this path, so a caller never receives a partly filled binding; the
    // failure surfaces as an exception at bind time rather than as a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
