/*
 * Gives typed access to the seven child views of a list item layout rooted in a ConstraintLayout:
 * four SimpleDraweeView avatars, an image view and two text views. inflate builds the tree from
 * the layout resource and passes it to bind. bind resolves each child by id and, only when all
 * seven are present, passes them with the root to the private constructor. A caller that already
 * has the inflated view can call bind directly, and getRoot returns the same root view that bind
 * received.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;

public final class IndexLiveListItemTypeVoiceRoomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final SimpleDraweeView chosenAvatar1;

  @NonNull
  public final SimpleDraweeView chosenAvatar2;

  @NonNull
  public final SimpleDraweeView chosenAvatar3;

  @NonNull
  public final ImageView ivAnim;

  @NonNull
  public final TextView onlineCount;

  @NonNull
  public final TextView tvVoiceFriend;

  private IndexLiveListItemTypeVoiceRoomBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView avatar, @NonNull SimpleDraweeView chosenAvatar1,
      @NonNull SimpleDraweeView chosenAvatar2, @NonNull SimpleDraweeView chosenAvatar3,
      @NonNull ImageView ivAnim, @NonNull TextView onlineCount, @NonNull TextView tvVoiceFriend) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.chosenAvatar1 = chosenAvatar1;
    this.chosenAvatar2 = chosenAvatar2;
    this.chosenAvatar3 = chosenAvatar3;
    this.ivAnim = ivAnim;
    this.onlineCount = onlineCount;
    this.tvVoiceFriend = tvVoiceFriend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IndexLiveListItemTypeVoiceRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the returned root has no layout params from a container until
    // the caller adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndexLiveListItemTypeVoiceRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept out of the inflater and done by addView below, which needs a non-null
    // parent whenever attachToParent is true. The parent, when given, still shapes the root's
    // layout params.
    View root = inflater.inflate(R.layout.index_live_list_item_type_voice_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndexLiveListItemTypeVoiceRoomBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The lookups run in field order, so when several views are missing only the first in this
    // sequence is reported. For example, a layout lacking both chosenAvatar2 and onlineCount fails
    // on chosenAvatar2.
    missingId: {
      id = R.id.avatar;
      // findViewById also matches rootView itself, and its result is cast to the variable's type.
      // A view with this id but of an unrelated class therefore throws ClassCastException instead
      // of reaching the missing-view branch.
      SimpleDraweeView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.chosenAvatar1;
      SimpleDraweeView chosenAvatar1 = rootView.findViewById(id);
      if (chosenAvatar1 == null) {
        break missingId;
      }

      id = R.id.chosenAvatar2;
      SimpleDraweeView chosenAvatar2 = rootView.findViewById(id);
      if (chosenAvatar2 == null) {
        break missingId;
      }

      id = R.id.chosenAvatar3;
      SimpleDraweeView chosenAvatar3 = rootView.findViewById(id);
      if (chosenAvatar3 == null) {
        break missingId;
      }

      id = R.id.ivAnim;
      ImageView ivAnim = rootView.findViewById(id);
      if (ivAnim == null) {
        break missingId;
      }

      id = R.id.onlineCount;
      TextView onlineCount = rootView.findViewById(id);
      if (onlineCount == null) {
        break missingId;
      }

      id = R.id.tvVoiceFriend;
      TextView tvVoiceFriend = rootView.findViewById(id);
      if (tvVoiceFriend == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null; the cast still throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new IndexLiveListItemTypeVoiceRoomBinding((ConstraintLayout) rootView, avatar,
          chosenAvatar1, chosenAvatar2, chosenAvatar3, ivAnim, onlineCount, tvVoiceFriend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
