/*
 * Holds the inflated binding of one evaluation tag item so the adapter can reach its views.
 */
package com.pelvonor.chat.refactor.module.avchat

import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.refactor.databinding.ItemAvEvaluationTagBinding

class AVEvaluationViewHolder(val binding: ItemAvEvaluationTagBinding) : RecyclerView.ViewHolder(binding.root)
