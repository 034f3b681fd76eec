/*
 * Runs a real-name verification screen: on creation it fetches the "card" auth page, then shows
 * either the already-verified panel or the entry form, and on submit sends the name and ID number
 * and shows a result panel. Three containers are toggled: clRealNameAlready, clRealName for the
 * form, and clRealNameState for the result. The submit response sets isRealNameSuccess, which
 * decides whether tvConfirm closes the screen or reopens the form. Both requests show PopLoading
 * before queueing and hide it in each of their callbacks.
 */
package com.pelvonor.chat.modules.me

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.android.volley.DefaultRetryPolicy
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.refactor.manager.PreferenceManager2
import com.pelvonor.chat.R
import com.pelvonor.chat.UserHelper
import com.pelvonor.chat.databinding.ActivityAuthRealNameBinding
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.model.AuthPage
import com.pelvonor.chat.modules.me.withdraw.BaseEditWithdrawWayActivity
import com.pelvonor.chat.modules.me.withdraw.OnTextChange
import com.pelvonor.chat.refactor.pub.PopLoading
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.utils.IdcardValidator
import com.pelvonor.chat.utils.JSONUtil
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.common.log.Log
import org.json.JSONObject

class AuthNameActivity : BaseEditWithdrawWayActivity() {
    /**
     * Assigned in onCreate before initView and initData run, because both read views through it.
     */
    private lateinit var binding: ActivityAuthRealNameBinding
    /**
     * Parsed result of initData; if parsing yields null, neither the verified panel nor the form
     * is shown.
     */
    private var authPage: AuthPage? = null
    /**
     * Set true only by an "ok" submit response and false by any other status; read by the
     * tvConfirm click handler.
     */
    private var isRealNameSuccess = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAuthRealNameBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initData()
        OtherUtils.onEvent("实名认证界面", "auth_name_page")
    }

    private fun initView() {
        binding.llBack.setOnClickListener { onBackPressed() }
        binding.llCustomerService.setOnClickListener { toCustomService() }
        binding.tvBtnSubmit.setOnClickListener { realNameAuthSubmit() }
        binding.metName.setOnTextChange(object : OnTextChange {
            override fun onTextChange(text: String, start: Int, before: Int, count: Int) {
                setSubmitBtnEnabled()
            }
        })

        binding.metIdcard.setOnTextChange(object : OnTextChange {
            override fun onTextChange(text: String, start: Int, before: Int, count: Int) {
                setSubmitBtnEnabled()
                //自动在身份证号中间插入空格
                if (count > before) {
                    autoBlank(binding.metIdcard.getInput())
                }
            }
        })
        // The form views were only hidden, not cleared, so returning to edit keeps the previous
        // name and ID input.
        binding.tvConfirm.setOnClickListener {
            if (isRealNameSuccess) {
                onBackPressed()
            } else {
                binding.clRealNameState.visibility = View.GONE
                binding.clRealName.visibility = View.VISIBLE
            }
        }
        initAgreement(binding.tvAgreement)
        setIdCardInputType(binding.metIdcard.getInput())
        setNameInputType(binding.metName.getInput())
    }

    /**
     * Name must be non-empty and the ID text exactly 15 or 18 characters long, e.g. 17 characters
     * keeps the button disabled.
     */
    private fun setSubmitBtnEnabled() {
        binding.tvBtnSubmit.isEnabled =
            binding.metName.getInputText().isNotEmpty() && (binding.metIdcard.getInputText().length == 15 || binding.metIdcard.getInputText().length == 18)
    }

    private fun initData() {
        PopLoading.setText(TranslateResource.getStringResources(R.string.pop_loading)).show(this)
        val url = ApiUtils.getApiAuthPage("card")
        val jsonObjectRequest = JsonObjectRequest(url, null, { jsonObject: JSONObject ->
            PopLoading.hide()
            // When showErrorCode returns true the handler stops here, so the panel visibility set
            // by the layout is left unchanged.
            if (MySingleton.showErrorCode(this@AuthNameActivity, jsonObject)) {
                return@JsonObjectRequest
            }
            // Both panels are hidden first so that only the branch below decides which one
            // appears.
            binding.clRealNameAlready.visibility = View.GONE
            binding.clRealName.visibility = View.GONE
            authPage = JSONUtil.fromJSON(jsonObject, AuthPage::class.java)
            if (authPage != null) {
                // auth_state is compared as text; any value other than "1", including null, falls
                // through to the form.
                if (TextUtils.equals(authPage!!.auth_state, "1")) {
                    //已实名认证成功
                    binding.clRealNameAlready.visibility = View.VISIBLE
                    if (authPage != null) {
                        binding.tvAlready.text = authPage!!.suc_title
                        binding.tvRealNameValue.text = authPage!!.card_name_text
                        binding.tvIdcardValue.text = authPage!!.card_id_text
                        binding.tvTip.text = authPage!!.suc_notice
                    }
                } else {
                    //未实名认证
                    binding.tvLookOutRealName.text = authPage?.auth_tips
                    binding.clRealName.visibility = View.VISIBLE
                    binding.metName.getInput().requestFocus()
                }
            }
        }, { volleyError: VolleyError? ->
            MySingleton.showVolleyError(
                this@AuthNameActivity, volleyError
            )
            PopLoading.hide()
        })
        // 5000 ms timeout with 3 retries; a backoff multiplier of 1.0 keeps each retry's timeout
        // at 5000 ms.
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(5000, 3, 1.0f)
        MySingleton.getInstance().addToRequestQueue(jsonObjectRequest)
    }

    /**
     * Validates the name, then the ID number, before any request; each failure shows a toast,
     * focuses that field, puts the cursor at its end and returns.
     */
    private fun realNameAuthSubmit() {
        if (!checkIdCardName(binding.metName.getInputText())) {
            ToastUtils.showToast(TranslateResource.getStringResources(R.string.pls_input_real_name))
            binding.metName.getInput().requestFocus()
            binding.metName.getInput().setSelection(binding.metName.getInputText().length)
            return
        }
        if (!IdcardValidator.isValidatedAllIdcard(binding.metIdcard.getInputText())) {
            ToastUtils.showToast(TranslateResource.getStringResources(R.string.pls_input_right_id_num))
            binding.metIdcard.getInput().requestFocus()
            binding.metIdcard.getInput().setSelection(binding.metIdcard.getInputText().length)
            return
        }
        PopLoading.setText(TranslateResource.getStringResources(R.string.submitting)).show(this)
        // The query fragment is built from the raw field text and turned into the full URL by
        // getApiRealName.
        var url = "&card_name=" + binding.metName.getInputText()
        url += "&card_id=" + binding.metIdcard.getInputText()
        url = ApiUtils.getApiRealName(url)
        val jsonObjectRequest = JsonObjectRequest(url, null, { jsonObject: JSONObject ->
            PopLoading.hide()
            Log.d("实名认证", jsonObject.toString())
            binding.clRealName.visibility = View.GONE
            binding.clRealNameState.visibility = View.GONE
            // Each field falls back to an empty string when absent, so a response without "status"
            // takes the failure branch.
            val errCode = if (jsonObject.has("err_code")) jsonObject.getString("err_code") else ""
            val errMsg = if (jsonObject.has("err_msg")) jsonObject.getString("err_msg") else ""
            val status = if (jsonObject.has("status")) jsonObject.getString("status") else ""
            val msg = if (jsonObject.has("msg")) jsonObject.getString("msg") else ""
            if (status == "ok") {
                OtherUtils.onEvent("实名认证界面提交成功", "auth_name_page_save_success")
                // optInt returns 0 for a missing or non-numeric gender, which the check below
                // rejects; only 1 or 2 that differs from the stored value updates it, resets the
                // first-pay close flag and triggers a menu config reload.
                if (jsonObject.has("gender")) {
                    val sex = jsonObject.optInt("gender", 0)
                    if ((sex == 1 || sex == 2) && sex != PreferenceManager.getInstance().userGender) {
                        PreferenceManager.getInstance().userGender = sex
                        PreferenceManager2.getInstance().setFirstPayClose(false)
                        UserHelper.sendReloadMenuConfigReceive()
                    }
                }
                UserHelper.getInstance().refreshUserInfo()
                binding.clRealNameState.visibility = View.VISIBLE
                isRealNameSuccess = true
                binding.ivState.setImageResource(R.drawable.icon_real_name_success)
                binding.tvState.text = TranslateResource.getStringResources(R.string.real_name_success)
                binding.tvConfirm.text = TranslateResource.getStringResources(R.string.i_know)
                binding.tvStateDec.text = msg
            } else {
                isRealNameSuccess = false
                // Only "card_error" shows the failure panel with errMsg; any other error returns
                // to the form and shows errMsg as a toast.
                if (errCode == "card_error") {
                    binding.clRealNameState.visibility = View.VISIBLE
                    binding.ivState.setImageResource(R.drawable.icon_real_name_error)
                    binding.tvState.text = TranslateResource.getStringResources(R.string.real_name_failed)
                    binding.tvConfirm.text = TranslateResource.getStringResources(R.string.back_to_edit)
                    binding.tvStateDec.text = errMsg
                } else {
                    binding.clRealName.visibility = View.VISIBLE
                    ToastUtils.showToast(errMsg)
                }
            }
        }, { volleyError: VolleyError? ->
            MySingleton.showVolleyError(
                this@AuthNameActivity, volleyError
            )
            // On a network error the panels are left as they were when the response handler would
            // have run.
            PopLoading.hide()
        })
        // Zero retries, so a timeout does not cause the submission to be sent again.
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(5000, 0, 1.0f)
        MySingleton.getInstance().addToRequestQueue(jsonObjectRequest)
    }
}
