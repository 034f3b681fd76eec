/*
 * Pages through the user's fans_club_list 20 at a time: page 1 replaces the list and later pages
 * append to it. Pull-to-refresh and load-more both change page and then call loadData, and each
 * response is applied only if no refresh has happened since its request started. clubs is the
 * adapter's only data, and every applied response ends with notifyDataSetChanged.
 */
package com.pelvonor.chat.modules.me.fansclub

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.JsonObjectRequest
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.databinding.ActivityFansClubBinding
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.modules.homepage.HomepageActivity
import com.pelvonor.chat.refactor.model.User
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView
import com.pelvonor.chat.utils.ApiUtils

/**
 * The fans clubs (guards) the user has joined, 20 a page; a row opens the anchor's page.
 */
class FansClubActivity : BaseActivity() {

    private lateinit var binding: ActivityFansClubBinding
    private val clubs = ArrayList<User>()
    /**
     * The page the next request asks for; 1 means its result replaces clubs instead of extending
     * it.
     */
    private var page = 1
    /**
     * Bumped by each refresh; a response whose captured value no longer matches is ignored.
     */
    private var generation = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFansClubBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.refreshLayout.setOnRefreshListener {
            page = 1
            // The bump makes any load-more still in flight drop its result, so an old page cannot
            // be appended after the fresh page 1.
            generation++
            loadData()
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // The root of simple_list_item_1 is a TextView, which onBindViewHolder relies on when
            // it casts itemView.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val club = clubs[position]
                (holder.itemView as TextView).text = club.nickname
                // The row opens the homepage of the club's uid.
                holder.itemView.setOnClickListener { HomepageActivity.toHomepage(this@FansClubActivity, club.uid) }
            }

            override fun getItemCount() = clubs.size
        }
        binding.recyclerView.setOnLoaMoreListener {
            // page is advanced before the request; the error branch moves it back.
            page++
            loadData()
        }
        loadData()
    }

    private fun loadData() {
        // Captured now and compared again in both callbacks.
        val requestGeneration = generation
        val request = JsonObjectRequest(ApiUtils.getApiUserInfo("fans_club_list&page=$page"), null, { response ->
            if (requestGeneration != generation) return@JsonObjectRequest
            binding.refreshLayout.isRefreshing = false
            binding.recyclerView.loadingComplete()
            if (!MySingleton.showErrorCode(this, response)) {
                // A missing key reads as "[]", and a null parse result becomes an empty list, so
                // addAll never gets null.
                val list = JSON.parseArray(response.optString("fans_club_list", "[]"), User::class.java) ?: emptyList()
                if (page == 1) clubs.clear()
                clubs.addAll(list)
                // A page with fewer than 20 rows ends paging; a last page of exactly 20 costs one
                // more request, which returns 0 rows and then ends it.
                binding.recyclerView.setStatus(if (list.size < 20) LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA else LoadMoreRecyclerView.Status.STATUS_NORMAL)
                binding.recyclerView.adapter?.notifyDataSetChanged()
                // The empty view depends on the whole list, so an empty later page keeps the rows
                // already shown.
                binding.emptyDataLayout.visibility = if (clubs.isEmpty()) View.VISIBLE else View.GONE
            }
        }) { error ->
            if (requestGeneration != generation) return@JsonObjectRequest
            // After a failed load-more, page goes back one so the next load-more asks for the same
            // page again; a failed page 1 stays at 1.
            if (page > 1) page--
            binding.refreshLayout.isRefreshing = false
            binding.recyclerView.loadingComplete()
            MySingleton.showVolleyError(this, error)
        }
        request.retryPolicy = DefaultRetryPolicy(5000, 3, 1f)
        MySingleton.getInstance().addToRequestQueue(request)
    }
}
