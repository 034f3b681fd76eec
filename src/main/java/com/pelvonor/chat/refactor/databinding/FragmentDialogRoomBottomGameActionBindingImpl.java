/*
 * Binds fragment_dialog_room_bottom_game_action, a LinearLayout root with a single id'd
 * RecyclerView, through the data binding runtime. sViewsWithIds assigns recyclerView to slot 1,
 * mapBindings fills a two-element array from the root, and the private constructor passes slot 1
 * to the superclass and keeps slot 0 as mboundView0. The lone dirty flag is the only mutable
 * state: invalidateAll sets it, hasPendingBindings reads it and executeBindings resets it.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelvonor.chat.refactor.R;

/**
 * Concrete binding for fragment_dialog_room_bottom_game_action. There are no variables or expressions,
 * so binding only maps views and tracks a dirty flag.
 */
public class FragmentDialogRoomBottomGameActionBindingImpl extends FragmentDialogRoomBottomGameActionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The slot number here has to agree with the bindings[1] cast below; slot 0 belongs to the
        // root.
        sViewsWithIds.put(R.id.recyclerView, 1);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentDialogRoomBottomGameActionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: one for the root and one for recyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentDialogRoomBottomGameActionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields, so onFieldChange has nothing to react to.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's layout tag is removed so that setRootTag can store this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts the binding in a dirty state and asks for a rebind, so executeBindings runs at
        // least once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the sole invalidate bit, since the layout declares no variables.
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
        // The value is ignored for every id and the call always reports success.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flag is reset; the method sets no view properties.
            mDirtyFlags = 0;
        }
    }
    /**
     * Initialised to all ones, so hasPendingBindings is true from construction until the first
     * executeBindings.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
