/*
 * Keeps the app's account data and device settings in one private SharedPreferences file, reached
 * through a single process-wide instance. init must run once with a Context before getInstance or
 * instance, which otherwise throw. Building that instance opens the file and creates one Editor
 * that every setter reuses. Getters read straight from the file with a per-key default, and
 * setters write through the shared Editor and commit synchronously. A few keys embed the current
 * userId, so userId must be set before those are read or written. setFileDomain also pushes a
 * non-empty value into Apis.assetHost.
 */
package com.pelvonor.chat.refactor.manager

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.pelvonor.chat.refactor.net.Apis
import com.pelvonor.chat.refactor.util.LocaleUtil
import com.pelvonor.chat.refactor.util.ScreenUtil
import java.util.Locale
import kotlin.jvm.JvmStatic

/**
 * The constructor is private, so init is the only way to build one. Building it assigns the
 * companion-level preferences and editor, so those lateinit fields exist only after the first
 * init.
 */
class PreferenceManager private constructor(cxt: Context) {

    companion object {
        /**
         * Every key below is stored in this one file, so clear() wipes all of them at once.
         */
        private const val PREFERENCE_NAME = "saveInfo"

        /**
         * These strings are the stored identifiers; changing one makes values already saved under
         * the old string unreachable on existing installs.
         */
        private const val SHARED_KEY_USER_ID_ = "SHARED_KEY_USER_ID_"
        private const val SHARED_KEY_USER_TOKEN = "SHARED_KEY_USER_TOKEN"
        private const val SHARED_KEY_ACCESS_TOKEN = "SHARED_KEY_ACCESS_TOKEN"
        private const val SHARED_KEY_USER_GENDER = "SHARED_KEY_USER_GENDER"
        private const val SHARED_KEY_USER_NICKNAME = "SHARED_KEY_USER_NICKNAME"
        private const val SHARED_KEY_USER_AVATAR = "SHARED_KEY_USER_AVATAR"
        private const val ONLINE_: String = "_ONLINE_"

        private const val SHOW_CAPTCHA_PHONE_: String = "_SHOW_CAPTCHA_PHONE_"//显示使用手机登陆

        private const val FILE_DOMAIN_: String = "_FILE_DOMAIN_"//图片域名

        private const val DOMAIN_: String = "_DOMAIN_"//正常域名

        private const val SPLASH_AD_ : String = "_SPLASH_AD_"//启动广告

        private const val STAFF_UID_ : String = "_STAFF_UID_"//员工UID

        private const val AWARD_SOUND_: String = "_award_sound_"

        private const val LATITUDE_: String = "_latitude_"

        private const val LONGITUDE_: String = "_longitude_"

        private const val COUNTRY_NAME: String = "_country_name_"

        private const val COUNTRY_CODE: String = "_country_code_"

        private const val AUDIO_MODE_: String = "_audio_mode_"
        private const val VIP_SERVER_DOMAIN: String = "vip_server_domain"

        private const val NEW_BOY_FIRST_INTO: String = "new_boy_first_into"
        private const val SOFT_KEYBOARD_HEIGHT: String = "soft_keyboard_height"
        private const val _LIAN_SONG_TI_SHI_YU_: String = "_lian_song_ti_shi_yu_"//连送提示语
        private const val _BAG_NEW_TIP_: String = "_bag_new_tip_"//背包为空的提示语

        private const val OAID: String = "oaid"
        private const val INSTALL_ID: String = "install_id"
        private const val LAUNCH_BG: String = "launch_bg" //启动页背景
        private const val REGISTER_TIME: String = "register_time"  //注册时间
        private const val APP_LANGUAGE: String = "app_language"  //当前选择的语言字符串
        private const val USE_SYSTEM_LANGUAGE: String = "use_system_language" //是否使用系统语言
        private const val CUR_COUNTRY_SHORT_CODE: String = "cur_country_short_code"  //国家简写字符
        private const val SAY_HELLO: String = "say_hello" //可以自动打招呼
        private const val COUNTRY_NUMBER_FROM_SERVER: String = "country_number_from_server"  //国家号码列表地址
        private const val CAN_PLAY_HD_EFFECT: String = "can_play_hd_effect"  //可以播放高清资源
        private const val AGREE_AGREEMENT: String = "agree_agreement" //是否同意用户协议

        private const val LOGIN_TYPE: String = "login_type" //登录方式
        private const val DATING_COVER: String = "dating_cover" //相亲封面
        private const val DATING_PLAY_URL: String = "dating_play_url" //相亲推拉流
        private const val SHARED_KEY_IM_TOKEN: String = "SHARED_KEY_IM_TOKEN" //im登录token
        private const val SEND_GIFT_VIBRATION: String = "send_gift_vibration" //送礼的震动提示
        private const val GIFT_MUSIC: String = "gift_music" //礼物回复音乐
        private const val EFFECT_TIME: String = "effect_time" //特效播放时间
        private const val USER_VIBRATION: String = "user_vibration" //是否使用震动

        /**
         * Assigned in the instance init block. Every reader is an instance member, and the only
         * instance is made by init, so this is set before any use.
         */
        @SuppressLint("StaticFieldLeak")
        private lateinit var mSharedPreferences: SharedPreferences

        /**
         * One Editor is shared by all setters; each setter stages one change and commits it in the
         * same call.
         */
        @SuppressLint("StaticFieldLeak")
        private lateinit var editor: SharedPreferences.Editor

        /**
         * Holds the singleton; it stays null until init runs.
         */
        private var mPreferenceManager: PreferenceManager? = null

        @JvmStatic
        @Synchronized
        fun init(cxt: Context) {
            // Synchronized, so repeated or concurrent calls keep the first instance, and the
            // Context from any later call is ignored.
            if (mPreferenceManager == null) mPreferenceManager = PreferenceManager(cxt)
        }


        /**
         * 获取单例
         *
         * @return 返回PreferenceManager单例
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): PreferenceManager {
            // Reached when init has not run yet.
            if (mPreferenceManager == null) throw RuntimeException("please init preferenceManager first!")
            return mPreferenceManager!!
        }

        /** Kotlin callers read the same singleton as a property. */
        val instance: PreferenceManager @JvmName("instanceProperty") get() = getInstance()


    }

