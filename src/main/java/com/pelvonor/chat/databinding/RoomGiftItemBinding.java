/*
 * Gives typed access to the views of the room_gift_item layout: nine image views, two text views
 * and the root. Callers either inflate a fresh tree or bind one they already have. Both routes run
 * the same ordered, null-checked lookups before the private constructor fills the final fields.
 * The tree is read once, so later view changes go through these fields without further searches.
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

public final class RoomGiftItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewGiftActive;

  @NonNull
  public final ImageView imageViewGiftAward;

  @NonNull
  public final ImageView imageViewGiftFans;

  @NonNull
  public final ImageView imageViewGiftIcon;

  @NonNull
  public final ImageView imageViewGiftSound;

  @NonNull
  public final ImageView imageViewGiftWard;

  @NonNull
  public final ImageView imageViewGiftXingyun;

  @NonNull
  public final ImageView imageViewGiftYitian;

  @NonNull
  public final ImageView imageViewPrice;

  /**
   * Same instance as rootView, assigned from the cast of the root rather than from a lookup.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewPrice;

  private RoomGiftItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewGiftActive, @NonNull ImageView imageViewGiftAward,
      @NonNull ImageView imageViewGiftFans, @NonNull ImageView imageViewGiftIcon,
      @NonNull ImageView imageViewGiftSound, @NonNull ImageView imageViewGiftWard,
      @NonNull ImageView imageViewGiftXingyun, @NonNull ImageView imageViewGiftYitian,
      @NonNull ImageView imageViewPrice, @NonNull ConstraintLayout root,
      @NonNull TextView textViewName, @NonNull TextView textViewPrice) {
    this.rootView = rootView;
    this.imageViewGiftActive = imageViewGiftActive;
    this.imageViewGiftAward = imageViewGiftAward;
    this.imageViewGiftFans = imageViewGiftFans;
    this.imageViewGiftIcon = imageViewGiftIcon;
    this.imageViewGiftSound = imageViewGiftSound;
    this.imageViewGiftWard = imageViewGiftWard;
    this.imageViewGiftXingyun = imageViewGiftXingyun;
    this.imageViewGiftYitian = imageViewGiftYitian;
    this.imageViewPrice = imageViewPrice;
    this.root = root;
    this.textViewName = textViewName;
    this.textViewPrice = textViewPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomGiftItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached item; no parent is used for layout params or attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomGiftItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the return value as the item's own root so it can be bound; addView below
    // attaches it only on request and needs a non-null parent then.
    View root = inflater.inflate(R.layout.room_gift_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomGiftItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.imageView_gift_active;
      // Each found view is assigned to its field type through an unchecked generic cast, so a
      // different widget class under this id throws ClassCastException rather than reaching the
      // null check.
      ImageView imageViewGiftActive = rootView.findViewById(id);
      if (imageViewGiftActive == null) {
        break missingId;
      }

      id = R.id.imageView_gift_award;
      ImageView imageViewGiftAward = rootView.findViewById(id);
      if (imageViewGiftAward == null) {
        break missingId;
      }

      id = R.id.imageView_gift_fans;
      ImageView imageViewGiftFans = rootView.findViewById(id);
      if (imageViewGiftFans == null) {
        break missingId;
      }

      id = R.id.imageView_gift_icon;
      ImageView imageViewGiftIcon = rootView.findViewById(id);
      if (imageViewGiftIcon == null) {
        break missingId;
      }

      id = R.id.imageView_gift_sound;
      ImageView imageViewGiftSound = rootView.findViewById(id);
      if (imageViewGiftSound == null) {
        break missingId;
      }

      id = R.id.imageView_gift_ward;
      ImageView imageViewGiftWard = rootView.findViewById(id);
      if (imageViewGiftWard == null) {
        break missingId;
      }

      id = R.id.imageView_gift_xingyun;
      ImageView imageViewGiftXingyun = rootView.findViewById(id);
      if (imageViewGiftXingyun == null) {
        break missingId;
      }

      id = R.id.imageView_gift_yitian;
      ImageView imageViewGiftYitian = rootView.findViewById(id);
      if (imageViewGiftYitian == null) {
        break missingId;
      }

      id = R.id.imageView_price;
      ImageView imageViewPrice = rootView.findViewById(id);
      if (imageViewPrice == null) {
        break missingId;
      }

      // At this point id still holds imageView_price, but a failed cast throws ClassCastException
      // directly, so that id is not reported.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.textView_name;
      TextView textViewName = rootView.findViewById(id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textView_price;
      TextView textViewPrice = rootView.findViewById(id);
      if (textViewPrice == null) {
        break missingId;
      }

      // Constructor arguments follow the field order, with the root passed twice: once as rootView
      // and once as root.
      return new RoomGiftItemBinding((ConstraintLayout) rootView, imageViewGiftActive,
          imageViewGiftAward, imageViewGiftFans, imageViewGiftIcon, imageViewGiftSound,
          imageViewGiftWard, imageViewGiftXingyun, imageViewGiftYitian, imageViewPrice, root,
          textViewName, textViewPrice);
    }
    // Only the earliest absent view is reported. For example, if imageView_gift_sound and
    // textView_name are both absent, the message names imageView_gift_sound, because it is checked
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
