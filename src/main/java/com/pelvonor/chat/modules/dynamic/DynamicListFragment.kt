/*
 * initView sets up the list and starts the first load. loadData fetches one page through Volley,
 * keyed by uid and page. page is shared by refresh, load-more and the add result, and it steps
 * back when a request fails. Responses may arrive after the view is gone, so they go through
 * bindingValue.
 */
package com.pelvonor.chat.modules.dynamic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.JsonObjectRequest
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.databinding.FragmentDynamicListBinding
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.modules.dynamic.adapter.DynamicAdapter
import com.pelvonor.chat.refactor.base.BaseBindingFragment
import com.pelvonor.chat.refactor.model.User
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView
import com.pelvonor.chat.utils.ApiUtils

/**
 * The moments of one user (dynamic_list), newest first, a page at a time. On one's own list the
 * host's add button hides while the list scrolls, and a moment added there reloads the list.
 */
class DynamicListFragment : BaseBindingFragment<FragmentDynamicListBinding>() {

    /**
     * 0 until initView reads the argument, and stays 0 if none was given.
     */
    private var uid = 0
    private var page = 1
    private lateinit var dynamicAdapter: DynamicAdapter

    companion object {
        @JvmStatic
        fun getInstance(uid: Int): DynamicListFragment {
            return DynamicListFragment().apply {
                arguments = Bundle().apply { putInt("uid", uid) }
            }
        }
    }

    override fun initView() {
        uid = arguments?.getInt("uid") ?: 0
        dynamicAdapter = DynamicAdapter(activity as BaseActivity)
        // Only the signed-in user's own list toggles the host's add button.
        if (uid == PreferenceManager.getInstance().userId) {
            // The idle state shows the button, and any other scroll state hides it. A host other
            // than DynamicActivity is ignored.
            dynamicAdapter.setStateChangeCallBack {
                (activity as? DynamicActivity)?.showAddDynamic(if (it == RecyclerView.SCROLL_STATE_IDLE) View.VISIBLE else View.GONE)
            }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = dynamicAdapter
        binding.recyclerView.setOnLoaMoreListener {
            page++
            loadData()
        }
        binding.refreshLayout.setOnRefreshListener {
            page = 1
            loadData()
        }
        loadData()
    }

    private fun loadData() {
        // Extra parameters ride inside the info string, for example uid 42, page 2 gives
        // "dynamic_list&uid=42&page=2".
        val url = ApiUtils.getApiUserInfo("dynamic_list&uid=$uid&page=$page")
        val request = JsonObjectRequest(url, null, { response ->
            val binding = bindingValue ?: return@JsonObjectRequest
            if (!MySingleton.showErrorCode(context, response)) {
                // The whole response is parsed as a User, and only its dynamic_list is kept.
                val list = JSON.parseObject(response.toString(), User::class.java).dynamic_list
                if (page == 1) {
                    dynamicAdapter.clear()
                }
                // An empty page ends paging and leaves the adapter unchanged.
                if (list.isNullOrEmpty()) {
                    binding.recyclerView.setStatus(LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA)
                } else {
                    dynamicAdapter.addAll(list)
                    binding.recyclerView.setStatus(LoadMoreRecyclerView.Status.STATUS_NORMAL)
                }
            } else if (page > 1) {
                // Steps back so the next load-more asks for the failed page again.
                page--
            }
            binding.refreshLayout.isRefreshing = false
            binding.recyclerView.loadingComplete()
        }, { error ->
            MySingleton.showVolleyError(context, error)
            if (page > 1) {
                page--
            }
            // Safe calls, because the view may already be gone on the error path.
            bindingValue?.refreshLayout?.isRefreshing = false
            bindingValue?.recyclerView?.loadingComplete()
        })
        // 5000 ms timeout and 3 retries, each retry keeping 5000 ms.
        request.retryPolicy = DefaultRetryPolicy(5000, 3, 1f)
        MySingleton.getInstance().addToRequestQueue(request)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A moment added from here comes back with RESULT_OK, and the list reloads from page 1.
        if (requestCode == DynamicActivity.REQUEST_CODE_ADD && resultCode == Activity.RESULT_OK) {
            page = 1
            loadData()
        }
    }
}