    init {
        // MODE_PRIVATE limits the file to this app.
        mSharedPreferences = cxt.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
        editor = mSharedPreferences.edit()
    }


    /**
     * 清除所有缓存
     *
     */
    fun clear() {
        // Removes every key in the file, including tokens and language choices. Afterwards every
        // getter returns its default, for example userGender -1 and online 2.
        editor.clear().commit()
    }

    /**
     * 添加键值对
     *
     */
    fun put(key: String, value: Int) {
        // Writes under any key the caller chooses, into the same file as the named properties
        // below.
        editor.putInt(key, value).commit()
    }

    /**
     * 获取key对应的值
     *
     */
    fun getInt(key: String): Int {
        // Returns 0 both when the key is absent and when 0 was stored, so the two cases can't be
        // told apart.
        return mSharedPreferences.getInt(key, 0)
    }


    /**
     * Defaults to 0 when no user is stored. This value is also part of the newBoyFirstInto and
     * registerTime keys.
     */
    var userId: Int
        get() {
            return mSharedPreferences.getInt(SHARED_KEY_USER_ID_, 0)
        }
        set(uid) {
            editor.putInt(SHARED_KEY_USER_ID_, uid).commit()
        }

    var userToken: String
        get() {
            // With a non-null default, getString returns "" when the key is absent.
            return mSharedPreferences.getString(SHARED_KEY_USER_TOKEN, "")!!
        }
        set(token) {
            editor.putString(SHARED_KEY_USER_TOKEN, token).commit()
        }

    var accessToken: String
        get() {
            return mSharedPreferences.getString(SHARED_KEY_ACCESS_TOKEN, "")!!
        }
        set(accessToken) {
            editor.putString(SHARED_KEY_ACCESS_TOKEN, accessToken).commit()
        }


