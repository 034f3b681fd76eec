/*
 * Binds each pay type's icon (through OtherUtils.getFileUrl), its name, and a highlighted
 * background for the selected index. Clicking a row stores its position in select and rebinds
 * every row, so the highlight moves.
 */
package com.pelvonor.chat.customview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.model.PayTypeListBean
import com.pelvonor.chat.utils.OtherUtils

/**
 * The server's pay types in a row; a tap selects one, and the pay button reads select.
 */
class PayTypeAdapter(private val list: List<PayTypeListBean>, var select: Int) :
    RecyclerView.Adapter<PayTypeAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivIcon: SimpleDraweeView = itemView.findViewById(R.id.ivPayTypeIcon)
        val tvName: TextView = itemView.findViewById(R.id.tvPayTypeName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_pay_type, parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = list[position]
        holder.ivIcon.setImageURI(OtherUtils.getFileUrl(bean.icon))
        holder.tvName.text = bean.name
        // select may start out of range, e.g. -1, and then no row is highlighted.
        holder.itemView.setBackgroundResource(if (position == select) R.drawable.shape_bg_yellow_border_yellow_r8 else R.drawable.shape_bg_gray_f7_r8)
        holder.itemView.setOnClickListener {
            // adapterPosition is read at click time because the bound position can go stale after
            // changes; it is -1 (NO_POSITION) while a layout is pending.
            select = holder.adapterPosition
            notifyDataSetChanged()
        }
    }
}
