/*
 * Binds a list of users to avatar rows showing VIP and wealth badges. A tap opens that user's home
 * page through RefactorLibrary.iBridgeListener. setData replaces the whole list and redraws
 * everything. The bind step stores each user's uid in the row's tag. The click handler, set once
 * per holder, reads the tag back, so it always opens the user currently bound to that row.
 */
package com.pelvonor.chat.refactor.module.avchat.widget

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.constants.CreateInType
import com.pelvonor.chat.refactor.model.UserInfo
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.ImageRes

/**
 * context must be an Activity because the click handler casts it before opening the home page.
 */
class DatingUserListAdapter(var context: Context) :
    RecyclerView.Adapter<DatingUserListAdapter.UserViewHolder>() {
    private val userInfoList = ArrayList<UserInfo>()

    inner class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageFilterView = itemView.findViewById(R.id.userHeader)
        val ivVipLevel: ImageView = itemView.findViewById(R.id.vipLevel)
        val ivWealthLevel: ImageView = itemView.findViewById(R.id.wealthLevel)

        init {
            // itemView.tag is read at click time rather than captured here, because holders are
            // recycled across positions.
            itemView.onClick {
                RefactorLibrary.iBridgeListener?.showUserHomePage(
                    context as Activity, itemView.tag as String, AVChatManager.roomId.toString(), CreateInType.DATING.value
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.look_at_me_list_item, parent, false)
        return UserViewHolder(view)
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        val info = userInfoList[position]
        holder.itemView.tag = info.uid
        // 显示头像
        ImageLoader.displayImage(context, info.avatar, holder.ivAvatar)
        // vip等级
        holder.ivVipLevel.visibility = View.GONE
        info.vipData?.let {
            showVipLevel(holder.ivVipLevel, it.level)
        }
        // 土豪等级
        holder.ivWealthLevel.visibility = View.GONE
        showWealthLevel(holder.ivWealthLevel, info.wealthLevel)
    }

    override fun getItemCount(): Int {
        return userInfoList.size
    }

    fun setData(users: List<UserInfo>) {
        userInfoList.clear()
        userInfoList.addAll(users)
        notifyDataSetChanged()
    }


    /**
     * A null or empty level returns early and relies on the caller having already hidden the
     * badge. The level "0" hides it, and any other value is passed to ImageRes.getVipLevel.
     */
    private fun showVipLevel(ivVipLevel: ImageView, vipLevel: String?) {
        if (vipLevel.isNullOrEmpty()) {
            return
        }
        if (!("0").equals(vipLevel, ignoreCase = true)) { //等于0不显示
            ivVipLevel.setImageResource(ImageRes.getVipLevel(vipLevel))
            ivVipLevel.visibility = View.VISIBLE
        } else {
            ivVipLevel.visibility = View.GONE
        }
    }

    private fun showWealthLevel(ivWealthLevel: ImageView, wealthLevel: String?) {
        if (wealthLevel.isNullOrEmpty()) {
            return
        }
        if (!("0").equals(wealthLevel, ignoreCase = true)) { //等于0不显示
            // The level is clamped to the last drawable index. If imageWealthRes held 10 entries,
            // level "15" would display index 9.
            ivWealthLevel.setImageResource(ImageRes.imageWealthRes[wealthLevel.toInt().coerceAtMost(ImageRes.imageWealthRes.size - 1)])
            ivWealthLevel.visibility = View.VISIBLE
        } else {
            ivWealthLevel.visibility = View.GONE
        }
    }
}
