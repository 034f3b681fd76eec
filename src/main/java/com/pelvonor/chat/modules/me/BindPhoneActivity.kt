/*
 * Runs the screen that binds or replaces the account's phone number through an SMS code. onCreate
 * reads the optional current phone and origin from the Intent, builds the views, loads the rebind
 * wait notice and sets the saved country code. Input goes from the phone field, which is checked
 * and reformatted as the user types, to sendSms, which asks for a signed SMS code and starts a
 * 60-second resend countdown. Then a six-character code enables save, which sends code and phone
 * to the bind endpoint and closes the screen on success. The country code label, inputPhoneNumber
 * and timeCount are state shared by these steps.
 */
package com.pelvonor.chat.modules.me

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.alibaba.fastjson.JSON
import com.android.volley.DefaultRetryPolicy
import com.android.volley.toolbox.JsonObjectRequest
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.Requester
import com.pelvonor.chat.R
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.common.captcha.Captcha
import com.pelvonor.chat.databinding.ActivityBindPhoneBinding
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.im.util.AppExecutors
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.model.CountryCodeList
import com.pelvonor.chat.refactor.model.User
import com.pelvonor.chat.refactor.pub.LocaleSelectorActivity
import com.pelvonor.chat.refactor.pub.PopLoading
import com.pelvonor.chat.refactor.util.LocaleUtil
import com.pelvonor.chat.refactor.util.PhoneNumberUtil
import com.pelvonor.chat.refactor.util.StringUtil
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.chat.utils.resToString
import com.pelvonor.chat.utils.textWatcher
import com.pelvonor.common.utils.clickWithTrigger
import org.json.JSONObject

class BindPhoneActivity : BaseActivity() {

    /**
     * Every overload opens the same Activity; the phone extra switches the screen to modify mode,
     * and the from extra is only read into a field.
     */
    companion object {
        private const val PHONE = "phone"
        private const val FROM = "from"
        fun toBindPhone(context: Context) {
            val intent = Intent(context, BindPhoneActivity::class.java)
            context.startActivity(intent)
        }

        fun toBindPhone(context: Context, phone: String? = null) {
            val intent = Intent(context, BindPhoneActivity::class.java).apply {
                putExtra(PHONE, phone)
            }
            context.startActivity(intent)
        }

        fun toBindPhone(context: Context, phone: String? = null, from: String) {
            val intent = Intent(context, BindPhoneActivity::class.java).apply {
                putExtra(PHONE, phone)
                putExtra(FROM, from)
            }
            context.startActivity(intent)
        }
    }

    lateinit var binding: ActivityBindPhoneBinding
    private var phone: String? = null
    /**
     * Resend countdown; created anew by initTimer after each successful SMS request and cancelled
     * in onDestroy.
     */
    var timeCount: TimeCount? = null
    private var from: String? = null
    /**
     * Last phone text after trimPhoneNum, kept so the watcher can tell a real edit from the text
     * it writes back itself.
     */
    private var inputPhoneNumber = ""

    /**
     * Shows the captcha dialog on the main thread; its ticket (empty if null) and random string go
     * to sendSms as the captcha and c_key query values.
     */
    fun doCaptcha(key: String, url: String, hash1: String, hashLow: String) {
        AppExecutors.mainThread().execute {
            Captcha.showTCaptchaDialog(this, key, url, hash1, hashLow) { ticket, randStr ->
                sendSms(ticket ?: "", randStr)
            }
        }
    }

