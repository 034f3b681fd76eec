/*
 * Shows the current user's blacklist as a paged list of user rows. initView registers the factory
 * that builds a BlacklistViewHolder for each row. loadDataFromServer requests one page of
 * "black_list" data from user/info and parses it into BlackList. It then passes the users to
 * setListData and reports exactly one LoadStatus per response. Each row keeps its user's uid in
 * its view tag, so a tap opens that user's UserCenter page.
 */
package com.pelvonor.chat.modules.me.blacklist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.gson.annotations.SerializedName
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.post
import com.pelvonor.chat.databinding.BlacklistItemBinding
import com.pelvonor.chat.refactor.base.BaseRecyclerViewHolder
import com.pelvonor.chat.refactor.base.RecyclerViewFragment
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.intface.OnCreateViewHolder
import com.pelvonor.chat.refactor.model.BaseResponseMode
import com.pelvonor.chat.refactor.model.User
import com.pelvonor.chat.refactor.net.Apis
import com.pelvonor.chat.refactor.pub.UserCenter
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.widget.recyclerview2.LoadStatus

class BlackListFragment : RecyclerViewFragment<User>() {

    override fun initView() {
        super.initView()
        setViewHolder(object : OnCreateViewHolder<User> {
            override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder<User> {
                return BlacklistViewHolder(BlacklistItemBinding.inflate(LayoutInflater.from(activity), parent, false))
            }
        })
    }

    override fun loadDataFromServer(page: Int) {
        post("user/info").addParam("infos", Apis.getApiUserInfo("black_list")).addParam("page", page).start(BlackList::class.java) {
            // The status stays NORMAL when the request succeeds but status isn't "ok" or the list
            // is null; then no data is set and the error view is left as it was.
            var status = LoadStatus.STATUS_NORMAL
            if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                if (it.parsedData.status == "ok" && it.parsedData.blackList != null) {
                    setListData(it.parsedData.blackList!!)
                    errorView.hide()
                    // a page holds 20 items, so fewer means the list is exhausted
                    if (it.parsedData.blackList!!.size < 20) {
                        status = LoadStatus.STATUS_NO_MORE_DATA
                    }
                }
            } else {
                // On a failed request the empty view shows only if no list was parsed, but the
                // status becomes LOAD_FAILED either way.
                if (it.parsedData.blackList == null) {
                    errorView.showEmptyView()
                }
                status = LoadStatus.STATUS_LOAD_FAILED
            }
            // This runs once on every path, so the list always gets a status for this page.
            setLoadStatus(status)
        }
    }

    inner class BlacklistViewHolder(private val binding: BlacklistItemBinding) : BaseRecyclerViewHolder<User>(binding.root) {

        init {
            itemView.onClick {
                // The tag is cast to Int, so this relies on setData having stored the uid before
                // the row can be tapped.
                UserCenter.to(activity!!, it.tag as Int)
            }
        }

        override fun setData(itemData: User, position: Int) {
            // The tag is set again on each bind, so a reused row opens the user it now shows.
            itemView.tag = itemData.uid
            // Only the row at position 0 shows the top divider line.
            binding.topLine.visibility = if (position == 0) View.VISIBLE else View.GONE
            ImageLoader.displayImage(context!!, itemData.avatar, binding.sdvAvatar)
            binding.tvNickname.text = itemData.nickname
            binding.tvSign.text = itemData.sign
            binding.tvTime.text = itemData.last_online_at_text
        }
    }

    /**
     * Maps the "black_list" JSON key; it is nullable, so a missing key gives null, which both
     * branches above check.
     */
    data class BlackList(@field:SerializedName("black_list") val blackList: ArrayList<User>?) : BaseResponseMode()
}
