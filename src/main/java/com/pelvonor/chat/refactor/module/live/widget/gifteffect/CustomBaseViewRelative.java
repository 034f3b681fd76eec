/*
 * Base for RelativeLayout widgets whose subclasses supply a layout resource and a setup hook. Each
 * constructor inflates getLayoutId() into this view and then calls initView(), and an
 * OutOfMemoryError during that work is printed rather than thrown.
 */
package com.pelvonor.chat.refactor.module.live.widget.gifteffect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public abstract class CustomBaseViewRelative extends RelativeLayout {
    public LayoutInflater layoutInflater;
    public Context       context;

    /**
     * Subclass overrides run here before the subclass's own field initializers, so getLayoutId and
     * initView cannot rely on those fields.
     */
    public CustomBaseViewRelative (Context context) {
        super(context);
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        try {
            if (getLayoutId() != -1) {
                layoutInflater.inflate(getLayoutId(), this, true);
            }
            initView();
        }
        catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
    }

    /**
     * init runs first with the XML attributes; unlike the one-argument constructor, initView is
     * skipped when getLayoutId returns -1.
     */
    public CustomBaseViewRelative (Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        try {
            init(context, attrs);
            if (getLayoutId() != -1) {
                layoutInflater.inflate(getLayoutId(), this, true);
                initView();
            }
        }
        catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
    }

    protected void init(Context context, AttributeSet attrs) {}

    protected abstract int getLayoutId();

    protected abstract void initView();
}
