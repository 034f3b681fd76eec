/*
 * Holds typed references to the views of layout_live_room_connect_mic, found once and then handed
 * out without further lookups. Callers either call inflate, which adds the layout's views straight
 * into a given parent and then binds that parent, or call bind on an existing view tree. bind
 * searches the tree in a fixed order for six views and eight seat views, wrapping each seat view
 * in its own ItemLiveRoomConnectMicBinding. The first id it cannot find ends the search with a
 * NullPointerException naming that id.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

import java.util.Objects;

public final class LayoutLiveRoomConnectMicBinding implements ViewBinding {
  /**
   * Holds whatever view bind received; after inflate this is the caller's parent, not a view
   * created from the layout, so getRoot returns that parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout imageViewFold;

  @NonNull
  public final ConstraintLayout imageViewMic;

  @NonNull
  public final ImageView ivConnectIcon;

  @NonNull
  public final ImageView ivConnectIconFold;

  @NonNull
  public final ImageView ivMicAnim;

  @NonNull
  public final LinearLayout linearMic;

  /**
   * The eight seat fields are nested bindings, one per id from seat_1 to seat_8, each built by
   * ItemLiveRoomConnectMicBinding.bind on the view found under rootView.
   */
  @NonNull
  public final ItemLiveRoomConnectMicBinding seat1;

  @NonNull
  public final ItemLiveRoomConnectMicBinding seat2;

  @NonNull
  public final ItemLiveRoomConnectMicBinding seat3;

  @NonNull
  public final ItemLiveRoomConnectMicBinding seat4;

  @NonNull
  public final ItemLiveRoomConnectMicBinding seat5;

  @NonNull
  public final ItemLiveRoomConnectMicBinding seat6;

  @NonNull
  public final ItemLiveRoomConnectMicBinding seat7;

  @NonNull
  public final ItemLiveRoomConnectMicBinding seat8;

  /**
   * Private, so instances come only from bind, which has already found every view; the constructor
   * itself checks nothing.
   */
  private LayoutLiveRoomConnectMicBinding(@NonNull View rootView,
      @NonNull ConstraintLayout imageViewFold, @NonNull ConstraintLayout imageViewMic,
      @NonNull ImageView ivConnectIcon, @NonNull ImageView ivConnectIconFold,
      @NonNull ImageView ivMicAnim, @NonNull LinearLayout linearMic,
      @NonNull ItemLiveRoomConnectMicBinding seat1, @NonNull ItemLiveRoomConnectMicBinding seat2,
      @NonNull ItemLiveRoomConnectMicBinding seat3, @NonNull ItemLiveRoomConnectMicBinding seat4,
      @NonNull ItemLiveRoomConnectMicBinding seat5, @NonNull ItemLiveRoomConnectMicBinding seat6,
      @NonNull ItemLiveRoomConnectMicBinding seat7, @NonNull ItemLiveRoomConnectMicBinding seat8) {
    this.rootView = rootView;
    this.imageViewFold = imageViewFold;
    this.imageViewMic = imageViewMic;
    this.ivConnectIcon = ivConnectIcon;
    this.ivConnectIconFold = ivConnectIconFold;
    this.ivMicAnim = ivMicAnim;
    this.linearMic = linearMic;
    this.seat1 = seat1;
    this.seat2 = seat2;
    this.seat3 = seat3;
    this.seat4 = seat4;
    this.seat5 = seat5;
    this.seat6 = seat6;
    this.seat7 = seat7;
    this.seat8 = seat8;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveRoomConnectMicBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with a NullPointerException carrying the message parent, before
    // anything is inflated.
    Objects.requireNonNull(parent, "parent");
    // Passing parent as root makes the inflater add the inflated views to parent; the return value
    // is ignored because the lookups below search parent itself.
    inflater.inflate(R.layout.layout_live_room_connect_mic, parent);
    // Lookups run over all of parent, so a view already in parent that uses one of these ids can
    // be matched in place of a newly added one.
    return bind(parent);
  }

  @NonNull
  public static LayoutLiveRoomConnectMicBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so a null result breaks out with id holding exactly the
    // id that failed, and every later view is never searched. For example, if ivConnectIcon is
    // absent, imageViewFold and imageViewMic are found, id becomes R.id.ivConnectIcon, and the
    // block is left there.
    missingId: {
      id = R.id.imageViewFold;
      ConstraintLayout imageViewFold = rootView.findViewById(id);
      if (imageViewFold == null) {
        break missingId;
      }

      id = R.id.imageViewMic;
      ConstraintLayout imageViewMic = rootView.findViewById(id);
      if (imageViewMic == null) {
        break missingId;
      }

      id = R.id.ivConnectIcon;
      ImageView ivConnectIcon = rootView.findViewById(id);
      if (ivConnectIcon == null) {
        break missingId;
      }

      id = R.id.ivConnectIconFold;
      ImageView ivConnectIconFold = rootView.findViewById(id);
      if (ivConnectIconFold == null) {
        break missingId;
      }

      id = R.id.ivMicAnim;
      ImageView ivMicAnim = rootView.findViewById(id);
      if (ivMicAnim == null) {
        break missingId;
      }

      id = R.id.linear_mic;
      LinearLayout linearMic = rootView.findViewById(id);
      if (linearMic == null) {
        break missingId;
      }

      // Seat views are found as plain View and null-checked before wrapping, so a missing seat is
      // reported by its seat id through the same path as any other view.
      id = R.id.seat_1;
      View seat1 = rootView.findViewById(id);
      if (seat1 == null) {
        break missingId;
      }
      // Any exception from the nested bind passes straight out of this method, since nothing here
      // catches it.
      ItemLiveRoomConnectMicBinding binding_seat1 = ItemLiveRoomConnectMicBinding.bind(seat1);

      id = R.id.seat_2;
      View seat2 = rootView.findViewById(id);
      if (seat2 == null) {
        break missingId;
      }
      ItemLiveRoomConnectMicBinding binding_seat2 = ItemLiveRoomConnectMicBinding.bind(seat2);

      id = R.id.seat_3;
      View seat3 = rootView.findViewById(id);
      if (seat3 == null) {
        break missingId;
      }
      ItemLiveRoomConnectMicBinding binding_seat3 = ItemLiveRoomConnectMicBinding.bind(seat3);

      id = R.id.seat_4;
      View seat4 = rootView.findViewById(id);
      if (seat4 == null) {
        break missingId;
      }
      ItemLiveRoomConnectMicBinding binding_seat4 = ItemLiveRoomConnectMicBinding.bind(seat4);

      id = R.id.seat_5;
      View seat5 = rootView.findViewById(id);
      if (seat5 == null) {
        break missingId;
      }
      ItemLiveRoomConnectMicBinding binding_seat5 = ItemLiveRoomConnectMicBinding.bind(seat5);

      id = R.id.seat_6;
      View seat6 = rootView.findViewById(id);
      if (seat6 == null) {
        break missingId;
      }
      ItemLiveRoomConnectMicBinding binding_seat6 = ItemLiveRoomConnectMicBinding.bind(seat6);

      id = R.id.seat_7;
      View seat7 = rootView.findViewById(id);
      if (seat7 == null) {
        break missingId;
      }
      ItemLiveRoomConnectMicBinding binding_seat7 = ItemLiveRoomConnectMicBinding.bind(seat7);

      id = R.id.seat_8;
      View seat8 = rootView.findViewById(id);
      if (seat8 == null) {
        break missingId;
      }
      ItemLiveRoomConnectMicBinding binding_seat8 = ItemLiveRoomConnectMicBinding.bind(seat8);

      // Reached only when all fourteen lookups succeeded; the seat bindings, not the raw seat
      // views, are what get stored.
      return new LayoutLiveRoomConnectMicBinding(rootView, imageViewFold, imageViewMic,
          ivConnectIcon, ivConnectIconFold, ivMicAnim, linearMic, binding_seat1, binding_seat2,
          binding_seat3, binding_seat4, binding_seat5, binding_seat6, binding_seat7, binding_seat8);
    }
    // Only reachable through a break, so id is the first missing id; getResourceName turns it into
    // its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
