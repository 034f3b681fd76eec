/*
 * Binds the room_gift_item layout, a ConstraintLayout holding a gift icon, a price icon, name and
 * price text, and six further ImageViews: active, award, fans, ward, xingyun and yitian. inflate
 * creates the tree without attaching, adds it to the parent when asked, and passes the root to
 * bind. bind finds each child by ID and returns an instance only when all are present, so every
 * public view field is non-null once construction succeeds. The public root field and the rootView
 * returned by getRoot are the same ConstraintLayout.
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
  public final ImageView imageViewGiftWard;

  @NonNull
  public final ImageView imageViewGiftXingyun;

  @NonNull
  public final ImageView imageViewGiftYitian;

  @NonNull
  public final ImageView imageViewPrice;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewPrice;

  /**
   * The constructor is private, so instances come only from bind, which supplies each view after
   * checking that it exists.
   */
  private RoomGiftItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewGiftActive, @NonNull ImageView imageViewGiftAward,
      @NonNull ImageView imageViewGiftFans, @NonNull ImageView imageViewGiftIcon,
      @NonNull ImageView imageViewGiftWard, @NonNull ImageView imageViewGiftXingyun,
      @NonNull ImageView imageViewGiftYitian, @NonNull ImageView imageViewPrice,
      @NonNull ConstraintLayout root, @NonNull TextView textViewName,
      @NonNull TextView textViewPrice) {
    this.rootView = rootView;
    this.imageViewGiftActive = imageViewGiftActive;
    this.imageViewGiftAward = imageViewGiftAward;
    this.imageViewGiftFans = imageViewGiftFans;
    this.imageViewGiftIcon = imageViewGiftIcon;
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
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomGiftItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the item's own root rather than the parent.
    // Attaching is then done with addView, which requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.room_gift_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomGiftItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so breaking out of this block leaves it set to the
    // first missing view. For example, if imageView_gift_fans is absent, the active and award
    // lookups succeed and id becomes R.id.imageView_gift_fans. The null check then breaks, the
    // exception message ends with that ID's resource name, and later views are never searched.
    missingId: {
      id = R.id.imageView_gift_active;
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

      // This cast, and the one in the constructor call, throw ClassCastException if bind receives
      // a view that is not a ConstraintLayout. It is reached only after the first eight lookups
      // succeed.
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

      return new RoomGiftItemBinding((ConstraintLayout) rootView, imageViewGiftActive,
          imageViewGiftAward, imageViewGiftFans, imageViewGiftIcon, imageViewGiftWard,
          imageViewGiftXingyun, imageViewGiftYitian, imageViewPrice, root, textViewName,
          textViewPrice);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message
    // identifies the missing view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
