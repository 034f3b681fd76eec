// Stand-in for TagCloudView (com.moxun.tagcloudlib, not served): TagsAdapter.
package com.moxun.tagcloudlib.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Supplies the tags of a TagCloudView. */
public abstract class TagsAdapter {
    private Runnable onDataSetChanged;

    public abstract int getCount();

    /** May return null, and that position is left out. */
    public abstract View getView(Context context, int position, ViewGroup parent);

    public abstract Object getItem(int position);

    public abstract int getPopularity(int position);

    /** alpha: how near the viewer the tag is, from 0 (far side) to 1 (front); no theme colour here (0). */
    public abstract void onThemeColorChanged(View view, int themeColor, float alpha);

    /** The view has been taken out of the cloud. */
    public void onViewDetached(View view) {
    }

    public final void notifyDataSetChanged() {
        if (onDataSetChanged != null) {
            onDataSetChanged.run();
        }
    }

    void setOnDataSetChanged(Runnable onDataSetChanged) {
        this.onDataSetChanged = onDataSetChanged;
    }
}
