/*
 * Holds typed references to the views of the room_bag_gift_item layout: two image views, three
 * text views and the root itself. Callers get an instance from inflate, which builds the view
 * tree, or from bind, which takes an existing tree. Both paths reach the private constructor only
 * after every child has been found by id. Compared with the item2 variant, this layout adds price
 * views, and the coinIcon lookup is absent.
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

import com.pelvonor.chat.R;

public final class RoomBagGiftItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewGiftIcon;

  @NonNull
  public final ImageView imageViewPrice;

  /**
   * Same object as rootView; public so callers can treat the item root like any other bound view.
   */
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
    // Shortcut for inflating without a container and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomBagGiftItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the returned view as the new root, so bind below always receives
    // the layout's own top element. When attachToParent is true, parent must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.room_bag_gift_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomBagGiftItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.imageView_gift_icon;
      // findViewById searches rootView and its descendants. The result is assigned through an
      // unchecked generic cast, so a view of the wrong class under this id fails with
      // ClassCastException here rather than reaching the null check.
      ImageView imageViewGiftIcon = rootView.findViewById(id);
      if (imageViewGiftIcon == null) {
        break missingId;
      }

      id = R.id.imageView_price;
      ImageView imageViewPrice = rootView.findViewById(id);
      if (imageViewPrice == null) {
        break missingId;
      }

      // The root is not looked up; a non-ConstraintLayout root throws ClassCastException at this
      // cast.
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
      // textView_price is checked last, so it is reported missing only when the four earlier views
      // all exist.
      TextView textViewPrice = rootView.findViewById(id);
      if (textViewPrice == null) {
        break missingId;
      }

      return new RoomBagGiftItemBinding((ConstraintLayout) rootView, imageViewGiftIcon,
          imageViewPrice, root, textViewName, textViewNum, textViewPrice);
    }
    // Resolves the numeric id to its full resource name for the message; the id must belong to
    // these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
