/*
 * Shows an IntegralStatisticsFragment for the uid passed in the intent and loads the current
 * user's inviter share info. The fragment is taken from the inflated layout by its tag, and the
 * activity's extra button is hidden. The info request goes through MySingleton's Volley queue.
 * Error responses and network failures are reported through MySingleton. Otherwise the
 * inviter_share_info object is parsed into InviterShareInfo and stored.
 */
package com.pelvonor.chat.modules.me

import android.os.Bundle
import android.view.View
import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.JsonObjectRequest
import com.pelvonor.chat.MyApplication
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.refactor.base.RootActivity
import com.pelvonor.chat.databinding.ActivityIntegralStatisticsBinding
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.modules.me.fragment.IntegralStatisticsFragment
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.utils.JSONUtil

class IntegralStatisticsActivity : BaseActivity() {

    private var inviterShareInfo: InviterShareInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityIntegralStatisticsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Sets the light status bar style only when isXiaoXinDong is true; otherwise the style is
        // left unchanged.
        if (MyApplication.getInstance().isXiaoXinDong()) {
            setStatusBarIconAndTextStyle(RootActivity.StatusBarIconAndTextStyle.LIGHT)
        }
        hideStatusBar()

        binding.btnBack.setOnClickListener { onBackPressed() }
        binding.btn.setVisibility(View.GONE)

        // After setContentView the fragment must already be registered under this tag, or the
        // non-null cast throws.
        val fragment =
            supportFragmentManager.findFragmentByTag("IntegralStatisticsFragment") as IntegralStatisticsFragment
        // A missing uid extra is passed on as an empty string.
        fragment.setUid(intent.getStringExtra("uid") ?: "")

        loadData()
    }

    private fun loadData() {
        // The query is appended to the API name, so a user id of 42 gives
        // inviter_share_info&inviter=42.
        val apiUserInfo =
            ApiUtils.getApiUserInfo("inviter_share_info&inviter=" + PreferenceManager.getInstance()
                .userId)

        JsonObjectRequest(apiUserInfo,null,{
            // Parsing happens only when showErrorCode returns false, meaning it found no error to
            // report.
            if(!MySingleton.showErrorCode(this, it)) {
                // If the key is absent, inviterShareInfo keeps its previous value, which is null
                // on the first load.
                if (it.has("inviter_share_info")) {
                    inviterShareInfo = JSONUtil.fromJSON(
                        it.optString("inviter_share_info"),
                        InviterShareInfo::class.java
                    )
                }
            }
        },{
            MySingleton.showVolleyError(this, it)
        }).apply {
            // Timeout of 5000 ms with 3 retries and a multiplier of 1.0, so the timeout doubles on
            // each retry: 5 s, 10 s, 20 s, then 40 s.
            setRetryPolicy(DefaultRetryPolicy(5000, 3, 1.0f))
            MySingleton.getInstance().addToRequestQueue(this)
        }
    }

    /**
     * JSONUtil.fromJSON fills these properties from the matching keys of the inviter_share_info
     * JSON.
     */
    data class InviterShareInfo(
        var link: String,
        var percent: String,
        var code: String,
        var image: String,
        var title: String,
        var wx_title: String,
        var intro: String
    )

}
