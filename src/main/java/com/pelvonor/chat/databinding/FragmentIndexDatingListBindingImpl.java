/*
 * Concrete binding for the dating list layout. The constructor pulls seven views out of the
 * inflated tree, and a bit mask of dirty flags records which inputs changed so that
 * executeBindings redoes only the affected work. Setting the adapter or view model, or a change in
 * the view model's dating list LiveData, sets a bit and requests a rebind. executeBindings then
 * pushes the adapter into the recycler view and the LiveData's current value into the refresh
 * layout through IndexBindingAdapterKt. mDirtyFlags is read and written only under the instance
 * lock.
 */
package com.pelvonor.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelvonor.chat.R;

public class FragmentIndexDatingListBindingImpl extends FragmentIndexDatingListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view IDs to slots in the bindings array. The root, refresh layout and recycler view
        // are not listed; they are found through binding tags, which the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topView, 3);
        sViewsWithIds.put(R.id.noNetworkTips, 4);
        sViewsWithIds.put(R.id.noticeIcon, 5);
        sViewsWithIds.put(R.id.noticeView, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentIndexDatingListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 is the root LinearLayout, 1 the refresh layout, 2 the recycler view, and
        // 3 to 6 the views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentIndexDatingListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives one observable slot, id 0, which holds the view model's
        // dating list LiveData.
        super(bindingComponent, root, 1
            , (com.pelvonor.chat.refactor.widget.NoNetworkTipsView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView) bindings[2]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
            , (android.view.View) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the binding tags that mapBindings used to locate these views.
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        this.refreshLayout.setTag(null);
        // Stores this binding on the root view so the view can be mapped back to it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is a catch-all bit that belongs to both masks used in executeBindings (0xa
                // and 0xd), so the next pass rebinds both the adapter and the list.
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
        boolean variableSet = true;
        // These variable ids match the ones the setters pass to notifyPropertyChanged; any other
        // id returns false, meaning the variable does not belong to this layout.
        if (1 == variableId) {
            setAdapter((com.pelvonor.chat.modules.index.IndexDatingListFragment.CardNearAdapter) variable);
        }
        else if (3 == variableId) {
            setViewModel((com.pelvonor.chat.modules.index.viewmodel.IndexDatingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAdapter(@Nullable com.pelvonor.chat.modules.index.IndexDatingListFragment.CardNearAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            // Bit 0x2 marks only the adapter as changed.
            mDirtyFlags |= 0x2L;
        }
        // Notifies property listeners on this binding before the views are rebound.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.pelvonor.chat.modules.index.viewmodel.IndexDatingViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 falls in the 0xd mask, so a new view model also causes its LiveData to be
            // re-registered and read.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the LiveData registered in executeBindings, is observed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDatingByListData((androidx.lifecycle.MutableLiveData<com.pelvonor.chat.modules.result.ResultData<com.pelvonor.chat.common.list.PageModel<com.pelvonor.chat.modules.index.IndexDatingListFragment.DatingListModel>>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDatingByListData(androidx.lifecycle.MutableLiveData<com.pelvonor.chat.modules.result.ResultData<com.pelvonor.chat.common.list.PageModel<com.pelvonor.chat.modules.index.IndexDatingListFragment.DatingListModel>>> ViewModelDatingByListData, int fieldId) {
        // Returning true after setting bit 0x1 makes ViewDataBinding schedule a rebind of the
        // list.
        if (fieldId == 0) {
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
            // The snapshot is taken and the field cleared under the lock, so flags set by another
            // thread during binding survive for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelvonor.chat.modules.index.IndexDatingListFragment.CardNearAdapter adapter = mAdapter;
        com.pelvonor.chat.modules.index.viewmodel.IndexDatingViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<com.pelvonor.chat.modules.result.ResultData<com.pelvonor.chat.common.list.PageModel<com.pelvonor.chat.modules.index.IndexDatingListFragment.DatingListModel>>> viewModelDatingByListData = null;
        com.pelvonor.chat.modules.result.ResultData<com.pelvonor.chat.common.list.PageModel<com.pelvonor.chat.modules.index.IndexDatingListFragment.DatingListModel>> viewModelDatingByListDataValue = null;

        // 0xa covers the adapter (0x2) or a full invalidation (0x8), and 0xd covers a LiveData
        // change (0x1), the view model (0x4) or a full invalidation. Example: setAdapter alone
        // leaves 0x2, so only bindAdapter runs.
        long dirtyFlagsOrNot0xa = dirtyFlags & 0xaL;
        long dirtyFlagsOrNot0xd = dirtyFlags & 0xdL;
        if (dirtyFlagsOrNot0xd != 0) {



                if (viewModel != null) {
                    // read viewModel.datingByListData
                    viewModelDatingByListData = viewModel.getDatingByListData();
                }
                // Runs even when the LiveData is null, so slot 0 moves to the current LiveData or
                // stops observing the old one.
                updateLiveDataRegistration(0, viewModelDatingByListData);


                if (viewModelDatingByListData != null) {
                    // read viewModel.datingByListData.getValue()
                    viewModelDatingByListDataValue = viewModelDatingByListData.getValue();
                }
        }
        if (dirtyFlagsOrNot0xa != 0) {

            // The adapter is passed as is, null included.
            com.pelvonor.chat.modules.index.adapter.IndexBindingAdapterKt.bindAdapter(this.recyclerView, adapter);
        }
        if (dirtyFlagsOrNot0xd != 0) {

            // Receives null if there is no view model, no LiveData or no value yet.
            com.pelvonor.chat.modules.index.adapter.IndexBindingAdapterKt.bindAdapterList(this.refreshLayout, viewModelDatingByListDataValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
