/*
 * Finds the title, the edit field, the two buttons and the count text of dialog_auto_reply, and
 * stores them. The root FrameLayout doubles as contentLayout, so that field and getRoot return the
 * same view. bind searches five ids and throws naming the first one absent. Both inflate overloads
 * end in bind.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

/**
 * Binding for dialog_auto_reply.
 */
public final class DialogAutoReplyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView alertTitle;

  /**
   * Holds the same object as rootView, because bind passes the root for both.
   */
  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView negativeButton;

  @NonNull
  public final TextView positiveButton;

  @NonNull
  public final TextView textCount;

  private DialogAutoReplyBinding(@NonNull FrameLayout rootView, @NonNull TextView alertTitle, @NonNull FrameLayout contentLayout, @NonNull EditText editText, @NonNull TextView negativeButton, @NonNull TextView positiveButton, @NonNull TextView textCount) {
    this.rootView = rootView;
    this.alertTitle = alertTitle;
    this.contentLayout = contentLayout;
    this.editText = editText;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.textCount = textCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAutoReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAutoReplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated without attaching and added below on request, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_auto_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAutoReplyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // contentLayout is not searched. The five lookups run in the order title, edit field,
      // negative, positive, count, and the first miss ends the block.
      id = R.id.alertTitle;
      TextView alertTitle = rootView.findViewById(id);
      if (alertTitle == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.negativeButton;
      TextView negativeButton = rootView.findViewById(id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      TextView positiveButton = rootView.findViewById(id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.textCount;
      TextView textCount = rootView.findViewById(id);
      if (textCount == null) {
        break missingId;
      }

      // The root must be a FrameLayout, because it is cast twice here, once for rootView and once
      // for contentLayout.
      return new DialogAutoReplyBinding((FrameLayout) rootView, alertTitle, (FrameLayout) rootView, editText, negativeButton, positiveButton, textCount);
    }
    // id still holds the view whose lookup failed, and getResourceName turns it into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
