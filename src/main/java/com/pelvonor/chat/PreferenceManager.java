/*
 * Keeps the app's saved settings and per-account state in one private SharedPreferences file,
 * behind a single process-wide instance. init(Context) must run once before getInstance(); the
 * constructor fills the static preference and editor fields that every accessor uses. Each setter
 * puts one key through the shared Editor and calls commit(), so the write finishes on the calling
 * thread before it returns. Each getter reads the same key and returns a fixed default when the
 * key is absent. Some keys append an account id, taken either from getUserId() or from
 * Login.INSTANCE.getUid(), and two purchase lists are stored as JSON text that is parsed back with
 * Gson.
 */
package com.pelvonor.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.pelvonor.chat.im.Login;
import com.pelvonor.chat.refactor.util.JSONUtil;
import com.pelvonor.chat.utils.OtherUtils;
import com.solrorel.vshow.channellibrary.pay.Order;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PreferenceManager {

    /**
     * Backing store opened from the Context given to the first init call; it is static, so every
     * method reads and writes the same file.
     */
    private static SharedPreferences mSharedPreferences;
    /**
     * One Editor, obtained once and reused by every setter and by clear(); each setter puts a
     * single value and commits at once, so nothing stays pending between calls.
     */
    private static SharedPreferences.Editor editor;
    /**
     * Null until init runs; getInstance throws while it is still null.
     */
    private static PreferenceManager mPreferenceManager;

    /**
     * File name of the store; with MODE_PRIVATE only this app can open it.
     */
    private static final String PREFERENCE_NAME = "saveInfo";
    private static final String SHARED_KEY_USER_ID_ = "SHARED_KEY_USER_ID_";
    private static final String SHARED_KEY_USER_TOKEN = "SHARED_KEY_USER_TOKEN";
    private static final String SHARED_KEY_ACCESS_TOKEN = "SHARED_KEY_ACCESS_TOKEN";

    private static final String SHARED_KEY_USER_TLS_SIGN = "SHARED_KEY_USER_TLS_SIGN";

    private static final String SHARED_KEY_USER_GENDER = "SHARED_KEY_USER_GENDER";
    private static final String SHARED_KEY_USER_NICKNAME = "SHARED_KEY_USER_NICKNAME";
    private static final String SHARED_KEY_USER_AVATAR = "SHARED_KEY_USER_AVATAR";

    private static final String _ONLINE_ = "_ONLINE_";
    private static final String _MSG_TOP_NOTIFY_VISIBILITY = "_MSG_TOP_NOTIFY_VISIBILITY";
    /**
     * Used as a prefix: a uid is appended with no separator, so uid 12 gives the key
     * _MSG_TOP_NOTIFY12.
     */
    private static final String _MSG_TOP_NOTIFY = "_MSG_TOP_NOTIFY";
    private static final String _SETTING_VOIDE_NOTICE = "_SETTING_VOIDE_NOTICE";
    private static final String _SETTING_VIBRATION_NOTICE = "_SETTING_VIBRATION_NOTICE";
    private static final String _ANONYMOUS_SEND_ = "_ANONYMOUS_SEND_";
    private static final String _PHOTO_PROMPT_PAY_ = "_PHOTO_PROMPT_PAY_";
    private static final String _VIDEO_PROMPT_PAY_ = "_VIDEO_PROMPT_PAY_";
    private static final String _P2P_TIP_ = "_P2P_TIP_";
    private static final String _P2P_TIP_ID_ = "_P2P_TIP_ID_";
    private static final String _FAKE_AVCHAT_REQUIRE_ = "_fake_avchat_require_";
    private static final String _ROOM_BEAUTY_SET_ = "_room_beauty_set_";
    private static final String _ROOM_BEAUTY_STYLE_ = "_room_beauty_style_";
    private static final String _RECHARGE_PRE_SELECTED_ = "_recharge_pre_selected_";
    private static final String _BAG_NEW_TIP_ = "_bag_new_tip_";
    private static final String _ROOM_GIFT_FILE_ = "_ROOM_GIFT_FILE_";
    private static final String _DATING_NEXT_TIME_ = "_dating_next_time_";
    private static final String _DATING_TIME_DISPLAY_ = "_dating_time_display_";
    private static final String _FIRST_MENU_ = "_first_menu_";
    private static final String _SHOW_DATING_PRICE_ = "_show_dating_price_";
    private static final String _SHOW_GIRL_INCOME_ = "_show_girl_income_";
    private static final String _BURIED_POINT_UUID_ = "_buried_point_uuid_";
    /**
     * The stored key has no surrounding underscores, unlike the constant's name, so it is
     * need_locate_permit.
     */
    private static final String _NEED_LOCATE_PERMIT_ = "need_locate_permit";
    private static final String _ROOM_ENTER_COVER_ = "_room_enter_cover_";
    private static final String _LAUNCHER_COUNT_ = "_launcher_count_";
    private static final String _FIRST_LAUNCHER_TIME_ = "_first_launcher_time_";
    private static final String _SHOW_CAPTCHA_PHONE_ = "_SHOW_CAPTCHA_PHONE_";
    private static final String _SHOW_CAPTCHA_QQ_ = "_SHOW_CAPTCHA_QQ_";
    private static final String _SHOW_CAPTCHA_WX_ = "_SHOW_CAPTCHA_WX_";
    private static final String _FIRST_INSTALL_ = "_FIRST_INSTALL_";
    private static final String _FILE_DOMAIN_ = "_FILE_DOMAIN_";
    private static final String _DOMAIN_ = "_DOMAIN_";
    private static final String _WHITE_DOMAIN_ = "_WHITE_DOMAIN_";
    private static final String _INDEX_DATING_ = "_INDEX_DATING_";
    private static final String _CHAT_LIST_MESSAGE_ERROR_ = "_chat_list_message_error_";
    private static final String _SPLASH_AD_ = "_SPLASH_AD_";
    private static final String _STAFF_UID_ = "_STAFF_UID_";
    private static final String _END_TALK_CDN_ = "_end_talk_cdn_";
    private static final String _COMMENT_PERMISSION_ = "_comment_permission";
    private static final String _SLOT_MACHINE_SOUND_ = "_slot_machine_sound_";
    private static final String _LIMO_SOUND_ = "_limo_sound_";
    private static final String _AWARD_SOUND_ = "_award_sound_";
    private static final String _RED_PACKET_SOUND_ = "_red_packet_sound_";
    private static final String _CHAT_PUSH_NOTICE_ = "_chat_push_notice_";
    private static final String _ZEGO_DATA_DOMAIN_ = "_zego_data_domain_";
    private static final String _ZEGO_DATA_ENABLE_ = "_zego_data_enable_";
    private static final String _ZEGO_DATA_ENABLE_PREFIX_ = "_zego_data_enable_prefix_";
    private static final String _LATITUDE_ = "_latitude_";
    private static final String _LONGITUDE_ = "_longitude_";
    private static final String _FANS_CLUB_PICK_ = "_fans_club_pick_";
    private static final String _GDT_UPLOAD_STAY_TIME = "_GDT_UPLOAD_STAY_TIME";
    private static final String _GRADE_CHAT_VIDEO_ = "_grade_chat_video_";
    private static final String _CHAT_GIF_ON_ = "_chat_gif_on_";
    private static final String NEW_BOY_FIRST_INTO = "new_boy_first_into";
    private static final String SOFT_KEYBOARD_HEIGHT = "soft_keyboard_height";
    private static final String _AUDIO_MODE_ = "_audio_mode_";
    private static final String _STAFF_ID_ = "_staff_id_";
    private static final String _IS_STAFF_SER_ = "_is_staff_ser_";
    private static final String _LIAN_SONG_TI_SHI_YU_ = "_lian_song_ti_shi_yu_";
    private static final String IS_SHOW_AGREEMENT_DIALOG = "is_show_agreement_dialog";
    private static final String TEENAGER_PWD = "teenager_pwd";
    private static final String TEENAGER_MODEL_OPEN = "teenager_model_open";
    private static final String TEENAGER_MODEL_DIALOG = "teenager_model_dialog";
    private static final String DATING_ALWAYS_INTERVAL = "dating_always_interval";
    private static final String ZEGO_SO_LOADED = "zego_so_loaded";
    private static final String FMMR_SO_LOADED = "fmmr_so_loaded";
    private static final String SERVICE_PUBLIC_KEY = "service_public_key";
    private static final String CHANNEL_CHECK = "channel_check";
    private static final String VIP_SERVER_DOMAIN = "vip_server_domain";
    private static final String FIRST_INTO_MAIN = "first_into_main";
    private static final String SHOW_CITY_GUIDE = "show_city_guide";
    private static final String CHAT_BG = "chat_bg";
    private static final String USER_VIBRATION = "user_vibration";
    private static final String GIFT_MUSIC = "gift_music";
    /**
     * The trailing underscore is part of the key; setChatUpWordsPosition puts the Login uid and
     * "_" in front, so uid 7 gives 7_chat_up_words_position_.
     */
    private static final String CHAT_UP_WORDS_POSITION = "chat_up_words_position_";
    private static final String NEAR_COUNT = "near_count";
    private static final String GROUP_ANN = "group_ann";
    private static final String REGISTER_TIME = "register_time";
    private static final String SAY_HELLO = "say_hello";
    private static final String GOLD_TOKEN_DATA = "gold_token_data";
    private static final String PURCHASES_DATA = "purchases_data";

    /**
     * Private, so instances come only from init; it assigns the static fields, which means the
     * Context from the first init decides which store is used.
     */
    private PreferenceManager(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
    }

    /**
     * Synchronized lazy creation; a later call with a different Context is ignored because the
     * instance already exists.
     */
    public static synchronized void init(Context context) {
        if (mPreferenceManager == null) {
            mPreferenceManager = new PreferenceManager(context);
        }
    }

    /**
     * Throws a RuntimeException if called before init, so any code that runs earlier than
     * initialization fails here instead of reading defaults.
     */
    public static synchronized PreferenceManager getInstance() {
        if (mPreferenceManager == null) {
            throw new RuntimeException("please init first!");
        }
        return mPreferenceManager;
    }

    /**
     * Removes every key in the file, including tokens, settings and both per-account purchase
     * lists, then commits synchronously.
     */
    public void clear() {
        editor.clear().commit();
    }


    public void setUserId(int uid) {
        editor.putInt(SHARED_KEY_USER_ID_, uid).commit();
    }

    /**
     * Returns 0 when no id is stored; the per-user keys below that append this value therefore all
     * end in _0 until an id is saved.
     */
    public int getUserId() {
        return mSharedPreferences.getInt(SHARED_KEY_USER_ID_, 0);
    }

    public void setUserToken(String token) {
        editor.putString(SHARED_KEY_USER_TOKEN, token).commit();
    }

    public String getUserToken() {
        return mSharedPreferences.getString(SHARED_KEY_USER_TOKEN, "");
    }

    public void setAccessToken(String accessToken) {
        editor.putString(SHARED_KEY_ACCESS_TOKEN, accessToken).commit();
    }

    public String getAccessToken() {
        return mSharedPreferences.getString(SHARED_KEY_ACCESS_TOKEN, "");
    }

    public void setUserTlsSign(String tlsSign) {
        editor.putString(SHARED_KEY_USER_TLS_SIGN, tlsSign).commit();
    }

    public String getUserTlsSign() {
        return mSharedPreferences.getString(SHARED_KEY_USER_TLS_SIGN, "");
    }

    public void setUserGender(int gender) {
        editor.putInt(SHARED_KEY_USER_GENDER, gender).commit();
    }

    public int getUserGender() {
        // Returns -1 when no gender is stored.
        return mSharedPreferences.getInt(SHARED_KEY_USER_GENDER, -1);
    }

    public void setUserNickName(String nickName) {
        editor.putString(SHARED_KEY_USER_NICKNAME, nickName).commit();
    }

    public String getUserNickName() {
        return mSharedPreferences.getString(SHARED_KEY_USER_NICKNAME, "");
    }

    public void setUserAvatar(String avatar) {
        editor.putString(SHARED_KEY_USER_AVATAR, avatar).commit();
    }

    public String getUserAvatar() {
        return mSharedPreferences.getString(SHARED_KEY_USER_AVATAR, "");
    }

    public void setOnline(int online) {
        editor.putInt(_ONLINE_, online).commit();
    }

    public int getOnline() {
        // Returns 2 when nothing is stored.
        return mSharedPreferences.getInt(_ONLINE_, 2);
    }

    public void setFirstInstall(boolean installed) {
        editor.putBoolean(_FIRST_INSTALL_, installed).commit();
    }

    public boolean getFirstInstall() {
        // Defaults to true, so a fresh install reads true until a caller stores false.
        return mSharedPreferences.getBoolean(_FIRST_INSTALL_, true);
    }

    /**
     * The key is the prefix, then uid, then notify_id, with no separator; uid 12 and notify_id 3
     * give _MSG_TOP_NOTIFY_VISIBILITY123.
     */
    public void setMsgTopNotifyVisibility(int uid, int notify_id, boolean visible) {
        editor.putBoolean(_MSG_TOP_NOTIFY_VISIBILITY + uid + notify_id, visible).commit();
    }

    public boolean getMsgTopNotifyVisibility(int uid, int notify_id) {
        // Reads the same concatenated key as the setter and returns true when it is unset.
        return mSharedPreferences.getBoolean(_MSG_TOP_NOTIFY_VISIBILITY + uid + notify_id, true);
    }

    public void setMsgTopNotifyId(int uid, int notify_id) {
        // Holds one notify id per uid; storing a new id overwrites the previous one.
        editor.putInt(_MSG_TOP_NOTIFY + uid, notify_id).commit();
    }

    public int getMsgTopNotifyId(int uid) {
        return mSharedPreferences.getInt(_MSG_TOP_NOTIFY + uid, 0);
    }

    /**
     * Writes the _SETTING_VOIDE_NOTICE key, which getSettingVoiceNotice reads, so both names refer
     * to one stored flag.
     */
    public void setSettingVoideNotice(boolean val) {
        editor.putBoolean(_SETTING_VOIDE_NOTICE, val).commit();
    }

    public boolean getSettingVoiceNotice() {
        return mSharedPreferences.getBoolean(_SETTING_VOIDE_NOTICE, false);
    }

    public void setSettingVibrationNotice(boolean val) {
        editor.putBoolean(_SETTING_VIBRATION_NOTICE, val).commit();
    }

    public boolean getSettingVibrationNotice() {
        return mSharedPreferences.getBoolean(_SETTING_VIBRATION_NOTICE, false);
    }

    public void setAnonymous(boolean val) {
        editor.putBoolean(_ANONYMOUS_SEND_, val).commit();
    }

    public boolean getAnonymous() {
        // Defaults to true when never set.
        return mSharedPreferences.getBoolean(_ANONYMOUS_SEND_, true);
    }

    public void setPhotoPromptPay(boolean val) {
        editor.putBoolean(_PHOTO_PROMPT_PAY_, val).commit();
    }

    public boolean getPhotoPromptPay() {
        return mSharedPreferences.getBoolean(_PHOTO_PROMPT_PAY_, false);
    }

    public void setVideoPromptPay(boolean val) {
        editor.putBoolean(_VIDEO_PROMPT_PAY_, val).commit();
    }

    public boolean getVideoPromptPay() {
        return mSharedPreferences.getBoolean(_VIDEO_PROMPT_PAY_, false);
    }

    /**
     * Stores a string under the prefix plus val; getP2PTip returns the literal "VISIBLE" when that
     * key is missing, so callers compare strings, not booleans.
     */
    public void setP2PTip(String val, String visible) {
        editor.putString(_P2P_TIP_ + val, visible).commit();
    }

    public String getP2PTip(String val) {
        return mSharedPreferences.getString(_P2P_TIP_ + val, "VISIBLE");
    }

    public void setP2PTipId(String sessionId, int val) {
        // One int per session, keyed by sessionId appended to the prefix; reads return 0 when
        // unset.
        editor.putInt(_P2P_TIP_ID_ + sessionId, val).commit();
    }

    public int getP2PTipId(String sessionId) {
        return mSharedPreferences.getInt(_P2P_TIP_ID_ + sessionId, 0);
    }

    public void setNeedQueryAvchatInfo(boolean require) {
        editor.putBoolean(_FAKE_AVCHAT_REQUIRE_, require).commit();
    }

    public boolean getNeedQueryAvchatInfo() {
        // Defaults to true, so the query counts as needed until false is stored.
        return mSharedPreferences.getBoolean(_FAKE_AVCHAT_REQUIRE_, true);
    }

    public void setRoomBeautyStyle(int style) {
        editor.putInt(_ROOM_BEAUTY_STYLE_, style).commit();
    }

    public int getRoomBeautyStyle() {
        // Returns style 1 when nothing is stored.
        return mSharedPreferences.getInt(_ROOM_BEAUTY_STYLE_, 1);
    }

    /**
     * @param stringSet 美颜参数
     */
    public void setRoomBeautySet(Set<String> stringSet) {
        // Replaces the whole stored set in a single commit.
        editor.putStringSet(_ROOM_BEAUTY_SET_, stringSet).commit();
    }

    public Set<String> getRoomBeautySet() {
        // Returns a new HashSet wrapping the stored set, because the set from getStringSet must
        // not be modified; callers may change this copy. It is empty when nothing is stored.
        return new HashSet<>(mSharedPreferences.getStringSet(_ROOM_BEAUTY_SET_, new HashSet<String>()));
    }

    public void setRechargePreSelected(int select) {
        editor.putInt(_RECHARGE_PRE_SELECTED_, select).commit();
    }

    public int getRechargePreSelect() {
        // Returns -1 when no preselection is stored.
        return mSharedPreferences.getInt(_RECHARGE_PRE_SELECTED_, -1);
    }

    public void setBagNewTip(String tip) {
        editor.putString(_BAG_NEW_TIP_, tip).commit();
    }

    public String getBagNewTip() {
        return mSharedPreferences.getString(_BAG_NEW_TIP_, "");
    }

    public void setGiftFileInfo(String info) {
        editor.putString(_ROOM_GIFT_FILE_, info).commit();
    }

    public String getGiftFileInfo() {
        return mSharedPreferences.getString(_ROOM_GIFT_FILE_, "");
    }

    /**
     * 间隔
     */
    public void setDatingNextTime(int minutes) {
        editor.putInt(_DATING_NEXT_TIME_, minutes).commit();
    }

    public int getDatingNextTime() {
        // Returns 10 when nothing is stored.
        return mSharedPreferences.getInt(_DATING_NEXT_TIME_, 10);
    }


    public void setDatingTimeDisplay(int time) {
        editor.putInt(_DATING_TIME_DISPLAY_, time).commit();
    }

    public int getDatingTimeDisplay() {
        // Returns 1 when nothing is stored.
        return mSharedPreferences.getInt(_DATING_TIME_DISPLAY_, 1);
    }


    public void setFirstMenu(String menu) {
        editor.putString(_FIRST_MENU_, menu).commit();
    }

    public String getFirstMenu() {
        // This getter, getShowDatingPrice and getShowGirlIncome all return the string "0" when
        // unset, so a caller that parses the result gets zero rather than an empty string.
        return mSharedPreferences.getString(_FIRST_MENU_, "0");
    }


    public void setShowDatingPrice(String price) {
        editor.putString(_SHOW_DATING_PRICE_, price).commit();
    }

    public String getShowDatingPrice() {
        return mSharedPreferences.getString(_SHOW_DATING_PRICE_, "0");
    }

    public void setShowGirlIncome(String income) {
        editor.putString(_SHOW_GIRL_INCOME_, income).commit();
    }

    public String getShowGirlIncome() {
        return mSharedPreferences.getString(_SHOW_GIRL_INCOME_, "0");
    }

    public void setBuriedPointUuid(String uuid) {
        editor.putString(_BURIED_POINT_UUID_, uuid).commit();
    }

    public String getBuriedPointUuid() {
        // Empty string when no id has been stored.
        return mSharedPreferences.getString(_BURIED_POINT_UUID_, "");
    }

    /**
     * 定位提示许可是否需要显示
     */
    public void setNeedLocatePermit(int need) {
        // Turns the int into a boolean: 1 stores true, and any other value, such as 0 or 2, stores
        // false.
        editor.putBoolean(_NEED_LOCATE_PERMIT_, need == 1).commit();
    }

    public boolean getNeedLocatePermit() {
        // Defaults to true until setNeedLocatePermit stores a value.
        return mSharedPreferences.getBoolean(_NEED_LOCATE_PERMIT_, true);
    }

    public void setRoomEnterCover(String cover) {
        editor.putString(_ROOM_ENTER_COVER_, cover).commit();
    }

    public String getRoomEnterCover() {
        return mSharedPreferences.getString(_ROOM_ENTER_COVER_, "");
    }

    public void setLauncherCount(String application_name, int launcherCount) {
        // One counter per application_name appended to the prefix; the caller passes the new
        // count, and this method does not increment it.
        editor.putInt(_LAUNCHER_COUNT_ + application_name, launcherCount).commit();
    }

    public int getLauncherCount(String application_name) {
        // Returns 0 for a name that was never stored.
        return mSharedPreferences.getInt(_LAUNCHER_COUNT_ + application_name, 0);
    }

    public void setFirstLauncherTime(String application_name, long firstLauncherTime) {
        // Stored as a long under the prefix plus application_name; a read of 0 means no time was
        // recorded.
        editor.putLong(_FIRST_LAUNCHER_TIME_ + application_name, firstLauncherTime).commit();
    }

    public long getFirstLauncherTime(String application_name) {
        return mSharedPreferences.getLong(_FIRST_LAUNCHER_TIME_ + application_name, 0);
    }

    public void setShowCaptchaPhone(String phone) {
        editor.putString(_SHOW_CAPTCHA_PHONE_, phone).commit();
    }

    public String getShowCaptchaPhone() {
        // All three captcha getters return the string "1" when unset.
        return mSharedPreferences.getString(_SHOW_CAPTCHA_PHONE_, "1");
    }

    public void setShowCaptchaQq(String qq) {
        editor.putString(_SHOW_CAPTCHA_QQ_, qq).commit();
    }

    public String getShowCaptchaQq() {
        return mSharedPreferences.getString(_SHOW_CAPTCHA_QQ_, "1");
    }

    public void setShowCaptchaWx(String wx) {
        editor.putString(_SHOW_CAPTCHA_WX_, wx).commit();
    }

    public String getShowCaptchaWx() {
        return mSharedPreferences.getString(_SHOW_CAPTCHA_WX_, "1");
    }

    public void setFileDomain(String domain) {
        editor.putString(_FILE_DOMAIN_, domain).commit();
    }

    public String getFileDomain() {
        return mSharedPreferences.getString(_FILE_DOMAIN_, "");
    }

    public void setDomain(String domain) {
        editor.putString(_DOMAIN_, domain).commit();
    }

    public String getDomain() {
        return mSharedPreferences.getString(_DOMAIN_, "");
    }

    public void setWhiteDomain(Set<String> stringSet) {
        editor.putStringSet(_WHITE_DOMAIN_, stringSet).commit();
    }

    public Set<String> getWhiteDomain() {
        // Returns the set from getStringSet without copying it, unlike getRoomBeautySet, so
        // callers must not modify it; an empty HashSet comes back when unset.
        return mSharedPreferences.getStringSet(_WHITE_DOMAIN_, new HashSet<String>());
    }

    public void setIndexDating(String datingJson) {
        // Stores the JSON text exactly as given; callers parse it.
        editor.putString(_INDEX_DATING_, datingJson).commit();
    }

    public String getIndexDating() {
        return mSharedPreferences.getString(_INDEX_DATING_, "");
    }

    public void setChatListMessageError(int uid, boolean val) {
        // One flag per uid appended to the prefix, defaulting to false.
        editor.putBoolean(_CHAT_LIST_MESSAGE_ERROR_ + uid, val).commit();
    }

    public boolean getChatListMessageError(int uid) {
        return mSharedPreferences.getBoolean(_CHAT_LIST_MESSAGE_ERROR_ + uid, false);
    }

    public void setSplashAd(String splashJson) {
        editor.putString(_SPLASH_AD_, splashJson).commit();
    }

    public String getSplashAd() {
        return mSharedPreferences.getString(_SPLASH_AD_, "");
    }

    public void setStaffUid(String uid) {
        editor.putString(_STAFF_UID_, uid).commit();
    }

    public String getStaffUid() {
        return mSharedPreferences.getString(_STAFF_UID_, "");
    }

    public void setEndTalkCdn(String cdn) {
        editor.putString(_END_TALK_CDN_, cdn).commit();
    }

    public String getEndTalkCdn() {
        // Returns "0" when unset.
        return mSharedPreferences.getString(_END_TALK_CDN_, "0");
    }

    public void setCommentPermission(int permission) {
        editor.putInt(_COMMENT_PERMISSION_, permission).commit();
    }

    public int getCommentPermission() {
        // Returns 0 when unset.
        return mSharedPreferences.getInt(_COMMENT_PERMISSION_, 0);
    }

    public void setSlotMachineSound(int open) {
        editor.putInt(_SLOT_MACHINE_SOUND_, open).commit();
    }

    public int getSlotMachineSound() {
        // All the sound getters and getChatPushNotice return 1 when nothing is stored.
        return mSharedPreferences.getInt(_SLOT_MACHINE_SOUND_, 1);
    }

    public void setLimoSound(int open) {
        editor.putInt(_LIMO_SOUND_, open).commit();
    }

    public int getLimoSound() {
        return mSharedPreferences.getInt(_LIMO_SOUND_, 1);
    }

    public void setAwardSound(int open) {
        editor.putInt(_AWARD_SOUND_, open).commit();
    }

    public int getAwardSound() {
        return mSharedPreferences.getInt(_AWARD_SOUND_, 1);
    }

    public void setRedPacketSound(int open) {
        editor.putInt(_RED_PACKET_SOUND_, open).commit();
    }

    public int getRedPacketSound() {
        return mSharedPreferences.getInt(_RED_PACKET_SOUND_, 1);
    }

    public void setChatPushNotice(int open) {
        editor.putInt(_CHAT_PUSH_NOTICE_, open).commit();
    }

    public int getChatPushNotice() {
        return mSharedPreferences.getInt(_CHAT_PUSH_NOTICE_, 1);
    }

    public void setZegoDataDomain(String domain) {
        editor.putString(_ZEGO_DATA_DOMAIN_, domain).commit();
    }

    public String getZegoDataDomain() {
        return mSharedPreferences.getString(_ZEGO_DATA_DOMAIN_, "");
    }

    public void setZegoDataEnable(String enable) {
        editor.putString(_ZEGO_DATA_ENABLE_, enable).commit();
    }

    public String getZegoDataEnable() {
        return mSharedPreferences.getString(_ZEGO_DATA_ENABLE_, "");
    }

    public void setZegoDataEnablePrefix(String prefix) {
        editor.putString(_ZEGO_DATA_ENABLE_PREFIX_, prefix).commit();
    }

    public String getZegoDataEnablePrefix() {
        return mSharedPreferences.getString(_ZEGO_DATA_ENABLE_PREFIX_, "");
    }

    public void setLatitude(String latitude) {
        editor.putString(_LATITUDE_, latitude).commit();
    }

    public String getLatitude() {
        // Coordinates are kept as strings; latitude and longitude both return "0" when no location
        // is saved.
        return mSharedPreferences.getString(_LATITUDE_, "0");
    }

    public void setLongitude(String longitude) {
        editor.putString(_LONGITUDE_, longitude).commit();
    }

    public String getLongitude() {
        return mSharedPreferences.getString(_LONGITUDE_, "0");
    }

    public void setFansClubPick(String pick) {
        editor.putString(_FANS_CLUB_PICK_, pick).commit();
    }

    public String getFansClubPick() {
        return mSharedPreferences.getString(_FANS_CLUB_PICK_, "");
    }

    public void setGradeChatVideo(String grade) {
        editor.putString(_GRADE_CHAT_VIDEO_, grade).commit();
    }

    public String getGradeChatVideo() {
        // Returns "0" when unset.
        return mSharedPreferences.getString(_GRADE_CHAT_VIDEO_, "0");
    }

    /**
     * Formats the current moment as yyyyMMdd in the default time zone and parses the eight digits
     * as a long, so the stored number holds year, month and day, and a later day gives a larger
     * number.
     */
    public void setStayUploadTime() {
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String day = format.format(new Date(time));
        editor.putLong(_GDT_UPLOAD_STAY_TIME, Long.valueOf(day)).commit();
    }

    public boolean getChatGifOn() {
        // Defaults to true.
        return mSharedPreferences.getBoolean(_CHAT_GIF_ON_, true);
    }

    public void setChatGifOn(boolean on) {
        editor.putBoolean(_CHAT_GIF_ON_, on).commit();
    }

    public int getAudioMode() {
        // Returns mode 1 when unset.
        return mSharedPreferences.getInt(_AUDIO_MODE_, 1);
    }

    public void setAudioMode(int mode) {
        editor.putInt(_AUDIO_MODE_, mode).commit();
    }

    public String getStaffId() {
        return mSharedPreferences.getString(_STAFF_ID_, "");
    }

    public void setStaffId(String staffId) {
        editor.putString(_STAFF_ID_, staffId).commit();
    }

    public String getIsStaffSer() {
        // Kept as a string, returning "0" when unset.
        return mSharedPreferences.getString(_IS_STAFF_SER_, "0");
    }

    public void setIsStaffSer(String isStaffSer) {
        editor.putString(_IS_STAFF_SER_, isStaffSer).commit();
    }

    public boolean getLianSongTiShiYu() {
        // Defaults to true.
        return mSharedPreferences.getBoolean(_LIAN_SONG_TI_SHI_YU_, true);
    }

    public void setLianSongTiShiYu(boolean enabled) {
        editor.putBoolean(_LIAN_SONG_TI_SHI_YU_, enabled).commit();
    }

    public boolean isFmmrSoLoaded() {
        // Both library-loaded flags return false until a setter stores true.
        return mSharedPreferences.getBoolean(FMMR_SO_LOADED, false);
    }

    public void setFmmrSoLoaded(boolean loaded) {
        editor.putBoolean(FMMR_SO_LOADED, loaded).commit();
    }

    public boolean isZegoSoLoaded() {
        return mSharedPreferences.getBoolean(ZEGO_SO_LOADED, false);
    }

    public void setZegoSoLoaded(boolean loaded) {
        editor.putBoolean(ZEGO_SO_LOADED, loaded).commit();
    }

    public int getChannelCheck() {
        // When unset, falls back to a default taken from MyApplication.getInstance() on every
        // read, so that instance must be available whenever this runs.
        return mSharedPreferences.getInt(CHANNEL_CHECK, MyApplication.getInstance().getChannel_check_default());
    }

    public void setChannelCheck(int channel) {
        editor.putInt(CHANNEL_CHECK, channel).commit();
    }

    public String getVipServerDomain() {
        return mSharedPreferences.getString(VIP_SERVER_DOMAIN, "");
    }

    public void setVipServerDomain(String domain) {
        editor.putString(VIP_SERVER_DOMAIN, domain).commit();
    }

    public boolean isShowAgreementDialog() {
        // Defaults to true.
        return mSharedPreferences.getBoolean(IS_SHOW_AGREEMENT_DIALOG, true);
    }

    public void setIsShowAgreementDialog(boolean show) {
        editor.putBoolean(IS_SHOW_AGREEMENT_DIALOG, show).commit();
    }

    /**
     * 当前间隔
     */
    public int getDatingAlwaysInterval() {
        // Returns 3 when unset.
        return mSharedPreferences.getInt(DATING_ALWAYS_INTERVAL, 3);
    }

    public void setDatingAlwaysInterval(int interval) {
        editor.putInt(DATING_ALWAYS_INTERVAL, interval).commit();
    }

    public void setTeenagePwd(String pwd) {
        editor.putString(TEENAGER_PWD, pwd).commit();
    }

    public String getTeenagePwd() {
        // Returns the stored string, or an empty string when none is saved.
        return mSharedPreferences.getString(TEENAGER_PWD, "");
    }

    public void setShowTeenageModelDialog(boolean isShowDialog) {
        editor.putBoolean(TEENAGER_MODEL_DIALOG, isShowDialog).commit();
    }

    public boolean getShowTeenageModelDialog() {
        // Defaults to true.
        return mSharedPreferences.getBoolean(TEENAGER_MODEL_DIALOG, true);
    }

    public void setOpenTeenageModel(boolean isOpen) {
        // The key ends with the current getUserId(); id 42 gives teenager_model_open_42, and a
        // call made before any id is stored uses teenager_model_open_0.
        editor.putBoolean(TEENAGER_MODEL_OPEN + "_" + getInstance().getUserId(), isOpen).commit();
    }

    public boolean getOpenTeenageModel() {
        // Reads the same per-user key and returns false for a user who never stored a value.
        return mSharedPreferences.getBoolean(TEENAGER_MODEL_OPEN + "_" + getInstance().getUserId(), false);
    }

    public void setNewBoyFirstInto(boolean isFirstInto) {
        // Per-user key built the same way as the teenage-mode flag; the getter returns true when
        // unset.
        editor.putBoolean(NEW_BOY_FIRST_INTO + "_" + getInstance().getUserId(), isFirstInto).commit();
    }

    public boolean getNewBoyFirstInto() {
        return mSharedPreferences.getBoolean(NEW_BOY_FIRST_INTO + "_" + getInstance().getUserId(), true);
    }

    public void setSoftKeyboardHeight(int height) {
        editor.putInt(SOFT_KEYBOARD_HEIGHT, height).commit();
    }

    public int getSoftKeyboardHeight() {
        // The default is 240 dp, converted to pixels by OtherUtils.dpToPx at each read.
        return mSharedPreferences.getInt(SOFT_KEYBOARD_HEIGHT, OtherUtils.dpToPx(240));
    }

    public String getServicePublicKey() {
        // Empty string when no key is stored.
        return mSharedPreferences.getString(SERVICE_PUBLIC_KEY, "");
    }

    public void setServicePublicKey(String key) {
        editor.putString(SERVICE_PUBLIC_KEY, key).commit();
    }

    public void setFirstIntoMain(boolean firstIntoMain) {
        // Per-user through getUserId(); reads true until a value is stored.
        editor.putBoolean(FIRST_INTO_MAIN + "_" + getInstance().getUserId(), firstIntoMain).commit();
    }

    public boolean getFirstIntoMain() {
        return mSharedPreferences.getBoolean(FIRST_INTO_MAIN + "_" + getInstance().getUserId(), true);
    }

    public void setShowCityGuide(boolean showCityGuide) {
        editor.putBoolean(SHOW_CITY_GUIDE + "_" + getInstance().getUserId(), showCityGuide).commit();
    }

    public boolean getShowCityGuide() {
        // Per-user through getUserId(); defaults to false.
        return mSharedPreferences.getBoolean(SHOW_CITY_GUIDE + "_" + getInstance().getUserId(), false);
    }

    public String getCurrentChatBg(String uid) {
        // The key joins the Login uid, the given uid and the chat_bg suffix; Login uid 7 and uid
        // "9" give 7_9_chat_bg, so each account keeps a separate background per conversation.
        return mSharedPreferences.getString(Login.INSTANCE.getUid() + "_" + uid + "_" + CHAT_BG, "");
    }

    public void setCurrentChatBg(String chatBg, String uid) {
        editor.putString(Login.INSTANCE.getUid() + "_" + uid + "_" + CHAT_BG, chatBg).commit();
    }

    public boolean useVibration() {
        // Defaults to false.
        return mSharedPreferences.getBoolean(USER_VIBRATION, false);
    }

    public void setUserVibration(boolean vibration) {
        editor.putBoolean(USER_VIBRATION, vibration).commit();
    }

    public String getGiftMusic() {
        return mSharedPreferences.getString(GIFT_MUSIC, "");
    }

    public void setGiftMusic(String music) {
        editor.putString(GIFT_MUSIC, music).commit();
    }

    public void setChatUpWordsPosition(int position) {
        // Keyed by the Login uid rather than getUserId(); uid 7 gives 7_chat_up_words_position_.
        editor.putInt(Login.INSTANCE.getUid() + "_" + CHAT_UP_WORDS_POSITION, position).commit();
    }

    public int getChatUpWordsPosition() {
        // Returns 0 when unset.
        return mSharedPreferences.getInt(Login.INSTANCE.getUid() + "_" + CHAT_UP_WORDS_POSITION, 0);
    }

    public String getNearCount() {
        // Kept as a string, returning "0" when unset.
        return mSharedPreferences.getString(NEAR_COUNT, "0");
    }

    public void setNearCount(String nearCount) {
        editor.putString(NEAR_COUNT, nearCount).commit();
    }

    public String getGroupAnn(String groupId) {
        // The group id is appended with no separator, so group id g1 gives group_anng1.
        return mSharedPreferences.getString(GROUP_ANN + groupId, "");
    }

    public void setGroupAnn(String groupId, String ann) {
        editor.putString(GROUP_ANN + groupId, ann).commit();
    }

    public void setRegisterTime(String registerTime) {
        // Kept per account by prefixing the Login uid.
        editor.putString(Login.INSTANCE.getUid() + "_" + REGISTER_TIME, registerTime).commit();
    }

    public String getRegisterTime() {
        return mSharedPreferences.getString(Login.INSTANCE.getUid() + "_" + REGISTER_TIME, "");
    }

    public void setCanSayHello(boolean canSayHello, int uid) {
        // The key is say_hello, the Login uid, "_" and the given uid, e.g. say_hello7_9;
        // getCanSayHello returns true when it is unset.
        editor.putBoolean(SAY_HELLO + Login.INSTANCE.getUid() + "_" + uid, canSayHello).commit();
    }

    public boolean getCanSayHello(int uid) {
        return mSharedPreferences.getBoolean(SAY_HELLO + Login.INSTANCE.getUid() + "_" + uid, true);
    }

    /**
     * Read-modify-write on the current account's order list: with isAdd it appends the order only
     * when no stored entry has the same purchase token; otherwise it removes the order through
     * List.remove, which matches by equals. The list is then serialized and stored. Any exception
     * is printed and swallowed, and the stored list is left unchanged.
     */
    public void setGoldTokenData(Order order, boolean isAdd) {
        try {
            // getGoldTokenData returns an empty list, never null, when nothing is stored or
            // parsing fails, so the steps below can run on it directly.
            List<Order> list = getGoldTokenData();
            if (isAdd) {
                boolean ishave = false;
                // Scans the whole list; a purchase-token match sets the flag so one purchase is
                // not stored twice, and a null token on an entry throws into the catch below.
                for (Order info : list) {
                    if (info.getPurchaseToken().equals(order.getPurchaseToken())) {
                        ishave = true;
                    }
                }
                if (!ishave)
                    list.add(order);
            } else {
                // Removal is skipped on an empty list; otherwise only the first element equal to
                // order is dropped.
                if (!list.isEmpty())
                    list.remove(order);
            }
            // Serialized with JSONUtil, but getGoldTokenData parses with Gson, so both must agree
            // on the JSON shape of Order for the data to read back.
            String jsonString = JSONUtil.INSTANCE.toJSON(list);
            // The key ends with the Login uid, so each account reads and writes its own list.
            editor.putString(GOLD_TOKEN_DATA + "_" + Login.INSTANCE.getUid(), jsonString).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<Order> getGoldTokenData() {
        try {
            String goldTokenData = mSharedPreferences.getString(GOLD_TOKEN_DATA + "_" + Login.INSTANCE.getUid(), "");
            List<Order> goldTokenList = new ArrayList<>();
            // An empty stored value means no list was saved, and an empty ArrayList is returned
            // without calling Gson.
            if (!goldTokenData.isEmpty()) {
                Gson gson = new GsonBuilder().create();
                // The anonymous TypeToken keeps the generic List<Order> type at runtime, so Gson
                // builds Order objects rather than maps.
                Type type = new TypeToken<List<Order>>() {
                }.getType();
                goldTokenList = gson.fromJson(goldTokenData, type);
            }
            return goldTokenList;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }


    /**
     * Same read-modify-write flow as setGoldTokenData, for plain purchase strings compared with
     * equals: an existing string is not added again, and removal drops the first equal string.
     */
    public void setPurchasesData(String purchase, boolean isAdd) {
        try {
            List<String> list = getPurchasesData();
            if (isAdd) {
                boolean ishave = false;
                for (String info : list) {
                    if (info.equals(purchase)) {
                        ishave = true;
                    }
                }
                if (!ishave)
                    list.add(purchase);
            } else {
                if (!list.isEmpty())
                    list.remove(purchase);
            }
            String jsonString = JSONUtil.INSTANCE.toJSON(list);
            // Stored under purchases_data_ followed by the Login uid, so each account has its own
            // list.
            editor.putString(PURCHASES_DATA + "_" + Login.INSTANCE.getUid(), jsonString).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<String> getPurchasesData() {
        try {
            String purchasesData = mSharedPreferences.getString(PURCHASES_DATA + "_" + Login.INSTANCE.getUid(), "");
            List<String> similarList = new ArrayList<>();
            // An empty stored value skips parsing and returns the empty list.
            if (!purchasesData.isEmpty()) {
                Gson gson = new GsonBuilder().create();
                // The TypeToken gives Gson the List<String> element type to parse into.
                Type type = new TypeToken<List<String>>() {
                }.getType();
                similarList = gson.fromJson(purchasesData, type);
            }
            return similarList;
        } catch (Exception e) {
            // A parse failure returns an empty list, so setPurchasesData then starts from nothing.
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
