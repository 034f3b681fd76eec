/*
 * Binds the eight child views of one item_inviter_log row, whose root is a LinearLayout, to final
 * fields. The inflate overloads create the row and pass it to bind. bind checks the views in the
 * order avatar, nickname, liveLevel, wealthLevel, intro, time, money, income and returns a binding
 * only when all are present. A missing id ends the search at that point and becomes a
 * NullPointerException naming it.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;

/** Views of item_inviter_log.xml; bind throws when one of them is missing. */
public final class ItemInviterLogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final ImageView liveLevel;

  @NonNull
  public final ImageView wealthLevel;

  @NonNull
  public final TextView intro;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView money;

  @NonNull
  public final TextView income;

  /**
   * Private, so every instance comes from bind after all eight lookups passed and each field is
   * non-null.
   */
  private ItemInviterLogBinding(@NonNull LinearLayout rootView, @NonNull SimpleDraweeView avatar, @NonNull TextView nickname, @NonNull ImageView liveLevel, @NonNull ImageView wealthLevel, @NonNull TextView intro, @NonNull TextView time, @NonNull TextView money, @NonNull TextView income) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.nickname = nickname;
    this.liveLevel = liveLevel;
    this.wealthLevel = wealthLevel;
    this.intro = intro;
    this.time = time;
    this.money = money;
    this.income = income;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInviterLogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row is neither attached nor given container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInviterLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always left to the code below, so parent only shapes LayoutParams;
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_inviter_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInviterLogBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the view that failed. For example, when wealthLevel is missing, avatar,
    // nickname and liveLevel have been found, id equals R.id.wealthLevel, and intro through income
    // are not looked up.
    missingId: {
      id = R.id.avatar;
      SimpleDraweeView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = rootView.findViewById(id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.liveLevel;
      ImageView liveLevel = rootView.findViewById(id);
      if (liveLevel == null) {
        break missingId;
      }

      id = R.id.wealthLevel;
      ImageView wealthLevel = rootView.findViewById(id);
      if (wealthLevel == null) {
        break missingId;
      }

      id = R.id.intro;
      TextView intro = rootView.findViewById(id);
      if (intro == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.money;
      TextView money = rootView.findViewById(id);
      if (money == null) {
        break missingId;
      }

      id = R.id.income;
      TextView income = rootView.findViewById(id);
      if (income == null) {
        break missingId;
      }

      // Requires the layout's root to be a LinearLayout; another root type throws
      // ClassCastException here.
      return new ItemInviterLogBinding((LinearLayout) rootView, avatar, nickname, liveLevel, wealthLevel, intro, time, money, income);
    }
    // Converts the failing id into its package:id/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
