/*
 * Declares the data-binding holder for fragment_index_boy_list, exposing a LoadMoreRecyclerView, a
 * SmartRefreshLayout and a topView. It also carries two bindable variables, a BoyListAdapter and
 * an IndexBoyViewModel. Its setters are abstract and are filled in by a subclass that tracks which
 * variable changed. Every inflate and bind overload funnels into the ViewDataBinding base, passing
 * this layout id and either the caller's component or DataBindingUtil's default one.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.modules.index.IndexBoyFragment;
import com.pelvonor.chat.modules.index.viewmodel.IndexBoyViewModel;
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentIndexBoyListBinding extends ViewDataBinding {
  @NonNull
  public final LoadMoreRecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final View topView;

  /**
   * The getters return these fields directly; the subclass setters write them and also mark the
   * bindings to rerun.
   */
  @Bindable
  protected IndexBoyFragment.BoyListAdapter mAdapter;

  @Bindable
  protected IndexBoyViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable fields this binding watches.
   */
  protected FragmentIndexBoyListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadMoreRecyclerView recyclerView, SmartRefreshLayout refreshLayout, View topView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.topView = topView;
  }

  public abstract void setAdapter(@Nullable IndexBoyFragment.BoyListAdapter adapter);

  @Nullable
  public IndexBoyViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable IndexBoyViewModel viewModel);

  @Nullable
  public IndexBoyFragment.BoyListAdapter getAdapter() {
    return mAdapter;
  }

  @NonNull
  public static FragmentIndexBoyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIndexBoyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and builds the binding with the given component;
    // attaching follows attachToRoot as for LayoutInflater.
    return ViewDataBinding.<FragmentIndexBoyListBinding>inflateInternal(inflater, R.layout.fragment_index_boy_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentIndexBoyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIndexBoyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentIndexBoyListBinding>inflateInternal(inflater, R.layout.fragment_index_boy_list, null, false, component);
  }

  @NonNull
  public static FragmentIndexBoyListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentIndexBoyListBinding bind(@NonNull View view, @Nullable Object component) {
    // The static bind from ViewDataBinding returns the base type for the layout id, so the cast
    // relies on the view having come from fragment_index_boy_list.
    return (FragmentIndexBoyListBinding)bind(component, view, R.layout.fragment_index_boy_list);
  }
}
