/*
 * Wraps the room_gift_user_item layout, whose root is a LinearLayout. inflate builds the tree, and
 * bind resolves three child views by id into final public fields. getRoot returns the LinearLayout
 * so a caller can place the item in a container. A missing child id makes bind throw rather than
 * return.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

public final class RoomGiftUserItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageFilterView giftUserAvator;

  @NonNull
  public final ImageView giftUserAvatorSelected;

  @NonNull
  public final TextView giftUserNickname;

  private RoomGiftUserItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageFilterView giftUserAvator, @NonNull ImageView giftUserAvatorSelected,
      @NonNull TextView giftUserNickname) {
    this.rootView = rootView;
    this.giftUserAvator = giftUserAvator;
    this.giftUserAvatorSelected = giftUserAvatorSelected;
    this.giftUserNickname = giftUserNickname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomGiftUserItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root's layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomGiftUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so it returns this layout's own root; attachToParent true with a
    // null parent throws from addView.
    View root = inflater.inflate(R.layout.room_gift_user_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomGiftUserItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null, so only one missing id is ever
      // reported even if several are absent.
      id = R.id.gift_user_avator;
      ImageFilterView giftUserAvator = rootView.findViewById(id);
      if (giftUserAvator == null) {
        break missingId;
      }

      id = R.id.gift_user_avator_selected;
      ImageView giftUserAvatorSelected = rootView.findViewById(id);
      if (giftUserAvatorSelected == null) {
        break missingId;
      }

      id = R.id.gift_user_nickname;
      TextView giftUserNickname = rootView.findViewById(id);
      if (giftUserNickname == null) {
        break missingId;
      }

      return new RoomGiftUserItemBinding((LinearLayout) rootView, giftUserAvator,
          giftUserAvatorSelected, giftUserNickname);
    }
    // id is the id whose lookup failed; it is turned into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
