/*
 * Shows a paged list of users from the "inviter_user" endpoint and opens a per-user log dialog
 * from each row. loadData is the single path for fetching: it builds the URL from the shared page
 * counter, queues a Volley request, and on success merges the parsed rows into dataList, which the
 * adapter reads directly. Refresh resets page to 1 and load-more increments it before calling
 * loadData. Failed loads roll the counter back, and both callbacks end the loading indicators.
 * emptyLayout switches between the empty view and the list after each successful parse.
 */
package com.pelvonor.chat.modules.invite

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.JsonObjectRequest
import com.pelvonor.chat.R
import com.pelvonor.chat.config.preference.ImageRes
import com.pelvonor.chat.customview.BaseFragment
import com.pelvonor.chat.databinding.FragmentInviterUserBinding
import com.pelvonor.chat.databinding.ItemInviterUserBinding
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.modules.homepage.HomepageActivity
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.utils.JSONUtil
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.common.utils.clickWithTrigger

class InviterUserFragment : BaseFragment() {
    private lateinit var binding: FragmentInviterUserBinding

    /**
     * One-based number of the page being requested; loadData reads it when building the URL, so
     * callers must set it before calling.
     */
    private var page = 1
    /**
     * Backs ListAdapter; only a non-empty first page clears it, and later pages append to it.
     */
    private val dataList = mutableListOf<Model>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentInviterUserBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Turns off the swipe gesture while keeping the listener, so page 1 is reloaded only when
        // refreshing is triggered in code.
        binding.refreshLayout.isEnabled = false
        binding.refreshLayout.setColorSchemeColors(-177060, -22208, -16711681, -16776961)
        binding.refreshLayout.setOnRefreshListener {
            page = 1
            loadData()
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = ListAdapter()
        // Advances the page first so the request asks for the next one, e.g. 1 becomes 2.
        binding.recyclerView.setOnLoaMoreListener {
            page++
            loadData()
        }

        loadData()
    }

    private fun loadData() {
        val url = ApiUtils.getApiUserInfo("inviter_user&page=$page")
        val jsonRequest = JsonObjectRequest(url, null,
            { response ->
                if (!MySingleton.showErrorCode(activity, response)) {
                    val listObj = JSONUtil.fromJson2List(
                        response.optString("inviter_user"),
                        Model::class.java
                    )
                    // Status choice: a first page of 12 rows gives NO_MORE_DATA, a first page of
                    // 20 rows stays NORMAL, and an empty result on any page gives NO_MORE_DATA.
                    var status = LoadMoreRecyclerView.Status.STATUS_NORMAL
                    if (listObj.isNotEmpty()) {
                        if (page == 1) {
                            if (listObj.size < 20) {
                                status = LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA
                            }
                            // Clearing before the append makes a page-1 result replace the list
                            // instead of extending it.
                            dataList.clear()
                            binding.recyclerView.adapter?.notifyDataSetChanged()
                        }
                        dataList.addAll(listObj)
                        binding.recyclerView.adapter?.notifyDataSetChanged()
                    } else {
                        status = LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA
                    }
                    binding.recyclerView.setStatus(status)
                    // Runs after dataList changes so the empty view reflects the merged result.
                    emptyLayout()
                } else {
                    // showErrorCode returning true means the server reported an error, so the page
                    // advanced by load-more is undone: a failed page 3 leaves page at 2, and the
                    // next scroll asks for 3 again.
                    if (page > 1) {
                        page -= 1
                    }
                }
                // Both callbacks end the spinner and the load-more state so another load can
                // start.
                binding.refreshLayout.isRefreshing = false
                binding.recyclerView.loadingComplete()
            },
            { error ->
                MySingleton.showVolleyError(activity, error)
                if (page > 1) {
                    page -= 1
                }
                binding.refreshLayout.isRefreshing = false
                binding.recyclerView.loadingComplete()
            })

        // Volley policy: 5000 ms timeout and up to 3 retries; the multiplier of 1 keeps each
        // retry's timeout at 5000 ms.
        jsonRequest.retryPolicy =
            DefaultRetryPolicy(5000, 3, 1f)
        MySingleton.getInstance().addToRequestQueue(jsonRequest)
    }

    private fun emptyLayout() {
        // With no rows, the empty view replaces the whole refresh layout rather than showing an
        // empty list.
        if (dataList.isEmpty()) {
            binding.empty.visibility = View.VISIBLE
            binding.refreshLayout.visibility = View.GONE
        } else {
            binding.empty.visibility = View.GONE
            binding.refreshLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Item count and contents come straight from dataList, so every change to it needs the notify
     * calls made in loadData.
     */
    inner class ListAdapter : RecyclerView.Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = ItemInviterUserBinding.inflate(layoutInflater, parent, false)
            return ViewHolder(binding)
        }

        override fun getItemCount(): Int {
            return dataList.size
        }

        override fun onBindViewHolder(holder: ViewHolder, i: Int) {
            val model = dataList[i]
            holder.model = model

            holder.binding.avatar.setImageURI(OtherUtils.getFileUrl(model.avatar))
            holder.binding.avatar.clickWithTrigger {
                HomepageActivity.toHomepage(requireContext(), model.uid.toInt())
            }
            holder.binding.nickname.text = model.nickname

            // Clamps high levels to the last image: with 10 images, level 15 uses index 9; the
            // string must parse as an integer.
            holder.binding.liveLevel.setImageResource(
                ImageRes.imageLiveLevelRes[
                    model.live_level.toInt().coerceAtMost(ImageRes.imageLiveLevelRes.size - 1)
                ]
            )
            holder.binding.wealthLevel.setImageResource(
                ImageRes.imageWealthRes[
                    model.wealth_level.toInt().coerceAtMost(ImageRes.imageWealthRes.size - 1)
                ]
            )
            holder.binding.time.text = model.last_online_at_text
            // The server sends is_online as a string, and only "1" selects the online styling.
            if (model.is_online == "1") {
                holder.binding.timeLayout.setBackgroundResource(R.drawable.shape_item_invite_user_online_text_bg_online)
                holder.binding.point.visibility = View.VISIBLE
                holder.binding.time.setTextColor(Color.parseColor("#00CE72"))
            } else {
                holder.binding.timeLayout.setBackgroundResource(R.drawable.shape_item_invite_user_online_text_bg_offline)
                holder.binding.point.visibility = View.GONE
                holder.binding.time.setTextColor(Color.parseColor("#666666"))
            }
        }
    }

    inner class ViewHolder(val binding: ItemInviterUserBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Assigned in onBindViewHolder, which runs before the row can be clicked.
         */
        lateinit var model: Model

        init {
            // The click listener is set once per holder and reads the holder back from the tag, so
            // a recycled row opens the dialog for whichever model was bound last.
            binding.detailBtn.tag = this
            binding.detailBtn.setOnClickListener { v ->
                val holder = v.tag as ViewHolder
                val model = holder.model

                InviterUserLogDialogFragment.newInstance(model.uid)
                    .show(
                        this@InviterUserFragment.parentFragmentManager,
                        "InviterUserLogDialogFragment"
                    )
            }
        }
    }

    /**
     * Every field is a String as parsed by JSONUtil; uid and the level fields are converted with
     * toInt only when binding.
     */
    data class Model(
        var nickname: String,
        var avatar: String,
        var gender: String,
        var age: String,
        var is_online: String,
        var last_online_at_text: String,
        var live_level: String,
        var uid: String,
        var wealth_level: String
    )
}
