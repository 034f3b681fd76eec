/*
 * Declares typed handles for the views of the fragment_dialog_user_card layout as 53 final fields:
 * 13 FrameLayouts, 21 TextViews, 6 LinearLayouts, 5 image views and a few other view types. A
 * subclass resolves the views and passes them to the protected constructor, which stores them. The
 * static inflate overloads go through ViewDataBinding.inflateInternal and the bind overloads go
 * through ViewDataBinding.bind, both with this layout id. Overloads without a component fill in
 * DataBindingUtil.getDefaultComponent().
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.noober.background.view.BLFrameLayout;
import com.noober.background.view.BLRelativeLayout;
import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.customview.GenderAgeView;

/**
 * Holds no binding variables of its own and only exposes the views. The root view is reached
 * through ViewDataBinding rather than through a field declared here.
 */
public abstract class FragmentDialogUserCardBinding extends ViewDataBinding {
  /**
   * The adminOptionLayout.
   */
  @NonNull
  public final LinearLayout adminOptionLayout;

  /**
   * The bottomLayout.
   */
  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * The btnAdmin.
   */
  @NonNull
  public final FrameLayout btnAdmin;

  /**
   * The btnFenghao.
   */
  @NonNull
  public final FrameLayout btnFenghao;

  /**
   * The btnFengmai.
   */
  @NonNull
  public final FrameLayout btnFengmai;

  /**
   * The btnGag.
   */
  @NonNull
  public final FrameLayout btnGag;

  /**
   * The btnJinmai.
   */
  @NonNull
  public final FrameLayout btnJinmai;

  /**
   * The btnKick.
   */
  @NonNull
  public final FrameLayout btnKick;

  /**
   * The btnMuteAudio.
   */
  @NonNull
  public final FrameLayout btnMuteAudio;

  /**
   * The btnMuteVideo.
   */
  @NonNull
  public final FrameLayout btnMuteVideo;

  /**
   * The btnShieldAudio.
   */
  @NonNull
  public final FrameLayout btnShieldAudio;

  /**
   * The btnShieldVideo.
   */
  @NonNull
  public final FrameLayout btnShieldVideo;

  /**
   * The btnShieldVideoAndAudio.
   */
  @NonNull
  public final FrameLayout btnShieldVideoAndAudio;

  /**
   * The btnTingbo.
   */
  @NonNull
  public final FrameLayout btnTingbo;

  /**
   * The btnXiamai.
   */
  @NonNull
  public final FrameLayout btnXiamai;

  /**
   * The contentLayout.
   */
  @NonNull
  public final BLRelativeLayout contentLayout;

  /**
   * The flAvatar.
   */
  @NonNull
  public final BLFrameLayout flAvatar;

  /**
   * The genderAndAge.
   */
  @NonNull
  public final GenderAgeView genderAndAge;

  /**
   * The ivAvatar.
   */
  @NonNull
  public final ImageFilterView ivAvatar;

  /**
   * The ivClose.
   */
  @NonNull
  public final ImageView ivClose;

  /**
   * The ivLiveLevel.
   */
  @NonNull
  public final ImageView ivLiveLevel;

  /**
   * The ivStroke.
   */
  @NonNull
  public final ImageFilterView ivStroke;

  /**
   * The ivWealthLevel.
   */
  @NonNull
  public final ImageView ivWealthLevel;

  /**
   * The llFollow.
   */
  @NonNull
  public final LinearLayout llFollow;

  /**
   * The llUserBtn.
   */
  @NonNull
  public final LinearLayout llUserBtn;

  /**
   * The micOptionLayout.
   */
  @NonNull
  public final LinearLayout micOptionLayout;

  /**
   * The operatePkHostLayout.
   */
  @NonNull
  public final LinearLayout operatePkHostLayout;

  /**
   * The relativeBottom.
   */
  @NonNull
  public final LinearLayout relativeBottom;

  /**
   * The tvAdmin.
   */
  @NonNull
  public final TextView tvAdmin;

  /**
   * The tvCall.
   */
  @NonNull
  public final TextView tvCall;

  /**
   * The tvCountryFlag.
   */
  @NonNull
  public final TextView tvCountryFlag;

  /**
   * The tvFenghao.
   */
  @NonNull
  public final TextView tvFenghao;

