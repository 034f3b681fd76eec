package com.pelvonor.chat.refactor.intface

import android.view.ViewGroup
import com.pelvonor.chat.refactor.base.BaseRecyclerViewHolder

/**
 * Creates the rows of a RecyclerViewFragment list.
 */
interface OnCreateViewHolder<T> {
    fun createViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder<T>
}
