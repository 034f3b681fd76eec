/*
 * Handles the phone-number step of login: it picks a country code, reformats and checks the number
 * as it is typed, and sends it to the server to decide the next screen. The country comes from the
 * "locationCode" intent extra, or else from a "user/location" request that falls back to a stored
 * preference. It can also be replaced by LocaleSelectorActivity's result. The text watcher keeps
 * inputPhoneNumber as bare digits and sets whether Next is enabled. setCountryCode re-checks that
 * state whenever the country changes. next() posts "user/check-phone" and opens the register or
 * password screen, passing shortName, the code and the digits.
 */
package com.pelvonor.chat.modules.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.get
import com.jiandanlangman.requester.post
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.ActivityPhoneLoginBinding
import com.pelvonor.chat.model.CheckPhoneModel
import com.pelvonor.chat.refactor.base.AppBarActivity
import com.pelvonor.chat.refactor.base.RootActivity
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.model.CountryCodeList
import com.pelvonor.chat.refactor.model.LocationCodeData
import com.pelvonor.chat.refactor.pub.H5
import com.pelvonor.chat.refactor.pub.LocaleSelectorActivity
import com.pelvonor.chat.refactor.pub.PopLoading
import com.pelvonor.chat.refactor.util.LocaleUtil
import com.pelvonor.chat.refactor.util.PhoneNumberUtil
import com.pelvonor.chat.refactor.util.PressEffectUtil
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.chat.utils.resToString

class PhoneLoginActivity : AppBarActivity() {

    private lateinit var binding: ActivityPhoneLoginBinding

    /**
     * Updated only by setCountryCode and forwarded as the "shortName" extra to whichever screen
     * next() opens.
     */
    var shortName: String = ""

