// Stand-in for the app's backend server: user/info, which answers each key named in infos
// ("a|b|c") at the top level and again under data.
package stubserver;

import static stubserver.Req.arr;
import static stubserver.Req.data;
import static stubserver.Req.err;
import static stubserver.Req.o;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

final class UserInfoApi {

    private UserInfoApi() {
    }

    /** The topic each user's app subscribes to for its own messages (chat_topic in user/info). */
    static String userTopic(int uid) {
        return "user/" + uid;
    }

    static void register(BackendServer s) {
        s.route("user/info", false, r -> {
            if (r.me == null && r.token() != null) throw err("uid_or_token_err", "Please log in again");
            int tid = r.target("uid");
            Store.User t = tid > 0 ? s.store.need(tid) : r.me;
            if (r.me != null && t != r.me && "homepage".equals(r.s("type"))) {
                r.me.viewed.remove(t.uid);
                r.me.viewed.put(t.uid, System.currentTimeMillis());
                t.viewedBy.remove(r.me.uid);
                t.viewedBy.put(r.me.uid, System.currentTimeMillis());
            }
            JsonObject card = t == null ? null : s.store.card(t, r.me);
            JsonObject out = new JsonObject();
            for (String raw : r.str("infos", "").split("\\|")) {
                String k = raw.trim();
                if (k.isEmpty()) continue;
                JsonElement v = key(s, r, k, t, card);
                if (v != null) out.add(k, v);
                if (k.equals("heart_beat") && r.me != null) {
                    out.add("command", arr(r.me.commands));
                }
            }
            // The version check reads its fields right under data.
            return data(out.size() == 1 && out.has("soft_version") ? out.get("soft_version") : out);
        });
    }

