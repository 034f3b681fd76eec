/*
 * Shows a paged list of users with a follow or unfollow button on each row. Subclasses supply
 * loadDataFromServer and choose the button mode through showFavButton or showUnFavButton.
 * initRecyclerView binds the list and the count label, and initView shows a loading popup and
 * installs the holder factory. VH binds each User and stores it in itemView.tag so that its click
 * handlers can read the row's user back. A follow or unfollow click posts to the server; on
 * success it shows a toast, sends a local broadcast, and then patches the list or reloads page 1.
 */
package com.pelvonor.chat.modules.contact

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.jiandanlangman.requester.BaseParsedData
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.Response
import com.jiandanlangman.requester.post
import com.pelvonor.chat.R
import com.pelvonor.chat.config.preference.ImageRes
import com.pelvonor.chat.databinding.ItemContactListBinding
import com.pelvonor.chat.modules.homepage.HomepageActivity
import com.pelvonor.chat.refactor.base.BaseRecyclerViewHolder
import com.pelvonor.chat.refactor.base.RecyclerViewFragment
import com.pelvonor.chat.refactor.databinding.FragmentContactsBinding
import com.pelvonor.chat.refactor.intface.OnCreateViewHolder
import com.pelvonor.chat.refactor.model.User
import com.pelvonor.chat.refactor.pub.PopLoading
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.common.utils.clickWithTrigger

abstract class ContactsFragment : RecyclerViewFragment<User>() {

    /**
     * Read by VH when it binds a row and when it handles a click, so it must be set before rows
     * are bound for the icon to match the mode.
     */
    var showFavButton = false
    var showUnFavButton = false
    /**
     * Assigned in initRecyclerView, so setCount throws if it is called before the layout has been
     * bound.
     */
    lateinit var tvCount: TextView

    fun showFavButton(showFavButton: Boolean) {
        this.showFavButton = showFavButton
    }

    fun showUnFavButton(showUnFavButton: Boolean) {
        this.showUnFavButton = showUnFavButton
    }

    /**
     * Also makes the label visible, so the count stays hidden until the first call.
     */
    fun setCount(text: CharSequence) {
        tvCount.text = text
        tvCount.visibility = View.VISIBLE
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_contacts
    }

    override fun initRecyclerView() {
        // Assumes the base class has already inflated layout from getLayoutId; a null layout
        // throws here.
        val bind = FragmentContactsBinding.bind(layout!!)
        fragmentRecyclerView = bind.fragmentRecyclerView
        tvCount = bind.tvCount
    }

    override fun initView() {
        super.initView()
        // The popup is not hidden here; a subclass's load callback has to hide it (FansFragment
        // calls PopLoading.hide()).
        PopLoading.setText(TranslateResource.getStringResources(R.string.pop_loading)).isColours(true).show(activity)
        viewHolder =
            object : OnCreateViewHolder<User> {
                override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder<User> {
                    return VH(
                        ItemContactListBinding.inflate(
                            LayoutInflater.from(activity), parent, false
                        )
                    )
                }
            }
    }

