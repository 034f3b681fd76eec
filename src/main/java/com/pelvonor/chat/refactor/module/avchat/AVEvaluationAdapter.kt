/*
 * Lists evaluation tags that the user toggles on and off. Rows are filled from the public data
 * list. Each tap flips the item's check flag, rebinds that row so it picks up the matching style,
 * and tells the callback whether any tag is now selected.
 */
package com.pelvonor.chat.refactor.module.avchat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.databinding.ItemAvEvaluationTagBinding
import com.pelvonor.chat.refactor.util.ColorTintUtil
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.util.resToColor

class AVEvaluationAdapter(val callback: (Boolean) -> Unit) :
    RecyclerView.Adapter<AVEvaluationViewHolder>() {
    /**
     * Callers fill this list directly and must notify the adapter after changing it.
     */
    val data = ArrayList<AVEvaluationBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AVEvaluationViewHolder =
        AVEvaluationViewHolder(
            ItemAvEvaluationTagBinding.inflate(
                LayoutInflater.from(
                    parent.context
                )
            )
        )

    override fun onBindViewHolder(holder: AVEvaluationViewHolder, position: Int) {
        val item = data[position]
        holder.apply {
            binding.tvTag.text = TranslateResource.getStringResources(item.content)
            binding.tvTag.onClick {
                // 切换选中状态，并回传当前是否有选中的标签
                item.check = !item.check
                // Rebinding the row runs the style branch below for the new state.
                notifyItemChanged(position)
                callback(data.any { it.check })
            }
            // Every style property is set in both branches, so a recycled view never keeps the
            // selected tint, colour or bold text.
            if (item.check) {
                binding.tvTag.setBackgroundResource(R.drawable.shape_corners_solid_white_radius_4)
                binding.tvTag.backgroundTintList = ColorTintUtil.getColorTintFromColor(0xFFEAEBFE.toInt())
                binding.tvTag.setTextColor(R.color.color_blue_5259F7.resToColor())
                binding.tvTag.paint.isFakeBoldText=true
            } else {
                binding.tvTag.setBackgroundResource(R.drawable.shape_bg_border_ee_r4)
                binding.tvTag.backgroundTintList = null
                binding.tvTag.setTextColor(R.color.gray_9.resToColor())
                binding.tvTag.paint.isFakeBoldText=false
            }
        }
    }

    override fun getItemCount(): Int = data.size
}