  /**
   * The tvFengmai.
   */
  @NonNull
  public final TextView tvFengmai;

  /**
   * The tvFollow.
   */
  @NonNull
  public final TextView tvFollow;

  /**
   * The tvGag.
   */
  @NonNull
  public final TextView tvGag;

  /**
   * The tvGiftGiving.
   */
  @NonNull
  public final TextView tvGiftGiving;

  /**
   * The tvId.
   */
  @NonNull
  public final TextView tvId;

  /**
   * The tvJinmai.
   */
  @NonNull
  public final TextView tvJinmai;

  /**
   * The tvKick.
   */
  @NonNull
  public final TextView tvKick;

  /**
   * The tvMuteAudio.
   */
  @NonNull
  public final TextView tvMuteAudio;

  /**
   * The tvMuteVideo.
   */
  @NonNull
  public final TextView tvMuteVideo;

  /**
   * The tvNickname.
   */
  @NonNull
  public final TextView tvNickname;

  /**
   * The tvPrivateChat.
   */
  @NonNull
  public final TextView tvPrivateChat;

  /**
   * The tvReport.
   */
  @NonNull
  public final TextView tvReport;

  /**
   * The tvShieldAudio.
   */
  @NonNull
  public final TextView tvShieldAudio;

  /**
   * The tvShieldVideo.
   */
  @NonNull
  public final TextView tvShieldVideo;

  /**
   * The tvShieldVideoAndAudio.
   */
  @NonNull
  public final TextView tvShieldVideoAndAudio;

  /**
   * The tvTingbo.
   */
  @NonNull
  public final TextView tvTingbo;

  /**
   * The tvXiamai.
   */
  @NonNull
  public final TextView tvXiamai;

  /**
   * The vAvatar.
   */
  @NonNull
  public final View vAvatar;

  /**
   * The vDividingLine.
   */
  @NonNull
  public final View vDividingLine;

  /**
   * The vLine.
   */
  @NonNull
  public final View vLine;

  /**
   * The vLineFollow.
   */
  @NonNull
  public final View vLineFollow;

