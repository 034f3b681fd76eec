/*
 * Provides typed access to the fourteen views that the layout_in_liveroom layout places inside a
 * parent container. One of those views, room_bottom_action_bar, is exposed through its own
 * LayoutRoomBottomActionBarBinding instead of as a plain view. inflate adds the layout's children
 * straight into the parent it is given and binds that parent, so the parent is the root. bind
 * resolves the IDs in a fixed order and builds the nested binding from the room_bottom_action_bar
 * view as soon as that view is found. It returns a binding only when all fourteen views are
 * present. Otherwise it throws, naming the first ID that was missing.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.module.live.widget.LiveDayRankView;
import com.pelvonor.chat.refactor.module.live.widget.LiveLevelView;
import com.pelvonor.chat.refactor.module.live.widget.LiveRoomAnchorAndTop3UserView;
import com.pelvonor.chat.refactor.module.live.widget.LiveRoomConnectMicListView;
import com.pelvonor.chat.refactor.module.live.widget.LiveRoomMsgView;
import com.pelvonor.chat.refactor.module.live.widget.RoomInView;
import com.pelvonor.chat.refactor.widget.HeartLayout;

import java.util.Objects;

public final class LayoutInLiveroomBinding implements ViewBinding {
  /**
   * Whatever bind received; through inflate this is the caller's parent container.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LiveRoomMsgView LiveRoomMessageListView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final HeartLayout heartLayout;

  @NonNull
  public final ImageFilterView ivStroke;

  @NonNull
  public final LiveDayRankView liveHoursRank;

  @NonNull
  public final LiveLevelView liveLevelView;

  @NonNull
  public final LiveRoomConnectMicListView liveRoomConnectMicListView;

  @NonNull
  public final LiveRoomAnchorAndTop3UserView liveRoomTopView;

  @NonNull
  public final ImageFilterView liveRoomUpMic;

  @NonNull
  public final ImageView liveSign;

  @NonNull
  public final FrameLayout messageActivityBottomLayout;

  /**
   * Holds a binding for the room_bottom_action_bar subview rather than the view itself; callers
   * use its root and fields to reach that subtree.
   */
  @NonNull
  public final LayoutRoomBottomActionBarBinding roomBottomActionBar;

  @NonNull
  public final RoomInView roomInView;

  @NonNull
  public final ImageView waitMicAvatarFrame;

  /**
   * Reachable only from bind, after each view has been found and the nested binding has been
   * built.
   */
  private LayoutInLiveroomBinding(@NonNull View rootView,
      @NonNull LiveRoomMsgView LiveRoomMessageListView, @NonNull View bottomLine,
      @NonNull HeartLayout heartLayout, @NonNull ImageFilterView ivStroke,
      @NonNull LiveDayRankView liveHoursRank, @NonNull LiveLevelView liveLevelView,
      @NonNull LiveRoomConnectMicListView liveRoomConnectMicListView,
      @NonNull LiveRoomAnchorAndTop3UserView liveRoomTopView, @NonNull ImageFilterView liveRoomUpMic,
      @NonNull ImageView liveSign, @NonNull FrameLayout messageActivityBottomLayout,
      @NonNull LayoutRoomBottomActionBarBinding roomBottomActionBar,
      @NonNull RoomInView roomInView, @NonNull ImageView waitMicAvatarFrame) {
    this.rootView = rootView;
    this.LiveRoomMessageListView = LiveRoomMessageListView;
    this.bottomLine = bottomLine;
    this.heartLayout = heartLayout;
    this.ivStroke = ivStroke;
    this.liveHoursRank = liveHoursRank;
    this.liveLevelView = liveLevelView;
    this.liveRoomConnectMicListView = liveRoomConnectMicListView;
    this.liveRoomTopView = liveRoomTopView;
    this.liveRoomUpMic = liveRoomUpMic;
    this.liveSign = liveSign;
    this.messageActivityBottomLayout = messageActivityBottomLayout;
    this.roomBottomActionBar = roomBottomActionBar;
    this.roomInView = roomInView;
    this.waitMicAvatarFrame = waitMicAvatarFrame;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInLiveroomBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is both where the children are attached and the view that gets bound, so null is
    // rejected before inflating.
    Objects.requireNonNull(parent, "parent");
    // Attaching to a non-null root means the inflated children end up inside parent; the return
    // value is dropped since parent is bound next.
    inflater.inflate(R.layout.layout_in_liveroom, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutInLiveroomBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup id is set to the ID being searched for, so a break leaves id equal to the
    // absent one. Example: if the first five lookups succeed and liveLevelView is missing, id is
    // R.id.liveLevelView, and the remaining lookups and the nested bind never run.
    missingId: {
      id = R.id.LiveRoomMessageListView;
      LiveRoomMsgView LiveRoomMessageListView = rootView.findViewById(id);
      if (LiveRoomMessageListView == null) {
        break missingId;
      }

      id = R.id.bottomLine;
      View bottomLine = rootView.findViewById(id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.heartLayout;
      HeartLayout heartLayout = rootView.findViewById(id);
      if (heartLayout == null) {
        break missingId;
      }

      id = R.id.iv_stroke;
      ImageFilterView ivStroke = rootView.findViewById(id);
      if (ivStroke == null) {
        break missingId;
      }

      id = R.id.liveHoursRank;
      LiveDayRankView liveHoursRank = rootView.findViewById(id);
      if (liveHoursRank == null) {
        break missingId;
      }

      id = R.id.liveLevelView;
      LiveLevelView liveLevelView = rootView.findViewById(id);
      if (liveLevelView == null) {
        break missingId;
      }

      id = R.id.liveRoomConnectMicListView;
      LiveRoomConnectMicListView liveRoomConnectMicListView = rootView.findViewById(id);
      if (liveRoomConnectMicListView == null) {
        break missingId;
      }

      id = R.id.liveRoomTopView;
      LiveRoomAnchorAndTop3UserView liveRoomTopView = rootView.findViewById(id);
      if (liveRoomTopView == null) {
        break missingId;
      }

      id = R.id.liveRoomUpMic;
      ImageFilterView liveRoomUpMic = rootView.findViewById(id);
      if (liveRoomUpMic == null) {
        break missingId;
      }

      id = R.id.liveSign;
      ImageView liveSign = rootView.findViewById(id);
      if (liveSign == null) {
        break missingId;
      }

      id = R.id.messageActivityBottomLayout;
      FrameLayout messageActivityBottomLayout = rootView.findViewById(id);
      if (messageActivityBottomLayout == null) {
        break missingId;
      }

      // The container for the bottom action bar is found as a plain View, because only its own
      // binding knows the views inside it.
      id = R.id.room_bottom_action_bar;
      View roomBottomActionBar = rootView.findViewById(id);
      if (roomBottomActionBar == null) {
        break missingId;
      }
      // The nested bind runs in the middle of the sequence, so an exception it throws passes
      // straight up, and roomInView and waitMicAvatarFrame are never looked up.
      LayoutRoomBottomActionBarBinding binding_roomBottomActionBar = LayoutRoomBottomActionBarBinding.bind(roomBottomActionBar);

      // Lookups continue after the nested binding; a null here still exits with id set to
      // roomInView's ID.
      id = R.id.roomInView;
      RoomInView roomInView = rootView.findViewById(id);
      if (roomInView == null) {
        break missingId;
      }

      id = R.id.waitMicAvatarFrame;
      ImageView waitMicAvatarFrame = rootView.findViewById(id);
      if (waitMicAvatarFrame == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded and the nested binding was built; the nested
      // binding takes the place of the raw room_bottom_action_bar view.
      return new LayoutInLiveroomBinding(rootView, LiveRoomMessageListView, bottomLine, heartLayout,
          ivStroke, liveHoursRank, liveLevelView, liveRoomConnectMicListView, liveRoomTopView,
          liveRoomUpMic, liveSign, messageActivityBottomLayout, binding_roomBottomActionBar,
          roomInView, waitMicAvatarFrame);
    }
    // Converts the ID recorded at the failing lookup into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
