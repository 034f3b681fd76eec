/*
 * Resolves the ten id'd views of the layout_avchat_bottom_control_bar merge layout after they are
 * inflated into a container supplied by the caller. inflate attaches the layout's children
 * directly to parent and binds against parent, so getRoot returns the caller's container. bind
 * looks up each id in a fixed order and keeps the current id in a local variable. The first
 * missing view ends the search and is named in the thrown NullPointerException; only when all ten
 * are found is the binding built.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

import java.util.Objects;

/**
 * Binding for layout_avchat_bottom_control_bar, a merge layout: its root is the parent it was inflated into.
 */
public final class LayoutAvchatBottomControlBarBinding implements ViewBinding {
  /**
   * This is the container passed to bind, not a view from this layout, so it may also hold
   * unrelated children.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView giftButton;

  @NonNull
  public final ImageView kanTaIcon;

  @NonNull
  public final ImageView luckyGiftIcon;

  @NonNull
  public final ConstraintLayout luckyGiftLayout;

  @NonNull
  public final ImageView luckyGiftTag;

  @NonNull
  public final ImageView mallButton;

  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final ImageView privateMsgButton;

  @NonNull
  public final TextView sendMessage;

  @NonNull
  public final View unreadNumberTip;

  private LayoutAvchatBottomControlBarBinding(@NonNull View rootView, @NonNull ImageView giftButton, @NonNull ImageView kanTaIcon, @NonNull ImageView luckyGiftIcon, @NonNull ConstraintLayout luckyGiftLayout, @NonNull ImageView luckyGiftTag, @NonNull ImageView mallButton, @NonNull ImageView moreButton, @NonNull ImageView privateMsgButton, @NonNull TextView sendMessage, @NonNull View unreadNumberTip) {
    this.rootView = rootView;
    this.giftButton = giftButton;
    this.kanTaIcon = kanTaIcon;
    this.luckyGiftIcon = luckyGiftIcon;
    this.luckyGiftLayout = luckyGiftLayout;
    this.luckyGiftTag = luckyGiftTag;
    this.mallButton = mallButton;
    this.moreButton = moreButton;
    this.privateMsgButton = privateMsgButton;
    this.sendMessage = sendMessage;
    this.unreadNumberTip = unreadNumberTip;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAvchatBottomControlBarBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The layout has no root of its own, so inflating it needs a parent; a null parent is rejected
    // here with the message "parent".
    Objects.requireNonNull(parent, "parent");
    // Attaches the views immediately, so each call adds another copy of them to parent.
    inflater.inflate(R.layout.layout_avchat_bottom_control_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutAvchatBottomControlBarBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so after a break it still identifies the view that
    // failed.
    int id;
    missingId: {
      id = R.id.giftButton;
      ImageView giftButton = rootView.findViewById(id);
      if (giftButton == null) {
        break missingId;
      }

      id = R.id.kanTaIcon;
      ImageView kanTaIcon = rootView.findViewById(id);
      if (kanTaIcon == null) {
        break missingId;
      }

      id = R.id.luckyGiftIcon;
      ImageView luckyGiftIcon = rootView.findViewById(id);
      if (luckyGiftIcon == null) {
        break missingId;
      }

      // The view with this id must be a ConstraintLayout; another type throws ClassCastException
      // on assignment.
      id = R.id.luckyGiftLayout;
      ConstraintLayout luckyGiftLayout = rootView.findViewById(id);
      if (luckyGiftLayout == null) {
        break missingId;
      }

      id = R.id.luckyGiftTag;
      ImageView luckyGiftTag = rootView.findViewById(id);
      if (luckyGiftTag == null) {
        break missingId;
      }

      id = R.id.mallButton;
      ImageView mallButton = rootView.findViewById(id);
      if (mallButton == null) {
        break missingId;
      }

      id = R.id.moreButton;
      ImageView moreButton = rootView.findViewById(id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.privateMsgButton;
      ImageView privateMsgButton = rootView.findViewById(id);
      if (privateMsgButton == null) {
        break missingId;
      }

      id = R.id.sendMessage;
      TextView sendMessage = rootView.findViewById(id);
      if (sendMessage == null) {
        break missingId;
      }

      // Checked last. For example, a layout with every view except unreadNumberTip passes nine
      // checks and then throws with this id.
      id = R.id.unreadNumberTip;
      View unreadNumberTip = rootView.findViewById(id);
      if (unreadNumberTip == null) {
        break missingId;
      }

      // rootView stays uncast because it is the caller's container and may be any View type.
      return new LayoutAvchatBottomControlBarBinding(rootView, giftButton, kanTaIcon, luckyGiftIcon, luckyGiftLayout, luckyGiftTag, mallButton, moreButton, privateMsgButton, sendMessage, unreadNumberTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
