/*
 * Binds the room_gift_action_item layout, a LinearLayout holding an image and a text label.
 * inflate creates the tree without attaching, adds it to the parent if asked, and hands the root
 * to bind. bind finds both children by ID or throws, naming the first one missing. The public root
 * field and getRoot return the same LinearLayout.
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
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

public final class RoomGiftActionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView giftActionItemImg;

  @NonNull
  public final TextView giftActionItemText;

  @NonNull
  public final LinearLayout root;

  private RoomGiftActionItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView giftActionItemImg, @NonNull TextView giftActionItemText,
      @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.giftActionItemImg = giftActionItemImg;
    this.giftActionItemText = giftActionItemText;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomGiftActionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomGiftActionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the item's own LinearLayout. The addView below
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.room_gift_action_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomGiftActionItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gift_action_item_img;
      ImageView giftActionItemImg = rootView.findViewById(id);
      if (giftActionItemImg == null) {
        break missingId;
      }

      id = R.id.gift_action_item_text;
      TextView giftActionItemText = rootView.findViewById(id);
      if (giftActionItemText == null) {
        break missingId;
      }

      // This cast, and the one in the constructor call, throw ClassCastException unless the bound
      // view is a LinearLayout.
      LinearLayout root = (LinearLayout) rootView;

      return new RoomGiftActionItemBinding((LinearLayout) rootView, giftActionItemImg,
          giftActionItemText, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
