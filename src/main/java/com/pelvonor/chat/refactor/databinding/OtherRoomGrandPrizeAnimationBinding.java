/*
 * Binds the other_room_grand_prize_animation content into a caller-supplied container and exposes
 * its six child views. Unlike the other holders, inflate always attaches to the given parent and
 * then binds the parent itself. As a result, getRoot returns that container rather than a newly
 * created view, and no overload without a parent exists.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

import java.util.Objects;

/**
 * View binding for R.layout.other_room_grand_prize_animation
 */
public final class OtherRoomGrandPrizeAnimationBinding implements ViewBinding {
  /**
   * Typed as plain View with no cast in bind, so any view passed to bind is accepted as the root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View clickView;

  @NonNull
  public final ImageView ivAnimation;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  private OtherRoomGrandPrizeAnimationBinding(@NonNull View rootView, @NonNull View clickView,
      @NonNull ImageView ivAnimation, @NonNull TextView tv1, @NonNull TextView tv2,
      @NonNull TextView tv3, @NonNull TextView tv4) {
    this.rootView = rootView;
    this.clickView = clickView;
    this.ivAnimation = ivAnimation;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OtherRoomGrandPrizeAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with a NullPointerException carrying the message "parent", before any
    // inflation happens.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated content to parent because parent is non-null,
    // so the lookups in bind find the children under parent.
    inflater.inflate(R.layout.other_room_grand_prize_animation, parent);
    return bind(parent);
  }

  @NonNull
  public static OtherRoomGrandPrizeAnimationBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // Lookups run in field order, clickView first and tv_4 last, so if several IDs are missing
    // only the earliest one is reported.
    missingId: {
      id = R.id.clickView;
      View clickView = rootView.findViewById(id);
      if (clickView == null) {
        break missingId;
      }

      id = R.id.iv_animation;
      ImageView ivAnimation = rootView.findViewById(id);
      if (ivAnimation == null) {
        break missingId;
      }

      id = R.id.tv_1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_2;
      TextView tv2 = rootView.findViewById(id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv_3;
      TextView tv3 = rootView.findViewById(id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv_4;
      TextView tv4 = rootView.findViewById(id);
      if (tv4 == null) {
        break missingId;
      }

      return new OtherRoomGrandPrizeAnimationBinding(rootView, clickView, ivAnimation, tv1, tv2, tv3,
          tv4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
