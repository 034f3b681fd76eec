/*
 * Gives typed access to the fragment_dialog_room_bottom_anchor_more layout, whose one exposed view
 * is a RecyclerView. Each inflate overload ends in ViewDataBinding.inflateInternal with this
 * layout id, and each bind overload ends in ViewDataBinding.bind with the same id. Overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent(). The class is abstract,
 * so instances come from a subclass that hands the views to the protected constructor.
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

public abstract class FragmentDialogRoomBottomAnchorMoreBinding extends ViewDataBinding {
  /**
   * The recyclerView.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Passes the component, root view and local field count to ViewDataBinding, then fixes the
   * RecyclerView reference for the binding's lifetime.
   */
  protected FragmentDialogRoomBottomAnchorMoreBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  @Deprecated
  public static FragmentDialogRoomBottomAnchorMoreBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDialogRoomBottomAnchorMoreBinding>inflateInternal(inflater, R.layout.fragment_dialog_room_bottom_anchor_more, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDialogRoomBottomAnchorMoreBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component. With attachToRoot true the inflated layout is added to root;
    // otherwise root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDialogRoomBottomAnchorMoreBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Goes to the two-argument overload, which inflates with a null parent and attachToRoot false,
    // so the returned root view is attached to nothing.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDialogRoomBottomAnchorMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDialogRoomBottomAnchorMoreBinding>inflateInternal(inflater, R.layout.fragment_dialog_room_bottom_anchor_more, null, false, component);
  }

  public static FragmentDialogRoomBottomAnchorMoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDialogRoomBottomAnchorMoreBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind returns the base type, so the result is cast; the view is expected to
    // come from this layout.
    return (FragmentDialogRoomBottomAnchorMoreBinding)bind(component, view, R.layout.fragment_dialog_room_bottom_anchor_more);
  }
}
