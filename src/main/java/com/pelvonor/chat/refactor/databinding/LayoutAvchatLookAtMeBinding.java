/*
 * Binds the lookAtMeCountView text and the userList RecyclerView that layout_avchat_look_at_me
 * contributes to a caller's container. inflate merges the layout's views into parent, then bind
 * searches parent, checking lookAtMeCountView before userList. The binding keeps parent as its
 * root, and the first id not found is named in a NullPointerException.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

import java.util.Objects;

/**
 * Binding for layout_avchat_look_at_me, a merge layout: its root is the parent it was inflated into.
 */
public final class LayoutAvchatLookAtMeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView lookAtMeCountView;

  @NonNull
  public final RecyclerView userList;

  private LayoutAvchatLookAtMeBinding(@NonNull View rootView, @NonNull TextView lookAtMeCountView, @NonNull RecyclerView userList) {
    this.rootView = rootView;
    this.lookAtMeCountView = lookAtMeCountView;
    this.userList = userList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAvchatLookAtMeBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A merge layout cannot be inflated without a parent, so null fails fast with the message
    // "parent".
    Objects.requireNonNull(parent, "parent");
    // The views become children of parent here, which is why bind is given parent rather than a
    // returned root.
    inflater.inflate(R.layout.layout_avchat_look_at_me, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutAvchatLookAtMeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lookAtMeCountView;
      TextView lookAtMeCountView = rootView.findViewById(id);
      if (lookAtMeCountView == null) {
        break missingId;
      }

      // Reached only when lookAtMeCountView was found, so a break here leaves id naming userList.
      id = R.id.userList;
      RecyclerView userList = rootView.findViewById(id);
      if (userList == null) {
        break missingId;
      }

      // No cast is applied, because the root is whatever container the caller supplied.
      return new LayoutAvchatLookAtMeBinding(rootView, lookAtMeCountView, userList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
