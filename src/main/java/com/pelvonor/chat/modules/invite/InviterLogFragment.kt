/*
 * Shows a paged list of invite-log entries fetched from the server, one row per entry with avatar,
 * level icons and amounts. onActivityCreated wires the refresh and load-more listeners, which both
 * change the shared page counter before calling loadData. loadData sends a Volley request, then
 * replaces or extends dataList and notifies the adapter. The adapter and view holder read dataList
 * and the loaded typeface, so the typeface must exist before any row is created. Failed loads move
 * the page counter back so the same page is requested again.
 */
package com.pelvonor.chat.modules.invite

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.JsonObjectRequest
import com.pelvonor.chat.config.preference.ImageRes
import com.pelvonor.chat.customview.BaseFragment
import com.pelvonor.chat.databinding.FragmentInviterLogBinding
import com.pelvonor.chat.databinding.ItemInviterLogBinding
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.modules.homepage.HomepageActivity
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.utils.JSONUtil
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.common.utils.clickWithTrigger

class InviterLogFragment : BaseFragment() {

    private lateinit var binding: FragmentInviterLogBinding

    private lateinit var typeface: Typeface

    private val dataList = mutableListOf<Model>()
    /**
     * Page numbers start at 1. Load-more raises the page before the request, refresh resets it to
     * 1, and a failure lowers it again, but never below 1.
     */
    private var page = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentInviterLogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Loaded before the adapter is attached, because every ViewHolder applies it to the money
        // text in its init block.
        typeface = Typeface.createFromAsset(context?.assets, "DINCondensedBold.woff.ttf")

        // The swipe gesture starts disabled; the listener below still restarts paging from page 1
        // whenever a refresh fires.
        binding.refreshLayout.isEnabled = false
        binding.refreshLayout.setColorSchemeColors(-0x2b3a4, -0x56c0, -0xff0001, -0xffff01)
        binding.refreshLayout.setOnRefreshListener {
            page = 1
            loadData()
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = ListAdapter()
        binding.recyclerView.setOnLoaMoreListener {
            page++
            loadData()
        }
        loadData()
    }

    private fun loadData() {
        // The current page number is placed in the query string passed to getApiUserInfo.
        val url = ApiUtils.getApiUserInfo("inviter_log&page=$page")
        val jsonObjectRequest = JsonObjectRequest(url, null, { response ->
            if (!MySingleton.showErrorCode(activity, response)) {
                // Starts as normal so further pages may load. It becomes no-more-data when any
                // page comes back empty, or when page 1 has fewer than 20 rows. For example, a
                // first page of 12 stops paging, while a later page of 5 keeps it open until an
                // empty page arrives.
                var threadPool: LoadMoreRecyclerView.Status = LoadMoreRecyclerView.Status.STATUS_NORMAL
                val dataArray = JSONUtil.fromJson2List(
                    response.optString("inviter_log"),
                    Model::class.java
                )
                if (dataArray.isNotEmpty()) {
                    if (page == 1) {
                        if (dataArray.size < 20) {
                            threadPool = LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA
                        }
                        // Cleared only on page 1, so a refresh replaces the rows and later pages
                        // append to them.
                        dataList.clear()
                        binding.recyclerView.adapter?.notifyDataSetChanged()
                    }
                    dataList.addAll(dataArray)
                    binding.recyclerView.adapter?.notifyDataSetChanged()
                } else {
                    threadPool = LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA
                }

                binding.recyclerView.setStatus(threadPool)
                emptyLayout()
            } else {
                // The server reported an error, so the page is rolled back and the next load-more
                // asks for the same page.
                if (page > 1) {
                    --page
                }
            }
            // Both callbacks end by stopping the refresh spinner and the load-more footer,
            // whatever the result.
            binding.refreshLayout.isRefreshing = false
            binding.recyclerView.loadingComplete()
        }, { error ->
            MySingleton.showVolleyError(activity, error)
            if (page > 1) {
                --page
            }
            binding.refreshLayout.isRefreshing = false
            binding.recyclerView.loadingComplete()
        })
        // Sets a 5000 ms timeout with 3 retries; a backoff multiplier of 1.0 keeps the timeout the
        // same on each retry.
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(5000, 3, 1.0f)
        MySingleton.getInstance().addToRequestQueue(jsonObjectRequest)
    }

    /**
     * Switches between the empty view and the list, hiding the whole refresh layout while there
     * are no rows.
     */
    private fun emptyLayout() {
        if (dataList.isEmpty()) {
            binding.empty.visibility = View.VISIBLE
            binding.refreshLayout.visibility = View.GONE
        } else {
            binding.empty.visibility = View.GONE
            binding.refreshLayout.visibility = View.VISIBLE
        }
    }

    inner class ListAdapter : RecyclerView.Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = ItemInviterLogBinding.inflate(layoutInflater, parent, false)
            return ViewHolder(binding)
        }

        override fun getItemCount(): Int = dataList.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val model = dataList[position]
            holder.model = model

            holder.binding.avatar.setImageURI(OtherUtils.getFileUrl(model.avatar))
            holder.binding.avatar.clickWithTrigger {
                HomepageActivity.toHomepage(requireContext(), model.uid.toInt())
            }
            holder.binding.nickname.text = model.nickname
            // The level string is parsed to an int and capped at the last index of the icon array,
            // so higher levels reuse the top icon. With 10 icons, level 14 uses index 9.
            holder.binding.liveLevel.setImageResource(ImageRes.imageLiveLevelRes[model.live_level.toInt().coerceAtMost( ImageRes.imageLiveLevelRes.size - 1)])
            holder.binding.wealthLevel.setImageResource(ImageRes.imageWealthRes[model.wealth_level.toInt().coerceAtMost( ImageRes.imageWealthRes.size - 1)])
            holder.binding.income.text = model.income_text
            holder.binding.time.text = model.created_at_text
            holder.binding.intro.text = model.intro
            holder.binding.money.text = model.money
        }
    }

    inner class ViewHolder(val binding: ItemInviterLogBinding) : RecyclerView.ViewHolder(binding.root) {
        lateinit var model: Model

        init {
            binding.money.typeface = typeface

            // The tag stores the holder so a click handler can get the bound model back from the
            // view.
            itemView.tag = this
            itemView.setOnClickListener {
                (it.tag as ViewHolder).model
            }
        }
    }

    /**
     * The field names match the JSON keys in each inviter_log entry. All fields are strings, and
     * the numeric ones are converted only when a row is bound.
     */
    data class Model(
        var uid: String,
        var to_uid: String,
        var type: String,
        var coins: String,
        var money: String,
        var created_at: String,
        var created_at_text: String,
        var income_text: String,
        var type_text: String,
        var intro: String,
        var nickname: String,
        var avatar: String,
        var wealth_level: String,
        var live_level: String,
        var gender: String
    )
}
