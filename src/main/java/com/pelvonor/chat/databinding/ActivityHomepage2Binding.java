/*
 * Holds typed references to the views of the activity_homepage_2 layout, so callers read fields
 * instead of calling findViewById. The two inflate methods build the view tree from that layout
 * and pass its root to bind. bind looks up each required ID in a fixed order, wraps the two
 * included sub-layouts in their own binding classes, and hands everything to the private
 * constructor. If any lookup returns null, bind stops at that ID and throws, so an instance exists
 * only when every listed view was found. All fields are final and set once, so each object mirrors
 * exactly one inflated tree.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.GradientTranslateAnimationView;
import com.pelvonor.chat.modules.speeddating.widgets.OnlineStateView;
import com.pelvonor.chat.modules.speeddating.widgets.RemotePreviewPlayer;
import com.pelvonor.chat.modules.widgets.CircularWaveView;
import com.pelvonor.chat.refactor.widget.CustomGradientTextView;

/**
 * Implementing ViewBinding lets generic code ask any binding for its root through getRoot without
 * knowing which concrete layout it wraps.
 */
public final class ActivityHomepage2Binding implements ViewBinding {
  /**
   * Private and typed as ConstraintLayout because bind casts the view it receives to that type. It
   * is reachable only through getRoot, which narrows the interface's return type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionBarLayout;

  @NonNull
  public final ImageView backButton;

  /**
   * Holds a nested binding rather than a View because this ID marks an included layout. The views
   * inside that include are reached through the nested binding's own fields.
   */
  @NonNull
  public final HomepageUserBaseinfoLayoutBinding baseInfo;

  @NonNull
  public final ConvenientBanner bg;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout controlLayout;

  @NonNull
  public final View disableTouchMask;

  @NonNull
  public final ImageView disableUserFlag;

  @NonNull
  public final ImageView editButton;

  @NonNull
  public final TextView fansCount;

  @NonNull
  public final TextView fansCountHint;

  @NonNull
  public final ImageView favButton;

  @NonNull
  public final TextView favCount;

  @NonNull
  public final TextView favCountHint;

  /**
   * Also a nested binding for an included layout, built from the include's root view in bind.
   */
  @NonNull
  public final HomepageGiftListLayoutBinding giftListLayout;

  @NonNull
  public final View guideLine;

  @NonNull
  public final ConstraintLayout hitOn;

  @NonNull
  public final ImageView ivAccostIcon;

  @NonNull
  public final ImageFilterView ivAvatarBg;

  @NonNull
  public final ImageView ivRoomState;

  @NonNull
  public final ImageView ivVideoIcon;

  @NonNull
  public final LinearLayout llRoomState;

  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final OnlineStateView onlineStatusLayout;

  @NonNull
  public final RemotePreviewPlayer previewLayout;

  @NonNull
  public final ImageFilterView rivAvatar;

  @NonNull
  public final CustomGradientTextView roomState;

  @NonNull
  public final GradientTranslateAnimationView roomStatusLayout;

  @NonNull
  public final View roomStatusLayoutBottomMask;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView textAccost;

  @NonNull
  public final LinearLayout textLayout;

  @NonNull
  public final TextView textVideoChat;

  @NonNull
  public final View titleLine;

  @NonNull
  public final ImageView titleVipLevel;

  @NonNull
  public final View topLine;

  @NonNull
  public final TextView tvCountryFlag;

  @NonNull
  public final TextView tvFreeCount;

  @NonNull
  public final TextView tvTitleNickName;

  @NonNull
  public final TextView userId;

  @NonNull
  public final View vBottomMontmorilloniteLayer;

  @NonNull
  public final ConstraintLayout videoChatButton;

  @NonNull
  public final ImageView vipLevel;

  @NonNull
  public final CircularWaveView waveView;

