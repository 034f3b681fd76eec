/*
 * Declares the view fields of the item_index_dating data-binding layout, which has no bindable
 * variable. The binding therefore only gives typed access to the avatar, price and chat labels,
 * badge views and online-state view. The inflate and bind overloads all pass
 * R.layout.item_index_dating to ViewDataBinding, using DataBindingUtil's default component when
 * none is given. The framework supplies the concrete subclass.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.GenderAgeView;
import com.pelvonor.chat.modules.speeddating.widgets.OnlineStateView;

public abstract class ItemIndexDatingBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout avChatBgImg;

  @NonNull
  public final TextView avChatPrice;

  @NonNull
  public final TextView avChatText;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView countryFlag;

  @NonNull
  public final GenderAgeView genderAgeView;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final OnlineStateView onlineStateView;

  /**
   * _localFieldCount goes straight to ViewDataBinding; the subclass passes 0 because it observes
   * no fields.
   */
  protected ItemIndexDatingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout avChatBgImg, TextView avChatPrice, TextView avChatText, ImageView avatar,
      TextView countryFlag, GenderAgeView genderAgeView, TextView nickname,
      OnlineStateView onlineStateView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avChatBgImg = avChatBgImg;
    this.avChatPrice = avChatPrice;
    this.avChatText = avChatText;
    this.avatar = avatar;
    this.countryFlag = countryFlag;
    this.genderAgeView = genderAgeView;
    this.nickname = nickname;
    this.onlineStateView = onlineStateView;
  }

  @NonNull
  public static ItemIndexDatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component. When attachToRoot is true,
    // the inflater adds the inflated card to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemIndexDatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemIndexDatingBinding>inflateInternal(inflater, R.layout.item_index_dating, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container until someone
   * attaches it.
   */
  @NonNull
  public static ItemIndexDatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemIndexDatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemIndexDatingBinding>inflateInternal(inflater, R.layout.item_index_dating, null, false, component);
  }

  public static ItemIndexDatingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemIndexDatingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of an item_index_dating layout, since the
    // framework picks the binding class from the layout id.
    return (ItemIndexDatingBinding)bind(component, view, R.layout.item_index_dating);
  }
}
