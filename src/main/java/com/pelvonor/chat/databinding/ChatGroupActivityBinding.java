/*
 * Wraps the views of the chat_group_activity layout in one object, so callers get typed references
 * instead of repeating lookups. Callers normally start with inflate, which builds the layout and
 * hands its root to bind. bind finds each of the 24 child views by id in field order, and only
 * when every one is found does it build the instance through the private constructor. The root
 * itself must be a ConstraintLayout and is returned by getRoot. All fields are final, so each
 * reference stays tied to the view tree it was bound against.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.tencent.qcloud.ui.ChatInput;
import com.tencent.qcloud.ui.VoiceSendingView;

public final class ChatGroupActivityBinding implements ViewBinding {
  /**
   * Root of the bound tree. It is kept private and exposed through getRoot, which narrows the
   * return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnBack;

  @NonNull
  public final LinearLayout btnMore;

  @NonNull
  public final TextView chatFastNewMessage;

  @NonNull
  public final ConstraintLayout chatFastToBottom;

  @NonNull
  public final ChatInput chatInput;

  @NonNull
  public final RelativeLayout chatRelativeSecond;

  @NonNull
  public final ImageView dotOnline;

  @NonNull
  public final ImageFilterView ivAvatar;

  @NonNull
  public final ImageView ivNoDisturbing;

  @NonNull
  public final ImageView loading;

  @NonNull
  public final ImageView lovetimesAddImg;

  @NonNull
  public final ImageView noticeBron;

  @NonNull
  public final ImageView noticeClose;

  @NonNull
  public final ConstraintLayout noticeLayout;

  @NonNull
  public final TextSwitcher noticeSwitcher;

  @NonNull
  public final LinearLayout onlineLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout topFloat;

  @NonNull
  public final ImageView topLeftBackImg;

  @NonNull
  public final TextView tvOnline;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnreadCount;

  @NonNull
  public final View vFilterFocus;

  @NonNull
  public final VoiceSendingView voiceSendingView;

  /**
   * Private, so instances come only from bind, which has already proved that every argument is a
   * view found under the root. The constructor itself stores the references as passed and does no
   * checks of its own.
   */
  private ChatGroupActivityBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout btnBack,
      @NonNull LinearLayout btnMore, @NonNull TextView chatFastNewMessage,
      @NonNull ConstraintLayout chatFastToBottom, @NonNull ChatInput chatInput,
      @NonNull RelativeLayout chatRelativeSecond, @NonNull ImageView dotOnline,
      @NonNull ImageFilterView ivAvatar, @NonNull ImageView ivNoDisturbing,
      @NonNull ImageView loading, @NonNull ImageView lovetimesAddImg, @NonNull ImageView noticeBron,
      @NonNull ImageView noticeClose, @NonNull ConstraintLayout noticeLayout,
      @NonNull TextSwitcher noticeSwitcher, @NonNull LinearLayout onlineLayout,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout topFloat,
      @NonNull ImageView topLeftBackImg, @NonNull TextView tvOnline, @NonNull TextView tvTitle,
      @NonNull TextView tvUnreadCount, @NonNull View vFilterFocus,
      @NonNull VoiceSendingView voiceSendingView) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnMore = btnMore;
    this.chatFastNewMessage = chatFastNewMessage;
    this.chatFastToBottom = chatFastToBottom;
    this.chatInput = chatInput;
    this.chatRelativeSecond = chatRelativeSecond;
    this.dotOnline = dotOnline;
    this.ivAvatar = ivAvatar;
    this.ivNoDisturbing = ivNoDisturbing;
    this.loading = loading;
    this.lovetimesAddImg = lovetimesAddImg;
    this.noticeBron = noticeBron;
    this.noticeClose = noticeClose;
    this.noticeLayout = noticeLayout;
    this.noticeSwitcher = noticeSwitcher;
    this.onlineLayout = onlineLayout;
    this.recyclerView = recyclerView;
    this.topFloat = topFloat;
    this.topLeftBackImg = topLeftBackImg;
    this.tvOnline = tvOnline;
    this.tvTitle = tvTitle;
    this.tvUnreadCount = tvUnreadCount;
    this.vFilterFocus = vFilterFocus;
    this.voiceSendingView = voiceSendingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Form with no parent: the root is inflated detached, so layout params that need a container are
   * not built, and the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static ChatGroupActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is optional, but when attachToParent is true it must be non-null, because addView is
   * called on it directly.
   */
  @NonNull
  public static ChatGroupActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always passed as false here. With true, LayoutInflater returns the parent
    // rather than the layout's own root, and bind needs that root. Passing parent still lets the
    // inflater build layout params that fit that container.
    View root = inflater.inflate(R.layout.chat_group_activity, parent, false);
    if (attachToParent) {
      // Adding the view after inflation attaches it the same way, while root still refers to the
      // layout's top view rather than the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all 24 required ids. findViewById checks the view itself
   * and then its descendants. The result of each lookup is cast by assignment, so a view of the
   * wrong class under one of these ids throws ClassCastException instead of the missing-view
   * error.
   */
  @NonNull
  public static ChatGroupActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Labeled block: each failed lookup breaks out to the throw below, with id still set to the
    // view that was missing. Only the return at the end leaves the block normally, and lookups
    // after the first missing one are never made. Example: if btnBack is found but btnMore is not,
    // id holds R.id.btnMore at the break, and the exception names that entry.
    missingId: {
      id = R.id.btnBack;
      LinearLayout btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnMore;
      LinearLayout btnMore = rootView.findViewById(id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.chatFastNewMessage;
      TextView chatFastNewMessage = rootView.findViewById(id);
      if (chatFastNewMessage == null) {
        break missingId;
      }

      id = R.id.chatFastToBottom;
      ConstraintLayout chatFastToBottom = rootView.findViewById(id);
      if (chatFastToBottom == null) {
        break missingId;
      }

      // chatInput comes from an external UI library class. The lookup only fails as missing if no
      // view has this id; a view with this id of any other class fails at the cast instead.
      id = R.id.chatInput;
      ChatInput chatInput = rootView.findViewById(id);
      if (chatInput == null) {
        break missingId;
      }

      id = R.id.chat_relative_second;
      RelativeLayout chatRelativeSecond = rootView.findViewById(id);
      if (chatRelativeSecond == null) {
        break missingId;
      }

      id = R.id.dot_online;
      ImageView dotOnline = rootView.findViewById(id);
      if (dotOnline == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageFilterView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivNoDisturbing;
      ImageView ivNoDisturbing = rootView.findViewById(id);
      if (ivNoDisturbing == null) {
        break missingId;
      }

      id = R.id.loading;
      ImageView loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.lovetimes_add_img;
      ImageView lovetimesAddImg = rootView.findViewById(id);
      if (lovetimesAddImg == null) {
        break missingId;
      }

      id = R.id.noticeBron;
      ImageView noticeBron = rootView.findViewById(id);
      if (noticeBron == null) {
        break missingId;
      }

      id = R.id.noticeClose;
      ImageView noticeClose = rootView.findViewById(id);
      if (noticeClose == null) {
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

      id = R.id.onlineLayout;
      LinearLayout onlineLayout = rootView.findViewById(id);
      if (onlineLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.topFloat;
      RelativeLayout topFloat = rootView.findViewById(id);
      if (topFloat == null) {
        break missingId;
      }

      id = R.id.top_left_back_img;
      ImageView topLeftBackImg = rootView.findViewById(id);
      if (topLeftBackImg == null) {
        break missingId;
      }

      id = R.id.tvOnline;
      TextView tvOnline = rootView.findViewById(id);
      if (tvOnline == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_unread_count;
      TextView tvUnreadCount = rootView.findViewById(id);
      if (tvUnreadCount == null) {
        break missingId;
      }

      // Held as a plain View, so a view of any class under this id satisfies the lookup.
      id = R.id.vFilterFocus;
      View vFilterFocus = rootView.findViewById(id);
      if (vFilterFocus == null) {
        break missingId;
      }

      id = R.id.voiceSendingView;
      VoiceSendingView voiceSendingView = rootView.findViewById(id);
      if (voiceSendingView == null) {
        break missingId;
      }

      // Reached only when all 24 lookups have succeeded, so every @NonNull field is set. The cast
      // here is the only check on the root's type; a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new ChatGroupActivityBinding((ConstraintLayout) rootView, btnBack, btnMore,
          chatFastNewMessage, chatFastToBottom, chatInput, chatRelativeSecond, dotOnline, ivAvatar,
          ivNoDisturbing, loading, lovetimesAddImg, noticeBron, noticeClose, noticeLayout,
          noticeSwitcher, onlineLayout, recyclerView, topFloat, topLeftBackImg, tvOnline, tvTitle,
          tvUnreadCount, vFilterFocus, voiceSendingView);
    }
    // Turns the numeric id into its readable "package:type/entry" resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // No instance is ever partly built on this path, because the constructor is not reached once a
    // lookup fails.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
