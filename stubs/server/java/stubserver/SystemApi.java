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
        // No translations are published: version 0 with an empty list keeps the bundled strings.
        s.route("system/get-language", false, r -> data(o("version", 0, "list", List.of())));
        s.route("system/online-resource", false, r -> data(o("assets", o())));
        s.route("system/skin", false, r -> data(skin()));
        s.route("system/skin-mark", true, r -> ok());
        s.route("system/advertisement", false, r -> data(arr(List.of())));
        s.route("pop/list", true, r -> data(arr(List.of())));
        s.route("pop/index", true, r -> data(o()));
        s.route("user/visit", false, r -> ok());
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

    /** The page layout the app builds its tabs from: home menus, their near tabs, empty top bars. */
    private static JsonObject skin() {
        JsonObject style = o("color", "", "pick_color", "", "background", "", "pick_background", "", "icon", "",
                "pick_icon", "", "font_size", "", "extra", null);
        List<JsonObject> menu = List.of(
                o("name", "hot", "title", "hot", "pick", 1, "style", style, "children", List.of()),
                o("name", "say_hello", "title", "say_hello", "pick", 0, "style", style, "children", List.of()),
                o("name", "dating_video", "title", "dating_video", "pick", 0, "style", style, "children", List.of()),
                o("name", "near", "title", "near", "pick", 0, "style", style,
                        "children", List.of(o("id", "1", "name", "distance", "style", style, "list", List.of()))));
        return o("pages", o("index", o("menu", menu, "top_bar", List.of()), "live", o("menu", List.of(), "top_bar", List.of()),
                "mime", o("top_bar", List.of(), "list", List.of()), "home", o(), "pop", o(), "store", o()), "style", style);
    }
}
