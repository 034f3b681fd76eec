// Stand-in for the app's backend server: private messages (stored, listed, marked read, deleted,
// and delivered to the receiver's im/<uid> topic), typing notices, IM and RTC tokens.
package stubserver;

import static stubserver.Req.data;
import static stubserver.Req.err;
import static stubserver.Req.o;
import static stubserver.Req.ok;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;

final class ChatApi {

    private ChatApi() {
    }

    /** Topic of the private messages a user receives (for the IM stand-in). */
    static String imTopic(int uid) {
        return "im/" + uid;
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.route("message/send", true, r -> data(send(s, r, r.str("type", "text"), r.s("to_id", "to_uid"), r.str("data", "{}"))));
        s.route("coin/text", true, r -> {
            String content = r.str("content", r.str("data", "{}"));
            JsonObject d = content.startsWith("{") ? JsonParser.parseString(content).getAsJsonObject() : o("text", content, "content", content);
            String type = d.has("type") ? d.get("type").getAsString() : "text";
            return sent(s, send(s, r, type, r.s("to_uid", "to_id"), d.toString()));
        });
        // Sends one of the caller's own videos into the chat.
        s.route("video/send", true, r -> {
            Store.Media v = null;
            for (Store.Media m : r.me.videos) if (m.id == r.num("id", 0)) v = m;
            if (v == null) throw err("404", "Video not found");
            return sent(s, send(s, r, "video", r.s("to_uid"), st.media(v, r.me, s.fileBase()).toString()));
        });
        for (String p : new String[]{"message/list", "chat/message-list", "chat/list"}) {
            s.route(p, true, r -> {
                int other = r.target("uid", "to_uid");
                long before = r.num("chat_text_id", 0);
                List<JsonObject> l = new ArrayList<>();
                for (int i = st.messages.size() - 1; i >= 0 && l.size() < r.size(20); i--) {
                    Store.Msg m = st.messages.get(i);
                    boolean between = m.from == r.me.uid && m.to == other || m.from == other && m.to == r.me.uid;
                    if (between && (before <= 0 || m.id < before)) l.add(0, compat(st, m));
                }
                return data(o("list", l));
            });
        }
        s.route("chat/text", true, r -> {
            int other = r.target("to_uid", "uid");
            long upTo = r.num("text_id", Long.MAX_VALUE);
            for (Store.Msg m : st.messages) if (m.from == other && m.to == r.me.uid && m.id <= upTo) m.read = true;
            return ok();
        });
        s.route("chat/del-text", true, r -> {
            long id = r.num("chat_text_id", 0);
            st.messages.removeIf(m -> m.id == id && (m.from == r.me.uid || m.to == r.me.uid));
            return ok();
        });
        s.route("chat/unread", true, r -> {
            long n = st.messages.stream().filter(m -> m.to == r.me.uid && !m.read).count();
            return data(o("count", n, "unread", n));
        });
        s.route("user/send", true, r -> {
            Store.User to = st.need(r.target("to_uid", "uid"));
            s.publish(imTopic(to.uid), st.msg(r.str("type", "typing"), "chat", r.me,
                    st.who(to), o("action", r.str("type", "typing"), "text", r.str("content", ""))));
            return ok();
        });
        s.route("rong/getRtmToken", true, r -> data(o("token", "im-" + r.me.uid + "-" + r.me.token)));
        s.route("agora/getRtcToken", true, r -> data(o("token", "rtc-" + r.str("channel_name", "") + "-" + r.me.uid)));
        s.route("system/tran", true, r -> data(o("text", r.str("text", ""), "from", r.str("from", ""), "to", r.str("to", ""))));
    }

    /** Stores a private message, tells the receiver (im/<uid>) and returns it as ReceiveData. */
    static JsonObject send(BackendServer s, Req r, String type, String toId, String raw) {
        Store st = s.store;
        Store.User to = st.need(toId == null ? 0 : (int) Double.parseDouble(toId));
        if (to == r.me) throw err("parameter_error", "You can not message yourself");
        if (to.blacks.contains(r.me.uid)) throw err("user_block", "This user has blocked you");
        if (r.me.blacks.contains(to.uid)) throw err("user_block", "You have blocked this user");
        JsonObject d = raw.startsWith("{") ? JsonParser.parseString(raw).getAsJsonObject() : o("text", raw);
        if ("text".equals(type) && d.has("text") && d.get("text").getAsString().isBlank()) {
            throw err("parameter_error", "Empty message");
        }
        Store.Msg m = new Store.Msg(st.nextId(), r.me.uid, to.uid, type, d);
        st.messages.add(m);
        JsonObject msg = receiveData(st, m);
        s.publish(imTopic(to.uid), msg);
        return msg;
    }

    static JsonObject receiveData(Store st, Store.Msg m) {
        JsonObject body = m.data.deepCopy();
        body.add("data", m.data.deepCopy());
        // A photo or video keeps its own id (photo/view, photo/mai); a text gets the message's.
        if (!body.has("id")) body.addProperty("id", String.valueOf(m.id));
        JsonObject msg = st.msg(m.type, "chat", st.user(m.from), st.user(m.to) == null ? o("uid", String.valueOf(m.to))
                : st.who(st.user(m.to)), body);
        msg.addProperty("msg_id", String.valueOf(m.id));
        msg.addProperty("chat_text_id", String.valueOf(m.id));
        msg.addProperty("created_at_ms", m.createdAt);
        return msg;
    }

    /** A coin/text style reply: the ReceiveData under data, the stored message (Message) as msg. */
    private static JsonObject sent(BackendServer s, JsonObject receiveData) {
        Store.Msg m = s.store.messages.get(s.store.messages.size() - 1);
        JsonObject msg = compat(s.store, m);
        JsonObject d = m.data.deepCopy();
        d.addProperty("data_type", m.type);
        msg.add("data", d);
        JsonObject res = data(receiveData);
        res.add("msg", msg);
        return res;
    }

    /** One stored message in the history form (chat_text_id, uid, to_uid, data as JSON text...). */
    private static JsonObject compat(Store st, Store.Msg m) {
        Store.User f = st.user(m.from), t = st.user(m.to);
        JsonObject d = m.data.deepCopy();
        d.addProperty("type", m.type);
        return o("chat_text_id", String.valueOf(m.id), "uid", String.valueOf(m.from), "to_uid", String.valueOf(m.to),
                "type", m.type, "data", d.toString(), "created_at_ms", m.createdAt, "is_read", m.read ? 1 : 0,
                "nickname", f == null ? "" : f.nickname(), "avatar", f == null ? "" : f.str("avatar", ""),
                "to_nickname", t == null ? "" : t.nickname(), "to_avatar", t == null ? "" : t.str("avatar", ""),
                "staff_nickname", "");
    }
}
