/*
 * Loads the followed users with Requester, tagged with requestTag so that onDestroy cancels
 * whatever is still running. loadPage serves refresh, load-more and back-to-top alike. Only on
 * success does it move page to the number it asked for, clear datas for page 1 and append users by
 * uid. Each row's view and button carry their User in the tag, which the click listeners, set once
 * in FavViewHolder, read back.
 */
package com.pelvonor.chat.modules.index

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.Requester
import com.pelvonor.chat.customview.BaseFragment
import com.pelvonor.chat.databinding.FragmentIndexFav2Binding
import com.pelvonor.chat.databinding.IndexNearByListItem2Binding
import com.pelvonor.chat.im.ui.chat.ChatActivity
import com.pelvonor.chat.modules.homepage.HomepageActivity
import com.pelvonor.chat.refactor.model.User
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView
import com.pelvonor.chat.utils.OtherUtils

/**
 * The home tab "fav": the users I follow (user/info fav_list), 20 a page. A row opens the user's
 * homepage, its button the chat with them.
 */
class IndexFavFragment2 : BaseFragment() {

    private companion object {
        /**
         * A page with fewer users than this ends load-more.
         */
        const val PAGE_SIZE = 20
    }

    private lateinit var binding: FragmentIndexFav2Binding
    /**
     * Guards the one-time setup; later calls return the same binding root.
     */
    private var isCreateView = false
    private val datas = arrayListOf<User>()
    private var page = 1
    /**
     * The fragment's toString, used as the tag shared by every request of this instance.
     */
    private val requestTag = this.toString()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is built and the first page asked for only once per fragment instance.
        if (!isCreateView) {
            isCreateView = true
            binding = FragmentIndexFav2Binding.inflate(inflater, container, false)
            binding.tabLayout.visibility = View.GONE
            binding.recyclerView.layoutManager = LinearLayoutManager(context)
            binding.recyclerView.adapter = FavListAdapter()
            binding.refreshLayout.setOnRefreshListener { loadPage(1) }
            // Asks for the page after the last one loaded; page itself changes only when the
            // answer arrives.
            binding.recyclerView.setOnLoaMoreListener { loadPage(page + 1) }
            binding.backTopView.setRecyclerView(binding.recyclerView)
            // Going back to the top also reloads page 1.
            binding.backTopView.setOnBackTopListener { loadPage(1) }
            loadPage(1)
        }
        return binding.root
    }

    private fun loadPage(pageNum: Int) {
        Requester.post("user/info", requestTag)
            .addParam("infos", "fav_list")
            .addParam("page", pageNum)
            .start(User::class.java) {
                // The indicators stop before the error check, so a failed request also ends them.
                binding.refreshLayout.isRefreshing = false
                binding.recyclerView.loadingComplete()
                if (it.requestErrorCode != ErrorCode.NO_ERROR) return@start
                val list = it.parsedData.fav_list ?: arrayListOf()
                // Set only on success, so a failed load-more is asked for again with the same
                // number.
                page = pageNum
                // Page 1 replaces the list; later pages append the users not shown yet.
                if (pageNum == 1) datas.clear()
                // Compared by uid: a user with uid 7 already shown from page 1 and returned again
                // on page 2 is not added twice.
                list.forEach { user -> if (datas.none { shown -> shown.uid == user.uid }) datas.add(user) }
                binding.recyclerView.setStatus(if (list.size < PAGE_SIZE) LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA else LoadMoreRecyclerView.Status.STATUS_NORMAL)
                // The empty-state animation shows only when nothing is listed.
                binding.favAnim.visibility = if (datas.isEmpty()) View.VISIBLE else View.GONE
                binding.recyclerView.adapter?.notifyDataSetChanged()
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        Requester.cancelAll(requestTag)
    }

    private inner class FavListAdapter : RecyclerView.Adapter<FavViewHolder>() {
        override fun getItemCount() = datas.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            FavViewHolder(IndexNearByListItem2Binding.inflate(layoutInflater, parent, false))

        override fun onBindViewHolder(holder: FavViewHolder, position: Int) {
            val user = datas[position]
            // The User rides in the tags because the listeners are set once per holder, not on
            // each bind.
            holder.itemView.tag = user
            holder.binding.btn.tag = user
            holder.binding.cover.setImageURI(OtherUtils.getFileUrl(user.avatar))
            holder.binding.nickname.text = user.nickname
            holder.binding.genderAgeView.setGenderAge(user.gender.toString(), user.age.toString())
            holder.binding.sign.text = user.sign
        }
    }

    private class FavViewHolder(val binding: IndexNearByListItem2Binding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // This list hides the level and tip parts of the shared item layout.
            binding.level.visibility = View.GONE
            binding.tip.visibility = View.GONE
            itemView.setOnClickListener {
                val user = it.tag as User
                it.context.startActivity(Intent(it.context, HomepageActivity::class.java).putExtra("uid", user.uid))
            }
            binding.btn.setOnClickListener {
                val user = it.tag as User
                ChatActivity.toChat(it.context, user.uid.toString(), user.nickname, user.avatar)
            }
        }
    }
}
