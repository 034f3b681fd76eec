// Stand-in for the app's backend server: one-to-one calls (ring, answer, per-minute charging,
// hang-up, each step told to the other side over MQTT), speed dating and match history.
package stubserver;

import static stubserver.Req.arr;
import static stubserver.Req.data;
import static stubserver.Req.err;
import static stubserver.Req.o;
import static stubserver.Req.ok;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class CallApi {

    /** How long a call rings before it counts as not answered. */
    static final long RING_MS = Long.getLong("stub.ringMs", 30_000);

    private CallApi() {
    }

    /** Topic of a call's room (dating_chat_topic in room/dating-in). */
    static String callTopic(int chatRoomId) {
        return "dating-room/" + chatRoomId;
    }

    /** Topic of a user in speed dating (dating_server_topic); end_dating is published there. */
    static String datingTopic(int uid) {
        return "dating-user/" + uid;
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.route("coin/chat-to", true, r -> chatTo(s, r));
        s.route("coin/chat-start", true, r -> {
            Store.Call c = call(st, r);
            if (c.status == 1) {
                if (r.me.uid != c.to) throw err("chat_stop", "The other side has not answered");
                c.status = 5;
                c.startAt = System.currentTimeMillis();
                tell(s, c, r.me, "chat_start");
            } else if (c.status != 5) {
                throw err("chat_stop", "The call has ended");
            }
            return data(o("coin_chat_id", String.valueOf(c.id), "chat_room_id", String.valueOf(c.roomId),
                    "stream_id", "call_" + c.roomId + "_" + r.me.uid, "live_push_prefix", "rtmp://127.0.0.1/live/",
                    "live_push_suffix", "", "start_at", c.startAt / 1000, "video_chat_status", c.status));
        });
        s.route("coin/chat-in", true, r -> {
            Store.Call c = call(st, r);
            if (c.status == 5) charge(s, c);
            long length = c.startAt == 0 ? 0 : ((c.status == 5 ? System.currentTimeMillis() : c.endAt) - c.startAt) / 1000;
            Store.User caller = st.need(c.from);
            long price = st.need(c.to).price(c.type);
            long endAt = price == 0 ? 0 : c.startAt / 1000 + (c.charged + caller.coins) / price * 60;
            // What the caller's coins still pay for while talking; a free call or no talk has no end.
            long left = price == 0 || c.status != 5 ? Long.MAX_VALUE : Math.max(0, endAt * 1000 - System.currentTimeMillis());
            return data(o("retry_mtime", 10_000, "video_chat_status", c.status, "coin_chat_id", String.valueOf(c.id),
                    "length", length, "start_at", c.startAt / 1000, "end_at", endAt,
                    "end_at_time", endAt == 0 ? "" : Store.time(endAt * 1000), "video_chat_ji_jia_text", price + " coins/min",
                    "no_coin_notice", price > 0 && caller.coins < price ? "1" : "", "charged", c.charged,
                    "is_pay", left < Long.MAX_VALUE && r.me.uid == c.from ? "1" : "0", "surplus_time", left, "notice_second", String.valueOf(left / 1000),
                    "magisk_open", Integer.parseInt(st.need(r.me.uid == c.from ? c.to : c.from).str("magisk", "0"))));
        });
        s.route("coin/chat-end", true, r -> {
            Store.Call c = call(st, r);
            if (c.status == 5) {
                charge(s, c);
                end(s, c, r.me, 6, "chat_end");
            } else if (c.status == 1) {
                end(s, c, r.me, r.me.uid == c.from ? 4 : 3, r.me.uid == c.from ? "chat_cancel" : "chat_refuse");
            }
            return data(o("coin_chat_id", String.valueOf(c.id), "length", (c.endAt - Math.max(c.startAt, c.createdAt)) / 1000,
                    "charged", c.charged));
        });
        s.route("coin/chat-cancel", true, r -> {
            Store.Call c = call(st, r);
            if (c.status == 1) end(s, c, r.me, 4, "chat_cancel");
            return ok();
        });
        s.route("coin/chat-refuse", true, r -> {
            Store.Call c = call(st, r);
            if (c.status == 1) end(s, c, r.me, 3, "chat_refuse");
            return ok();
        });
        // A pop card left to time out (type 1) or refused (type 2): she is not popped to him again within its interval (60 s).
        Map<String, Long> popPassed = new ConcurrentHashMap<>();
        s.route("coin/pop-chat-cancel", true, r -> {
            popPassed.put(r.me.uid + ">" + st.need(r.target("to_uid", "uid")).uid, System.currentTimeMillis());
            return ok();
        });
        s.route("room/dating-in", true, r -> {
            int roomId = (int) r.num("chat_room_id", 0);
            Store.Call c = null;
            for (Store.Call x : st.calls.values()) if (x.roomId == roomId && (x.from == r.me.uid || x.to == r.me.uid)) c = x;
            if (c == null || !c.active()) throw err("chat_stop", "The call has ended");
            Store.User other = st.need(c.other(r.me.uid));
            JsonObject card = st.card(other, r.me);
            JsonObject res = o("id", String.valueOf(roomId), "easemob_chat_room_id", String.valueOf(roomId),
                    "dating_chat_server", s.mqttUrl(), "dating_chat_topic", List.of(callTopic(roomId)),
                    "stream_id", "call_" + roomId + "_" + other.uid, "room_stream_id", "call_" + roomId,
                    "live_play_prefix", "rtmp://127.0.0.1/live/", "live_play_suffix", "", "live_push_prefix", "rtmp://127.0.0.1/live/",
                    "live_push_suffix", "", "room_server", s.httpUrl(), "queue", 0, "room_talk_state", 0, "lucky_star", o("is_show", 0),
                    "user", o("uid", String.valueOf(other.uid), "nickname", other.nickname(), "avatar", other.str("avatar", ""),
                            "is_stealth", "0", "wealth_level", String.valueOf(Store.level(other.spent)),
                            "pet_data", o("effect_pic", "", "effect_pic_ios", "")), "tag", List.of());
            for (String k : new String[]{"avatar", "nickname", "city", "sign", "gender", "is_fav", "live_level", "room_cover", "distance_text"}) {
                res.add(k, card.get(k));
            }
            return data(res);
        });
        s.route("coin/demand-gift", true, r -> {
            Store.User to = st.need(r.target("to_uid", "uid"));
            JsonObject g = st.gifts.get(r.str("gift_id", ""));
            if (g == null) throw err("parameter_error", "Unknown gift");
            Store.Call c = st.activeCall(r.me.uid);
            JsonObject body = o("action", c != null ? "demand_gift_dating" : "demand_gift", "id", g.get("id"),
                    "gift_id", g.get("id"), "name", g.get("name"), "price", g.get("price"), "filename", g.get("filename"),
                    "number", 1, "data", g);
            JsonObject msg = st.msg(c != null ? "demand_gift_dating" : "demand_gift", c != null ? "video_chat" : "chat", r.me, st.who(to), body);
            // the call screen's request dialog reads the gift, its texts and buttons from extra.gift
            msg.add("extra", o("gift", o("id", g.get("id"), "gift_id", g.get("id"), "name", g.get("name"), "gift_key", g.get("gift_key"), "filename", g.get("filename"),
                    "price", g.get("price"), "number", 1, "intro_title", r.me.nickname() + " asks for a " + g.get("name").getAsString(),
                    "intro_content", "", "button_left_type", "cancel", "button_right_type", "send_gift")));
            if (c != null && c.status == 5) {
                s.publish(callTopic(c.roomId), msg);
            } else {
                st.messages.add(new Store.Msg(Integer.parseInt(msg.get("msg_id").getAsString()), r.me.uid, to.uid, "demand_gift", body));
                s.publish(ChatApi.imTopic(to.uid), msg);
            }
            return data(msg);
        });
        s.route("dating/start-info", true, r -> {
            Store.User me = r.me;
            return data(o("uid", me.uid, "token", me.token, "tls_sign", "", "dating_stream_id", "dating_" + me.uid,
                    "dating_room_id", me.uid, "live_push_prefix", "rtmp://127.0.0.1/live/", "live_push_suffix", "",
                    "live_play_prefix", "rtmp://127.0.0.1/live/", "live_play_suffix", "", "dating_cover", me.str("dating_cover", ""),
                    "dating_cover_checking", "", "dating_cover_check_state", me.str("dating_cover", "").isEmpty() ? "0" : "3", // no reviewer: a cover passes
                    "to_check_dating_cover_latest", "", "dating_cover_hint", "", "video_chat_jia_is_show", me.gender() == 2 ? 1 : 0,
                    "video_chat_jia_text", me.price("video") + " coins/min"));
        });
        s.route("room/start-dating", true, r -> {
            if (r.me.str("dating_cover", "").isEmpty()) throw err("dating_no_cover", "Please upload a dating cover first");
            r.me.dating = true;
            return data(o("room_id", String.valueOf(r.me.uid), "dating_server_topic", List.of(datingTopic(r.me.uid)),
                    "stream_id", "dating_" + r.me.uid, "live_push_prefix", "rtmp://127.0.0.1/live/", "live_push_suffix", ""));
        });
        s.route("room/end-dating", true, r -> {
            if (r.me.dating) {
                r.me.dating = false;
                s.publish(datingTopic(r.me.uid), st.msg("end_dating", "dating", r.me, st.who(r.me),
                        o("action", "end_dating", "data", o("uid", String.valueOf(r.me.uid)))));
            }
            return ok();
        });
        for (String p : new String[]{"room/join-dating", "room/join-dating-rand", "room/join-dating-from-index"}) {
            s.route(p, true, r -> {
                List<Store.User> l = new ArrayList<>();
                for (Store.User u : UserInfoApi.others(st, r, r.me)) {
                    if (u.dating && st.activeCall(u.uid) == null) l.add(u);
                }
                Collections.shuffle(l);
                return data(l.isEmpty() ? o("uid", 0) : datingInfo(st, l.get(0), r.me));
            });
        }
        s.route("room/dating-user-list", true, r -> {
            List<Store.User> l = new ArrayList<>();
            for (Store.User u : UserInfoApi.others(st, r, r.me)) if (u.gender() != r.me.gender() || r.me.gender() == 0) l.add(u);
            return data(arr(Req.slice(st.cards(l, r.me), 1, 30)));
        });
        s.route("room/pop-video-chat", true, r -> {
            List<Store.User> l = new ArrayList<>();
            for (Store.User u : UserInfoApi.others(st, r, r.me)) {
                Long passed = popPassed.get(r.me.uid + ">" + u.uid);
                if (u.dating && st.activeCall(u.uid) == null && (passed == null || System.currentTimeMillis() - passed > 60_000)) l.add(u);
            }
            if (l.isEmpty() || st.activeCall(r.me.uid) != null) return data(o("pop_param", o("state", "0"), "user_data", null));
            Collections.shuffle(l);
            JsonObject user = st.card(l.get(0), r.me);
            user.add("dating_server_topic", arr(List.of(datingTopic(l.get(0).uid))));
            user.addProperty("room_chat_server", s.mqttUrl());
            return data(o("pop_param", o("state", "1", "display_time", "15", "interval", "60"), "user_data", user));
        });
        s.route("dating/chat-log", true, r -> {
            List<JsonObject> l = new ArrayList<>();
            List<Store.Call> calls = new ArrayList<>(st.calls.values());
            Collections.reverse(calls);
            for (Store.Call c : calls) {
                if (c.active() || c.hidden.contains(r.me.uid) || c.from != r.me.uid && c.to != r.me.uid) continue;
                Store.User other = st.user(c.other(r.me.uid));
                if (other == null) continue;
                long len = c.startAt == 0 ? 0 : (c.endAt - c.startAt) / 1000;
                l.add(o("id", String.valueOf(c.id), "length", len, "length_text", len / 60 + ":" + String.format("%02d", len % 60),
                        "type", c.type, "user", st.card(other, r.me), "error_code_text",
                        c.status == 3 ? "refused" : c.status == 4 ? "cancelled" : c.status == 7 ? "no answer" : null));
            }
            return data(arr(r.page(l, 20)));
        });
        s.route("dating/clear-chat-log", true, r -> {
            for (Store.Call c : st.calls.values()) if (c.from == r.me.uid || c.to == r.me.uid) c.hidden.add(r.me.uid);
            return ok();
        });
        s.route("card/count", true, r -> data(o("number", r.me.cards)));
        s.route("coin/chat-grade", true, r -> {
            Store.Call c = st.calls.get((int) r.num("coin_chat_id", 0));
            if (c == null || c.active() || c.from != r.me.uid && c.to != r.me.uid) throw err("parameter_error", "No ended call to rate");
            long grade = r.num("grade", 0);
            if (grade < 1 || grade > 5) throw err("parameter_error", "Pick 1 to 5 stars");
            if (c.grades.putIfAbsent(r.me.uid, (int) grade) != null) throw err("graded", "You already rated this call");
            return ok();
        });
        // The user's own auto replies (AutoReplyConfigActivity): {id, uid, content, is_default, is_sys, state}.
        s.route("auto-reply/list", true, r -> data(o("list", r.me.autoReplies)));
        s.route("auto-reply/create", true, r -> {
            JsonObject a = o("id", String.valueOf(st.nextId()), "uid", String.valueOf(r.me.uid), "content", reply(r),
                    "is_default", r.me.autoReplies.isEmpty() ? "1" : "0", "is_sys", "0", "state", "1");
            r.me.autoReplies.add(a);
            return data(a);
        });
        s.route("auto-reply/update", true, r -> {
            for (JsonObject a : r.me.autoReplies) {
                if (a.get("id").getAsString().equals(r.str("id", ""))) {
                    a.addProperty("content", reply(r));
                    return data(a);
                }
            }
            throw err("parameter_error", "No such reply");
        });
    }

    private static String reply(Req r) {
        String text = r.str("content", "").trim();
        if (text.isEmpty()) throw err("parameter_error", "Please write a reply");
        return text;
    }

    private static JsonObject datingInfo(Store st, Store.User u, Store.User me) {
        JsonObject c = st.card(u, me);
        c.addProperty("home_id", u.uid);
        c.addProperty("country", u.str("country_number", ""));
        c.add("dating_server_topic", arr(List.of(datingTopic(u.uid))));
        // seconds the card shows before the next one; the pull address of the stream start-dating pushes
        c.addProperty("dating_next_time", 10);
        c.addProperty("dating_play_url", "rtmp://127.0.0.1/live/dating_" + u.uid);
        c.addProperty("video_chat_free_times", me.cards);
        c.addProperty("can_free_chat", me.cards > 0 ? 1 : 0);
        return c;
    }

    /** The call a request names by coin_chat_id, else the caller's active call. */
    private static Store.Call call(Store st, Req r) {
        Store.Call c = st.calls.get((int) r.num("coin_chat_id", 0));
        if (c == null) c = st.activeCall(r.me.uid);
        if (c == null || c.from != r.me.uid && c.to != r.me.uid) throw err("chat_stop", "The call has ended");
        expire(st, c);
        return c;
    }

    private static void expire(Store st, Store.Call c) {
        if (c.status == 1 && System.currentTimeMillis() - c.createdAt > RING_MS) {
            c.status = 7;
            c.endAt = System.currentTimeMillis();
        }
    }

    private static JsonObject chatTo(BackendServer s, Req r) {
        Store st = s.store;
        Store.User me = r.me;
        Store.Call c = st.calls.get((int) r.num("coin_chat_id", 0));
        // The app polls with the call's coin_chat_id (and new=0 throughout); an id left from an
        // older call places a new one.
        if (c != null && c.from == me.uid && c.to == r.target("to_uid", "uid")
                && (c.active() || System.currentTimeMillis() - c.createdAt < RING_MS + 5000)) {
            boolean wasRinging = c.status == 1;
            expire(st, c);
            if (wasRinging && c.status == 7) tell(s, c, me, "chat_cancel");
            return reply(c);
        }
        int to = r.target("to_uid", "uid");
        if (to == me.uid) throw err("can_not_call_myself", "You can not call yourself");
        Store.User callee = st.need(to);
        if (callee.blacks.contains(me.uid)) throw err("user_block", "This user has blocked you");
        String type = "voice".equals(r.s("type")) ? "voice" : "video";
        if ("0".equals(callee.setting.get(type + "_online").getAsString())) throw err("chat_stop", "This user does not take calls now");
        Store.Call mine = st.activeCall(me.uid);
        if (mine != null) {
            expire(st, mine);
            if (mine.active()) throw err("busy", "You are already in a call");
        }
        // The callee is busy only while talking (as Store.card shows); a second call may ring, the app drops it.
        for (Store.Call x : st.calls.values()) if (x.status == 5 && (x.from == callee.uid || x.to == callee.uid)) throw err("busy", "The user is busy");
        long price = callee.price(type);
        if (me.coins < price) throw err("no_coin", "Not enough coins");
        c = new Store.Call(st.nextId(), me.uid, callee.uid, st.nextId(), type);
        st.calls.put(c.id, c);
        tell(s, c, me, "chat_to");
        return reply(c);
    }

    private static JsonObject reply(Store.Call c) {
        boolean waiting = c.status == 1;
        return data(o("coin_chat_id", String.valueOf(c.id), "chat_room_id", c.roomId, "video_chat_status", c.status == 5 ? 5 : waiting ? 1 : 7,
                "retry_mtime", waiting ? 2000 : 0, "display_mtime", 0, "mtime", String.valueOf(RING_MS)));
    }

    /** Charges the caller for each started minute of talk; ends the call when the coins run out. */
    private static void charge(BackendServer s, Store.Call c) {
        Store st = s.store;
        Store.User caller = st.need(c.from), callee = st.need(c.to);
        long price = callee.price(c.type);
        long minutes = (System.currentTimeMillis() - c.startAt) / 60_000 + 1;
        long due = minutes * price - c.charged;
        if (due <= 0) return;
        if (caller.coins < due) {
            end(s, c, null, 6, "chat_end");
            return;
        }
        PayApi.charge(st, caller, callee, due);
        c.charged += due;
    }

    private static void end(BackendServer s, Store.Call c, Store.User by, int status, String action) {
        c.status = status;
        c.endAt = System.currentTimeMillis();
        if (by == null) {
            tell(s, c, s.store.user(c.to), action);
            tell(s, c, s.store.user(c.from), action);
        } else {
            tell(s, c, by, action);
        }
    }

    /** Publishes a call step from one side to the other side's user topic. */
    private static void tell(BackendServer s, Store.Call c, Store.User from, String action) {
        Store st = s.store;
        if (from == null) return;
        Store.User to = st.user(c.other(from.uid));
        if (to == null) return;
        Store.User callee = st.need(c.to);
        JsonObject inner = o("coin_chat_id", String.valueOf(c.id), "chat_room_id", String.valueOf(c.roomId), "type", c.type,
                "mtime", String.valueOf(RING_MS), "new", 1, "video_chat_status", c.status, "room_cover", callee.str("room_cover", ""),
                "room_background", callee.str("dating_cover", ""), "stream_id", "call_" + c.roomId + "_" + from.uid,
                "live_push_prefix", "rtmp://127.0.0.1/live/", "live_push_suffix", "", "live_play_prefix", "rtmp://127.0.0.1/live/",
                "live_play_suffix", "", "live_audio_suffix", "", "room_server", s.httpUrl(), "tls_sign", "",
                "video_chat_jia_text", callee.price(c.type) + " coins/min", "video_chat_ji_text", "", "video_chat_ji_jia_text", "",
                "can_free_chat", "0", "chat_to_tips", "", "show_cover_filename", "", "show_filename", "");
        JsonObject body = o("action", action, "coin_chat_id", String.valueOf(c.id), "chat_room_id", String.valueOf(c.roomId),
                "type", c.type, "mtime", String.valueOf(RING_MS), "video_chat_status", c.status, "data", inner);
        s.publish(UserInfoApi.userTopic(to.uid), st.msg(action, "chat", from, st.who(to), body));
    }
}
