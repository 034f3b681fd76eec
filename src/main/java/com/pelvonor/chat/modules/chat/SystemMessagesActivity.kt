/*
 * Pages through the message list with Volley. page is 1-based and shared between the refresh and
 * load-more listeners. Each response either replaces the list (page 1) or appends to it. When a
 * request fails, page is stepped back so the next scroll asks for the same page again. Subclasses
 * change only type and the content view, and must set recyclerView and refreshLayout in
 * setContent.
 */
package com.pelvonor.chat.modules.chat

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.JsonObjectRequest
import com.pelvonor.chat.databinding.ActivitySystemMessagesBinding
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.im.util.MessageSummary
import com.pelvonor.chat.refactor.base.RootActivity
import com.pelvonor.chat.refactor.model.MessageCompat
import com.pelvonor.chat.refactor.model.MessageData
import com.pelvonor.chat.refactor.widget.CustomSwipeRefreshLayout
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.utils.JSONUtil

/**
 * System messages (the "system" conversation), a page at a time from the message list, newest
 * page first; pull to refresh, scroll down for older pages.
 */
open class SystemMessagesActivity : RootActivity() {
    protected lateinit var recyclerView: LoadMoreRecyclerView
    protected lateinit var refreshLayout: CustomSwipeRefreshLayout
    private val messages = mutableListOf<MessageCompat>()
    /**
     * The page most recently requested. Listeners change it before calling loadData.
     */
    private var page = 1

    /**
     * Sent as the type query value; a subclass overrides it to list another kind of notice.
     */
    protected open val type: String
        get() = "system"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the listeners below, because they touch the lateinit views that
        // setContent assigns.
        setContent()
        refreshLayout.setOnRefreshListener {
            page = 1
            loadData()
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = Adapter()
        recyclerView.setOnLoaMoreListener {
            page++
            loadData()
        }
        loadData()
    }

    protected open fun setContent() {
        val binding = ActivitySystemMessagesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.backBtn.setOnClickListener { finish() }
        recyclerView = binding.recyclerView
        refreshLayout = binding.refreshLayout
    }

    private fun loadData() {
        // Query parameters are appended as text, for example "&type=system&page=2".
        val request = JsonObjectRequest(ApiUtils.getMessageList("&type=$type&page=$page"), null, { response ->
            if (!MySingleton.showErrorCode(this, response)) {
                val list = JSONUtil.fromJson2List(response.optJSONObject("data")?.optString("list"), MessageCompat::class.java)
                // Page 1 means a first load or a refresh, so older rows are dropped before the new
                // ones are added.
                if (page == 1) messages.clear()
                messages.addAll(list)
                // An empty page marks the end. A page with at least one item keeps load-more
                // active, even if it is shorter than usual.
                recyclerView.setStatus(if (list.isEmpty()) LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA else LoadMoreRecyclerView.Status.STATUS_NORMAL)
                recyclerView.adapter?.notifyDataSetChanged()
            } else if (page > 1) {
                // Steps back after an error, so that from page 3 a failure returns to 2 and the
                // next scroll asks for 3 again.
                page--
            }
            refreshLayout.isRefreshing = false
            recyclerView.loadingComplete()
        }, { error ->
            MySingleton.showVolleyError(this, error)
            if (page > 1) page--
            refreshLayout.isRefreshing = false
            recyclerView.loadingComplete()
        })
        // 5000 ms timeout with up to 3 retries; a backoff multiplier of 1 keeps every retry at
        // 5000 ms.
        request.retryPolicy = DefaultRetryPolicy(5000, 3, 1.0f)
        MySingleton.getInstance().addToRequestQueue(request)
    }

    private inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = messages.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val text = TextView(parent.context)
            // Padding is given in raw pixels, not dp.
            text.setPadding(32, 24, 32, 24)
            return object : RecyclerView.ViewHolder(text) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // A message with no data shows an empty row instead of being parsed.
            val data = messages[position].data
            (holder.itemView as TextView).text =
                if (data.isNullOrEmpty()) "" else MessageSummary.getSummary(JSONUtil.fromJSON(data, MessageData::class.java))
        }
    }
}
