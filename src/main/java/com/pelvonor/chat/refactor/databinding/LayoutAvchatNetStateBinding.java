/*
 * Wraps the inflated net state layout and its ten required child views in one immutable holder.
 * inflate builds the layout detached, optionally appends it to a parent, and then passes the new
 * root to bind. bind looks each child up by ID in a fixed order and stops with an exception naming
 * the first one missing. Otherwise it casts the root to ConstraintLayout and constructs the
 * binding.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

public final class LayoutAvchatNetStateBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts whatever root it is given; any other root type
   * fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView foldArrow;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView tvCpu;

  @NonNull
  public final TextView tvDelay;

  @NonNull
  public final TextView tvMemory;

  @NonNull
  public final TextView tvMsgServer;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvTitle;

  private LayoutAvchatNetStateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView foldArrow, @NonNull ConstraintLayout infoLayout,
      @NonNull ImageView ivIcon, @NonNull LinearLayout titleLayout, @NonNull TextView tvCpu,
      @NonNull TextView tvDelay, @NonNull TextView tvMemory, @NonNull TextView tvMsgServer,
      @NonNull TextView tvSpeed, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.foldArrow = foldArrow;
    this.infoLayout = infoLayout;
    this.ivIcon = ivIcon;
    this.titleLayout = titleLayout;
    this.tvCpu = tvCpu;
    this.tvDelay = tvDelay;
    this.tvMemory = tvMemory;
    this.tvMsgServer = tvMsgServer;
    this.tvSpeed = tvSpeed;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAvchatNetStateBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so nothing is attached and layout attributes on the layout's root element
    // have no parent to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAvchatNetStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given with attachToRoot false so the inflater can create layout params for the
    // root from it without attaching; attaching is done below instead.
    View root = inflater.inflate(R.layout.layout_avchat_net_state, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException; the root becomes parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind starts from the new root, so only this layout's own views are searched.
    return bind(root);
  }

  @NonNull
  public static LayoutAvchatNetStateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first records its ID in id; when one returns null the break carries that ID to
    // the error path, and later lookups never run.
    missingId: {
      id = R.id.foldArrow;
      ImageView foldArrow = rootView.findViewById(id);
      if (foldArrow == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      ConstraintLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      LinearLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tvCpu;
      TextView tvCpu = rootView.findViewById(id);
      if (tvCpu == null) {
        break missingId;
      }

      id = R.id.tvDelay;
      TextView tvDelay = rootView.findViewById(id);
      if (tvDelay == null) {
        break missingId;
      }

      id = R.id.tvMemory;
      TextView tvMemory = rootView.findViewById(id);
      if (tvMemory == null) {
        break missingId;
      }

      id = R.id.tvMsgServer;
      TextView tvMsgServer = rootView.findViewById(id);
      if (tvMsgServer == null) {
        break missingId;
      }

      id = R.id.tvSpeed;
      TextView tvSpeed = rootView.findViewById(id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast runs only after all ten lookups have succeeded.
      return new LayoutAvchatNetStateBinding((ConstraintLayout) rootView, foldArrow, infoLayout,
          ivIcon, titleLayout, tvCpu, tvDelay, tvMemory, tvMsgServer, tvSpeed, tvTitle);
    }
    // A missing tvSpeed, for example, yields "Missing required view with ID: " followed by the
    // package name and ":id/tvSpeed".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
