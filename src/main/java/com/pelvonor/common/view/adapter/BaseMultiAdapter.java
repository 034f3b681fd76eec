/*
 * Keeps parallel lists of item classes and binders. An item's view type is the index at which its
 * exact runtime class was registered, and that same index picks the binder that inflates and fills
 * the row.
 */
package com.pelvonor.common.view.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items of several classes, each shown by the binder registered for its class.
 */
public class BaseMultiAdapter extends RecyclerView.Adapter<BaseViewHolderMulti> {
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<BaseItemBinder<?>> binders = new ArrayList<>();
    private final List<Object> items = new ArrayList<>();

    public <T> BaseMultiAdapter register(Class<T> clazz, BaseItemBinder<T> binder) {
        classes.add(clazz);
        binders.add(binder);
        return this;
    }

    /**
     * The live list: callers change it and then notify.
     */
    public List<Object> getItems() {
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        // The match uses the exact class, not subclasses, so each item must be of a registered
        // class. If a class is registered twice, indexOf returns its first registration.
        return classes.indexOf(items.get(position).getClass());
    }

    @NonNull
    @Override
    public BaseViewHolderMulti onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return binders.get(viewType).createViewHolder(parent);
    }

    /**
     * The binder at this index was registered for the item's class, so the unchecked cast holds.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolderMulti holder, int position) {
        ((BaseItemBinder<Object>) binders.get(holder.getItemViewType())).bindView(holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