  /**
   * Private, so the only way to get an instance is through bind, which has already null-checked
   * every argument. Arguments are stored without further checks, so the non-null contract rests
   * entirely on bind's lookups.
   */
  private ActivityHomepage2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionBarLayout, @NonNull ImageView backButton,
      @NonNull HomepageUserBaseinfoLayoutBinding baseInfo, @NonNull ConvenientBanner bg,
      @NonNull ConstraintLayout contentLayout, @NonNull LinearLayout controlLayout,
      @NonNull View disableTouchMask, @NonNull ImageView disableUserFlag,
      @NonNull ImageView editButton, @NonNull TextView fansCount, @NonNull TextView fansCountHint,
      @NonNull ImageView favButton, @NonNull TextView favCount, @NonNull TextView favCountHint,
      @NonNull HomepageGiftListLayoutBinding giftListLayout, @NonNull View guideLine,
      @NonNull ConstraintLayout hitOn, @NonNull ImageView ivAccostIcon,
      @NonNull ImageFilterView ivAvatarBg, @NonNull ImageView ivRoomState,
      @NonNull ImageView ivVideoIcon, @NonNull LinearLayout llRoomState,
      @NonNull ImageView moreButton, @NonNull TextView nickname,
      @NonNull OnlineStateView onlineStatusLayout, @NonNull RemotePreviewPlayer previewLayout,
      @NonNull ImageFilterView rivAvatar, @NonNull CustomGradientTextView roomState,
      @NonNull GradientTranslateAnimationView roomStatusLayout,
      @NonNull View roomStatusLayoutBottomMask, @NonNull NestedScrollView scrollView,
      @NonNull TextView textAccost, @NonNull LinearLayout textLayout,
      @NonNull TextView textVideoChat, @NonNull View titleLine, @NonNull ImageView titleVipLevel,
      @NonNull View topLine, @NonNull TextView tvCountryFlag, @NonNull TextView tvFreeCount,
      @NonNull TextView tvTitleNickName, @NonNull TextView userId,
      @NonNull View vBottomMontmorilloniteLayer, @NonNull ConstraintLayout videoChatButton,
      @NonNull ImageView vipLevel, @NonNull CircularWaveView waveView) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.backButton = backButton;
    this.baseInfo = baseInfo;
    this.bg = bg;
    this.contentLayout = contentLayout;
    this.controlLayout = controlLayout;
    this.disableTouchMask = disableTouchMask;
    this.disableUserFlag = disableUserFlag;
    this.editButton = editButton;
    this.fansCount = fansCount;
    this.fansCountHint = fansCountHint;
    this.favButton = favButton;
    this.favCount = favCount;
    this.favCountHint = favCountHint;
    this.giftListLayout = giftListLayout;
    this.guideLine = guideLine;
    this.hitOn = hitOn;
    this.ivAccostIcon = ivAccostIcon;
    this.ivAvatarBg = ivAvatarBg;
    this.ivRoomState = ivRoomState;
    this.ivVideoIcon = ivVideoIcon;
    this.llRoomState = llRoomState;
    this.moreButton = moreButton;
    this.nickname = nickname;
    this.onlineStatusLayout = onlineStatusLayout;
    this.previewLayout = previewLayout;
    this.rivAvatar = rivAvatar;
    this.roomState = roomState;
    this.roomStatusLayout = roomStatusLayout;
    this.roomStatusLayoutBottomMask = roomStatusLayoutBottomMask;
    this.scrollView = scrollView;
    this.textAccost = textAccost;
    this.textLayout = textLayout;
    this.textVideoChat = textVideoChat;
    this.titleLine = titleLine;
    this.titleVipLevel = titleVipLevel;
    this.topLine = topLine;
    this.tvCountryFlag = tvCountryFlag;
    this.tvFreeCount = tvFreeCount;
    this.tvTitleNickName = tvTitleNickName;
    this.userId = userId;
    this.vBottomMontmorilloniteLayer = vBottomMontmorilloniteLayer;
    this.videoChatButton = videoChatButton;
    this.vipLevel = vipLevel;
    this.waveView = waveView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view that bind received, which is the top of the inflated layout. It is never
    // the parent container passed to inflate.
    return rootView;
  }

  @NonNull
  public static ActivityHomepage2Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach. Layout parameters declared on the layout's root
    // element are therefore not applied, and the caller must place the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomepage2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. Passing parent still lets the inflater build the
    // root's layout parameters for that parent's type. It also keeps the return value the inflated
    // root rather than the parent, which bind requires.
    View root = inflater.inflate(R.layout.activity_homepage_2, parent, false);
    // Attaching is done by hand after inflation. With attachToParent true and a null parent,
    // addView throws a NullPointerException, so callers that attach must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // A layout that lacks any required ID fails here, before the binding is returned.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the required IDs; findViewById also matches the view
   * itself. The view must be a ConstraintLayout, or the cast at the end throws ClassCastException
   * after all lookups have already succeeded.
   */
  @NonNull
  public static ActivityHomepage2Binding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. After a break it still names the view that was not
    // found, and the error path after the block reads it.
    int id;
    // Labeled block used as a forward jump: each failed lookup breaks out past the return,
    // straight to the throw. Lookups run in a fixed order, so if several views are absent only the
    // first in this order is reported. For example, if both backButton and userId are missing, the
    // message names backButton.
    missingId: {
      id = R.id.actionBarLayout;
      ConstraintLayout actionBarLayout = rootView.findViewById(id);
      if (actionBarLayout == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.baseInfo;
      // The include is fetched as a plain View because its type depends on the included layout's
      // root element. The nested binding then resolves the views inside it.
      View baseInfo = rootView.findViewById(id);
      if (baseInfo == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so whatever it does with its own inner
      // views happens before the IDs below are checked.
      HomepageUserBaseinfoLayoutBinding baseInfoBinding = HomepageUserBaseinfoLayoutBinding.bind(baseInfo);

      id = R.id.bg;
      ConvenientBanner bg = rootView.findViewById(id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.controlLayout;
      LinearLayout controlLayout = rootView.findViewById(id);
      if (controlLayout == null) {
        break missingId;
      }

      id = R.id.disableTouchMask;
      View disableTouchMask = rootView.findViewById(id);
      if (disableTouchMask == null) {
        break missingId;
      }

      id = R.id.disableUserFlag;
      ImageView disableUserFlag = rootView.findViewById(id);
      if (disableUserFlag == null) {
        break missingId;
      }

      id = R.id.editButton;
      ImageView editButton = rootView.findViewById(id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.fansCount;
      TextView fansCount = rootView.findViewById(id);
      if (fansCount == null) {
        break missingId;
      }

      id = R.id.fansCountHint;
      TextView fansCountHint = rootView.findViewById(id);
      if (fansCountHint == null) {
        break missingId;
      }

      id = R.id.favButton;
      ImageView favButton = rootView.findViewById(id);
      if (favButton == null) {
        break missingId;
      }

      id = R.id.favCount;
      TextView favCount = rootView.findViewById(id);
      if (favCount == null) {
        break missingId;
      }

      id = R.id.favCountHint;
      TextView favCountHint = rootView.findViewById(id);
      if (favCountHint == null) {
        break missingId;
      }

      id = R.id.giftListLayout;
      View giftListLayout = rootView.findViewById(id);
      if (giftListLayout == null) {
        break missingId;
      }
      // Same pattern as baseInfo: the include's root is found here first, then wrapped by its own
      // binding class.
      HomepageGiftListLayoutBinding giftListLayoutBinding = HomepageGiftListLayoutBinding.bind(giftListLayout);

      id = R.id.guideLine;
      View guideLine = rootView.findViewById(id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.hitOn;
      ConstraintLayout hitOn = rootView.findViewById(id);
      if (hitOn == null) {
        break missingId;
      }

      // The ID must match the layout's resource name exactly, here in snake_case, while the field
      // uses the camel-cased form.
      id = R.id.iv_accost_icon;
      ImageView ivAccostIcon = rootView.findViewById(id);
      if (ivAccostIcon == null) {
        break missingId;
      }

      id = R.id.ivAvatarBg;
      ImageFilterView ivAvatarBg = rootView.findViewById(id);
      if (ivAvatarBg == null) {
        break missingId;
      }

      id = R.id.iv_roomState;
      ImageView ivRoomState = rootView.findViewById(id);
      if (ivRoomState == null) {
        break missingId;
      }

      id = R.id.ivVideoIcon;
      ImageView ivVideoIcon = rootView.findViewById(id);
      if (ivVideoIcon == null) {
        break missingId;
      }

      id = R.id.ll_roomState;
      LinearLayout llRoomState = rootView.findViewById(id);
      if (llRoomState == null) {
        break missingId;
      }

      id = R.id.moreButton;
      ImageView moreButton = rootView.findViewById(id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = rootView.findViewById(id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.onlineStatusLayout;
      OnlineStateView onlineStatusLayout = rootView.findViewById(id);
      if (onlineStatusLayout == null) {
        break missingId;
      }

      id = R.id.previewLayout;
      RemotePreviewPlayer previewLayout = rootView.findViewById(id);
      if (previewLayout == null) {
        break missingId;
      }

      id = R.id.rivAvatar;
      ImageFilterView rivAvatar = rootView.findViewById(id);
      if (rivAvatar == null) {
        break missingId;
      }

      id = R.id.roomState;
      CustomGradientTextView roomState = rootView.findViewById(id);
      if (roomState == null) {
        break missingId;
      }

      id = R.id.roomStatusLayout;
      GradientTranslateAnimationView roomStatusLayout = rootView.findViewById(id);
      if (roomStatusLayout == null) {
        break missingId;
      }

      id = R.id.roomStatusLayoutBottomMask;
      View roomStatusLayoutBottomMask = rootView.findViewById(id);
      if (roomStatusLayoutBottomMask == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.text_accost;
      TextView textAccost = rootView.findViewById(id);
      if (textAccost == null) {
        break missingId;
      }

      id = R.id.textLayout;
      LinearLayout textLayout = rootView.findViewById(id);
      if (textLayout == null) {
        break missingId;
      }

      id = R.id.text_video_chat;
      TextView textVideoChat = rootView.findViewById(id);
      if (textVideoChat == null) {
        break missingId;
      }

      id = R.id.titleLine;
      View titleLine = rootView.findViewById(id);
      if (titleLine == null) {
        break missingId;
      }

      id = R.id.titleVipLevel;
      ImageView titleVipLevel = rootView.findViewById(id);
      if (titleVipLevel == null) {
        break missingId;
      }

      id = R.id.topLine;
      View topLine = rootView.findViewById(id);
      if (topLine == null) {
        break missingId;
      }

      id = R.id.tvCountryFlag;
      TextView tvCountryFlag = rootView.findViewById(id);
      if (tvCountryFlag == null) {
        break missingId;
      }

      id = R.id.tvFreeCount;
      TextView tvFreeCount = rootView.findViewById(id);
      if (tvFreeCount == null) {
        break missingId;
      }

      id = R.id.tvTitleNickName;
      TextView tvTitleNickName = rootView.findViewById(id);
      if (tvTitleNickName == null) {
        break missingId;
      }

      id = R.id.userId;
      TextView userId = rootView.findViewById(id);
      if (userId == null) {
        break missingId;
      }

      id = R.id.vBottomMontmorilloniteLayer;
      View vBottomMontmorilloniteLayer = rootView.findViewById(id);
      if (vBottomMontmorilloniteLayer == null) {
        break missingId;
      }

      id = R.id.videoChatButton;
      ConstraintLayout videoChatButton = rootView.findViewById(id);
      if (videoChatButton == null) {
        break missingId;
      }

      id = R.id.vipLevel;
      ImageView vipLevel = rootView.findViewById(id);
      if (vipLevel == null) {
        break missingId;
      }

      id = R.id.waveView;
      CircularWaveView waveView = rootView.findViewById(id);
      if (waveView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The argument order must match the constructor's
      // parameter list exactly, because many parameters share a type (TextView, ImageView, View)
      // and a swap would compile silently.
      return new ActivityHomepage2Binding((ConstraintLayout) rootView, actionBarLayout, backButton,
          baseInfoBinding, bg, contentLayout, controlLayout, disableTouchMask, disableUserFlag,
          editButton, fansCount, fansCountHint, favButton, favCount, favCountHint,
          giftListLayoutBinding, guideLine, hitOn, ivAccostIcon, ivAvatarBg, ivRoomState,
          ivVideoIcon, llRoomState, moreButton, nickname, onlineStatusLayout, previewLayout,
          rivAvatar, roomState, roomStatusLayout, roomStatusLayoutBottomMask, scrollView,
          textAccost, textLayout, textVideoChat, titleLine, titleVipLevel, topLine, tvCountryFlag,
          tvFreeCount, tvTitleNickName, userId, vBottomMontmorilloniteLayer, videoChatButton,
          vipLevel, waveView);
    }
    // Turns the numeric ID into its full resource name, in package:type/entry form, so the message
    // names the missing view instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing immediately here means callers never receive a binding with a null field, which the
    // @NonNull declarations promise they won't.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
