/*
 * Implements the boy-list binding by tracking changes in a bit mask and applying them in
 * executeBindings. Setting the adapter or view model, a change to the view model's boyListData
 * LiveData, or invalidateAll each ORs in a bit and requests a rebind. executeBindings then
 * snapshots and clears the mask and calls only the binding adapters whose inputs changed. The
 * LiveData is observed through local field 0 and is re-registered whenever the view model or that
 * data is dirty.
 */
package com.pelvonor.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.pelvonor.chat.R;
import com.pelvonor.chat.common.list.PageModel;
import com.pelvonor.chat.modules.index.IndexBoyFragment;
import com.pelvonor.chat.modules.index.adapter.IndexBindingAdapterKt;
import com.pelvonor.chat.modules.index.repository.IndexBoyBean;
import com.pelvonor.chat.modules.index.viewmodel.IndexBoyViewModel;
import com.pelvonor.chat.modules.result.ResultData;
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FragmentIndexBoyListBindingImpl extends FragmentIndexBoyListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // mapBindings uses this to find topView by id and store it in slot 3; the constructor reads
    // the root, refresh layout and list from slots 0 to 2.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.topView, 3);
  }
  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Bits: 0x1 boyListData changed, 0x2 adapter, 0x4 view model, 0x8 full invalidation; starting at
   * -1 sets every bit until the constructor's invalidateAll replaces it.
   */
  private long mDirtyFlags = -1L;

  public FragmentIndexBoyListBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private FragmentIndexBoyListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (LoadMoreRecyclerView) bindings[2]
        , (SmartRefreshLayout) bindings[1]
        , (View) bindings[3]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.recyclerView.setTag(null);
    this.refreshLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning rather than ORing is enough because 0x8 alone is in both rebind masks, 0xd and
        // 0xa.
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns false for any other id so callers can tell it was not handled; a wrong variable type
    // fails with ClassCastException at the cast.
    boolean variableSet = true;
    // 1: adapter, 3: viewModel
    if (1 == variableId) {
      setAdapter((IndexBoyFragment.BoyListAdapter) variable);
    }
    else if (3 == variableId) {
      setViewModel((IndexBoyViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setAdapter(@Nullable IndexBoyFragment.BoyListAdapter Adapter) {
    this.mAdapter = Adapter;
    synchronized(this) {
      // For example, with only 0x2 set, 0x2 & 0xa is non-zero and 0x2 & 0xd is zero, so the next
      // pass rebinds the adapter alone.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }
  public void setViewModel(@Nullable IndexBoyViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelBoyListData((MutableLiveData<ResultData<PageModel<IndexBoyBean>>>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelBoyListData(MutableLiveData<ResultData<PageModel<IndexBoyBean>>> ViewModelBoyListData, int fieldId) {
    // Only the catch-all field id counts as a change; returning true tells the base class to
    // schedule a rebind.
    if (fieldId == com.pelvonor.chat.BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock means a setter that runs during the pass sets fresh
      // bits for the following pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    IndexBoyFragment.BoyListAdapter adapter = mAdapter;
    IndexBoyViewModel viewModel = mViewModel;
    MutableLiveData<ResultData<PageModel<IndexBoyBean>>> viewModelBoyListData = null;
    ResultData viewModelBoyListDataValue = null;

    if ((dirtyFlags & 0xdL) != 0) {
        if (viewModel != null) {
            // read viewModel.boyListData
            viewModelBoyListData = viewModel.getBoyListData();
        }
        // Called even when viewModel is null, so the old LiveData observer is dropped when the
        // view model goes away.
        updateLiveDataRegistration(0, viewModelBoyListData);

        if (viewModelBoyListData != null) {
            viewModelBoyListDataValue = viewModelBoyListData.getValue();
        }
    }
    if ((dirtyFlags & 0xaL) != 0) {
        IndexBindingAdapterKt.bindBoyAdapter(this.recyclerView, adapter);
    }
    if ((dirtyFlags & 0xdL) != 0) {
        // A null view model leaves the value null, and that null is still passed to
        // bindBoyAdapterList.
        IndexBindingAdapterKt.bindBoyAdapterList(this.refreshLayout, viewModelBoyListDataValue);
    }
  }
}
