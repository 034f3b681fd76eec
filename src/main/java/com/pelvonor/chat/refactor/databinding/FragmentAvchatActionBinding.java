/*
 * Wraps the ConstraintLayout root of fragment_avchat_action and its two id'd views, actionTopLine
 * and avChatClose. Either inflate overload creates the view tree and hands it to bind. bind finds
 * both views under the root, checking actionTopLine first, and throws a NullPointerException
 * naming the first id it cannot find.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

/**
 * Binding for fragment_avchat_action.
 */
public final class FragmentAvchatActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View actionTopLine;

  @NonNull
  public final ImageView avChatClose;

  private FragmentAvchatActionBinding(@NonNull ConstraintLayout rootView, @NonNull View actionTopLine, @NonNull ImageView avChatClose) {
    this.rootView = rootView;
    this.actionTopLine = actionTopLine;
    this.avChatClose = avChatClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAvchatActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAvchatActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for layout params; the optional attachment happens through addView,
    // so the inflated root stays the view that gets bound.
    View root = inflater.inflate(R.layout.fragment_avchat_action, parent, false);
    // Passing true with a null parent makes addView run on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAvchatActionBinding bind(@NonNull View rootView) {
    // Assigned before each lookup; if only actionTopLine is present, the break leaves id as
    // R.id.avChatClose for the message.
    int id;
    missingId: {
      id = R.id.actionTopLine;
      View actionTopLine = rootView.findViewById(id);
      if (actionTopLine == null) {
        break missingId;
      }

      id = R.id.avChatClose;
      ImageView avChatClose = rootView.findViewById(id);
      if (avChatClose == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentAvchatActionBinding((ConstraintLayout) rootView, actionTopLine, avChatClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
