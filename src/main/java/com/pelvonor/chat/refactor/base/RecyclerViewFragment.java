/*
 * Builds a paged list on top of BaseFragment, where the root view is either the subclass's own
 * layout or a bare RecyclerView2. initView connects the layout manager, divider, adapter and
 * load-status listener to fragmentRecyclerView. The list's load status then does two jobs: it
 * decides which page is requested, and it decides whether setListData appends or replaces. The
 * page counter is shared by onViewCreated, the status listener and subclasses. Items live in the
 * adapter's own list, and rows come from the factory passed to setViewHolder.
 */
package com.pelvonor.chat.refactor.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.intface.OnCreateViewHolder;
import com.pelvonor.chat.refactor.widget.recyclerview2.LoadStatus;
import com.pelvonor.chat.refactor.widget.recyclerview2.RecyclerView2;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list of T. Subclasses load a page in loadDataFromServer(page), hand the items to
 * setListData and answer with setLoadStatus; the rows come from the viewHolder factory. The first
 * page loads when the view is created; pulling down reloads it, scrolling to the end loads the
 * next.
 */
public abstract class RecyclerViewFragment<T> extends BaseFragment {

    /**
     * Assigned in initRecyclerView. ErrorView, setListData, getLoadStatus and setLoadStatus all
     * use it without a null check, so it must be assigned before any of them runs.
     */
    protected RecyclerView2 fragmentRecyclerView;
    /**
     * Counts pages from 1. onViewCreated and a refresh reset it to 1, and load-more raises it by
     * one before the request is made.
     */
    protected int page = 1;
    /**
     * Has no default. ListAdapter.onCreateViewHolder calls it for every row, so setViewHolder must
     * run before the list lays out its first row.
     */
    private OnCreateViewHolder<T> viewHolder;
    private final ListAdapter adapter = new ListAdapter();

    /**
     * The list's status row: showEmptyView marks an empty end, showErrorView a failed load.
     */
    protected final ErrorView errorView = new ErrorView();

    public class ErrorView {
        /**
         * Normal status starts no load, because the listener in initView reacts only to refreshing
         * and loading more.
         */
        public void hide() {
            fragmentRecyclerView.setLoadStatus(LoadStatus.STATUS_NORMAL);
        }

        public void showEmptyView() {
            fragmentRecyclerView.setLoadStatus(LoadStatus.STATUS_NO_MORE_DATA);
        }

        public void showErrorView() {
            fragmentRecyclerView.setLoadStatus(LoadStatus.STATUS_LOAD_FAILED);
        }
    }

    /**
     * getData hands out the same list object that setListData changes, so a change made through
     * getData only shows after a notify call on this adapter.
     */
    public class ListAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder<T>> {
        private final ArrayList<T> data = new ArrayList<>();

        public ArrayList<T> getData() {
            return data;
        }

        @NonNull
        @Override
        public BaseRecyclerViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // getItemViewType is not overridden, so viewType is RecyclerView's default of 0 for
            // every row.
            return viewHolder.createViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseRecyclerViewHolder<T> holder, int position) {
            holder.setData(data.get(position), position);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * setListData reads the load status when it is called to decide between appending and
     * replacing, so a load-more result must be passed in before the status is moved away from
     * loading more.
     */
    public abstract void loadDataFromServer(int page);

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public OnCreateViewHolder<T> getViewHolder() {
        return viewHolder;
    }

    public void setViewHolder(OnCreateViewHolder<T> viewHolder) {
        this.viewHolder = viewHolder;
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public RecyclerView2 getFragmentRecyclerView() {
        return fragmentRecyclerView;
    }

    public void setFragmentRecyclerView(RecyclerView2 fragmentRecyclerView) {
        this.fragmentRecyclerView = fragmentRecyclerView;
    }

    /**
     * Without a layout of its own the fragment is just the list.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A nonzero layout id means BaseFragment builds the view from that layout.
        // fragmentRecyclerView must then be found inside it under R.id.fragmentRecyclerView.
        if (getLayoutId() != 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // With no layout id, a bare RecyclerView2 becomes the layout and initView is called here,
        // so initRecyclerView takes the layout itself as the list.
        setLayout(new RecyclerView2(inflater.getContext()));
        initView();
        return getLayout();
    }

    /**
     * Sets fragmentRecyclerView: the layout itself, or its view with id fragmentRecyclerView.
     */
    protected void initRecyclerView() {
        View layout = getLayout();
        // If the layout has no view with that id, findViewById gives null and the field stays
        // null.
        fragmentRecyclerView = layout instanceof RecyclerView2 ? (RecyclerView2) layout : layout.findViewById(R.id.fragmentRecyclerView);
    }

    @Override
    protected void initView() {
        initRecyclerView();
        fragmentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        fragmentRecyclerView.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));
        fragmentRecyclerView.setAdapter(adapter);
        fragmentRecyclerView.setEnableLoadMore(true);
        fragmentRecyclerView.setEnablePullToRefresh(true);
        // Refresh asks for page 1, and loading more asks for the next page; no other status starts
        // a load. Example: after pages 1 and 2 have loaded, one more scroll to the end asks for 3,
        // and a pull-down afterwards asks for 1 again.
        fragmentRecyclerView.setOnLoadStatusChangedListener(status -> {
            if (status == LoadStatus.STATUS_REFRESHING) {
                page = 1;
                loadDataFromServer(page);
            } else if (status == LoadStatus.STATUS_LOADING_MORE) {
                page++;
                loadDataFromServer(page);
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first page is requested only after the view exists, because the results are shown
        // through fragmentRecyclerView.
        page = 1;
        loadDataFromServer(page);
    }

    /**
     * A page loaded by scrolling to the end is appended; any other load replaces the list.
     */
    public void setListData(List<T> list) {
        // Example: during a refresh the rows already on screen are cleared and page 1 replaces
        // them, while during loading more page 3's items go after pages 1 and 2. An empty list
        // appends nothing, or clears the list when replacing.
        if (fragmentRecyclerView.getLoadStatus() != LoadStatus.STATUS_LOADING_MORE) {
            adapter.data.clear();
        }
        adapter.data.addAll(list);
        // A full notify covers both the clear and the add in one call.
        adapter.notifyDataSetChanged();
    }

    public LoadStatus getLoadStatus() {
        return fragmentRecyclerView.getLoadStatus();
    }

    public void setLoadStatus(LoadStatus status) {
        fragmentRecyclerView.setLoadStatus(status);
    }
}
