/*
 * Holds typed references to every view the item_index_near_by2 row needs: avatar, nickname,
 * status, room state and the chat price group. inflate builds the tree from the layout and always
 * goes through bind. bind finds all seven children by id in a fixed order and stops at the first
 * one missing, throwing with that id's resource name. The root ConstraintLayout is kept for
 * getRoot.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.widget.CustomGradientTextView;

public final class ItemIndexNearBy2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout avChatBgImg;

  @NonNull
  public final TextView avChatPrice;

  @NonNull
  public final TextView avChatText;

  @NonNull
  public final ImageFilterView avatar;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final CustomGradientTextView roomState;

  @NonNull
  public final TextView status;

  private ItemIndexNearBy2Binding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout avChatBgImg, @NonNull TextView avChatPrice,
      @NonNull TextView avChatText, @NonNull ImageFilterView avatar, @NonNull TextView nickname,
      @NonNull CustomGradientTextView roomState, @NonNull TextView status) {
    this.rootView = rootView;
    this.avChatBgImg = avChatBgImg;
    this.avChatPrice = avChatPrice;
    this.avChatText = avChatText;
    this.avatar = avatar;
    this.nickname = nickname;
    this.roomState = roomState;
    this.status = status;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIndexNearBy2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root keeps default layout params until a caller
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIndexNearBy2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed to false and done by the addView below. This way bind always gets the
    // inflated root, not the parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.item_index_near_by2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIndexNearBy2Binding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break from this block reports the first missing view. For
    // example, if roomState is absent, the message names roomState even though the five views
    // before it were found.
    missingId: {
      id = R.id.avChatBgImg;
      LinearLayout avChatBgImg = rootView.findViewById(id);
      if (avChatBgImg == null) {
        break missingId;
      }

      id = R.id.avChatPrice;
      TextView avChatPrice = rootView.findViewById(id);
      if (avChatPrice == null) {
        break missingId;
      }

      id = R.id.avChatText;
      TextView avChatText = rootView.findViewById(id);
      if (avChatText == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageFilterView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = rootView.findViewById(id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.roomState;
      CustomGradientTextView roomState = rootView.findViewById(id);
      if (roomState == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all seven children are found.
      return new ItemIndexNearBy2Binding((ConstraintLayout) rootView, avChatBgImg, avChatPrice,
          avChatText, avatar, nickname, roomState, status);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
