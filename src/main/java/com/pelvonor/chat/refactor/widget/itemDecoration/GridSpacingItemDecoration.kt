/*
 * Sets each cell's left and right insets from its column, so each gap between columns adds up to
 * horizontalSpacing and every column gives up the same total width.
 */
package com.pelvonor.chat.refactor.widget.itemDecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps between the cells of a grid (span count from its GridLayoutManager); with includeEdge
 * the outer edges get the same gaps.
 */
class GridSpacingItemDecoration(
    private val horizontalSpacing: Int,
    private val verticalSpacing: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        // The column is the adapter position modulo the span count, and the first spanCount
        // positions form the first row.
        val column = position % spanCount
        if (includeEdge) {
            // With spanCount 3 and spacing 30, columns 0, 1 and 2 get left/right insets of 30/10,
            // 20/20 and 10/30. The inner gaps are then 10+20 = 30, and the outer edges 30.
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount
            outRect.right = (column + 1) * horizontalSpacing / spanCount
            if (position < spanCount) outRect.top = verticalSpacing
            outRect.bottom = verticalSpacing
        } else {
            // In the same example without edges, the insets are 0/20, 10/10 and 20/0, giving gaps
            // of 20+10 = 30 and no outer space.
            outRect.left = column * horizontalSpacing / spanCount
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount
            // Only rows after the first get a top gap, so the grid starts flush.
            if (position >= spanCount) outRect.top = verticalSpacing
        }
    }
}
