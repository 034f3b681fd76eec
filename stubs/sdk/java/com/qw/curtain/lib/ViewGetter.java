// Stand-in for Curtain (com.qw.curtain, not served): ViewGetter.
package com.qw.curtain.lib;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewGetter {
    /** The item view laid out for that adapter position, or null. */
    public static View getFromRecyclerView(RecyclerView recyclerView, int position) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
