package com.pelvonor.chat.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvonor.chat.R;

/**
 * Back-to-top button for a list: it shows once the list has scrolled down more than one list
 * height, and a tap scrolls the list to the top, hides the button and tells the listener.
 */
public class BackTopView extends AppCompatImageView {

    public interface OnBackTopListener {
        void onBackTop();
    }

    private RecyclerView recyclerView;
    private OnBackTopListener onBackTopListener;
    private int scrolledY;

    public BackTopView(Context context) {
        this(context, null);
    }

    public BackTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getDrawable() == null) {
            setImageResource(R.drawable.icon_dy_arrow_top);
        }
        setVisibility(GONE);
        setOnClickListener(v -> {
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
            reset();
            if (onBackTopListener != null) {
                onBackTopListener.onBackTop();
            }
        });
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                scrolledY = Math.max(0, scrolledY + dy);
                setVisibility(scrolledY > view.getHeight() ? VISIBLE : GONE);
            }
        });
    }

    public void setOnBackTopListener(OnBackTopListener onBackTopListener) {
        this.onBackTopListener = onBackTopListener;
    }

    /**
     * Forgets the scrolled distance and hides the button, e.g. when the list is reloaded.
     */
    public void reset() {
        scrolledY = 0;
        setVisibility(View.GONE);
    }
}
