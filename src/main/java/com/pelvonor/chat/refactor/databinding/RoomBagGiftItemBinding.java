/*
 * Holds typed references to the views of the room_bag_gift_item layout, rooted at a
 * ConstraintLayout: a gift icon, a price icon, and name, count and price text. inflate builds the
 * view tree and passes it to bind, and bind can also be called on an existing tree. bind either
 * returns an instance with every view present or throws. The public root field and the private
 * rootView returned by getRoot are the same object.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

public final class RoomBagGiftItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewGiftIcon;

  @NonNull
  public final ImageView imageViewPrice;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewNum;

  @NonNull
  public final TextView textViewPrice;

  private RoomBagGiftItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewGiftIcon, @NonNull ImageView imageViewPrice,
      @NonNull ConstraintLayout root, @NonNull TextView textViewName,
      @NonNull TextView textViewNum, @NonNull TextView textViewPrice) {
    this.rootView = rootView;
    this.imageViewGiftIcon = imageViewGiftIcon;
    this.imageViewPrice = imageViewPrice;
    this.root = root;
    this.textViewName = textViewName;
    this.textViewNum = textViewNum;
    this.textViewPrice = textViewPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomBagGiftItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the returned root gets no layout parameters
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomBagGiftItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is passed false so it returns the layout's own root rather than the parent.
    // Attaching happens afterwards with addView, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.room_bag_gift_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomBagGiftItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id before searching. A break therefore leaves id naming the
    // first view that was not found, and the code after the block turns it into a resource name
    // for the NullPointerException message.
    missingId: {
      id = R.id.imageView_gift_icon;
      ImageView imageViewGiftIcon = rootView.findViewById(id);
      if (imageViewGiftIcon == null) {
        break missingId;
      }

      id = R.id.imageView_price;
      ImageView imageViewPrice = rootView.findViewById(id);
      if (imageViewPrice == null) {
        break missingId;
      }

      // Throws ClassCastException if the view handed to bind is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.textView_name;
      TextView textViewName = rootView.findViewById(id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textView_num;
      TextView textViewNum = rootView.findViewById(id);
      if (textViewNum == null) {
        break missingId;
      }

      id = R.id.textView_price;
      TextView textViewPrice = rootView.findViewById(id);
      if (textViewPrice == null) {
        break missingId;
      }

      return new RoomBagGiftItemBinding((ConstraintLayout) rootView, imageViewGiftIcon,
          imageViewPrice, root, textViewName, textViewNum, textViewPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
