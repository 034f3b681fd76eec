/*
 * Shows task rows in a RecyclerView built in code, driven by a TaskAdapter. The host sets the
 * theme and listener and may call update at any time: items keeps the latest list, so onCreateView
 * fills each new adapter from it, and update also refills an adapter that already exists. The
 * theme and listener reach the adapter only when the view is created, so they must be set before
 * that to take effect.
 */
package com.pelvonor.chat.modules.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A task list for a host screen: the host hands in the items and reloads them when a reward was
 * claimed (OnUpdateListener).
 */
public class TaskChildFragment extends Fragment {
    private TaskAdapter adapter;
    private boolean yellowTheme;
    private TaskAdapter.OnUpdateListener onUpdateListener;
    /**
     * The fragment's own list; update copies the given elements into it, so later changes to the
     * caller's list do not reach it.
     */
    private final ArrayList<Task.ItemBean> items = new ArrayList<>();

    public void setYellowTheme(boolean yellowTheme) {
        this.yellowTheme = yellowTheme;
    }

    public void setOnUpdateListener(TaskAdapter.OnUpdateListener onUpdateListener) {
        this.onUpdateListener = onUpdateListener;
    }

    /**
     * Replaces the shown items; task, the group they come from, is not read.
     */
    public void update(Task task, ArrayList<Task.ItemBean> list) {
        items.clear();
        // A null list leaves items empty, which clears the shown rows.
        if (list != null) items.addAll(list);
        // Before the first onCreateView the adapter is null; the items wait in items and are added
        // when the view is built.
        if (adapter != null) {
            adapter.clear();
            adapter.addAll(items);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A new adapter is made each time the view is created and filled from items, so the last
        // update survives the view being recreated.
        adapter = new TaskAdapter(requireActivity());
        adapter.setYellowTheme(yellowTheme);
        adapter.setOnUpdateListener(onUpdateListener);
        adapter.addAll(items);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }
}
