package com.pelvonor.chat.refactor.base;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.manager.PreferenceManager;

/**
 * A transparent input panel that follows the soft keyboard: onKeyBoardShow / onKeyBoardHidden
 * report it opening and closing, and mSoftKeyboardHeight holds its last height (kept across
 * launches).
 */
public abstract class BaseKeyBoardDialogActivity<VB extends ViewBinding> extends BaseTransparentActivity<VB> {

    protected int mSoftKeyboardHeight = PreferenceManager.getInstance().getSoftKeyboardHeight();

    /**
     * True once the keyboard has been shown; it is not reset when the keyboard closes.
     */
    protected boolean isKeyboardShowed = false;

    private boolean keyboardOpen = false;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {
        View decor = getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int height = decor.getRootView().getHeight() - visible.bottom;
        // Less than a quarter of the window is taken by the navigation bar, not a keyboard.
        boolean open = height > decor.getRootView().getHeight() / 4;
        if (open && (!keyboardOpen || height != mSoftKeyboardHeight)) {
            keyboardOpen = true;
            onKeyBoardShow(height);
        } else if (!open && keyboardOpen) {
            keyboardOpen = false;
            onKeyBoardHidden();
        }
    };

    @Override
    protected void initView() {
        super.initView();
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDestroy() {
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDestroy();
    }

    protected boolean isKeyboardShowed() {
        return isKeyboardShowed;
    }

    protected void onKeyBoardShow(int softKeyboardHeight) {
        isKeyboardShowed = true;
        mSoftKeyboardHeight = softKeyboardHeight;
        PreferenceManager.getInstance().setSoftKeyboardHeight(softKeyboardHeight);
    }

    protected void onKeyBoardHidden() {
    }
}
