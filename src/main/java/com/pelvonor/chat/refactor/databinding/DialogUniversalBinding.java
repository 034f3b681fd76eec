/*
 * Holds direct references to the eight id'd views of dialog_universal, whose root must be a
 * FrameLayout. Both inflate overloads inflate the layout without attaching it, optionally add the
 * root to the parent, and then pass the root to bind. bind looks the views up in a fixed order and
 * builds the instance only when it finds all of them. The first missing id stops the search and is
 * reported by resource name in a NullPointerException.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

/**
 * Every field is final and set once in the private constructor, so instances can only come from
 * bind.
 */
public final class DialogUniversalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView alertImg;

  @NonNull
  public final TextView alertMessage;

  @NonNull
  public final TextView alertTitle;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final View lineV;

  @NonNull
  public final TextView negativeButton;

  @NonNull
  public final CheckBox noPrompt;

  @NonNull
  public final TextView positiveButton;

  private DialogUniversalBinding(@NonNull FrameLayout rootView, @NonNull ImageView alertImg, @NonNull TextView alertMessage, @NonNull TextView alertTitle, @NonNull FrameLayout contentLayout, @NonNull View lineV, @NonNull TextView negativeButton, @NonNull CheckBox noPrompt, @NonNull TextView positiveButton) {
    this.rootView = rootView;
    this.alertImg = alertImg;
    this.alertMessage = alertMessage;
    this.alertTitle = alertTitle;
    this.contentLayout = contentLayout;
    this.lineV = lineV;
    this.negativeButton = negativeButton;
    this.noPrompt = noPrompt;
    this.positiveButton = positiveButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUniversalBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no LayoutParams from a container until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUniversalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params for the root, but attaching is left to addView below. That way
    // root, not parent, is what gets bound.
    View root = inflater.inflate(R.layout.dialog_universal, parent, false);
    // attachToParent true needs a non-null parent; otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUniversalBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block, so after a break it still holds the id whose
    // lookup failed.
    int id;
    missingId: {
      id = R.id.alertImg;
      ImageView alertImg = rootView.findViewById(id);
      if (alertImg == null) {
        break missingId;
      }

      id = R.id.alertMessage;
      TextView alertMessage = rootView.findViewById(id);
      if (alertMessage == null) {
        break missingId;
      }

      id = R.id.alertTitle;
      TextView alertTitle = rootView.findViewById(id);
      if (alertTitle == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      FrameLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.lineV;
      View lineV = rootView.findViewById(id);
      if (lineV == null) {
        break missingId;
      }

      id = R.id.negativeButton;
      TextView negativeButton = rootView.findViewById(id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.noPrompt;
      CheckBox noPrompt = rootView.findViewById(id);
      if (noPrompt == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      TextView positiveButton = rootView.findViewById(id);
      if (positiveButton == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type throws
      // ClassCastException here.
      return new DialogUniversalBinding((FrameLayout) rootView, alertImg, alertMessage, alertTitle, contentLayout, lineV, negativeButton, noPrompt, positiveButton);
    }
    // Reached only through a break. For example, if noPrompt is absent, id is R.id.noPrompt and
    // the message ends with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
