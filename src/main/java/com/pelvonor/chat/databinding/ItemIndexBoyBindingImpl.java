/*
 * Binds an IndexBoyBean to the item_index_boy row: the avatar image, online dot, gender/age badge
 * and nickname. setNearBeanModel stores the bean, sets a dirty bit and asks for a rebind.
 * executeBindings later takes a snapshot of the dirty bits and clears them under the lock, reads
 * the bean's fields once and pushes them into the views. In mDirtyFlags, bit 0x1 means the bean
 * changed and bit 0x2 means everything was invalidated; either bit refreshes all four bound views.
 */
package com.pelvonor.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.modules.index.repository.IndexBoyBean;

public class ItemIndexBoyBindingImpl extends ItemIndexBoyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with an id but no binding expression get fixed slots in the bindings array:
        // countryFlag 5, wealthLevel 6 and ivHi 7. The private constructor reads these same
        // indexes, so both must change together.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.countryFlag, 5);
        sViewsWithIds.put(R.id.wealthLevel, 6);
        sViewsWithIds.put(R.id.ivHi, 7);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemIndexBoyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the size of the bindings array, slots 0 to 7, and slot 0 holds the root
        // ConstraintLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemIndexBoyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (com.pelvonor.chat.customview.GenderAgeView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            );
        // Clears the tags that mapBindings read to place these bound views in the array.
        this.avatar.setTag(null);
        this.dot.setTag(null);
        this.genderAgeView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nickname.setTag(null);
        setRootTag(root);
        // Sets bit 0x2, so the first executeBindings pass fills every bound view even before any
        // bean is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // 2 is this layout's variable id for the bean, the same id setNearBeanModel passes to
        // notifyPropertyChanged. Any other id is reported as not set.
        if (2 == variableId) {
            setNearBeanModel((IndexBoyBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNearBeanModel(@Nullable IndexBoyBean NearBeanModel) {
        this.mNearBeanModel = NearBeanModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and then zeroing under the lock means a setter call during this pass sets
            // fresh bits and schedules another pass instead of being lost.
            mDirtyFlags = 0;
        }
        int nearBeanModelUserStatus1Visible = 0;
        boolean nearBeanModelUserStatus1 = false;
        java.lang.String nearBeanModelUserStatus = null;
        java.lang.String nearBeanModelAvatar = null;
        com.pelvonor.chat.modules.index.repository.IndexBoyBean nearBeanModel = mNearBeanModel;
        java.lang.String nearBeanModelNickname = null;

        // Mask 0x3 covers both the bean-changed and the invalidate-all bits. With a null bean
        // every read stays null, so the avatar and nickname get null and the dot is hidden. For
        // example, user_status "1" gives VISIBLE, while "0" or null gives GONE.
        if ((dirtyFlags & 0x3L) != 0) {
            if (nearBeanModel != null) {
                // read nearBeanModel.avatar
                nearBeanModelAvatar = nearBeanModel.getAvatar();
                // read nearBeanModel.user_status
                nearBeanModelUserStatus = nearBeanModel.getUser_status();
                // read nearBeanModel.nickname
                nearBeanModelNickname = nearBeanModel.getNickname();
            }


            // read ((nearBeanModel.getUser_status() == "1"))
            nearBeanModelUserStatus1 = android.text.TextUtils.equals((nearBeanModelUserStatus), ("1"));
            if((dirtyFlags & 0x3L) != 0) {
                if(nearBeanModelUserStatus1) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


            // read (((nearBeanModel.getUser_status() == "1")) ? View.VISIBLE : View.GONE)
            nearBeanModelUserStatus1Visible = ((nearBeanModelUserStatus1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            com.pelvonor.chat.modules.index.adapter.IndexBindingAdapterKt.loadImage(this.avatar, nearBeanModelAvatar);
            this.dot.setVisibility(nearBeanModelUserStatus1Visible);
            // This adapter receives the whole bean, null included, rather than a single field.
            com.pelvonor.chat.modules.index.adapter.IndexBindingAdapterKt.setGenderAndAge(this.genderAgeView, nearBeanModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nickname, nearBeanModelNickname);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