    // 注意：直接继承 BaseRecyclerViewHolder
    private inner class VH(
        private val binding: ItemContactListBinding
    ) : BaseRecyclerViewHolder<User>(
        binding.root
    ) {

        init {
            // The uid comes from the User that setData stored in itemView.tag, and the result
            // arrives with request code 1.
            itemView.clickWithTrigger {
                startActivityForResult(
                    Intent(
                        context, HomepageActivity::class.java
                    ).putExtra("uid", (itemView.tag as User).uid),
                    1
                )
            }
            binding.ivAddFav.clickWithTrigger {
                // The follow branch is checked first, so if both flags are true a click follows
                // rather than unfollows.
                if (showFavButton) {
                    // 关注接口
                    val favUser = itemView.tag as User
                    // favUser is captured before the request, so the response is applied to the
                    // user that was clicked even if this holder is rebound in the meantime.
                    post(this@ContactsFragment, "user-fav/create").addParam("fuid", favUser.uid).start { response: Response<BaseParsedData> ->
                        if (response.requestErrorCode == ErrorCode.NO_ERROR) {
                            ToastUtils.showToast(
                                TranslateResource.getStringResources(R.string.close_account_process_success)
                            )
                            // The response can arrive after the fragment has been detached, and
                            // then activity is null and no broadcast is sent.
                            if (activity != null) {
                                LocalBroadcastManager.getInstance(
                                    activity!!
                                ).sendBroadcast(
                                    Intent(
                                        "fav"
                                    )
                                )
                            }
                            val user = favUser
                            // This changes the shared User object, so any later bind shows the
                            // followed icon with the button disabled.
                            user.is_fav = 1
                            // A holder rebound to another user meanwhile refreshes the whole list.
                            // Rows at adapter position 0 or 1 are not patched in place; page 1 is
                            // reloaded instead.
                            if (itemView.tag !== user) {
                                adapter?.notifyDataSetChanged()
                            } else if (adapterPosition > 1) {
                                // This calls VH's own setData, so only this row is redrawn.
                                setData(user, adapterPosition - 1)
                            } else loadDataFromServer(1)
                        }
                    }
                } else if (showUnFavButton) {
                    // 取消关注接口
                    val unFavUser = itemView.tag as User
                    post(this@ContactsFragment, "user-fav/delete").addParam(
                        "fuid",
                        unFavUser.uid
                    ).start { response: Response<BaseParsedData> ->
                        if (response.requestErrorCode == ErrorCode.NO_ERROR) {
                            ToastUtils.showToast(
                                TranslateResource.getStringResources(R.string.close_account_process_success)
                            )
                            if (activity != null) {
                                LocalBroadcastManager.getInstance(
                                    activity!!
                                ).sendBroadcast(
                                    Intent(
                                        "unFav"
                                    )
                                )
                            }
                            // If the holder now shows another user, the clicked user is removed by
                            // value rather than by position, because the row index no longer
                            // refers to it.
                            if (itemView.tag !== unFavUser) {
                                adapter?.data?.remove(unFavUser)
                            } else if (adapterPosition > 1) {
                                // For example, a row at adapterPosition 4 removes data index 3;
                                // the one-step offset matches the one used when patching a follow.
                                adapter?.data?.removeAt(adapterPosition - 1)
                            } else {
                                loadDataFromServer(1)
                            }
                            // Runs in every branch, including the page-1 reload, so the list
                            // redraws at once.
                            adapter?.notifyDataSetChanged()
                            // The count is taken from the local list size after the removal, not
                            // from the server's total.
                            setCount("${TranslateResource.getStringResources(R.string.fav_num)}: ${adapter?.data?.size}")
                        }
                    }
                }
            }
        }

        override fun setData(itemData: User, position: Int) {
            // Both click handlers depend on this tag, so it must be set on every bind.
            itemView.tag = itemData
            binding.ivAddFav.tag = position
            ImageLoader.displayImage(
                binding.avatar.context, itemData.avatar, binding.avatar
            )
            binding.nickname.text = itemData.nickname
            binding.tvCountryFlag.text = OtherUtil.getCountryFlagEmoji(itemData.country_number)
            binding.genderAgeView.setGenderAge(
                itemData.gender.toString(), itemData.age.toString(), 1
            )
            // Gender 2 shows the live-level badge and hides the wealth badge; any other gender
            // does the reverse.
            if (itemData.gender == 2) {
                binding.ivWealthLevel.visibility = View.GONE
                // Levels of 0 or below hide the badge. Higher levels are clamped to the last
                // image, so level 12 with 10 images uses index 9.
                if (itemData.live_level > 0) {
                    binding.ivLiveLevel.visibility = View.VISIBLE
                    binding.ivLiveLevel.setImageResource(
                        ImageRes.imageLiveLevelRes[itemData.live_level.coerceAtMost(
                            ImageRes.imageLiveLevelRes.size - 1
                        )]
                    )
                } else {
                    binding.ivLiveLevel.visibility = View.GONE
                }
            } else {
                binding.ivLiveLevel.visibility = View.GONE
                if (itemData.wealth_level > 0) {
                    binding.ivWealthLevel.visibility = View.VISIBLE
                    binding.ivWealthLevel.setImageResource(
                        ImageRes.imageWealthRes[itemData.wealth_level.coerceAtMost(
                            ImageRes.imageWealthRes.size - 1
                        )]
                    )
                } else {
                    binding.ivWealthLevel.visibility = View.GONE
                }
            }
            // A non-null status first makes the dot visible. "0" then hides it, "1" to "3" choose
            // a coloured dot, and an empty or unknown value keeps the dot visible with its current
            // image.
            if (itemData.user_status != null) {
                binding.onlineStatus.visibility = View.VISIBLE
                if (itemData.user_status!!.isNotEmpty()) when (itemData.user_status) {
                    "0" -> binding.onlineStatus.visibility = View.INVISIBLE
                    "1" -> binding.onlineStatus.setImageResource(
                        R.drawable.shape_white_border_green_solid_dot
                    )

                    "2" -> binding.onlineStatus.setImageResource(
                        R.drawable.shape_white_border_red_solid_dot
                    )

                    "3" -> binding.onlineStatus.setImageResource(
                        R.drawable.shape_white_border_purple_solid_dot
                    )
                }
            }
            // Once a user is followed, the button shows the followed icon and is disabled, which
            // prevents a second follow request.
            if (showFavButton) {
                binding.ivAddFav.visibility = View.VISIBLE
                binding.ivAddFav.setImageResource(if (itemData.is_fav == 1) R.drawable.icon_has_fav_with_bg else R.drawable.icon_fav_with_bg)
                binding.ivAddFav.isEnabled = itemData.is_fav != 1
            }

            // Because this runs after the follow block, it sets the final icon whenever both flags
            // are true.
            if (showUnFavButton) {
                binding.ivAddFav.visibility = View.VISIBLE
                binding.ivAddFav.setImageResource(R.drawable.icon_unfav_with_bg)
                binding.ivAddFav.isEnabled = true
            }
        }
    }
}