    var userGender: Int
        get() {
            // -1 is returned when no gender has been stored.
            return mSharedPreferences.getInt(SHARED_KEY_USER_GENDER, -1)
        }
        set(gender) {
            editor.putInt(SHARED_KEY_USER_GENDER, gender).commit()
        }

    var userNickName: String
        get() {
            return mSharedPreferences.getString(SHARED_KEY_USER_NICKNAME, "")!!
        }
        set(nickName) {
            editor.putString(SHARED_KEY_USER_NICKNAME, nickName).commit()
        }

    var userAvatar: String
        get() {
            return mSharedPreferences.getString(SHARED_KEY_USER_AVATAR, "")!!
        }
        set(avatar) {
            editor.putString(SHARED_KEY_USER_AVATAR, avatar).commit()
        }

    // 在线状态
    var online: Int
        get() {
            // Defaults to 2 when nothing is stored.
            return mSharedPreferences.getInt(ONLINE_, 2)
        }
        set(b) {
            editor.putInt(ONLINE_, b).commit()
        }

    //显示使用手机登陆
    fun getShowCaptchaPhone(): String {
        // The flag is stored as a string and defaults to "1", not a boolean.
        return mSharedPreferences.getString(SHOW_CAPTCHA_PHONE_, "1")!!
    }

    fun setShowCaptchaPhone(str: String) {
        editor.putString(SHOW_CAPTCHA_PHONE_, str).commit()
    }

    //图片域名
    fun getFileDomain(): String {
        return mSharedPreferences.getString(FILE_DOMAIN_, "")!!
    }

    fun setFileDomain(str: String) {
        // The value is saved even when empty.
        editor.putString(FILE_DOMAIN_, str).commit()
        // Relative file names resolve against the server's file domain.
        if (str.isNotEmpty()) Apis.assetHost = str
    }

    //正常域名
    fun getDomain(): String {
        return mSharedPreferences.getString(DOMAIN_, "")!!
    }

    fun setDomain(str: String) {
        editor.putString(DOMAIN_, str).commit()
    }

    //启动广告
    fun getSplashAd(): String {
        return mSharedPreferences.getString(SPLASH_AD_, "")!!
    }

    fun setSplashAd(splashJson: String) {
        editor.putString(SPLASH_AD_, splashJson).commit()
    }

    //员工UID
    var staffUid: String
        get() {
            return mSharedPreferences.getString(STAFF_UID_, "")!!
        }
        set(string) {
            editor.putString(STAFF_UID_, string).commit()
        }

    /**
     * Defaults to 1 when unset.
     */
    fun getAwardSound(): Int {
        return mSharedPreferences.getInt(AWARD_SOUND_, 1)
    }

    fun setAwardSound(open: Int) {
        editor.putInt(AWARD_SOUND_, open).commit()
    }

    var latitude: String
        get() {
            // Coordinates are stored as strings and default to "0".
            return mSharedPreferences.getString(LATITUDE_, "0")!!
        }
        set(s) {
            editor.putString(LATITUDE_, s).commit()
        }

    var longitude: String
        get() {
            return mSharedPreferences.getString(LONGITUDE_, "0")!!
        }
        set(s) {
            editor.putString(LONGITUDE_, s).commit()
        }

    fun getCountryName(): String {
        return mSharedPreferences.getString(COUNTRY_NAME, "")!!
    }

    fun setCountryName(s: String) {
        editor.putString(COUNTRY_NAME, s).commit()
    }

    fun getCountryCode(): Int {
        // -1 means no country code has been stored.
        return mSharedPreferences.getInt(COUNTRY_CODE, -1)
    }

    fun setCountryCode(s: Int) {
        editor.putInt(COUNTRY_CODE, s).commit()
    }

    fun getAudioMode(): Int {
        // Defaults to 1 when unset.
        return mSharedPreferences.getInt(AUDIO_MODE_, 1)
    }

