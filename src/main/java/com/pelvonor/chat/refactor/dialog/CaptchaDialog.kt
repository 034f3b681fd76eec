/*
 * Shows a captcha image from the server, checks the typed code locally against a number the server
 * sent, and passes the code and key to the caller on a match. The companion show sets the
 * callback, key, path and hashes on a new instance before showing it, so initView finds them in
 * place. Tapping the image asks the server for a new captcha and replaces those fields.
 */
package com.pelvonor.chat.refactor.dialog

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.post
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.base.BaseBindingDialogFragment
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.databinding.DialogCaptchaBinding
import com.pelvonor.chat.refactor.net.Apis
import com.pelvonor.chat.refactor.util.FontsUtil
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.TranslateResource
import androidx.fragment.app.FragmentManager
import org.json.JSONObject
import java.util.Locale

class CaptchaDialog : BaseBindingDialogFragment<DialogCaptchaBinding>() {

    companion object {
        fun show(
            fragmentManager: FragmentManager,
            key: String,
            url: String,
            hash1: String,
            hashLow: String,
            confirmCallBack: ((String, String) -> Unit)
        ) {
            val captchaDialog = CaptchaDialog()
            captchaDialog.callback = confirmCallBack
            captchaDialog.key = key
            captchaDialog.url = url
            captchaDialog.hash1 = hash1
            captchaDialog.hashLow = hashLow
            captchaDialog.show(fragmentManager, CaptchaDialog::class.java.simpleName)
        }
    }

    private var callback: ((String, String) -> Unit)? = null

    private var key: String? = null

    private var url: String? = null

    private var hash1: String? = null

    /**
     * Compared as a string with the decimal character-code sum, so it has to hold plain digits
     * such as "294"; an empty value from a refresh makes every check fail until a later refresh.
     */
    private var hashLow: String? = null

    override fun touchOutCancel(): Boolean {
        return true
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        binding.etCode.setTypeface(FontsUtil.dDINExpBold)
        binding.tvTitleText.text =
            TranslateResource.getStringResources(R.string.right_number)
        binding.etCode.hint =
            TranslateResource.getStringResources(R.string.enter_verification_code)
        binding.tvCodeError.text = TranslateResource.getStringResources(R.string.input_error)
        if (!url.isNullOrEmpty()) {
            context?.let { ImageLoader.displayImage(it, Apis.apiHost + url!!, binding.imageCode) }
        }
        // Tapping the error label clears the input; the emptied text also reaches
        // afterTextChanged, where a length of zero runs no check.
        binding.tvCodeError.onClick {
            binding.etCode.setText("")
            binding.etCode.setSelection(0)
            binding.tvCodeError.visibility = View.GONE
        }
        binding.imageCode.onClick {
            getCaptcha()
        }
        binding.etCode.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // A check runs only when the text is exactly four characters long, so every edit
                // that lands on four characters re-checks the whole code.
                if (!s.isNullOrEmpty() && s.length == 4) {
                    check(s.toString())
                }
                // Dropping below four characters hides a stale error label; at more than four it
                // stays as check left it.
                if ((s?.length ?: 0) < 4 && binding.tvCodeError.visibility == View.VISIBLE) {
                    binding.tvCodeError.visibility = View.GONE
                }
            }
        })
    }

    // The entered code is accepted when the sum of its lower-cased chars equals hashLow
    private fun check(code: String) {
        var sum = 0
        // Example: "Ab12" lower-cases to "ab12", giving 97 + 98 + 49 + 50 = 294, so it passes when
        // hashLow is "294"; upper- and lower-case input give the same sum.
        for (c in code.lowercase(Locale.getDefault())) {
            sum += c.code
        }
        if (sum.toString() == hashLow) {
            dismiss()
            callback?.invoke(code, key ?: "")
        } else {
            binding.tvCodeError.visibility = View.VISIBLE
        }
    }

    private fun getCaptcha() {
        post(this, "public/captcha-refresh").addParam("c_key", key).start {
            if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                val dataJSONObject = JSONObject(it.responseData)
                // Fields change only on a successful request where data is a JSON object; missing
                // members become empty strings through optString, and hash2 is stored as hashLow.
                if (dataJSONObject.has("data")) {
                    dataJSONObject.optJSONObject("data")?.let {
                        url = it.optString("url")
                        hash1 = it.optString("hash1")
                        hashLow = it.optString("hash2")
                    }

                }
                if (!url.isNullOrEmpty()) {
                    context?.let {
                        ImageLoader.displayImage(it, Apis.apiHost + url!!, binding.imageCode)
                    }
                }

            }
        }
    }

}
