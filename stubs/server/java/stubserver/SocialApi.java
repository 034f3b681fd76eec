// Stand-in for the app's backend server: profile and settings changes, follows, blacklist,
// uploads, avatars, photos and videos (paid viewing), moments and comments, greetings, home lists.
package stubserver;

import static stubserver.Req.arr;
import static stubserver.Req.data;
import static stubserver.Req.err;
import static stubserver.Req.o;
import static stubserver.Req.ok;

import com.google.gson.JsonObject;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class SocialApi {

    /** Per-minute video prices a user may choose (user/video-jia-info, user/set video_chat_jia). */
    static final List<String> PRICES = List.of("0", "20", "40", "60", "80", "100");
    /** Time a greeting waits in review (state 1) before it counts as approved (state 2). */
    static final long REVIEW_MS = Long.getLong("stub.reviewMs", 3000);
    private static int fileSeq;

    private SocialApi() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.route("user/set", true, r -> set(st, r));
        s.route("user/update", true, r -> {
            if (r.s("key") != null) return set(st, r);
            for (Map.Entry<String, List<String>> e : r.params.entrySet()) {
                if (Store.PUBLIC.contains(e.getKey()) && !e.getValue().isEmpty()) {
                    r.me.p.addProperty(e.getKey(), e.getValue().get(0));
                }
            }
            return data(st.card(r.me, r.me));
        });
        s.route("user/video-jia-info", true, r -> data(o("jia_arr", PRICES, "jia", String.valueOf(r.me.price("video")),
                "text", "")));
        s.route("user-setting/create", true, r -> {
            String key = r.s("key");
            String value = r.str("value", "0");
            if (key == null) throw err("parameter_error", "key is required");
            if (key.matches("video_online|voice_online") && "0".equals(value) && st.activeCall(r.me.uid) != null) {
                throw err("in_chat", "You can not change this during a call");
            }
            r.me.setting.add(key, Req.el(value.matches("-?\\d+") ? (Object) Long.parseLong(value) : value));
            return data(r.me.setting.deepCopy());
        });
        s.route("user-fav/create", true, r -> fav(s, r, true));
        s.route("user-fav/delete", true, r -> fav(s, r, false));
        s.route("user-blacklist/create", true, r -> {
            Store.User t = st.need(r.target("uid", "fuid", "to_uid", "black_uid"));
            r.me.blacks.add(t.uid);
            r.me.favs.remove(t.uid);
            t.favs.remove(r.me.uid);
            return data(o("is_black", 1));
        });
        s.route("user-blacklist/delete", true, r -> {
            r.me.blacks.remove(r.target("uid", "fuid", "to_uid", "black_uid"));
            return data(o("is_black", 0));
        });
        s.route("upload/file", true, r -> upload(s, r));
        s.route("upload/easemob_file", true, r -> upload(s, r));
        s.route("avatar/create", true, r -> {
            String f = r.s("filename", "avatar", "url");
            if (f == null) throw err("parameter_error", "filename is required");
            r.me.avatars.add(new Store.Media(st.nextId(), r.me.uid, f, "", 0));
            r.me.p.addProperty("avatar", f);
            return data(arr(List.of()));
        });
        s.route("avatar/delete", true, r -> {
            r.me.avatars.removeIf(m -> m.id == r.num("id", 0));
            return ok();
        });
        for (String kind : new String[]{"photo", "video"}) {
            boolean video = kind.equals("video");
            s.route(kind + "/create", true, r -> {
                // The photo list sends its uploads as "photos", names joined by "|".
                String f = r.s("filename", "url", "video_url", "photo", "photos");
                if (f == null) throw err("parameter_error", "filename is required");
                Store.Media m = null;
                for (String name : f.split("\\|")) {
                    m = new Store.Media(st.nextId(), r.me.uid, name, r.str("cover", r.str("cover_filename", "")), r.num("price", 0));
                    m.length = (int) r.num("length", 0);
                    (video ? r.me.videos : r.me.photos).add(0, m);
                }
                return data(st.media(m, r.me, s.fileBase()));
            });
            s.route(kind + "/delete", true, r -> {
                (video ? r.me.videos : r.me.photos).removeIf(m -> m.id == r.num("id", 0));
                return ok();
            });
            s.route(kind + "/view", true, r -> {
                Store.Media m = media(st, r, video);
                JsonObject res = o(kind, st.media(m, r.me, s.fileBase()));
                // Not yet bought: the pay prompt the app shows before kind/mai.
                if (res.getAsJsonObject(kind).get("is_seen").getAsString().equals("0")) {
                    res.add("dialog", o("title", "Pay " + m.price + " coins to view", "vip_text", ""));
                }
                return res;
            });
            s.route(kind + "/like", true, r -> like(s, r, video, 1));
            s.route(kind + "/dislike", true, r -> like(s, r, video, 2));
            s.route(kind + "/mai", true, r -> {
                Store.Media m = media(st, r, video);
                if (m.uid != r.me.uid && !m.buyers.contains(r.me.uid)) {
                    PayApi.charge(st, r.me, st.need(m.uid), m.price);
                    m.buyers.add(r.me.uid);
                }
                JsonObject res = o("coin_log", PayApi.coinLog(r.me, m.price), "is_seen", "1", "chat_text_id", r.str("chat_text_id", ""));
                res.add(kind, st.media(m, r.me, s.fileBase()));
                return res;
            });
        }
        s.route("dynamic/create", true, r -> {
            String content = r.str("content", "");
            List<String> photos = new ArrayList<>();
            // uploaded names joined with "|", with a trailing "|"
            for (String p : r.str("photos", "").split("\\|")) if (!p.isBlank()) photos.add(p.trim());
            String video = r.s("video_url");
            if (content.isBlank() && photos.isEmpty() && video == null) throw err("dynamic_empty", "Please write something or add a photo");
            if (content.codePointCount(0, content.length()) > 250) throw err("dynamic_too_long", "At most 250 characters");
            String type = r.str("permission[type]", "public");
            if (!type.matches("public|private|protected|disabled")) throw err("parameter_error", "Unknown visibility");
            Store.Moment m = new Store.Moment(st.nextId(), r.me.uid, content, photos, type);
            if (video != null) {
                m.video = video;
                m.videoCover = r.str("video_cover", "");
                m.videoLength = r.num("video_length", 0);
            }
            m.commentPermission = (int) r.num("comment_permission", 0);
            // permission[fav_list]=* names a group, permission[fav_follow_friend_inviter_list] single uids
            for (Map.Entry<String, List<String>> e : r.params.entrySet()) {
                java.util.regex.Matcher k = java.util.regex.Pattern.compile("&?permission\\[(\\w+)]").matcher(e.getKey());
                if (!k.matches() || k.group(1).equals("type")) continue;
                if (k.group(1).equals("fav_follow_friend_inviter_list")) {
                    for (String id : String.join(",", e.getValue()).split(",")) if (id.trim().matches("\\d+")) m.listed.add(Integer.parseInt(id.trim()));
                } else {
                    m.groups.add(k.group(1));
                }
            }
            st.moments.add(m);
            return data(st.moment(m, r.me, s.fileBase(), 1));
        });
        s.route("dynamic/view", true, r -> {
            Store.Moment m = moment(st, r);
            if (!UserInfoApi.visible(st, m, r.me)) throw err("404", "Moment not found");
            return data(st.moment(m, r.me, s.fileBase(), r.page()));
        });
        s.route("dynamic/like", true, r -> {
            Store.Moment m = moment(st, r);
            if (!UserInfoApi.visible(st, m, r.me)) throw err("404", "Moment not found");
            if (m.likes.remove(r.me.uid) == null) m.likes.put(r.me.uid, System.currentTimeMillis() / 1000);
            return data(o("like_at", m.likes.getOrDefault(r.me.uid, 0L), "like_count", m.likes.size(),
                    "likes", st.cards(st.ids(m.likes.keySet()), r.me)));
        });
        s.route("dynamic/delete", true, r -> {
            Store.Moment m = moment(st, r);
            if (m.uid != r.me.uid) throw err("no_permission", "Not your moment");
            st.moments.remove(m);
            return ok();
        });
        s.route("comment/create", true, r -> {
            Store.Moment m = moment(st, r);
            if (!UserInfoApi.visible(st, m, r.me)) throw err("404", "Moment not found");
            String content = r.str("content", "").trim();
            if (content.isEmpty()) throw err("comment_empty", "Please write a comment");
            Store.User author = st.need(m.uid);
            boolean friend = author.favs.contains(r.me.uid) && r.me.favs.contains(author.uid);
            if (author != r.me && (m.commentPermission == 2 || m.commentPermission == 1 && !friend)) {
                throw err("no_permission", "Comments are closed for you");
            }
            JsonObject c = o("id", st.nextId(), "uid", r.me.uid, "to_uid", r.target("to_uid"), "content", content,
                    "created_at", System.currentTimeMillis() / 1000, "created_at_text", Store.time(System.currentTimeMillis()));
            m.comments.add(c);
            return data(st.comment(c, r.me));
        });
        s.route("comment/delete", true, r -> {
            long id = r.num("id", r.num("comment_id", 0));
            for (Store.Moment m : st.moments) m.comments.removeIf(c -> c.get("id").getAsLong() == id
                    && (c.get("uid").getAsInt() == r.me.uid || m.uid == r.me.uid));
            return ok();
        });
        s.route("user-msg/create", true, r -> {
            String content = r.str("content", "");
            if (content.isBlank()) throw err("parameter_error", "Please write a greeting");
            r.me.greeting = o("id", String.valueOf(st.nextId()), "content", content, "img_url", r.s("img_url"),
                    "created", System.currentTimeMillis());
            return ok();
        });
        s.route("user-msg/detail", true, r -> {
            JsonObject g = r.me.greeting;
            if (g == null) return data(o("id", null, "state", "0", "content", "", "img_url", null));
            boolean approved = System.currentTimeMillis() - g.get("created").getAsLong() >= REVIEW_MS;
            return data(o("id", g.get("id"), "state", approved ? "2" : "1", "content", g.get("content"), "img_url", g.get("img_url")));
        });
        s.route("inviter/check-master", true, r -> data(Req.el(r.me.p.has("inviter"))));
        s.route("chat/default-background", true, r -> {
            r.me.p.remove("chat_background");
            return ok();
        });
        s.route("user/view-unlock", true, r -> {
            Store.User t = st.need(r.target("uid"));
            if (!r.me.viewedBy.containsKey(t.uid)) throw err("parameter_error", "Not one of your visitors");
            if (!r.me.unlocked.contains(t.uid)) {
                if (r.me.coins < UserInfoApi.VIEW_COINS) throw err("no_coin", "Not enough coins");
                r.me.coins -= UserInfoApi.VIEW_COINS;
                r.me.spent += UserInfoApi.VIEW_COINS;
                r.me.unlocked.add(t.uid);
            }
            return o("coins", r.me.coins);
        });
        for (String p : new String[]{"squad/exit-squad", "squad/destroy-squad", "squad/send-invite"}) {
            s.route(p, true, r -> {
                throw err("no_squad", "You are not in a squad");
            });
        }
        s.route("user/boy-list", true, r -> {
            List<Store.User> l = new ArrayList<>();
            for (Store.User u : UserInfoApi.others(st, r, r.me)) if (u.gender() != 2) l.add(u);
            return data(o("list", Req.slice(st.cards(l, r.me), r.page(), r.size(20))));
        });
        s.route("user/dating-top5", true, r -> {
            List<Store.User> l = new ArrayList<>();
            for (Store.User u : UserInfoApi.others(st, r, r.me)) if (u.dating) l.add(u);
            return data(o("list", Req.slice(st.cards(l, r.me), 1, 5)));
        });
    }

    private static JsonObject set(Store st, Req r) {
        String key = r.s("key");
        String value = r.str("value", r.str(key, ""));
        if (key == null) throw err("parameter_error", "key is required");
        if (key.equals("remark_name")) {
            r.me.remarks.put(st.need(r.target("uid", "to_uid", "fuid")).uid, value);
        } else if (key.equals("inviter")) {
            Store.User inviter = st.user((int) r.num("value", 0));
            if (r.me.p.has("inviter") || inviter == null || inviter == r.me) throw err("inviter_error", "Invalid inviter");
            r.me.p.addProperty(key, inviter.uid);
        } else {
            if (key.matches("video_chat_jia|voice_chat_jia") && !PRICES.contains(value)) {
                throw err("parameter_error", "Invalid price");
            }
            r.me.p.addProperty(key, value);
        }
        return data(o(key, value));
    }

    private static JsonObject fav(BackendServer s, Req r, boolean add) {
        Store st = s.store;
        Store.User t = st.need(r.target("fuid", "uid", "to_uid"));
        if (t == r.me) throw err("parameter_error", "You can not follow yourself");
        if (add && t.blacks.contains(r.me.uid)) throw err("user_block", "This user has blocked you");
        boolean changed = add ? r.me.favs.add(t.uid) : r.me.favs.remove(t.uid);
        Store.Room room = st.rooms.get(t.uid);
        if (changed && add && room != null && room.live) {
            s.publish(LiveApi.roomTopic(room.id), st.msg("system", "room", r.me, o("room_id", String.valueOf(room.id)),
                    o("action", "user_fav", "text", r.me.nickname(), "data", o("uid", String.valueOf(t.uid),
                            "text", r.me.nickname() + " followed " + t.nickname()))));
        }
        return data(o("is_fav", add ? 1 : 0, "fav_count", st.fans(t).size()));
    }

    private static JsonObject upload(BackendServer s, Req r) throws Exception {
        if (r.files.isEmpty()) throw err("parameter_error", "No file");
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, byte[]> f : r.files) {
            String orig = f.getKey();
            String ext = orig.contains(".") ? orig.substring(orig.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "") : "";
            String name = r.me.uid + "_" + System.currentTimeMillis() + "_" + (++fileSeq) + ext;
            Files.write(s.fileDir.resolve(name), f.getValue());
            names.add(name);
        }
        return o("data", names, "filename", names.get(0), "url", s.fileBase() + names.get(0));
    }

    private static Store.Media media(Store st, Req r, boolean video) {
        long id = r.num("id", 0);
        for (Store.User u : st.users.values()) {
            for (Store.Media m : video ? u.videos : u.photos) if (m.id == id) return m;
        }
        throw err("404", "Not found");
    }

    private static JsonObject like(BackendServer s, Req r, boolean video, int how) {
        Store.Media m = media(s.store, r, video);
        if (m.likes.getOrDefault(r.me.uid, 0) == how) m.likes.remove(r.me.uid);
        else m.likes.put(r.me.uid, how);
        return data(s.store.media(m, r.me, s.fileBase()));
    }

    /** The moment a request names (created_in_id, dynamic_id or id). */
    static Store.Moment moment(Store st, Req r) {
        long id = r.num("created_in_id", r.num("dynamic_id", r.num("id", 0)));
        for (Store.Moment m : st.moments) if (m.id == id) return m;
        throw err("404", "Moment not found");
    }
}