    /**
     * An empty value means no country was supplied, so onCreate looks one up from the server
     * instead.
     */
    private var locationCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPhoneLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarIconAndTextStyle(RootActivity.StatusBarIconAndTextStyle.DARK)
        locationCode = intent.getStringExtra("locationCode") ?: ""
        initView()
        // initView runs first so the listeners exist and inputPhoneNumber is still empty when
        // setCountryCode first checks the Next button.
        if (locationCode.isEmpty()) getCountryCodeByIP()
        else setCountryCode(LocaleUtil.getCountryCode(locationCode))
    }

    private fun getCountryCodeByIP() {
        get("user/location").start(LocationCodeData::class.java) {
            // The stored curCountryShortCode is used both when the request fails and when the
            // returned locationCode is null or empty, so a country is always set.
            if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                setCountryCode(
                    LocaleUtil.getCountryCode(
                        if (TextUtils.isEmpty(it.parsedData.data.locationCode))
                            PreferenceManager.getInstance().curCountryShortCode
                        else
                            it.parsedData.data.locationCode ?: PreferenceManager.getInstance().curCountryShortCode
                    )
                )
            } else setCountryCode(LocaleUtil.getCountryCode(PreferenceManager.getInstance().curCountryShortCode))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the press effects that initView added to these same four views.
        PressEffectUtil.removePressEffect(
            binding.countryCodeLayout,
            binding.userAgreement,
            binding.privacyAgreement,
            binding.nextButton
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null) {
            when (requestCode) {
                // Request code 4 is the one used when starting LocaleSelectorActivity from
                // onClickListener; its "resultData" extra is cast straight to a CountryCode.
                4 -> {
                    val e = data.getSerializableExtra("resultData")
                    setCountryCode(e as CountryCodeList.CountryCode)
                }
            }
        }
    }

    private val onClickListener = View.OnClickListener {
        when (it.id) {
            R.id.countryCodeLayout -> startActivityForResult(
                Intent(
                    this,
                    LocaleSelectorActivity::class.java
                ), 4
            )

            R.id.nextButton -> {
                next()
            }
        }
    }

    override fun onBackPressed() {
        // Going back reopens LoginActivity with the agreement already marked as checked, then lets
        // the default back handling close this screen.
        startActivity(
            Intent(this, LoginActivity::class.java)
                .putExtra("isCheckedAgreement", true)
        )
        super.onBackPressed()
    }

    /**
     * Holds the last number seen by the watcher, with spaces, dashes and parentheses removed;
     * next() sends this value, not the shown text.
     */
    private var inputPhoneNumber = ""

    private fun initView() {
        binding.phoneNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) =
                Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) =
                Unit

            override fun afterTextChanged(s: Editable?) {
                // Stripping formatting means "(555) 123-4567" becomes "5551234567", so validation
                // and the saved value ignore any formatting shown in the field.
                var number = s!!.toString().replace(" ", "")
                    .replace("-", "")
                    .replace("(", "")
                    .replace(")", "")
                // setText below calls this watcher again; when the reformatted text strips back to
                // the same digits, that second pass stops here instead of looping.
                if (number == inputPhoneNumber) return
                inputPhoneNumber = number
                val countryCode = binding.countryCode.text.toString()
                //For +86, numbers starting with 233 are accepted at 11 digits without further validation
                if ("+86" == countryCode && inputPhoneNumber.startsWith("233")) {
                    binding.nextButton.isEnabled = inputPhoneNumber.length == 11
                    return
                }
                // Only a valid number is rewritten into its formatted form; an invalid one stays
                // as typed, and in both cases Next follows the validity result.
                val isVaildPhoneNumber = PhoneNumberUtil.isValidPhoneNumber(number, countryCode)
                if (isVaildPhoneNumber) {
                    number = PhoneNumberUtil.formatPhoneNumberWithOutCode(number, countryCode)
                    binding.phoneNumber.setText(number)
                }
                // Puts the caret back at the end, because replacing the text with setText would
                // otherwise move it.
                binding.phoneNumber.setSelection(binding.phoneNumber.text!!.length)
                binding.nextButton.isEnabled = isVaildPhoneNumber
            }
        })
        // The keyboard's Next action submits only a valid number. Returning false leaves the event
        // to the default handling as well.
        binding.phoneNumber.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                if (PhoneNumberUtil.isValidPhoneNumber(inputPhoneNumber, binding.countryCode.text.toString()))
                    next()
            }
            false
        })
        // After a 400 ms delay the field is made focusable, focused and given the soft keyboard.
        binding.phoneNumber.postDelayed({
            binding.phoneNumber.isFocusable = true
            binding.phoneNumber.isFocusableInTouchMode = true
            binding.phoneNumber.requestFocus()
            val inputManager = binding.phoneNumber.context
                .getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(binding.phoneNumber, 0)
        }, 400L)
        binding.countryCodeLayout.setOnClickListener(onClickListener)
        binding.nextButton.setOnClickListener(onClickListener)
        binding.userAgreement.onClick { H5.agreement() }
        binding.privacyAgreement.onClick { H5.agreementPrivacy() }
        binding.nextButton.text = R.string.next_step.resToString()
        PressEffectUtil.addPressEffect(
            binding.countryCodeLayout,
            binding.userAgreement,
            binding.privacyAgreement,
            binding.nextButton
        )
    }

    /**
     * Changing the country re-checks the current digits under the new code, so a number valid for
     * one country can disable Next under another.
     */
    private fun setCountryCode(countryCode: CountryCodeList.CountryCode) {
        shortName = countryCode.shortName
        binding.countryName.setText(LocaleUtil.getCountryCodeDisplayNameByAppLanguage(countryCode))
        binding.countryCode.setText("+" + countryCode.code)
        //For +86, numbers starting with 233 are accepted at 11 digits without further validation
        if ("+86" == binding.countryCode.text && inputPhoneNumber.startsWith("233")) {
            binding.nextButton.isEnabled = inputPhoneNumber.length == 11
            return
        }
        binding.nextButton.isEnabled = PhoneNumberUtil.isValidPhoneNumber(inputPhoneNumber, countryCode.code)
    }

    private fun next() {
        // Nothing is sent for an empty number. The fast-double-click check stops a quick second
        // tap from starting a second request.
        if (inputPhoneNumber.isEmpty()) return
        if (OtherUtils.isFastDoubleClick()) return
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
        imm!!.hideSoftInputFromWindow(binding.phoneNumber.windowToken, 0)
        PopLoading.show(this)
        // The phone sent is the displayed code without "+" followed by the stripped digits (for
        // example "86…"), the form the register and password screens send too.
        val countryCode = binding.countryCode.text.toString().replace("+", "")
        post("user/check-phone")
            .addParam("phone", countryCode + inputPhoneNumber)
            .start(CheckPhoneModel::class.java) {
                if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                    // An "exists" value of 0 opens registration and any other value opens the
                    // password screen; both receive the same three extras.
                    if (it.parsedData.data.exists == 0) {
                        startActivity(
                            Intent(this, PhoneRegisterActivity::class.java)
                                .putExtra("shortName", shortName)
                                .putExtra("countryCode", countryCode)
                                .putExtra("phoneNo", inputPhoneNumber)
                        )
                    } else {
                        startActivity(
                            Intent(this, PhonePasswordActivity::class.java)
                                .putExtra("countryCode", countryCode)
                                .putExtra("shortName", shortName)
                                .putExtra("phoneNo", inputPhoneNumber)
                        )
                    }
                }
                // The loading popup is hidden whether or not the request succeeded; on an error no
                // screen is opened.
                PopLoading.hide(this)
            }
    }
}
