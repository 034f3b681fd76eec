/*
 * Holds typed references to the widgets of the activity_perfect_info layout. These include text
 * views, an EditText, an ImageFilterView, a RadioGroup with two AppCompatRadioButton fields, and
 * two fields typed only as View. Callers get an instance from an inflate overload, or from bind on
 * an existing tree. Bind resolves nineteen ids in a fixed order under the root, casts the root to
 * ConstraintLayout, and builds the binding only when all ids are found. The first absent id is
 * turned into its resource name and thrown as a NullPointerException, so a constructed binding
 * never holds nulls.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

public final class ActivityPerfectInfoBinding implements ViewBinding {
  /**
   * The ConstraintLayout root returned by getRoot. Unlike the public fields it is private, so
   * callers reach it only through that method.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView completeButton;

  @NonNull
  public final TextView countryFlag;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final RelativeLayout perfectInfoBirthdayLayout;

  @NonNull
  public final TextView perfectInfoBirthdayText;

  @NonNull
  public final ImageView perfectInfoCamera;

  @NonNull
  public final ConstraintLayout perfectInfoCountryLayout;

  @NonNull
  public final TextView perfectInfoCountryText;

  @NonNull
  public final EditText perfectInfoNickName;

  @NonNull
  public final RelativeLayout perfectInfoNickNameLayout;

  @NonNull
  public final ImageFilterView perfectInfoPhoto;

  /**
   * The two radio buttons and their group are bound as separate fields. Bind checks that each one
   * exists, but not that the buttons sit inside the group.
   */
  @NonNull
  public final AppCompatRadioButton perfectInfoSexFemale;

  @NonNull
  public final RadioGroup perfectInfoSexGroup;

  @NonNull
  public final AppCompatRadioButton perfectInfoSexMale;

  @NonNull
  public final TextView perfectInfoSexTips;

  @NonNull
  public final TextView perfectInfoTitle;

  /**
   * Typed only as View, so a caller that needs a subclass must cast it. Bind accepts any view
   * carrying this id.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  /**
   * Receives views that bind has already checked and stores them without further validation.
   */
  private ActivityPerfectInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView completeButton, @NonNull TextView countryFlag, @NonNull ImageView ivBack,
      @NonNull ImageView ivClear, @NonNull RelativeLayout perfectInfoBirthdayLayout,
      @NonNull TextView perfectInfoBirthdayText, @NonNull ImageView perfectInfoCamera,
      @NonNull ConstraintLayout perfectInfoCountryLayout, @NonNull TextView perfectInfoCountryText,
      @NonNull EditText perfectInfoNickName, @NonNull RelativeLayout perfectInfoNickNameLayout,
      @NonNull ImageFilterView perfectInfoPhoto,
      @NonNull AppCompatRadioButton perfectInfoSexFemale, @NonNull RadioGroup perfectInfoSexGroup,
      @NonNull AppCompatRadioButton perfectInfoSexMale, @NonNull TextView perfectInfoSexTips,
      @NonNull TextView perfectInfoTitle, @NonNull View view1, @NonNull View view2) {
    this.rootView = rootView;
    this.completeButton = completeButton;
    this.countryFlag = countryFlag;
    this.ivBack = ivBack;
    this.ivClear = ivClear;
    this.perfectInfoBirthdayLayout = perfectInfoBirthdayLayout;
    this.perfectInfoBirthdayText = perfectInfoBirthdayText;
    this.perfectInfoCamera = perfectInfoCamera;
    this.perfectInfoCountryLayout = perfectInfoCountryLayout;
    this.perfectInfoCountryText = perfectInfoCountryText;
    this.perfectInfoNickName = perfectInfoNickName;
    this.perfectInfoNickNameLayout = perfectInfoNickNameLayout;
    this.perfectInfoPhoto = perfectInfoPhoto;
    this.perfectInfoSexFemale = perfectInfoSexFemale;
    this.perfectInfoSexGroup = perfectInfoSexGroup;
    this.perfectInfoSexMale = perfectInfoSexMale;
    this.perfectInfoSexTips = perfectInfoSexTips;
    this.perfectInfoTitle = perfectInfoTitle;
    this.view1 = view1;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPerfectInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent and no attachment, so the
    // root has no container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPerfectInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the layout root rather than parent. With
    // true, bind would be handed the container, and the root cast and lookups would act on that
    // view.
    View root = inflater.inflate(R.layout.activity_perfect_info, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is invoked on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPerfectInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each id below is checked once, in order, and the first null exits the block. For example, if
    // perfectInfoCamera and view2 are both missing, the message names only perfectInfoCamera,
    // which is checked first.
    missingId: {
      id = R.id.completeButton;
      TextView completeButton = rootView.findViewById(id);
      if (completeButton == null) {
        break missingId;
      }

      id = R.id.countryFlag;
      TextView countryFlag = rootView.findViewById(id);
      if (countryFlag == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivClear;
      ImageView ivClear = rootView.findViewById(id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.perfectInfoBirthdayLayout;
      RelativeLayout perfectInfoBirthdayLayout = rootView.findViewById(id);
      if (perfectInfoBirthdayLayout == null) {
        break missingId;
      }

      id = R.id.perfectInfoBirthdayText;
      TextView perfectInfoBirthdayText = rootView.findViewById(id);
      if (perfectInfoBirthdayText == null) {
        break missingId;
      }

      id = R.id.perfectInfoCamera;
      ImageView perfectInfoCamera = rootView.findViewById(id);
      if (perfectInfoCamera == null) {
        break missingId;
      }

      id = R.id.perfectInfoCountryLayout;
      ConstraintLayout perfectInfoCountryLayout = rootView.findViewById(id);
      if (perfectInfoCountryLayout == null) {
        break missingId;
      }

      id = R.id.perfectInfoCountryText;
      TextView perfectInfoCountryText = rootView.findViewById(id);
      if (perfectInfoCountryText == null) {
        break missingId;
      }

      id = R.id.perfectInfoNickName;
      EditText perfectInfoNickName = rootView.findViewById(id);
      if (perfectInfoNickName == null) {
        break missingId;
      }

      id = R.id.perfectInfoNickNameLayout;
      RelativeLayout perfectInfoNickNameLayout = rootView.findViewById(id);
      if (perfectInfoNickNameLayout == null) {
        break missingId;
      }

      id = R.id.perfectInfoPhoto;
      // The assignment casts the found view to ImageFilterView. A view of another class under this
      // id therefore fails with ClassCastException rather than with the missing-view error.
      ImageFilterView perfectInfoPhoto = rootView.findViewById(id);
      if (perfectInfoPhoto == null) {
        break missingId;
      }

      id = R.id.perfectInfoSexFemale;
      AppCompatRadioButton perfectInfoSexFemale = rootView.findViewById(id);
      if (perfectInfoSexFemale == null) {
        break missingId;
      }

      id = R.id.perfectInfoSexGroup;
      RadioGroup perfectInfoSexGroup = rootView.findViewById(id);
      if (perfectInfoSexGroup == null) {
        break missingId;
      }

      id = R.id.perfectInfoSexMale;
      AppCompatRadioButton perfectInfoSexMale = rootView.findViewById(id);
      if (perfectInfoSexMale == null) {
        break missingId;
      }

      id = R.id.perfectInfoSexTips;
      TextView perfectInfoSexTips = rootView.findViewById(id);
      if (perfectInfoSexTips == null) {
        break missingId;
      }

      id = R.id.perfectInfoTitle;
      TextView perfectInfoTitle = rootView.findViewById(id);
      if (perfectInfoTitle == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = rootView.findViewById(id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded. The cast of rootView throws
      // ClassCastException if the layout root is another view type.
      return new ActivityPerfectInfoBinding((ConstraintLayout) rootView, completeButton,
          countryFlag, ivBack, ivClear, perfectInfoBirthdayLayout, perfectInfoBirthdayText,
          perfectInfoCamera, perfectInfoCountryLayout, perfectInfoCountryText, perfectInfoNickName,
          perfectInfoNickNameLayout, perfectInfoPhoto, perfectInfoSexFemale, perfectInfoSexGroup,
          perfectInfoSexMale, perfectInfoSexTips, perfectInfoTitle, view1, view2);
    }
    // Converts the int id left by the break into its package:id/entry resource name.
    // getResourceName throws Resources.NotFoundException for an id these resources do not define.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
