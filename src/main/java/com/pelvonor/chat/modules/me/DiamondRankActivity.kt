/*
 * Builds its screen in code as a vertical RecyclerView. It then asks the server once for
 * diamond_rank_list and appends the users in the order the server returns them.
 */
package com.pelvonor.chat.modules.me

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.JsonObjectRequest
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.modules.me.adapter.IncomeRankAdapter
import com.pelvonor.chat.refactor.model.User
import com.pelvonor.chat.utils.ApiUtils

/**
 * The diamond (income) ranking, best first.
 */
class DiamondRankActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val adapter = IncomeRankAdapter(this)
        setContentView(RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@DiamondRankActivity)
            this.adapter = adapter
        })
        val request = JsonObjectRequest(ApiUtils.getApiUserInfo("diamond_rank_list"), null, { response ->
            if (!MySingleton.showErrorCode(this, response)) {
                // A missing key parses as an empty array and a null parse becomes an empty list,
                // so the ranking simply stays empty.
                adapter.addAll(JSON.parseArray(response.optString("diamond_rank_list", "[]"), User::class.java) ?: emptyList())
            }
        }) { error -> MySingleton.showVolleyError(this, error) }
        // Volley adds timeout × multiplier after each retry, so the four tries wait 5, 10, 20 and
        // 40 s.
        request.retryPolicy = DefaultRetryPolicy(5000, 3, 1f)
        MySingleton.getInstance().addToRequestQueue(request)
    }
}
