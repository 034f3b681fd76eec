package com.pelvonor.chat.refactor.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of a RecyclerViewFragment list: setData binds the item at its position.
 */
abstract class BaseRecyclerViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun setData(itemData: T, position: Int)
}
