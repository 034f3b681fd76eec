/*
 * Wraps the login screen's inflated view tree so that callers reach its widgets through typed
 * final fields instead of repeated lookups. The static inflate overloads build the tree from the
 * activity_login layout and pass its root to bind. Bind looks up each required id under that root,
 * casts the root to RelativeLayout, and calls the private constructor only when every lookup
 * succeeds. A missing id ends binding with a NullPointerException that names that id, so a binding
 * object holds no null references. Each field is set once in the constructor and never changes.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

/**
 * Instances come only from bind, because the constructor is private. Each instance holds
 * references to views that belong to the inflated tree, not copies of them.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. Bind also stores this same object in the public
   * layout field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView agreementCheckBox;

  @NonNull
  public final TextView agreementHint1;

  @NonNull
  public final ConstraintLayout agreementLayout;

  @NonNull
  public final FrameLayout bg;

  @NonNull
  public final LinearLayout btnFacebook;

  @NonNull
  public final TextView btnGoogle;

  @NonNull
  public final LinearLayout btnPhone;

  @NonNull
  public final TextView channel;

  @NonNull
  public final ConstraintLayout googleLogin;

  /**
   * Not found by id. Bind fills it with the root view itself, so layout and getRoot refer to one
   * object.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final LinearLayout llLoginType;

  @NonNull
  public final LinearLayout llMoreLoginType;

  @NonNull
  public final ConstraintLayout loginLayout;

  @NonNull
  public final ImageView logoImg;

  @NonNull
  public final TextView moreLoginType;

  @NonNull
  public final TextView privacyAgreementButton;

  @NonNull
  public final RadioButton rbOnline;

  @NonNull
  public final RadioButton rbPre;

  @NonNull
  public final RadioButton rbTest;

  @NonNull
  public final RadioGroup rgSwitchForDebug;

  @NonNull
  public final TextView userAgreementButton;

  /**
   * Stores views that bind has already checked. It does no lookups or null checks of its own and
   * relies on bind to pass only views it found.
   */
  private ActivityLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView agreementCheckBox, @NonNull TextView agreementHint1,
      @NonNull ConstraintLayout agreementLayout, @NonNull FrameLayout bg,
      @NonNull LinearLayout btnFacebook, @NonNull TextView btnGoogle,
      @NonNull LinearLayout btnPhone, @NonNull TextView channel,
      @NonNull ConstraintLayout googleLogin, @NonNull RelativeLayout layout,
      @NonNull LinearLayout llLoginType, @NonNull LinearLayout llMoreLoginType,
      @NonNull ConstraintLayout loginLayout, @NonNull ImageView logoImg,
      @NonNull TextView moreLoginType, @NonNull TextView privacyAgreementButton,
      @NonNull RadioButton rbOnline, @NonNull RadioButton rbPre, @NonNull RadioButton rbTest,
      @NonNull RadioGroup rgSwitchForDebug, @NonNull TextView userAgreementButton) {
    this.rootView = rootView;
    this.agreementCheckBox = agreementCheckBox;
    this.agreementHint1 = agreementHint1;
    this.agreementLayout = agreementLayout;
    this.bg = bg;
    this.btnFacebook = btnFacebook;
    this.btnGoogle = btnGoogle;
    this.btnPhone = btnPhone;
    this.channel = channel;
    this.googleLogin = googleLogin;
    this.layout = layout;
    this.llLoginType = llLoginType;
    this.llMoreLoginType = llMoreLoginType;
    this.loginLayout = loginLayout;
    this.logoImg = logoImg;
    this.moreLoginType = moreLoginType;
    this.privacyAgreementButton = privacyAgreementButton;
    this.rbOnline = rbOnline;
    this.rbPre = rbPre;
    this.rbTest = rbTest;
    this.rgSwitchForDebug = rgSwitchForDebug;
    this.userAgreementButton = userAgreementButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so inflate returns the layout's own root and not parent,
    // while a non-null parent still supplies layout params. Passing true would hand bind the
    // container, and its cast and lookups would target that view instead.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Ids are checked in the order below, and checking stops at the first miss. For example, if
    // both btn_google and channel are absent, only btn_google is reported, because it is checked
    // first.
    missingId: {
      // findViewById searches rootView itself as well as its descendants, so a root carrying a
      // checked id also satisfies that check.
      id = R.id.agreementCheckBox;
      TextView agreementCheckBox = rootView.findViewById(id);
      if (agreementCheckBox == null) {
        break missingId;
      }

      id = R.id.agreementHint1;
      TextView agreementHint1 = rootView.findViewById(id);
      if (agreementHint1 == null) {
        break missingId;
      }

      id = R.id.agreementLayout;
      ConstraintLayout agreementLayout = rootView.findViewById(id);
      if (agreementLayout == null) {
        break missingId;
      }

      id = R.id.bg;
      FrameLayout bg = rootView.findViewById(id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.btn_facebook;
      LinearLayout btnFacebook = rootView.findViewById(id);
      if (btnFacebook == null) {
        break missingId;
      }

      id = R.id.btn_google;
      TextView btnGoogle = rootView.findViewById(id);
      if (btnGoogle == null) {
        break missingId;
      }

      id = R.id.btn_phone;
      LinearLayout btnPhone = rootView.findViewById(id);
      if (btnPhone == null) {
        break missingId;
      }

      id = R.id.channel;
      TextView channel = rootView.findViewById(id);
      if (channel == null) {
        break missingId;
      }

      id = R.id.google_login;
      ConstraintLayout googleLogin = rootView.findViewById(id);
      if (googleLogin == null) {
        break missingId;
      }

      // Not looked up: the root itself is cast. A root that is not a RelativeLayout throws
      // ClassCastException here, before the remaining ids are checked.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.ll_login_type;
      LinearLayout llLoginType = rootView.findViewById(id);
      if (llLoginType == null) {
        break missingId;
      }

      id = R.id.ll_more_login_type;
      LinearLayout llMoreLoginType = rootView.findViewById(id);
      if (llMoreLoginType == null) {
        break missingId;
      }

      id = R.id.login_layout;
      ConstraintLayout loginLayout = rootView.findViewById(id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.logo_img;
      ImageView logoImg = rootView.findViewById(id);
      if (logoImg == null) {
        break missingId;
      }

      id = R.id.more_login_type;
      TextView moreLoginType = rootView.findViewById(id);
      if (moreLoginType == null) {
        break missingId;
      }

      id = R.id.privacyAgreementButton;
      TextView privacyAgreementButton = rootView.findViewById(id);
      if (privacyAgreementButton == null) {
        break missingId;
      }

      id = R.id.rb_online;
      RadioButton rbOnline = rootView.findViewById(id);
      if (rbOnline == null) {
        break missingId;
      }

      id = R.id.rb_pre;
      RadioButton rbPre = rootView.findViewById(id);
      if (rbPre == null) {
        break missingId;
      }

      id = R.id.rb_test;
      RadioButton rbTest = rootView.findViewById(id);
      if (rbTest == null) {
        break missingId;
      }

      id = R.id.rg_switch_for_debug;
      RadioGroup rgSwitchForDebug = rootView.findViewById(id);
      if (rgSwitchForDebug == null) {
        break missingId;
      }

      id = R.id.userAgreementButton;
      TextView userAgreementButton = rootView.findViewById(id);
      if (userAgreementButton == null) {
        break missingId;
      }

      // Reached only when all twenty lookups found a view. The root is passed twice, once as
      // rootView and once as layout.
      return new ActivityLoginBinding((RelativeLayout) rootView, agreementCheckBox, agreementHint1,
          agreementLayout, bg, btnFacebook, btnGoogle, btnPhone, channel, googleLogin, layout,
          llLoginType, llMoreLoginType, loginLayout, logoImg, moreLoginType, privacyAgreementButton,
          rbOnline, rbPre, rbTest, rgSwitchForDebug, userAgreementButton);
    }
    // Turns the numeric id left by the break into its full resource name, in the form
    // package:id/entry, so the message says which view is absent. getResourceName throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException, so callers that want to handle a failed
    // bind must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
