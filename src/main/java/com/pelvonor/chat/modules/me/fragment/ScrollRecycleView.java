package com.pelvonor.chat.modules.me.fragment;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView inside a ScrollView: it does not scroll nested, so the outer view scrolls.
 */
public class ScrollRecycleView extends RecyclerView {

    public ScrollRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }
}
