/*
 * Shows one avatar per entry in datas, which callers fill directly. The adapter does not watch the
 * list, so after changing datas the caller must notify it.
 */
package com.pelvonor.chat.modules.news.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.databinding.ItemRecommendAnchorBinding
import com.pelvonor.chat.modules.homepage.HomepageActivity
import com.pelvonor.chat.refactor.util.ImageLoader

/**
 * Avatars of the recommended hosts; a tap opens the host's homepage.
 */
class RecommendAnchorAdapter : RecyclerView.Adapter<RecommendAnchorAdapter.ViewHolder>() {
    val datas = mutableListOf<RecommendAnchorData.Anchor>()

    override fun getItemCount(): Int = datas.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemRecommendAnchorBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val anchor = datas[position]
        // The avatar is loaded on every bind, because recycled holders keep the previous row's
        // image.
        ImageLoader.displayImage(holder.binding.ivAvatar.context, anchor.avatar, holder.binding.ivAvatar)
        holder.binding.root.setOnClickListener {
            // uid is stored as a string and must be numeric here, because toInt throws on other
            // text, including the default empty string.
            it.context.startActivity(Intent(it.context, HomepageActivity::class.java).putExtra("uid", anchor.uid.toInt()))
        }
    }

    class ViewHolder(val binding: ItemRecommendAnchorBinding) : RecyclerView.ViewHolder(binding.root)
}
