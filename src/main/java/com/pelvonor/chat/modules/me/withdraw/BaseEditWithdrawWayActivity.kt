/*
 * Base screen for editing a withdrawal method. It starts a request for the staff uid when created
 * and offers helpers that subclasses call on their own views: a clickable agreement text, input
 * rules for name and ID-card fields, auto-spacing of a number field, space removal and name
 * validation. The name field's input filter and its validation use similar character sets of Latin
 * letters, Han characters and middle-dot variants, so text typed through the filter is checked
 * again on submit.
 */
package com.pelvonor.chat.modules.me.withdraw

import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.DigitsKeyListener
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.JsonObjectRequest
import com.pelvonor.chat.R
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.refactor.pub.H5
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.utils.ApiUtils
import java.util.regex.Pattern

open class BaseEditWithdrawWayActivity : BaseActivity() {

    // 中文的过滤器
    val zhInputFilter = InputFilter { source, start, end, dest, dstart, dend ->
        filterZhInput(source, start, end, dest, dstart, dend)
    }

    // 长度过滤器 (20)
    val lengthFilter = InputFilter.LengthFilter(20)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The result arrives asynchronously, so user.staff_uid may still be unset while the screen
        // is first shown.
        getStaffUid()
    }

    fun initAgreement(tv_agreement: TextView) {
        val agreement = TranslateResource.getStringResources(R.string.user_service_agreement)
        val spanString = SpannableString(agreement)
        // Span indices are fixed character positions in the translated string, so each translation
        // must place its two link texts at 7 to 14 and 16 to 23. If the string is shorter than 24
        // characters, setSpan throws.
        spanString.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                H5.agreement()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isFakeBoldText = true
                ds.color = resources.getColor(R.color.red_FF4D81)
                ds.isUnderlineText = true
            }
        }, 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanString.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                H5.agreementPrivacy()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isFakeBoldText = true
                ds.color = resources.getColor(R.color.red_FF4D81)
                ds.isUnderlineText = true
            }
        }, 16, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // ClickableSpan only receives taps when LinkMovementMethod is set. The transparent
        // highlight hides the pressed-link background.
        tv_agreement.highlightColor = Color.TRANSPARENT
        tv_agreement.movementMethod = LinkMovementMethod.getInstance()
        tv_agreement.text = spanString
    }

    // 联系客服
    fun toCustomService() {
        H5.customer(this)
    }

    private fun getStaffUid() {
        val request = JsonObjectRequest(ApiUtils.getApiUserInfo("staff_uid"), null, { jsonObject ->
            if (!MySingleton.showErrorCode(this, jsonObject))
                // The staff uid is stored only when showErrorCode reports no error code in the
                // response.
                user.staff_uid = jsonObject.optString("staff_uid")
        }) { error -> MySingleton.showVolleyError(this, error) }
        // 5000 ms timeout, 3 retries and a backoff multiplier of 1, so every retry uses the same
        // timeout.
        request.retryPolicy = DefaultRetryPolicy(5000, 3, 1f)
        MySingleton.getInstance().addToRequestQueue(request)
    }

    // 自动插入空格
    fun autoBlank(et: EditText) {
        var inputText = et.text.toString()
        val len = inputText.length
        if (len > 0) {
            if (len > 5) {
                val newText = inputText.substring(len - 1)
                if (newText != " ") {
                    // Example: typing the sixth digit gives "123456", which becomes "123456 ".
                    // Eight more digits reach length 15, so another space follows, grouping as 6
                    // then 8. The cursor is moved to the end after each inserted space.
                    if (len == 6 || len == 15) {
                        inputText += " "
                        et.setText(inputText)
                        et.setSelection(et.text.length)
                    }
                }
            }
        }
    }

    // 去除空格
    fun removeBlank(text: String): String {
        // Undoes the spaces added by autoBlank before the value is used.
        return text.replace(" ", "")
    }

    // 身份证号的类型控制
    fun setIdCardInputType(edit: EditText) {
        // Only digits and x or X can be typed, for a trailing check character.
        edit.keyListener = DigitsKeyListener.getInstance("1234567890xX")
    }

    // 姓名的类型和长度控制
    fun setNameInputType(edit: EditText) {
        edit.filters = arrayOf(zhInputFilter, lengthFilter)
    }

    // 姓名的合法性验证
    fun checkIdCardName(name: String): Boolean {
        // The name must start with a letter or Han character. After that, runs of those characters
        // may be joined by a hyphen or by one of several middle-dot variants.
        val zhVerify = "^([a-zA-Z\u4e00-\u9fa5]+(|•|-|‧|•|⋅|ㆍ|・|●|·|[a-zA-Z\u4e00-\u9fa5]))+$"
        val pattern = Pattern.compile(zhVerify)
        return pattern.matcher(name).matches()
    }

    // 不合法的输入替换为空串, 其余保持原样 (null)
    private fun filterZhInput(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        // Null keeps the inserted text and "" drops it. The whole chunk is tested, so pasting
        // "Li1" drops all three characters. An empty source, as when deleting, returns null and
        // always passes.
        var str: String? = null
        if (source != null && source.isNotEmpty()) {
            val zhVerify = "^([a-zA-Z\u4e00-\u9fa5]|•|‧|•|⋅|ㆍ|・|●|·|)+$"
            if (!Pattern.matches(zhVerify, source.toString())) {
                str = ""
            }
        } else {
            str = null
        }
        return str
    }
}
