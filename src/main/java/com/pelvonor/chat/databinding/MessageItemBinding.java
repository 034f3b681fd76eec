/*
 * Holds direct references to the views of the message_item layout, so a caller can reach each one
 * without its own lookups. A caller either inflates the layout through one of the inflate
 * overloads, which both end in bind, or passes an already inflated root to bind. bind looks up
 * each required view under the root in a fixed order and builds the holder only when all of them
 * are present. The first absent id ends the lookup with a NullPointerException that names that id.
 * Every field is final and set once by the private constructor, so a holder stays tied to the one
 * view tree it was built from.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;

public final class MessageItemBinding implements ViewBinding {
  /**
   * Exposed through getRoot, and it is the same object bind received. It is cast from View to
   * LinearLayout, so binding fails with a ClassCastException if the layout's root is some other
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ConstraintLayout customLayout;

  @NonNull
  public final TextView errorAdText;

  @NonNull
  public final TextView evaluate;

  @NonNull
  public final FrameLayout flTranslate;

  @NonNull
  public final ImageView ivTranslating;

  @NonNull
  public final SimpleDraweeView leftAvatar;

  @NonNull
  public final FrameLayout leftMessage;

  @NonNull
  public final LinearLayout leftPanel;

  @NonNull
  public final ImageView leftPayIcon;

  @NonNull
  public final TextView leftPayStatus;

  @NonNull
  public final ImageView leftVipLevel;

  @NonNull
  public final ConstraintLayout normalLayout;

  @NonNull
  public final SimpleDraweeView rightAvatar;

  @NonNull
  public final LinearLayout rightContent;

  @NonNull
  public final FrameLayout rightMessage;

  @NonNull
  public final RelativeLayout rightPanel;

  @NonNull
  public final ImageView rightPayIcon;

  @NonNull
  public final TextView rightPayStatus;

  @NonNull
  public final ImageView rightVipLevel;

  @NonNull
  public final RelativeLayout rlRightAvatarVipLevel;

  @NonNull
  public final ImageView sendError;

  @NonNull
  public final RelativeLayout sendStatus;

  @NonNull
  public final ImageView sending;

  @NonNull
  public final TextView systemMessage;

  @NonNull
  public final TextView timestamp;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTranslate;

  /**
   * Private, so instances come only from bind, which has already checked that no view argument is
   * null. The constructor stores each argument unchanged and checks nothing further.
   */
  private MessageItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox,
      @NonNull ConstraintLayout customLayout, @NonNull TextView errorAdText,
      @NonNull TextView evaluate, @NonNull FrameLayout flTranslate,
      @NonNull ImageView ivTranslating, @NonNull SimpleDraweeView leftAvatar,
      @NonNull FrameLayout leftMessage, @NonNull LinearLayout leftPanel,
      @NonNull ImageView leftPayIcon, @NonNull TextView leftPayStatus,
      @NonNull ImageView leftVipLevel, @NonNull ConstraintLayout normalLayout,
      @NonNull SimpleDraweeView rightAvatar, @NonNull LinearLayout rightContent,
      @NonNull FrameLayout rightMessage, @NonNull RelativeLayout rightPanel,
      @NonNull ImageView rightPayIcon, @NonNull TextView rightPayStatus,
      @NonNull ImageView rightVipLevel, @NonNull RelativeLayout rlRightAvatarVipLevel,
      @NonNull ImageView sendError, @NonNull RelativeLayout sendStatus, @NonNull ImageView sending,
      @NonNull TextView systemMessage, @NonNull TextView timestamp, @NonNull TextView tvStatus,
      @NonNull TextView tvTranslate) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.customLayout = customLayout;
    this.errorAdText = errorAdText;
    this.evaluate = evaluate;
    this.flTranslate = flTranslate;
    this.ivTranslating = ivTranslating;
    this.leftAvatar = leftAvatar;
    this.leftMessage = leftMessage;
    this.leftPanel = leftPanel;
    this.leftPayIcon = leftPayIcon;
    this.leftPayStatus = leftPayStatus;
    this.leftVipLevel = leftVipLevel;
    this.normalLayout = normalLayout;
    this.rightAvatar = rightAvatar;
    this.rightContent = rightContent;
    this.rightMessage = rightMessage;
    this.rightPanel = rightPanel;
    this.rightPayIcon = rightPayIcon;
    this.rightPayStatus = rightPayStatus;
    this.rightVipLevel = rightVipLevel;
    this.rlRightAvatarVipLevel = rlRightAvatarVipLevel;
    this.sendError = sendError;
    this.sendStatus = sendStatus;
    this.sending = sending;
    this.systemMessage = systemMessage;
    this.timestamp = timestamp;
    this.tvStatus = tvStatus;
    this.tvTranslate = tvTranslate;
  }

  /**
   * Meets the ViewBinding contract by returning the top-level view, with the return type narrowed
   * from View to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the inflater gives the root no layout parameters
   * from a parent; the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static MessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always passes false to the inflater and calls addView itself when attachToParent is true. The
   * binding is therefore built from the inflated root, not from the parent that inflate would
   * return when attaching. A non-null parent still lets the inflater create the root's layout
   * parameters. attachToParent true requires a non-null parent, because addView is called on it
   * directly.
   */
  @NonNull
  public static MessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.message_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Does no inflation and accepts any already inflated message_item root. Each lookup casts to the
   * declared type, so an id that names a view of a different class fails with a ClassCastException
   * rather than the missing-view exception.
   */
  @NonNull
  public static MessageItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Only a normal fall-through to the return skips the throw below. Lookups run in field order,
    // so if both checkBox and timestamp were missing, the message would name checkBox.
    missingId: {
      // id is assigned before each lookup, not after, so it already holds the failing constant
      // when the break runs.
      id = R.id.checkBox;
      CheckBox checkBox = (CheckBox) rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.customLayout;
      ConstraintLayout customLayout = (ConstraintLayout) rootView.findViewById(id);
      if (customLayout == null) {
        break missingId;
      }

      // The id constant here is error_ad_text while the field is errorAdText, so a search for one
      // spelling will not find the other.
      id = R.id.error_ad_text;
      TextView errorAdText = (TextView) rootView.findViewById(id);
      if (errorAdText == null) {
        break missingId;
      }

      id = R.id.evaluate;
      TextView evaluate = (TextView) rootView.findViewById(id);
      if (evaluate == null) {
        break missingId;
      }

      id = R.id.flTranslate;
      FrameLayout flTranslate = (FrameLayout) rootView.findViewById(id);
      if (flTranslate == null) {
        break missingId;
      }

      id = R.id.ivTranslating;
      ImageView ivTranslating = (ImageView) rootView.findViewById(id);
      if (ivTranslating == null) {
        break missingId;
      }

      id = R.id.leftAvatar;
      // The avatar views are Fresco SimpleDraweeView instances, so the cast requires the layout to
      // declare that class or a subclass at this id.
      SimpleDraweeView leftAvatar = (SimpleDraweeView) rootView.findViewById(id);
      if (leftAvatar == null) {
        break missingId;
      }

      id = R.id.leftMessage;
      FrameLayout leftMessage = (FrameLayout) rootView.findViewById(id);
      if (leftMessage == null) {
        break missingId;
      }

      id = R.id.leftPanel;
      LinearLayout leftPanel = (LinearLayout) rootView.findViewById(id);
      if (leftPanel == null) {
        break missingId;
      }

      id = R.id.leftPayIcon;
      ImageView leftPayIcon = (ImageView) rootView.findViewById(id);
      if (leftPayIcon == null) {
        break missingId;
      }

      id = R.id.leftPayStatus;
      TextView leftPayStatus = (TextView) rootView.findViewById(id);
      if (leftPayStatus == null) {
        break missingId;
      }

      id = R.id.leftVipLevel;
      ImageView leftVipLevel = (ImageView) rootView.findViewById(id);
      if (leftVipLevel == null) {
        break missingId;
      }

      id = R.id.normalLayout;
      ConstraintLayout normalLayout = (ConstraintLayout) rootView.findViewById(id);
      if (normalLayout == null) {
        break missingId;
      }

      id = R.id.rightAvatar;
      SimpleDraweeView rightAvatar = (SimpleDraweeView) rootView.findViewById(id);
      if (rightAvatar == null) {
        break missingId;
      }

      id = R.id.rightContent;
      LinearLayout rightContent = (LinearLayout) rootView.findViewById(id);
      if (rightContent == null) {
        break missingId;
      }

      id = R.id.rightMessage;
      FrameLayout rightMessage = (FrameLayout) rootView.findViewById(id);
      if (rightMessage == null) {
        break missingId;
      }

      id = R.id.rightPanel;
      RelativeLayout rightPanel = (RelativeLayout) rootView.findViewById(id);
      if (rightPanel == null) {
        break missingId;
      }

      id = R.id.rightPayIcon;
      ImageView rightPayIcon = (ImageView) rootView.findViewById(id);
      if (rightPayIcon == null) {
        break missingId;
      }

      id = R.id.rightPayStatus;
      TextView rightPayStatus = (TextView) rootView.findViewById(id);
      if (rightPayStatus == null) {
        break missingId;
      }

      id = R.id.rightVipLevel;
      ImageView rightVipLevel = (ImageView) rootView.findViewById(id);
      if (rightVipLevel == null) {
        break missingId;
      }

      // The id is spelled rl_rightAvatar_VipLevel while the field is rlRightAvatarVipLevel.
      id = R.id.rl_rightAvatar_VipLevel;
      RelativeLayout rlRightAvatarVipLevel = (RelativeLayout) rootView.findViewById(id);
      if (rlRightAvatarVipLevel == null) {
        break missingId;
      }

      id = R.id.sendError;
      ImageView sendError = (ImageView) rootView.findViewById(id);
      if (sendError == null) {
        break missingId;
      }

      id = R.id.sendStatus;
      RelativeLayout sendStatus = (RelativeLayout) rootView.findViewById(id);
      if (sendStatus == null) {
        break missingId;
      }

      id = R.id.sending;
      ImageView sending = (ImageView) rootView.findViewById(id);
      if (sending == null) {
        break missingId;
      }

      id = R.id.systemMessage;
      TextView systemMessage = (TextView) rootView.findViewById(id);
      if (systemMessage == null) {
        break missingId;
      }

      id = R.id.timestamp;
      TextView timestamp = (TextView) rootView.findViewById(id);
      if (timestamp == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = (TextView) rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvTranslate;
      TextView tvTranslate = (TextView) rootView.findViewById(id);
      if (tvTranslate == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child lookup has succeeded. A layout
      // that lacks a child therefore reports that child even if its root type is also wrong.
      return new MessageItemBinding((LinearLayout) rootView, checkBox, customLayout, errorAdText,
          evaluate, flTranslate, ivTranslating, leftAvatar, leftMessage, leftPanel, leftPayIcon,
          leftPayStatus, leftVipLevel, normalLayout, rightAvatar, rightContent, rightMessage,
          rightPanel, rightPayIcon, rightPayStatus, rightVipLevel, rlRightAvatarVipLevel,
          sendError, sendStatus, sending, systemMessage, timestamp, tvStatus, tvTranslate);
    }
    // id still holds the constant of the failed lookup, so the message names that view in the
    // package:type/entry form, for example "com.pelvonor.chat:id/leftAvatar".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull result of bind and of both inflate
    // overloads true. Catching this exception is the only way to handle a layout that lacks one of
    // these views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
