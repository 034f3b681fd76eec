/*
 * Holds typed references to the views of the item_home_gift layout, so callers reach the gift
 * name, gift image, number label and frame without repeated lookups. The inflate overloads build
 * the view tree and pass it to bind. bind looks up each required child by id and stops at the
 * first one missing, throwing with that id's resource name. The root frame itself serves as
 * giftViewParentLayout.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLFrameLayout;
import com.noober.background.view.BLTextView;
import com.pelvonor.chat.R;

public final class ItemHomeGiftBinding implements ViewBinding {
  @NonNull
  private final BLFrameLayout rootView;

  @NonNull
  public final TextView giftName;

  @NonNull
  public final ImageView giftView;

  @NonNull
  public final BLFrameLayout giftViewParentLayout;

  @NonNull
  public final BLTextView tvNumber;

  private ItemHomeGiftBinding(@NonNull BLFrameLayout rootView, @NonNull TextView giftName,
      @NonNull ImageView giftView, @NonNull BLFrameLayout giftViewParentLayout,
      @NonNull BLTextView tvNumber) {
    this.rootView = rootView;
    this.giftName = giftName;
    this.giftView = giftView;
    this.giftViewParentLayout = giftViewParentLayout;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public BLFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets its layout params. Attach is forced to false, so
    // the row joins the parent only once, through the addView below when attachToParent is set.
    View root = inflater.inflate(R.layout.item_home_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeGiftBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break out of this labelled block
    // leaves id naming the view that was not found.
    missingId: {
      id = R.id.giftName;
      TextView giftName = rootView.findViewById(id);
      if (giftName == null) {
        break missingId;
      }

      id = R.id.giftView;
      ImageView giftView = rootView.findViewById(id);
      if (giftView == null) {
        break missingId;
      }

      // No lookup here: the root itself fills this role, so giftViewParentLayout and getRoot()
      // return the same BLFrameLayout.
      BLFrameLayout giftViewParentLayout = (BLFrameLayout) rootView;

      id = R.id.tv_number;
      BLTextView tvNumber = rootView.findViewById(id);
      if (tvNumber == null) {
        break missingId;
      }

      return new ItemHomeGiftBinding((BLFrameLayout) rootView, giftName, giftView,
          giftViewParentLayout, tvNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
