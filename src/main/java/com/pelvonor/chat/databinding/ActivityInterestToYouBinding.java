/*
 * Binds the title bar, list, empty state and loading overlay of R.layout.activity_interest_to_you.
 * bind walks the ids in a fixed order, stopping at the first one that is absent. For the included
 * empty layout it binds a nested IncludeChatListEmptyBinding on the found view instead of storing
 * that view itself. After all seven pieces are found, they go to the private constructor, so the
 * public fields are final and non-null.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

/**
 * Binding for R.layout.activity_interest_to_you: the title bar and the list of people interested in the user.
 */
public final class ActivityInterestToYouBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView chatMenu;

  @NonNull
  public final RecyclerView rvChatList;

  /**
   * A nested binding rather than a View. Its own views are reached through this object, and its
   * root is the view carrying R.id.includeEmpty.
   */
  @NonNull
  public final IncludeChatListEmptyBinding includeEmpty;

  @NonNull
  public final FrameLayout conversationLoadingLayout;

  @NonNull
  public final ImageView conversationLoadingImage;

  private ActivityInterestToYouBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn, @NonNull TextView title, @NonNull ImageView chatMenu, @NonNull RecyclerView rvChatList, @NonNull IncludeChatListEmptyBinding includeEmpty, @NonNull FrameLayout conversationLoadingLayout, @NonNull ImageView conversationLoadingImage) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.title = title;
    this.chatMenu = chatMenu;
    this.rvChatList = rvChatList;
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
  public static ActivityInterestToYouBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInterestToYouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters, because attachToRoot is false. A true
    // attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_interest_to_you, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInterestToYouBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its search, so after a break id names the first missing view. For
    // example, with title and rvChatList both absent, the message names title.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.chatMenu;
      ImageView chatMenu = rootView.findViewById(id);
      if (chatMenu == null) {
        break missingId;
      }

      id = R.id.rvChatList;
      RecyclerView rvChatList = rootView.findViewById(id);
      if (rvChatList == null) {
        break missingId;
      }

      id = R.id.includeEmpty;
      // The include tag's root is looked up as a plain View first, so a missing include is
      // reported by its id like any other view.
      View includeEmpty_ = rootView.findViewById(id);
      if (includeEmpty_ == null) {
        break missingId;
      }
      // Delegates to the nested binding's bind. Any exception it throws passes straight out of
      // this method and is not turned into the message below.
      IncludeChatListEmptyBinding includeEmpty = IncludeChatListEmptyBinding.bind(includeEmpty_);

      // The layout ids here use underscores, while the field names use camel case. Renaming the id
      // in the layout means updating this lookup too.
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

      // The cast assumes the layout root is a ConstraintLayout, or it throws ClassCastException.
      return new ActivityInterestToYouBinding((ConstraintLayout) rootView, backBtn, title, chatMenu, rvChatList, includeEmpty, conversationLoadingLayout, conversationLoadingImage);
    }
    // getResourceName throws Resources.NotFoundException if the id has no name, so that exception
    // can replace the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
