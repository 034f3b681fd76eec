package com.pelvonor.chat.modules.dynamic.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.databinding.ItemDynamicBinding
import com.pelvonor.chat.refactor.model.Dynamic

/**
 * A list of moments, one DynamicViewHolder each. stateChangeCallBack gets the list's scroll state
 * changes (RecyclerView.SCROLL_STATE_*).
 */
class DynamicAdapter(val activity: BaseActivity) : RecyclerView.Adapter<DynamicViewHolder>() {

    private val dynamicList = ArrayList<Dynamic>()
    private var stateChangeCallBack: ((Int) -> Unit)? = null

    fun setStateChangeCallBack(callBack: (Int) -> Unit) {
        stateChangeCallBack = callBack
    }

    fun addAll(list: List<Dynamic>) {
        val start = dynamicList.size
        dynamicList.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun clear() {
        dynamicList.clear()
        notifyDataSetChanged()
    }

    /**
     * Only drops the item; the caller refreshes the list.
     */
    fun remove(pos: Int) {
        if (pos in dynamicList.indices) {
            dynamicList.removeAt(pos)
        }
    }

    /**
     * The photo grid is sized from the screen width, so the rows are bound again.
     */
    fun onConfigurationChanged() {
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DynamicViewHolder {
        return DynamicViewHolder(
            activity,
            parent as RecyclerView,
            ItemDynamicBinding.inflate(LayoutInflater.from(activity), parent, false),
            { stateChangeCallBack?.invoke(it) }
        )
    }

    override fun onBindViewHolder(holder: DynamicViewHolder, position: Int) {
        holder.setData(dynamicList[position], position)
        holder.setShowLine(position < dynamicList.size - 1)
    }

    override fun onViewRecycled(holder: DynamicViewHolder) {
        super.onViewRecycled(holder)
        holder.stopPlayVideo()
    }

    override fun getItemCount(): Int = dynamicList.size
}
