package com.pelvonor.common.view.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Shows one item type of a BaseMultiAdapter in rows of the given layout.
 */
public abstract class BaseItemBinder<T> {
    private final int layoutId;

    public BaseItemBinder(int layoutId) {
        this.layoutId = layoutId;
    }

    BaseViewHolderMulti createViewHolder(ViewGroup parent) {
        return new BaseViewHolderMulti(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    protected abstract void bindView(BaseViewHolderMulti holder, T item);
}