    fun setAudioMode(i: Int) {
        editor.putInt(AUDIO_MODE_, i).commit()
    }

    fun getVipServerDomain(): String {
        return mSharedPreferences.getString(VIP_SERVER_DOMAIN, "")!!
    }

    fun setVipServerDomain(s: String) {
        editor.putString(VIP_SERVER_DOMAIN, s).commit()
    }

    var newBoyFirstInto: Boolean
        get() {
            // The key is per user. With userId 123 it is "new_boy_first_into_123", and with no
            // user it is "new_boy_first_into_0". Each user reads true until their own entry is set
            // false, and entries for earlier users stay in the file.
            return mSharedPreferences.getBoolean(NEW_BOY_FIRST_INTO + ("_" + userId), true)
        }
        set(isFirstInto) {
            editor.putBoolean(NEW_BOY_FIRST_INTO + ("_" + userId), isFirstInto).commit()
        }

    fun getSoftKeyboardHeight(): Int {
        // When unset, the default is recomputed from ScreenUtil.dp2px(240) on each read instead of
        // being stored.
        return mSharedPreferences.getInt(SOFT_KEYBOARD_HEIGHT, ScreenUtil.dp2px(240))
    }

    fun setSoftKeyboardHeight(height: Int) {
        editor.putInt(SOFT_KEYBOARD_HEIGHT, height).commit()
    }

    fun useVibration(): Boolean {
        // Returns false when the key is absent.
        return mSharedPreferences.getBoolean(USER_VIBRATION, false)
    }

    var canPlayHdEffect: Boolean
        get() {
            return mSharedPreferences.getBoolean(CAN_PLAY_HD_EFFECT, true)
        }
        set(z) {
            editor.putBoolean(CAN_PLAY_HD_EFFECT, z).commit()
        }

    var agreeAgreement: Boolean
        get() {
            return mSharedPreferences.getBoolean(AGREE_AGREEMENT, false)
        }
        set(agree) {
            editor.putBoolean(AGREE_AGREEMENT, agree).commit()
        }

    /**
     * The non-null default makes the result "" when nothing is stored.
     */
    fun getOaid() = mSharedPreferences.getString(OAID, "").toString()

    fun setOaid(oaid: String) {
        editor.putString(OAID, oaid).commit()
    }

    fun getInstallId(): String {
        return mSharedPreferences.getString(INSTALL_ID, "")!!
    }

    fun setInstallId(installId: String) {
        editor.putString(INSTALL_ID, installId).commit()
    }

    fun getLaunchBg(): Int {
        return mSharedPreferences.getInt(LAUNCH_BG, -1)
    }

    fun setLaunchBg(launchBg: Int) {
        editor.putInt(LAUNCH_BG, launchBg).commit()
    }

    var registerTime: String
        get() {
            // Here userId is a prefix, for example "123_register_time", unlike newBoyFirstInto,
            // which uses it as a suffix. Each user has a separate entry, so this must be read
            // after userId is set.
            return mSharedPreferences.getString("${userId.toString()}_${REGISTER_TIME}", "") ?: ""
        }
        set(registerTime) {
            editor.putString("${userId.toString()}_${REGISTER_TIME}", registerTime).commit()
        }

    var appLanguage: String
        get() {
            // Until a language is set, this follows whatever the device locale's language is at
            // the moment of reading.
            return mSharedPreferences.getString(APP_LANGUAGE, Locale.getDefault().language) ?: Locale.getDefault().language
        }
        set(languageString) {
            editor.putString(APP_LANGUAGE, languageString).commit()
        }

    var useSystemLanguage: Boolean
        get() {
            return mSharedPreferences.getBoolean(USE_SYSTEM_LANGUAGE, true)
        }
        set(isUse) {
            editor.putBoolean(USE_SYSTEM_LANGUAGE, isUse).commit()
        }

