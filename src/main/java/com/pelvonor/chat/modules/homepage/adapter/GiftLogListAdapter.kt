/*
 * Shows a fixed list of gift records in a RecyclerView, one row per item. Each row is inflated
 * from item_home_gift; on bind, the item's filename is handed to ImageLoader for the icon, and the
 * count and name are written into the row's text views.
 */
package com.pelvonor.chat.modules.homepage.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.model.GiftList
import com.pelvonor.chat.refactor.util.ImageLoader

class GiftLogListAdapter(
    private val context: Context,
    private val giftLogList: List<GiftList.GiftItem>
) : RecyclerView.Adapter<GiftLogListAdapter.ViewHolder>() {

    /**
     * Looks up the three row views once when the holder is created, so binding a row never has to
     * search the layout again.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val giftView: ImageView = view.findViewById(R.id.giftView)
        val giftName: TextView = view.findViewById(R.id.giftName)
        val tvNumber: TextView = view.findViewById(R.id.tv_number)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_home_gift, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = giftLogList[position]
        ImageLoader.displayImage(context, item.filename, holder.giftView)
        // The count is shown with an "x" in front, so a number of 3 appears as "x3".
        holder.tvNumber.text = "x${item.number}"
        holder.giftName.text = item.name
    }

    override fun getItemCount(): Int = giftLogList.size
}
