/*
 * Gives typed access to the seventeen child views of one item_index_near_by row so an adapter can
 * fill it without calling findViewById itself. inflate builds the row from the layout, optionally
 * adds it to a parent, and hands it to bind. bind resolves every child in declaration order and
 * stops at the first absent one with a NullPointerException that carries the resource name.
 * Because the constructor is private and only called after every lookup succeeded, a returned
 * binding has all fields set. The row's root is expected to be a ConstraintLayout.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.GenderAgeView;

/**
 * View binding for item_index_near_by: one user row of the near list.
 */
public final class ItemIndexNearByBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final CheckBox cbMassMessage;

  @NonNull
  public final TextView city;

  @NonNull
  public final TextView constellation;

  @NonNull
  public final ImageView dot;

  @NonNull
  public final SimpleDraweeView dynamicPic1;

  @NonNull
  public final SimpleDraweeView dynamicPic2;

  @NonNull
  public final SimpleDraweeView dynamicPic3;

  @NonNull
  public final ImageView fav;

  @NonNull
  public final GenderAgeView genderAgeView;

  @NonNull
  public final TextView job;

  @NonNull
  public final LinearLayout llFav;

  @NonNull
  public final TextView location;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView online;

  @NonNull
  public final LinearLayout onlineLayout;

  @NonNull
  public final SimpleDraweeView sdvOnlineIcon;

  /**
   * Private; bind calls it only after all seventeen views were found, so none of the stored
   * references can be null.
   */
  private ItemIndexNearByBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView avatar, @NonNull CheckBox cbMassMessage, @NonNull TextView city,
      @NonNull TextView constellation, @NonNull ImageView dot,
      @NonNull SimpleDraweeView dynamicPic1, @NonNull SimpleDraweeView dynamicPic2,
      @NonNull SimpleDraweeView dynamicPic3, @NonNull ImageView fav,
      @NonNull GenderAgeView genderAgeView, @NonNull TextView job, @NonNull LinearLayout llFav,
      @NonNull TextView location, @NonNull TextView nickname, @NonNull TextView online,
      @NonNull LinearLayout onlineLayout, @NonNull SimpleDraweeView sdvOnlineIcon) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.cbMassMessage = cbMassMessage;
    this.city = city;
    this.constellation = constellation;
    this.dot = dot;
    this.dynamicPic1 = dynamicPic1;
    this.dynamicPic2 = dynamicPic2;
    this.dynamicPic3 = dynamicPic3;
    this.fav = fav;
    this.genderAgeView = genderAgeView;
    this.job = job;
    this.llFav = llFav;
    this.location = location;
    this.nickname = nickname;
    this.online = online;
    this.onlineLayout = onlineLayout;
    this.sdvOnlineIcon = sdvOnlineIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIndexNearByBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the row gets no LayoutParams from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIndexNearByBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies LayoutParams; the
    // explicit addView below does the attaching. A null parent with attachToParent true makes that
    // addView throw NullPointerException.
    View root = inflater.inflate(R.layout.item_index_near_by, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIndexNearByBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run from avatar to sdvOnlineIcon. If, say, city is missing, the avatar and
    // cbMassMessage lookups have already passed, id is left as R.id.city, and the later views are
    // never searched.
    missingId: {
      id = R.id.avatar;
      SimpleDraweeView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.cbMassMessage;
      // findViewById is generic, so a view under this id that is not a CheckBox fails the
      // assignment with ClassCastException rather than yielding null.
      CheckBox cbMassMessage = rootView.findViewById(id);
      if (cbMassMessage == null) {
        break missingId;
      }

      id = R.id.city;
      TextView city = rootView.findViewById(id);
      if (city == null) {
        break missingId;
      }

      id = R.id.constellation;
      TextView constellation = rootView.findViewById(id);
      if (constellation == null) {
        break missingId;
      }

      id = R.id.dot;
      ImageView dot = rootView.findViewById(id);
      if (dot == null) {
        break missingId;
      }

      // Each of the three picture slots is required; a layout with fewer of them fails binding
      // instead of leaving a field null.
      id = R.id.dynamicPic1;
      SimpleDraweeView dynamicPic1 = rootView.findViewById(id);
      if (dynamicPic1 == null) {
        break missingId;
      }

      id = R.id.dynamicPic2;
      SimpleDraweeView dynamicPic2 = rootView.findViewById(id);
      if (dynamicPic2 == null) {
        break missingId;
      }

      id = R.id.dynamicPic3;
      SimpleDraweeView dynamicPic3 = rootView.findViewById(id);
      if (dynamicPic3 == null) {
        break missingId;
      }

      id = R.id.fav;
      ImageView fav = rootView.findViewById(id);
      if (fav == null) {
        break missingId;
      }

      id = R.id.genderAgeView;
      // The assignment casts to the app's GenderAgeView, so the view under this id must be that
      // class or a subclass.
      GenderAgeView genderAgeView = rootView.findViewById(id);
      if (genderAgeView == null) {
        break missingId;
      }

      id = R.id.job;
      TextView job = rootView.findViewById(id);
      if (job == null) {
        break missingId;
      }

      id = R.id.llFav;
      LinearLayout llFav = rootView.findViewById(id);
      if (llFav == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = rootView.findViewById(id);
      if (location == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = rootView.findViewById(id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.online;
      TextView online = rootView.findViewById(id);
      if (online == null) {
        break missingId;
      }

      id = R.id.onlineLayout;
      LinearLayout onlineLayout = rootView.findViewById(id);
      if (onlineLayout == null) {
        break missingId;
      }

      id = R.id.sdvOnlineIcon;
      SimpleDraweeView sdvOnlineIcon = rootView.findViewById(id);
      if (sdvOnlineIcon == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if the layout's top element
      // is another type.
      return new ItemIndexNearByBinding((ConstraintLayout) rootView, avatar, cbMassMessage, city,
      constellation, dot, dynamicPic1, dynamicPic2, dynamicPic3, fav, genderAgeView, job, llFav,
      location, nickname, online, onlineLayout, sdvOnlineIcon);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
