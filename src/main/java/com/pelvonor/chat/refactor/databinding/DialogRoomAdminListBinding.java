/*
 * Declares the data-binding class for dialog_room_admin_list, exposing a load-more list, its
 * swipe-refresh layout and an admin tab label as final fields. Instances come from the static
 * methods, which pass the layout id and a binding component to the data binding library. The
 * overloads without a component use DataBindingUtil's default component and forward to the
 * deprecated overloads that take one. The class is abstract, so concrete instances are built by
 * the library rather than by these methods directly.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.widget.CustomSwipeRefreshLayout;
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView;

public abstract class DialogRoomAdminListBinding extends ViewDataBinding {
  @NonNull
  public final LoadMoreRecyclerView recyclerView;

  @NonNull
  public final CustomSwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView tabAdmin;

  /**
   * _bindingComponent, _root and _localFieldCount pass straight to ViewDataBinding. This
   * constructor only stores the three child views, which are already resolved by the caller.
   */
  protected DialogRoomAdminListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadMoreRecyclerView recyclerView, CustomSwipeRefreshLayout refreshLayout, TextView tabAdmin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tabAdmin = tabAdmin;
  }

  @NonNull
  public static DialogRoomAdminListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, so this overload acts the same as the deprecated
    // four-argument one called with DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRoomAdminListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation, optional attaching and view lookup are all delegated to inflateInternal with this
    // layout's id, so no null checks on children appear here.
    return ViewDataBinding.<DialogRoomAdminListBinding>inflateInternal(inflater, R.layout.dialog_room_admin_list, root, attachToRoot, component);
  }

  @NonNull
  public static DialogRoomAdminListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRoomAdminListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the root gets no parent-derived layout params.
    return ViewDataBinding.<DialogRoomAdminListBinding>inflateInternal(inflater, R.layout.dialog_room_admin_list, null, false, component);
  }

  public static DialogRoomAdminListBinding bind(@NonNull View view) {
    // Same as the two-argument bind with the default component filled in.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogRoomAdminListBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding's bind with this layout's id and casts the result to this type.
    return (DialogRoomAdminListBinding)bind(component, view, R.layout.dialog_room_admin_list);
  }
}
