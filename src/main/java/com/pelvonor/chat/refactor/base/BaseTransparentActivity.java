package com.pelvonor.chat.refactor.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * A dialog-like screen over a transparent window: initBinding sets binding, which becomes the
 * content; initView follows. isBottomShow puts the content across the bottom of the screen.
 */
public abstract class BaseTransparentActivity<VB extends ViewBinding> extends RootActivity {

    protected VB binding;

    public void setBinding(VB binding) {
        this.binding = binding;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initBinding();
        setContentView(binding.getRoot());
        if (isBottomShow()) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        initView();
    }

    /**
     * Sets binding.
     */
    protected void initBinding() {
    }

    protected void initView() {
    }

    protected boolean isBottomShow() {
        return false;
    }
}
