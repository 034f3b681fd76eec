/*
 * Holds one user's profile, account balances, level progress, room settings, related user lists
 * and assorted configuration as a mutable, Java-serializable bean, with no logic beyond plain
 * access. Each getter returns its field as stored and each setter assigns its argument, so a
 * caller that changes a returned list or Set changes this User too. Identity comes from the int
 * uid alone, and the nested lists of User inside this class match, find and remove entries by uid.
 * A few lists and the auth object start as empty, non-null instances from field initializers,
 * which run for both constructors; the other reference fields stay null until set, apart from
 * nickname and avatar when the two-argument constructor fills them. Count fields are stored apart
 * from the lists beside them, so nothing keeps the two in step.
 */
package com.pelvonor.chat.refactor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implementing Serializable lets ObjectOutputStream write the whole object graph, including nested
 * model objects and User lists. Writing fails with NotSerializableException if any non-null field
 * holds an object whose class does not implement Serializable, so a new field type must meet that
 * rule too.
 */
public class User implements Serializable {

    /**
     * Held as a long, unlike sys_money, which is a String. Nothing here converts between it and
     * money, coins or rmb, and it reads 0 until set.
     */
    private long has_money;
    /**
     * Paired with easemob_password below; both are plain Strings that stay null until their
     * setters run, and neither setter touches the other.
     */
    private String easemob_username;
    private String easemob_password;

    /**
     * Returns the stored text only; it is not computed from gift_log_list, so after
     * setGift_log_list with three items this still returns whatever was last set, or null.
     */
    public String getGift_log_count() {
        return gift_log_count;
    }

    public void setGift_log_count(String gift_log_count) {
        this.gift_log_count = gift_log_count;
    }

    /**
     * Returns the same List reference that setGift_log_list stored, or null before that, since the
     * field has no initializer; adding to the result changes this User's list.
     */
    public List<GiftList.GiftItem> getGift_log_list() {
        return gift_log_list;
    }

    public void setGift_log_list(List<GiftList.GiftItem> gift_log_list) {
        this.gift_log_list = gift_log_list;
    }

    /**
     * Kept as a String rather than a number, so callers must handle null and parse it before doing
     * arithmetic.
     */
    private String gift_log_count;
    private List<GiftList.GiftItem> gift_log_list;

    /**
     * Leaves uid at 0 and nickname and avatar null. The field initializers still run, so
     * photo_list, video_list, dynamic_list, auth_bank_list, the seven initialized User lists and
     * auth start empty and non-null.
     */
    public User() {
    }

