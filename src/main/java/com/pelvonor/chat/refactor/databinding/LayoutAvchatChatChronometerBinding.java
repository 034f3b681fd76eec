/*
 * Finds the single Chronometer of the layout_avchat_chat_chronometer merge layout inside the
 * container it was inflated into. inflate attaches the layout's views to parent and binds against
 * parent, so getRoot returns that container. bind throws a NullPointerException naming the
 * chronometer id if that view is absent.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

import java.util.Objects;

/**
 * Binding for layout_avchat_chat_chronometer, a merge layout: its root is the parent it was inflated into.
 */
public final class LayoutAvchatChatChronometerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Chronometer chronometer;

  private LayoutAvchatChatChronometerBinding(@NonNull View rootView, @NonNull Chronometer chronometer) {
    this.rootView = rootView;
    this.chronometer = chronometer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAvchatChatChronometerBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Merge content needs a parent to attach to, so null is rejected with the message "parent".
    Objects.requireNonNull(parent, "parent");
    // Attaches right away, so the chronometer is already a descendant of parent when bind runs.
    inflater.inflate(R.layout.layout_avchat_chat_chronometer, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutAvchatChatChronometerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.chronometer;
      // The view found must be a Chronometer; any other type throws ClassCastException on
      // assignment.
      Chronometer chronometer = rootView.findViewById(id);
      if (chronometer == null) {
        break missingId;
      }

      // The caller's container is stored as the root without a cast.
      return new LayoutAvchatChatChronometerBinding(rootView, chronometer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
