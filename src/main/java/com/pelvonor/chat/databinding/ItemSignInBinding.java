/*
 * Keeps direct references to the five child views of the item_sign_in layout under its
 * ConstraintLayout root, so callers read fields instead of searching the view tree. Both inflate
 * methods end in bind, and bind checks every required id before it builds an instance. As a
 * result, each public field is set exactly once and is never null.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

/**
 * View binding for item_sign_in: one sign-in day, with a small or (last day) big prize icon.
 */
public final class ItemSignInBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bigIcon;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final TextView dayText;

  @NonNull
  public final ImageView smallIcon;

  @NonNull
  public final TextView smallText;

  private ItemSignInBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bigIcon,
      @NonNull ImageView checkIcon, @NonNull TextView dayText, @NonNull ImageView smallIcon,
      @NonNull TextView smallText) {
    this.rootView = rootView;
    this.bigIcon = bigIcon;
    this.checkIcon = checkIcon;
    this.dayText = dayText;
    this.smallIcon = smallIcon;
    this.smallText = smallText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching means a non-null parent only supplies layout parameters for the
    // root. The root is attached by hand below, so attachToParent true needs a non-null parent, or
    // addView fails.
    View root = inflater.inflate(R.layout.item_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSignInBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bigIcon;
      ImageView bigIcon = rootView.findViewById(id);
      if (bigIcon == null) {
        break missingId;
      }

      id = R.id.checkIcon;
      ImageView checkIcon = rootView.findViewById(id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.dayText;
      TextView dayText = rootView.findViewById(id);
      if (dayText == null) {
        break missingId;
      }

      id = R.id.smallIcon;
      ImageView smallIcon = rootView.findViewById(id);
      if (smallIcon == null) {
        break missingId;
      }

      id = R.id.smallText;
      TextView smallText = rootView.findViewById(id);
      if (smallText == null) {
        break missingId;
      }

      // The cast requires the root view itself to be a ConstraintLayout. Any other root type
      // throws ClassCastException here, even when all five children were found.
      return new ItemSignInBinding((ConstraintLayout) rootView, bigIcon, checkIcon, dayText,
      smallIcon, smallText);
    }
    // Example: if bigIcon and checkIcon are found but dayText is not, id still holds R.id.dayText,
    // and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
