/*
 * Wraps one inflated item_dynamic_comment row so callers reach its six child views through final
 * fields instead of repeated lookups. Either inflate overload creates the row and passes it to
 * bind. bind looks up each child by id in a fixed order and runs the private constructor only
 * after all six were found, so no field is ever null. The first lookup that fails ends binding
 * with a NullPointerException naming that id.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;

/**
 * Binding for R.layout.item_dynamic_comment: one comment row under a moment, with the count header above the first.
 */
public final class ItemDynamicCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clComment;

  @NonNull
  public final SimpleDraweeView commentAvatar;

  @NonNull
  public final TextView commentContent;

  @NonNull
  public final TextView commentNickname;

  @NonNull
  public final TextView commentTime;

  @NonNull
  public final TextView tvCount;

  private ItemDynamicCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clComment, @NonNull SimpleDraweeView commentAvatar,
      @NonNull TextView commentContent, @NonNull TextView commentNickname,
      @NonNull TextView commentTime, @NonNull TextView tvCount) {
    this.rootView = rootView;
    this.clComment = clComment;
    this.commentAvatar = commentAvatar;
    this.commentContent = commentContent;
    this.commentNickname = commentNickname;
    this.commentTime = commentTime;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDynamicCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDynamicCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater take LayoutParams from parent while the attach is done by
    // hand below. With attachToParent true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_dynamic_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDynamicCommentBinding bind(@NonNull View rootView) {
    int id;
    // Each break skips the return with id still holding the view that was not found. For example,
    // if comment_avatar is absent, id stays R.id.comment_avatar and the message ends with a name
    // of the form package:id/comment_avatar.
    missingId: {
      id = R.id.cl_comment;
      ConstraintLayout clComment = rootView.findViewById(id);
      if (clComment == null) {
        break missingId;
      }

      id = R.id.comment_avatar;
      SimpleDraweeView commentAvatar = rootView.findViewById(id);
      if (commentAvatar == null) {
        break missingId;
      }

      id = R.id.comment_content;
      TextView commentContent = rootView.findViewById(id);
      if (commentContent == null) {
        break missingId;
      }

      id = R.id.comment_nickname;
      TextView commentNickname = rootView.findViewById(id);
      if (commentNickname == null) {
        break missingId;
      }

      id = R.id.comment_time;
      TextView commentTime = rootView.findViewById(id);
      if (commentTime == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new ItemDynamicCommentBinding((ConstraintLayout) rootView, clComment, commentAvatar,
          commentContent, commentNickname, commentTime, tvCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
