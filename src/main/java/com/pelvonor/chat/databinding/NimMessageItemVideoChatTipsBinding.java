/*
 * Binds the nim_message_item_video_chat_tips layout by finding eight child views under its
 * ConstraintLayout root and keeping them in final fields. Both inflate overloads inflate without
 * attaching, add the root to the parent when asked, and then call bind. bind can also take a view
 * that is already inflated. Lookups run in field order, and the first absent id ends binding with
 * a NullPointerException that names it.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

public final class NimMessageItemVideoChatTipsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ConstraintLayout clText;

  @NonNull
  public final ImageView image;

  /**
   * This is the android.widget GridLayout, not the AndroidX one, and the cast in bind requires the
   * layout to use that same class.
   */
  @NonNull
  public final GridLayout propertyTransactionInformationGl;

  /**
   * Declared as View, so its lookup in bind has no cast, and only its absence can make binding
   * fail.
   */
  @NonNull
  public final View spaceView;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView text1;

  @NonNull
  public final ConstraintLayout topLayout;

  private NimMessageItemVideoChatTipsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull ConstraintLayout clText,
      @NonNull ImageView image, @NonNull GridLayout propertyTransactionInformationGl,
      @NonNull View spaceView, @NonNull TextView text, @NonNull TextView text1,
      @NonNull ConstraintLayout topLayout) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.clText = clText;
    this.image = image;
    this.propertyTransactionInformationGl = propertyTransactionInformationGl;
    this.spaceView = spaceView;
    this.text = text;
    this.text1 = text1;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NimMessageItemVideoChatTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because addView is called on it. With a
   * non-null parent and false, the parent only supplies the root's layout parameters.
   */
  @NonNull
  public static NimMessageItemVideoChatTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nim_message_item_video_chat_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NimMessageItemVideoChatTipsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The checks stop at the first miss. If text and topLayout were both absent, id would hold the
    // constant for text and the later lookups would not run.
    missingId: {
      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = (ConstraintLayout) rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.clText;
      ConstraintLayout clText = (ConstraintLayout) rootView.findViewById(id);
      if (clText == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = (ImageView) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.propertyTransactionInformationGl;
      GridLayout propertyTransactionInformationGl = (GridLayout) rootView.findViewById(id);
      if (propertyTransactionInformationGl == null) {
        break missingId;
      }

      id = R.id.spaceView;
      View spaceView = rootView.findViewById(id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = (TextView) rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = (TextView) rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.topLayout;
      ConstraintLayout topLayout = (ConstraintLayout) rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all eight children are found, so a missing
      // child is reported before a wrong root type.
      return new NimMessageItemVideoChatTipsBinding((ConstraintLayout) rootView, bottomLayout,
          clText, image, propertyTransactionInformationGl, spaceView, text, text1, topLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
