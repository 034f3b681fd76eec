package com.pelvonor.chat.modules.index.adapter

import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView

/**
 * One tab of the near list's tab strip: a CheckBox, checked while its tab is the selected one.
 */
class TabViewHolder(val contentView: CheckBox) : RecyclerView.ViewHolder(contentView)
