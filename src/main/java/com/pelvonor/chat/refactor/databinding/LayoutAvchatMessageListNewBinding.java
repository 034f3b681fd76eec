/*
 * Exposes messageListView, a FadingRecyclerView, and the textView_unread text view of
 * layout_avchat_message_list_new, whose views are merged into a container supplied by the caller.
 * inflate attaches them to parent and binds against it, so the caller's container is also what
 * getRoot returns. bind throws a NullPointerException naming the first of the two ids it cannot
 * find.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.widget.FadingRecyclerView;

import java.util.Objects;

/**
 * Binds layout_avchat_message_list_new, a merge layout inflated straight into the caller's
 * container.
 */
public final class LayoutAvchatMessageListNewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FadingRecyclerView messageListView;

  @NonNull
  public final TextView textViewUnread;

  private LayoutAvchatMessageListNewBinding(@NonNull View rootView,
      @NonNull FadingRecyclerView messageListView, @NonNull TextView textViewUnread) {
    this.rootView = rootView;
    this.messageListView = messageListView;
    this.textViewUnread = textViewUnread;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAvchatMessageListNewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Null is rejected with the message "parent", since merge content has nowhere else to go.
    Objects.requireNonNull(parent, "parent");
    // Attaches the views at once; repeated calls add duplicates to the same parent.
    inflater.inflate(R.layout.layout_avchat_message_list_new, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutAvchatMessageListNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.messageListView;
      FadingRecyclerView messageListView = rootView.findViewById(id);
      if (messageListView == null) {
        break missingId;
      }

      // The XML id textView_unread maps to the field textViewUnread.
      id = R.id.textView_unread;
      TextView textViewUnread = rootView.findViewById(id);
      if (textViewUnread == null) {
        break missingId;
      }

      // rootView is the container that was searched, kept as a plain View.
      return new LayoutAvchatMessageListNewBinding(rootView, messageListView, textViewUnread);
    }
    // After a break, id holds whichever of the two ids failed, and its resource name is put in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
