/*
 * Wraps an inflated room_bag_gift_item2 layout so callers reach its two image views and two text
 * views through typed final fields instead of repeated lookups. Both inflate overloads end in
 * bind, which resolves each child by id, null-checks it and calls the private constructor only
 * once all four are found. Any binding that is returned is therefore complete. If a child is
 * absent, bind throws instead, naming the first absent id.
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

public final class RoomBagGiftItem2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView coinIcon;

  @NonNull
  public final ImageView imageViewGiftIcon;

  /**
   * Holds the same object as rootView, exposed as a public field; bind casts the inflated root
   * itself rather than looking up a child for it.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewNum;

  private RoomBagGiftItem2Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView coinIcon,
      @NonNull ImageView imageViewGiftIcon, @NonNull ConstraintLayout root,
      @NonNull TextView textViewName, @NonNull TextView textViewNum) {
    this.rootView = rootView;
    this.coinIcon = coinIcon;
    this.imageViewGiftIcon = imageViewGiftIcon;
    this.root = root;
    this.textViewName = textViewName;
    this.textViewNum = textViewNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomBagGiftItem2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container from which to build layout params for the new
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomBagGiftItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the call return the new root rather than the parent, while a non-null
    // parent still supplies layout params. Attaching is done by hand below, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.room_bag_gift_item2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomBagGiftItem2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.coinIcon;
      ImageView coinIcon = rootView.findViewById(id);
      if (coinIcon == null) {
        break missingId;
      }

      id = R.id.imageView_gift_icon;
      ImageView imageViewGiftIcon = rootView.findViewById(id);
      if (imageViewGiftIcon == null) {
        break missingId;
      }

      // Throws ClassCastException, not the missing-view exception, if the layout's root element is
      // not a ConstraintLayout.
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

      return new RoomBagGiftItem2Binding((ConstraintLayout) rootView, coinIcon, imageViewGiftIcon,
          root, textViewName, textViewNum);
    }
    // id still holds the lookup that failed. For example, if coinIcon and imageView_gift_icon are
    // found but textView_name is not, the message names textView_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