    /**
     * Runs getTimeLeft before the country is set, so the wait notice may show as soon as the
     * screen opens.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBindPhoneBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        this.phone = intent.getStringExtra(PHONE)
        this.from = intent.getStringExtra(FROM)
        initView()
        getTimeLeft()
        val code = LocaleUtil.getCountryCode(PreferenceManager.getInstance().curCountryShortCode)
        setCountryCode(code)
        // A non-empty phone extra means an existing number is being changed: it is shown masked
        // with a leading "+" added if missing, and the title becomes the modify text.
        if (!TextUtils.isEmpty(phone)) {
            binding.tvOriginPhoneNum.visibility = View.VISIBLE
            val ph = if (phone!!.startsWith("+")) "" else "+"
            binding.tvOriginPhoneNum.text =
                TranslateResource.getStringResources(R.string.original_photo_num, formatPhoneNum("$ph$phone"))
            binding.tvTitle.text =
                TranslateResource.getStringResources(R.string.modify_phone_num)
        } else {
            binding.tvTitle.text =
                TranslateResource.getStringResources(R.string.bind_phone)
        }
    }

    /**
     * Masks the middle digits based on total length: for "+8613812345678" (14 chars) it keeps
     * "+86138", writes "****", keeps "5678"; for "+12345678" (9 chars) it gives "+1****678"; for
     * "+12345" (6 chars) it gives "+1**45"; shorter input is returned unchanged.
     */
    private fun formatPhoneNum(phone: String?): String {
        var phoneNum: String = phone ?: return ""
        phoneNum = if (phoneNum.length >= 11) {
            phoneNum.substring(0, phoneNum.length - 8) + "****" +
                    phoneNum.substring(phoneNum.length - 4, phoneNum.length)
        } else if (phoneNum.length >= 8) {
            phoneNum.substring(0, phoneNum.length - 7) + "****" +
                    phoneNum.substring(phoneNum.length - 3, phoneNum.length)
        } else if (phoneNum.length >= 5) {
            phoneNum.substring(0, phoneNum.length - 4) + "**" +
                    phoneNum.substring(phoneNum.length - 2, phoneNum.length)
        } else {
            phoneNum
        }
        return phoneNum
    }

    private val onClickListener: View.OnClickListener = View.OnClickListener { view ->
        when (view.id) {
            // Request code 4 must match the check in onActivityResult that reads the picked
            // country.
            R.id.countryCodeLayout -> startActivityForResult(
                Intent(this, LocaleSelectorActivity::class.java),
                4
            )
        }
    }

