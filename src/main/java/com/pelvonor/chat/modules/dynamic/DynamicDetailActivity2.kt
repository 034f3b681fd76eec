/*
 * Shows one dynamic and its paged comment list, using an id taken from the launch intent and
 * loading data from the server with Volley. onCreate sets up the list, pull-to-refresh and
 * load-more, then either shows a dynamic passed in as JSON or fetches it. The page field is shared
 * by refresh, load-more and loadData: each caller sets it before the request, and the failure
 * paths step it back. Back presses close a full-screen video first, then scroll to the top and run
 * the shared-element exit transition.
 */
package com.pelvonor.chat.modules.dynamic

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.app.SharedElementCallback
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.JsonObjectRequest
import com.pelvonor.chat.MyApplication
import com.pelvonor.chat.R
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.databinding.ActivityDynamicDetailBinding
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.modules.dynamic.adapter.DynamicCommentAdapter
import com.pelvonor.chat.refactor.model.Dynamic
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.utils.JSONUtil

class DynamicDetailActivity2 : BaseActivity() {

    private var id: Int = 0
    private var page = 1
    private lateinit var binding: ActivityDynamicDetailBinding
    private lateinit var dynamicCommentAdapter: DynamicCommentAdapter

    override fun onCreate(savedInstanceState: Bundle?) {

        // Window features must be requested before super.onCreate and setContentView add content,
        // or requestFeature throws.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        super.onCreate(savedInstanceState)
        binding = ActivityDynamicDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.run {
            if (MyApplication.getInstance().isXiaoXinDong) {
                setStatusBarStyle(R.color.xxd_dark, false, false)
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                recyclerView.setHintTextColor(-0x32000001)
                back.setImageResource(R.drawable.icon_back_bai)
            } else {
                back.setImageResource(R.drawable.icon_back_hei)
            }
            back.setOnClickListener { onBackPressed() }
            refreshLayout.setColorSchemeColors(-0x2b3a4, -0x56c0, Color.CYAN, Color.BLUE)
            // Resetting page to 1 makes the response replace the adapter content through
            // setDynamic instead of appending to it.
            refreshLayout.setOnRefreshListener {
                page = 1
                loadData()
            }
            recyclerView.layoutManager = LinearLayoutManager(this@DynamicDetailActivity2)
            dynamicCommentAdapter = DynamicCommentAdapter(this@DynamicDetailActivity2)
            recyclerView.adapter = dynamicCommentAdapter
            // The page is advanced before the request; the error and failure paths in loadData
            // step it back so a retry asks for the same page.
            recyclerView.setOnLoaMoreListener {
                page++
                loadData()
            }
            // The id may arrive as an Int or a String; getIntExtra gives the default 0 for a
            // String extra, so the String form is then parsed, and a non-numeric String throws
            // NumberFormatException.
            if (intent.hasExtra("id")) {
                id = intent.getIntExtra("id", 0)
                if (id == 0) {
                    val id = intent.getStringExtra("id")
                    if (id != null) {
                        this@DynamicDetailActivity2.id = id.toInt()
                    }
                }
            }
            if (intent.hasExtra("transitionName")) {
                recyclerView.transitionName = intent.getStringExtra("transitionName")
            }
            // A passed-in dynamic is shown at once without a request; the server copy is then
            // fetched when the shared-element enter transition ends.
            if (intent.hasExtra("dynamic")) {
                val dynamic = JSONUtil.fromJSON(intent.getStringExtra("dynamic"), Dynamic::class.java)
                dynamicCommentAdapter.setDynamic(dynamic)
            } else {
                loadData()
            }
        }
        // Without a usable id there is nothing to request, so the screen closes.
        if (id == 0) {
            finish()
            return
        }
        setEnterSharedElementCallback(object : SharedElementCallback() {
            override fun onSharedElementEnd(sharedElementNames: List<String?>?, sharedElements: List<View?>?, sharedElementSnapshots: List<View?>?) {
                super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots)
                loadData()
            }
        })
    }

    override fun onBackPressed() {
        if (checkHasBigVideoView()) return
        // Scrolling to the top first, then finishing in a posted runnable, lets the scroll take
        // effect before the exit transition starts; isFinishing guards against finishing twice.
        binding.recyclerView.scrollToPosition(0)
        binding.recyclerView.post {
            if (!isFinishing) finishAfterTransition()
        }
    }

    private fun loadData() {
        // For example, id 42 and page 2 give the query "&id=42&page=2".
        val url = ApiUtils.getApiDynamicView("&id=$id&page=$page")
        val jsonObjectRequest = JsonObjectRequest(url, null,
            { response ->
                if (!MySingleton.showErrorCode(this@DynamicDetailActivity2, response)) {
                    try {
                        var status = LoadMoreRecyclerView.Status.STATUS_NORMAL
                        val dynamic = JSONUtil.fromJSON(response, Dynamic::class.java)
                        if (page == 1) {
                            dynamicCommentAdapter.setDynamic(dynamic)
                        } else {
                            dynamicCommentAdapter.addAll(dynamic)
                        }
                        // The list ends on an empty page, or on a first page with fewer than 20
                        // comments, e.g. 12. A later page with 1 to 19 comments stays normal, and
                        // the next, empty page ends it.
                        if (dynamic.comment_list == null || dynamic.comment_list.isEmpty()) {
                            status = LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA
                        } else if (page == 1 && dynamic.comment_list.size < 20) {
                            status = LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA
                        }
                        binding.recyclerView.setStatus(status)
                        binding.recyclerView.adapter?.notifyDataSetChanged()
                    } catch (e: Exception) {
                        handleLoadFailure()
                    }
                } else {
                    handleLoadFailure()
                }
                // Runs on every response so the refresh spinner and load-more state never stay
                // stuck.
                binding.refreshLayout.isRefreshing = false
                binding.recyclerView.loadingComplete()
            }) { error ->
            MySingleton.showVolleyError(this@DynamicDetailActivity2, error)
            if (page > 1) {
                page--
            }
            binding.refreshLayout.isRefreshing = false
            binding.recyclerView.loadingComplete()
        }
        // 5000 ms timeout with 3 retries; a backoff multiplier of 1 keeps every attempt at 5000
        // ms.
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(5000, 3, 1f)
        MySingleton.getInstance().addToRequestQueue(jsonObjectRequest)
    }

    /**
     * A failed first page leaves nothing to show, so the screen closes; a failed later page is
     * rolled back so it can be requested again.
     */
    private fun handleLoadFailure() {
        if (page == 1) {
            finish()
        }
        if (page > 1) {
            page--
        }
    }

    // Closes a full-screen video view tagged "isBigVideoView" on top of the decor view, if present.
    private fun checkHasBigVideoView(): Boolean {
        val decorView = this.window.decorView
        if (decorView is ViewGroup) {
            // Only the topmost child of the decor view is checked.
            val childView = decorView.getChildAt(decorView.getChildCount() - 1)
            val tag = childView.tag
            if (tag != null && tag is CharSequence) {
                if (TextUtils.equals("isBigVideoView", tag)) {
                    childView.performClick()
                    return true
                }
            }
        }
        return false
    }
}
