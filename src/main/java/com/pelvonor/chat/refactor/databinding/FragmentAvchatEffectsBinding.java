/*
 * Binds the sixteen required views of the fragment_avchat_effects layout to typed final fields.
 * These include two AwardViewSmall views, an AwardViewBig, gift, grand prize, level-up and
 * RoomPaoDaoView views, a DanmakuView, two avatar images with their ConstraintLayouts, a match
 * picture and its layout. The inflate overloads create the layout and pass its root to bind. bind
 * looks up each id in a fixed order and returns a binding only when all sixteen exist; otherwise
 * it throws, naming the first absent id. The fields are set once in the constructor, and the class
 * keeps no other state.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.module.live.widget.gifteffect.OtherRoomGrandPrizeAnimationView;
import com.pelvonor.chat.refactor.module.live.widget.gifteffect.RoomGrandPrizeAnimationView;
import com.pelvonor.chat.refactor.widget.AwardViewBig;
import com.pelvonor.chat.refactor.widget.AwardViewSmall;
import com.pelvonor.chat.refactor.widget.ContinueGiftContainerView;
import com.pelvonor.chat.refactor.widget.LuxuryGiftView;
import com.pelvonor.chat.refactor.widget.RoomLevelUpAnimationView;
import com.pelvonor.chat.refactor.widget.RoomPaoDaoView;

import master.flame.danmaku.ui.widget.DanmakuView;

public final class FragmentAvchatEffectsBinding implements ViewBinding {
  /**
   * The root is private and reached through getRoot; bind casts it to ConstraintLayout, so the
   * layout's top element must be that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AwardViewSmall commonAwardView1;

  @NonNull
  public final AwardViewSmall commonAwardView2;

  /**
   * Backed by the id continue_gift_container, not a camel-case id; searching the layout for the
   * field name will not find it.
   */
  @NonNull
  public final ContinueGiftContainerView continueGiftContainer;

  @NonNull
  public final AwardViewBig localCommonAwardView;

  @NonNull
  public final LuxuryGiftView luxuryGiftView;

  @NonNull
  public final ConstraintLayout matchSuccessLayout;

  @NonNull
  public final ImageView matchedPic;

  @NonNull
  public final ImageFilterView myAvatar;

  @NonNull
  public final ConstraintLayout myAvatarLayout;

  @NonNull
  public final OtherRoomGrandPrizeAnimationView otherRoomGrandPrizeAnimationView;

  @NonNull
  public final RoomGrandPrizeAnimationView roomGrandPrizeAnimationView;

  @NonNull
  public final RoomLevelUpAnimationView roomLevelUpAnimationView;

  @NonNull
  public final RoomPaoDaoView roomPaoDaoView;

  /**
   * Backed by the id sv_danmaku, and typed as the DanmakuView from the master.flame.danmaku
   * library.
   */
  @NonNull
  public final DanmakuView svDanmaku;

  @NonNull
  public final ImageFilterView taAvatar;

  @NonNull
  public final ConstraintLayout taAvatarLayout;

  /**
   * Several parameters share a type (two AwardViewSmall, two ImageFilterView, three
   * ConstraintLayout counting the root), so a reordered argument still compiles. Any new view must
   * keep the fields, these parameters and bind's constructor call in the same order.
   */
  private FragmentAvchatEffectsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AwardViewSmall commonAwardView1, @NonNull AwardViewSmall commonAwardView2,
      @NonNull ContinueGiftContainerView continueGiftContainer,
      @NonNull AwardViewBig localCommonAwardView, @NonNull LuxuryGiftView luxuryGiftView,
      @NonNull ConstraintLayout matchSuccessLayout, @NonNull ImageView matchedPic,
      @NonNull ImageFilterView myAvatar, @NonNull ConstraintLayout myAvatarLayout,
      @NonNull OtherRoomGrandPrizeAnimationView otherRoomGrandPrizeAnimationView,
      @NonNull RoomGrandPrizeAnimationView roomGrandPrizeAnimationView,
      @NonNull RoomLevelUpAnimationView roomLevelUpAnimationView,
      @NonNull RoomPaoDaoView roomPaoDaoView, @NonNull DanmakuView svDanmaku,
      @NonNull ImageFilterView taAvatar, @NonNull ConstraintLayout taAvatarLayout) {
    this.rootView = rootView;
    this.commonAwardView1 = commonAwardView1;
    this.commonAwardView2 = commonAwardView2;
    this.continueGiftContainer = continueGiftContainer;
    this.localCommonAwardView = localCommonAwardView;
    this.luxuryGiftView = luxuryGiftView;
    this.matchSuccessLayout = matchSuccessLayout;
    this.matchedPic = matchedPic;
    this.myAvatar = myAvatar;
    this.myAvatarLayout = myAvatarLayout;
    this.otherRoomGrandPrizeAnimationView = otherRoomGrandPrizeAnimationView;
    this.roomGrandPrizeAnimationView = roomGrandPrizeAnimationView;
    this.roomLevelUpAnimationView = roomLevelUpAnimationView;
    this.roomPaoDaoView = roomPaoDaoView;
    this.svDanmaku = svDanmaku;
    this.taAvatar = taAvatar;
    this.taAvatarLayout = taAvatarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAvchatEffectsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot apply the root element's layout_ attributes, and the
    // view is returned unattached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAvchatEffectsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout root itself rather than
    // the parent. When attachToParent is true, parent must be non-null for the addView that
    // follows.
    View root = inflater.inflate(R.layout.fragment_avchat_effects, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAvchatEffectsBinding bind(@NonNull View rootView) {
    // id holds the first missing view's id when the block is left early.
    int id;
    // The lookup order matches the constructor's argument order. The first null leaves the block
    // with id still set to that view's id, and later ids are never checked.
    missingId: {
      id = R.id.commonAwardView1;
      AwardViewSmall commonAwardView1 = rootView.findViewById(id);
      if (commonAwardView1 == null) {
        break missingId;
      }

      id = R.id.commonAwardView2;
      AwardViewSmall commonAwardView2 = rootView.findViewById(id);
      if (commonAwardView2 == null) {
        break missingId;
      }

      // The id constant uses the underscore form from the layout while the local and field use
      // camel case; keep both in step when renaming.
      id = R.id.continue_gift_container;
      ContinueGiftContainerView continueGiftContainer = rootView.findViewById(id);
      if (continueGiftContainer == null) {
        break missingId;
      }

      id = R.id.localCommonAwardView;
      AwardViewBig localCommonAwardView = rootView.findViewById(id);
      if (localCommonAwardView == null) {
        break missingId;
      }

      id = R.id.luxuryGiftView;
      LuxuryGiftView luxuryGiftView = rootView.findViewById(id);
      if (luxuryGiftView == null) {
        break missingId;
      }

      id = R.id.matchSuccessLayout;
      ConstraintLayout matchSuccessLayout = rootView.findViewById(id);
      if (matchSuccessLayout == null) {
        break missingId;
      }

      id = R.id.matchedPic;
      ImageView matchedPic = rootView.findViewById(id);
      if (matchedPic == null) {
        break missingId;
      }

      id = R.id.myAvatar;
      ImageFilterView myAvatar = rootView.findViewById(id);
      if (myAvatar == null) {
        break missingId;
      }

      id = R.id.myAvatarLayout;
      ConstraintLayout myAvatarLayout = rootView.findViewById(id);
      if (myAvatarLayout == null) {
        break missingId;
      }

      id = R.id.otherRoomGrandPrizeAnimationView;
      // findViewById searches the root and all its descendants, so views nested inside
      // matchSuccessLayout or the avatar layouts are found from the root without a second lookup.
      OtherRoomGrandPrizeAnimationView otherRoomGrandPrizeAnimationView = rootView.findViewById(id);
      if (otherRoomGrandPrizeAnimationView == null) {
        break missingId;
      }

      id = R.id.roomGrandPrizeAnimationView;
      RoomGrandPrizeAnimationView roomGrandPrizeAnimationView = rootView.findViewById(id);
      if (roomGrandPrizeAnimationView == null) {
        break missingId;
      }

      id = R.id.roomLevelUpAnimationView;
      RoomLevelUpAnimationView roomLevelUpAnimationView = rootView.findViewById(id);
      if (roomLevelUpAnimationView == null) {
        break missingId;
      }

      id = R.id.roomPaoDaoView;
      RoomPaoDaoView roomPaoDaoView = rootView.findViewById(id);
      if (roomPaoDaoView == null) {
        break missingId;
      }

      // A view of the wrong class under this id fails the implicit cast with ClassCastException
      // rather than being reported as missing.
      id = R.id.sv_danmaku;
      DanmakuView svDanmaku = rootView.findViewById(id);
      if (svDanmaku == null) {
        break missingId;
      }

      id = R.id.taAvatar;
      ImageFilterView taAvatar = rootView.findViewById(id);
      if (taAvatar == null) {
        break missingId;
      }

      id = R.id.taAvatarLayout;
      ConstraintLayout taAvatarLayout = rootView.findViewById(id);
      if (taAvatarLayout == null) {
        break missingId;
      }

      // Example: if only taAvatarLayout is absent, fifteen lookups succeed, the sixteenth breaks,
      // and the message names taAvatarLayout's resource, so this return is never reached.
      return new FragmentAvchatEffectsBinding((ConstraintLayout) rootView, commonAwardView1,
          commonAwardView2, continueGiftContainer, localCommonAwardView, luxuryGiftView,
          matchSuccessLayout, matchedPic, myAvatar, myAvatarLayout, otherRoomGrandPrizeAnimationView,
          roomGrandPrizeAnimationView, roomLevelUpAnimationView, roomPaoDaoView, svDanmaku, taAvatar,
          taAvatarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Concatenates the fixed prefix with the resource name resolved above, such as
    // package:id/entry, so the log shows which id the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
