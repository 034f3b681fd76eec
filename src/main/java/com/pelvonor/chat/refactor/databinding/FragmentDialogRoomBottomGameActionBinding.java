/*
 * Gives typed access to the fragment_dialog_room_bottom_game_action layout and its single
 * RecyclerView. Every inflate path reaches ViewDataBinding.inflateInternal with this layout id,
 * and every bind path reaches ViewDataBinding.bind with it. The overloads that take no component
 * fill in DataBindingUtil.getDefaultComponent(). Because the class is abstract, a subclass locates
 * the views and supplies them through the protected constructor.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvonor.chat.refactor.R;

public abstract class FragmentDialogRoomBottomGameActionBinding extends ViewDataBinding {
  /**
   * The recyclerView.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * ViewDataBinding receives the component, root and local field count; the RecyclerView is stored
   * once and cannot be replaced afterwards.
   */
  protected FragmentDialogRoomBottomGameActionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  @Deprecated
  public static FragmentDialogRoomBottomGameActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDialogRoomBottomGameActionBinding>inflateInternal(inflater, R.layout.fragment_dialog_room_bottom_game_action, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDialogRoomBottomGameActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component. When attachToRoot is false, root is used only for layout
    // parameters and the view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDialogRoomBottomGameActionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToRoot false, so the caller gets a detached root view to
    // place itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDialogRoomBottomGameActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDialogRoomBottomGameActionBinding>inflateInternal(inflater, R.layout.fragment_dialog_room_bottom_game_action, null, false, component);
  }

  public static FragmentDialogRoomBottomGameActionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDialogRoomBottomGameActionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast narrows the ViewDataBinding returned by the base bind; the view should have been
    // inflated from this layout.
    return (FragmentDialogRoomBottomGameActionBinding)bind(component, view, R.layout.fragment_dialog_room_bottom_game_action);
  }
}
