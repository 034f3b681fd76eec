/*
 * Runs the second step of phone sign-up or password reset: the user enters the six-digit SMS code
 * and a new password for the number passed in through the Intent. The activity can ask the server
 * for a code, optionally after a captcha, and then locks the send button for 60 seconds with the
 * TimeCount timer. The code and password fields keep the smsCode and password fields current, and
 * both must be valid before next() can run. next() registers the login listener before it calls
 * UserHelper, and that listener picks which screen opens next and then finishes this one.
 */
package com.pelvonor.chat.modules.login

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.TextView
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.post
import com.pelvonor.chat.R
import com.pelvonor.chat.UserHelper
import com.pelvonor.chat.common.captcha.Captcha
import com.pelvonor.chat.databinding.ActivityPhoneRegisterBinding
import com.pelvonor.chat.im.util.AppExecutors
import com.pelvonor.chat.modules.main.MainActivity
import com.pelvonor.chat.refactor.base.AppBarActivity
import com.pelvonor.chat.refactor.base.RootActivity
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.pub.PopLoading
import com.pelvonor.chat.refactor.util.FontsUtil
import com.pelvonor.chat.refactor.util.PhoneNumberUtil
import com.pelvonor.chat.refactor.util.PressEffectUtil
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.utils.OtherUtils

/**
 * The type extra decides the mode: "forgetPassword" resets a password, and any other value
 * registers a new user.
 */
class PhoneRegisterActivity : AppBarActivity() {

    private lateinit var binding: ActivityPhoneRegisterBinding
    private var type = ""
    private var shortName = ""
    private var countryCode = ""
    private var phoneNo = ""
    private var smsCode = ""
    private var password = ""
    /**
     * Runs for 60000 ms and ticks every 1000 ms. It only starts after a code request succeeds.
     */
    private val mCountDownTimerUtils: TimeCount = TimeCount(60000, 1000) // 倒计时60秒，一次1秒


