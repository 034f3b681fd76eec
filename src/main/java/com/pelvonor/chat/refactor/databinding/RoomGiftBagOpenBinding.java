/*
 * Binds the room_gift_bag_open layout, a RelativeLayout containing a close image, an open
 * container, a gift ListView, a centre container, an open image and a title text. inflate builds
 * the tree without attaching, adds it to the parent if asked, and then bind looks up all six
 * children by ID. An instance is returned only when every lookup succeeds; otherwise bind throws
 * with the name of the first missing ID.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

public final class RoomGiftBagOpenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llOpen;

  @NonNull
  public final ListView lvGiftList;

  @NonNull
  public final RelativeLayout rlCenter;

  /**
   * The view with ID tv_open is looked up and stored as an ImageView, not a TextView.
   */
  @NonNull
  public final ImageView tvOpen;

  @NonNull
  public final TextView tvTitle;

  private RoomGiftBagOpenBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivClose,
      @NonNull LinearLayout llOpen, @NonNull ListView lvGiftList, @NonNull RelativeLayout rlCenter,
      @NonNull ImageView tvOpen, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.llOpen = llOpen;
    this.lvGiftList = lvGiftList;
    this.rlCenter = rlCenter;
    this.tvOpen = tvOpen;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomGiftBagOpenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomGiftBagOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns this layout's RelativeLayout root. addView
    // below then attaches it, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.room_gift_bag_open, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomGiftBagOpenBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and set id before each search. A missing view breaks out of the
    // block with id still naming it, which the exception below reports.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_open;
      LinearLayout llOpen = rootView.findViewById(id);
      if (llOpen == null) {
        break missingId;
      }

      id = R.id.lv_gift_list;
      ListView lvGiftList = rootView.findViewById(id);
      if (lvGiftList == null) {
        break missingId;
      }

      id = R.id.rl_center;
      RelativeLayout rlCenter = rootView.findViewById(id);
      if (rlCenter == null) {
        break missingId;
      }

      id = R.id.tv_open;
      ImageView tvOpen = rootView.findViewById(id);
      if (tvOpen == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a RelativeLayout.
      return new RoomGiftBagOpenBinding((RelativeLayout) rootView, ivClose, llOpen, lvGiftList,
          rlCenter, tvOpen, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
