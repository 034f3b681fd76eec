/*
 * Holds typed references to every view of the profile-editing layout, so callers reach each view
 * through a field instead of searching the tree again. Callers either inflate the layout through
 * one of the two inflate overloads, which always end in bind, or pass an already-inflated root
 * straight to bind. bind looks up each required view by id under the root in a fixed order and
 * gives them all to the private constructor, so an instance exists only when every lookup
 * succeeded. A missing view stops binding with a NullPointerException that names the first absent
 * id.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.dragsquareimage.DraggableSquareView;

/**
 * Instances never change: each field is assigned once in the constructor and refers to the view
 * found in the inflated tree, so changes made through a field act on that view directly.
 */
public final class ActivityEditProfileBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts the root to ConstraintLayout before
   * construction, so the layout's top element must have that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout avatarLayout;

  @NonNull
  public final TextView avatarSubTitle;

  @NonNull
  public final TextView avatarText;

  @NonNull
  public final TextView avatarTitle;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final FrameLayout birthday;

  @NonNull
  public final RelativeLayout city;

  @NonNull
  public final FrameLayout detailHeight;

  @NonNull
  public final RelativeLayout detailLove;

  @NonNull
  public final TextView detailLoveLabel;

  @NonNull
  public final FrameLayout detailMate;

  @NonNull
  public final RelativeLayout detailMateRequire;

  @NonNull
  public final TextView detailMateRequireLabel;

  @NonNull
  public final FrameLayout detailWeight;

  /**
   * Custom view from the app's own package; bind casts to it, so the layout must declare this id
   * on that class or a subclass, or binding fails with a ClassCastException.
   */
  @NonNull
  public final DraggableSquareView draggableSquareView;

  @NonNull
  public final FrameLayout game;

  @NonNull
  public final TextView gender;

  @NonNull
  public final RelativeLayout introduction;

  @NonNull
  public final TextView introductionLabel;

  @NonNull
  public final FrameLayout nickname;

  @NonNull
  public final TextView noAvatarText;

  /**
   * Bound like the rest, so the layout must contain this id even when a screen never shows the
   * view.
   */
  @NonNull
  public final ImageFilterView rivAvatar;

  @NonNull
  public final FrameLayout roomBackground;

  /**
   * Only the view is held here; this class never sets an adapter or layout manager, so the caller
   * must do that before the list shows items.
   */
  @NonNull
  public final RecyclerView rvTagList;

  /**
   * Fresco drawee view; this class only looks it up and leaves any image loading to callers.
   */
  @NonNull
  public final SimpleDraweeView sdvRoomBackground;

  @NonNull
  public final RelativeLayout sign;

  @NonNull
  public final TextView signLabel;

  /**
   * Declared as plain View, so bind skips the cast for this id and accepts a view of any type
   * there.
   */
  @NonNull
  public final View tag;

  @NonNull
  public final TextView tagLabel;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvBirthday;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvDetailHeight;

  @NonNull
  public final TextView tvDetailLove;

  @NonNull
  public final TextView tvDetailMate;

  @NonNull
  public final TextView tvDetailMateRequire;

  @NonNull
  public final TextView tvDetailWeight;

  @NonNull
  public final TextView tvGender;

  @NonNull
  public final TextView tvIntroduction;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvSign;

  @NonNull
  public final TextView tvTag;

  /**
   * Private, so bind is the only way to get an instance, and bind calls it only after every
   * argument was found non-null. Parameters follow the same order as the fields and the lookups in
   * bind; swapping two arguments of the same type would still compile but wire the wrong views.
   */
  private ActivityEditProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout avatarLayout, @NonNull TextView avatarSubTitle,
      @NonNull TextView avatarText, @NonNull TextView avatarTitle, @NonNull ImageView backBtn,
      @NonNull FrameLayout birthday, @NonNull RelativeLayout city,
      @NonNull FrameLayout detailHeight, @NonNull RelativeLayout detailLove,
      @NonNull TextView detailLoveLabel, @NonNull FrameLayout detailMate,
      @NonNull RelativeLayout detailMateRequire, @NonNull TextView detailMateRequireLabel,
      @NonNull FrameLayout detailWeight, @NonNull DraggableSquareView draggableSquareView,
      @NonNull FrameLayout game, @NonNull TextView gender, @NonNull RelativeLayout introduction,
      @NonNull TextView introductionLabel, @NonNull FrameLayout nickname,
      @NonNull TextView noAvatarText, @NonNull ImageFilterView rivAvatar,
      @NonNull FrameLayout roomBackground, @NonNull RecyclerView rvTagList,
      @NonNull SimpleDraweeView sdvRoomBackground, @NonNull RelativeLayout sign,
      @NonNull TextView signLabel, @NonNull View tag, @NonNull TextView tagLabel,
      @NonNull TextView title, @NonNull TextView tvBirthday, @NonNull TextView tvCity,
      @NonNull TextView tvDetailHeight, @NonNull TextView tvDetailLove,
      @NonNull TextView tvDetailMate, @NonNull TextView tvDetailMateRequire,
      @NonNull TextView tvDetailWeight, @NonNull TextView tvGender, @NonNull TextView tvIntroduction,
      @NonNull TextView tvNickname, @NonNull TextView tvSign, @NonNull TextView tvTag) {
    // References are stored as given; no view is copied or inflated again, so the binding stays
    // tied to the one tree that bind searched.
    this.rootView = rootView;
    this.avatarLayout = avatarLayout;
    this.avatarSubTitle = avatarSubTitle;
    this.avatarText = avatarText;
    this.avatarTitle = avatarTitle;
    this.backBtn = backBtn;
    this.birthday = birthday;
    this.city = city;
    this.detailHeight = detailHeight;
    this.detailLove = detailLove;
    this.detailLoveLabel = detailLoveLabel;
    this.detailMate = detailMate;
    this.detailMateRequire = detailMateRequire;
    this.detailMateRequireLabel = detailMateRequireLabel;
    this.detailWeight = detailWeight;
    this.draggableSquareView = draggableSquareView;
    this.game = game;
    this.gender = gender;
    this.introduction = introduction;
    this.introductionLabel = introductionLabel;
    this.nickname = nickname;
    this.noAvatarText = noAvatarText;
    this.rivAvatar = rivAvatar;
    this.roomBackground = roomBackground;
    this.rvTagList = rvTagList;
    this.sdvRoomBackground = sdvRoomBackground;
    this.sign = sign;
    this.signLabel = signLabel;
    this.tag = tag;
    this.tagLabel = tagLabel;
    this.title = title;
    this.tvBirthday = tvBirthday;
    this.tvCity = tvCity;
    this.tvDetailHeight = tvDetailHeight;
    this.tvDetailLove = tvDetailLove;
    this.tvDetailMate = tvDetailMate;
    this.tvDetailMateRequire = tvDetailMateRequire;
    this.tvDetailWeight = tvDetailWeight;
    this.tvGender = tvGender;
    this.tvIntroduction = tvIntroduction;
    this.tvNickname = tvNickname;
    this.tvSign = tvSign;
    this.tvTag = tvTag;
  }

  /**
   * Satisfies ViewBinding by returning the root object bind received, with no lookup, so calling
   * it repeatedly costs nothing.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attaching, so LayoutInflater creates no parent-derived layout params
   * for the root; the caller must add the root to a window or container itself.
   */
  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because when attachToParent is true
   * parent is used to add the view.
   */
  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching, so inflate returns the layout's own
    // root rather than parent; a non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.activity_edit_profile, parent, false);
    // Attaching happens before bind, so if a required view is missing, the root is already a child
    // of parent when the exception is thrown.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree inflated from this layout, including one inflated elsewhere, and throws
   * rather than returning when any required id is absent.
   */
  @NonNull
  public static ActivityEditProfileBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; it is declared outside the labeled block so that
    // after a break it still names the view that was not found.
    int id;
    // Each null result below breaks out of this block, skipping the constructor call and landing
    // on the exception code after it. Example: if avatar_layout is found but avatarSubTitle is
    // not, the break leaves id equal to R.id.avatarSubTitle and the message names that resource.
    // Lookups stop at the first miss, so only one missing id is reported even when several are
    // absent.
    missingId: {
      id = R.id.avatar_layout;
      // findViewById searches rootView and all its descendants; a view that exists under this id
      // but has another type makes the cast throw ClassCastException instead of taking the null
      // branch.
      FrameLayout avatarLayout = (FrameLayout) rootView.findViewById(id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = R.id.avatarSubTitle;
      TextView avatarSubTitle = (TextView) rootView.findViewById(id);
      if (avatarSubTitle == null) {
        break missingId;
      }

      id = R.id.avatarText;
      TextView avatarText = (TextView) rootView.findViewById(id);
      if (avatarText == null) {
        break missingId;
      }

      id = R.id.avatarTitle;
      TextView avatarTitle = (TextView) rootView.findViewById(id);
      if (avatarTitle == null) {
        break missingId;
      }

      id = R.id.backBtn;
      ImageView backBtn = (ImageView) rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.birthday;
      FrameLayout birthday = (FrameLayout) rootView.findViewById(id);
      if (birthday == null) {
        break missingId;
      }

      id = R.id.city;
      RelativeLayout city = (RelativeLayout) rootView.findViewById(id);
      if (city == null) {
        break missingId;
      }

      id = R.id.detail_height;
      FrameLayout detailHeight = (FrameLayout) rootView.findViewById(id);
      if (detailHeight == null) {
        break missingId;
      }

      id = R.id.detail_love;
      RelativeLayout detailLove = (RelativeLayout) rootView.findViewById(id);
      if (detailLove == null) {
        break missingId;
      }

      id = R.id.detail_love_label;
      TextView detailLoveLabel = (TextView) rootView.findViewById(id);
      if (detailLoveLabel == null) {
        break missingId;
      }

      id = R.id.detail_mate;
      FrameLayout detailMate = (FrameLayout) rootView.findViewById(id);
      if (detailMate == null) {
        break missingId;
      }

      id = R.id.detail_mate_require;
      RelativeLayout detailMateRequire = (RelativeLayout) rootView.findViewById(id);
      if (detailMateRequire == null) {
        break missingId;
      }

      id = R.id.detail_mate_require_label;
      TextView detailMateRequireLabel = (TextView) rootView.findViewById(id);
      if (detailMateRequireLabel == null) {
        break missingId;
      }

      id = R.id.detail_weight;
      FrameLayout detailWeight = (FrameLayout) rootView.findViewById(id);
      if (detailWeight == null) {
        break missingId;
      }

      id = R.id.draggableSquareView;
      DraggableSquareView draggableSquareView = (DraggableSquareView) rootView.findViewById(id);
      if (draggableSquareView == null) {
        break missingId;
      }

      id = R.id.game;
      FrameLayout game = (FrameLayout) rootView.findViewById(id);
      if (game == null) {
        break missingId;
      }

      id = R.id.gender;
      TextView gender = (TextView) rootView.findViewById(id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.introduction;
      RelativeLayout introduction = (RelativeLayout) rootView.findViewById(id);
      if (introduction == null) {
        break missingId;
      }

      id = R.id.introduction_label;
      TextView introductionLabel = (TextView) rootView.findViewById(id);
      if (introductionLabel == null) {
        break missingId;
      }

      id = R.id.nickname;
      FrameLayout nickname = (FrameLayout) rootView.findViewById(id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.noAvatarText;
      TextView noAvatarText = (TextView) rootView.findViewById(id);
      if (noAvatarText == null) {
        break missingId;
      }

      id = R.id.rivAvatar;
      ImageFilterView rivAvatar = (ImageFilterView) rootView.findViewById(id);
      if (rivAvatar == null) {
        break missingId;
      }

      id = R.id.room_background;
      FrameLayout roomBackground = (FrameLayout) rootView.findViewById(id);
      if (roomBackground == null) {
        break missingId;
      }

      id = R.id.rv_tag_list;
      RecyclerView rvTagList = (RecyclerView) rootView.findViewById(id);
      if (rvTagList == null) {
        break missingId;
      }

      id = R.id.sdv_room_background;
      SimpleDraweeView sdvRoomBackground = (SimpleDraweeView) rootView.findViewById(id);
      if (sdvRoomBackground == null) {
        break missingId;
      }

      id = R.id.sign;
      RelativeLayout sign = (RelativeLayout) rootView.findViewById(id);
      if (sign == null) {
        break missingId;
      }

      id = R.id.sign_label;
      TextView signLabel = (TextView) rootView.findViewById(id);
      if (signLabel == null) {
        break missingId;
      }

      id = R.id.tag;
      // No cast, matching the plain View type of the field.
      View tag = rootView.findViewById(id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.tag_label;
      TextView tagLabel = (TextView) rootView.findViewById(id);
      if (tagLabel == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_birthday;
      TextView tvBirthday = (TextView) rootView.findViewById(id);
      if (tvBirthday == null) {
        break missingId;
      }

      id = R.id.tv_city;
      TextView tvCity = (TextView) rootView.findViewById(id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tv_detail_height;
      TextView tvDetailHeight = (TextView) rootView.findViewById(id);
      if (tvDetailHeight == null) {
        break missingId;
      }

      id = R.id.tv_detail_love;
      TextView tvDetailLove = (TextView) rootView.findViewById(id);
      if (tvDetailLove == null) {
        break missingId;
      }

      id = R.id.tv_detail_mate;
      TextView tvDetailMate = (TextView) rootView.findViewById(id);
      if (tvDetailMate == null) {
        break missingId;
      }

      id = R.id.tv_detail_mate_require;
      TextView tvDetailMateRequire = (TextView) rootView.findViewById(id);
      if (tvDetailMateRequire == null) {
        break missingId;
      }

      id = R.id.tv_detail_weight;
      TextView tvDetailWeight = (TextView) rootView.findViewById(id);
      if (tvDetailWeight == null) {
        break missingId;
      }

      id = R.id.tv_gender;
      TextView tvGender = (TextView) rootView.findViewById(id);
      if (tvGender == null) {
        break missingId;
      }

      id = R.id.tv_introduction;
      TextView tvIntroduction = (TextView) rootView.findViewById(id);
      if (tvIntroduction == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = (TextView) rootView.findViewById(id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_sign;
      TextView tvSign = (TextView) rootView.findViewById(id);
      if (tvSign == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      TextView tvTag = (TextView) rootView.findViewById(id);
      if (tvTag == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the root is cast here, so a root that is not a
      // ConstraintLayout throws ClassCastException even though every child was found.
      return new ActivityEditProfileBinding((ConstraintLayout) rootView, avatarLayout,
          avatarSubTitle, avatarText, avatarTitle, backBtn, birthday, city, detailHeight,
          detailLove, detailLoveLabel, detailMate, detailMateRequire, detailMateRequireLabel,
          detailWeight, draggableSquareView, game, gender, introduction, introductionLabel,
          nickname, noAvatarText, rivAvatar, roomBackground, rvTagList, sdvRoomBackground, sign,
          signLabel, tag, tagLabel, title, tvBirthday, tvCity, tvDetailHeight, tvDetailLove,
          tvDetailMate, tvDetailMateRequire, tvDetailWeight, tvGender, tvIntroduction, tvNickname,
          tvSign, tvTag);
    }
    // Turns the numeric id left by the failed lookup into its full resource name for the message,
    // using rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null because the method and every field promise a present view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
