/*
 * Collects a new account's profile (nickname, gender, avatar, birthday and country) and submits it
 * to "user/set-gender" before sending the user on to MainActivity. onCreate reads the sign-up
 * type, phone, password, country code and back-lock flag from the intent. initView then seeds
 * gender and avatar from stored preferences, fills the country from the intent or an IP lookup,
 * and wires the listeners. Every change to nickname, gender, avatar or birthday ends in
 * checkComplete, which gates the complete button. On success the values are saved to preferences.
 * With no phone the activity opens MainActivity directly; otherwise it logs in again, and the
 * listener from setCallBack opens MainActivity and finishes.
 */
package com.pelvonor.chat.modules.login

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.jiandanlangman.requester.ErrorCode
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.UserHelper
import com.pelvonor.chat.databinding.ActivityPerfectInfoBinding
import com.pelvonor.chat.modules.main.MainActivity
import com.pelvonor.chat.refactor.base.RootActivity
import com.pelvonor.chat.refactor.constants.ActivityPermissionRequest
import com.pelvonor.chat.refactor.constants.FileDirs
import com.pelvonor.chat.refactor.model.LocationCodeData
import com.pelvonor.chat.refactor.model.LoginModel
import com.pelvonor.chat.refactor.pub.LocaleSelectorActivity2
import com.pelvonor.chat.refactor.pub.PopLoading
import com.pelvonor.chat.refactor.util.DateFormatUtil
import com.pelvonor.chat.refactor.util.FirebaseHandleUtils
import com.pelvonor.chat.refactor.util.FontsUtil
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.LocaleUtil
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.PermissionUtil
import com.pelvonor.chat.refactor.util.PressEffectUtil
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.util.UploadFileUtil
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.chatlibrary.widget.imagepicker.AndroidImagePicker
import com.solrorel.vshow.channellibrary.ChannelLibrary
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar
import java.util.Date

class PerfectInfoActivity : RootActivity(), View.OnClickListener {

    companion object {
        /**
         * Request code for the country picker, passed to startActivityForResult and matched again
         * in onActivityResult.
         */
        const val requestCode_Country = 101
    }