    // 存储值为空字符串时使用当前语言对应的国家简写
    var curCountryShortCode: String
        get() {
            // The fallback is derived from appLanguage on every read, so changing the language
            // changes the fallback too.
            val countryShortCode = LocaleUtil.getCountryShortCodeByLanguage(appLanguage)
            // Stored "US" returns "US". A stored "" returns the code derived from appLanguage.
            // When nothing is stored, getString yields that derived code, so both branches return
            // it.
            return if (mSharedPreferences.getString(CUR_COUNTRY_SHORT_CODE, countryShortCode) != "")
                mSharedPreferences.getString(CUR_COUNTRY_SHORT_CODE, countryShortCode)!!
            else countryShortCode
        }
        set(countryShortCode) {
            // Storing "" does not fix the value; reads keep falling back to the language-derived
            // code.
            editor.putString(CUR_COUNTRY_SHORT_CODE, countryShortCode).commit()
        }

    fun getCanSayHello(): Boolean {
        // Defaults to true, so greeting is on until it is turned off.
        return mSharedPreferences.getBoolean(SAY_HELLO, true)
    }

    fun setCanSayHello(canSayHello: Boolean) {
        editor.putBoolean(SAY_HELLO, canSayHello).commit()
    }

    var countryNumberFromServer: String
        get() {
            // Defaults to "" when unset.
            return mSharedPreferences.getString(COUNTRY_NUMBER_FROM_SERVER, "") ?: ""
        }
        set(countryNum) {
            editor.putString(COUNTRY_NUMBER_FROM_SERVER, countryNum).commit()
        }

    fun getLoginType(): String {
        return mSharedPreferences.getString(LOGIN_TYPE, "") ?: ""
    }

    fun setLoginType(loginType: String) {
        editor.putString(LOGIN_TYPE, loginType).commit()
    }

    var datingCover: String
        get() {
            return mSharedPreferences.getString(DATING_COVER, "") ?: ""
        }
        set(datingCover) {
            editor.putString(DATING_COVER, datingCover).commit()
        }

    fun getDatingPlayUrl(): String {
        return mSharedPreferences.getString(DATING_PLAY_URL, "") ?: ""
    }

    fun setDatingPlayUrl(datingUrl: String) {
        editor.putString(DATING_PLAY_URL, datingUrl).commit()
    }

    var imToken: String
        get() {
            return mSharedPreferences.getString(SHARED_KEY_IM_TOKEN, "")!!
        }
        set(imToken) {
            editor.putString(SHARED_KEY_IM_TOKEN, imToken).commit()
        }

    fun getLianSongTiShiYu(): Boolean {
        // Defaults to true when unset.
        return mSharedPreferences.getBoolean(_LIAN_SONG_TI_SHI_YU_, true)
    }

    fun setLianSongTiShiYu(b: Boolean) {
        editor.putBoolean(_LIAN_SONG_TI_SHI_YU_, b).commit()
    }

    fun setBagNewTip(s: String?) {
        // Under the SharedPreferences contract, putting null removes the key, after which
        // getBagNewTip returns "".
        editor.putString(_BAG_NEW_TIP_, s).commit()
    }

    fun getBagNewTip(): String? {
        // The return type is nullable, but with the "" default an absent key yields "".
        return mSharedPreferences.getString(_BAG_NEW_TIP_, "")
    }

    fun getSendGiftVibration(): Boolean {
        // Defaults to true when unset.
        return mSharedPreferences.getBoolean(SEND_GIFT_VIBRATION, true)
    }

    fun setSendGiftVibration(b: Boolean) {
        editor.putBoolean(SEND_GIFT_VIBRATION, b).commit()
    }

    /**
     * Assigning null removes the entry, so the next read returns "".
     */
    var giftMusic: String?
        get() {
            return mSharedPreferences.getString(GIFT_MUSIC, "")
        }
        set(b) {
            editor.putString(GIFT_MUSIC, b).commit()
        }

    var effectTime: Long
        get() {
            // 0L is returned when no time has been stored.
            return mSharedPreferences.getLong(EFFECT_TIME, 0L)
        }
        set(time) {
            editor.putLong(EFFECT_TIME, time).commit()
        }

}
