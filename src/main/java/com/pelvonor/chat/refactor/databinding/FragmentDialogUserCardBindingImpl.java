/*
 * Concrete binding for fragment_dialog_user_card that finds the layout's views and feeds them to
 * the abstract parent. The public constructor has mapBindings fill a 54-slot array using
 * sViewsWithIds, which maps each view id to a slot. The private constructor casts slots 1 to 53
 * into the parent's fields and keeps slot 0, the root FrameLayout, for itself. There are no
 * variables or observable fields, so binding work comes down to mDirtyFlags: invalidateAll sets
 * it, hasPendingBindings reads it and executeBindings clears it, each under synchronized(this).
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelvonor.chat.refactor.R;

public class FragmentDialogUserCardBindingImpl extends FragmentDialogUserCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null because this layout includes no other layouts for mapBindings to resolve.
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. A slot number here must match the
        // index cast in the private constructor; for example, R.id.btn_gag goes to slot 24, which
        // is cast to FrameLayout and passed as btnGag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_close, 1);
        sViewsWithIds.put(R.id.contentLayout, 2);
        sViewsWithIds.put(R.id.fl_avatar, 3);
        sViewsWithIds.put(R.id.iv_stroke, 4);
        sViewsWithIds.put(R.id.iv_avatar, 5);
        sViewsWithIds.put(R.id.tv_report, 6);
        sViewsWithIds.put(R.id.tv_nickname, 7);
        sViewsWithIds.put(R.id.genderAndAge, 8);
        sViewsWithIds.put(R.id.iv_wealthLevel, 9);
        sViewsWithIds.put(R.id.iv_liveLevel, 10);
        sViewsWithIds.put(R.id.tvCountryFlag, 11);
        sViewsWithIds.put(R.id.v_line, 12);
        sViewsWithIds.put(R.id.tv_id, 13);
        sViewsWithIds.put(R.id.v_dividingLine, 14);
        sViewsWithIds.put(R.id.ll_user_btn, 15);
        sViewsWithIds.put(R.id.ll_follow, 16);
        sViewsWithIds.put(R.id.tv_follow, 17);
        sViewsWithIds.put(R.id.v_line_follow, 18);
        sViewsWithIds.put(R.id.tv_call, 19);
        sViewsWithIds.put(R.id.tv_Private_chat, 20);
        sViewsWithIds.put(R.id.tv_Gift_giving, 21);
        sViewsWithIds.put(R.id.bottomLayout, 22);
        sViewsWithIds.put(R.id.micOptionLayout, 23);
        sViewsWithIds.put(R.id.btn_gag, 24);
        sViewsWithIds.put(R.id.tv_gag, 25);
        sViewsWithIds.put(R.id.btn_xiamai, 26);
        sViewsWithIds.put(R.id.tv_xiamai, 27);
        sViewsWithIds.put(R.id.btn_jinmai, 28);
        sViewsWithIds.put(R.id.tv_jinmai, 29);
        sViewsWithIds.put(R.id.btn_fengmai, 30);
        sViewsWithIds.put(R.id.tv_fengmai, 31);
        sViewsWithIds.put(R.id.relative_bottom, 32);
        sViewsWithIds.put(R.id.btn_kick, 33);
        sViewsWithIds.put(R.id.tv_kick, 34);
        sViewsWithIds.put(R.id.btn_mute_audio, 35);
        sViewsWithIds.put(R.id.tv_mute_audio, 36);
        sViewsWithIds.put(R.id.btn_mute_video, 37);
        sViewsWithIds.put(R.id.tv_mute_video, 38);
        sViewsWithIds.put(R.id.btn_admin, 39);
        sViewsWithIds.put(R.id.tv_admin, 40);
        sViewsWithIds.put(R.id.operatePkHostLayout, 41);
        sViewsWithIds.put(R.id.btn_shield_audio, 42);
        sViewsWithIds.put(R.id.tv_shield_audio, 43);
        sViewsWithIds.put(R.id.btn_shield_video, 44);
        sViewsWithIds.put(R.id.tv_shield_video, 45);
        sViewsWithIds.put(R.id.btn_shield_video_and_audio, 46);
        sViewsWithIds.put(R.id.tv_shield_video_and_audio, 47);
        sViewsWithIds.put(R.id.adminOptionLayout, 48);
        sViewsWithIds.put(R.id.btn_tingbo, 49);
        sViewsWithIds.put(R.id.tv_tingbo, 50);
        sViewsWithIds.put(R.id.btn_fenghao, 51);
        sViewsWithIds.put(R.id.tv_fenghao, 52);
        sViewsWithIds.put(R.id.v_avatar, 53);
    }
    /**
     * The layout's root, taken from slot 0. It has no entry in sViewsWithIds and is not one of the
     * parent's fields.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentDialogUserCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 54 is the array size: slot 0 for the root plus slots 1 to 53 from sViewsWithIds. A
        // smaller size would leave the highest slots out of range.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 54, sIncludes, sViewsWithIds));
    }
    private FragmentDialogUserCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked. Arguments follow the
        // parent's alphabetical parameter order, not slot order, so adminOptionLayout comes first,
        // from bindings[48].
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[48]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (android.widget.FrameLayout) bindings[39]
            , (android.widget.FrameLayout) bindings[51]
            , (android.widget.FrameLayout) bindings[30]
            , (android.widget.FrameLayout) bindings[24]
            , (android.widget.FrameLayout) bindings[28]
            , (android.widget.FrameLayout) bindings[33]
            , (android.widget.FrameLayout) bindings[35]
            , (android.widget.FrameLayout) bindings[37]
            , (android.widget.FrameLayout) bindings[42]
            , (android.widget.FrameLayout) bindings[44]
            , (android.widget.FrameLayout) bindings[46]
            , (android.widget.FrameLayout) bindings[49]
            , (android.widget.FrameLayout) bindings[26]
            , (com.noober.background.view.BLRelativeLayout) bindings[2]
            , (com.noober.background.view.BLFrameLayout) bindings[3]
            , (com.pelvonor.chat.customview.GenderAgeView) bindings[8]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[10]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[4]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[41]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[27]
            , (android.view.View) bindings[53]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[18]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's tag before setRootTag(root) links this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind while construction finishes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this binding uses. It is set under the lock, and
                // requestRebind runs after the lock is released.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero flag means a rebind is pending, so this stays true from construction
            // until executeBindings resets the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No binding variables are declared, so every id is accepted and the value is ignored; the
        // result is true for any input.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 no fields are observed, so no change ever triggers a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flags; no view receives a bound value.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set. The constructor's invalidateAll narrows it to 0x1, and
     * executeBindings later sets it to 0.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