    lateinit var binding: ActivityPerfectInfoBinding
    /**
     * Sign-up method from the intent, defaulting to "phone"; it is only sent as the "method" value
     * of the Firebase sign_up event.
     */
    private var type: String = ""
    /**
     * When phone is empty, a successful submit goes straight to MainActivity; otherwise phone and
     * password are used to log in again.
     */
    private var phone: String = ""
    private var password: String = ""
    /**
     * Server file identifier of the avatar, from an upload or from preferences;
     * OtherUtils.getFileUrl turns it into a URL. An empty string means no avatar.
     */
    var avatar: String = ""
    private var nickname: String = ""
    /**
     * 0 means no gender chosen; 1 is set by the perfectInfoSexMale button and 2 by
     * perfectInfoSexFemale.
     */
    private var sex: Int = 0
    /**
     * Stays null until the picker is confirmed; complete then falls back to getDefaultBirthday.
     */
    private var birthday: Date? = null
    /**
     * Display name from the country picker; it is stored here but not sent, as the request uses
     * shortName.
     */
    private var country: String = ""
    /**
     * Country code from the intent, the IP lookup or the picker; it is sent as country_number and
     * saved to preferences.
     */
    private var shortName: String = ""
    /**
     * When true, back navigation is blocked: swipe-back is off, the back icon is hidden and
     * onBackPressed does nothing.
     */
    private var banBack: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPerfectInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        type = intent.getStringExtra("type") ?: "phone"
        banBack = intent.getBooleanExtra("banBack", false)
        shortName = intent.getStringExtra("shortName") ?: ""
        phone = intent.getStringExtra("phone") ?: ""
        password = intent.getStringExtra("password") ?: ""
        initView()
        binding.perfectInfoSexTips.text = TranslateResource.getStringResources(R.string.gender_hint)
        if (banBack) {
            setSwipeBackEnable(false)
        }
    }

    /**
     * Never finishes the activity itself. When banBack is set, pressing back has no effect;
     * otherwise UserHelper.logoutControl handles leaving.
     */
    override fun onBackPressed() {
        if (!banBack) {
            UserHelper.getInstance().logoutControl(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the press effect from the same two views that initView added it to.
        val views = arrayOf<View>(binding.perfectInfoCamera, binding.completeButton)
        PressEffectUtil.removePressEffect(views)
    }

    private fun initView() {
        // Runs first so that sex and avatar are set before any text change calls checkComplete.
        setAvatarAndSexCheck()
        setNameListener()
        setCountry()
        if (banBack) {
            binding.ivBack.visibility = View.INVISIBLE
        }
        // Only the label shows the default date, 18 years back; the birthday field stays null
        // until the picker is used.
        binding.perfectInfoBirthdayText.text = getDefaultBirthday()
        binding.perfectInfoBirthdayText.typeface = FontsUtil.dDINExpBold
        binding.perfectInfoCountryText.setTypeface(null, Typeface.BOLD)
        // Pushes the back button below the status bar by giving it a top margin equal to the
        // status bar height.
        val layoutParams0 = binding.ivBack.layoutParams as ConstraintLayout.LayoutParams
        layoutParams0.topMargin = ScreenUtil.getStatusBarHeight()
        binding.ivBack.layoutParams = layoutParams0
        // The gender buttons go to the activity's onClick, which manages their checked state; all
        // other views use onClickListener.
        binding.perfectInfoSexFemale.setOnClickListener(this)
        binding.perfectInfoSexMale.setOnClickListener(this)
        binding.ivBack.setOnClickListener(onClickListener)
        binding.perfectInfoPhoto.setOnClickListener(onClickListener)
        binding.perfectInfoCamera.setOnClickListener(onClickListener)
        binding.perfectInfoBirthdayLayout.setOnClickListener(onClickListener)
        binding.perfectInfoCountryLayout.setOnClickListener(onClickListener)
        binding.ivClear.setOnClickListener(onClickListener)
        binding.completeButton.setOnClickListener(onClickListener)
        val views = arrayOf<View>(binding.perfectInfoCamera, binding.completeButton)
        PressEffectUtil.addPressEffect(views)
    }

    private fun setCountry() {
        // A code from the intent is shown at once; without one, the country is fetched
        // asynchronously by IP.
        if (shortName.isEmpty()) {
            getCountryByIP()
        } else {
            binding.countryFlag.text = OtherUtil.getCountryFlagEmoji(shortName)
            binding.perfectInfoCountryText.text = LocaleUtil.getCountryNameByCountryCode(shortName)
        }
    }

    private fun getCountryByIP() {
        // GETs "user/location". Only a NO_ERROR response with a non-empty locationCode updates the
        // flag, name and shortName. Otherwise the country text stays empty and complete asks the
        // user to pick a country.
        com.jiandanlangman.requester.get(this, "user/location")
            .start(LocationCodeData::class.java) {
                if (it.requestErrorCode == ErrorCode.NO_ERROR && !TextUtils.isEmpty(it.parsedData?.data?.locationCode)) {
                    binding.countryFlag.text = OtherUtil.getCountryFlagEmoji(it.parsedData?.data?.locationCode)
                    binding.perfectInfoCountryText.text = it.parsedData?.data?.locationCode?.let { locationCode ->
                        LocaleUtil.getCountryNameByCountryCode(
                            locationCode
                        )
                    }
                    // Saved so the detected code is what complete sends as country_number.
                    shortName = it.parsedData?.data?.locationCode.toString()
                }
            }
    }

    private val textPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val imgWidth = ScreenUtil.dp2px(320)
    private val textWidth = ScreenUtil.dp2px(100).toFloat()
    val bitmap = Bitmap.createBitmap(imgWidth, imgWidth, Bitmap.Config.ARGB_8888)!!

    private fun setNameListener() {
        binding.perfectInfoNickName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Any edit shows view1, the underline that the focus listener also toggles.
                binding.view1.visibility = View.VISIBLE
                // For gender 1 with no avatar and non-blank text, nickname takes the trimmed text
                // unless its first character matches the current trimmed nickname's. When the text
                // fits 16 GBK bytes, the next step overwrites nickname anyway.
                if (sex == 1 && avatar.isEmpty() && s.toString().trim().isNotEmpty()) {
                    if (!(nickname.trim().isNotEmpty() && nickname.trim().subSequence(0, 1) == s.toString().trim().subSequence(0, 1))) {
                        nickname = s.toString().trim()
                    }
                }
                // Nickname is limited to 16 bytes in GBK encoding
                if (s.toString().toByteArray(charset("GBK")).size <= 16) {
                    // GBK uses two bytes per Chinese character and one per ASCII letter. So 8
                    // Chinese characters (16 bytes) or 16 letters are accepted, while 9 Chinese
                    // characters (18 bytes) are not.
                    nickname = s.toString()
                } else {
                    // Over the limit, the field is reset to the previous nickname cut to 16 bytes.
                    // setText runs this watcher again with the shorter text.
                    binding.perfectInfoNickName.setText(OtherUtil.bSubstring(nickname, 16))
                }
                // The clear icon shows only while there is text, and INVISIBLE keeps its layout
                // space.
                binding.ivClear.visibility = if (s.toString().length > 0) View.VISIBLE else View.INVISIBLE
                checkComplete()
            }
        })
        // The IME "next" action submits only when the button is already enabled. Returning false
        // lets the default action run as well.
        binding.perfectInfoNickName.setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_NEXT) {
                if (binding.completeButton.isEnabled) {
                    complete()
                }
            }
            false
        }
        binding.perfectInfoNickName.onFocusChangeListener = View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
            binding.view1.visibility = if (hasFocus) View.VISIBLE else View.GONE
            binding.view2.visibility = View.GONE
        }
    }

    /**
     * Sets up gender from the stored value. For 1, an empty avatar falls back to the stored one.
     * For 2, the stored avatar is dropped, so a fresh upload is needed. Any other value leaves sex
     * 0 with neither button checked.
     */
    private fun setAvatarAndSexCheck() {
        if (PreferenceManager.getInstance().userGender == 1) {
            sex = 1
            binding.perfectInfoSexMale.isChecked = true
            if (avatar.isEmpty()) {
                avatar = PreferenceManager.getInstance().userAvatar
            }
            val imgUrl = OtherUtils.getFileUrl(avatar)
            ImageLoader.displayImage(this, imgUrl, binding.perfectInfoPhoto)
        } else if (PreferenceManager.getInstance().userGender == 2) {
            sex = 2
            binding.perfectInfoSexFemale.isChecked = true
            if (avatar == PreferenceManager.getInstance().userAvatar) {
                avatar = ""
            }
            val imgUrl = OtherUtils.getFileUrl(avatar)
            ImageLoader.displayImage(this, imgUrl, binding.perfectInfoPhoto)
        }
    }

    /**
     * Builds today's date minus 18 years as "year-MM-DD", padding month and day. For example,
     * month index 2 becomes "03" and day 5 becomes "05"; Calendar months start at 0, hence the +1.
     */
    private fun getDefaultBirthday(): String {
        val calendar = Calendar.getInstance()
        var year = calendar[Calendar.YEAR]
        var month = (calendar[Calendar.MONTH] + 1).toString()
        var day = calendar[Calendar.DAY_OF_MONTH].toString()
        if (month.length == 1) {
            month = ("0$month")
        }
        if (day.length == 1) {
            day = ("0$day")
        }
        year -= 18
        return "$year-$month-$day"
    }

    /**
     * Enabled only when the nickname is non-blank and either sex is 1, or sex is 2 with an avatar.
     * For example, nickname "a" with sex 2 and an empty avatar stays disabled, the same nickname
     * with sex 1 is enabled, and sex 0 is never enabled.
     */
    fun checkComplete() {
        binding.completeButton.isEnabled = (nickname.trim().isNotEmpty()) && (sex == 1 || (sex == 2 && avatar.isNotEmpty()))
    }

    /**
     * Picks and crops an image, then writes it as a JPEG at quality 90 to a cache file. The file
     * is uploaded, and the first returned identifier becomes the avatar.
     */
    private fun selPhoto() {
        AndroidImagePicker.getInstance().pickAndCrop(this@PerfectInfoActivity, true, 300, 1, 1) { bitmap, _ ->
            val file = File(FileDirs.getCacheDir(), "temp_edit_user_info_avatar" + System.currentTimeMillis() + ".jpg")
            val outStream = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream)
            try {
                outStream.flush()
                outStream.close()
            } catch (e: Exception) {
            }
            UploadFileUtil.newUploadTask().addFile(file).start {
                // The temp file is deleted whatever the upload outcome.
                file.delete()
                // A failed or empty upload result leaves the previous avatar and the button state
                // unchanged.
                if (it != null && it.data?.isNotEmpty() == true) {
                    avatar = it.data!!.elementAt(0)
                    val imgUrl = OtherUtils.getFileUrl(avatar)
                    ImageLoader.displayImage(this@PerfectInfoActivity, imgUrl, binding.perfectInfoPhoto)
                    checkComplete()
                }
            }
        }
    }

    /**
     * Hides the keyboard and opens a year/month/day picker. The range runs from January 1 sixty
     * years back to December 31 of the current year.
     */
    private fun selBirthDay() {
        hideKeyboard(binding.perfectInfoNickName)
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        var year = endDate[Calendar.YEAR]
        val month = endDate[Calendar.MONTH]
        val day = endDate[Calendar.DAY_OF_MONTH]
        // Kotlin's indexed set on Calendar calls set(year, month, day), so this is set(year - 60,
        // 0, 1); month 0 is January and 11 is December.
        startDate[year - 60, 0] = 1
        endDate[year, 11] = 31
        // The first time, the picker opens on today's month and day 18 years back; after that it
        // reopens on the chosen birthday.
        if (birthday == null) {
            year -= 18
            selectedDate[year, month] = day
        } else {
            selectedDate.time = birthday!!
        }
        // On confirm, the date is stored, the label is updated and checkComplete runs.
        val pvTime = TimePickerBuilder(this@PerfectInfoActivity) { date, _ ->
            birthday = date
            if (date != null) {
                binding.perfectInfoBirthdayText.text = DateFormatUtil.formatyyyyMMdd(birthday)
            }
            checkComplete()
        }.setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText(TranslateResource.getStringResources(R.string.cancel))
            .setSubmitText(TranslateResource.getStringResources(R.string.ok))
            .setContentTextSize(16)
            .setTextColorCenter(0xff333333.toInt())
            .setTextColorOut(0x7f777777)
            .setBgColor(-0x1)
            .setTitleBgColor(-0xa0c0d)
            .setItemVisibleCount(5)
            .setDividerColor(-0x000000)
            .setOutSideCancelable(true)
            .isCyclic(true)
            .setSubmitColor(-0xcccccd)
            .setCancelColor(-0x666667)
            .setDate(selectedDate)
            .setRangDate(startDate, endDate)
            .setTitleText(TranslateResource.getStringResources(R.string.birthday_notice))
            .setTitleColor(-0xcccccd)
            .setLabel(
                TranslateResource.getStringResources(R.string.time_year),
                TranslateResource.getStringResources(R.string.time_month),
                TranslateResource.getStringResources(R.string.time_day),
                TranslateResource.getStringResources(R.string.hour),
                TranslateResource.getStringResources(R.string.minute),
                TranslateResource.getStringResources(R.string.second)
            )
            .isCenterLabel(false)
            .isDialog(false)
            .build()
        pvTime.show()
    }

    private fun complete() {
        // Ignores rapid repeated taps so that only one request is sent.
        if (OtherUtils.isFastDoubleClick()) return
        // Empty country text means neither the intent, the IP lookup nor the picker supplied a
        // country.
        if (binding.perfectInfoCountryText.text.isEmpty()) {
            ToastUtils.showToast(R.string.select_country_pls)
            return
        }
        val birthdayText = if (birthday == null) {
            getDefaultBirthday()
        } else {
            DateFormatUtil.formatyyyyMMdd(birthday)
        }
        // The loading overlay is hidden in the response callback, and again by toMainActivity or
        // the login listener.
        PopLoading.show(this)
        // POSTs the profile. The birthday is sent without dashes, so a default like "Y-03-05" is
        // sent as "Y0305"; the gender field holds 1 or 2.
        com.jiandanlangman.requester.post(this, "user/set-gender")
            .addParam("nickname", nickname)
            .addParam("avatar", avatar)
            .addParam("gender", sex)
            .addParam("country_number", shortName)
            .addParam("birthday", birthdayText.replace("-", ""))
            .start(LoginModel::class.java) {
                PopLoading.hide(this)
                if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                    // The new profile is written to two separate PreferenceManager classes:
                    // nickname, avatar and gender to one, the country code to the other.
                    PreferenceManager.getInstance().userNickName = nickname
                    PreferenceManager.getInstance().userAvatar = avatar
                    PreferenceManager.getInstance().userGender = sex
                    com.pelvonor.chat.refactor.manager.PreferenceManager.getInstance().countryNumberFromServer = shortName
                    // The tracked event name varies by gender, with sex 1 giving one label and any
                    // other value the other.
                    ChannelLibrary.trackingEvent("完善资料(${if (sex == 1) "男" else "女"})")
                    logEventToFirebase()
                    // The login listener must be registered before loginPhonePassword so that it
                    // receives the login result.
                    setCallBack()
                    if (phone.isEmpty()) toMainActivity(true)
                    else UserHelper.getInstance().loginPhonePassword(this, "phone", phone, password)
                } else {
                    // On failure the server's error message is shown and the form stays editable.
                    ToastUtils.showToast(it.parsedData?.errMsg)
                }
            }
    }

    /**
     * Opens MainActivity with CLEAR_TOP and SINGLE_TOP, reusing an existing instance; this
     * activity is not finished here.
     */
    private fun toMainActivity(isNewUser: Boolean) {
        PopLoading.hide(this)
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("from", "login")
        intent.putExtra("isNewUser", isNewUser)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
    }

    private fun setCallBack() {
        // Runs after loginPhonePassword succeeds. It disables the button against another submit,
        // opens MainActivity as a returning user, then sets RESULT_OK and finishes.
        UserHelper.getInstance().setOnLoginListener { _, _ ->
            binding.completeButton.isEnabled = false
            PopLoading.hide(this)
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("from", "login")
            intent.putExtra("isNewUser", false)
            // A "login_dialog" flag on this activity's intent is passed on as
            // startSpeedDatingActivity.
            if (getIntent().getBooleanExtra("login_dialog", false)) {
                intent.putExtra("startSpeedDatingActivity", true)
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)
            setResult(RESULT_OK)
            finish()
        }
    }

    private fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from the country picker is handled; the name and code extras are each
        // applied only if present.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                requestCode_Country -> {
                    data?.getStringExtra("country")?.let {
                        binding.perfectInfoCountryText.text = it
                        country = it
                    }
                    data?.getStringExtra("country_short_code")?.let {
                        shortName = it
                        binding.countryFlag.text = OtherUtil.getCountryFlagEmoji(shortName)
                    }
                }
            }
        }
    }

    /**
     * Both buttons are unchecked and then only the clicked one is re-checked, so the pair acts as
     * a radio group.
     */
    override fun onClick(buttonView: View?) {
        binding.perfectInfoSexFemale.isChecked = false
        binding.perfectInfoSexMale.isChecked = false
        when (buttonView?.id) {
            R.id.perfectInfoSexFemale -> {
                sex = 2
                // Choosing gender 2 discards the stored avatar, so checkComplete requires a new
                // upload.
                if (avatar == PreferenceManager.getInstance().userAvatar) {
                    avatar = ""
                }
                val imgUrl = OtherUtils.getFileUrl(avatar)
                ImageLoader.displayImage(this, imgUrl, binding.perfectInfoPhoto)
            }

            R.id.perfectInfoSexMale -> {
                sex = 1
                // Choosing gender 1 reuses the stored avatar when none is set.
                if (avatar.isEmpty()) {
                    avatar = PreferenceManager.getInstance().userAvatar
                }
                val imgUrl = OtherUtils.getFileUrl(avatar)
                ImageLoader.displayImage(this, imgUrl, binding.perfectInfoPhoto)
            }

            else -> {
                // Any other view reaching here clears the gender, which disables the button.
                sex = 0
            }
        }
        if (buttonView is CompoundButton) {
            buttonView.isChecked = true
        }
        checkComplete()
    }

    private val onClickListener = View.OnClickListener { v: View ->
        when (v.id) {
            // The photo and camera icons both lead to the permission check and then to image
            // picking.
            R.id.perfectInfoCamera, R.id.perfectInfoPhoto -> {
                gotoSelectPhoto()
                binding.view1.visibility = View.GONE
                binding.view2.visibility = View.GONE
            }

            R.id.perfectInfoBirthdayLayout -> {
                selBirthDay()
                binding.view1.visibility = View.GONE
                // Unlike the other actions, the birthday action shows view2 while the picker is
                // open.
                binding.view2.visibility = View.VISIBLE
            }

            R.id.perfectInfoCountryLayout -> {
                startActivityForResult(Intent(this, LocaleSelectorActivity2::class.java), requestCode_Country)
                binding.view1.visibility = View.GONE
                binding.view2.visibility = View.GONE
            }

            R.id.completeButton -> {
                binding.view1.visibility = View.GONE
                binding.view2.visibility = View.GONE
                complete()
            }

            R.id.ivClear -> {
                clearName()
            }

            R.id.ivBack -> {
                // Routing through onBackPressed keeps the banBack rule for the on-screen back
                // icon.
                onBackPressed()
            }
        }
    }

    private val colors = arrayOf(
        "#C9393F", "#019A76", "#CF3BAB",
        "#F0A617", "#E64E65", "#38A1DB",
        "#4942B5", "#A53EBF", "#17B978",
        "#12BEC9", "#A74D4D"
    )

    /**
     * Clearing the text runs the watcher, which sets the nickname to empty, hides the clear icon
     * and disables the button.
     */
    private fun clearName() {
        binding.perfectInfoNickName.setText(null)
    }

    private fun gotoSelectPhoto() {
        // Picks at once when the permissions are held; otherwise it requests them and picks only
        // if they are granted.
        if (PermissionUtil.hasPermissions(*ActivityPermissionRequest.SELECT_PHOTO)) {
            selPhoto()
        } else {
            PermissionUtil.requestPermissions(R.string.select_photo_permission_denied_hint, ActivityPermissionRequest.SELECT_PHOTO) {
                if (it) {
                    selPhoto()
                }
            }
        }
    }

    private fun logEventToFirebase() {
        val bundle = Bundle()
        bundle.putString("method", type)
        FirebaseHandleUtils.addEvent("sign_up", bundle)
    }
}
