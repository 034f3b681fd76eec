// Stand-in for the app's backend server: one parsed request (query, form, JSON or multipart body,
// headers) and the small JSON builders the handlers share.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {

    final Map<String, List<String>> params = new LinkedHashMap<>();
    /** Uploaded files: original file name and bytes, in the order sent. */
    final List<Map.Entry<String, byte[]>> files = new ArrayList<>();
    final String path;
    private final java.util.function.Function<String, String> header;
    Store.User me;

    /** uri is the raw request target (path and query, unvalidated); header looks a header up by name. */
    Req(String uri, java.util.function.Function<String, String> header, byte[] body) {
        this.header = header;
        int q = uri.indexOf('?');
        this.path = q < 0 ? uri : uri.substring(0, q);
        parseForm(q < 0 ? null : uri.substring(q + 1));
        String type = String.valueOf(header.apply("Content-Type"));
        if (body.length == 0) return;
        if (type.contains("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    add(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            } else {
                parseForm(text);
            }
        }
    }

    private void add(String k, String v) {
        params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
    }

    private void parseForm(String q) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            add(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (filename != null) {
                files.add(Map.entry(filename, bytes));
            } else if (name != null) {
                add(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    /** The session token: a token / access_token parameter, or a token header. */
    String token() {
        String t = s("token", "access_token");
        for (String h : new String[]{"token", "X-Token", "X-Request-Token", "access-token"}) {
            if (t == null) t = blank(header.apply(h));
        }
        String auth = header.apply("Authorization");
        if (t == null && auth != null) t = blank(auth.replaceFirst("(?i)^bearer ", ""));
        return t;
    }

    private static String blank(String s) {
        return s == null || s.trim().isEmpty() || s.equals("null") ? null : s.trim();
    }

    /** First non-blank value among the given parameter names, or null. */
    String s(String... keys) {
        for (String k : keys) {
            for (String v : params.getOrDefault(k, List.of())) {
                if (blank(v) != null) return v.trim();
            }
        }
        return null;
    }

    String str(String key, String def) {
        String v = s(key);
        return v == null ? def : v;
    }

    long num(String key, long def) {
        String v = s(key);
        try {
            return v == null ? def : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The uid of another user the request names (uid, to_uid, fuid...): not the caller when both are sent. */
    int target(String... keys) {
        int own = me == null ? 0 : me.uid;
        int found = 0;
        for (String k : keys.length == 0 ? new String[]{"uid"} : keys) {
            for (String v : params.getOrDefault(k, List.of())) {
                int id = (int) parse(v);
                if (id > 0 && id != own) return id;
                if (id > 0) found = id;
            }
        }
        return found;
    }

    private static long parse(String v) {
        try {
            return Long.parseLong(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** 1-based page (0 counts as 1). */
    int page() {
        return (int) Math.max(1, num("page", 1));
    }

    int size(int def) {
        return (int) Math.max(1, num("pageSize", num("page_size", num("limit", def))));
    }

    static <T> List<T> slice(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    List<JsonObject> page(List<JsonObject> all, int def) {
        return slice(all, page(), size(def));
    }

    // ---- JSON builders ----

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        if (v instanceof Collection<?> c) return arr(c);
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonArray arr(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object i : items) a.add(el(i));
        return a;
    }

    /** {"data": d} with an object's fields mirrored at the top level, for callers reading either. */
    static JsonObject data(JsonElement d) {
        JsonObject r = new JsonObject();
        if (d.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : d.getAsJsonObject().entrySet()) {
                if (!e.getKey().equals("status") && !e.getKey().equals("data")) r.add(e.getKey(), e.getValue());
            }
        }
        r.add("data", d);
        return r;
    }

    static JsonObject ok() {
        return new JsonObject();
    }

    static BackendServer.Err err(String code, String msg) {
        return new BackendServer.Err(code, msg);
    }
}
