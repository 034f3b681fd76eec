/*
 * Gives RecyclerView lists a shared skeleton. Subclasses supply a ViewBinding per view type, fill
 * it in setupItem and clean it up in recycledItem, and each holder is an ItemVH carrying the
 * binding and its type. Items live in a mutable list reached through getDataSet, so overriding it
 * redirects sizing, lookups and the list edits. removeItemAt, appendData and reloadData send the
 * matching RecyclerView notifications.
 */
package com.pelvonor.chat.common.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BaseListAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mDataSet: MutableList<T> = mutableListOf()

    abstract fun createItem(parent: ViewGroup, viewType: Int): ViewBinding

    private fun createItemViewHolder(viewbinding: ViewBinding, viewType: Int): RecyclerView.ViewHolder {
        return ItemVH(viewbinding, viewType)
    }

    abstract fun recycledItem(
        view: View,
        viewBinding: ViewBinding,
        type: Int,
        holder: RecyclerView.ViewHolder
    )




    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(createItem(parent, viewType), viewType)
    }

    override fun getItemViewType(position: Int): Int {
        return getItemType(position, getDataAt(position))
    }

    override fun getItemCount(): Int {
        return getDataSetSize()
    }

    open fun getDataSetSize(): Int {
        return getDataSet().size
    }

    open fun getDataSet(): MutableList<T> {
        return mDataSet
    }

    open fun getItemType(position: Int, data: T?): Int = 0

    /**
     * Returns null for any position outside the list, so getItemType and setupItem must accept
     * null data.
     */
    open fun getDataAt(position: Int): T? {
        if (position < 0 || position >= getDataSet().size || getDataSet().size == 0) {

            return null
        } else {
            return getDataSet().get(position)
        }
    }

    abstract fun setupItem(
        view: View,
        viewBinding: ViewBinding,
        type: Int,
        position: Int,
        data: T?,
        holder: RecyclerView.ViewHolder

    )

    open fun getPosByIndex(index: Int): Int {
        return index
    }

    /**
     * Out-of-range positions are ignored, and so is a position holding a null element.
     * getPosByIndex maps the list index to the adapter position that gets the removal notice.
     */
    open fun removeItemAt(position: Int) {
        getDataAt(position)?.let {
            getDataSet().removeAt(position)
            this.notifyItemRemoved(getPosByIndex(position))
        }
    }

    open fun appendData(dataSet: List<T>?) {
        dataSet?.let {
            // The old size is where new items start: with 3 items, appending 2 notifies an insert
            // of 2 at position 3. A null list is ignored.
            val oldPos = getDataSetSize()
            getDataSet().addAll(it)
            this.notifyItemRangeInserted(oldPos, it.size)
        }
    }

    /**
     * Replaces the list without any notification, so the caller has to notify the adapter itself.
     */
    fun setData(list: MutableList<T>){
        this.mDataSet=list
    }


    open fun reloadData(dataSet: List<T>?) {
        dataSet?.let {
            getDataSet().clear()
            getDataSet().addAll(it)
            this.notifyDataSetChanged()
        }
    }

    interface ItemTypeInterface {
        val recycleItemType: Int
        val viewBinding: ViewBinding
    }
    class ItemVH(override val viewBinding: ViewBinding, val type: Int) :
        RecyclerView.ViewHolder(viewBinding.root), ItemTypeInterface {

        override val recycleItemType: Int
            get() = type

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemTypeInterface) {
            setupItem(
                holder.itemView,
                holder.viewBinding,
                holder.recycleItemType,
                position,
                getDataAt(position),
                holder
            )
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // The cast holds for holders built by onCreateViewHolder, which always makes an ItemVH.
        val itemType = holder as ItemTypeInterface
        recycledItem(
            holder.itemView,
            itemType.viewBinding,
            itemType.recycleItemType,
            holder
        )
    }


}