    public User(String nickname, String avatar) {
        // super() calls Object's constructor, and Java then runs the field initializers before the
        // two assignments below, so the empty lists exist here as well. uid is not taken as a
        // parameter and stays 0.
        super();
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public long getHas_money() {
        return has_money;
    }

    /**
     * No range check: a negative amount is stored as given and read back unchanged.
     */
    public void setHas_money(long has_money) {
        this.has_money = has_money;
    }

    public String getEasemob_username() {
        return easemob_username;
    }

    public void setEasemob_username(String easemob_username) {
        this.easemob_username = easemob_username;
    }

    public String getEasemob_password() {
        return easemob_password;
    }

    public void setEasemob_password(String easemob_password) {
        this.easemob_password = easemob_password;
    }

    /**
     * Identity is the uid alone. Two instances with the same uid are equal even when every other
     * field differs. Null or any non-User argument gives false, because instanceof fails.
     * ArrayList.contains, indexOf and remove(Object) on the User lists below all go through this,
     * so remove drops the first entry with a matching uid. Instances built by the two-argument
     * constructor all keep uid 0, so they equal each other until setUid is called.
     * hashCode is the uid too, so hash sets and maps agree with equals.
     */
    @Override
    public boolean equals(Object o) {
        // The cast is reached only after instanceof succeeds, so it cannot throw
        // ClassCastException, and an instance of a User subclass with the same uid also compares
        // equal.
        return o instanceof User && uid == ((User) o).getUid();
    }

    @Override
    public int hashCode() {
        // Changing uid with setUid while this object is a HashSet element or a HashMap key leaves
        // it filed under the old hash, so contains, get and remove stop finding it; set uid before
        // inserting.
        return uid;
    }

    public String getUser_status() {
        return user_status;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }

    /**
     * A String status, so compare it with equals: == tests reference identity and can be false for
     * equal text.
     */
    private String user_status;

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /**
     * Kept as the text that was set; nothing in this class parses it into a date or compares it
     * with reg_date.
     */
    private String created_at;

    public String getSys_money() {
        return sys_money;
    }

    public void setSys_money(String sys_money) {
        this.sys_money = sys_money;
    }

    private String sys_money;

    public int getRich_level() {
        return rich_level;
    }

    public void setRich_level(int rich_level) {
        this.rich_level = rich_level;
    }

    /**
     * Stored separately from wealth_level and live_level; setting one never updates the others.
     */
    private int rich_level;

    public String getDating_cover() {
        return dating_cover;
    }

    public void setDating_cover(String dating_cover) {
        this.dating_cover = dating_cover;
    }

    private String dating_cover;
    /**
     * The only field equals and hashCode read. It stays 0 until set.
     */
    private int uid;
    /**
     * token, tls_sign and access_token are three separate Strings, and each setter writes only its
     * own field, so refreshing one leaves the other two as they were.
     */
    private String token;
    private String tls_sign;
    private String nickname;
    /**
     * Reads 0 until set, and 0 is also a value a setter can store, so this field alone cannot tell
     * an unset gender from a stored 0; the same holds for every int and long field here.
     */
    private int gender;

    public String getIs_in_dating() {
        return is_in_dating;
    }

    public void setIs_in_dating(String is_in_dating) {
        this.is_in_dating = is_in_dating;
    }

    public String getIs_in_live() {
        return is_in_live;
    }

    public void setIs_in_live(String is_in_live) {
        this.is_in_live = is_in_live;
    }

    public String getIs_online() {
        return is_online;
    }

    public void setIs_online(String is_online) {
        this.is_online = is_online;
    }

    /**
     * These three flags are Strings, not booleans: compare them with equals rather than ==, and
     * expect null before any setter runs.
     */
    private String is_in_dating;
    private String is_in_live;
    private String is_online;

    private String avatar;
    /**
     * Unlike photo_list, this list has no initializer, so getAvatar_list returns null until
     * setAvatar_list is called; check for null before iterating.
     */
    private ArrayList<Photo> avatar_list;
    private int age;
    private String sign;
    private String introduction;
    /**
     * coins and money are long, so amounts past 2147483647 fit without overflow.
     */
    private long coins;
    private long money;
    private String in_room;
    private String in_room_text;
    private TodayStat today_stat;
    private ViewNew view_new;
    private String view_at_text;
    /**
     * The wealth fields are stored independently: nothing here derives wealth_level_percent from
     * wealth_next_level_progress or checks that wealth_next_level is above wealth_level, so
     * callers get back exactly the values last set.
     */
    private int wealth_level;
    private int wealth_next_level_progress;
    private int wealth_next_level;
    private String wealth_level_percent;
    private long wealth_next_level_need_coins;
    /**
     * Starts as an empty list, so getPhoto_list is non-null unless setPhoto_list is given null;
     * photo_count is not updated when this list changes.
     */
    private ArrayList<Photo> photo_list = new ArrayList<>();
    private ArrayList<Video> video_list = new ArrayList<>();
    private String domain;
    private String file_domain;
    private String vip_server_domain;
    /**
     * This class applies no format or range check to birthday or birthday_type; each is stored as
     * the int it is given.
     */
    private int birthday;
    private int birthday_type;
    private int is_auth;
    private int is_fav;
    private String constellation;
    private String province;
    private String city;
    private ArrayList<Dynamic> dynamic_list = new ArrayList<>();
    private String job;
    private String phone;
    /**
     * Starts as a new Auth, so getAuth returns a non-null object unless setAuth is handed null.
     */
    private Auth auth = new Auth();
    private ArrayList<String> auth_bank_list = new ArrayList<>();
    private UserSetting user_setting;
    private int live_level;
    private int live_next_level_progress;
    private String room_notice;
    private String room_notice_content;
    private String room_cover;
    private String room_background;
    private String room_enter_cover;
    private String staff_uid;
    /**
     * Each of these lists holds full User objects, which carry their own lists in turn. Java
     * serialization writes an object reached twice only once and restores the shared reference, so
     * a user listed inside another user's list does not cause endless recursion. contains and
     * remove(Object) on these lists match by uid alone.
     */
    private ArrayList<User> live_list = new ArrayList<>();
    private ArrayList<User> live_list_history = new ArrayList<>();
    private ArrayList<User> invite_user = new ArrayList<>();
    private ArrayList<User> near = new ArrayList<>();
    private int online_count;
    private int state;
    private int is_black;// 是否被当前用户拉黑 拉黑了 1 else 0
    private RoomAnnounceBean ann;
    /**
     * A long, like money and coins; nothing in this class relates its value to theirs.
     */
    private long rmb;
    private WithdrawInfo withdraw_info;
    private int relation_score;
    private String last_online_at_text;
    /**
     * dynamic_count, video_count and photo_count are set on their own and are not tied to the
     * sizes of dynamic_list, video_list and photo_list; for example, a photo_list of 5 Photos can
     * sit beside a photo_count of 0.
     */
    private int dynamic_count;
    private int video_count;
    private int photo_count;
    private int fav_count;
    private int follow_count;
    private int new_follow_count;
    private int friend_count;
    /**
     * These three lists begin empty; contains on them tells whether a User with the same uid is
     * present, whatever its other fields hold.
     */
    private ArrayList<User> fav_list = new ArrayList<>();
    private ArrayList<User> follow_list = new ArrayList<>();
    private ArrayList<User> friend_list = new ArrayList<>();
    private String background;
    private String chat_background;
    private PayConfig pay_config;
    /**
     * The explicit 0 is Java's default for int, so can_lock, can_stop_live and is_new start
     * exactly like int fields with no initializer.
     */
    private int can_lock = 0;
    private int can_stop_live = 0;
    private int is_new = 0;
    private String remark_name;
    private DisplayConfig display_config;
    /**
     * No initializer, so getLast_pay_list returns null until setLast_pay_list is called.
     */
    private ArrayList<String> last_pay_list;
    private int dating_time_display;
    private SysConfig sys_config;
    private int is_show;
    private String button_click;
    private String button_text;
    private String prize_text;

    /**
     * Returns the stored count only; it does not consult dynamic_list.size().
     */
    public int getDynamic_count() {
        return dynamic_count;
    }

    public void setDynamic_count(int dynamic_count) {
        this.dynamic_count = dynamic_count;
    }

    public int getUid() {
        return uid;
    }

    /**
     * Changes identity: after setUid(42) this User equals any other User with uid 42 and its
     * hashCode becomes 42, so remove it from any hash collection before the call and add it back
     * after.
     */
    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTls_sign() {
        return tls_sign;
    }

    public void setTls_sign(String tls_sign) {
        this.tls_sign = tls_sign;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public ArrayList<Photo> getAvatar_list() {
        return avatar_list;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes the caller makes to that list
     * show up here.
     */
    public void setAvatar_list(ArrayList<Photo> avatar_list) {
        this.avatar_list = avatar_list;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public long getCoins() {
        return coins;
    }

    public void setCoins(long coins) {
        this.coins = coins;
    }

    public long getMoney() {
        return money;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public String getIn_room() {
        return in_room;
    }

    public void setIn_room(String in_room) {
        this.in_room = in_room;
    }

    public String getIn_room_text() {
        return in_room_text;
    }

    public void setIn_room_text(String in_room_text) {
        this.in_room_text = in_room_text;
    }

    public TodayStat getToday_stat() {
        return today_stat;
    }

    public void setToday_stat(TodayStat today_stat) {
        this.today_stat = today_stat;
    }

    public ViewNew getView_new() {
        return view_new;
    }

    public void setView_new(ViewNew view_new) {
        this.view_new = view_new;
    }

    public String getView_at_text() {
        return view_at_text;
    }

    public void setView_at_text(String view_at_text) {
        this.view_at_text = view_at_text;
    }

    public int getWealth_level() {
        return wealth_level;
    }

    public void setWealth_level(int wealth_level) {
        this.wealth_level = wealth_level;
    }

    public int getWealth_next_level_progress() {
        return wealth_next_level_progress;
    }

    public void setWealth_next_level_progress(int wealth_next_level_progress) {
        this.wealth_next_level_progress = wealth_next_level_progress;
    }

    public int getWealth_next_level() {
        return wealth_next_level;
    }

    public void setWealth_next_level(int wealth_next_level) {
        this.wealth_next_level = wealth_next_level;
    }

    public String getWealth_level_percent() {
        return wealth_level_percent;
    }

    public void setWealth_level_percent(String wealth_level_percent) {
        this.wealth_level_percent = wealth_level_percent;
    }

    public long getWealth_next_level_need_coins() {
        return wealth_next_level_need_coins;
    }

    public void setWealth_next_level_need_coins(long wealth_next_level_need_coins) {
        this.wealth_next_level_need_coins = wealth_next_level_need_coins;
    }

    /**
     * Returns the live list; adding a Photo to the result changes this User directly without a
     * setter call.
     */
    public ArrayList<Photo> getPhoto_list() {
        return photo_list;
    }

    public void setPhoto_list(ArrayList<Photo> photo_list) {
        this.photo_list = photo_list;
    }

    public ArrayList<Video> getVideo_list() {
        return video_list;
    }

    public void setVideo_list(ArrayList<Video> video_list) {
        this.video_list = video_list;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getVip_server_domain() {
        return vip_server_domain;
    }

    public void setVip_server_domain(String vip_server_domain) {
        this.vip_server_domain = vip_server_domain;
    }

    public String getFile_domain() {
        return file_domain;
    }

    public void setFile_domain(String file_domain) {
        this.file_domain = file_domain;
    }

    public int getBirthday() {
        return birthday;
    }

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    public int getBirthday_type() {
        return birthday_type;
    }

    public void setBirthday_type(int birthday_type) {
        this.birthday_type = birthday_type;
    }

    public void setIs_auth(int is_auth) {
        this.is_auth = is_auth;
    }

    public int getIs_auth() {
        return is_auth;
    }

    public void setIs_fav(int is_fav) {
        this.is_fav = is_fav;
    }

    public int getIs_fav() {
        return is_fav;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvince() {
        return province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    /**
     * Passing null replaces the empty starting list, so getDynamic_list then returns null;
     * dynamic_count is left unchanged either way.
     */
    public void setDynamic_list(ArrayList<Dynamic> dynamic_list) {
        this.dynamic_list = dynamic_list;
    }

    public ArrayList<Dynamic> getDynamic_list() {
        return dynamic_list;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Non-null by default thanks to the field initializer; changes made to the returned Auth are
     * changes to this User's Auth.
     */
    public Auth getAuth() {
        return auth;
    }

    public void setAuth(Auth auth) {
        this.auth = auth;
    }

    public ArrayList<String> getAuth_bank_list() {
        return auth_bank_list;
    }

    public void setAuth_bank_list(ArrayList<String> auth_bank_list) {
        this.auth_bank_list = auth_bank_list;
    }

    public UserSetting getUser_setting() {
        return user_setting;
    }

    public void setUser_setting(UserSetting user_setting) {
        this.user_setting = user_setting;
    }

    public int getLive_level() {
        return live_level;
    }

    public void setLive_level(int live_level) {
        this.live_level = live_level;
    }

    public String getStaff_uid() {
        return staff_uid;
    }

    public void setStaff_uid(String staff_uid) {
        this.staff_uid = staff_uid;
    }

    public int getLive_next_level_progress() {
        return live_next_level_progress;
    }

    public void setLive_next_level_progress(int live_next_level_progress) {
        this.live_next_level_progress = live_next_level_progress;
    }

    public String getRoom_notice() {
        return room_notice;
    }

    public void setRoom_notice(String room_notice) {
        this.room_notice = room_notice;
    }

    public String getRoom_notice_content() {
        return room_notice_content;
    }

    public void setRoom_notice_content(String room_notice_content) {
        this.room_notice_content = room_notice_content;
    }

    public String getRoom_cover() {
        return room_cover;
    }

    public void setRoom_cover(String room_cover) {
        this.room_cover = room_cover;
    }

    public String getRoom_background() {
        return room_background;
    }

    public void setRoom_background(String room_background) {
        this.room_background = room_background;
    }

    public String getRoom_enter_cover() {
        return room_enter_cover;
    }

    public void setRoom_enter_cover(String room_enter_cover) {
        this.room_enter_cover = room_enter_cover;
    }

    public ArrayList<User> getLive_list() {
        return live_list;
    }

    /**
     * Replaces the whole list reference; the previous list is not cleared and stays intact for
     * anyone still holding it.
     */
    public void setLive_list(ArrayList<User> live_list) {
        this.live_list = live_list;
    }

    public ArrayList<User> getLive_list_history() {
        return live_list_history;
    }

    public void setLive_list_history(ArrayList<User> live_list_history) {
        this.live_list_history = live_list_history;
    }

    public ArrayList<User> getInvite_user() {
        return invite_user;
    }

    public void setInvite_user(ArrayList<User> invite_user) {
        this.invite_user = invite_user;
    }

    public ArrayList<User> getNear() {
        return near;
    }

    public void setNear(ArrayList<User> near) {
        this.near = near;
    }

    public int getOnline_count() {
        return online_count;
    }

    public void setOnline_count(int online_count) {
        this.online_count = online_count;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getIs_black() {
        return is_black;
    }

    public void setIs_black(int is_black) {
        this.is_black = is_black;
    }

    /**
     * No initializer, so this returns null until setAnn is called.
     */
    public RoomAnnounceBean getAnn() {
        return ann;
    }

    public void setAnn(RoomAnnounceBean ann) {
        this.ann = ann;
    }

    public long getRmb() {
        return rmb;
    }

    public void setRmb(long rmb) {
        this.rmb = rmb;
    }

    public WithdrawInfo getWithdraw_info() {
        return withdraw_info;
    }

    public void setWithdraw_info(WithdrawInfo withdraw_info) {
        this.withdraw_info = withdraw_info;
    }

    public int getRelation_score() {
        return relation_score;
    }

    public void setRelation_score(int relation_score) {
        this.relation_score = relation_score;
    }

    public String getLast_online_at_text() {
        return last_online_at_text;
    }

    public void setLast_online_at_text(String last_online_at_text) {
        this.last_online_at_text = last_online_at_text;
    }

    public int getVideo_count() {
        return video_count;
    }

    public void setVideo_count(int video_count) {
        this.video_count = video_count;
    }

    public int getPhoto_count() {
        return photo_count;
    }

    public void setPhoto_count(int photo_count) {
        this.photo_count = photo_count;
    }

    public int getFav_count() {
        return fav_count;
    }

    public void setFav_count(int fav_count) {
        this.fav_count = fav_count;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public void setFollow_count(int follow_count) {
        this.follow_count = follow_count;
    }

    public int getNew_follow_count() {
        return new_follow_count;
    }

    public void setNew_follow_count(int new_follow_count) {
        this.new_follow_count = new_follow_count;
    }

    public int getFriend_count() {
        return friend_count;
    }

    public void setFriend_count(int friend_count) {
        this.friend_count = friend_count;
    }

    /**
     * Returns the live list, so adding or removing entries on the result changes this User;
     * removal matches by uid.
     */
    public ArrayList<User> getFav_list() {
        return fav_list;
    }

    public void setFav_list(ArrayList<User> fav_list) {
        this.fav_list = fav_list;
    }

    public ArrayList<User> getFollow_list() {
        return follow_list;
    }

    public void setFollow_list(ArrayList<User> follow_list) {
        this.follow_list = follow_list;
    }

    public ArrayList<User> getFriend_list() {
        return friend_list;
    }

    public void setFriend_list(ArrayList<User> friend_list) {
        this.friend_list = friend_list;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getChat_background() {
        return chat_background;
    }

    public void setChat_background(String chat_background) {
        this.chat_background = chat_background;
    }

    public PayConfig getPay_config() {
        return pay_config;
    }

    public void setPay_config(PayConfig pay_config) {
        this.pay_config = pay_config;
    }

    /**
     * An int flag, not a boolean; nothing here limits it to 0 or 1.
     */
    public int getCan_lock() {
        return can_lock;
    }

    public void setCan_lock(int can_lock) {
        this.can_lock = can_lock;
    }

    public int getCan_stop_live() {
        return can_stop_live;
    }

    public void setCan_stop_live(int can_stop_live) {
        this.can_stop_live = can_stop_live;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public String getRemark_name() {
        return remark_name;
    }

    public void setRemark_name(String remark_name) {
        this.remark_name = remark_name;
    }

    public DisplayConfig getDisplay_config() {
        return display_config;
    }

    public void setDisplay_config(DisplayConfig display_config) {
        this.display_config = display_config;
    }

    /**
     * Null until set, unlike auth_bank_list, which starts as an empty list.
     */
    public ArrayList<String> getLast_pay_list() {
        return last_pay_list;
    }

    public void setLast_pay_list(ArrayList<String> last_pay_list) {
        this.last_pay_list = last_pay_list;
    }

    public int getDating_time_display() {
        return dating_time_display;
    }

    public void setDating_time_display(int dating_time_display) {
        this.dating_time_display = dating_time_display;
    }

    public SysConfig getSys_config() {
        return sys_config;
    }

    public void setSys_config(SysConfig sys_config) {
        this.sys_config = sys_config;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public String getButton_click() {
        return button_click;
    }

    public void setButton_click(String button_click) {
        this.button_click = button_click;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getPrize_text() {
        return prize_text;
    }

    public void setPrize_text(String prize_text) {
        this.prize_text = prize_text;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    /**
     * A long, read as 0 until setScore runs.
     */
    private long score;

    public ShowCaptcha getShow_captcha() {
        return show_captcha;
    }

    public void setShow_captcha(ShowCaptcha show_captcha) {
        this.show_captcha = show_captcha;
    }

    private ShowCaptcha show_captcha;

    /**
     * Returns the stored Set or null. Membership uses String.equals and String.hashCode, so case
     * and surrounding spaces must match exactly.
     */
    public Set<String> getWhite_domain() {
        return white_domain;
    }

    public void setWhite_domain(Set<String> white_domain) {
        this.white_domain = white_domain;
    }

    private Set<String> white_domain;

    public String getInviter_number() {
        return inviter_number;
    }

    public void setInviter_number(String inviter_number) {
        this.inviter_number = inviter_number;
    }

    private String inviter_number;

    public String getNew_notice_count() {
        return new_notice_count;
    }

    public void setNew_notice_count(String new_notice_count) {
        this.new_notice_count = new_notice_count;
    }

    /**
     * A String count, so callers must parse it and handle null before comparing it with a number.
     */
    private String new_notice_count;

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    /**
     * exp and income are Strings; nothing in this class parses them or relates them to money or
     * wealth_level.
     */
    private String exp;
    private String income;

    public List<LevelModel> getWealth_level_list() {
        return wealth_level_list;
    }

    public void setWealth_level_list(List<LevelModel> wealth_level_list) {
        this.wealth_level_list = wealth_level_list;
    }

    /**
     * Null until set, and kept apart from wealth_level; storing a new list leaves wealth_level and
     * its progress fields untouched.
     */
    private List<LevelModel> wealth_level_list;

    public List<LevelModel> getLive_level_list() {
        return live_level_list;
    }

    public void setLive_level_list(List<LevelModel> live_level_list) {
        this.live_level_list = live_level_list;
    }

    private List<LevelModel> live_level_list;

    public List<PayTypeListBean> getPay_type_list() {
        return pay_type_list;
    }

    public void setPay_type_list(List<PayTypeListBean> pay_type_list) {
        this.pay_type_list = pay_type_list;
    }

    private List<PayTypeListBean> pay_type_list;

    public SplashAd getSplash_ad() {
        return splash_ad;
    }

    public void setSplash_ad(SplashAd splash_ad) {
        this.splash_ad = splash_ad;
    }

    private SplashAd splash_ad;

    public String getLucky_wheel() {
        return lucky_wheel;
    }

    public void setLucky_wheel(String lucky_wheel) {
        this.lucky_wheel = lucky_wheel;
    }

    private String lucky_wheel;

    public String getIs_police() {
        return is_police;
    }

    public void setIs_police(String is_police) {
        this.is_police = is_police;
    }

    private String is_police;

    /**
     * Stored as text; callers must parse it before comparing it with zero.
     */
    public String getAuth_rest_times() {
        return auth_rest_times;
    }

    public void setAuth_rest_times(String auth_rest_times) {
        this.auth_rest_times = auth_rest_times;
    }

    private String auth_rest_times;

    public String getBanks_picture() {
        return banks_picture;
    }

    public void setBanks_picture(String banks_picture) {
        this.banks_picture = banks_picture;
    }

    private String banks_picture;

    public String getWard_discountable() {
        return ward_discountable;
    }

    public void setWard_discountable(String ward_discountable) {
        this.ward_discountable = ward_discountable;
    }

    private String ward_discountable;

    public int getCan_send_invite() {
        return can_send_invite;
    }

    public void setCan_send_invite(int can_send_invite) {
        this.can_send_invite = can_send_invite;
    }

    /**
     * An int flag read as 0 until set; nothing here restricts its range.
     */
    private int can_send_invite;

    /**
     * Null until set, so guard against null before calling contains on the result.
     */
    public List<String> getRole() {
        return role;
    }

    public void setRole(List<String> role) {
        this.role = role;
    }

    private List<String> role;

    public String getSquad_name() {
        return squad_name;
    }

    public void setSquad_name(String squad_name) {
        this.squad_name = squad_name;
    }

    private String squad_name;

    public VoiceSign getVoice_sign() {
        return voice_sign;
    }

    public void setVoice_sign(VoiceSign voice_sign) {
        this.voice_sign = voice_sign;
    }

    private VoiceSign voice_sign;

    public String getLive_push_prefix() {
        return live_push_prefix;
    }

    public void setLive_push_prefix(String live_push_prefix) {
        this.live_push_prefix = live_push_prefix;
    }

    /**
     * The push, play and audio prefixes and suffixes are separate Strings; this class never joins
     * them, so code that combines them should expect null for any part not yet set.
     */
    private String live_push_prefix;

    public String getLive_push_suffix() {
        return live_push_suffix;
    }

    public void setLive_push_suffix(String live_push_suffix) {
        this.live_push_suffix = live_push_suffix;
    }

    private String live_push_suffix;

    public String getLive_play_prefix() {
        return live_play_prefix;
    }

    public void setLive_play_prefix(String live_play_prefix) {
        this.live_play_prefix = live_play_prefix;
    }

    private String live_play_prefix;

    public String getLive_play_suffix() {
        return live_play_suffix;
    }

    public void setLive_play_suffix(String live_play_suffix) {
        this.live_play_suffix = live_play_suffix;
    }

    private String live_play_suffix;

    public String getLive_audio_suffix() {
        return live_audio_suffix;
    }

    public void setLive_audio_suffix(String live_audio_suffix) {
        this.live_audio_suffix = live_audio_suffix;
    }

    private String live_audio_suffix;

    public int getVoice_sign_status() {
        return voice_sign_status;
    }

    public void setVoice_sign_status(int voice_sign_status) {
        this.voice_sign_status = voice_sign_status;
    }

    /**
     * Stored separately from voice_sign; setting the status does not touch the VoiceSign object,
     * or the reverse.
     */
    private int voice_sign_status;


    public String getClub_pick() {
        return club_pick;
    }

    public void setClub_pick(String club_pick) {
        this.club_pick = club_pick;
    }

    private String club_pick;

    public String getPk_level_name() {
        return pk_level_name;
    }

    public void setPk_level_name(String pk_level_name) {
        this.pk_level_name = pk_level_name;
    }

    private String pk_level_name;

    public String getPk_level_icon() {
        return pk_level_icon;
    }

    public void setPk_level_icon(String pk_level_icon) {
        this.pk_level_icon = pk_level_icon;
    }

    private String pk_level_icon;


    public String getPk_level_star() {
        return pk_level_star;
    }

    public void setPk_level_star(String pk_level_star) {
        this.pk_level_star = pk_level_star;
    }

    /**
     * Stored as text like pk_level_name and pk_level_icon; nothing here parses it as a number.
     */
    private String pk_level_star;

    public String getIs_stealth() {
        return is_stealth;
    }

    public void setIs_stealth(String is_stealth) {
        this.is_stealth = is_stealth;
    }

    private String is_stealth;

    public String getClub_name() {
        return club_name;
    }

    public void setClub_name(String club_name) {
        this.club_name = club_name;
    }

    private String club_name;

    public String getClub_level() {
        return club_level;
    }

    public void setClub_level(String club_level) {
        this.club_level = club_level;
    }

    private String club_level;

    public String getWard_sign_img() {
        return ward_sign_img;
    }

    public void setWard_sign_img(String ward_sign_img) {
        this.ward_sign_img = ward_sign_img;
    }

    private String ward_sign_img;

    public String getDistance_text() {
        return distance_text;
    }

    public void setDistance_text(String distance_text) {
        this.distance_text = distance_text;
    }

    private String distance_text;

    public String getShow_video_verification() {
        return show_video_verification;
    }

    public void setShow_video_verification(String show_video_verification) {
        this.show_video_verification = show_video_verification;
    }

    private String show_video_verification;

    public String getIs_video_verification() {
        return is_video_verification;
    }

    public void setIs_video_verification(String is_video_verification) {
        this.is_video_verification = is_video_verification;
    }

    private String is_video_verification;

    public String getIs_staff_ser() {
        return is_staff_ser;
    }

    public void setIs_staff_ser(String is_staff_ser) {
        this.is_staff_ser = is_staff_ser;
    }

    private String is_staff_ser;

    public String getReg_date() {
        return reg_date;
    }

    public void setReg_date(String reg_date) {
        this.reg_date = reg_date;
    }

    private String reg_date;

    public int getChannel_check() {
        return channel_check;
    }

    public void setChannel_check(int channel_check) {
        this.channel_check = channel_check;
    }

    /**
     * An int read as 0 until set; this class gives it no checked range.
     */
    private int channel_check;

    public List<SkillList.SkillListBean> getSkill_list() {
        return skill_list;
    }

    public void setSkill_list(List<SkillList.SkillListBean> skill_list) {
        this.skill_list = skill_list;
    }

    /**
     * Null until set; the stored list is returned as is, so changes to it through the getter
     * change this User.
     */
    private List<SkillList.SkillListBean> skill_list;

    public int getDating_always_interval() {
        return dating_always_interval;
    }

    public void setDating_always_interval(int dating_always_interval) {
        this.dating_always_interval = dating_always_interval;
    }

    private int dating_always_interval;//正在通询中的心跳时间

    public String getChat_accost_state() {
        return chat_accost_state;
    }

    public void setChat_accost_state(String chat_accost_state) {
        this.chat_accost_state = chat_accost_state;
    }

    private String chat_accost_state;

    public String getDemand_gift_show_state() {
        return demand_gift_show_state;
    }

    public void setDemand_gift_show_state(String demand_gift_show_state) {
        this.demand_gift_show_state = demand_gift_show_state;
    }

    private String demand_gift_show_state;

    public String getAvatar_blur() {
        return avatar_blur;
    }

    public void setAvatar_blur(String avatar_blur) {
        this.avatar_blur = avatar_blur;
    }

    private String avatar_blur;

    public String getTitle_alias() {
        return title_alias;
    }

    public void setTitle_alias(String title_alias) {
        this.title_alias = title_alias;
    }

    private String title_alias;

    public int getView_coins() {
        return view_coins;
    }

    public void setView_coins(int view_coins) {
        this.view_coins = view_coins;
    }

    /**
     * An int, unlike the long coins and money fields, so it tops out at 2147483647; adding it to
     * coins is done in long arithmetic by Java's promotion rules.
     */
    private int view_coins;

    public String getIs_accost_city() {
        return is_accost_city;
    }

    public void setIs_accost_city(String is_accost_city) {
        this.is_accost_city = is_accost_city;
    }

    private String is_accost_city;

    public String getAccost_msg_content() {
        return accost_msg_content;
    }

    public void setAccost_msg_content(String accost_msg_content) {
        this.accost_msg_content = accost_msg_content;
    }

    private String accost_msg_content;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    private String access_token;

    /**
     * The accessor pair is named in camel case while the field keeps its underscore name; both
     * methods reach user_list_info directly and return or store the same reference.
     */
    public List<Chat> getUserListInfo() {
        return user_list_info;
    }

    public void setUserListInfo(List<Chat> user_list_info) {
        this.user_list_info = user_list_info;
    }

    private List<Chat> user_list_info;

    public String getCountry_number() {
        return country_number;
    }

    public void setCountry_number(String country_number) {
        this.country_number = country_number;
    }

    /**
     * Stored as text, so any leading zeros in the value are kept as given.
     */
    private String country_number;

    public String getIs_accost() {
        return is_accost;
    }

    public void setIs_accost(String is_accost) {
        this.is_accost = is_accost;
    }

    /**
     * A String flag like is_accost_city; compare it with equals and expect null before it is set.
     */
    private String is_accost;

    public String getDating_play_url() {
        return dating_play_url;
    }

    public void setDating_play_url(String dating_play_url) {
        this.dating_play_url = dating_play_url;
    }

    /**
     * Null until setDating_play_url is called; the value is stored as given, with no check on its
     * form.
     */
    private String dating_play_url;
}
