package com.pelvonor.chat.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;

public class RemoveGridLayout extends GridLayout {

    View[] mChild = null;

    public RemoveGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public RemoveGridLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RemoveGridLayout(Context context) {
        this(context, null);
    }

    // Rebuilds the child list so that only non-GONE children take grid cells
    private void arrangeElements() {
        // Children are copied out first, because removeAllViews shifts the indices.
        mChild = new View[getChildCount()];
        for (int i = 0; i < getChildCount(); i++) {
            mChild[i] = getChildAt(i);
        }
        removeAllViews();
        for (int i = 0; i < mChild.length; i++) {
            // Visible children are added first so they take the leading grid cells.
            if (mChild[i].getVisibility() != GONE)
                addView(mChild[i]);
        }
        for (int i = 0; i < mChild.length; i++) {
            // GONE children stay attached at the end, so showing one again later brings it back.
            if (mChild[i].getVisibility() == GONE)
                addView(mChild[i]);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int maxWidth = 0;

        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = this.getChildAt(i);
            this.measureChild(child, widthMeasureSpec, heightMeasureSpec);

            int childWidth = child.getMeasuredWidth();

            maxWidth = Math.max(childWidth, maxWidth);

        }

        // Takes the sizes from the parent's specs whatever the content measures.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The reorder runs before every layout pass so the grid only places visible children.
        arrangeElements();
        super.onLayout(changed, l, t, r, b);
    }


}
