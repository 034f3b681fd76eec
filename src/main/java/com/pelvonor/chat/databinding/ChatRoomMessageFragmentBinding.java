/*
 * Binds the views of the chat_room_message_fragment layout, whose root is a RelativeLayout, into
 * one object of typed references. inflate builds the layout and passes the root to bind, which
 * looks up each required child by id in field order and calls the private constructor only after
 * all of them succeed. messageActivityLayout is the root itself rather than a looked-up child.
 * roomBottomActionBar is not a view but a nested binding, built by RoomBottomActionBarBinding.bind
 * over the view found under its id, so the bar's contents are reached through that object.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.AutoScaleVerticalRadioButton;
import com.pelvonor.chat.refactor.widget.FadingRecyclerView;

public final class ChatRoomMessageFragmentBinding implements ViewBinding {
  /**
   * Same object as messageActivityLayout, since bind passes the root for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivTipAt;

  @NonNull
  public final LinearLayout linearRedDot;

  @NonNull
  public final LinearLayout linearUnread;

  @NonNull
  public final FrameLayout messageActivityBottomLayout;

  @NonNull
  public final RelativeLayout messageActivityLayout;

  @NonNull
  public final FadingRecyclerView messageListView;

  @NonNull
  public final AutoScaleVerticalRadioButton rbMsgAll;

  @NonNull
  public final AutoScaleVerticalRadioButton rbMsgSys;

  @NonNull
  public final AutoScaleVerticalRadioButton rbMsgTxt;

  @NonNull
  public final AutoScaleVerticalRadioButton rbVoiceMsgAll;

  @NonNull
  public final AutoScaleVerticalRadioButton rbVoiceMsgRoom;

  @NonNull
  public final RadioGroup rgMsg;

  @NonNull
  public final RadioGroup rgVoiceMsg;

  @NonNull
  public final RelativeLayout rlRgMsg;

  /**
   * A binding rather than a view: callers reach the bar's contents through this object's fields.
   */
  @NonNull
  public final RoomBottomActionBarBinding roomBottomActionBar;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView textViewUnread;

  private ChatRoomMessageFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivTipAt, @NonNull LinearLayout linearRedDot,
      @NonNull LinearLayout linearUnread, @NonNull FrameLayout messageActivityBottomLayout,
      @NonNull RelativeLayout messageActivityLayout, @NonNull FadingRecyclerView messageListView,
      @NonNull AutoScaleVerticalRadioButton rbMsgAll, @NonNull AutoScaleVerticalRadioButton rbMsgSys,
      @NonNull AutoScaleVerticalRadioButton rbMsgTxt,
      @NonNull AutoScaleVerticalRadioButton rbVoiceMsgAll,
      @NonNull AutoScaleVerticalRadioButton rbVoiceMsgRoom, @NonNull RadioGroup rgMsg,
      @NonNull RadioGroup rgVoiceMsg, @NonNull RelativeLayout rlRgMsg,
      @NonNull RoomBottomActionBarBinding roomBottomActionBar, @NonNull Space space,
      @NonNull TextView textViewUnread) {
    this.rootView = rootView;
    this.ivTipAt = ivTipAt;
    this.linearRedDot = linearRedDot;
    this.linearUnread = linearUnread;
    this.messageActivityBottomLayout = messageActivityBottomLayout;
    this.messageActivityLayout = messageActivityLayout;
    this.messageListView = messageListView;
    this.rbMsgAll = rbMsgAll;
    this.rbMsgSys = rbMsgSys;
    this.rbMsgTxt = rbMsgTxt;
    this.rbVoiceMsgAll = rbVoiceMsgAll;
    this.rbVoiceMsgRoom = rbVoiceMsgRoom;
    this.rgMsg = rgMsg;
    this.rgVoiceMsg = rgVoiceMsg;
    this.rlRgMsg = rlRgMsg;
    this.roomBottomActionBar = roomBottomActionBar;
    this.space = space;
    this.textViewUnread = textViewUnread;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatRoomMessageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatRoomMessageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the layout's own root comes back rather than the parent.
    // parent still informs the layout params.
    View root = inflater.inflate(R.layout.chat_room_message_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRoomMessageFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Labeled block: a failed lookup breaks to the throw below, with id naming the view just
    // searched. Example: if iv_tip_at and linear_red_dot are found but linear_unread is not, id is
    // R.id.linear_unread at the break, and later ids are never checked.
    missingId: {
      id = R.id.iv_tip_at;
      ImageView ivTipAt = rootView.findViewById(id);
      if (ivTipAt == null) {
        break missingId;
      }

      id = R.id.linear_red_dot;
      LinearLayout linearRedDot = rootView.findViewById(id);
      if (linearRedDot == null) {
        break missingId;
      }

      id = R.id.linear_unread;
      LinearLayout linearUnread = rootView.findViewById(id);
      if (linearUnread == null) {
        break missingId;
      }

      id = R.id.messageActivityBottomLayout;
      FrameLayout messageActivityBottomLayout = rootView.findViewById(id);
      if (messageActivityBottomLayout == null) {
        break missingId;
      }

      // There is no lookup here: the root is reused as messageActivityLayout, so id keeps its
      // previous value and no null check is needed. If the root is not a RelativeLayout, the cast
      // throws ClassCastException before the remaining lookups run.
      RelativeLayout messageActivityLayout = (RelativeLayout) rootView;

      id = R.id.messageListView;
      FadingRecyclerView messageListView = rootView.findViewById(id);
      if (messageListView == null) {
        break missingId;
      }

      id = R.id.rb_msg_all;
      AutoScaleVerticalRadioButton rbMsgAll = rootView.findViewById(id);
      if (rbMsgAll == null) {
        break missingId;
      }

      id = R.id.rb_msg_sys;
      AutoScaleVerticalRadioButton rbMsgSys = rootView.findViewById(id);
      if (rbMsgSys == null) {
        break missingId;
      }

      id = R.id.rb_msg_txt;
      AutoScaleVerticalRadioButton rbMsgTxt = rootView.findViewById(id);
      if (rbMsgTxt == null) {
        break missingId;
      }

      id = R.id.rb_voice_msg_all;
      AutoScaleVerticalRadioButton rbVoiceMsgAll = rootView.findViewById(id);
      if (rbVoiceMsgAll == null) {
        break missingId;
      }

      id = R.id.rb_voice_msg_room;
      AutoScaleVerticalRadioButton rbVoiceMsgRoom = rootView.findViewById(id);
      if (rbVoiceMsgRoom == null) {
        break missingId;
      }

      id = R.id.rg_msg;
      RadioGroup rgMsg = rootView.findViewById(id);
      if (rgMsg == null) {
        break missingId;
      }

      id = R.id.rg_voice_msg;
      RadioGroup rgVoiceMsg = rootView.findViewById(id);
      if (rgVoiceMsg == null) {
        break missingId;
      }

      id = R.id.rl_rg_msg;
      RelativeLayout rlRgMsg = rootView.findViewById(id);
      if (rlRgMsg == null) {
        break missingId;
      }

      // The included bar is found first as a plain View, so that a missing bar goes through the
      // same named-id error path as the other views.
      id = R.id.room_bottom_action_bar;
      View roomBottomActionBar = rootView.findViewById(id);
      if (roomBottomActionBar == null) {
        break missingId;
      }
      // Only a view that was found reaches the nested bind. Any exception it throws propagates
      // straight out of this method rather than through the missing-id path below.
      RoomBottomActionBarBinding binding_roomBottomActionBar = RoomBottomActionBarBinding.bind(roomBottomActionBar);

      id = R.id.space;
      Space space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = R.id.textView_unread;
      TextView textViewUnread = rootView.findViewById(id);
      if (textViewUnread == null) {
        break missingId;
      }

      // Reached only after every lookup has succeeded. The root is passed twice: once as rootView
      // and once as messageActivityLayout.
      return new ChatRoomMessageFragmentBinding((RelativeLayout) rootView, ivTipAt, linearRedDot,
          linearUnread, messageActivityBottomLayout, messageActivityLayout, messageListView,
          rbMsgAll, rbMsgSys, rbMsgTxt, rbVoiceMsgAll, rbVoiceMsgRoom, rgMsg, rgVoiceMsg, rlRgMsg,
          binding_roomBottomActionBar, space, textViewUnread);
    }
    // id holds the first view that was missing, converted here to its readable resource name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
