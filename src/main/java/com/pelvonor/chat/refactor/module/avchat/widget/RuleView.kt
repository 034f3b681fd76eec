/*
 * Fetches the dating rule text from the user/info endpoint each time the view is attached and
 * renders it as compact HTML into its text view.
 */
package com.pelvonor.chat.refactor.module.avchat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import com.jiandanlangman.requester.BaseParsedData
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.post
import com.pelvonor.chat.refactor.databinding.LayoutAvchatRuleBinding
import com.pelvonor.chat.refactor.net.Apis
import org.json.JSONObject

class RuleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = LayoutAvchatRuleBinding.inflate(LayoutInflater.from(context), this)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initData()
    }

    private fun initData() {
        post(this, "user/info")
            .addParam("infos", Apis.getApiUserInfo("dating_rule_text"))
            .start {
                // Only a successful request with a non-empty dating_rule_text replaces the text;
                // failures and empty values keep whatever the layout already shows.
                if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                    // optString yields an empty string when the key is missing, which the check
                    // below treats as no rule.
                    val jsonObject = JSONObject(it.responseData)
                    val ruleText = jsonObject.optString("dating_rule_text")
                    if(ruleText.isNotEmpty()){
                        binding.tvDatingRule.text =
                            HtmlCompat.fromHtml(ruleText, HtmlCompat.FROM_HTML_MODE_COMPACT)
                    }
                }
            }
    }
}
