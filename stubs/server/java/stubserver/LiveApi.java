// Stand-in for the app's backend server: live rooms (going live, watching, room chat, co-host mic,
// moderation, ranks) and the room messages published to each room's topic.
package stubserver;

import static stubserver.Req.data;
import static stubserver.Req.err;
import static stubserver.Req.o;
import static stubserver.Req.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class LiveApi {

    private LiveApi() {
    }

    /** The topic of a live room (room_chat_topic in room/in); a room's id is its anchor's uid. */
    static String roomTopic(int roomId) {
        return "room/" + roomId;
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.route("room/start-live", true, r -> {
            if (r.me.str("room_cover", "").isEmpty()) throw err("no_cover", "Please upload a cover first");
            Store.Room room = st.room(r.me.uid);
            room.live = true;
            room.startAt = System.currentTimeMillis();
            room.members.clear();
            room.wantTalk.clear();
            room.talk.clear();
            publish(s, room, r.me, "start_live", "system", o("text", r.me.nickname(), "room_id", String.valueOf(room.id)));
            JsonObject user = o("id", String.valueOf(r.me.uid), "uid", String.valueOf(r.me.uid), "nickname", r.me.nickname(), "room_type", "live");
            return data(o("id", String.valueOf(room.id), "user", user, "view_count", "0",
                    "msg", o("id", String.valueOf(room.id), "data", o("user", user, "view_count", "0"))));
        });
        s.route("room/end-live", true, r -> {
            Store.Room room = st.room(r.me.uid);
            if (room.live) {
                room.live = false;
                publish(s, room, r.me, "room_end_live", "system", o("room_id", String.valueOf(room.id)));
                room.members.clear();
            }
            return data(detail(st, room));
        });
        s.route("live-log/detail", true, r -> data(o("detail", detail(st, st.room(r.me.uid)))));
        s.route("room/in", true, r -> {
            Store.Room room = room(st, r);
            Store.User anchor = st.need(room.id);
            if (room.kicked.contains(r.me.uid)) throw err("room_kick", "You were removed from this room");
            if (room.live && r.me.uid != room.id && room.members.add(r.me.uid)) {
                for (Store.Room other : st.rooms.values()) if (other != room) other.members.remove(r.me.uid);
                room.viewCount++;
                publish(s, room, r.me, "room_in", "system", o("text", "message_joined_room", "data",
                        o("text", "message_joined_room", "custom", o("nickname", o("text", r.me.nickname(),
                                "action", "poppo://user_card?uid=" + r.me.uid)))));
                publish(s, room, null, "room_user_list", "system", o("data", userList(st, room, r.me, 1)));
            }
            return data(roomIn(s, room, anchor, r.me));
        });
        s.route("room/user-list", true, r -> data(userList(st, room(st, r), r.me, r.page())));
        // the room's top fans: the room named by uid (its anchor), limit rows
        s.route("rank/last", true, r -> {
            Store.Room room = room(st, r, "id", "roomid", "room_id", "to_id", "uid");
            List<Map.Entry<Integer, Long>> l = new ArrayList<>(room.givers.entrySet());
            l.sort(Map.Entry.<Integer, Long>comparingByValue().reversed());
            List<JsonObject> list = new ArrayList<>();
            int rank = 0;
            for (Map.Entry<Integer, Long> e : l) {
                Store.User u = st.user(e.getKey());
                if (u == null) continue;
                JsonObject c = member(st, room, u);
                c.addProperty("score", e.getValue());
                list.add(c);
                if (u == r.me) rank = list.size();
            }
            return data(o("title", "", "intro", "", "my_tips", "", "rank", rank,
                    "score", room.givers.getOrDefault(r.me.uid, 0L), "list", r.page(list, 20)));
        });
        s.route("room/send", true, r -> {
            String text = text(r);
            if (text.isBlank()) throw err("parameter_error", "Empty message");
            if ("video_chat".equals(r.s("source"))) {
                Store.Call call = st.activeCall(r.me.uid);
                if (call == null) throw err("chat_stop", "The call has ended");
                JsonObject msg = st.msg("text", "video_chat", r.me, o("room_id", String.valueOf(call.roomId)),
                        o("action", "text", "text", text, "data", o("text", text)));
                s.publish(CallApi.callTopic(call.roomId), msg);
                return data(msg);
            }
            Store.Room room = room(st, r);
            checkShutUp(room, r.me);
            return data(publish(s, room, r.me, "room_text", "text", o("text", text, "data", o("text", text))));
        });
        s.route("room/send-bullet", true, r -> bullet(s, r));
        s.route("room/send-speaker", true, r -> bullet(s, r));
        s.route("room/shut-up", true, r -> toggle(s, r, "shut_up"));
        s.route("room/set-admin", true, r -> toggle(s, r, "admin"));
        s.route("room/kick", true, r -> {
            Store.Room room = room(st, r);
            Store.User t = st.need(r.target("uid", "to_uid"));
            if (t == r.me) throw err("kick_tips", "You can not remove yourself");
            checkManager(room, r.me);
            room.kicked.add(t.uid);
            room.members.remove(t.uid);
            room.talk.remove((Integer) t.uid);
            room.wantTalk.remove((Integer) t.uid);
            publish(s, room, r.me, "room_kick", "system", o("text", t.nickname(), "data", o("uid", String.valueOf(t.uid),
                    "text", t.nickname() + " was removed from the room")));
            return ok();
        });
        s.route("room/want-talk", true, r -> mic(s, r, "want"));
        s.route("room/end-want-talk", true, r -> mic(s, r, "end_want"));
        s.route("room/invite-talk", true, r -> mic(s, r, "invite"));
        s.route("room/start-talk", true, r -> mic(s, r, "start"));
        s.route("room/refuse-talk", true, r -> mic(s, r, "refuse"));
        s.route("room/end-talk", true, r -> mic(s, r, "end"));
        s.route("room/open-mic", true, r -> mic(s, r, "open"));
        s.route("room/close-mic", true, r -> mic(s, r, "close"));
        s.route("room/talk-user-list", true, r -> data(talkList(st, room(st, r))));
        for (String p : new String[]{"room/on-talk", "room/off-talk", "room/start-video", "room/end-video", "room/check-in"}) {
            s.route(p, true, r -> data(talkList(st, room(st, r))));
        }
        s.route("live/list", true, r -> {
            List<Store.Room> live = new ArrayList<>();
            for (Store.Room room : st.rooms.values()) {
                Store.User a = st.user(room.id);
                if (room.live && a != null && !r.me.blacks.contains(a.uid) && !a.blacks.contains(r.me.uid)) live.add(room);
            }
            live.sort(Comparator.comparingInt((Store.Room x) -> -x.members.size()).thenComparingLong(x -> -x.startAt));
            List<JsonObject> list = new ArrayList<>();
            for (Store.Room room : live) {
                JsonObject c = st.card(st.user(room.id), r.me);
                c.addProperty("title", c.has("room_title") ? c.get("room_title").getAsString() : "");
                c.addProperty("online_count", room.members.size());
                list.add(c);
            }
            return data(o("list", r.page(list, 20), "fresh", List.of()));
        });
    }

    /** Room permission keys of user/info, for the room named by created_in_id / roomid / id. */
    static JsonElement permission(Store st, Req r, String k, Store.User t) {
        if (!k.matches("can_kick|can_shut_up|is_admin|shut_up_state|can_lock|can_stop_live|can_invite_talk|"
                + "can_close_seat|can_mute_seat|can_stop_voice|is_police|room_in_talk")) return null;
        long id = r.num("created_in_id", r.num("roomid", r.num("id", 0)));
        Store.Room room = st.rooms.get((int) id);
        if (room == null || r.me == null) return Req.el(0);
        boolean manager = r.me.uid == room.id || room.admins.contains(r.me.uid);
        boolean other = t.uid != r.me.uid && t.uid != room.id;
        return Req.el(switch (k) {
            case "is_admin" -> room.admins.contains(t.uid) ? 1 : 0;
            case "shut_up_state" -> room.shutUp.contains(t.uid) ? 1 : 0;
            case "room_in_talk" -> room.talk.contains(t.uid) ? 1 : 0;
            case "is_police" -> 0;
            case "can_invite_talk" -> r.me.uid == room.id && other ? 1 : 0;
            default -> manager && other ? 1 : 0;
        });
    }

    private static Store.Room room(Store st, Req r) {
        return room(st, r, "id", "roomid", "room_id", "to_id");
    }

    /** The room named by the first of keys sent. */
    private static Store.Room room(Store st, Req r, String... keys) {
        int id = 0;
        for (String k : keys) if (id <= 0) id = (int) r.num(k, 0);
        if (id <= 0 || st.user(id) == null) throw err("parameter_error", "Room not found");
        return st.room(id);
    }

    private static String text(Req r) {
        String raw = r.str("data", "");
        if (raw.startsWith("{")) {
            JsonObject d = JsonParser.parseString(raw).getAsJsonObject();
            if (d.has("text")) return d.get("text").getAsString();
        }
        return r.str("text", r.str("content", raw));
    }

    private static JsonObject publish(BackendServer s, Store.Room room, Store.User from, String action, String type, JsonObject body) {
        body.addProperty("action", action);
        JsonObject msg = s.store.msg(type, "room", from, o("room_id", String.valueOf(room.id)), body);
        msg.addProperty("like_count", String.valueOf(room.likeCount));
        msg.addProperty("view_count", String.valueOf(room.viewCount));
        s.publish(roomTopic(room.id), msg);
        return msg;
    }

    private static JsonObject member(Store st, Store.Room room, Store.User u) {
        JsonObject c = st.card(u, null);
        c.addProperty("role", u.uid == room.id ? "anchor" : room.admins.contains(u.uid) ? "admin" : "user");
        c.addProperty("club_level", 0);
        return c;
    }

    private static JsonObject userList(Store st, Store.Room room, Store.User viewer, int page) {
        List<JsonObject> l = new ArrayList<>();
        for (Store.User u : st.ids(room.members)) l.add(member(st, room, u));
        return o("count", room.members.size(), "list", Req.slice(l, page, 20), "view_count", String.valueOf(room.viewCount));
    }

    private static JsonObject detail(Store st, Store.Room room) {
        long mins = room.startAt == 0 ? 0 : (System.currentTimeMillis() - room.startAt) / 60000;
        Store.User a = st.need(room.id);
        return o("this_live_time", mins + " min", "today_live_time", mins + " min", "user_numbers", String.valueOf(room.viewCount),
                "points", String.valueOf(room.income), "follows", String.valueOf(a.favs.size()), "fans", String.valueOf(st.fans(a).size()));
    }

    private static JsonObject roomIn(BackendServer s, Store.Room room, Store.User anchor, Store.User me) {
        Store st = s.store;
        JsonObject card = st.card(anchor, me);
        String stream = "live_" + room.id;
        JsonObject user = o("uid", String.valueOf(me.uid), "id", String.valueOf(me.uid), "nickname", me.nickname(),
                "avatar", me.str("avatar", ""), "is_stealth", "0", "rich_level", Store.level(me.spent),
                "live_level", String.valueOf(Store.level(me.income)), "wealth_level", String.valueOf(Store.level(me.spent)),
                "pet_data", o("effect_pic", "", "effect_pic_ios", ""));
        return o("id", String.valueOf(room.id), "uid", String.valueOf(room.id), "avatar", card.get("avatar"), "nickname", card.get("nickname"),
                "gender", String.valueOf(anchor.gender()), "city", card.get("city"), "is_fav", card.get("is_fav").getAsString(),
                "is_live", room.live ? "1" : "0", "live_start_at", String.valueOf(room.startAt / 1000),
                "like_count", String.valueOf(room.likeCount), "view_count", String.valueOf(room.viewCount),
                "online_count", room.members.size(), "income", String.valueOf(room.income),
                "live_level", String.valueOf(Store.level(anchor.income)), "live_level_percent", "0", "live_next_level", "0",
                "room_cover", card.get("room_cover"), "room_background", "", "room_title", anchor.str("room_title", ""),
                "room_notice", anchor.str("room_notice", ""), "room_notice_content", anchor.str("room_notice", ""),
                "room_type", "live", "room_talk_state", room.talk.contains(me.uid) ? 1 : 0, "queue", room.wantTalk.size(),
                "room_chat_server", s.mqttUrl(), "room_chat_topic", List.of(roomTopic(room.id)), "room_chat_type", "mqtt",
                "room_server", s.httpUrl(), "stream_id", stream, "room_stream_id", stream,
                "live_push_prefix", "rtmp://127.0.0.1/live/", "live_push_suffix", "", "live_play_prefix", "rtmp://127.0.0.1/live/",
                "live_play_suffix", "", "live_audio_suffix", "", "live_play_url", "rtmp://127.0.0.1/live/" + stream,
                "live_push_url", "rtmp://127.0.0.1/live/" + stream, "live_flv_url", "", "user", user,
                "vip_data", st.vip(anchor), "tag", List.of(), "rank_config", List.of(), "room_icon_list", List.of(),
                "room_game_list", List.of(), "room_msg_history", List.of(),
                "room_ann", o("type", "system", "data", o("action", "room_ann", "data", o("text", anchor.str("room_notice", "")))), "room_lock", "0", "talk_video", 1,
                "show_room_rank", 1, "show_income", anchor == me ? 1 : 0, "show_pk", 0, "show_club", 0, "show_tag", 0,
                "show_wish", 0, "show_room_exp", 0, "room_show_check_in", 0);
    }

    private static JsonObject bullet(BackendServer s, Req r) {
        Store.Room room = room(s.store, r);
        checkShutUp(room, r.me);
        String content = r.str("content", "");
        if (content.isBlank()) throw err("parameter_error", "Empty message");
        publish(s, room, r.me, "bullet", "bullet", o("text", content, "type", r.str("type", "speaker"), "data", o("text", content)));
        return o("has_coins", r.me.coins);
    }

    private static void checkShutUp(Store.Room room, Store.User me) {
        if (!room.live && room.id != me.uid) throw err("room_end", "The live has ended");
        if (room.shutUp.contains(me.uid)) throw err("shut_up", "You are muted in this room");
    }

    private static void checkManager(Store.Room room, Store.User me) {
        if (me.uid != room.id && !room.admins.contains(me.uid)) throw err("no_permission", "Only the anchor or an admin can do this");
    }

    private static JsonObject toggle(BackendServer s, Req r, String what) {
        Store.Room room = room(s.store, r);
        Store.User t = s.store.need(r.target("uid", "to_uid"));
        if (what.equals("admin") ? r.me.uid != room.id : false) throw err("no_permission", "Only the anchor can set admins");
        checkManager(room, r.me);
        if (t.uid == room.id) throw err("no_permission", "Not allowed on the anchor");
        java.util.Set<Integer> set = what.equals("admin") ? room.admins : room.shutUp;
        boolean on = !set.remove(t.uid) && set.add(t.uid);
        String action = "room_" + (on ? "set_" : "unset_") + what;
        // the room's message list shows data.data.text
        publish(s, room, r.me, action, "system", o("text", t.nickname(), "data", o("uid", String.valueOf(t.uid),
                "text", t.nickname() + (on ? " is now " : " is no longer ") + (what.equals("admin") ? "an admin" : "muted"))));
        return data(o(what.equals("admin") ? "is_admin" : "shut_up_state", on ? 1 : 0));
    }

    private static JsonObject talkList(Store st, Store.Room room) {
        List<JsonObject> want = new ArrayList<>(), talk = new ArrayList<>(), seats = new ArrayList<>();
        for (Store.User u : st.ids(room.wantTalk)) want.add(talkUser(st, u));
        int seat = 0;
        for (Store.User u : st.ids(room.talk)) {
            JsonObject t = talkUser(st, u);
            talk.add(t);
            seats.add(o("seat", ++seat, "uid", String.valueOf(u.uid), "stream_id", "live_" + room.id + "_" + u.uid,
                    "mute", room.muted.contains(u.uid) ? "1" : "0", "video", "1", "close", "0", "user", t,
                    "user_game_state", "0", "cap_figure_num", "0", "cap_figure_state", "0", "cap_state", "0"));
        }
        return o("online_count", room.members.size(), "owner_mute", room.muted.contains(room.id) ? "1" : "0",
                "want_talk_user", want, "want_talk_user_count", want.size(), "talk_user", talk,
                "talk_user_count", talk.size(), "seat_list_data", seats, "master_video", 1,
                "time", System.currentTimeMillis() / 1000, "master_online", room.live ? 1 : 0, "queue", want.size());
    }

    private static JsonObject talkUser(Store st, Store.User u) {
        return o("uid", String.valueOf(u.uid), "id", u.uid, "nickname", u.nickname(), "avatar", u.str("avatar", ""),
                "gender", String.valueOf(u.gender()), "age", st.age(u), "sign", u.str("sign", ""),
                "introduction", u.str("introduction", ""), "live_level", Store.level(u.income),
                "wealth_level", Store.level(u.spent), "vip_data", st.vip(u));
    }

    /** Co-host mic steps; each publishes the changed lists (and the step itself) to the room. */
    private static JsonObject mic(BackendServer s, Req r, String step) {
        Store st = s.store;
        Store.Room room = room(st, r);
        int uid = r.target("uid", "to_uid");
        if (uid == 0) uid = r.me.uid;
        Integer who = uid;
        switch (step) {
            case "want" -> {
                if (!room.live) throw err("room_end", "The live has ended");
                if (!room.wantTalk.contains(who) && !room.talk.contains(who)) room.wantTalk.add(r.me.uid);
            }
            case "end_want" -> room.wantTalk.remove((Integer) r.me.uid);
            case "invite" -> {
                checkManager(room, r.me);
                publish(s, room, r.me, "room_invite_mic", "system", o("data", o("uid", String.valueOf(uid))));
            }
            case "start" -> {
                if (r.me.uid != uid && r.me.uid != room.id) throw err("no_permission", "Not allowed");
                room.wantTalk.remove(who);
                if (!room.talk.contains(who)) room.talk.add(who);
                publish(s, room, r.me, "room_mic_agree", "system", o("data", talkUser(st, st.need(uid))));
            }
            case "refuse" -> {
                room.wantTalk.remove(who);
                publish(s, room, r.me, "room_invite_mic_refuse", "system", o("data", o("uid", String.valueOf(uid))));
            }
            case "end" -> {
                if (r.me.uid != uid) checkManager(room, r.me);
                room.talk.remove(who);
                // sent as from the user taken off the mic: the app takes its user off when from.uid is theirs
                publish(s, room, st.need(uid), "end_talk", "system", o("data", o("uid", String.valueOf(uid), "text", "Your mic time has ended")));
            }
            case "open" -> room.muted.remove(who);
            case "close" -> room.muted.add(who);
            default -> {
            }
        }
        JsonObject list = talkList(st, room);
        publish(s, room, null, "room_talk_user_list", "system", o("data", list));
        // want-talk: the app reads data as {status, msg} with msg a string key it shows
        return data(step.equals("want") ? o("status", "ok", "msg", "voice_room_pai_mai_ing") : list);
    }
}
