/*
 * Holds typed references to the fourteen identified child views of
 * R.layout.layout_live_finish_audience. inflate adds the layout's contents to the caller's parent
 * and binds that parent, so getRoot returns the parent itself. bind resolves each ID in turn and
 * builds the binding only when every lookup succeeds; the first failure stops the sequence and
 * raises an exception carrying that ID's resource name.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;
import com.pelvonor.chat.refactor.R;

import java.util.Objects;

public final class LayoutLiveFinishAudienceBinding implements ViewBinding {
  /**
   * The view passed to bind; when created through inflate this is the caller's parent, not a view
   * created by the inflation.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final BLTextView btnFav;

  @NonNull
  public final TextView btnMyFav;

  @NonNull
  public final FrameLayout flAvatar;

  @NonNull
  public final ImageFilterView ivAvatar;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivGender;

  @NonNull
  public final ImageFilterView ivStroke;

  @NonNull
  public final BLLinearLayout llGenderAndAge;

  @NonNull
  public final Space statusView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvCountryFlag;

  @NonNull
  public final TextView tvNickname;

  /**
   * Only bind calls this, after confirming that each of the fourteen views exists.
   */
  private LayoutLiveFinishAudienceBinding(@NonNull View rootView, @NonNull ImageView btnBack,
      @NonNull BLTextView btnFav, @NonNull TextView btnMyFav, @NonNull FrameLayout flAvatar,
      @NonNull ImageFilterView ivAvatar, @NonNull ImageView ivBg, @NonNull ImageView ivGender,
      @NonNull ImageFilterView ivStroke, @NonNull BLLinearLayout llGenderAndAge,
      @NonNull Space statusView, @NonNull TextView title, @NonNull TextView tvAge,
      @NonNull TextView tvCountryFlag, @NonNull TextView tvNickname) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnFav = btnFav;
    this.btnMyFav = btnMyFav;
    this.flAvatar = flAvatar;
    this.ivAvatar = ivAvatar;
    this.ivBg = ivBg;
    this.ivGender = ivGender;
    this.ivStroke = ivStroke;
    this.llGenderAndAge = llGenderAndAge;
    this.statusView = statusView;
    this.title = title;
    this.tvAge = tvAge;
    this.tvCountryFlag = tvCountryFlag;
    this.tvNickname = tvNickname;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveFinishAudienceBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Passing parent as the root attaches the inflated views to it at once, so the returned
    // binding's views are already in the hierarchy.
    inflater.inflate(R.layout.layout_live_finish_audience, parent);
    // Lookups run against the whole parent, so views with the same IDs that were added to it
    // earlier can be matched instead of the new ones.
    return bind(parent);
  }

  @NonNull
  public static LayoutLiveFinishAudienceBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the failing ID survives the break and can be named after
    // it.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnFav;
      BLTextView btnFav = rootView.findViewById(id);
      if (btnFav == null) {
        break missingId;
      }

      id = R.id.btnMyFav;
      TextView btnMyFav = rootView.findViewById(id);
      if (btnMyFav == null) {
        break missingId;
      }

      id = R.id.fl_avatar;
      // The looked-up view is cast to FrameLayout on assignment; a view with this ID but an
      // unrelated class throws ClassCastException instead of reporting a missing ID.
      FrameLayout flAvatar = rootView.findViewById(id);
      if (flAvatar == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageFilterView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivBg;
      ImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_gender;
      ImageView ivGender = rootView.findViewById(id);
      if (ivGender == null) {
        break missingId;
      }

      id = R.id.iv_stroke;
      ImageFilterView ivStroke = rootView.findViewById(id);
      if (ivStroke == null) {
        break missingId;
      }

      id = R.id.ll_genderAndAge;
      // Typed as the library's BLLinearLayout, so the view in the layout must be that class or a
      // subclass for the assignment to succeed.
      BLLinearLayout llGenderAndAge = rootView.findViewById(id);
      if (llGenderAndAge == null) {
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

      id = R.id.tv_age;
      TextView tvAge = rootView.findViewById(id);
      if (tvAge == null) {
        break missingId;
      }

      id = R.id.tvCountryFlag;
      TextView tvCountryFlag = rootView.findViewById(id);
      if (tvCountryFlag == null) {
        break missingId;
      }

      id = R.id.tvNickname;
      TextView tvNickname = rootView.findViewById(id);
      if (tvNickname == null) {
        break missingId;
      }

      // All fourteen references are non-null at this point, which is why the public fields can
      // carry @NonNull.
      return new LayoutLiveFinishAudienceBinding(rootView, btnBack, btnFav, btnMyFav, flAvatar,
          ivAvatar, ivBg, ivGender, ivStroke, llGenderAndAge, statusView, title, tvAge,
          tvCountryFlag, tvNickname);
    }
    // Only the first missing ID in lookup order is named, for example fl_avatar if both it and
    // iv_avatar are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
