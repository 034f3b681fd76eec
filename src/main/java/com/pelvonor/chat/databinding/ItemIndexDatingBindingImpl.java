/*
 * Concrete binding for item_index_dating that only maps views and moves no data into them. Each id
 * gets a fixed slot in the bindings array, and the constructor casts those slots into the parent's
 * fields. The dirty-flag cycle still runs: invalidateAll schedules a pass whose executeBindings
 * only clears the flag.
 */
package com.pelvonor.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelvonor.chat.R;

public class ItemIndexDatingBindingImpl extends ItemIndexDatingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 8 must match the indexes the private constructor reads. Slot 0 is the
        // CardView root, which is why the array size passed to mapBindings is 9.
        sViewsWithIds.put(R.id.avatar, 1);
        sViewsWithIds.put(R.id.onlineStateView, 2);
        sViewsWithIds.put(R.id.nickname, 3);
        sViewsWithIds.put(R.id.genderAgeView, 4);
        sViewsWithIds.put(R.id.avChatPrice, 5);
        sViewsWithIds.put(R.id.avChatBgImg, 6);
        sViewsWithIds.put(R.id.avChatText, 7);
        sViewsWithIds.put(R.id.countryFlag, 8);
    }
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public ItemIndexDatingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemIndexDatingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (com.pelvonor.chat.customview.GenderAgeView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (com.pelvonor.chat.modules.speeddating.widgets.OnlineStateView) bindings[2]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so DataBindingUtil.getBinding can find it from that
        // view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit 0x1 is enough because nothing else needs tracking.
                // hasPendingBindings reports true until the next executeBindings clears it.
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so any notification is ignored and never causes a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // nothing is bound in this layout, only clear the pending state
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
