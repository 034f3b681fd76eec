/*
 * Binds the remote surplus layout: inflate creates it detached, optionally adds it to a parent,
 * and hands the root to bind. bind finds five required children by ID in order and throws on the
 * first missing one. Otherwise it casts the root to ConstraintLayout for the immutable holder it
 * returns.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

public final class LayoutAvchatRemoteSurplusBinding implements ViewBinding {
  /**
   * Set from a cast in bind, so the root view must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView remoteRechargeClose;

  @NonNull
  public final ConstraintLayout remoteRechargeTips;

  @NonNull
  public final TextView remoteSurplusTime;

  @NonNull
  public final View tagView;

  @NonNull
  public final TextView textView;

  private LayoutAvchatRemoteSurplusBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView remoteRechargeClose, @NonNull ConstraintLayout remoteRechargeTips,
      @NonNull TextView remoteSurplusTime, @NonNull View tagView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.remoteRechargeClose = remoteRechargeClose;
    this.remoteRechargeTips = remoteRechargeTips;
    this.remoteSurplusTime = remoteSurplusTime;
    this.tagView = tagView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAvchatRemoteSurplusBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and false: the root is left
    // unattached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAvchatRemoteSurplusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; parent only supplies layout params, and attachment is
    // decided by the flag below.
    View root = inflater.inflate(R.layout.layout_avchat_remote_surplus, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAvchatRemoteSurplusBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On each break, id still holds the ID just searched for, which is the first missing view; the
    // error path reports it.
    missingId: {
      id = R.id.remoteRechargeClose;
      ImageView remoteRechargeClose = rootView.findViewById(id);
      if (remoteRechargeClose == null) {
        break missingId;
      }

      id = R.id.remoteRechargeTips;
      ConstraintLayout remoteRechargeTips = rootView.findViewById(id);
      if (remoteRechargeTips == null) {
        break missingId;
      }

      id = R.id.remoteSurplusTime;
      TextView remoteSurplusTime = rootView.findViewById(id);
      if (remoteSurplusTime == null) {
        break missingId;
      }

      id = R.id.tagView;
      View tagView = rootView.findViewById(id);
      if (tagView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // Only reached when all five views were found.
      return new LayoutAvchatRemoteSurplusBinding((ConstraintLayout) rootView, remoteRechargeClose,
          remoteRechargeTips, remoteSurplusTime, tagView, textView);
    }
    // Turns the numeric ID into a readable resource name, such as the package name followed by
    // ":id/tagView", for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
