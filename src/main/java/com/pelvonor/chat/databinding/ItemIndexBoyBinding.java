/*
 * Declares the view fields and the bean variable of the item_index_boy data-binding layout, and
 * leaves the binding logic to a subclass that implements setNearBeanModel. Every inflate and bind
 * overload passes this layout id to ViewDataBinding's inflateInternal or bind. When no component
 * is given they use DataBindingUtil's default one, so callers get back a concrete binding typed as
 * this class.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.GenderAgeView;
import com.pelvonor.chat.modules.index.repository.IndexBoyBean;

public abstract class ItemIndexBoyBinding extends ViewDataBinding {
  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final TextView countryFlag;

  @NonNull
  public final ImageView dot;

  @NonNull
  public final GenderAgeView genderAgeView;

  @NonNull
  public final ImageView ivHi;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final ImageView wealthLevel;

  /**
   * The bean the row currently shows, and it may be null. The subclass's setter writes it, and
   * both getNearBeanModel and the subclass's bind pass read it.
   */
  @Bindable
  protected IndexBoyBean mNearBeanModel;

  protected ItemIndexBoyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SimpleDraweeView avatar, TextView countryFlag, ImageView dot, GenderAgeView genderAgeView,
      ImageView ivHi, TextView nickname, ImageView wealthLevel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.countryFlag = countryFlag;
    this.dot = dot;
    this.genderAgeView = genderAgeView;
    this.ivHi = ivHi;
    this.nickname = nickname;
    this.wealthLevel = wealthLevel;
  }

  /**
   * In ItemIndexBoyBindingImpl this stores the bean, marks the binding dirty and requests a
   * rebind, so the views change on the next bind pass rather than inside this call.
   */
  public abstract void setNearBeanModel(@Nullable IndexBoyBean NearBeanModel);

  @Nullable
  public IndexBoyBean getNearBeanModel() {
    return mNearBeanModel;
  }

  @NonNull
  public static ItemIndexBoyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemIndexBoyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Here the inflater itself honours attachToRoot, unlike the plain view-binding classes in this
    // package, which always inflate detached and attach with addView.
    return ViewDataBinding.<ItemIndexBoyBinding>inflateInternal(inflater, R.layout.item_index_boy, root, attachToRoot, component);
  }

  @NonNull
  public static ItemIndexBoyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemIndexBoyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemIndexBoyBinding>inflateInternal(inflater, R.layout.item_index_boy, null, false, component);
  }

  public static ItemIndexBoyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemIndexBoyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of an item_index_boy layout, since the framework
    // picks the binding class from the layout id.
    return (ItemIndexBoyBinding)bind(component, view, R.layout.item_index_boy);
  }
}
