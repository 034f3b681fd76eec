// Stand-in for the app's backend server: all state, in memory (users, sessions, social graph,
// media, moments, calls, live rooms, messages, gifts, purchases), and the user views built from it.
package stubserver;

import static stubserver.Req.o;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Store {

    /** Profile fields others may see; other keys a user sets (inviter, sm_id, ...) stay private. */
    static final Set<String> PUBLIC = Set.of("nickname", "avatar", "gender", "birthday", "sign", "introduction", "city",
            "province", "country_number", "job", "constellation", "background", "dating_cover", "room_cover", "room_title",
            "room_notice", "detail_height", "detail_weight", "detail_love", "detail_mate", "detail_mate_require", "detail_sex",
            "video_chat_jia", "voice_chat_jia");

    static final class User {
        final int uid;
        String phone = "", password = "", ext = "", token, accessToken;
        /** Profile fields the user set (nickname, avatar, gender, birthday, sign, room_cover, ...). */
        final JsonObject p = new JsonObject();
        final JsonObject setting = o("stealth", 0, "auto_reply_busy", 0, "auto_reply_offline", 0,
                "auto_reply_refuse", 0, "show_inviter", 1, "show_income", 1, "vibration_notice", 1,
                "voice_online", 1, "video_online", 1, "show_location", 1, "voice_notice", 1, "get_mass_msg", 1);
        long coins, money, spent, income, createdAt = System.currentTimeMillis(), lastActive, viewListAt;
        final Set<Integer> favs = new LinkedHashSet<>(), blacks = new LinkedHashSet<>();
        /** Who viewed this user / whom this user viewed, uid to time, latest last. */
        final LinkedHashMap<Integer, Long> viewedBy = new LinkedHashMap<>(), viewed = new LinkedHashMap<>();
        final Map<Integer, String> remarks = new HashMap<>();
        final List<Media> photos = new ArrayList<>(), videos = new ArrayList<>(), avatars = new ArrayList<>();
        final Map<String, Integer> bag = new LinkedHashMap<>();
        final List<String> commands = new ArrayList<>();
        /** Visitors unlocked by payment (user/view-unlock), claimed task ids, own auto replies. */
        final Set<Integer> unlocked = new HashSet<>();
        final Set<String> tasksDone = new HashSet<>();
        final List<JsonObject> autoReplies = new ArrayList<>();
        JsonObject greeting;
        boolean dating;
        int cards, checkInDays;
        String lastCheckIn = "";

        User(int uid) {
            this.uid = uid;
        }

        String str(String k, String def) {
            JsonElement e = p.get(k);
            return e == null || e.isJsonNull() ? def : e.getAsString();
        }

        int gender() {
            try {
                return Integer.parseInt(str("gender", "0"));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        String nickname() {
            return str("nickname", "User" + uid);
        }

        boolean online() {
            return System.currentTimeMillis() - lastActive < 60_000;
        }

        long price(String type) {
            return Long.parseLong(str("voice".equals(type) ? "voice_chat_jia" : "video_chat_jia",
                    gender() == 2 ? "voice".equals(type) ? "30" : "60" : "0"));
        }
    }

    static final class Media {
        final int id, uid;
        final String filename, cover;
        final long price, createdAt = System.currentTimeMillis();
        int length;
        /** uid to 1 (like) or 2 (dislike). */
        final Map<Integer, Integer> likes = new HashMap<>();
        final Set<Integer> buyers = new HashSet<>();

        Media(int id, int uid, String filename, String cover, long price) {
            this.id = id;
            this.uid = uid;
            this.filename = filename;
            this.cover = cover;
            this.price = price;
        }
    }

    static final class Moment {
        final int id, uid;
        final String content;
        final List<String> photos;
        /** Video file, its cover and length in ms (null / 0 for a photo moment). */
        String video, videoCover;
        long videoLength;
        /** public, private, protected (only the listed) or disabled (all but the listed). */
        final String permission;
        /** The listed: groups (fav_list, follow_list, friend_list of the author) and single uids. */
        final Set<String> groups = new HashSet<>();
        final Set<Integer> listed = new LinkedHashSet<>();
        /** Who may comment: 0 everyone, 1 friends, 2 nobody. */
        int commentPermission;
        final long createdAt = System.currentTimeMillis();
        /** uid to like time (s), in like order. */
        final Map<Integer, Long> likes = new LinkedHashMap<>();
        final List<JsonObject> comments = new ArrayList<>();

        Moment(int id, int uid, String content, List<String> photos, String permission) {
            this.id = id;
            this.uid = uid;
            this.content = content;
            this.photos = photos;
            this.permission = permission;
        }
    }

    static final class Call {
        final int id, from, to, roomId;
        final String type;
        /** 1 ringing, 5 talking, 3 refused, 4 cancelled, 6 ended, 7 not answered. */
        int status = 1;
        long createdAt = System.currentTimeMillis(), startAt, endAt, charged;
        /** Users who cleared this call from their match history. */
        final Set<Integer> hidden = new HashSet<>();
        /** uid to the 1..5 grade that side gave the call (coin/chat-grade). */
        final Map<Integer, Integer> grades = new HashMap<>();

        Call(int id, int from, int to, int roomId, String type) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.roomId = roomId;
            this.type = type;
        }

        boolean active() {
            return status == 1 || status == 5;
        }

        int other(int uid) {
            return uid == from ? to : from;
        }
    }

    static final class Room {
        final int id;
        boolean live;
        long startAt, viewCount, likeCount, income;
        final Set<Integer> members = new LinkedHashSet<>(), admins = new LinkedHashSet<>(),
                shutUp = new HashSet<>(), kicked = new HashSet<>(), muted = new HashSet<>();
        final List<Integer> wantTalk = new ArrayList<>(), talk = new ArrayList<>();
        /** uid to coins spent in this room, for the rank. */
        final Map<Integer, Long> givers = new HashMap<>();

        Room(int id) {
            this.id = id;
        }
    }

    static final class Msg {
        final int id, from, to;
        final String type;
        final JsonObject data;
        final long createdAt = System.currentTimeMillis();
        boolean read;

        Msg(int id, int from, int to, String type, JsonObject data) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.type = type;
            this.data = data;
        }
    }

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    final Map<Integer, Call> calls = new LinkedHashMap<>();
    final Map<Integer, Room> rooms = new LinkedHashMap<>();
    final List<Moment> moments = new ArrayList<>();
    final List<JsonObject> giftLogs = new ArrayList<>();
    final List<Msg> messages = new ArrayList<>();
    final Set<String> purchases = new HashSet<>();
    /** Play purchase tokens the billing side confirmed (BackendServer.confirmPurchase); none by default. */
    final Set<String> confirmed = new HashSet<>();
    final List<JsonObject> payLog = new ArrayList<>();
    /** Gift catalogue: id to {id, name, price, ...}. */
    final Map<String, JsonObject> gifts = new LinkedHashMap<>();
    /** Coin packs sold through Google Play: product id to coins. */
    final Map<String, JsonObject> packs = new LinkedHashMap<>();
    private int seq = 100000;

    Store() {
        // type 0 an ordinary gift, 5 a limo; pack "0": sent to the receiver, not into the bag
        String[][] g = {{"rose", "1", "0"}, {"heart", "10", "0"}, {"kiss", "99", "0"}, {"ring", "520", "0"},
                {"castle", "1314", "0"}, {"limo", "3000", "5"}};
        for (String[] x : g) {
            String id = String.valueOf(gifts.size() + 1);
            gifts.put(id, o("id", id, "gift_id", id, "name", x[0], "gift_key", x[0], "price", Long.parseLong(x[1]),
                    "filename", "gift_" + x[0] + ".png", "effect", "", "effect_pic", "", "effect_audio", "",
                    "effect_length", "0", "video_effect_1080p", "", "video_effect_540p", "", "combo", 0, "luxury", 0,
                    "type", Integer.parseInt(x[2]), "pack", "0", "intro", "", "send_number", List.of(1, 10, 99)));
        }
        long[][] c = {{60, 99}, {300, 499}, {980, 1499}, {3000, 4499}};
        for (long[] x : c) {
            String pid = "coins_" + x[0];
            packs.put(pid, o("p_id", pid, "coin", x[0], "usd", String.format("%.2f", x[1] / 100.0),
                    "label", "", "hot", x[0] == 300 ? 1 : 0, "rmb", 0, "intro", "", "sgd", "", "chat_card", ""));
        }
    }

    int nextId() {
        return ++seq;
    }

    static String phoneKey(String phone) {
        return phone == null ? "" : phone.replaceAll("[^0-9]", "");
    }

    User byToken(String token) {
        if (token == null) return null;
        for (User u : users.values()) {
            if (token.equals(u.token) || token.equals(u.accessToken)) return u;
        }
        return null;
    }

    User byPhone(String phone) {
        String k = phoneKey(phone);
        if (k.isEmpty()) return null;
        for (User u : users.values()) if (k.equals(phoneKey(u.phone))) return u;
        return null;
    }

    User user(int uid) {
        return users.get(uid);
    }

    User need(int uid) {
        User u = users.get(uid);
        if (u == null) throw Req.err("parameter_error", "User not found");
        return u;
    }

    User create() {
        User u = new User(nextId());
        users.put(u.uid, u);
        newSession(u);
        return u;
    }

    void newSession(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.accessToken = UUID.randomUUID().toString().replace("-", "");
    }

    Call activeCall(int uid) {
        for (Call c : calls.values()) if (c.active() && (c.from == uid || c.to == uid)) return c;
        return null;
    }

    Room room(int id) {
        return rooms.computeIfAbsent(id, Room::new);
    }

    /** The live room the user is in (as anchor or audience), or null. */
    Room roomOf(int uid) {
        for (Room r : rooms.values()) if (r.live && (r.id == uid || r.members.contains(uid))) return r;
        return null;
    }

    static int level(long coins) {
        return (int) Math.sqrt(coins / 100.0);
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    /** Birthday as the app sends it (yyyyMMdd; dashes dropped), 0 when unset. */
    static long birthday(User u) {
        String b = u.str("birthday", "").replace("-", "");
        return b.matches("\\d{8}") ? Long.parseLong(b) : 0;
    }

    int age(User u) {
        long b = birthday(u);
        return b == 0 ? 0 : Math.max(0, java.time.Year.now().getValue() - (int) (b / 10000));
    }

    JsonObject vip(User u) {
        return o("level", 0, "name", "", "end_at", "");
    }

    /** The public view of a user as seen by viewer (null before login). */
    JsonObject card(User u, User viewer) {
        Room live = rooms.get(u.uid);
        boolean isLive = live != null && live.live;
        Call call = activeCall(u.uid);
        int status = call != null && call.status == 5 ? 2 : u.online() ? 1 : 0;
        String price = u.price("video") + " coins/min";
        JsonObject c = o("uid", u.uid, "id", u.uid, "nickname", u.nickname(), "avatar", "", "gender", u.gender(),
                "sign", "", "introduction", "", "city", "", "province", "", "country_number", "", "job", "",
                "dating_cover", "", "room_cover", "", "background", "", "constellation", "", "detail_height", "");
        for (Map.Entry<String, JsonElement> e : u.p.entrySet()) if (PUBLIC.contains(e.getKey())) c.add(e.getKey(), e.getValue());
        int age = age(u);
        c.add("age", Req.el(age > 0 ? age : c.has("age") ? c.get("age") : 0));
        c.addProperty("nickname", u.nickname());
        c.addProperty("gender", u.gender());
        c.addProperty("birthday", birthday(u));
        c.addProperty("roomid", isLive ? u.uid : 0);
        c.addProperty("room_id", isLive ? u.uid : 0);
        c.addProperty("in_room", isLive ? String.valueOf(u.uid) : "0");
        c.addProperty("is_in_live", isLive ? "1" : "0");
        c.addProperty("is_live", isLive ? "1" : "0");
        c.addProperty("is_in_dating", u.dating ? "1" : "0");
        c.addProperty("is_online", u.online() ? 1 : 0);
        c.addProperty("user_status", status);
        c.addProperty("state", status);
        c.addProperty("state_at", u.lastActive / 1000);
        c.addProperty("status_text", status == 2 ? "busy" : status == 1 ? "online" : "offline");
        c.addProperty("last_online_at", u.lastActive / 1000);
        c.addProperty("last_online_at_text", u.online() ? "online" : u.lastActive == 0 ? "" : time(u.lastActive));
        c.addProperty("live_level", level(u.income));
        c.addProperty("wealth_level", level(u.spent));
        c.addProperty("rich_level", level(u.spent));
        c.add("vip_data", vip(u));
        c.addProperty("chat_jia", price);
        c.addProperty("video_chat_price", u.price("video"));
        c.addProperty("voice_chat_price", u.price("voice"));
        c.addProperty("video_chat_jia_text", price);
        c.addProperty("voice_chat_jia_text", u.price("voice") + " coins/min");
        c.addProperty("view_count", isLive ? live.members.size() : 0);
        c.addProperty("fav_count", u.favs.size());
        c.addProperty("follow_count", fans(u).size());
        c.addProperty("friend_count", friends(u).size());
        c.addProperty("photo_count", u.photos.size());
        c.addProperty("video_count", u.videos.size());
        c.addProperty("dynamic_count", moments.stream().filter(m -> m.uid == u.uid).count());
        c.addProperty("gift_log_count", giftLogs.stream().filter(g -> g.get("to_uid").getAsInt() == u.uid).count());
        c.addProperty("is_auth", u.p.has("real_name") ? 1 : 0);
        c.addProperty("created_at", time(u.createdAt));
        c.addProperty("distance_text", "");
        if (viewer != null && viewer != u) {
            c.addProperty("is_fav", viewer.favs.contains(u.uid) ? 1 : 0);
            c.addProperty("is_black", viewer.blacks.contains(u.uid) ? 1 : 0);
            c.addProperty("remark_name", viewer.remarks.getOrDefault(u.uid, ""));
            boolean wrote = messages.stream().anyMatch(m -> m.from == viewer.uid && m.to == u.uid);
            // greeting until the viewer has written: the boy list's Hi (is_greet 1), the profile's greet button
            // (shown by chat_accost_state 1; is_accost 0)
            c.addProperty("is_greet", wrote ? "0" : "1");
            c.addProperty("is_accost", wrote ? "1" : "0");
            c.addProperty("chat_accost_state", "1");
        } else {
            c.addProperty("is_fav", 0);
            c.addProperty("is_black", 0);
            c.addProperty("remark_name", "");
        }
        return c;
    }

    List<User> fans(User u) {
        List<User> l = new ArrayList<>();
        for (User x : users.values()) if (x.favs.contains(u.uid)) l.add(x);
        return l;
    }

    List<User> friends(User u) {
        List<User> l = new ArrayList<>();
        for (User x : fans(u)) if (u.favs.contains(x.uid)) l.add(x);
        return l;
    }

    List<JsonObject> cards(Iterable<User> list, User viewer) {
        List<JsonObject> l = new ArrayList<>();
        for (User u : list) if (u != null) l.add(card(u, viewer));
        return l;
    }

    List<User> ids(Iterable<Integer> uids) {
        List<User> l = new ArrayList<>();
        for (int id : uids) if (users.containsKey(id)) l.add(users.get(id));
        return l;
    }

    /** The small sender/receiver object of a ReceiveData message. */
    JsonObject who(User u) {
        return o("uid", String.valueOf(u.uid), "nickname", u.nickname(), "avatar", u.str("avatar", ""),
                "gender", u.gender(), "live_level", level(u.income), "wealth_level", level(u.spent),
                "rich_level", level(u.spent), "vip_data", vip(u));
    }

    /** A ReceiveData payload: data carries action and the fields of the message. */
    JsonObject msg(String type, String category, User from, JsonObject to, JsonObject data) {
        return o("msg_id", String.valueOf(nextId()), "type", type, "category", category, "data", data,
                "from", from == null ? o("uid", "0", "nickname", "system", "avatar", "") : who(from),
                "to", to, "is_push", 0, "lang", "", "created_at_ms", System.currentTimeMillis(), "extra", o());
    }

    JsonObject media(Media m, User viewer, String base) {
        boolean seen = m.price == 0 || viewer != null && (viewer.uid == m.uid || m.buyers.contains(viewer.uid));
        return o("id", m.id, "uid", m.uid, "filename", m.filename, "url", url(base, m.filename),
                "cover", m.cover, "cover_filename", m.cover, "price", m.price, "is_seen", seen ? "1" : "0",
                "is_private", m.price > 0 ? 1 : 0, "length", m.length,
                "like", viewer == null ? 0 : m.likes.getOrDefault(viewer.uid, 0),
                "like_count", m.likes.values().stream().filter(v -> v == 1).count(),
                "dislike_count", m.likes.values().stream().filter(v -> v == 2).count(),
                "public_at", m.createdAt / 1000, "width", 0, "height", 0, "status", 1);
    }

    /** A file's address: names stored by upload/file get the file domain, full URLs stay. */
    static String url(String base, String f) {
        return f.contains("://") ? f : base + f;
    }

    /** A moment as Dynamic reads it; comments newest first, page of 20 (dynamic/view pages them). */
    JsonObject moment(Moment m, User viewer, String base, int page) {
        List<JsonObject> photos = new ArrayList<>();
        for (String f : m.photos) photos.add(o("filename", f, "url", url(base, f), "width", 0, "height", 0));
        List<JsonObject> video = new ArrayList<>();
        if (m.video != null) {
            video.add(o("filename", m.video, "url", url(base, m.video), "cover", m.videoCover, "cover_filename", m.videoCover,
                    "length", m.videoLength, "width", 0, "height", 0));
        }
        List<JsonObject> comments = new ArrayList<>();
        for (int i = m.comments.size() - 1; i >= 0; i--) comments.add(comment(m.comments.get(i), viewer));
        return o("id", m.id, "uid", m.uid, "content", m.content, "created_at", m.createdAt / 1000,
                "created_at_text", time(m.createdAt), "created_by_user", card(need(m.uid), viewer),
                "photo_list", photos, "video_list", video, "likes", cards(ids(m.likes.keySet()), viewer),
                "like_count", m.likes.size(), "like_at", viewer == null ? 0 : m.likes.getOrDefault(viewer.uid, 0L),
                "comment_count", m.comments.size(), "comment_list", Req.slice(comments, page, 20),
                "permission", o("type", m.permission), "comment_permission", m.commentPermission,
                "width", 0, "height", 0, "rotation", 0);
    }

    JsonObject comment(JsonObject c, User viewer) {
        JsonObject x = c.deepCopy();
        x.add("created_by_user", card(need(c.get("uid").getAsInt()), viewer));
        int to = c.get("to_uid").getAsInt();
        x.add("to_user", to > 0 && users.containsKey(to) ? card(users.get(to), viewer) : null);
        return x;
    }
}
