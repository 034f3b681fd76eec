/*
 * Shows a list of top-bar entries as rows of an icon and a label, and makes each row clickable
 * when the entry carries an action. RecyclerView creates holders through onCreateViewHolder and
 * fills them in onBindViewHolder, one per position of the fixed list given to the constructor.
 * Because holders are reused, every bind resets the icon, text and click handler, so nothing from
 * an earlier row carries over.
 */
package com.pelvonor.chat.modules.me.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.databinding.ItemMeH5listBinding
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.model.SystemSkinModel
import com.pelvonor.chat.refactor.pub.H5
import com.pelvonor.chat.refactor.util.ImageLoader

class MeH5ListAdapter(private val listData: List<SystemSkinModel.TopBar>) : RecyclerView.Adapter<H5ListViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): H5ListViewHolder {
        return H5ListViewHolder(
            ItemMeH5listBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: H5ListViewHolder, position: Int) {
        val bean = listData[position]
        // Only is_show == 1 shows the row; any other value hides it with GONE, but the entry still
        // counts in getItemCount.
        holder.binding.root.visibility = if(bean.is_show == 1) View.VISIBLE else View.GONE
        val style = bean.style
        style?.let {
            ImageLoader.displayImage(holder.binding.root.context, style.icon, holder.binding.iv, false)
            holder.binding.tv.text = it.label
        } ?: run {
            // With no style, the icon and text are cleared, or a reused holder would keep the
            // previous row's content.
            holder.binding.iv.setImageDrawable(null)
            holder.binding.tv.text = ""
        }
        val action = bean.action
        // The old listener is removed first, so a row with no action does not keep the click of
        // the row it was reused from.
        holder.binding.root.setOnClickListener(null)
        action?.let {
            holder.binding.root.onClick {
                // Only the "url" type does anything, opening params.link through H5; other types
                // are ignored.
                when(action.type){
                    "url" -> {
                        H5.url(action.params.link)
                    }
                }
            }
        }

    }

    override fun getItemCount(): Int {
        return listData.size
    }
}
