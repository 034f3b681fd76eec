/*
 * Extends RecyclerView so that the adapter given to setAdapter is wrapped in an ActionAdapter. Its
 * trailing row is the single view of emptyView. loadStatus is the shared state. startLoading sets
 * it, passes it to emptyView and calls the listener. setLoadStatus only updates the state and
 * emptyView, so the owner's answer is never echoed back to the listener. A scroll asks for a page
 * only from STATUS_NORMAL, and a pull refreshes only outside a running refresh or page load. The
 * owner must therefore set a new status after each load before the scroll trigger fires again.
 */
package com.pelvonor.chat.refactor.widget.recyclerview2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvonor.chat.refactor.widget.TrailingRowAdapter;
import com.pelvonor.chat.refactor.widget.recyclerview2.defaultimpl.DefaultEmptyView;

/**
 * A RecyclerView with paging. Pulling down at the top (enablePullToRefresh) reports
 * STATUS_REFRESHING, scrolling within preloadOffset items of the end (enableLoadMore) reports
 * STATUS_LOADING_MORE; the owner loads and answers with setLoadStatus. After the items comes the
 * emptyView row, which shows the status.
 */
public class RecyclerView2 extends RecyclerView {

    public interface OnLoadStatusChangedListener {
        void onLoadStatusChanged(LoadStatus loadStatus);
    }

    private LoadStatus loadStatus = LoadStatus.STATUS_NORMAL;
    private boolean enableLoadMore = false;
    private boolean enablePullToRefresh = false;
    private int preloadOffset = 0;
    private IActionView emptyView;
    private OnLoadStatusChangedListener onLoadStatusChangedListener;
    private ActionAdapter actionAdapter;
    /**
     * -1 means no pull is being tracked. Otherwise this holds the y of a down event made while the
     * list was at its top.
     */
    private float downY = -1;

    public RecyclerView2(@NonNull Context context) {
        this(context, null);
    }

    public RecyclerView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every list starts with a DefaultEmptyView, so emptyView is set from the constructor on.
        setEmptyView(new DefaultEmptyView(context));
    }

    public void setEmptyView(IActionView emptyView) {
        this.emptyView = emptyView;
        emptyView.onBindToRecyclerView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        emptyView.onRecyclerViewLoadStatusChanged(loadStatus);
        if (actionAdapter != null) {
            // Setting the adapter again makes the list build its rows anew, so the trailing row
            // takes the new emptyView's view.
            super.setAdapter(actionAdapter);
        }
    }

    public IActionView getEmptyView() {
        return emptyView;
    }

    public boolean getEnableLoadMore() {
        return enableLoadMore;
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;
    }

    public boolean getEnablePullToRefresh() {
        return enablePullToRefresh;
    }

    public void setEnablePullToRefresh(boolean enablePullToRefresh) {
        this.enablePullToRefresh = enablePullToRefresh;
    }

    public int getPreloadOffset() {
        return preloadOffset;
    }

    public void setPreloadOffset(int preloadOffset) {
        this.preloadOffset = preloadOffset;
    }

    public void setOnLoadStatusChangedListener(OnLoadStatusChangedListener listener) {
        onLoadStatusChangedListener = listener;
    }

    public LoadStatus getLoadStatus() {
        return loadStatus;
    }

    /**
     * The owner's answer (or a status it starts itself); it reaches the emptyView row.
     */
    public void setLoadStatus(LoadStatus loadStatus) {
        this.loadStatus = loadStatus;
        if (emptyView != null) {
            // Only emptyView hears this; onLoadStatusChangedListener is not called.
            emptyView.onRecyclerViewLoadStatusChanged(loadStatus);
        }
    }

    /**
     * The number of items of the adapter set on this list, without the emptyView row.
     */
    public int getItemCountWithoutActionView() {
        // Without an adapter the count is 0, which onScrolled treats as an empty list.
        return actionAdapter == null ? 0 : actionAdapter.getInnerItemCount();
    }

    private void startLoading(LoadStatus status) {
        // The status is set before the listener runs, so a listener that answers at once with
        // setLoadStatus ends with its own answer in place.
        setLoadStatus(status);
        if (onLoadStatusChangedListener != null) {
            onLoadStatusChangedListener.onLoadStatusChanged(status);
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // A null adapter also clears actionAdapter, so the item count then reads 0.
        actionAdapter = adapter == null ? null : new ActionAdapter(adapter);
        super.setAdapter(actionAdapter);
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
        // The span lookup reads the list's adapter at layout time, so setAdapter and
        // setLayoutManager may be called in either order.
        TrailingRowAdapter.spanTrailingRow(this, layout);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // An empty list waits for its owner's first page rather than asking for a second one.
        if (!enableLoadMore || loadStatus != LoadStatus.STATUS_NORMAL || getItemCountWithoutActionView() == 0) {
            return;
        }
        // The inner count is passed, so when the trailing row is the last view laid out, the end
        // counts as reached.
        if (TrailingRowAdapter.nearEnd(this, getItemCountWithoutActionView(), preloadOffset)) {
            startLoading(LoadStatus.STATUS_LOADING_MORE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (enablePullToRefresh) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A pull is tracked only when the down lands while the list cannot scroll
                    // further up, that is, at its top.
                    downY = canScrollVertically(-1) ? -1 : e.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // A pull of a sixth of the list's height from the top starts a refresh.
                    if (downY >= 0 && e.getY() - downY > getHeight() / 6f
                            && loadStatus != LoadStatus.STATUS_REFRESHING && loadStatus != LoadStatus.STATUS_LOADING_MORE) {
                        // A list 1200 px tall needs a downward pull of more than 200 px.
                        startLoading(LoadStatus.STATUS_REFRESHING);
                    }
                    // The reset after each up makes the next gesture start untracked.
                    downY = -1;
                    break;
                default:
                    break;
            }
        }
        // The pull check only observes events, so RecyclerView still gets every one for scrolling.
        return super.onTouchEvent(e);
    }

    private class ActionAdapter extends TrailingRowAdapter {
        ActionAdapter(Adapter adapter) {
            super(adapter);
        }

        @Override
        protected View createTrailingView(ViewGroup parent) {
            // One view instance serves every trailing holder, so it is taken out of any earlier
            // parent before it goes to a new holder.
            View view = emptyView.getView();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // A view whose params are not RecyclerView.LayoutParams gets full-width, wrap-height
            // params that the list accepts.
            if (!(view.getLayoutParams() instanceof LayoutParams)) {
                view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return view;
        }

        @Override
        protected void bindTrailingView(View view) {
            // Each bind pushes the current loadStatus, so the row also reflects item changes that
            // alter the empty check.
            emptyView.onRecyclerViewLoadStatusChanged(loadStatus);
        }
    }
}
