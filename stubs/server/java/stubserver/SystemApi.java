// Stand-in for the app's backend server: start-up and housekeeping endpoints (translations, online
// assets, skin, ads and pops, device reports, heartbeat commands, staff login).
package stubserver;

import static stubserver.Req.arr;
import static stubserver.Req.data;
import static stubserver.Req.err;
import static stubserver.Req.o;
import static stubserver.Req.ok;

import com.google.gson.JsonObject;
import java.util.List;

final class SystemApi {

    private SystemApi() {
    }

    static void register(BackendServer s) {
        // Only the gifts' names are published (key gift_key, value name); the bundled strings stay.
        s.route("system/get-language", false, r -> data(o("version", 0, "list", s.store.gifts.values().stream()
                .map(g -> o("key", g.get("gift_key"), "value", g.get("name"))).toList())));
        s.route("system/online-resource", false, r -> data(o("assets", assets(s))));
        s.route("system/skin", false, r -> data(skin(s, r)));
        s.route("system/skin-mark", true, r -> ok());
        s.route("system/advertisement", false, r -> data(arr(List.of())));
        s.route("pop/list", true, r -> data(arr(List.of())));
        s.route("pop/index", true, r -> data(o()));
        s.route("user/visit", false, r -> ok());
        s.route("user/login-page", false, r -> ok());
        s.route("client/collect", false, r -> ok());
        s.route("user/set-device-info", true, r -> ok());
        s.route("user/log-analysis", false, r -> ok());
        s.route("help/bug", true, r -> ok());
        s.route("user/del-command", true, r -> {
            r.me.commands.remove(r.str("command", ""));
            return ok();
        });
        s.route("staff/login", false, r -> {
            throw err("staff_error", "Wrong staff account or password");
        });
    }

    /**
     * The beauty package (douyin_beauty), once the file store holds one: a path under the asset host and
     * its licence, which starts when the package was stored.
     */
    private static JsonObject assets(BackendServer s) throws java.io.IOException {
        java.nio.file.Path beauty = s.fileDir.resolve("douyin_beauty.zip");
        if (!java.nio.file.Files.isRegularFile(beauty)) return o();
        String start = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(java.nio.file.Files.getLastModifiedTime(beauty).toMillis());
        return o("douyin_beauty", o("json", o("file", "douyin_beauty.zip", "license", o("start_time", start))));
    }

    /**
     * The page layout (SystemSkinModel) the app builds its tabs and buttons from: home tabs, the
     * star, live and moments pages, the Me counters, the store and feedback links, the sign-in pop;
     * with position, that position's entries (setting: the video price row, for women).
     */
    private static JsonObject skin(BackendServer s, Req r) {
        int woman = r.me != null && r.me.gender() == 2 ? 1 : 0;
        String position = r.s("position");
        if (position != null) {
            return o("list", "setting".equals(position) ? List.of(bar("video_chat_jia", woman, "Video price")) : List.of());
        }
        JsonObject near = o("id", "1", "name", "distance", "style", style("Distance"), "list", List.of(), "pick", "1");
        JsonObject home = page(List.of(menu("hot", "Hot", 1), menu("say_hello", "Say hello", 0),
                menu("dating_video", "Video dating", 0), menu("near", "Nearby", 0, near), menu("fav", "Following", 0),
                menu("dynamic", "Moments", 0)));
        // the near page's mass-send button
        home.add("main_bar", Req.arr(List.of(bar("mass_send", 1, "Group send"))));
        JsonObject index = page(List.of(menu("dating_luck", "Match", 1)));
        index.add("pop", Req.arr(List.of(o("name", "check_in_pop", "is_show", 1))));
        // the Me tab: its rows open the web pages of their entries (not served by this stand-in);
        // women get video price, video time and the task center, men the voice card
        int man = 1 - woman;
        JsonObject withdraw = linked(s, "withdraw", 1, "Withdraw");
        withdraw.getAsJsonObject("style").addProperty("icon_label", "Withdraw");
        JsonObject mime = o("list", List.of(withdraw), "list1", List.of(bar("fav_count", 1, "Following"), bar("fans_count", 1, "Fans"),
                bar("invite_count", 1, "Down line"), bar("view_count", 1, "Visitors")),
                "list2", List.of(linked(s, "inviter", 1, "Invite friends")),
                "list3", List.of(linked(s, "video_chat_jia", woman, "Video price"), linked(s, "video_log", woman, "Video time"),
                        linked(s, "card_call", man, "Voice card"), linked(s, "full_turntable", 1, "Lucky wheel"),
                        linked(s, "global_task", woman, "Task center"), linked(s, "guild_manage", 1, "Trade union")));
        // the store's web page (H5.store: VIP, guard), a link the stand-in does not serve
        JsonObject store = bar("store", 1, "Store");
        store.add("action", o("type", "url", "params", o("link", s.httpUrl() + "h5/store?lang=en")));
        // the feedback and report web page (H5.feedback), likewise not served
        JsonObject feedback = bar("feedback", 1, "Feedback");
        feedback.add("action", o("type", "url", "params", o("link", s.httpUrl() + "h5/feedback?lang=en")));
        return o("global", o("start_info", o("default_page", "home")),
                "pages", o("index", index, "home", home, "dynamic", page(List.of(menu("hot", "Hot", 1), menu("fav", "Following", 0))),
                        "live", page(List.of(menu("live", "Live", 1))),
                        "room", page(List.of()), "message", page(List.of()), "mime", mime, "store", o("main", store),
                        "feedback", o("main", feedback)));
    }

    private static JsonObject page(List<JsonObject> menu) {
        return o("menu", menu, "top_bar", List.of(), "main_bar", List.of(), "pop", List.of(), "list", List.of(), "is_show", 1);
    }

    private static JsonObject menu(String name, String label, int pick, JsonObject... children) {
        return o("name", name, "title", label, "pick", String.valueOf(pick), "style", style(label), "children", List.of(children));
    }

    private static JsonObject bar(String name, int show, String label) {
        return o("name", name, "is_show", show, "is_show_text", "", "style", style(label), "action", null);
    }

    /** An entry whose action opens the web page h5/name. */
    private static JsonObject linked(BackendServer s, String name, int show, String label) {
        JsonObject b = bar(name, show, label);
        b.add("action", o("type", "url", "title", label, "params", o("link", s.httpUrl() + "h5/" + name + "?lang=en")));
        return b;
    }

    private static JsonObject style(String label) {
        return o("label", label, "icon", "", "pick_icon", "", "icon_label", "", "color", "", "pick_color", "",
                "background", "", "extend", null);
    }
}
