/*
 * Binds the layout_avchat_message_list layout, whose content is inflated straight into a
 * caller-supplied parent rather than under a root of its own, so the binding's root is that
 * parent. It exposes thirteen child views as final fields, including a FadingRecyclerView, two
 * RadioGroups and five AutoScaleVerticalRadioButton instances. The only entry points are inflate,
 * which demands a parent, and bind on an existing view. Both resolve every child once and throw if
 * any is missing.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.AutoScaleVerticalRadioButton;
import com.pelvonor.chat.refactor.widget.FadingRecyclerView;

import java.util.Objects;

public final class LayoutAvchatMessageListBinding implements ViewBinding {
  /**
   * This is typed as plain View rather than a layout class because it is whatever parent or view
   * the caller passed in, not a root inflated from this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivTipAt;

  @NonNull
  public final LinearLayout linearRedDot;

  @NonNull
  public final LinearLayout linearUnread;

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

  @NonNull
  public final TextView textViewUnread;

  private LayoutAvchatMessageListBinding(@NonNull View rootView, @NonNull ImageView ivTipAt,
      @NonNull LinearLayout linearRedDot, @NonNull LinearLayout linearUnread,
      @NonNull FadingRecyclerView messageListView,
      @NonNull AutoScaleVerticalRadioButton rbMsgAll,
      @NonNull AutoScaleVerticalRadioButton rbMsgSys,
      @NonNull AutoScaleVerticalRadioButton rbMsgTxt,
      @NonNull AutoScaleVerticalRadioButton rbVoiceMsgAll,
      @NonNull AutoScaleVerticalRadioButton rbVoiceMsgRoom, @NonNull RadioGroup rgMsg,
      @NonNull RadioGroup rgVoiceMsg, @NonNull RelativeLayout rlRgMsg,
      @NonNull TextView textViewUnread) {
    this.rootView = rootView;
    this.ivTipAt = ivTipAt;
    this.linearRedDot = linearRedDot;
    this.linearUnread = linearUnread;
    this.messageListView = messageListView;
    this.rbMsgAll = rbMsgAll;
    this.rbMsgSys = rbMsgSys;
    this.rbMsgTxt = rbMsgTxt;
    this.rbVoiceMsgAll = rbVoiceMsgAll;
    this.rbVoiceMsgRoom = rbVoiceMsgRoom;
    this.rgMsg = rgMsg;
    this.rgVoiceMsg = rgVoiceMsg;
    this.rlRgMsg = rlRgMsg;
    this.textViewUnread = textViewUnread;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent: the layout's content goes directly into parent, so
   * without one there would be nothing to bind against.
   */
  @NonNull
  public static LayoutAvchatMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This throws NullPointerException with the message "parent" before any inflation happens,
    // since @NonNull alone does not stop a null from being passed.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate with a non-null root attaches the inflated content to parent
    // immediately. Its return value is not kept because bind searches parent itself.
    inflater.inflate(R.layout.layout_avchat_message_list, parent);
    // Because parent is what gets bound, findViewById searches all of parent's descendants and
    // returns the first match in the tree. A view with the same id already in parent can therefore
    // be found instead of the newly inflated one.
    return bind(parent);
  }

  @NonNull
  public static LayoutAvchatMessageListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, and a null result breaks out with id naming that view. The
    // exception therefore reports the first missing view in this order, for example iv_tip_at
    // before messageListView.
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

      id = R.id.textView_unread;
      TextView textViewUnread = rootView.findViewById(id);
      if (textViewUnread == null) {
        break missingId;
      }

      // No cast is applied here, so any View is accepted as the root.
      return new LayoutAvchatMessageListBinding(rootView, ivTipAt, linearRedDot, linearUnread,
          messageListView, rbMsgAll, rbMsgSys, rbMsgTxt, rbVoiceMsgAll, rbVoiceMsgRoom, rgMsg,
          rgVoiceMsg, rlRgMsg, textViewUnread);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
