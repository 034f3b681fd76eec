/*
 * Binds the layout_avchat_audio_calling views after their merge content has been added to a
 * caller's container. inflate adds the layout's children straight into parent and then binds
 * against parent, so getRoot returns that container rather than a view owned by the layout. bind
 * also works on any view that already contains avchatInvitedTv and hangUp, and throws naming the
 * first one that is missing.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

import java.util.Objects;

/**
 * Binding for layout_avchat_audio_calling, a merge layout: its root is the parent it was inflated into.
 */
public final class LayoutAvchatAudioCallingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView avchatInvitedTv;

  @NonNull
  public final ImageView hangUp;

  private LayoutAvchatAudioCallingBinding(@NonNull View rootView, @NonNull TextView avchatInvitedTv, @NonNull ImageView hangUp) {
    this.rootView = rootView;
    this.avchatInvitedTv = avchatInvitedTv;
    this.hangUp = hangUp;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAvchatAudioCallingBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The merge content has no root of its own, so a parent is mandatory; a null parent fails here
    // with the message "parent".
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to parent, so the views are already children of parent
    // when bind searches it.
    inflater.inflate(R.layout.layout_avchat_audio_calling, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutAvchatAudioCallingBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.avchatInvitedTv;
      TextView avchatInvitedTv = rootView.findViewById(id);
      if (avchatInvitedTv == null) {
        break missingId;
      }

      id = R.id.hangUp;
      ImageView hangUp = rootView.findViewById(id);
      if (hangUp == null) {
        break missingId;
      }

      // rootView is kept as a plain View with no cast, because it is the caller's container.
      return new LayoutAvchatAudioCallingBinding(rootView, avchatInvitedTv, hangUp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