    /**
     * Shows the captcha dialog on the main thread. Its result goes straight into getSmsCode, and a
     * null captcha becomes an empty string, so the request is sent either way.
     */
    fun doCaptcha(key: String, url: String, hash1: String, hashLow: String) {
        AppExecutors.mainThread().execute {
            Captcha.showTCaptchaDialog(
                this,
                key,
                url,
                hash1,
                hashLow
            ) { captcha: String?, key: String ->
                getSmsCode(
                    captcha ?: "", key
                )


            }

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPhoneRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarIconAndTextStyle(RootActivity.StatusBarIconAndTextStyle.DARK)
        initView()

        // The send button starts enabled, so the user can ask for a code right away without
        // waiting for the timer.
        binding.phoneRegisterSmsSend.isClickable = true

        binding.phoneRegisterSmsSend.isEnabled = true
    }

    override fun onDestroy() {
        // The timer is cancelled first, so no tick can reach the binding after the activity is
        // gone.
        mCountDownTimerUtils.cancel()
        super.onDestroy()
        PressEffectUtil.removePressEffect(
            binding.phoneRegisterSmsSend,
            binding.phoneRegisterEye,
            binding.nextButton
        )
    }


    private fun initView() {
        val intent = intent
        // countryCode and phoneNo are read only when both extras exist. The !! throws if either
        // extra is present but holds null, while a missing shortName just falls back to empty.
        if (intent != null && intent.hasExtra("countryCode") && intent.hasExtra("phoneNo")) {
            shortName = intent.getStringExtra("shortName") ?: ""
            countryCode = intent.getStringExtra("countryCode")!!
            phoneNo = intent.getStringExtra("phoneNo")!!
        }
        if (intent != null && intent.hasExtra("type")) {
            type = intent.getStringExtra("type") ?: ""
            binding.run {
                phoneRegisterTitle.text =
                    if (type == "forgetPassword") TranslateResource.getStringResources(R.string.login_retrieve_password) else TranslateResource.getStringResources(
                        R.string.phone_login_title
                    )
            }
        }
        // The "code has been sent" text only gets the formatted number when one was passed in. If
        // not, it keeps the layout's text.
        if (phoneNo.isNotEmpty()) {
            binding.run {
                phoneRegisterNumber.text = TranslateResource.getStringResources(
                    R.string.code_has_been_send,
                    PhoneNumberUtil.formatPhoneNumber(phoneNo, countryCode)
                )
            }
        }

        // 获取焦点
        binding.phoneRegisterSmsCode.postDelayed(Runnable {
            binding.phoneRegisterSmsCode.run {
                this.isFocusable = true
                this.isFocusableInTouchMode = true
                this.requestFocus()
                val imm =
                    binding.phoneRegisterSmsCode.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(binding.phoneRegisterSmsCode, 0)

            }


        }

            , 400)
        binding.phoneRegisterSmsCode.typeface = FontsUtil.dDINExpBold
        binding.phoneRegisterPassword.typeface = FontsUtil.dDINExpBold
        binding.phoneRegisterSmsCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    smsCode = s.toString().trim()
                    // The Next button is enabled only for exactly 6 code characters and a password
                    // of 8 to 16 characters after trimming. For example, code "123456" with
                    // password "abcdefgh" turns it on, and "12345" keeps it off.
                    binding.nextButton.isEnabled =
                        smsCode.length == 6 && password.length >= 8 && password.length <= 16
                    // Once the code reaches 6 or more characters, focus jumps to the password
                    // field. The cursor goes to the end of any text already typed, and the
                    // keyboard is shown again after 400 ms.
                    if (smsCode.length > 5) {
                        binding.run {
                            phoneRegisterPassword.run {
                                this.isFocusable = true
                                this.isFocusableInTouchMode = true
                                this.requestFocus()
                                setSelection(phoneRegisterPassword.text!!.length)
                                this.postDelayed(Runnable {
                                    val imm =
                                        phoneRegisterPassword.context.getSystemService(
                                            INPUT_METHOD_SERVICE
                                        ) as InputMethodManager

                                    imm.showSoftInput(phoneRegisterPassword, 0)
                                }, 400)
                            }
                        }
                    }
                }
            }
        })
        binding.phoneRegisterPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    password = s.toString().trim()
                    // An empty password always disables Next. Otherwise it applies the same 8–16
                    // and 6-digit rule as the code watcher, so both fields agree whichever one
                    // changed last.
                    if (password.isNotEmpty()) {
                        binding.nextButton.isEnabled =
                            !(password.length < 8 || password.length > 16 || smsCode.length != 6)
                    } else {
                        binding.nextButton.isEnabled = false
                    }
                }
            }
        })

        // The keyboard's Done key runs next() only under the same rule as the button. Returning
        // false leaves the event unconsumed, so the default Done handling still happens.
        binding.phoneRegisterPassword.setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_DONE &&
                password.length >= 8 && password.length <= 16 &&
                smsCode.length == 6
            ) {
                next()
            }
            false
        }
        // When checked, the password is shown in plain text, and when unchecked it is masked. The
        // cursor is moved back to the end after the swap.
        binding.phoneRegisterEye.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            binding.phoneRegisterPassword.transformationMethod =
                if (isChecked) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
            binding.phoneRegisterPassword.setSelection(binding.phoneRegisterPassword.text.toString().length)
        }
        binding.phoneRegisterSmsSend.onClick {

            getSmsCode()
        }
        binding.nextButton.onClick {

            next()
        }


        // These press effects are removed again in onDestroy, for the same three views.
        PressEffectUtil.addPressEffect(
            binding.phoneRegisterSmsSend,
            binding.phoneRegisterEye,
            binding.nextButton
        )

    }

    private fun getSmsCode() {
        // Requests a code without a captcha, by sending empty captcha and c_key values.
        getSmsCode("", "")
    }

    private fun getSmsCode(captcha: String, key: String) {
        // t is in seconds. The same value goes into the "time" param and into the signed key, so
        // the two match.
        val t = System.currentTimeMillis() / 1000
        // A request type of "resetPwd" or "register" follows the screen mode. The phone is sent as
        // the country code joined directly to the number, with no separator.
        post(
            this, "user/sms"
        ).addParam(
            "type", if (type == "forgetPassword") "resetPwd" else "register"
        ).addParam(
            "phone", countryCode + phoneNo
        ).addParam(
            "time", t
        ).addParam(
            "captcha", captcha
        ).addParam(
            "c_key", key
        ).addParam(
            "key", OtherUtils.md5_code(
                "<SMS_SIGN_SALT>" + countryCode + phoneNo + t
            )
        ).start { response ->
            if (response.requestErrorCode == ErrorCode.NO_ERROR) {
                // On success, the number line is shown and the countdown starts, which disables
                // resending. Failures leave the button as it was.
                binding.phoneRegisterNumber.visibility = View.VISIBLE
                mCountDownTimerUtils.start()
            }
        }
    }

    private fun next() {
        // A tap that OtherUtils.isFastDoubleClick flags is dropped, so one action does not send
        // two login requests.
        if (OtherUtils.isFastDoubleClick()) {
            return
        }

        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.phoneRegisterPassword.windowToken, 0)
        // The listener must be set before the login call below, or its result would have no
        // handler here.
        setCallBack()
        UserHelper.getInstance().loginPhoneRegisterPassword(
            this,
            "phone",
            if (type == "forgetPassword") "resetPwd" else "",
            countryCode + phoneNo,
            smsCode,
            password
        )
    }

    /**
     * An inner class, so its callbacks can reach this activity's binding.
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            binding.phoneRegisterSmsSend.isClickable = false
            binding.phoneRegisterSmsSend.isEnabled = false
            // Shows whole seconds left, with the integer division rounding down. For example,
            // 42300 ms displays "(42s)".
            binding.phoneRegisterSmsSend.text =
                TranslateResource.getStringResources(R.string.reget_code) +
                        "(" + millisUntilFinished / 1000 + "s)"
        }

        /**
         * Restores the plain label and enables resending.
         */
        override fun onFinish() {
            binding.phoneRegisterSmsSend.text =
                TranslateResource.getStringResources(R.string.reget_code)
            binding.phoneRegisterSmsSend.isClickable = true
            binding.phoneRegisterSmsSend.isEnabled = true
        }
    }
    /**
     * Handles the UserHelper login result. In both branches it hides the loading popup and then
     * sets RESULT_OK and finishes this activity.
     */
    private fun setCallBack() {
        UserHelper.getInstance()
            .setOnLoginListener { success: Boolean, user_id: String? ->
                PopLoading.hide(this)
                if (success) {
                    // On success, the profile screen opens. It gets the region, the full phone and
                    // the password, and banBack is set to true.
                    startActivity(
                        Intent(this, PerfectInfoActivity::class.java)
                            .putExtra("shortName", shortName)
                            .putExtra("phone", countryCode + phoneNo)
                            .putExtra("password", password)
                            .putExtra("banBack", true)

                    )
                } else {

                    binding.nextButton.isEnabled = false

                    // Otherwise it opens MainActivity as a returning user, clearing activities
                    // above it. If this screen was started with login_dialog set, it also asks for
                    // the speed-dating screen.
                    val intent = Intent(this, MainActivity::class.java)
                    intent.putExtra("from", "login")
                    intent.putExtra("isNewUser", false)
                    if (getIntent().getBooleanExtra("login_dialog", false)) {
                        intent.putExtra("startSpeedDatingActivity", true)
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    startActivity(intent)
                }
                setResult(RESULT_OK)
                finish()
            }
    }
}