    private fun initView() {
        binding.countryCodeLayout.setOnClickListener(onClickListener)
        binding.phoneNUmberTitle.text = R.string.phone_num.resToString()
        binding.tvSendVerificationCode.text = R.string.get_sms_code.resToString()
        binding.etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Calling setText below runs this callback again; the equality guard makes that nested
            // call stop once the trimmed text matches inputPhoneNumber.
            override fun afterTextChanged(s: Editable?) {
                val number = StringUtil.trimPhoneNum(s!!.toString())
                if (number != inputPhoneNumber) {
                    inputPhoneNumber = number
                    val countryCode = binding.countryCode.text.toString()

                    // For +86 numbers starting with "233" only an 11-character length is checked:
                    // the text is not reformatted and the submit button state is left as is.
                    if (countryCode == "+86" && inputPhoneNumber.startsWith("233")) {
                        binding.tvSendVerificationCode.isEnabled = inputPhoneNumber.length == 11
                    } else {
                        val isValid = PhoneNumberUtil.isValidPhoneNumber(number, countryCode)
                        if (isValid) {
                            // Valid numbers are rewritten in the country's format without the
                            // code; the cursor is then moved to the end because setText resets it.
                            binding.etPhone.setText(PhoneNumberUtil.formatPhoneNumberWithOutCode(number, countryCode))
                        } else {
                            binding.etPhone.setText(number)
                        }
                        binding.etPhone.setSelection(binding.etPhone.text!!.length)
                        binding.tvSendVerificationCode.isEnabled = isValid
                        // countryCode is the label text such as "+86", so toInt relies on the
                        // label always holding a "+" followed by digits, as setCountryCode writes
                        // it.
                        binding.tvBtnSubmit.isEnabled =
                            isPhoneNumOk(countryCode.toInt()) && isSmsCodeOk(binding.etVerificationCode.text)
                    }
                }
            }
        })
        binding.llBack.clickWithTrigger { onBackPressed() }
        binding.tvSendVerificationCode.clickWithTrigger {
            // A manual tap sends no captcha values, so the captcha and c_key parameters are left
            // out of the request.
            sendSms("", "")
        }
        binding.etVerificationCode.textWatcher {
            onTextChanged { text, _, _, _ ->
                binding.tvBtnSubmit.isEnabled = isSmsCodeOk(text)
                // Submit needs both a valid phone number and a six-character code.
                binding.tvBtnSubmit.isEnabled =
                    isPhoneNumOk(binding.countryCode.text.toString().toInt()) && isSmsCodeOk(binding.etVerificationCode.text)
            }
        }
        binding.tvBtnSubmit.clickWithTrigger { save() }
        inputPhone()
    }

    /**
     * Hides the wait notice, disables submit, and focuses the phone field after layout via post so
     * the keyboard can open.
     */
    private fun inputPhone() {
        binding.tvErrorMsg.visibility = View.INVISIBLE
        binding.etPhone.post { focusPhoneInput() }
        binding.tvBtnSubmit.isEnabled = false
    }

    private fun focusPhoneInput() {
        binding.etPhone.requestFocus()
        OtherUtils.showSoftInputFromWindow(binding.etPhone)
    }

    /**
     * Called after an SMS is sent, moving focus and the keyboard to the code field.
     */
    private fun inputCode() {
        binding.tvBtnSubmit.isEnabled = false
        binding.etVerificationCode.post { focusCodeInput() }
    }

    private fun focusCodeInput() {
        binding.etVerificationCode.requestFocus()
        OtherUtils.showSoftInputFromWindow(binding.etVerificationCode)
    }

    /**
     * 60000 ms in 1000 ms steps; each tick keeps the send button disabled and shows whole seconds,
     * so 59000 ms left shows "(59s)", and the finish callback re-enables it.
     */
    private fun initTimer() {
        timeCount = TimeCount(60000, 1000,
            { millisUntilFinished: Long ->
                binding.tvSendVerificationCode.isEnabled = false
                binding.tvSendVerificationCode.text = TranslateResource.getStringResources(R.string.reget_code) +
                        "(" + millisUntilFinished / 1000 + "s)"
            },
            {
                binding.tvSendVerificationCode.isEnabled = true
                binding.tvSendVerificationCode.text =
                    TranslateResource.getStringResources(R.string.reget_code)
            })
        timeCount?.start()
    }

    /**
     * Builds the full number from the country label plus the trimmed input, signs it with an MD5
     * of a fixed prefix, the number and the current Unix seconds, and sends the same seconds as
     * time so the server can check the key.
     */
    private fun sendSms(captcha: String, cKey: String) {
        val phoneNumber = binding.etPhone.text.toString()
        // An empty or blank field only shows a toast; no request is made.
        if (phoneNumber.trim().isEmpty()) {
            ToastUtils.showToast(TranslateResource.getStringResources(R.string.login_input_phone_num))
            return
        }
        binding.tvErrorMsg.visibility = View.INVISIBLE
        val ph = binding.countryCode.text.toString() + binding.etPhone.text.toString().trim()
        val trimPhone = StringUtil.trimPhoneNum(ph)
        val millis = System.currentTimeMillis() / 1000
        val key = OtherUtils.md5_code("SMS_SIGN_SALT_PLACEHOLDER$trimPhone$millis")
        PopLoading.setText(TranslateResource.getStringResources(R.string.pop_loading)).show(this)
        var getParams = "&type=bind&phone=$trimPhone&time=$millis&key=$key"
        if (captcha.isNotEmpty()) getParams += "&captcha=$captcha"
        if (cKey.isNotEmpty()) getParams += "&c_key=$cKey"
        val getApi = ApiUtils.getApiUserSms(getParams)
        val jsonRequest = JsonObjectRequest(getApi, null, { response ->
            try {
                PopLoading.hide()
                // showErrorCode reports a server error and returns true, which re-enables the send
                // button so the user can try again.
                var isErr = MySingleton.showErrorCode(this, response)
                if (!isErr) {
                    // The countdown and code input start only when status is exactly "ok".
                    if (response.has("status") && response.getString("status") == "ok") {
                        ToastUtils.showToast(TranslateResource.getStringResources(R.string.verification_code_has_been_sent))
                        initTimer()
                        inputCode()
                    }
                } else {
                    binding.tvSendVerificationCode.isEnabled = true
                }
                user = JSON.parseObject(response.toString(), User::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }) { PopLoading.hide() }
        // 5-second timeout and no retries, so a slow reply is not sent twice.
        jsonRequest.retryPolicy = DefaultRetryPolicy(5000, 0, 1f)
        MySingleton.getInstance().requestQueue.add(jsonRequest)
    }

    /**
     * Uses the same country-label plus trimmed-input number as sendSms, and sends the typed code
     * as ext_token.
     */
    private fun save() {
        PopLoading.setText(TranslateResource.getStringResources(R.string.pop_loading)).show(this)
        val code = binding.etVerificationCode.text.toString()
        val phoneNumber = binding.countryCode.text.toString() + binding.etPhone.text.toString().trim()
        val phoneNum = StringUtil.trimPhoneNum(phoneNumber)
        val getApi: String = ApiUtils.getApiBandPhone("&type=bind&ext_token=" + code.trim() + "&phone=" + phoneNum)
        val jsonRequest = JsonObjectRequest(getApi, null, { response ->
            try {
                PopLoading.hide()
                // Reloads the wait notice after every reply, whether the bind worked or not.
                getTimeLeft()
                if (response.has("status") && response.getString("status") == "ok") {
                    ToastUtils.showToast(TranslateResource.getStringResources(R.string.close_account_process_success))
                    finish()
                } else if (response.has("err_msg")) {
                    binding.tvBtnSubmit.isEnabled = false
                    ToastUtils.showToast(response.getString("err_msg"))
                }
                user = JSON.parseObject(response.toString(), User::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }) { PopLoading.hide() }
        // Unlike sendSms, this request allows three retries at a 5-second timeout.
        jsonRequest.retryPolicy = DefaultRetryPolicy(5000, 3, 1f)
        MySingleton.getInstance().requestQueue.add(jsonRequest)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so its callbacks no longer update the views of a destroyed screen.
        timeCount?.cancel()
        OtherUtils.hideSoftInputFromWindow(binding.etVerificationCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 4) {
                // The picked country comes back as a Serializable under "resultData"; it updates
                // the labels and is saved as the preferred country.
                val country = data.getSerializableExtra("resultData") as CountryCodeList.CountryCode
                setCountryCode(country)
                PreferenceManager.getInstance().setCountryName(LocaleUtil.getCountryCodeDisplayName(country))
                PreferenceManager.getInstance().setCountryCode(country.code)
            }
        }
    }

    /**
     * Null input leaves both labels unchanged; otherwise the code label is always "+" followed by
     * the numeric code.
     */
    private fun setCountryCode(countryCode: CountryCodeList.CountryCode?) {
        if (countryCode == null) return
        binding.countryName.text = LocaleUtil.getCountryCodeDisplayName(countryCode)
        binding.countryCode.text = "+" + countryCode.code
    }

    /**
     * A +86 label with 11 characters passes without the library check; every other case goes
     * through isValidPhoneNumber with the numeric country code.
     */
    fun isPhoneNumOk(countryCode: Int): Boolean {
        return (binding.countryCode.text == "+86" && inputPhoneNumber.length == 11) ||
                PhoneNumberUtil.isValidPhoneNumber(inputPhoneNumber, countryCode)
    }

    /**
     * Only the length is checked: exactly six characters, with no digit check.
     */
    fun isSmsCodeOk(charSequence: CharSequence?): Boolean {
        return charSequence != null && charSequence.length == 6
    }

    /**
     * On success the server text is shown in the error line: red when number is 0, gray when it is
     * any other value or missing; on failure the line is left unchanged.
     */
    private fun getTimeLeft() {
        Requester.get("/user/phone-time", "").start {
            if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                val data = JSONObject(it.responseData).optJSONObject("data")
                val number = data?.optInt("number")
                val text = data?.optString("text")
                binding.tvErrorMsg.visibility = View.VISIBLE
                binding.tvErrorMsg.text = text
                binding.tvErrorMsg.setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        if (number == null || number != 0) R.color.gray_6
                        else R.color.red_FF4D81, null
                    )
                )
            }
        }
    }

}
