package com.pelvonor.chat.refactor.widget.recyclerview2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

    private static final int TYPE_ACTION_VIEW = Integer.MIN_VALUE;

    private LoadStatus loadStatus = LoadStatus.STATUS_NORMAL;
    private boolean enableLoadMore = false;
    private boolean enablePullToRefresh = false;
    private int preloadOffset = 0;
    private IActionView emptyView;
    private OnLoadStatusChangedListener onLoadStatusChangedListener;
    private ActionAdapter actionAdapter;
    private float downY = -1;

    public RecyclerView2(@NonNull Context context) {
        this(context, null);
    }

    public RecyclerView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setEmptyView(new DefaultEmptyView(context));
    }

    public void setEmptyView(IActionView emptyView) {
        this.emptyView = emptyView;
        emptyView.onBindToRecyclerView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        emptyView.onRecyclerViewLoadStatusChanged(loadStatus);
        if (actionAdapter != null) {
            actionAdapter.notifyDataSetChanged();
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
            emptyView.onRecyclerViewLoadStatusChanged(loadStatus);
        }
    }

    /**
     * The number of items of the adapter set on this list, without the emptyView row.
     */
    public int getItemCountWithoutActionView() {
        return actionAdapter == null ? 0 : actionAdapter.inner.getItemCount();
    }

    private void startLoading(LoadStatus status) {
        setLoadStatus(status);
        if (onLoadStatusChangedListener != null) {
            onLoadStatusChangedListener.onLoadStatusChanged(status);
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        actionAdapter = adapter == null ? null : new ActionAdapter(adapter);
        super.setAdapter(actionAdapter);
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layout;
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position == getItemCountWithoutActionView() ? grid.getSpanCount() : lookup.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // An empty list waits for its owner's first page rather than asking for a second one.
        if (!enableLoadMore || loadStatus != LoadStatus.STATUS_NORMAL || getLayoutManager() == null
                || getItemCountWithoutActionView() == 0) {
            return;
        }
        View last = getLayoutManager().getChildAt(getLayoutManager().getChildCount() - 1);
        if (last != null && getChildAdapterPosition(last) >= getItemCountWithoutActionView() - 1 - preloadOffset) {
            startLoading(LoadStatus.STATUS_LOADING_MORE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (enablePullToRefresh) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = canScrollVertically(-1) ? -1 : e.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // A pull of a sixth of the list's height from the top starts a refresh.
                    if (downY >= 0 && e.getY() - downY > getHeight() / 6f
                            && loadStatus != LoadStatus.STATUS_REFRESHING && loadStatus != LoadStatus.STATUS_LOADING_MORE) {
                        startLoading(LoadStatus.STATUS_REFRESHING);
                    }
                    downY = -1;
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(e);
    }

    private class ActionAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> inner;

        @SuppressWarnings("unchecked")
        ActionAdapter(Adapter adapter) {
            inner = adapter;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            return position == inner.getItemCount() ? TYPE_ACTION_VIEW : inner.getItemViewType(position);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType != TYPE_ACTION_VIEW) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            View view = emptyView.getView();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (!(view.getLayoutParams() instanceof LayoutParams)) {
                view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (position < inner.getItemCount()) {
                inner.onBindViewHolder(holder, position);
            } else {
                emptyView.onRecyclerViewLoadStatusChanged(loadStatus);
            }
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + 1;
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (holder.getItemViewType() != TYPE_ACTION_VIEW) {
                inner.onViewRecycled(holder);
            }
        }
    }
}
