/*
 * Gives subclasses a shared context and inflater and a fixed build order, so each subclass only
 * names a layout and wires up its views.
 */
package com.pelvonor.chat.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * LinearLayout counterpart of CustomBaseViewRelative: inflates getLayoutId() into itself, then
 * runs initView, both inside the constructor.
 */
public abstract class CustomBaseViewLinear extends LinearLayout {
    public LayoutInflater layoutInflater;
    public Context context;

    public CustomBaseViewLinear(Context context) {
        this(context, null);
    }

    public CustomBaseViewLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        // A layout id of -1 skips inflation, leaving initView to build the children itself.
        if (getLayoutId() != -1) {
            layoutInflater.inflate(getLayoutId(), this, true);
        }
        // initView runs inside the superclass constructor, before a subclass's own field
        // initialisers, so those fields are not yet set when it runs.
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();
}
