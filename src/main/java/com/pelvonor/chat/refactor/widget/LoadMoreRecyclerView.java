package com.pelvonor.chat.refactor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.databinding.RecyclerViewLoadMoreListItemBinding;
import com.pelvonor.chat.refactor.util.TranslateResource;

/**
 * A RecyclerView that asks its listener for the next page when the user scrolls within
 * preloadOffset items of the end. The adapter set on it (externalAdapter) is wrapped so that a
 * footer row follows its items: a spinner while a page loads, a hint once there is no more data.
 * STATUS_NONE hides the footer and stops loading; loadingComplete ends the current load.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public enum Status {
        STATUS_NONE, STATUS_NORMAL, STATUS_NO_MORE_DATA
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private Status status = Status.STATUS_NORMAL;
    private boolean loading = false;
    private int preloadOffset = 0;
    private Integer hintTextColor;
    private OnLoadMoreListener onLoadMoreListener;
    private Adapter externalAdapter;
    private FooterAdapter footerAdapter;

    public LoadMoreRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        externalAdapter = adapter;
        footerAdapter = adapter == null ? null : new FooterAdapter(adapter);
        super.setAdapter(footerAdapter);
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
        TrailingRowAdapter.spanTrailingRow(this, layout);
    }

    public Adapter getExternalAdapter() {
        return externalAdapter;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
        if (footerAdapter != null) {
            footerAdapter.notifyItemChanged(footerAdapter.getItemCount() - 1);
        }
    }

    public void setOnLoaMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setPreloadOffset(int preloadOffset) {
        this.preloadOffset = preloadOffset;
    }

    public void setHintTextColor(int color) {
        hintTextColor = color;
    }

    public void loadingComplete() {
        loading = false;
        setStatus(status);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // An empty list has no next page: its first page is the caller's refresh.
        if (status != Status.STATUS_NORMAL || loading || onLoadMoreListener == null || externalAdapter == null
                || externalAdapter.getItemCount() == 0) {
            return;
        }
        if (TrailingRowAdapter.nearEnd(this, externalAdapter.getItemCount(), preloadOffset)) {
            loading = true;
            // onScrolled also runs at the end of a layout pass, where a change notice's layout
            // request is lost (and blocks later ones): the footer is updated after it.
            post(() -> setStatus(status));
            onLoadMoreListener.onLoadMore();
        }
    }

    private class FooterAdapter extends TrailingRowAdapter {
        FooterAdapter(Adapter adapter) {
            super(adapter);
        }

        @Override
        protected View createTrailingView(ViewGroup parent) {
            return RecyclerViewLoadMoreListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot();
        }

        @Override
        protected void bindTrailingView(View view) {
            RecyclerViewLoadMoreListItemBinding binding = RecyclerViewLoadMoreListItemBinding.bind(view);
            binding.getRoot().setVisibility(status == Status.STATUS_NONE ? View.GONE : View.VISIBLE);
            binding.progress.setVisibility(loading ? View.VISIBLE : View.GONE);
            binding.hint.setVisibility(status == Status.STATUS_NO_MORE_DATA ? View.VISIBLE : View.GONE);
            binding.hint.setText(TranslateResource.INSTANCE.getStringResources(R.string.no_more_data));
            if (hintTextColor != null) {
                binding.hint.setTextColor(hintTextColor);
            }
        }
    }
}
