/*
 * Finds the nine views of dialog_av_chat_call_menu under a FrameLayout root and stores them. Two
 * of them, aLine and vLine, are plain View fields, and clChatMenu is a LinearLayout. bind checks
 * all nine in alphabetical field order and throws naming the first one missing. Both inflate
 * overloads end in bind, so a built binding never holds a null view.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

/**
 * Binding for dialog_av_chat_call_menu.
 */
public final class DialogAvChatCallMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as View, so any view class with this id is accepted without a cast.
   */
  @NonNull
  public final View aLine;

  @NonNull
  public final TextView audioCall;

  @NonNull
  public final TextView chatMenuTitle;

  @NonNull
  public final TextView chatVideoJia;

  @NonNull
  public final TextView chatVoiceJia;

  /**
   * The view with this id must be a LinearLayout, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout clChatMenu;

  @NonNull
  public final TextView tvCancel;

  /**
   * Typed as View, like aLine, so the layout may use any view class here.
   */
  @NonNull
  public final View vLine;

  @NonNull
  public final TextView videoCall;

  private DialogAvChatCallMenuBinding(@NonNull FrameLayout rootView, @NonNull View aLine, @NonNull TextView audioCall, @NonNull TextView chatMenuTitle, @NonNull TextView chatVideoJia, @NonNull TextView chatVoiceJia, @NonNull LinearLayout clChatMenu, @NonNull TextView tvCancel, @NonNull View vLine, @NonNull TextView videoCall) {
    this.rootView = rootView;
    this.aLine = aLine;
    this.audioCall = audioCall;
    this.chatMenuTitle = chatMenuTitle;
    this.chatVideoJia = chatVideoJia;
    this.chatVoiceJia = chatVoiceJia;
    this.clChatMenu = clChatMenu;
    this.tvCancel = tvCancel;
    this.vLine = vLine;
    this.videoCall = videoCall;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAvChatCallMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAvChatCallMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated with attach false so parent only supplies layout params; it is added
    // below only when attachToParent is true, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_av_chat_call_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAvChatCallMenuBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each of the nine searches, so a break leaves the failing view's id behind.
    // For example, if only tvCancel is absent, the seven lookups before it succeed and the message
    // names tvCancel.
    missingId: {
      id = R.id.aLine;
      View aLine = rootView.findViewById(id);
      if (aLine == null) {
        break missingId;
      }

      id = R.id.audioCall;
      TextView audioCall = rootView.findViewById(id);
      if (audioCall == null) {
        break missingId;
      }

      id = R.id.chatMenuTitle;
      TextView chatMenuTitle = rootView.findViewById(id);
      if (chatMenuTitle == null) {
        break missingId;
      }

      id = R.id.chatVideoJia;
      TextView chatVideoJia = rootView.findViewById(id);
      if (chatVideoJia == null) {
        break missingId;
      }

      id = R.id.chatVoiceJia;
      TextView chatVoiceJia = rootView.findViewById(id);
      if (chatVoiceJia == null) {
        break missingId;
      }

      id = R.id.clChatMenu;
      LinearLayout clChatMenu = rootView.findViewById(id);
      if (clChatMenu == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.vLine;
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      id = R.id.videoCall;
      TextView videoCall = rootView.findViewById(id);
      if (videoCall == null) {
        break missingId;
      }

      // The root cast needs a FrameLayout at the top of the layout, or it throws
      // ClassCastException.
      return new DialogAvChatCallMenuBinding((FrameLayout) rootView, aLine, audioCall, chatMenuTitle, chatVideoJia, chatVoiceJia, clChatMenu, tvCancel, vLine, videoCall);
    }
    // getResourceName turns the int id into its readable package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
