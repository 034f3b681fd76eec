/*
 * Holds typed references to the ten identified child views of R.layout.layout_live_prepare,
 * including two ConstraintLayout containers, a CheckBox and several text and image views. inflate
 * attaches the layout's contents to the caller's parent, then binds that parent, so the parent is
 * the root. bind looks up each ID in a fixed order and builds the binding only when every view is
 * present. The first absent view aborts the lookups and produces an exception naming it.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

import java.util.Objects;

public final class LayoutLivePrepareBinding implements ViewBinding {
  /**
   * The root passed to bind; after inflate it is the caller's container, which may hold other
   * children besides this layout's views.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout actionBeforeLiveBeauty;

  @NonNull
  public final TextView actionBeforeLiveStart;

  @NonNull
  public final TextView beforeLiveBeautyText;

  @NonNull
  public final CheckBox checkboxAgreement;

  @NonNull
  public final ConstraintLayout coverLayout;

  @NonNull
  public final ImageFilterView liveCover;

  @NonNull
  public final ImageView switchCamera;

  @NonNull
  public final ImageView tagIv;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView uploadCoverHint;

  /**
   * Private, so the only way to obtain an instance is through bind, which verifies every view
   * first.
   */
  private LayoutLivePrepareBinding(@NonNull View rootView,
      @NonNull ConstraintLayout actionBeforeLiveBeauty, @NonNull TextView actionBeforeLiveStart,
      @NonNull TextView beforeLiveBeautyText, @NonNull CheckBox checkboxAgreement,
      @NonNull ConstraintLayout coverLayout, @NonNull ImageFilterView liveCover,
      @NonNull ImageView switchCamera, @NonNull ImageView tagIv, @NonNull TextView tvAgreement,
      @NonNull TextView uploadCoverHint) {
    this.rootView = rootView;
    this.actionBeforeLiveBeauty = actionBeforeLiveBeauty;
    this.actionBeforeLiveStart = actionBeforeLiveStart;
    this.beforeLiveBeautyText = beforeLiveBeautyText;
    this.checkboxAgreement = checkboxAgreement;
    this.coverLayout = coverLayout;
    this.liveCover = liveCover;
    this.switchCamera = switchCamera;
    this.tagIv = tagIv;
    this.tvAgreement = tvAgreement;
    this.uploadCoverHint = uploadCoverHint;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLivePrepareBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The non-null parent makes the inflater add the views to it directly, and inflating twice
    // into the same parent adds duplicate IDs.
    inflater.inflate(R.layout.layout_live_prepare, parent);
    // With duplicate IDs in the parent, findViewById may return an earlier copy, so each inflate
    // call should get its own parent.
    return bind(parent);
  }

  @NonNull
  public static LayoutLivePrepareBinding bind(@NonNull View rootView) {
    int id;
    // Each check below breaks out on null, so later IDs are not searched once one is missing.
    missingId: {
      id = R.id.actionBeforeLiveBeauty;
      ConstraintLayout actionBeforeLiveBeauty = rootView.findViewById(id);
      if (actionBeforeLiveBeauty == null) {
        break missingId;
      }

      id = R.id.actionBeforeLiveStart;
      TextView actionBeforeLiveStart = rootView.findViewById(id);
      if (actionBeforeLiveStart == null) {
        break missingId;
      }

      id = R.id.beforeLiveBeautyText;
      TextView beforeLiveBeautyText = rootView.findViewById(id);
      if (beforeLiveBeautyText == null) {
        break missingId;
      }

      id = R.id.checkboxAgreement;
      // The assignment casts to CheckBox, so a differently typed view with this ID throws
      // ClassCastException rather than the missing-view error.
      CheckBox checkboxAgreement = rootView.findViewById(id);
      if (checkboxAgreement == null) {
        break missingId;
      }

      id = R.id.coverLayout;
      ConstraintLayout coverLayout = rootView.findViewById(id);
      if (coverLayout == null) {
        break missingId;
      }

      id = R.id.liveCover;
      ImageFilterView liveCover = rootView.findViewById(id);
      if (liveCover == null) {
        break missingId;
      }

      id = R.id.switchCamera;
      ImageView switchCamera = rootView.findViewById(id);
      if (switchCamera == null) {
        break missingId;
      }

      id = R.id.tagIv;
      ImageView tagIv = rootView.findViewById(id);
      if (tagIv == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = rootView.findViewById(id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.uploadCoverHint;
      TextView uploadCoverHint = rootView.findViewById(id);
      if (uploadCoverHint == null) {
        break missingId;
      }

      // Only reached after all ten lookups succeed, so every field of the returned binding is
      // non-null.
      return new LayoutLivePrepareBinding(rootView, actionBeforeLiveBeauty, actionBeforeLiveStart,
          beforeLiveBeautyText, checkboxAgreement, coverLayout, liveCover, switchCamera, tagIv,
          tvAgreement, uploadCoverHint);
    }
    // If checkboxAgreement and every view after it are absent, only checkboxAgreement is named,
    // because the block exits at its check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
