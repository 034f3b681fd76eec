/*
 * Shows an authentication screen whose bind-phone label reads edit or bind, depending on whether
 * the user already has a phone. Each onResume requests the user's is_auth and phone fields through
 * the shared Volley queue. A loading popup is shown only on the first of these requests. A
 * successful response is parsed into a User, stored in userValue and rendered, and UserHelper is
 * asked to refresh. Tapping vBg1 passes the stored phone to BindPhoneActivity.
 */
package com.pelvonor.chat.modules.me

import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.android.volley.DefaultRetryPolicy
import com.android.volley.RetryPolicy
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.pelvonor.chat.R
import com.pelvonor.chat.UserHelper
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.databinding.ActivityAuthBinding
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.refactor.model.User
import com.pelvonor.chat.refactor.pub.PopLoading
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.common.utils.clickWithTrigger
import org.json.JSONObject

class AuthActivity : BaseActivity() {
    private lateinit var binding: ActivityAuthBinding
    private var userValue: User? = null
    /**
     * Cleared after the first request, so later resumes, such as returning from BindPhoneActivity,
     * reload without the loading popup.
     */
    private var isFirstLoad = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAuthBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
    }

    private fun initView() {
        binding.vBg1.clickWithTrigger {
            // userValue stays null until the first load succeeds, so a tap before then passes a
            // null phone.
            BindPhoneActivity.toBindPhone(this@AuthActivity, userValue?.phone)
        }
        binding.llBack.clickWithTrigger {
            onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        loadDate()
    }

    private fun loadDate() {
        if (isFirstLoad) {
            PopLoading
                .setText(TranslateResource.getStringResources(R.string.pop_loading))
                .show(this)
            isFirstLoad = false
        }
        val request = JsonObjectRequest(
            ApiUtils.getApiUserInfo("is_auth|phone"),
            null,
            { jsonObject: JSONObject ->
                PopLoading.hide()
                // The response is parsed only when showErrorCode returns false.
                if (!MySingleton.showErrorCode(this, jsonObject)) {
                    try {
                        val userInfo = JSON.parseObject(jsonObject.toString(), User::class.java)
                        setData(userInfo)
                        UserHelper.getInstance().refreshUserInfo()//刷新用户信息
                    } catch (e: Exception) {
                        // If parsing fails, the stack trace is printed, userValue and the label
                        // keep their previous values, and no refresh is requested.
                        e.printStackTrace()
                    }
                }
            }
        ) { error: VolleyError? ->
            PopLoading.hide()
            MySingleton.showVolleyError(this, error)
        }
        //请求时间设置
        val retryPolicy: RetryPolicy = DefaultRetryPolicy(
            5000,
            3,
            1.0f
        )
        // Each attempt waits 5000 ms, with up to 3 retries; a backoff multiplier of 1.0 keeps
        // every timeout at 5000 ms.
        request.retryPolicy = retryPolicy
        MySingleton.getInstance().addToRequestQueue(request)
    }

    private fun setData(user: User) {
        userValue = user
        // A null phone and an empty phone both fall through to go_to_bind.
        if (user.phone?.isNotEmpty() == true) {
            binding.tvBtnBindPhone.text = TranslateResource.getStringResources(R.string.go_to_edit)
        } else {
            binding.tvBtnBindPhone.text = TranslateResource.getStringResources(R.string.go_to_bind)
        }
    }
}
