/*
 * Holds typed references to the seventeen identified child views of
 * R.layout.layout_live_finish_anchor. inflate attaches the layout's contents directly to the
 * caller's parent and then calls bind on that parent, so the parent becomes the root. bind can
 * also be called on its own with any view that already contains these IDs. It looks up every ID in
 * a fixed order and builds the object only when all are found; otherwise it throws, naming the
 * first missing ID.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLTextView;
import com.pelvonor.chat.refactor.R;

import java.util.Objects;

public final class LayoutLiveFinishAnchorBinding implements ViewBinding {
  /**
   * The view handed to bind; after inflate this is the caller's parent, which may also contain
   * views that do not come from this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final BLTextView btnConfirm;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final TextView liveDuration;

  @NonNull
  public final TextView newFav;

  @NonNull
  public final Space statusView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView todayLiveDuration;

  @NonNull
  public final TextView tvEarnPoints;

  @NonNull
  public final TextView tvIntegral;

  @NonNull
  public final TextView tvLiveDuration;

  @NonNull
  public final TextView tvNewFav;

  @NonNull
  public final TextView tvTodayLiveDuration;

  @NonNull
  public final TextView tvViewersNumber;

  @NonNull
  public final TextView viewersNumber;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found and is non-null.
   */
  private LayoutLiveFinishAnchorBinding(@NonNull View rootView, @NonNull ImageView btnBack,
      @NonNull BLTextView btnConfirm, @NonNull ImageView ivBg, @NonNull View line1,
      @NonNull View line2, @NonNull TextView liveDuration, @NonNull TextView newFav,
      @NonNull Space statusView, @NonNull TextView title, @NonNull TextView todayLiveDuration,
      @NonNull TextView tvEarnPoints, @NonNull TextView tvIntegral, @NonNull TextView tvLiveDuration,
      @NonNull TextView tvNewFav, @NonNull TextView tvTodayLiveDuration,
      @NonNull TextView tvViewersNumber, @NonNull TextView viewersNumber) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnConfirm = btnConfirm;
    this.ivBg = ivBg;
    this.line1 = line1;
    this.line2 = line2;
    this.liveDuration = liveDuration;
    this.newFav = newFav;
    this.statusView = statusView;
    this.title = title;
    this.todayLiveDuration = todayLiveDuration;
    this.tvEarnPoints = tvEarnPoints;
    this.tvIntegral = tvIntegral;
    this.tvLiveDuration = tvLiveDuration;
    this.tvNewFav = tvNewFav;
    this.tvTodayLiveDuration = tvTodayLiveDuration;
    this.tvViewersNumber = tvViewersNumber;
    this.viewersNumber = viewersNumber;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveFinishAnchorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate with a non-null root adds the inflated views to parent, so no
    // separate addView is needed; calling inflate twice on one parent adds a second copy.
    inflater.inflate(R.layout.layout_live_finish_anchor, parent);
    // Binding the parent means every lookup searches the whole parent, so if it already held views
    // with these IDs, findViewById may return those instead of the newly added ones.
    return bind(parent);
  }

  @NonNull
  public static LayoutLiveFinishAnchorBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed and can be named in the exception.
    int id;
    missingId: {
      id = R.id.btnBack;
      // findViewById searches rootView and its descendants and returns a generic type, so a view
      // with the right ID but an incompatible class fails with ClassCastException here, not with
      // the missing-ID error.
      ImageView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      BLTextView btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.ivBg;
      ImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.liveDuration;
      TextView liveDuration = rootView.findViewById(id);
      if (liveDuration == null) {
        break missingId;
      }

      id = R.id.newFav;
      TextView newFav = rootView.findViewById(id);
      if (newFav == null) {
        break missingId;
      }

      id = R.id.statusView;
      Space statusView = rootView.findViewById(id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.todayLiveDuration;
      TextView todayLiveDuration = rootView.findViewById(id);
      if (todayLiveDuration == null) {
        break missingId;
      }

      // Checks run in this fixed order and stop at the first miss, so if tv_earn_points and
      // tvIntegral are both absent, only tv_earn_points is reported.
      id = R.id.tv_earn_points;
      TextView tvEarnPoints = rootView.findViewById(id);
      if (tvEarnPoints == null) {
        break missingId;
      }

      id = R.id.tvIntegral;
      TextView tvIntegral = rootView.findViewById(id);
      if (tvIntegral == null) {
        break missingId;
      }

      id = R.id.tvLiveDuration;
      TextView tvLiveDuration = rootView.findViewById(id);
      if (tvLiveDuration == null) {
        break missingId;
      }

      id = R.id.tvNewFav;
      TextView tvNewFav = rootView.findViewById(id);
      if (tvNewFav == null) {
        break missingId;
      }

      id = R.id.tvTodayLiveDuration;
      TextView tvTodayLiveDuration = rootView.findViewById(id);
      if (tvTodayLiveDuration == null) {
        break missingId;
      }

      id = R.id.tvViewersNumber;
      TextView tvViewersNumber = rootView.findViewById(id);
      if (tvViewersNumber == null) {
        break missingId;
      }

      id = R.id.viewersNumber;
      TextView viewersNumber = rootView.findViewById(id);
      if (viewersNumber == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned non-null, so every public field of the
      // result is non-null.
      return new LayoutLiveFinishAnchorBinding(rootView, btnBack, btnConfirm, ivBg, line1, line2,
          liveDuration, newFav, statusView, title, todayLiveDuration, tvEarnPoints, tvIntegral,
          tvLiveDuration, tvNewFav, tvTodayLiveDuration, tvViewersNumber, viewersNumber);
    }
    // getResourceName turns the integer ID into its full resource name, so a missing btnConfirm is
    // reported by name rather than as a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, means callers never receive a partially filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
