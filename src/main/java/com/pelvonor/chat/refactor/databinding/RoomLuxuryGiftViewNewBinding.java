/*
 * Inflates the luxury gift layout, whose root is a FrameLayout, and holds its thirteen child
 * views: images, the info row, name and price texts, and paired nickname, blow and count texts.
 * inflate builds the tree without attaching it, adds it to parent only when asked, and passes it
 * to bind. bind looks up each view by id in a fixed order, stops at the first id it cannot find
 * and throws with that id's resource name; otherwise it casts the root and builds the binding.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

public final class RoomLuxuryGiftViewNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final FrameLayout flBlow;

  @NonNull
  public final ImageView giftImg;

  @NonNull
  public final LinearLayout giftInfoLayout;

  @NonNull
  public final TextView giftName;

  @NonNull
  public final TextView giftPrice;

  @NonNull
  public final ImageView ivStar;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView nickname2;

  @NonNull
  public final TextView tvBlow;

  @NonNull
  public final TextView tvBlow2;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvCount2;

  /**
   * Arguments arrive in the same order bind looks them up; adding a view means changing the
   * fields, this parameter list and bind together.
   */
  private RoomLuxuryGiftViewNewBinding(@NonNull FrameLayout rootView, @NonNull ImageView avatar, @NonNull FrameLayout flBlow, @NonNull ImageView giftImg, @NonNull LinearLayout giftInfoLayout, @NonNull TextView giftName, @NonNull TextView giftPrice, @NonNull ImageView ivStar, @NonNull TextView nickname, @NonNull TextView nickname2, @NonNull TextView tvBlow, @NonNull TextView tvBlow2, @NonNull TextView tvCount, @NonNull TextView tvCount2) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.flBlow = flBlow;
    this.giftImg = giftImg;
    this.giftInfoLayout = giftInfoLayout;
    this.giftName = giftName;
    this.giftPrice = giftPrice;
    this.ivStar = ivStar;
    this.nickname = nickname;
    this.nickname2 = nickname2;
    this.tvBlow = tvBlow;
    this.tvBlow2 = tvBlow2;
    this.tvCount = tvCount;
    this.tvCount2 = tvCount2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomLuxuryGiftViewNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from XML are not applied, so the caller sets them
    // when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomLuxuryGiftViewNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.room_luxury_gift_view_new, parent, false);
    if (attachToParent) {
      // parent is nullable, so attachToParent true with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomLuxuryGiftViewNewBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any failed lookup breaks out with id left on the missing view, and the
    // thirteen lookups after that one are skipped.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.flBlow;
      // findViewById is generic, so the result is cast by the assignment; a view with this id but
      // another type throws ClassCastException here rather than giving null.
      FrameLayout flBlow = rootView.findViewById(id);
      if (flBlow == null) {
        break missingId;
      }

      id = R.id.giftImg;
      ImageView giftImg = rootView.findViewById(id);
      if (giftImg == null) {
        break missingId;
      }

      id = R.id.giftInfoLayout;
      LinearLayout giftInfoLayout = rootView.findViewById(id);
      if (giftInfoLayout == null) {
        break missingId;
      }

      id = R.id.giftName;
      TextView giftName = rootView.findViewById(id);
      if (giftName == null) {
        break missingId;
      }

      id = R.id.giftPrice;
      TextView giftPrice = rootView.findViewById(id);
      if (giftPrice == null) {
        break missingId;
      }

      id = R.id.ivStar;
      ImageView ivStar = rootView.findViewById(id);
      if (ivStar == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = rootView.findViewById(id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.nickname2;
      TextView nickname2 = rootView.findViewById(id);
      if (nickname2 == null) {
        break missingId;
      }

      id = R.id.tvBlow;
      TextView tvBlow = rootView.findViewById(id);
      if (tvBlow == null) {
        break missingId;
      }

      id = R.id.tvBlow2;
      TextView tvBlow2 = rootView.findViewById(id);
      if (tvBlow2 == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvCount2;
      TextView tvCount2 = rootView.findViewById(id);
      if (tvCount2 == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new RoomLuxuryGiftViewNewBinding((FrameLayout) rootView, avatar, flBlow, giftImg, giftInfoLayout, giftName, giftPrice, ivStar, nickname, nickname2, tvBlow, tvBlow2, tvCount, tvCount2);
    }
    // Turns the numeric id into its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
