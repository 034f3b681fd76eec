/*
 * Plain data holder for one user's profile and room-permission details. Every field is private and
 * has a getter and setter pair, and no method validates, converts or derives anything. Unset
 * fields keep Java defaults (0, false or null), so a caller that reads before anything is set gets
 * those values. Flags come in mixed types (int, boolean and String), so each must be read through
 * its own accessor and compared by its own type.
 */
package com.pelvonor.chat.model;

import com.pelvonor.chat.refactor.model.VoiceSign;

public class Room_User_Info {
    private String avatar;
    /**
     * Numeric fields such as age, gender and the two levels default to 0 until set, and nothing
     * here limits their range.
     */
    private int age;
    private String nickname;
    private String remark_name;
    private int gender;
    private int wealth_level;
    private int live_level;
    private String distance_text;
    private String city;
    private String province;
    private String sign;
    /**
     * Boolean fields are read through is-prefixed accessors, which for this field gives the
     * accessor name isIs_fav.
     */
    private boolean is_fav;
    /**
     * Room presence is held as text, not a boolean, so callers compare the String value.
     */
    private String in_room;
    /**
     * Nested object reference, null until setVip_data is called; the getter hands back that same
     * reference rather than a copy.
     */
    private Vip_data vip_data;
    private int state;
    /**
     * Admin status is an int, while the can_ permission fields below are booleans.
     */
    private int is_admin;
    private boolean can_kick;
    private boolean can_shut_up;
    private int shut_up_state;
    /**
     * Held as a String, unlike the boolean can_ fields around it, so it is read with
     * getCan_send_invite rather than an is-prefixed accessor.
     */
    private String can_send_invite;//用户是否能发送邀请连麦
    private boolean can_invite_talk;
    private boolean can_close_seat;
    private boolean can_mute_seat;
    private boolean can_stop_voice;
    private int room_in_talk;
    /**
     * Nested VoiceSign reference, null until set and returned as the same object by its getter.
     */
    private VoiceSign voice_sign;
    private int has_club;
    private String club_name;
    private String club_pick;
    /**
     * Current club membership is a String, while the join history in club_is_join_history is an
     * int.
     */
    private String club_is_join;
    private boolean can_lock;
    private String user_show_check_in;
    private int club_is_join_history;
    /**
     * Int flag like is_admin and has_club, read through getIs_police.
     */
    private int is_police;
    public String getIn_room() {
        return in_room;
    }

    /**
     * Setters assign the argument as given, including null for reference fields, and send no
     * change notification.
     */
    public void setIn_room(String in_room) {
        this.in_room = in_room;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Vip_data getVip_data() {
        return vip_data;
    }

    public void setVip_data(Vip_data vip_data) {
        this.vip_data = vip_data;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemark_name() {
        return remark_name;
    }

    public void setRemark_name(String remark_name) {
        this.remark_name = remark_name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getWealth_level() {
        return wealth_level;
    }

    public void setWealth_level(int wealth_level) {
        this.wealth_level = wealth_level;
    }

    public int getLive_level() {
        return live_level;
    }

    public void setLive_level(int live_level) {
        this.live_level = live_level;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistance_text() {
        return distance_text;
    }

    public void setDistance_text(String distance_text) {
        this.distance_text = distance_text;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Permission getters return the stored flag as set, and no two flags are checked against each
     * other.
     */
    public boolean isCan_kick() {
        return can_kick;
    }

    public void setCan_kick(boolean can_kick) {
        this.can_kick = can_kick;
    }

    public int getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(int is_admin) {
        this.is_admin = is_admin;
    }

    public int getRoom_in_talk() {
        return room_in_talk;
    }

    public void setRoom_in_talk(int room_in_talk) {
        this.room_in_talk = room_in_talk;
    }

    public boolean isIs_fav() {
        return is_fav;
    }

    public void setIs_fav(boolean is_fav) {
        this.is_fav = is_fav;
    }

    public boolean isCan_shut_up() {
        return can_shut_up;
    }

    public void setCan_shut_up(boolean can_shut_up) {
        this.can_shut_up = can_shut_up;
    }

    public int getShut_up_state() {
        return shut_up_state;
    }

    public void setShut_up_state(int shut_up_state) {
        this.shut_up_state = shut_up_state;
    }

    /**
     * Returns the raw String, so an unset value is null rather than an empty string.
     */
    public String getCan_send_invite() {
        return can_send_invite;
    }

    public void setCan_send_invite(String can_send_invite) {
        this.can_send_invite = can_send_invite;
    }

    public boolean isCan_invite_talk() {
        return can_invite_talk;
    }

    public void setCan_invite_talk(boolean can_invite_talk) {
        this.can_invite_talk = can_invite_talk;
    }

    public boolean isCan_close_seat() {
        return can_close_seat;
    }

    public void setCan_close_seat(boolean can_close_seat) {
        this.can_close_seat = can_close_seat;
    }

    public boolean isCan_mute_seat() {
        return can_mute_seat;
    }

    public void setCan_mute_seat(boolean can_mute_seat) {
        this.can_mute_seat = can_mute_seat;
    }

    public boolean isCan_stop_voice() {
        return can_stop_voice;
    }

    public void setCan_stop_voice(boolean can_stop_voice) {
        this.can_stop_voice = can_stop_voice;
    }

    /**
     * May return null when no voice sign was set.
     */
    public VoiceSign getVoice_sign() {
        return voice_sign;
    }

    public void setVoice_sign(VoiceSign voice_sign) {
        this.voice_sign = voice_sign;
    }

    public int getHas_club() {
        return has_club;
    }

    public void setHas_club(int has_club) {
        this.has_club = has_club;
    }

    public String getClub_name() {
        return club_name;
    }

    public void setClub_name(String club_name) {
        this.club_name = club_name;
    }

    public String getClub_pick() {
        return club_pick;
    }

    public void setClub_pick(String club_pick) {
        this.club_pick = club_pick;
    }

    public String getClub_is_join() {
        return club_is_join;
    }

    public void setClub_is_join(String club_is_join) {
        this.club_is_join = club_is_join;
    }

    public boolean isCan_lock() {
        return can_lock;
    }

    public void setCan_lock(boolean can_lock) {
        this.can_lock = can_lock;
    }

    public String getUser_show_check_in() {
        return user_show_check_in;
    }

    public void setUser_show_check_in(String user_show_check_in) {
        this.user_show_check_in = user_show_check_in;
    }

    /**
     * Returns 0 when never set, the same as an explicit 0, so callers cannot tell the two apart.
     */
    public int getClub_is_join_history() {
        return club_is_join_history;
    }

    public void setClub_is_join_history(int club_is_join_history) {
        this.club_is_join_history = club_is_join_history;
    }

    public int getIs_police() {
        return is_police;
    }

    public void setIs_police(int is_police) {
        this.is_police = is_police;
    }
}