  /**
   * Parameters arrive in alphabetical order of field name, not in layout order, and many share a
   * type: 13 FrameLayouts and 21 TextViews. A caller that swaps two same-typed arguments still
   * compiles but wires the wrong view to a field, so the subclass must keep its argument order in
   * step with this list.
   */
  protected FragmentDialogUserCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout adminOptionLayout, ConstraintLayout bottomLayout,
      FrameLayout btnAdmin, FrameLayout btnFenghao, FrameLayout btnFengmai, FrameLayout btnGag,
      FrameLayout btnJinmai, FrameLayout btnKick, FrameLayout btnMuteAudio,
      FrameLayout btnMuteVideo, FrameLayout btnShieldAudio, FrameLayout btnShieldVideo,
      FrameLayout btnShieldVideoAndAudio, FrameLayout btnTingbo, FrameLayout btnXiamai,
      BLRelativeLayout contentLayout, BLFrameLayout flAvatar, GenderAgeView genderAndAge,
      ImageFilterView ivAvatar, ImageView ivClose, ImageView ivLiveLevel,
      ImageFilterView ivStroke, ImageView ivWealthLevel, LinearLayout llFollow,
      LinearLayout llUserBtn, LinearLayout micOptionLayout, LinearLayout operatePkHostLayout,
      LinearLayout relativeBottom, TextView tvAdmin, TextView tvCall, TextView tvCountryFlag,
      TextView tvFenghao, TextView tvFengmai, TextView tvFollow, TextView tvGag,
      TextView tvGiftGiving, TextView tvId, TextView tvJinmai, TextView tvKick,
      TextView tvMuteAudio, TextView tvMuteVideo, TextView tvNickname, TextView tvPrivateChat,
      TextView tvReport, TextView tvShieldAudio, TextView tvShieldVideo,
      TextView tvShieldVideoAndAudio, TextView tvTingbo, TextView tvXiamai, View vAvatar,
      View vDividingLine, View vLine, View vLineFollow) {
    // The super call must come first. It records the component, the root and the number of
    // observable local fields that ViewDataBinding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    // Nothing here checks for null. The @NonNull on each field holds only if the caller passes a
    // view for every parameter.
    this.adminOptionLayout = adminOptionLayout;
    this.bottomLayout = bottomLayout;
    // The btn-prefixed FrameLayouts and the tv-prefixed TextViews are separate fields even where
    // their suffixes match, such as btnGag and tvGag. A container and its text view are therefore
    // reached through two different references.
    this.btnAdmin = btnAdmin;
    this.btnFenghao = btnFenghao;
    this.btnFengmai = btnFengmai;
    this.btnGag = btnGag;
    this.btnJinmai = btnJinmai;
    this.btnKick = btnKick;
    this.btnMuteAudio = btnMuteAudio;
    this.btnMuteVideo = btnMuteVideo;
    this.btnShieldAudio = btnShieldAudio;
    this.btnShieldVideo = btnShieldVideo;
    this.btnShieldVideoAndAudio = btnShieldVideoAndAudio;
    this.btnTingbo = btnTingbo;
    this.btnXiamai = btnXiamai;
    // contentLayout and flAvatar are typed as the com.noober.background layout classes, and
    // genderAndAge as the app's GenderAgeView. Changing one of these types means changing both the
    // field and its constructor parameter.
    this.contentLayout = contentLayout;
    this.flAvatar = flAvatar;
    this.genderAndAge = genderAndAge;
    // ivAvatar and ivStroke are ConstraintLayout's ImageFilterView, while ivClose, ivLiveLevel and
    // ivWealthLevel are plain ImageViews. Code that needs ImageFilterView features can use only
    // the first two without a cast.
    this.ivAvatar = ivAvatar;
    this.ivClose = ivClose;
    this.ivLiveLevel = ivLiveLevel;
    this.ivStroke = ivStroke;
    this.ivWealthLevel = ivWealthLevel;
    this.llFollow = llFollow;
    this.llUserBtn = llUserBtn;
    this.micOptionLayout = micOptionLayout;
    this.operatePkHostLayout = operatePkHostLayout;
    this.relativeBottom = relativeBottom;
    this.tvAdmin = tvAdmin;
    this.tvCall = tvCall;
    this.tvCountryFlag = tvCountryFlag;
    this.tvFenghao = tvFenghao;
    this.tvFengmai = tvFengmai;
    this.tvFollow = tvFollow;
    this.tvGag = tvGag;
    this.tvGiftGiving = tvGiftGiving;
    this.tvId = tvId;
    this.tvJinmai = tvJinmai;
    this.tvKick = tvKick;
    this.tvMuteAudio = tvMuteAudio;
    this.tvMuteVideo = tvMuteVideo;
    this.tvNickname = tvNickname;
    this.tvPrivateChat = tvPrivateChat;
    this.tvReport = tvReport;
    this.tvShieldAudio = tvShieldAudio;
    this.tvShieldVideo = tvShieldVideo;
    this.tvShieldVideoAndAudio = tvShieldVideoAndAudio;
    this.tvTingbo = tvTingbo;
    this.tvXiamai = tvXiamai;
    // The four v-prefixed fields are typed only as View, so anything beyond the base View API
    // needs a cast.
    this.vAvatar = vAvatar;
    this.vDividingLine = vDividingLine;
    this.vLine = vLine;
    this.vLineFollow = vLineFollow;
  }

  /**
   * Deprecated overload with an explicit component. inflateInternal inflates
   * fragment_dialog_user_card and adds it to root only when attachToRoot is true.
   */
  @NonNull
  @Deprecated
  public static FragmentDialogUserCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDialogUserCardBinding>inflateInternal(inflater, R.layout.fragment_dialog_user_card, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDialogUserCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component, as every overload without a component argument does.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDialogUserCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the two-argument overload with a null parent and attachToRoot false, which
    // yields a detached root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDialogUserCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDialogUserCardBinding>inflateInternal(inflater, R.layout.fragment_dialog_user_card, null, false, component);
  }

  public static FragmentDialogUserCardBinding bind(@NonNull View view) {
    // Binds a view already inflated from fragment_dialog_user_card, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDialogUserCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns ViewDataBinding, so the result is cast to this type; the view is
    // expected to come from this layout.
    return (FragmentDialogUserCardBinding)bind(component, view, R.layout.fragment_dialog_user_card);
  }
}
