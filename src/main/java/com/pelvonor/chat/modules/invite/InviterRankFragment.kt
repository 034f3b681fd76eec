/*
 * Shows a paged ranking list of inviters fetched from the server, with pull-to-refresh and
 * load-more. onActivityCreated wires the list and its listeners, then calls loadData, which adds
 * each page's rows to dataList. The inner ListAdapter reads dataList to bind rows. The shared page
 * counter moves forward on load-more and is moved back when a request fails.
 */
package com.pelvonor.chat.modules.invite

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.JsonObjectRequest
import com.pelvonor.chat.R
import com.pelvonor.chat.customview.BaseFragment
import com.pelvonor.chat.databinding.FragmentInviterRankBinding
import com.pelvonor.chat.databinding.ItemInviterRankBinding
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.modules.homepage.HomepageActivity
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.utils.JSONUtil
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.common.utils.clickWithTrigger

class InviterRankFragment : BaseFragment() {

    private lateinit var binding: FragmentInviterRankBinding
    /**
     * Set in onActivityCreated before the adapter is attached, because every ViewHolder reads it
     * in its init block.
     */
    private lateinit var typeface: Typeface
    /**
     * Shared with ListAdapter: page 1 replaces its contents, later pages are added to the end.
     */
    private var dataList = mutableListOf<Model>()
    /**
     * Page number for the next request. Load-more raises it before calling loadData, and the
     * failure paths lower it again.
     */
    private var page = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentInviterRankBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        typeface = Typeface.createFromAsset(context?.assets, "DINCondensedBold.woff.ttf")

        // The pull gesture is turned off. The listener below would restart from page 1.
        binding.refreshLayout.isEnabled = false
        binding.refreshLayout.setColorSchemeColors(-0x2B3A4, -0x56C0, -0xFF0001, -0xFFFF01)
        binding.refreshLayout.setOnRefreshListener {
            page = 1
            loadData()
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = ListAdapter()
        // The page number is raised first, so loadData requests the next page. On failure it is
        // rolled back.
        binding.recyclerView.setOnLoaMoreListener {
            page++
            loadData()
        }

        loadData()
    }

    private fun loadData() {
        // The page goes into the query string, so page 3 requests "inviter_rank&page=3".
        val url = ApiUtils.getApiUserInfo("inviter_rank&page=$page")
        val jsonObjectRequest = JsonObjectRequest(url, null,
            { response ->
                if (!MySingleton.showErrorCode(activity, response)) {
                    // Load-more stays enabled unless a branch below finds that no more data is
                    // left.
                    var status = LoadMoreRecyclerView.Status.STATUS_NORMAL
                    // This local list hides the field of the same name, so the field is reached
                    // through this.dataList.
                    val dataList = JSONUtil.fromJson2List(
                        response.optString("inviter_rank"),
                        Model::class.java
                    )
                    if (dataList.isNotEmpty()) {
                        if (page == 1) {
                            // A first page with fewer than 20 rows holds the whole list. For
                            // example, 12 rows end paging at once. Later pages that come back
                            // short keep paging on until an empty page arrives.
                            if (dataList.size < 20) {
                                status = LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA
                            }
                            // A first-page response replaces the old rows instead of adding to
                            // them.
                            this.dataList.clear()
                            binding.recyclerView.adapter?.notifyDataSetChanged()
                        }
                        this.dataList.addAll(dataList)
                        binding.recyclerView.adapter?.notifyDataSetChanged()
                    } else {
                        // An empty page, on any page number, stops further load-more requests.
                        status = LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA
                    }
                    binding.recyclerView.setStatus(status)
                } else {
                    // On a server-reported error, the load-more step is undone so the next scroll
                    // asks for the same page again. The page number never goes below 1.
                    if (page > 1) {
                        page--
                    }
                }
                // Both response branches stop the spinner and the load-more state, so another load
                // can start.
                binding.refreshLayout.isRefreshing = false
                binding.recyclerView.loadingComplete()
            },
            { error ->
                MySingleton.showVolleyError(activity, error)
                // Same rollback as for server errors, this time for network or parse failures.
                if (page > 1) {
                    page--
                }
                binding.refreshLayout.isRefreshing = false
                binding.recyclerView.loadingComplete()
            }
        )
        // Timeout is 5000 ms with up to 3 retries. The backoff multiplier of 1.0 keeps the timeout
        // the same on every retry.
        jsonObjectRequest.retryPolicy =
            DefaultRetryPolicy(5000, 3, 1.0f)
        MySingleton.getInstance().addToRequestQueue(jsonObjectRequest)
    }

    inner class ListAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemBinding = ItemInviterRankBinding.inflate(layoutInflater, parent, false)
            return ViewHolder(itemBinding)
        }

        override fun getItemCount(): Int {
            return dataList.size
        }

        /**
         * Each row is bound from dataList at the same position.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val model = dataList[position]
            holder.model = model

            // Ranks are compared as strings. "1" to "3" show an image; any other value shows the
            // rank as text. Both views are set in every branch because holders are recycled.
            when (model.rank) {
                "1" -> {
                    holder.binding.ivRank.setImageResource(R.drawable.st_no1)
                    holder.binding.ivRank.visibility = View.VISIBLE
                    holder.binding.tvRank.visibility = View.GONE
                }
                "2" -> {
                    holder.binding.ivRank.setImageResource(R.drawable.st_no2)
                    holder.binding.ivRank.visibility = View.VISIBLE
                    holder.binding.tvRank.visibility = View.GONE
                }
                "3" -> {
                    holder.binding.ivRank.setImageResource(R.drawable.st_no3)
                    holder.binding.ivRank.visibility = View.VISIBLE
                    holder.binding.tvRank.visibility = View.GONE
                }
                else -> {
                    holder.binding.ivRank.visibility = View.GONE
                    holder.binding.tvRank.text = model.rank
                    holder.binding.tvRank.visibility = View.VISIBLE
                }
            }
            
            holder.binding.avatar.setImageURI(OtherUtils.getFileUrl(model.avatar))
            holder.binding.avatar.clickWithTrigger{
                // Tapping the avatar opens the homepage for the uid parsed as an Int.
                HomepageActivity.toHomepage(requireContext(), model.uid.toInt())
            }
            holder.binding.nickname.text = model.nickname
            // Joins the translated label and the invite count into one string.
            holder.binding.inviterNumber.text = "${TranslateResource.getStringResources(R.string.student)}：${model.inviter_number}人"
            holder.binding.intro.text = model.intro
            holder.binding.money.text = model.money
        }
    }

    inner class ViewHolder(val binding: ItemInviterRankBinding) :
        androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root) {

        /**
         * Set on every bind, so it always holds the row shown now.
         */
        lateinit var model: Model

        /**
         * Runs once per created holder, so the typeface is applied here and not on each bind.
         */
        init {
            binding.tvRank.typeface = typeface
            binding.money.typeface = typeface

            // The tag points back to the holder, so the click handler can reach the bound model.
            itemView.tag = this
            itemView.setOnClickListener {
                val holder = it.tag as ViewHolder
                holder.model
            }
        }
    }

    /**
     * One ranking row, parsed from the "inviter_rank" array. All fields are strings, including
     * rank and uid.
     */
    data class Model(
        var nickname: String,
        var avatar: String,
        var gender: String,
        var inviter_number: String,
        var uid: String,
        var rank: String,
        var intro: String,
        var money: String
    )
}
