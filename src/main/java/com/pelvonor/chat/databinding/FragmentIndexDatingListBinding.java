/*
 * Abstract data-binding class for R.layout.fragment_index_dating_list that holds final references
 * to six views and two bindable variables, an adapter and a view model. The generated subclass
 * implements the setters. The static inflate and bind factories hand view creation to
 * ViewDataBinding's inflateInternal and bind. The overloads without a component pass whatever
 * default component DataBindingUtil holds to the deprecated overloads that take one explicitly.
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

import com.pelvonor.chat.R;
import com.pelvonor.chat.modules.index.IndexDatingListFragment;
import com.pelvonor.chat.modules.index.viewmodel.IndexDatingViewModel;
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView;
import com.pelvonor.chat.refactor.widget.NoNetworkTipsView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentIndexDatingListBinding extends ViewDataBinding {
  @NonNull
  public final NoNetworkTipsView noNetworkTips;

  @NonNull
  public final ImageView noticeIcon;

  @NonNull
  public final TextView noticeView;

  @NonNull
  public final LoadMoreRecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final View topView;

  /**
   * Backing field for the adapter variable; the subclass setter writes it and getAdapter reads it,
   * and it stays null until set.
   */
  @Bindable
  protected IndexDatingListFragment.CardNearAdapter mAdapter;

  /**
   * Backing field for the view model variable, null until setViewModel is called.
   */
  @Bindable
  protected IndexDatingViewModel mViewModel;

  /**
   * The views arrive already located by the subclass; _localFieldCount tells ViewDataBinding how
   * many observable slots this binding may register.
   */
  protected FragmentIndexDatingListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NoNetworkTipsView noNetworkTips, ImageView noticeIcon, TextView noticeView,
      LoadMoreRecyclerView recyclerView, SmartRefreshLayout refreshLayout, View topView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.noNetworkTips = noNetworkTips;
    this.noticeIcon = noticeIcon;
    this.noticeView = noticeView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.topView = topView;
  }

  /**
   * The implementation also marks the adapter dirty and requests a rebind, so a plain field write
   * would not update the views.
   */
  public abstract void setAdapter(@Nullable IndexDatingListFragment.CardNearAdapter adapter);

  @Nullable
  public IndexDatingViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable IndexDatingViewModel viewModel);

  @Nullable
  public IndexDatingListFragment.CardNearAdapter getAdapter() {
    return mAdapter;
  }

  @NonNull
  public static FragmentIndexDatingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's current default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIndexDatingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentIndexDatingListBinding>inflateInternal(inflater, R.layout.fragment_index_dating_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentIndexDatingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIndexDatingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the root is neither attached nor given
    // parent-generated layout params.
    return ViewDataBinding.<FragmentIndexDatingListBinding>inflateInternal(inflater, R.layout.fragment_index_dating_list, null, false, component);
  }

  public static FragmentIndexDatingListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentIndexDatingListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the base bind returns ViewDataBinding.
    return (FragmentIndexDatingListBinding)bind(component, view, R.layout.fragment_index_dating_list);
  }
}
