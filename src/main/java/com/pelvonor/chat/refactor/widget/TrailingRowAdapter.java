/*
 * Shows a wrapped adapter's items at positions 0 to n-1 and one extra row at position n. A
 * subclass supplies that row's view through createTrailingView and bindTrailingView. Positions
 * below n and view types other than TYPE_TRAILING go to the wrapped adapter, which creates, binds
 * and recycles its own holders. The observer registered in the constructor forwards the wrapped
 * adapter's change events with the same positions, since the wrapped items keep their positions
 * here. The static helpers serve a list using such an adapter: one makes the last row fill a
 * grid's width, and the other reports when scrolling has reached the end.
 */
package com.pelvonor.chat.refactor.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps a list's adapter and adds one row after its items (a footer that shows the list's paging
 * status); the list creates and binds that row. Changes of the wrapped adapter pass through.
 */
public abstract class TrailingRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This type tells the trailing row apart from wrapped items in onCreateViewHolder and
     * onViewRecycled.
     */
    private static final int TYPE_TRAILING = Integer.MIN_VALUE;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> inner;

    @SuppressWarnings("unchecked")
    protected TrailingRowAdapter(RecyclerView.Adapter adapter) {
        inner = adapter;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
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
                // A move is passed on as a full data change, not as a move.
                notifyDataSetChanged();
            }
        });
    }

    /** The number of items of the wrapped adapter, without the trailing row. */
    public int getInnerItemCount() {
        return inner.getItemCount();
    }

    protected abstract View createTrailingView(ViewGroup parent);

    protected abstract void bindTrailingView(View view);

    @Override
    public int getItemViewType(int position) {
        // Position n, one past the wrapped items, is the trailing row. With 5 items, position 5
        // gets TYPE_TRAILING.
        return position == inner.getItemCount() ? TYPE_TRAILING : inner.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != TYPE_TRAILING) {
            return inner.onCreateViewHolder(parent, viewType);
        }
        // The holder is an anonymous subclass because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(createTrailingView(parent)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < inner.getItemCount()) {
            inner.onBindViewHolder(holder, position);
        } else {
            // The trailing row is rebound on every bind, so it shows the subclass's state at that
            // moment.
            bindTrailingView(holder.itemView);
        }
    }

    @Override
    public int getItemCount() {
        // The +1 is the trailing row. It is counted even when the wrapped adapter is empty, so an
        // empty list still shows one row.
        return inner.getItemCount() + 1;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // The wrapped adapter never created the trailing row's holders, so those holders are not
        // handed back to it.
        if (holder.getItemViewType() != TYPE_TRAILING) {
            inner.onViewRecycled(holder);
        }
    }

    /** Gives the list's trailing row the whole width of a grid. */
    public static void spanTrailingRow(RecyclerView list, @Nullable RecyclerView.LayoutManager layout) {
        if (layout instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layout;
            // The previous lookup is kept and answers every other position, so span sizes set
            // before this call stay in effect.
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The adapter is read on each lookup, so the rule follows whatever adapter the
                    // list has at that moment. It applies only when that adapter is a
                    // TrailingRowAdapter.
                    RecyclerView.Adapter adapter = list.getAdapter();
                    return adapter instanceof TrailingRowAdapter && position == adapter.getItemCount() - 1
                            ? grid.getSpanCount() : lookup.getSpanSize(position);
                }
            });
        }
    }

    /** Whether the list shows its last item, or one within preloadOffset of it: time for the next page. */
    public static boolean nearEnd(RecyclerView list, int itemCount, int preloadOffset) {
        RecyclerView.LayoutManager layout = list.getLayoutManager();
        // The last child is the last view laid out. Without a layout manager or a last child, the
        // method returns false.
        View last = layout == null ? null : layout.getChildAt(layout.getChildCount() - 1);
        // With itemCount 20 and preloadOffset 3, this becomes true once the last laid-out view
        // sits at adapter position 16 or later.
        return last != null && list.getChildAdapterPosition(last) >= itemCount - 1 - preloadOffset;
    }
}
