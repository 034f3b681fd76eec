/*
 * Binds layout_room_bottom_action_bar, whose top view must be a ConstraintLayout, to ten typed
 * child references. Both inflate methods create the layout detached, optionally add it to a
 * parent, and then bind the layout's own top view. bind looks each child up in a fixed order and
 * throws a NullPointerException naming the first absent id. Only when all ten are found does it
 * cast the root and build the instance.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.widget.AlwaysMarqueeTextView;

public final class LayoutRoomBottomActionBarBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the view it receives; getRoot therefore returns
   * the layout's top view, never a parent.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flSendMessage;

  @NonNull
  public final ImageView gameButton;

  @NonNull
  public final ImageView giftButton;

  @NonNull
  public final ToggleButton moreButton;

  @NonNull
  public final ImageView privateMsgButton;

  @NonNull
  public final AlwaysMarqueeTextView sendMessage;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final ToggleButton speakerButton;

  @NonNull
  public final TextView unreadNumberTip;

  /**
   * Declared as plain View, so any view class with the vGift id is accepted.
   */
  @NonNull
  public final View vGift;

  private LayoutRoomBottomActionBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flSendMessage, @NonNull ImageView gameButton,
      @NonNull ImageView giftButton, @NonNull ToggleButton moreButton,
      @NonNull ImageView privateMsgButton, @NonNull AlwaysMarqueeTextView sendMessage,
      @NonNull ImageView shareButton, @NonNull ToggleButton speakerButton,
      @NonNull TextView unreadNumberTip, @NonNull View vGift) {
    this.rootView = rootView;
    this.flSendMessage = flSendMessage;
    this.gameButton = gameButton;
    this.giftButton = giftButton;
    this.moreButton = moreButton;
    this.privateMsgButton = privateMsgButton;
    this.sendMessage = sendMessage;
    this.shareButton = shareButton;
    this.speakerButton = speakerButton;
    this.unreadNumberTip = unreadNumberTip;
    this.vGift = vGift;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRoomBottomActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no LayoutParams from the top view's layout_ attributes;
    // the caller's container supplies them when the view is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRoomBottomActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build LayoutParams from the top view's layout_
    // attributes; attach false stops it adding the view, so root is the layout's own top view.
    View root = inflater.inflate(R.layout.layout_room_bottom_action_bar, parent, false);
    if (attachToParent) {
      // Adding after inflation keeps root as the layout's top view; attachToParent true needs a
      // non-null parent, or this call throws a NullPointerException.
      parent.addView(root);
    }
    // Binds root, not parent, so only the inflated layout is searched, and the root cast in bind
    // holds.
    return bind(root);
  }

  @NonNull
  public static LayoutRoomBottomActionBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves it naming the missing view. Example: if
    // unread_number_tip is absent, the first eight lookups succeed, id becomes
    // R.id.unread_number_tip, and vGift is never searched.
    missingId: {
      id = R.id.flSendMessage;
      FrameLayout flSendMessage = rootView.findViewById(id);
      if (flSendMessage == null) {
        break missingId;
      }

      id = R.id.gameButton;
      ImageView gameButton = rootView.findViewById(id);
      if (gameButton == null) {
        break missingId;
      }

      id = R.id.giftButton;
      ImageView giftButton = rootView.findViewById(id);
      if (giftButton == null) {
        break missingId;
      }

      id = R.id.moreButton;
      ToggleButton moreButton = rootView.findViewById(id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.privateMsgButton;
      ImageView privateMsgButton = rootView.findViewById(id);
      if (privateMsgButton == null) {
        break missingId;
      }

      id = R.id.sendMessage;
      AlwaysMarqueeTextView sendMessage = rootView.findViewById(id);
      if (sendMessage == null) {
        break missingId;
      }

      id = R.id.shareButton;
      ImageView shareButton = rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.speakerButton;
      ToggleButton speakerButton = rootView.findViewById(id);
      if (speakerButton == null) {
        break missingId;
      }

      id = R.id.unread_number_tip;
      TextView unreadNumberTip = rootView.findViewById(id);
      if (unreadNumberTip == null) {
        break missingId;
      }

      id = R.id.vGift;
      View vGift = rootView.findViewById(id);
      if (vGift == null) {
        break missingId;
      }

      // The cast requires the bound view to be a ConstraintLayout; any other type fails with
      // ClassCastException, and only after all ten child lookups succeeded.
      return new LayoutRoomBottomActionBarBinding((ConstraintLayout) rootView, flSendMessage,
          gameButton, giftButton, moreButton, privateMsgButton, sendMessage, shareButton,
          speakerButton, unreadNumberTip, vGift);
    }
    // Only reached by a break, so id is the first missing one; its full resource name goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
