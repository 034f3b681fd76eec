/*
 * Gives a RecyclerViewFragment of User its row holder. Each row shows the visitor's avatar, name,
 * visit time, gender and age, and level badges, plus a chat button that always opens a chat. A tap
 * on the row opens the profile or shows UnlockPayDialog, decided by isVip, isView, the row's
 * view_coins and the uids paid for in this fragment. Subclasses set isView, and the host passes
 * the VIP flag through setVip.
 */
package com.pelvonor.chat.modules.me.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelvonor.chat.R
import com.pelvonor.chat.config.preference.ImageRes
import com.pelvonor.chat.databinding.ItemSeenMeBinding
import com.pelvonor.chat.im.ui.chat.ChatActivity
import com.pelvonor.chat.modules.homepage.HomepageActivity
import com.pelvonor.chat.modules.me.widget.UnlockPayDialog
import com.pelvonor.chat.refactor.base.BaseRecyclerViewHolder
import com.pelvonor.chat.refactor.base.RecyclerViewFragment
import com.pelvonor.chat.refactor.intface.OnCreateViewHolder
import com.pelvonor.chat.refactor.model.User
import com.pelvonor.chat.utils.OtherUtils

/**
 * One visitor list. isView is true for the people I viewed, whose profiles always open; a visitor
 * of mine opens for a VIP, at no price (already unlocked) or once unlocked by payment, otherwise
 * the unlock dialog is shown.
 */
abstract class ViewListFragment : RecyclerViewFragment<User>() {

    open var isView: Boolean = false
    private var isVip = false
    /**
     * Uids unlocked by payment while this list is open.
     */
    private val paidUids = HashSet<Int>()

    fun setVip(isVip: Int) {
        // Any nonzero value counts as VIP; for example 2 and -1 both give true.
        this.isVip = isVip != 0
    }

    override fun initView() {
        super.initView()
        setViewHolder(object : OnCreateViewHolder<User> {
            override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder<User> {
                return ViewHolder(ItemSeenMeBinding.inflate(LayoutInflater.from(activity), parent, false))
            }
        })
    }

    inner class ViewHolder(private val binding: ItemSeenMeBinding) : BaseRecyclerViewHolder<User>(binding.root) {

        override fun setData(itemData: User, position: Int) {
            binding.civAvatar.setImageURI(OtherUtils.getFileUrl(itemData.avatar))
            binding.tvName.text = itemData.nickname
            binding.tvTime.text = itemData.view_at_text
            binding.genderAgeView.setGenderAge(itemData.gender.toString(), itemData.age.toString(), 1)
            // coerceAtMost clamps a high level to the last image; for example, level 40 with 30
            // images uses index 29.
            binding.sdvLiveLevel.setImageResource(ImageRes.imageLiveLevelRes[itemData.live_level.coerceAtMost(ImageRes.imageLiveLevelRes.size - 1)])
            binding.sdvWealthLevel.setImageResource(ImageRes.imageWealthRes[itemData.wealth_level.coerceAtMost(ImageRes.imageWealthRes.size - 1)])
            binding.civAvatarBlur.visibility = View.GONE
            binding.tvSeeDetail.visibility = View.GONE
            // "0" marks a user not yet greeted.
            binding.ivChat.setImageResource(if ("0" == itemData.is_accost_city) R.drawable.icon_visitor_has_accost else R.drawable.icon_visitor_chat)
            // The chat button ignores the unlock rules and opens the chat directly.
            binding.ivChat.setOnClickListener {
                ChatActivity.toChat(it.context, itemData.uid.toString(), itemData.nickname, itemData.avatar)
            }
            itemView.setOnClickListener {
                // Any one condition is enough; the unlock dialog shows only for a non-VIP viewing
                // a visitor with a price above 0 who has not been paid for here.
                if (isVip || isView || itemData.view_coins == 0 || paidUids.contains(itemData.uid)) {
                    startActivity(Intent(activity, HomepageActivity::class.java).putExtra("uid", itemData.uid))
                } else {
                    UnlockPayDialog(requireActivity(), itemData.view_coins, itemData.uid) {
                        // The uid is remembered only in this fragment, so later taps in the same
                        // list open directly; a new fragment instance starts with an empty set.
                        paidUids.add(itemData.uid)
                        startActivity(Intent(activity, HomepageActivity::class.java).putExtra("uid", itemData.uid))
                    }.show(childFragmentManager, "UnlockPayDialog")
                }
            }
        }
    }
}
