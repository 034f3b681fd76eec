/*
 * Wraps the room_haliluya_view layout, whose root is a RelativeLayout. inflate creates the tree
 * and hands it to bind, which resolves six child views by id and keeps them in final fields
 * alongside the root. The six are two RelativeLayout containers, two ImageViews and two
 * GradientTextViews, so each pair shares a type. Any missing id makes bind throw rather than
 * return a binding with gaps.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.widget.GradientTextView;

public final class RoomHaliluyaViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout dropContainer;

  @NonNull
  public final RelativeLayout haliluyaLayout;

  @NonNull
  public final ImageView imageViewBg;

  @NonNull
  public final ImageView imageViewEffect;

  @NonNull
  public final GradientTextView textViewMoney;

  @NonNull
  public final GradientTextView textViewNickname;

  /**
   * Each pair shares a type, so swapping dropContainer and haliluyaLayout, the two ImageViews or
   * the two GradientTextViews in the call at the end of bind would compile and silently bind the
   * wrong views.
   */
  private RoomHaliluyaViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout dropContainer, @NonNull RelativeLayout haliluyaLayout,
      @NonNull ImageView imageViewBg, @NonNull ImageView imageViewEffect,
      @NonNull GradientTextView textViewMoney, @NonNull GradientTextView textViewNickname) {
    this.rootView = rootView;
    this.dropContainer = dropContainer;
    this.haliluyaLayout = haliluyaLayout;
    this.imageViewBg = imageViewBg;
    this.imageViewEffect = imageViewEffect;
    this.textViewMoney = textViewMoney;
    this.textViewNickname = textViewNickname;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomHaliluyaViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomHaliluyaViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value; the manual addView below needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.room_haliluya_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomHaliluyaViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      // findViewById searches rootView and every descendant, so a container nested inside another
      // container is still found here.
      id = R.id.drop_container;
      RelativeLayout dropContainer = rootView.findViewById(id);
      if (dropContainer == null) {
        break missingId;
      }

      id = R.id.haliluya_layout;
      RelativeLayout haliluyaLayout = rootView.findViewById(id);
      if (haliluyaLayout == null) {
        break missingId;
      }

      // R.id constants are app-wide, so this is the same id the luxury gift binding looks up as
      // imageView_bg; each lookup is scoped only by rootView.
      id = R.id.imageView_bg;
      ImageView imageViewBg = rootView.findViewById(id);
      if (imageViewBg == null) {
        break missingId;
      }

      id = R.id.imageView_effect;
      ImageView imageViewEffect = rootView.findViewById(id);
      if (imageViewEffect == null) {
        break missingId;
      }

      id = R.id.textView_money;
      GradientTextView textViewMoney = rootView.findViewById(id);
      if (textViewMoney == null) {
        break missingId;
      }

      id = R.id.textView_nickname;
      GradientTextView textViewNickname = rootView.findViewById(id);
      if (textViewNickname == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after all six lookups succeed. A wrong root type
      // therefore shows up as a ClassCastException, not as the missing-view message.
      return new RoomHaliluyaViewBinding((RelativeLayout) rootView, dropContainer, haliluyaLayout,
          imageViewBg, imageViewEffect, textViewMoney, textViewNickname);
    }
    // Only reached through a break; id names the first of the six lookups that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
