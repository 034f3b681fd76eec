/*
 * Lists saved search history entries as text rows and reports the tapped entry's text to
 * clickCallBack, which the caller supplies. The list is read by position on each bind, so its size
 * and order decide what shows.
 */
package com.pelvonor.chat.modules.search.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.databinding.ItemSearchHistoryBinding
import com.pelvonor.chat.db.models.SearchHistory
import com.pelvonor.chat.refactor.base.onClick

class SearchHistoryAdapter(
    val list: ArrayList<SearchHistory>,
    private val clickCallBack: (String) -> Unit
) : RecyclerView.Adapter<SearchHistoryAdapter.ItemViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding =
            ItemSearchHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        // Set once per view; the text is read at tap time, so a recycled row reports whatever it
        // currently shows.
        onClick(binding.tvName) {
            clickCallBack((it as TextView).text.toString())
        }

        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val data = list[position]

        // With a null name the row keeps the text it already held.
        if (data.name != null) {
            holder.binding.tvName.text = data.name
        }
    }

    override fun getItemCount(): Int = list.size

    class ItemViewHolder(val binding: ItemSearchHistoryBinding) :
        RecyclerView.ViewHolder(binding.root)
}
