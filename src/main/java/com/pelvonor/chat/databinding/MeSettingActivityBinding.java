/*
 * Wraps the settings layout inflated from R.layout.me_setting_activity in one object whose public
 * final fields give typed access to its views, so callers need no findViewById calls of their own.
 * Both inflate overloads build the view tree and pass it to bind. bind looks up each required
 * child by ID and either builds the instance through the private constructor or throws with the
 * name of the first ID it could not find. Once built, the instance holds no state beyond these
 * view references, which stay fixed for its lifetime.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

/**
 * Implements ViewBinding so generic code can get the root view through getRoot without knowing the
 * concrete layout.
 */
public final class MeSettingActivityBinding implements ViewBinding {
  /**
   * The inflated top-level view, kept private and returned only through getRoot, which types it as
   * LinearLayout because bind casts the root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is final and is set once by the constructor; bind checks every one for
   * null before construction, so none is null in a built instance.
   */
  @NonNull
  public final RelativeLayout accostChat;

  @NonNull
  public final RelativeLayout agreement1;

  @NonNull
  public final RelativeLayout agreement2;

  /**
   * The ToggleButton fields hold the layout's toggles; the other fields are containers, labels or
   * an image, typed as bind found them.
   */
  @NonNull
  public final ToggleButton audioOnlineBtn;

  @NonNull
  public final RelativeLayout autoReplyLayout;

  @NonNull
  public final RelativeLayout blacklistLayout;

  @NonNull
  public final RelativeLayout changeLanguage;

  @NonNull
  public final ToggleButton chatPushNotice;

  @NonNull
  public final RelativeLayout clearCache;

  @NonNull
  public final RelativeLayout closeAccount;

  /**
   * Two of the fields are ConstraintLayout rather than RelativeLayout, so a change of container
   * class in the XML must be matched in the field type, the constructor parameter and bind's local
   * variable.
   */
  @NonNull
  public final ConstraintLayout debugSettingLayout;

  @NonNull
  public final ImageView ivArrowVersion;

  @NonNull
  public final RelativeLayout joinMcn;

  @NonNull
  public final ToggleButton limoSound;

  @NonNull
  public final RelativeLayout limoSoundLayout;

  @NonNull
  public final ToggleButton locationBtn;

  @NonNull
  public final ConstraintLayout logoutLayout;

  @NonNull
  public final ToggleButton massMsgBtn;

  @NonNull
  public final RelativeLayout privacySettings;

  @NonNull
  public final ToggleButton redPacketSound;

  @NonNull
  public final RelativeLayout rlVersion;

  @NonNull
  public final RelativeLayout rlVipHidden;

  @NonNull
  public final ToggleButton slotMachineSound;

  @NonNull
  public final RelativeLayout slotMachineSoundLayout;

  @NonNull
  public final RelativeLayout teenagerMode;

  @NonNull
  public final ToggleButton teenagerToggle;

  @NonNull
  public final TextView tvChangeLanguage;

  @NonNull
  public final TextView tvDebugSettingLabel;

  @NonNull
  public final TextView tvJoinMcn;

  @NonNull
  public final TextView tvLogoutLabel;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView tvVideoChatJia;

  @NonNull
  public final ToggleButton vibrationNoticeBtn;

  @NonNull
  public final RelativeLayout videoChatJia;

  @NonNull
  public final ToggleButton videoOnlineBtn;

  @NonNull
  public final TextView videoOnlineText;

  @NonNull
  public final ToggleButton vipHiddenBtn;

  @NonNull
  public final ToggleButton voiceNoticeBtn;

