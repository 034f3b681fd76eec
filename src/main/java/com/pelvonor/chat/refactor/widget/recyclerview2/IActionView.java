package com.pelvonor.chat.refactor.widget.recyclerview2;

import android.view.View;
import android.view.ViewGroup;

/**
 * The row a RecyclerView2 shows after its items, telling the user about the load status (loading,
 * empty, no more data, failed).
 */
public interface IActionView {
    View getView();

    void onRecyclerViewLoadStatusChanged(LoadStatus loadStatus);

    void onBindToRecyclerView(RecyclerView2 recyclerView, ViewGroup.LayoutParams layoutParams);
}
