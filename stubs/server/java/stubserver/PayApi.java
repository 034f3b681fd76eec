// Stand-in for the app's backend server: gifts (coins move from sender to receiver), the bag,
// coin packs and Google Play purchase confirmation, daily check-in.
package stubserver;

import static stubserver.Req.arr;
import static stubserver.Req.data;
import static stubserver.Req.err;
import static stubserver.Req.o;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class PayApi {

    private PayApi() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.route("gift-log/create", true, r -> gift(s, r, "bag".equals(r.s("created_from"))));
        // Opens a gift pack of the bag; the bag here holds single gifts only (gift-log/create created_from=bag).
        s.route("user-bag/use", true, r -> {
            throw err("parameter_error", "No such gift pack in your bag");
        });
        s.route("pay/pay-config", true, r -> data(payConfig(st)));
        s.route("pay/pay-type-list", true, r -> data(payTypes()));
        s.route("pay/coins", true, r -> data(o("coins", r.me.coins, "money", r.me.money, "sys_money", "0")));
        s.route("pay/last-pay-list", true, r -> {
            List<String> l = new ArrayList<>();
            for (int i = st.payLog.size() - 1; i >= 0 && l.size() < 10; i--) {
                JsonObject p = st.payLog.get(i);
                Store.User u = st.user(p.get("uid").getAsInt());
                if (u != null) l.add(u.nickname() + " +" + p.get("coins").getAsLong());
            }
            return data(arr(l));
        });
        // the recharge screen's tasks tab (coin_task_list)
        s.route("pay/gain-coin-info", true, r -> data(o("is_show", "1", "name", "Tasks", "icon", "")));
        s.route("user/set-pay-to-uid", true, r -> {
            Store.User t = st.need(r.target("uid"));
            if (t == r.me) throw err("parameter_error", "Choose another user");
            r.me.p.addProperty("pay_to_uid", t.uid);
            return data(st.card(t, r.me));
        });
        s.route("pay/pay-to-user-info", true, r -> {
            // the user named, else the one chosen through user/set-pay-to-uid
            int uid = r.target("uid", "to_uid");
            Store.User t = st.user(uid != r.me.uid ? uid : Integer.parseInt(r.me.str("pay_to_uid", "0")));
            return data(t == null ? JsonNull.INSTANCE : st.card(t, r.me));
        });
        s.route("task-log/create", true, r -> {
            String id = r.str("task_id", "");
            JsonObject task = null;
            for (JsonElement e : tasks(st, r.me)) if (e.getAsJsonObject().get("id").getAsString().equals(id)) task = e.getAsJsonObject();
            if (task == null || !"1".equals(task.get("is_finish").getAsString())) throw err("task_not_finish", "This task is not done yet");
            r.me.tasksDone.add(id);
            r.me.coins += TASK_COINS;
            return o("coins", r.me.coins);
        });
        s.route("pay/google-notify", true, r -> {
            String token = r.s("purchase_token");
            JsonObject pack = st.packs.get(r.str("purchaseId", ""));
            if (token == null || pack == null) throw err("pay_error", "Purchase not accepted");
            // no Play account behind this stand-in: only a token the billing side confirmed counts
            if (!st.confirmed.contains(token)) throw err("pay_error", "Purchase not confirmed by Google Play");
            if (st.purchases.add(token)) {
                long coins = pack.get("coin").getAsLong();
                r.me.coins += coins;
                st.payLog.add(o("uid", r.me.uid, "coins", coins, "order_id", r.str("order_id", ""),
                        "created_at", System.currentTimeMillis()));
            }
            return data(o("coins", r.me.coins, "has_coins", r.me.coins));
        });
        s.route("task/check-in-info", true, r -> data(checkIn(r.me)));
        s.route("task/check-in", true, r -> {
            String today = today();
            if (today.equals(r.me.lastCheckIn)) throw err("checked_in", "Already checked in today");
            boolean streak = LocalDate.parse(today).minusDays(1).toString().equals(r.me.lastCheckIn);
            r.me.checkInDays = streak ? r.me.checkInDays % 7 + 1 : 1;
            r.me.lastCheckIn = today;
            r.me.coins += r.me.checkInDays * 10L;
            return data(checkIn(r.me));
        });
    }

    /** Coins each task of coin_task_list gives once done. */
    static final long TASK_COINS = 10;

    /** The tasks (id, action opening the screen that does it, done when): is_finish 0 to do, 1 to claim, 2 claimed. */
    static JsonArray tasks(Store st, Store.User u) {
        Object[][] defs = {{"1", "photo_list", "Upload a photo", !u.photos.isEmpty()},
                {"2", "public_dynamic", "Post a moment", st.moments.stream().anyMatch(m -> m.uid == u.uid)},
                {"3", "bind_phone", "Bind your phone", !u.phone.isEmpty()}};
        List<JsonObject> l = new ArrayList<>();
        for (Object[] d : defs) {
            String finish = u.tasksDone.contains((String) d[0]) ? "2" : (Boolean) d[3] ? "1" : "0";
            // the button: 3 go finish, 5 get the coins, 6 got them
            l.add(o("id", d[0], "action", d[1], "text", d[2], "intro", d[2], "prize_intro", "+" + TASK_COINS,
                    "button_type", finish.equals("0") ? "3" : finish.equals("1") ? "5" : "6", "is_finish", finish, "link", ""));
        }
        return arr(l);
    }

    static String today() {
        return LocalDate.now(ZoneId.systemDefault()).toString();
    }

    private static JsonObject checkIn(Store.User u) {
        String today = today();
        boolean done = today.equals(u.lastCheckIn);
        boolean streak = done || LocalDate.parse(today).minusDays(1).toString().equals(u.lastCheckIn);
        int claimed = streak ? u.checkInDays : 0;
        if (claimed == 7 && !done) claimed = 0;
        List<JsonObject> days = new ArrayList<>();
        for (int d = 1; d <= 7; d++) {
            int status = d <= claimed ? 2 : d == claimed + 1 && !done ? 1 : 0;
            days.add(o("check_in_status", status, "title", "Day " + d, "prize", o("prize_name", "coins",
                    "prize_icon", "", "draw_prize_icon", "", "prize_value", String.valueOf(d * 10))));
        }
        return o("is_check_in", done ? 1 : 0, "check_in_day", String.valueOf(claimed), "check_in_list", days);
    }

    /** Moves coins from a user to another (the receiver's income); refuses with no_coin. */
    static void charge(Store st, Store.User from, Store.User to, long cost) {
        if (from.coins < cost) throw err("no_coin", "Not enough coins");
        from.coins -= cost;
        from.spent += cost;
        to.money += cost;
        to.income += cost;
    }

    static JsonObject coinLog(Store.User u, long cost) {
        return o("has_coins", u.coins, "coins", cost, "money", u.money, "uid", u.uid, "updated_at", System.currentTimeMillis());
    }

    static JsonArray payTypes() {
        return arr(List.of(o("code", "google_pay", "name", "Google Pay", "icon", "", "url", "")));
    }

    static JsonObject payConfig(Store st) {
        return o("id", 1, "checked_id", 1, "agree", "1", "vip", List.of(), "list", st.packs.values());
    }

    static JsonElement bag(Store st, Store.User u) {
        List<JsonObject> l = new ArrayList<>();
        for (Map.Entry<String, Integer> e : u.bag.entrySet()) {
            JsonObject g = st.gifts.get(e.getKey());
            if (g != null && e.getValue() > 0) {
                l.add(o("id", e.getKey(), "type", "gift", "type_id", e.getKey(), "number", String.valueOf(e.getValue()), "item", g));
            }
        }
        return arr(l);
    }

    static JsonObject todayStat(Store st, Store.User u) {
        long start = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long money = 0, send = 0, pay = 0;
        for (JsonObject g : st.giftLogs) {
            if (g.get("created_ms").getAsLong() < start) continue;
            if (g.get("to_uid").getAsInt() == u.uid) money += g.get("coins").getAsLong();
            if (g.get("uid").getAsInt() == u.uid) send += g.get("coins").getAsLong();
        }
        for (JsonObject p : st.payLog) {
            if (p.get("uid").getAsInt() == u.uid && p.get("created_at").getAsLong() >= start) pay += p.get("coins").getAsLong();
        }
        return o("money", String.valueOf(money), "pay", String.valueOf(pay), "send", String.valueOf(send), "win", "0");
    }

    /** gift-log/create, paid in coins or (created_from=bag) with bag items: records the gift and tells the receivers. */
    private static JsonObject gift(BackendServer s, Req r, boolean fromBag) {
        Store st = s.store;
        Store.User me = r.me;
        JsonObject g = st.gifts.get(r.str("gift_id", r.str("id", "")));
        if (g == null) throw err("parameter_error", "Unknown gift");
        long number = Math.max(1, r.num("number", 1));
        List<Store.User> to = new ArrayList<>();
        for (String id : r.str("to_uid", r.str("uid", "")).split(",")) {
            if (!id.isBlank()) to.add(st.need((int) Double.parseDouble(id.trim())));
        }
        if (to.isEmpty()) throw err("parameter_error", "No receiver");
        if (to.contains(me)) throw err("cannot_yourself", "You can not send a gift to yourself");
        long cost = g.get("price").getAsLong() * number;
        if (fromBag) {
            int have = me.bag.getOrDefault(g.get("id").getAsString(), 0);
            if (have < number * to.size()) throw err("bag_not_enough", "Not enough items in the bag");
            me.bag.put(g.get("id").getAsString(), (int) (have - number * to.size()));
        } else if (me.coins < cost * to.size()) {
            throw err("no_coin", "Not enough coins");
        }
        int roomId = (int) r.num("roomid", r.num("room_id", 0));
        Store.Room room = roomId > 0 ? st.rooms.get(roomId) : null;
        Store.Call call = st.activeCall(me.uid);
        JsonObject last = null;
        for (Store.User u : to) {
            if (fromBag) {
                u.money += cost;
                u.income += cost;
            } else {
                charge(st, me, u, cost);
            }
            if (room != null) {
                room.income += cost;
                room.likeCount += number;
                room.givers.merge(me.uid, cost, Long::sum);
            }
            JsonObject log = o("id", String.valueOf(st.nextId()), "gift_id", g.get("id"), "name", g.get("name"),
                    "gift_key", g.get("gift_key"), "price", g.get("price").getAsString(), "filename", g.get("filename"),
                    "number", String.valueOf(number), "coins", cost, "uid", me.uid, "created_by", String.valueOf(me.uid),
                    "to_uid", u.uid, "roomid", String.valueOf(roomId), "user_nickname", me.nickname(),
                    "user_avatar", me.str("avatar", ""), "user_gender", String.valueOf(me.gender()),
                    "to_nickname", u.nickname(), "to_user_nickname", u.nickname(), "to_user_avatar", u.str("avatar", ""),
                    "to_user_gender", String.valueOf(u.gender()), "wealth_level", Store.level(me.spent),
                    "user_wealth_level", Store.level(me.spent), "is_group", 0,
                    "like_count", String.valueOf(room == null ? 0 : room.likeCount), "pack", fromBag ? "1" : "0",
                    "created_at", System.currentTimeMillis() / 1000, "created_ms", System.currentTimeMillis(),
                    "avatar", me.str("avatar", ""), "nickname", me.nickname(), "type", g.get("type"));
            for (String k : new String[]{"effect", "effect_pic", "effect_audio", "effect_length", "video_effect_1080p",
                    "video_effect_540p", "combo", "luxury"}) log.add(k, g.get(k));
            log.addProperty("combo_number", 0);
            st.giftLogs.add(log);
            JsonObject coin = coinLog(me, fromBag ? 0 : cost);
            // a room's or call's message list shows data.data.text, its {nickname} filled from custom
            JsonObject shown = log.deepCopy();
            shown.addProperty("text", "{nickname} sent " + g.get("name").getAsString() + " x" + number);
            shown.add("custom", o("nickname", o("text", me.nickname(), "action", "poppo://user_card?uid=" + me.uid)));
            // a private chat's bubble: prefix_text (the sender's) and prefix_text_to (the receiver's,
            // a format of the gift's name and number) name string resources
            JsonObject body = o("action", "gift", "id", g.get("id"), "gift_id", g.get("id"), "name", g.get("name"),
                    "filename", g.get("filename"), "price", g.get("price"), "number", number, "coin", coin,
                    "prefix_text", "gift_prefix_sent", "prefix_text_to", "gift_prefix_received", "data", room != null || call != null ? shown : log);
            String category = room != null ? "room" : call != null ? "video_chat" : "chat";
            JsonObject msg = st.msg("gift", category, me, room != null ? o("room_id", String.valueOf(room.id))
                    : o("uid", String.valueOf(u.uid), "nickname", u.nickname(), "avatar", u.str("avatar", "")), body);
            msg.add("extra", o("gift", log, "coin", coin));
            if (room != null) {
                s.publish(LiveApi.roomTopic(room.id), msg);
            } else if (call != null && call.status == 5) {
                s.publish(CallApi.callTopic(call.roomId), msg);
            } else {
                st.messages.add(new Store.Msg(msg.get("msg_id").getAsInt(), me.uid, u.uid, "gift", body));
                s.publish(ChatApi.imTopic(u.uid), msg);
            }
            last = msg;
        }
        // The reply is the ReceiveData of the gift (chat callers) whose data also carries coin_log and
        // gift_log (room and call callers read data as JSON text); the same two at the top level.
        JsonObject res = last.deepCopy();
        JsonObject coin = coinLog(me, fromBag ? 0 : cost);
        JsonElement giftLog = last.getAsJsonObject("extra").get("gift");
        res.getAsJsonObject("data").add("coin_log", coin);
        res.getAsJsonObject("data").add("gift_log", giftLog);
        res.addProperty("has_coins", me.coins);
        res.add("coin_log", coin);
        res.add("gift_log", giftLog);
        return res;
    }
}
