/*
 * Wraps the include_chat_list_empty layout in a binding that holds an ImageView, a TextView and
 * the root layout itself. inflate hands the new tree to bind. bind looks up the image and title
 * IDs and throws a NullPointerException naming the first one it cannot find.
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

public final class IncludeChatListEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView empty;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final TextView emptyTitle;

  private IncludeChatListEmptyBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView empty,
      @NonNull ConstraintLayout emptyLayout, @NonNull TextView emptyTitle) {
    this.rootView = rootView;
    this.empty = empty;
    this.emptyLayout = emptyLayout;
    this.emptyTitle = emptyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeChatListEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeChatListEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching happens below when asked, and then
    // the parent must not be null.
    View root = inflater.inflate(R.layout.include_chat_list_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeChatListEmptyBinding bind(@NonNull View rootView) {
    int id;
    // Only two lookups can fail. The emptyLayout field is taken from the root rather than searched
    // for, so it never triggers the break.
    missingId: {
      id = R.id.empty;
      ImageView empty = rootView.findViewById(id);
      if (empty == null) {
        break missingId;
      }

      // The root view itself serves as the empty layout
      ConstraintLayout emptyLayout = (ConstraintLayout) rootView;

      id = R.id.emptyTitle;
      TextView emptyTitle = rootView.findViewById(id);
      if (emptyTitle == null) {
        break missingId;
      }

      // rootView and emptyLayout end up as the same object, so getRoot() and emptyLayout refer to
      // one view.
      return new IncludeChatListEmptyBinding((ConstraintLayout) rootView, empty, emptyLayout,
          emptyTitle);
    }
    // id still holds R.id.empty or R.id.emptyTitle, whichever lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
