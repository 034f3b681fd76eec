/*
 * Lets a user type the password for a phone number handed over by the previous screen, then log in
 * with it. initView reads countryCode, phoneNo and shortName from the launch intent and wires up
 * the password field, the visibility toggle and the buttons. Each edit stores the trimmed text and
 * enables login only for 8 to 16 characters. next() registers a UserHelper login listener before
 * it starts the login, so that callback picks the next screen and finishes this one. The
 * forget-password link passes the same phone data to PhoneRegisterActivity.
 */
package com.pelvonor.chat.modules.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import com.pelvonor.chat.R
import com.pelvonor.chat.UserHelper
import com.pelvonor.chat.databinding.ActivityPhonePasswordBinding
import com.pelvonor.chat.modules.main.MainActivity
import com.pelvonor.chat.refactor.base.AppBarActivity
import com.pelvonor.chat.refactor.base.RootActivity
import com.pelvonor.chat.refactor.pub.PopLoading
import com.pelvonor.chat.refactor.util.PhoneNumberUtil
import com.pelvonor.chat.refactor.util.PressEffectUtil
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.utils.resToString
import com.pelvonor.chat.utils.FontsUtil
import com.pelvonor.chat.utils.OtherUtils

class PhonePasswordActivity : AppBarActivity() {

    private lateinit var binding: ActivityPhonePasswordBinding

    /**
     * These are set only in initView from intent extras. They stay empty when the countryCode or
     * phoneNo extra is missing, and then the login phone built in next() is an empty string.
     */
    private var countryCode = ""
    private var shortName = ""
    private var phoneNo = ""
    /**
     * Holds the trimmed field text and is refreshed on every edit. next() sends this value, not
     * the raw field text.
     */
    private var password = ""

    /**
     * The forget-password link and the login button share this listener, and it dispatches by view
     * id.
     */
    private val onClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.nextButton -> next()
            R.id.phoneForgetPassword -> forgetPassword()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPhonePasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarIconAndTextStyle(RootActivity.StatusBarIconAndTextStyle.DARK)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the press effects that initView added to the same three views.
        PressEffectUtil.removePressEffect(
            binding.phonePasswordEye,
            binding.phoneForgetPassword,
            binding.nextButton
        )
    }

    private fun initView() {
        // Both countryCode and phoneNo must be present before any extra is read, shortName
        // included.
        if (intent != null && intent.hasExtra("countryCode") && intent.hasExtra("phoneNo")) {
            countryCode = intent.getStringExtra("countryCode")!!
            phoneNo = intent.getStringExtra("phoneNo")!!
            shortName = intent.getStringExtra("shortName")!!
        }

        binding.phonePasswordTitle.text = TranslateResource.getStringResources(R.string.phone_num)
        binding.phonePasswordNumber.text = PhoneNumberUtil.formatPhoneNumber(phoneNo, countryCode)
        // The focus request and the soft keyboard run 400 ms after being posted from onCreate.
        binding.phonePassword.postDelayed({
            binding.phonePassword.isFocusable = true
            binding.phonePassword.isFocusableInTouchMode = true
            binding.phonePassword.requestFocus()
            val imm = binding.phonePassword.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.phonePassword, 0)
        }, 400)
        binding.phonePassword.typeface = FontsUtil.DDINExpBold
        binding.phonePassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                // For example, "  abcd1234 " trims to 8 characters and enables the button, while a
                // 17-character entry disables it.
                password = p0.toString().trim()
                binding.nextButton.isEnabled = password.length in 8..16
            }
        })
        binding.phonePassword.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE && password.length in 8..16) {
                next()
            }
            false
        })
        binding.phonePasswordEye.setOnCheckedChangeListener { buttonView, isChecked ->
            binding.phonePassword.transformationMethod =
                if (isChecked) HideReturnsTransformationMethod.getInstance()
                else PasswordTransformationMethod.getInstance()
            // Puts the cursor back at the end of the text after switching between hidden and
            // visible password display.
            binding.phonePassword.setSelection(binding.phonePassword.text.toString().length)
        }
        binding.phoneForgetPassword.setOnClickListener(onClickListener)
        binding.nextButton.setOnClickListener(onClickListener)
        binding.nextButton.text = resToString(R.string.log_in)

        PressEffectUtil.addPressEffect(
            binding.phonePasswordEye,
            binding.phoneForgetPassword,
            binding.nextButton
        )
    }

    private fun next() {
        // Ignores taps that come in quick succession. This check covers both the button and the
        // Done key, since both paths call next().
        if (OtherUtils.isFastDoubleClick()) return
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.phonePassword.windowToken, 0)

        // The listener has to be registered before loginPhonePassword runs, so that the result
        // comes back to this activity's callback.
        setCallBack()
        // The country code is placed directly before the local number. For example, "44" and
        // "7700900000" give "447700900000".
        val phone = "$countryCode$phoneNo"
        UserHelper.getInstance().loginPhonePassword(this, "phone", phone, password)
    }

    private fun setCallBack() {
        UserHelper.getInstance().setOnLoginListener { success, message ->
            PopLoading.hide(this@PhonePasswordActivity)
            if (success) {
                startActivity(
                    Intent(
                        this@PhonePasswordActivity,
                        PerfectInfoActivity::class.java
                    ).putExtra("phone", "$countryCode$phoneNo")
                        .putExtra("shortName", shortName)
                        .putExtra("password", password)
                )
            } else {
                // This branch runs when the listener reports success as false.
                binding.nextButton.isEnabled = false
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra("from", "login")
                intent.putExtra("isNewUser", false)
                // Reads the login_dialog flag from this activity's own launch intent and forwards
                // it to MainActivity as startSpeedDatingActivity.
                if (getIntent().getBooleanExtra("login_dialog", false)) {
                    intent.putExtra("startSpeedDatingActivity", true)
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP) // 如果当前界面栈中已经存在目标界面（activity），则清除掉目标界面上面的所有activity（即销毁了比目标界面更上面的界面）。
                startActivity(intent)
            }
            // Both branches end here: RESULT_OK goes back to the caller and this screen closes.
            setResult(RESULT_OK)
            finish()
        }
    }

    private fun forgetPassword() {
        // Opens the register screen with type "forgetPassword", passing along the country code,
        // number and shortName held here.
        startActivity(
            Intent(this, PhoneRegisterActivity::class.java)
                .putExtra("countryCode", countryCode)
                .putExtra("phoneNo", phoneNo)
                .putExtra("shortName", shortName)
                .putExtra("type", "forgetPassword")
        )
    }
}
