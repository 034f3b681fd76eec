/*
 * Binds the conversation list, an included empty-state layout and a loading overlay of
 * R.layout.chat_list_fragment. bind finds each id in turn. For the include it wraps the found view
 * in a nested IncludeChatListEmptyBinding, and only after all four pieces exist does it call the
 * private constructor. getRoot returns the ConstraintLayout root for the caller to use as the
 * content view.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

/**
 * Binding for R.layout.chat_list_fragment: the conversation list, its empty view and its loading view.
 */
public final class ChatListFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView chatList;

  /**
   * A nested binding over the included layout. Its root is the view whose id is R.id.includeEmpty.
   */
  @NonNull
  public final IncludeChatListEmptyBinding includeEmpty;

  @NonNull
  public final FrameLayout conversationLoadingLayout;

  @NonNull
  public final ImageView conversationLoadingImage;

  private ChatListFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView chatList, @NonNull IncludeChatListEmptyBinding includeEmpty, @NonNull FrameLayout conversationLoadingLayout, @NonNull ImageView conversationLoadingImage) {
    this.rootView = rootView;
    this.chatList = chatList;
    this.includeEmpty = includeEmpty;
    this.conversationLoadingLayout = conversationLoadingLayout;
    this.conversationLoadingImage = conversationLoadingImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a non-null parent only provides layout parameters. With
    // attachToParent true the parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.chat_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatListFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each id is set before its lookup, so the break carries the first missing one. If chatList is
    // missing, the later ids are never searched.
    missingId: {
      id = R.id.chatList;
      RecyclerView chatList = rootView.findViewById(id);
      if (chatList == null) {
        break missingId;
      }

      id = R.id.includeEmpty;
      // The include's root is checked as a plain View, so its absence is reported like the other
      // views.
      View includeEmpty_ = rootView.findViewById(id);
      if (includeEmpty_ == null) {
        break missingId;
      }
      // Exceptions from the nested bind are not caught, so they leave this method unchanged rather
      // than as the message below.
      IncludeChatListEmptyBinding includeEmpty = IncludeChatListEmptyBinding.bind(includeEmpty_);

      id = R.id.conversation_loading_layout;
      FrameLayout conversationLoadingLayout = rootView.findViewById(id);
      if (conversationLoadingLayout == null) {
        break missingId;
      }

      id = R.id.conversation_loading_image;
      ImageView conversationLoadingImage = rootView.findViewById(id);
      if (conversationLoadingImage == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout root is a ConstraintLayout.
      return new ChatListFragmentBinding((ConstraintLayout) rootView, chatList, includeEmpty, conversationLoadingLayout, conversationLoadingImage);
    }
    // Resolves the id to its package:type/entry name. An id without a name makes getResourceName
    // throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
