/*
 * Binds the room_bottom_action_bar layout, exposing fourteen child views as typed final fields.
 * The children include plain image buttons, a toggle, a SimpleDraweeView from Fresco, a nested
 * ConstraintLayout, a custom marquee text view and an untyped View. inflate creates the tree and
 * delegates to bind. bind looks up each child in a fixed order, stops at the first null and throws
 * with that id's name. Only when all are present does it build the instance, casting the root
 * last. Unlike the item bindings, it keeps no separate public root field; the root is reached only
 * through getRoot.
 */
package com.pelvonor.chat.databinding;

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

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.AlwaysMarqueeTextView;

public final class RoomBottomActionBarBinding implements ViewBinding {
  /**
   * The inflated top-level ConstraintLayout, returned by getRoot.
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
  public final SimpleDraweeView luckyGiftIcon;

  /**
   * A ConstraintLayout found by id below the root, distinct from rootView.
   */
  @NonNull
  public final ConstraintLayout luckyGiftLayout;

  @NonNull
  public final ImageView luckyGiftTag;

  @NonNull
  public final ImageView mallButton;

  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final ImageView motionButton;

  @NonNull
  public final ImageView privateMsgButton;

  @NonNull
  public final AlwaysMarqueeTextView sendMessage;

  @NonNull
  public final ToggleButton speakerButton;

  @NonNull
  public final TextView unreadNumberTip;

  /**
   * Declared as plain View, so any view class carrying the vGift id satisfies the lookup.
   */
  @NonNull
  public final View vGift;

  private RoomBottomActionBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flSendMessage, @NonNull ImageView gameButton,
      @NonNull ImageView giftButton, @NonNull SimpleDraweeView luckyGiftIcon,
      @NonNull ConstraintLayout luckyGiftLayout, @NonNull ImageView luckyGiftTag,
      @NonNull ImageView mallButton, @NonNull ImageView moreButton,
      @NonNull ImageView motionButton, @NonNull ImageView privateMsgButton,
      @NonNull AlwaysMarqueeTextView sendMessage, @NonNull ToggleButton speakerButton,
      @NonNull TextView unreadNumberTip, @NonNull View vGift) {
    this.rootView = rootView;
    this.flSendMessage = flSendMessage;
    this.gameButton = gameButton;
    this.giftButton = giftButton;
    this.luckyGiftIcon = luckyGiftIcon;
    this.luckyGiftLayout = luckyGiftLayout;
    this.luckyGiftTag = luckyGiftTag;
    this.mallButton = mallButton;
    this.moreButton = moreButton;
    this.motionButton = motionButton;
    this.privateMsgButton = privateMsgButton;
    this.sendMessage = sendMessage;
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
  public static RoomBottomActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no container; callers add getRoot to a parent themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomBottomActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the root, not the parent, comes back; attaching is then done
    // explicitly, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.room_bottom_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomBottomActionBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.flSendMessage;
      // Lookups run in declaration order, and each overwrites id first so the failure message
      // below names the view being sought.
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

      id = R.id.luckyGiftIcon;
      // The assignment is an unchecked generic cast; if the layout uses a different class for
      // luckyGiftIcon, a ClassCastException is thrown here instead of the missing-view exception.
      SimpleDraweeView luckyGiftIcon = rootView.findViewById(id);
      if (luckyGiftIcon == null) {
        break missingId;
      }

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

      id = R.id.motionButton;
      ImageView motionButton = rootView.findViewById(id);
      if (motionButton == null) {
        break missingId;
      }

      id = R.id.privateMsgButton;
      ImageView privateMsgButton = rootView.findViewById(id);
      if (privateMsgButton == null) {
        break missingId;
      }

      id = R.id.sendMessage;
      // A custom text view class; the lookup succeeds only if the layout declares that exact class
      // or a subclass under this id.
      AlwaysMarqueeTextView sendMessage = rootView.findViewById(id);
      if (sendMessage == null) {
        break missingId;
      }

      id = R.id.speakerButton;
      ToggleButton speakerButton = rootView.findViewById(id);
      if (speakerButton == null) {
        break missingId;
      }

      id = R.id.unread_number_tip;
      // The resource id uses underscores while the field does not; lookup goes by
      // R.id.unread_number_tip.
      TextView unreadNumberTip = rootView.findViewById(id);
      if (unreadNumberTip == null) {
        break missingId;
      }

      id = R.id.vGift;
      View vGift = rootView.findViewById(id);
      if (vGift == null) {
        break missingId;
      }

      // The root cast happens only here, after all fourteen lookups succeed, so a wrong root type
      // surfaces as ClassCastException at the end.
      return new RoomBottomActionBarBinding((ConstraintLayout) rootView, flSendMessage, gameButton,
          giftButton, luckyGiftIcon, luckyGiftLayout, luckyGiftTag, mallButton, moreButton,
          motionButton, privateMsgButton, sendMessage, speakerButton, unreadNumberTip, vGift);
    }
    // If, say, both gameButton and mallButton are absent, only gameButton is named, because the
    // block exits at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
