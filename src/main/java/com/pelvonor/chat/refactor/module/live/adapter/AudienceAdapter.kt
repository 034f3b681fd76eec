/*
 * Shows a live room's audience as rows of avatar, wealth-level badge and an optional avatar frame.
 * onBindViewHolder stores each row's user in the avatar's tag, and the click listener installed
 * once per holder reads that tag to open a user card dialog for that user's uid. Rows are only
 * appended through addAll or dropped all together through clear, and both notify the RecyclerView
 * themselves.
 */
package com.pelvonor.chat.refactor.module.live.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.databinding.ItemLiveRoomUserListBinding
import com.pelvonor.chat.refactor.model.RoomUserListBean
import com.pelvonor.chat.refactor.module.live.widget.UserCardDialogFragment
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.ImageRes

class AudienceAdapter(val context :Context) : RecyclerView.Adapter<AudienceAdapter.PersonViewHolder>() {
    private val userList = ArrayList<RoomUserListBean.Data.SubData.User>() // 人数列表

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PersonViewHolder {
        val binding = ItemLiveRoomUserListBinding.inflate(LayoutInflater.from(parent.context))
        return PersonViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PersonViewHolder, position: Int) {
        // The wealth badge index is clamped to the last image: with 30 images, a level of 45 uses
        // index 29.
        val user = userList[position]
        // 头像
        holder.binding.ivAvatar.tag = user
        ImageLoader.displayImage(context,user.avatar,holder.binding.ivAvatar )
        // 财富等级
        holder.binding.ivLevel.setImageResource(
            ImageRes.imageWealthRes[user.wealthLevel.toInt()
                .coerceAtMost(ImageRes.imageWealthRes.size - 1)]
        )
        // 头像框
        if (user.wardData != null) {
            // Ward data takes precedence over club level when both are present.
            holder.binding.ivAvatarFrame.visibility = View.VISIBLE
            holder.binding.ivAvatarFrame.setImageResource(
                ImageRes.getLiveRoomAudienceListWardRes(user.wardData!!.level)
            )
        } else if (user.clubLevel > 0) {
            holder.binding.ivAvatarFrame.visibility = View.VISIBLE
            holder.binding.ivAvatarFrame.setImageResource(
                ImageRes.getFransGroupLevel(user.clubLevel)
            )
        } else {
            // Hidden explicitly because a recycled holder may still show a previous row's frame.
            holder.binding.ivAvatarFrame.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return userList.size
    }

    // region 列表控制方法
    fun addAll(addList: ArrayList<RoomUserListBean.Data.SubData.User>) {
        // Taken before appending: with 10 rows and 5 new ones, rows 10 to 14 are reported as
        // inserted and then as changed.
        val positionStart = userList.size
        userList.addAll(addList)
        notifyItemRangeInserted(positionStart, addList.size)
        notifyItemRangeChanged(positionStart, userList.size - positionStart)
    }

    fun clear() {
        userList.clear()
        notifyDataSetChanged()
    }

    class PersonViewHolder(val binding: ItemLiveRoomUserListBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            //用户卡片点击事件
            binding.ivAvatar.onClick {
                // Reads the user written by onBindViewHolder, so the cast depends on that tag
                // having been set.
                val user = it.tag as RoomUserListBean.Data.SubData.User
                // The view's context must be an AppCompatActivity, and no dialog is shown while it
                // is finishing.
                if (!(it.context as AppCompatActivity).isFinishing) {
                    val fragment = UserCardDialogFragment.newInstance(user.uid)
                    if (fragment.getDialog() == null || !fragment.getDialog()!!.isShowing()) {
                        fragment.show(
                            (it.context as AppCompatActivity).supportFragmentManager,
                            "userCard"
                        )
                    }
                }

            }
        }
    }
    // endregion
}
