/*
 * Declares the data-binding type for index_live_list_item_type_banner, exposing a
 * ConvenientBanner, the CardView around it and the root ConstraintLayout. Unlike the plain view
 * bindings in this package, it extends ViewDataBinding. Its inflate and bind overloads delegate to
 * the library's inflateInternal and bind, which produce the concrete binding for this layout. The
 * overloads without a component argument fall back to DataBindingUtil's default component.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.pelvonor.chat.R;

public abstract class IndexLiveListItemTypeBannerBinding extends ViewDataBinding {
  @NonNull
  public final ConvenientBanner bannerLeftTop;

  @NonNull
  public final CardView cardLeftTop;

  @NonNull
  public final ConstraintLayout clBanner;

  /**
   * The concrete subclass passes zero for _localFieldCount because it observes no fields, and
   * passes the views it has already mapped from the layout.
   */
  protected IndexLiveListItemTypeBannerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConvenientBanner bannerLeftTop, CardView cardLeftTop,
      ConstraintLayout clBanner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerLeftTop = bannerLeftTop;
    this.cardLeftTop = cardLeftTop;
    this.clBanner = clBanner;
  }

  @NonNull
  public static IndexLiveListItemTypeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IndexLiveListItemTypeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All four inflate overloads funnel into this call or the one below, and only those two name
    // the layout resource.
    return ViewDataBinding.<IndexLiveListItemTypeBannerBinding>inflateInternal(inflater, R.layout.index_live_list_item_type_banner, root, attachToRoot, component);
  }

  @NonNull
  public static IndexLiveListItemTypeBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IndexLiveListItemTypeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as above, but with no parent and no attach, for a standalone tree.
    return ViewDataBinding.<IndexLiveListItemTypeBannerBinding>inflateInternal(inflater, R.layout.index_live_list_item_type_banner, null, false, component);
  }

  public static IndexLiveListItemTypeBannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IndexLiveListItemTypeBannerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout ID lets the library pick the binding class that matches this layout before the
    // cast.
    return (IndexLiveListItemTypeBannerBinding)bind(component, view, R.layout.index_live_list_item_type_banner);
  }
}
