/*
 * Caches findViewById results per holder in a SparseArray, so later binds of a recycled row skip
 * the search through the view tree.
 */
package com.pelvonor.common.view.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of BaseMultiAdapter; looked-up views are kept by id.
 */
public class BaseViewHolderMulti extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolderMulti(@NonNull View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        View view = views.get(id);
        // An id that is not found stores null, so the search is repeated on each call for it.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    /**
     * Returns this so calls can be chained; the id must name a TextView or the cast throws.
     */
    public BaseViewHolderMulti setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }
}