  /**
   * Private so that instances come only from bind, which has already null-checked every argument;
   * adding a view means adding a field, a parameter here and a lookup in bind, all in the same
   * position.
   */
  private MeSettingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout accostChat, @NonNull RelativeLayout agreement1,
      @NonNull RelativeLayout agreement2, @NonNull ToggleButton audioOnlineBtn,
      @NonNull RelativeLayout autoReplyLayout, @NonNull RelativeLayout blacklistLayout,
      @NonNull RelativeLayout changeLanguage, @NonNull ToggleButton chatPushNotice,
      @NonNull RelativeLayout clearCache, @NonNull RelativeLayout closeAccount,
      @NonNull ConstraintLayout debugSettingLayout, @NonNull ImageView ivArrowVersion,
      @NonNull RelativeLayout joinMcn, @NonNull ToggleButton limoSound,
      @NonNull RelativeLayout limoSoundLayout, @NonNull ToggleButton locationBtn,
      @NonNull ConstraintLayout logoutLayout, @NonNull ToggleButton massMsgBtn,
      @NonNull RelativeLayout privacySettings, @NonNull ToggleButton redPacketSound,
      @NonNull RelativeLayout rlVersion, @NonNull RelativeLayout rlVipHidden,
      @NonNull ToggleButton slotMachineSound, @NonNull RelativeLayout slotMachineSoundLayout,
      @NonNull RelativeLayout teenagerMode, @NonNull ToggleButton teenagerToggle,
      @NonNull TextView tvChangeLanguage, @NonNull TextView tvDebugSettingLabel,
      @NonNull TextView tvJoinMcn, @NonNull TextView tvLogoutLabel, @NonNull TextView tvVersion,
      @NonNull TextView tvVideoChatJia, @NonNull ToggleButton vibrationNoticeBtn,
      @NonNull RelativeLayout videoChatJia, @NonNull ToggleButton videoOnlineBtn,
      @NonNull TextView videoOnlineText, @NonNull ToggleButton vipHiddenBtn,
      @NonNull ToggleButton voiceNoticeBtn) {
    // Plain stores with no side effects, so their order does not matter; the argument order at the
    // call in bind must match the parameter order.
    this.rootView = rootView;
    this.accostChat = accostChat;
    this.agreement1 = agreement1;
    this.agreement2 = agreement2;
    this.audioOnlineBtn = audioOnlineBtn;
    this.autoReplyLayout = autoReplyLayout;
    this.blacklistLayout = blacklistLayout;
    this.changeLanguage = changeLanguage;
    this.chatPushNotice = chatPushNotice;
    this.clearCache = clearCache;
    this.closeAccount = closeAccount;
    this.debugSettingLayout = debugSettingLayout;
    this.ivArrowVersion = ivArrowVersion;
    this.joinMcn = joinMcn;
    this.limoSound = limoSound;
    this.limoSoundLayout = limoSoundLayout;
    this.locationBtn = locationBtn;
    this.logoutLayout = logoutLayout;
    this.massMsgBtn = massMsgBtn;
    this.privacySettings = privacySettings;
    this.redPacketSound = redPacketSound;
    this.rlVersion = rlVersion;
    this.rlVipHidden = rlVipHidden;
    this.slotMachineSound = slotMachineSound;
    this.slotMachineSoundLayout = slotMachineSoundLayout;
    this.teenagerMode = teenagerMode;
    this.teenagerToggle = teenagerToggle;
    this.tvChangeLanguage = tvChangeLanguage;
    this.tvDebugSettingLabel = tvDebugSettingLabel;
    this.tvJoinMcn = tvJoinMcn;
    this.tvLogoutLabel = tvLogoutLabel;
    this.tvVersion = tvVersion;
    this.tvVideoChatJia = tvVideoChatJia;
    this.vibrationNoticeBtn = vibrationNoticeBtn;
    this.videoChatJia = videoChatJia;
    this.videoOnlineBtn = videoOnlineBtn;
    this.videoOnlineText = videoOnlineText;
    this.vipHiddenBtn = vipHiddenBtn;
    this.voiceNoticeBtn = voiceNoticeBtn;
  }

  /**
   * Returns the same view that bind received, not a copy; an activity would pass it to
   * setContentView or a parent would add it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root's XML layout parameters are not resolved
    // against any parent and the returned tree is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false even when attaching is requested, because
    // LayoutInflater.inflate with attachToRoot true returns the parent rather than the new view,
    // and bind needs the layout's own root. When parent is non-null it still supplies layout
    // parameters for the root.
    View root = inflater.inflate(R.layout.me_setting_activity, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Reuses bind so that both inflate overloads and callers holding an already inflated view go
    // through the same checks.
    return bind(root);
  }

  @NonNull
  public static MeSettingActivityBinding bind(@NonNull View rootView) {
    // Look up every required view; the first one missing is reported by its ID.
    int id;
    // The labelled block lets any failed lookup jump past the return at its end straight to the
    // error path below, with id still holding the ID that failed.
    missingId: {
      // Each lookup first stores its ID in id, then searches. That order is what lets the error
      // path name the failing view. findViewById searches rootView itself and all its descendants,
      // and returns null when nothing has that ID.
      id = R.id.accost_chat;
      RelativeLayout accostChat = rootView.findViewById(id);
      if (accostChat == null) {
        break missingId;
      }

      // Lookups run in field order. When several views are missing, only the first in this order
      // is reported. For example, if both agreement1 and clear_cache were missing, the check here
      // breaks and the message names agreement1.
      id = R.id.agreement1;
      RelativeLayout agreement1 = rootView.findViewById(id);
      if (agreement1 == null) {
        break missingId;
      }

      id = R.id.agreement2;
      RelativeLayout agreement2 = rootView.findViewById(id);
      if (agreement2 == null) {
        break missingId;
      }

      id = R.id.audioOnlineBtn;
      // findViewById is generic and casts to the variable's type, so a view that exists under this
      // ID but is not a ToggleButton causes a ClassCastException here, not the missing-view error.
      ToggleButton audioOnlineBtn = rootView.findViewById(id);
      if (audioOnlineBtn == null) {
        break missingId;
      }

      id = R.id.auto_reply_layout;
      RelativeLayout autoReplyLayout = rootView.findViewById(id);
      if (autoReplyLayout == null) {
        break missingId;
      }

      id = R.id.blacklist_layout;
      RelativeLayout blacklistLayout = rootView.findViewById(id);
      if (blacklistLayout == null) {
        break missingId;
      }

      id = R.id.changeLanguage;
      RelativeLayout changeLanguage = rootView.findViewById(id);
      if (changeLanguage == null) {
        break missingId;
      }

      id = R.id.chat_push_notice;
      ToggleButton chatPushNotice = rootView.findViewById(id);
      if (chatPushNotice == null) {
        break missingId;
      }

      id = R.id.clear_cache;
      RelativeLayout clearCache = rootView.findViewById(id);
      if (clearCache == null) {
        break missingId;
      }

      id = R.id.close_account;
      RelativeLayout closeAccount = rootView.findViewById(id);
      if (closeAccount == null) {
        break missingId;
      }

      // The same unchecked cast applies to the ConstraintLayout and ImageView lookups, so a type
      // change in the XML fails at these assignments rather than at the null check.
      id = R.id.debug_setting_layout;
      ConstraintLayout debugSettingLayout = rootView.findViewById(id);
      if (debugSettingLayout == null) {
        break missingId;
      }

      id = R.id.ivArrowVersion;
      ImageView ivArrowVersion = rootView.findViewById(id);
      if (ivArrowVersion == null) {
        break missingId;
      }

      id = R.id.joinMcn;
      RelativeLayout joinMcn = rootView.findViewById(id);
      if (joinMcn == null) {
        break missingId;
      }

      id = R.id.limoSound;
      ToggleButton limoSound = rootView.findViewById(id);
      if (limoSound == null) {
        break missingId;
      }

      id = R.id.limoSoundLayout;
      RelativeLayout limoSoundLayout = rootView.findViewById(id);
      if (limoSoundLayout == null) {
        break missingId;
      }

      id = R.id.locationBtn;
      ToggleButton locationBtn = rootView.findViewById(id);
      if (locationBtn == null) {
        break missingId;
      }

      id = R.id.logout_layout;
      ConstraintLayout logoutLayout = rootView.findViewById(id);
      if (logoutLayout == null) {
        break missingId;
      }

      id = R.id.massMsgBtn;
      ToggleButton massMsgBtn = rootView.findViewById(id);
      if (massMsgBtn == null) {
        break missingId;
      }

      id = R.id.privacy_settings;
      RelativeLayout privacySettings = rootView.findViewById(id);
      if (privacySettings == null) {
        break missingId;
      }

      id = R.id.redPacketSound;
      ToggleButton redPacketSound = rootView.findViewById(id);
      if (redPacketSound == null) {
        break missingId;
      }

      id = R.id.rlVersion;
      RelativeLayout rlVersion = rootView.findViewById(id);
      if (rlVersion == null) {
        break missingId;
      }

      id = R.id.rlVipHidden;
      RelativeLayout rlVipHidden = rootView.findViewById(id);
      if (rlVipHidden == null) {
        break missingId;
      }

      id = R.id.slotMachineSound;
      ToggleButton slotMachineSound = rootView.findViewById(id);
      if (slotMachineSound == null) {
        break missingId;
      }

      id = R.id.slotMachineSoundLayout;
      RelativeLayout slotMachineSoundLayout = rootView.findViewById(id);
      if (slotMachineSoundLayout == null) {
        break missingId;
      }

      // IDs mix underscore and camelCase forms, and each R.id name here must match the android:id
      // in the layout exactly, or the lookup returns null.
      id = R.id.teenager_mode;
      RelativeLayout teenagerMode = rootView.findViewById(id);
      if (teenagerMode == null) {
        break missingId;
      }

      id = R.id.teenager_toggle;
      ToggleButton teenagerToggle = rootView.findViewById(id);
      if (teenagerToggle == null) {
        break missingId;
      }

      id = R.id.tvChangeLanguage;
      TextView tvChangeLanguage = rootView.findViewById(id);
      if (tvChangeLanguage == null) {
        break missingId;
      }

      id = R.id.tv_debug_setting_label;
      TextView tvDebugSettingLabel = rootView.findViewById(id);
      if (tvDebugSettingLabel == null) {
        break missingId;
      }

      id = R.id.tvJoinMcn;
      TextView tvJoinMcn = rootView.findViewById(id);
      if (tvJoinMcn == null) {
        break missingId;
      }

      id = R.id.tv_logout_label;
      TextView tvLogoutLabel = rootView.findViewById(id);
      if (tvLogoutLabel == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.tvVideoChatJia;
      TextView tvVideoChatJia = rootView.findViewById(id);
      if (tvVideoChatJia == null) {
        break missingId;
      }

      id = R.id.vibrationNoticeBtn;
      ToggleButton vibrationNoticeBtn = rootView.findViewById(id);
      if (vibrationNoticeBtn == null) {
        break missingId;
      }

      id = R.id.videoChatJia;
      RelativeLayout videoChatJia = rootView.findViewById(id);
      if (videoChatJia == null) {
        break missingId;
      }

      id = R.id.videoOnlineBtn;
      ToggleButton videoOnlineBtn = rootView.findViewById(id);
      if (videoOnlineBtn == null) {
        break missingId;
      }

      id = R.id.videoOnlineText;
      TextView videoOnlineText = rootView.findViewById(id);
      if (videoOnlineText == null) {
        break missingId;
      }

      id = R.id.vipHiddenBtn;
      ToggleButton vipHiddenBtn = rootView.findViewById(id);
      if (vipHiddenBtn == null) {
        break missingId;
      }

      // The last lookup; if it passes, every local below is non-null.
      id = R.id.voiceNoticeBtn;
      ToggleButton voiceNoticeBtn = rootView.findViewById(id);
      if (voiceNoticeBtn == null) {
        break missingId;
      }

      // Reached only when no lookup broke out of the block. The cast assumes the layout's top
      // element is a LinearLayout; a different root class throws ClassCastException here even
      // though every child was found.
      return new MeSettingActivityBinding((LinearLayout) rootView, accostChat, agreement1,
          agreement2, audioOnlineBtn, autoReplyLayout, blacklistLayout, changeLanguage,
          chatPushNotice, clearCache, closeAccount, debugSettingLayout, ivArrowVersion, joinMcn,
          limoSound, limoSoundLayout, locationBtn, logoutLayout, massMsgBtn, privacySettings,
          redPacketSound, rlVersion, rlVipHidden, slotMachineSound, slotMachineSoundLayout,
          teenagerMode, teenagerToggle, tvChangeLanguage, tvDebugSettingLabel, tvJoinMcn,
          tvLogoutLabel, tvVersion, tvVideoChatJia, vibrationNoticeBtn, videoChatJia,
          videoOnlineBtn, videoOnlineText, vipHiddenBtn, voiceNoticeBtn);
    }
    // Only reached through a break, so id is the ID whose lookup returned null. getResourceName
    // turns it into the package:type/entry form. For example, a missing clear_cache gives a name
    // ending in :id/clear_cache.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException with the resource name so the failure names the missing view,
    // instead of surfacing later as a null field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
