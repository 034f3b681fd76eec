/*
 * Inflates room_grand_prize_animation straight into a required parent and then binds against that
 * parent, so the binding's root is the container rather than a view of its own. bind finds an
 * ImageView and four TextViews by id inside that container and keeps them in final fields. Any
 * missing one makes bind throw.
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

public final class RoomGrandPrizeAnimationBinding implements ViewBinding {
  /**
   * Kept as a plain View and never cast, since inflate passes the caller's parent here, and that
   * may be any ViewGroup.
   */
  @NonNull
  private final View rootView;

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

  private RoomGrandPrizeAnimationBinding(@NonNull View rootView, @NonNull ImageView ivAnimation,
      @NonNull TextView tv1, @NonNull TextView tv2, @NonNull TextView tv3, @NonNull TextView tv4) {
    this.rootView = rootView;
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
  public static RoomGrandPrizeAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a NullPointerException whose message is "parent" when no container is given,
    // before any inflation happens.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the layout's views to parent, so they are already in the
    // hierarchy when bind runs.
    inflater.inflate(R.layout.room_grand_prize_animation, parent);
    // Lookups search all of parent; if parent already holds a view with one of these ids,
    // findViewById may return that view instead of the new one.
    return bind(parent);
  }

  @NonNull
  public static RoomGrandPrizeAnimationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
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

      return new RoomGrandPrizeAnimationBinding(rootView, ivAnimation, tv1, tv2, tv3, tv4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
