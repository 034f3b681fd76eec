/*
 * A row of tab buttons, one CheckBox per menu child, with one tab marked as current by its name. A
 * click reads the tab's position from the view tag set in onBindViewHolder, stores that tab's name
 * in currentType and calls tabChange with the child. It then rebinds every row, so only tabs whose
 * name matches currentType show checked and bold.
 */
package com.pelvonor.chat.modules.index.adapter

import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.CheckBox

import androidx.recyclerview.widget.RecyclerView

import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.refactor.model.SystemSkinModel
import com.pelvonor.chat.utils.TagUtils

class NearByTabAdapter(val tabs: List<SystemSkinModel.Menu.Children>, private val tabChange: (SystemSkinModel.Menu.Children) -> Unit) : RecyclerView.Adapter<TabViewHolder>() {
    private val leftRightPadding = ScreenUtil.dip2px(10f)
    private val topBottomPadding = ScreenUtil.dip2px(4f)
    /**
     * Starts at the first tab's name, or an empty string when there are no tabs. Tabs that share a
     * name are all shown as selected.
     */
    var currentType: String = if (tabs.isEmpty()) "" else tabs[0].name


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        val contentView = CheckBox(parent.context)
        // The bottom padding is 5/4 of the top padding: if topBottomPadding is 8px, the bottom is
        // 10px.
        contentView.setPadding(leftRightPadding, topBottomPadding, leftRightPadding, (topBottomPadding / 4.0f * 5.0f).toInt())
        contentView.setMinHeight(0)
        contentView.setMinWidth(0)
        contentView.setGravity(Gravity.CENTER)
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        contentView.isFocusable = true
        contentView.isClickable = true
        contentView.setOnClickListener {
            // The tag holds the bound position, so the listener, created once per holder, finds
            // the tab the holder currently shows.
            val tag = it.tag as Int
            val item = tabs[tag]
            currentType = item.name
            tabChange(item)
            // The full rebind clears the previous tab's check and overrides the CheckBox's own
            // toggle from the click.
            notifyDataSetChanged()
        }
        return TabViewHolder(contentView)
    }

    override fun onBindViewHolder(viewHolder: TabViewHolder, position: Int) {
        val tabInfo = tabs[position]

        viewHolder.contentView.text = tabInfo.style.label
        viewHolder.contentView.background = TagUtils.getTagBackgroundDrawable(tabInfo.style.label)
        viewHolder.contentView.setTextColor(TagUtils.getTagColors(tabInfo.style.label))
        viewHolder.contentView.tag = position
        if (tabInfo.name == currentType) {
            viewHolder.contentView.isChecked = true
            viewHolder.contentView.paint.isFakeBoldText = true
        } else {
            viewHolder.contentView.isChecked = false
            viewHolder.contentView.paint.isFakeBoldText = false
        }
    }


    override fun getItemCount(): Int = tabs.size

}