    private static JsonElement key(BackendServer s, Req r, String k, Store.User t, JsonObject card) {
        Store st = s.store;
        Store.User me = r.me;
        boolean own = me != null && t == me;
        switch (k) {
            case "file_domain", "imgthumb_domain":
                return Req.el(s.fileBase());
            case "domain":
                return Req.el(s.httpUrl());
            case "white_domain":
                return arr(List.of("127.0.0.1"));
            case "chat_server", "room_chat_server":
                return Req.el(s.mqttUrl());
            case "config":
                return o("file_domain", s.fileBase(), "domain", s.httpUrl(), "chat_server", s.mqttUrl(),
                        "room_chat_server", s.mqttUrl(), "chat_topic", me == null ? List.of() : List.of(userTopic(me.uid)));
            case "soft_version": // the published release (stub.softVersion, stub.softVersionFile)
                return o("number", Integer.getInteger("stub.softVersion", 0), "support_number", 0,
                        "filename", System.getProperty("stub.softVersionFile", ""), "name", "2.0", "intro", "");
            case "show_captcha":
                return o("phone", "0", "qq", "0", "wx", "0");
            case "agreement_confirm":
                return Req.el(1);
            case "gift_list": {
                int type = "5".equals(r.s("type")) ? 5 : 0;
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject g : st.gifts.values()) if (g.get("type").getAsInt() == type) l.add(g);
                return arr(l);
            }
            case "facebook_app_id":
                return Req.el(System.getProperty("stub.facebookAppId", "stub-facebook-app-id"));
            case "server_client_id":
                return Req.el(System.getProperty("stub.serverClientId", "stub-server-client-id"));
            case "dynamic_video_is_open", "show_dynamic_permission_setting":
                return Req.el("1");
            case "squad_price":
                return Req.el(SQUAD_PRICE);
            case "squad_list", "fans_club_list":
                // No squad or fans club can be created or joined through this stand-in.
                return new JsonArray();
            case "squad_detail":
                return JsonNull.INSTANCE;
            case "diamond_rank_list": {
                List<Store.User> l = new ArrayList<>();
                for (Store.User u : st.users.values()) if (u.income > 0) l.add(u);
                l.sort(Comparator.comparingLong((Store.User u) -> -u.income));
                List<JsonObject> out = new ArrayList<>();
                for (Store.User u : l.subList(0, Math.min(50, l.size()))) {
                    JsonObject c = st.card(u, me);
                    c.addProperty("income", String.valueOf(u.income));
                    c.addProperty("score", u.income);
                    out.add(c);
                }
                return arr(out);
            }
            case "pay_type_list":
                return PayApi.payTypes();
            case "pay_config":
                return PayApi.payConfig(st);
            default:
        }
        if (t == null) return null;
        switch (k) {
            case "chat_topic":
                return own ? arr(List.of(userTopic(me.uid))) : null;
            case "token":
                return own ? Req.el(me.token) : null;
            case "access_token":
                return own ? Req.el(me.accessToken) : null;
            case "coins":
                return own ? Req.el(t.coins) : null;
            case "money":
                return own ? Req.el(t.money) : null;
            case "sys_money":
                return own ? Req.el("0") : null;
            case "phone":
                return own ? Req.el(t.phone) : null;
            case "heart_beat":
                return own ? Req.el(1) : null;
            case "user_setting":
                return t.setting.deepCopy();
            case "auth":
                return JsonNull.INSTANCE;
            case "is_vip":
                return Req.el(0);
            case "video_chat_free_times":
                return Req.el(t.cards);
            case "magisk_state": // 1: the camera is masked in calls
                return own ? Req.el(Integer.parseInt(t.str("magisk", "0"))) : null;
            case "magisk_change":
                if (!own) return null;
                t.p.addProperty("magisk", "1".equals(r.str("open_magisk", "0")) ? "1" : "0");
                return Req.el(Integer.parseInt(t.str("magisk", "0")));
            case "dating_always_interval":
                return Req.el(10);
            case "tls_sign", "staff_uid", "in_room_text":
                return Req.el("");
            case "tag_list", "skill_list", "game_list":
                return new JsonArray();
            case "avatar_list", "avatar_list_v2":
                return medias(st, t.avatars, me, s.fileBase(), Integer.MAX_VALUE, 1);
            case "photo_list":
                return medias(st, t.photos, me, s.fileBase(), r.size(20), r.page());
            case "video_list":
                return medias(st, t.videos, me, s.fileBase(), r.size(20), r.page());
            case "fav_list":
                return arr(r.page(st.cards(st.ids(t.favs), me), 20));
            case "follow_list":
                return arr(r.page(st.cards(st.fans(t), me), 20));
            case "friend_list", "transfer_user_list": // a message is forwarded to friends
                return arr(r.page(st.cards(st.friends(t), me), 20));
            case "black_list":
                return arr(r.page(st.cards(st.ids(t.blacks), me), 20));
            case "inviter_user":
                return own ? arr(r.page(st.cards(invitees(st, t), me), 20)) : null;
            case "inviter_rank": { // users with invitees, most first
                List<Store.User> l = new ArrayList<>();
                for (Store.User u : st.users.values()) if (!invitees(st, u).isEmpty()) l.add(u);
                l.sort(Comparator.comparingInt((Store.User u) -> -invitees(st, u).size()));
                List<JsonObject> out = new ArrayList<>();
                for (Store.User u : l) {
                    JsonObject c = st.card(u, me);
                    c.addProperty("rank", String.valueOf(out.size() + 1));
                    c.addProperty("inviter_number", String.valueOf(invitees(st, u).size()));
                    c.addProperty("intro", "");
                    c.addProperty("money", "0");
                    out.add(c);
                }
                return arr(r.page(out, 20));
            }
            case "inviter_log", "inviter_user_log": // this stand-in pays no invite commission
                return new JsonArray();
            case "inviter_share_info":
                return own ? o("link", s.httpUrl() + "?inviter=" + me.uid, "percent", "0", "code", String.valueOf(me.uid),
                        "image", "", "title", "", "wx_title", "", "intro", "") : null;
            case "view_list":
                return viewList(st, r, t);
            case "view_new":
                return o("count", t.viewedBy.values().stream().filter(x -> x > t.viewListAt).count());
            case "near", "dating_list":
                return arr(r.page(st.cards(others(st, r, me), me), "dating_list".equals(k) ? 24 : 20));
            case "near_count":
                return Req.el(others(st, r, me).size());
            case "user_list_info":
                return userListInfo(st, r);
            case "dynamic_list":
                return moments(s, r, me, t);
            case "dynamic_permission_user_list": {
                Store.Moment m = SocialApi.moment(st, r);
                if (!own || m.uid != me.uid) throw err("no_permission", "Not your moment");
                List<Store.User> l = new ArrayList<>();
                for (Store.User u : st.users.values()) if (u.uid != m.uid && listed(st, m, u)) l.add(u);
                return arr(r.page(st.cards(l, me), 20));
            }
            case "coin_task_list":
                return own ? PayApi.tasks(st, me) : null;
            case "gift_log_list":
                return giftLogs(st, r, "to_uid", t.uid);
            case "send_gift_log_list":
                return giftLogs(st, r, "uid", t.uid);
            case "send_gift_log_count":
                return Req.el(st.giftLogs.stream().filter(g -> g.get("uid").getAsInt() == t.uid).count());
            case "bag_item_list":
                return PayApi.bag(st, t);
            case "today_stat":
                return PayApi.todayStat(st, t);
            case "accost_msg_content", "chat_accost_content":
                return Req.el(greeting(t));
            case "room_admin":
                return arr(st.cards(st.ids(st.room(t.uid).admins), me));
            case "user_prize_alert": // a newcomer's welcome prize, offered once
                if (!own || me.p.has("prize_alerted")) return null;
                me.p.addProperty("prize_alerted", 1);
                return o("type", me.gender() == 2 ? "user_prize_alert" : "flop_prize_alert");
            default:
        }
        JsonElement perm = LiveApi.permission(st, r, k, t);
        if (perm != null) return perm;
        if (card.has(k)) return card.get(k);
        return own && t.p.has(k) ? t.p.get(k) : null;
    }

    /** The server's greeting, for a user with none of their own. */
    static final String GREETING = "Hi, nice to meet you!";

    /** The user's greeting (user-msg/create), else one of their saved chat-up words (accost_msg_list), else the server's. */
    static String greeting(Store.User u) {
        if (u.greeting != null) return u.greeting.get("content").getAsString();
        List<String> saved = new ArrayList<>();
        try {
            for (JsonElement e : JsonParser.parseString(u.str("accost_msg_list", "[]")).getAsJsonArray()) {
                String c = e.getAsJsonObject().has("content") ? e.getAsJsonObject().get("content").getAsString() : "";
                if (!c.isBlank()) saved.add(c);
            }
        } catch (RuntimeException notAList) {
            saved.clear();
        }
        return saved.isEmpty() ? GREETING : saved.get(ThreadLocalRandom.current().nextInt(saved.size()));
    }

    /** Coins a squad costs to create (CreateFactionActivity shows it). */
    static final long SQUAD_PRICE = 1000;
    /** Coins to unlock one visitor's profile (user/view-unlock). */
    static final long VIEW_COINS = 10;

    private static JsonElement medias(Store st, List<Store.Media> list, Store.User me, String base, int size, int page) {
        List<JsonObject> l = new ArrayList<>();
        for (Store.Media m : list) l.add(st.media(m, me, base));
        return arr(Req.slice(l, page, size));
    }

    /** Other users, not blocked either way, filtered by search (nickname part or uid), online first. */
    static List<Store.User> others(Store st, Req r, Store.User me) {
        String search = r.s("search", "keyword");
        List<Store.User> l = new ArrayList<>();
        for (Store.User u : st.users.values()) {
            if (me != null && (u == me || me.blacks.contains(u.uid) || u.blacks.contains(me.uid))) continue;
            if (search != null && !u.nickname().toLowerCase().contains(search.toLowerCase())
                    && !String.valueOf(u.uid).equals(search)) continue;
            l.add(u);
        }
        l.sort(Comparator.comparing((Store.User u) -> !u.online()).thenComparing(u -> -u.lastActive));
        return l;
    }

    /** Users who named u as their inviter (user/set key=inviter). */
    private static List<Store.User> invitees(Store st, Store.User u) {
        List<Store.User> l = new ArrayList<>();
        for (Store.User x : st.users.values()) if (x.p.has("inviter") && x.p.get("inviter").getAsInt() == u.uid) l.add(x);
        return l;
    }

    private static JsonElement viewList(Store st, Req r, Store.User t) {
        boolean mine = "view".equals(r.s("type"));
        Map<Integer, Long> map = mine ? t.viewed : t.viewedBy;
        if (!mine) t.viewListAt = System.currentTimeMillis();
        List<JsonObject> l = new ArrayList<>();
        for (Map.Entry<Integer, Long> e : map.entrySet()) {
            Store.User u = st.user(e.getKey());
            if (u == null) continue;
            JsonObject c = st.card(u, t);
            c.addProperty("view_coins", mine || t.unlocked.contains(u.uid) ? 0 : VIEW_COINS);
            c.addProperty("view_at", e.getValue() / 1000);
            c.addProperty("view_at_text", Store.time(e.getValue()));
            l.add(0, c);
        }
        return arr(r.page(l, 20));
    }

    private static JsonElement userListInfo(Store st, Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (String id : r.str("uids", "").split(",")) {
            Store.User u = id.isBlank() ? null : st.user((int) Double.parseDouble(id.trim()));
            if (u == null) continue;
            JsonObject c = st.card(u, r.me);
            JsonObject x = o("uid", String.valueOf(u.uid), "nickname", u.nickname(), "avatar", u.str("avatar", ""),
                    "is_online", c.get("is_online"), "user_status", c.get("user_status"), "chat_type", "user");
            l.add(x);
        }
        return arr(l);
    }

    /** A user's moments, or with uid=0 (besides the uid every call carries) the feed (type fav: followed users only). */
    private static JsonElement moments(BackendServer s, Req r, Store.User me, Store.User t) {
        Store st = s.store;
        boolean feed = r.params.getOrDefault("uid", List.of()).contains("0");
        List<JsonObject> l = new ArrayList<>();
        for (int i = st.moments.size() - 1; i >= 0; i--) {
            Store.Moment m = st.moments.get(i);
            if (!feed && m.uid != t.uid) continue;
            if (feed && "fav".equals(r.s("type")) && !t.favs.contains(m.uid)) continue;
            if (!visible(st, m, me)) continue;
            l.add(st.moment(m, me, s.fileBase(), 1));
        }
        return arr(r.page(l, 20));
    }

    /** private: the author only; protected: the listed only; disabled: all but the listed. */
    static boolean visible(Store st, Store.Moment m, Store.User me) {
        if (me != null && m.uid == me.uid) return true;
        if (me != null && me.blacks.contains(m.uid)) return false;
        return switch (m.permission) {
            case "private" -> false;
            case "protected" -> listed(st, m, me);
            case "disabled" -> !listed(st, m, me);
            default -> true;
        };
    }

    /** Whether u is among a moment's listed users, by uid or by its groups as they stand now. */
    static boolean listed(Store st, Store.Moment m, Store.User u) {
        Store.User a = st.user(m.uid);
        if (a == null || u == null) return false;
        boolean fav = a.favs.contains(u.uid), fan = u.favs.contains(a.uid);
        return m.listed.contains(u.uid) || m.groups.contains("fav_list") && fav
                || m.groups.contains("follow_list") && fan || m.groups.contains("friend_list") && fav && fan;
    }

    private static JsonElement giftLogs(Store st, Req r, String field, int uid) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : st.giftLogs) if (g.get(field).getAsInt() == uid) l.add(0, g);
        return arr(r.page(l, 18));
    }
}
