/*
 * Builds a centered vertical column of spinner, image and text in code. Each status call sets all
 * three anew, so the result depends only on the status passed and the list's item count at that
 * moment. The list reference comes from onBindToRecyclerView and supplies that count; before
 * binding, the list counts as empty. A subclass supplies the image for a list that ended empty by
 * overriding getNoMoreDataRes.
 */
package com.pelvonor.chat.refactor.widget.recyclerview2.defaultimpl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.refactor.widget.recyclerview2.IActionView;
import com.pelvonor.chat.refactor.widget.recyclerview2.LoadStatus;
import com.pelvonor.chat.refactor.widget.recyclerview2.RecyclerView2;

/**
 * The status row of a RecyclerView2: a spinner while loading, the getNoMoreDataRes image when the
 * list ended empty, a "no more data" line when it ended with items, and the failure text.
 */
public class DefaultEmptyView extends LinearLayout implements IActionView {

    private final ProgressBar progressBar;
    private final ImageView imageView;
    private final TextView textView;
    private RecyclerView2 recyclerView;

    public DefaultEmptyView(Context context) {
        this(context, null, 0);
    }

    public DefaultEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The vertical padding is 12 dp converted to pixels by density, for example 36 px at
        // density 3.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context);
        imageView = new ImageView(context);
        textView = new TextView(context);
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The view starts in the NORMAL look, in which all three children end up gone.
        onRecyclerViewLoadStatusChanged(LoadStatus.STATUS_NORMAL);
    }

    /**
     * The image shown when the list ended without items; 0 for none.
     */
    public int getNoMoreDataRes() {
        return 0;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onRecyclerViewLoadStatusChanged(LoadStatus loadStatus) {
        // A list that is not yet bound counts as empty.
        boolean empty = recyclerView == null || recyclerView.getItemCountWithoutActionView() == 0;
        boolean loading = loadStatus == LoadStatus.STATUS_REFRESHING || loadStatus == LoadStatus.STATUS_LOADING_MORE;
        boolean ended = loadStatus == LoadStatus.STATUS_NO_MORE_DATA;
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        // The image needs the end status, an empty list and a nonzero resource. With the default 0
        // from getNoMoreDataRes, it stays hidden.
        imageView.setVisibility(ended && empty && getNoMoreDataRes() != 0 ? VISIBLE : GONE);
        if (imageView.getVisibility() == VISIBLE) {
            imageView.setImageResource(getNoMoreDataRes());
        }
        // The failure text takes precedence. A failed load shows only this text, since the spinner
        // is gone outside loading.
        if (loadStatus == LoadStatus.STATUS_LOAD_FAILED) {
            textView.setText(TranslateResource.INSTANCE.getStringResources(R.string.loading_failed_try_it_later));
        } else if (ended && !empty) {
            textView.setText(TranslateResource.INSTANCE.getStringResources(R.string.no_more_data));
        } else {
            // NORMAL, the loading states and a list that ended empty all leave the text blank.
            textView.setText("");
        }
        // The blank TextView is hidden so it takes no space. In NORMAL the row is then only its
        // padding.
        textView.setVisibility(textView.getText().length() == 0 ? GONE : VISIBLE);
    }

    @Override
    public void onBindToRecyclerView(RecyclerView2 recyclerView, ViewGroup.LayoutParams layoutParams) {
        this.recyclerView = recyclerView;
        // The list's params replace any params set before.
        setLayoutParams(layoutParams);
    }
}
