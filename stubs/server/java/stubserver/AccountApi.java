// Stand-in for the app's backend server: sign-up, login, SMS codes, captcha, phone binding,
// real-name and closing an account.
package stubserver;

import static stubserver.Req.data;
import static stubserver.Req.err;
import static stubserver.Req.o;
import static stubserver.Req.ok;

import com.google.gson.JsonObject;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Map;
import javax.imageio.ImageIO;

final class AccountApi {

    private static final SecureRandom RANDOM = new SecureRandom();
    /** Coins a new account starts with (reported as new_coins). */
    static final long NEW_COINS = Long.getLong("stub.newCoins", 200);

    private AccountApi() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.route("user/sms", false, r -> {
            String phone = r.s("phone");
            if (Store.phoneKey(phone).length() < 5) throw err("phone_error", "Invalid phone number");
            String key = Store.phoneKey(phone);
            String type = r.str("type", "register");
            boolean exists = st.byPhone(phone) != null;
            if ("register".equals(type) && exists) throw err("phone_exists", "This phone number is already registered");
            if ("resetPwd".equals(type) && !exists) throw err("phone_not_register", "This phone number is not registered");
            if (st.smsCodes.containsKey(key)) {
                // A repeated request for the same phone must pass the image captcha.
                String cKey = r.s("c_key");
                String want = cKey == null ? null : st.captchas.remove(cKey);
                if (want == null || !want.equalsIgnoreCase(r.str("captcha", ""))) {
                    throw captcha(s, st, null);
                }
            }
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            st.smsCodes.put(key, code);
            System.out.println("[stubserver] SMS code for " + phone + ": " + code);
            return ok();
        });
        s.route("public/captcha-refresh", false, r -> {
            // A new picture under the same c_key: the app keeps the key it was first given.
            return data(captcha(s, st, r.s("c_key")).detail);
        });
        s.route("user/check-phone", false, r ->
                data(o("exists", st.byPhone(r.s("phone")) != null ? 1 : 0)));
        s.route("user/login", false, r -> login(s, r));
        s.route("user/location", false, r -> data(o("code", System.getProperty("stub.country", "US"))));
        s.route("user/set-gender", true, r -> {
            for (String k : new String[]{"nickname", "avatar", "gender", "country_number", "birthday"}) {
                String v = r.s(k);
                if (v != null) r.me.p.addProperty(k, v);
            }
            return data(st.card(r.me, r.me));
        });
        // How many times the phone may still be bound (one, until a phone is bound), and its notice.
        s.route("user/phone-time", true, r -> {
            int left = r.me.phone.isEmpty() ? 1 : 0;
            return data(o("number", left, "text", left + " phone binding left"));
        });
        s.route("user/band-phone", true, r -> {
            String phone = r.s("phone");
            checkCode(st, phone, r.s("code", "sms_code", "ext_token"));
            Store.User other = st.byPhone(phone);
            if (other != null && other != r.me) throw err("phone_exists", "This phone number is already bound");
            r.me.phone = phone;
            String pwd = r.s("password");
            if (pwd != null) r.me.password = pwd;
            return ok();
        });
        s.route("user/real-name", true, r -> {
            String name = r.s("name", "real_name", "card_name");
            String id = r.s("id_card", "idcard", "card_no", "card_id");
            if (name == null || id == null) throw err("parameter_error", "Name and ID number are required");
            r.me.p.addProperty("real_name", name);
            r.me.p.addProperty("id_card", id);
            return ok();
        });
        // AuthNameActivity (type card) reads the page at the top level.
        s.route("user/auth-page", true, r -> o("auth_state", r.me.p.has("real_name") ? "1" : "0",
                "card_name_text", r.me.str("real_name", ""), "card_id_text", r.me.str("id_card", ""),
                "auth_tips", "Your name and ID number are used only to verify you",
                "suc_title", "Real-name verified", "suc_notice", "Your real name can not be changed"));
        s.route("user/close", true, r -> {
            int uid = r.me.uid;
            st.users.remove(uid);
            st.moments.removeIf(m -> m.uid == uid);
            for (Store.Moment m : st.moments) {
                m.likes.remove(uid);
                m.comments.removeIf(c -> c.get("uid").getAsInt() == uid || c.get("to_uid").getAsInt() == uid);
            }
            for (Store.User u : st.users.values()) {
                u.favs.remove(uid);
                u.blacks.remove(uid);
            }
            r.me.token = null;
            r.me.accessToken = null;
            return ok();
        });
        s.route("user/logout", true, r -> {
            r.me.token = null;
            r.me.accessToken = null;
            return ok();
        });
    }

    /** The code of the captcha made last (read by BackendServer.lastCaptcha). */
    static volatile String lastCaptcha;

    /** A need_captcha error under cKey (a new key if null); the image is written to the file store and named by url. */
    private static BackendServer.Err captcha(BackendServer s, Store st, String cKey) throws IOException {
        if (cKey == null) cKey = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) code.append((char) ('a' + RANDOM.nextInt(26)));
        st.captchas.put(cKey, code.toString());
        lastCaptcha = code.toString();
        BufferedImage img = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
        g.drawString(code.toString(), 20, 30);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        Files.write(s.fileDir.resolve("captcha_" + cKey + ".png"), out.toByteArray());
        BackendServer.Err e = new BackendServer.Err("need_captcha", "Please enter the captcha");
        e.detail = o("c_key", cKey, "url", "files/captcha_" + cKey + ".png",
                "hash1", Integer.toHexString(code.toString().hashCode()), "hash2", String.valueOf(code.chars().sum()));
        return e;
    }

    private static void checkCode(Store st, String phone, String code) {
        String want = st.smsCodes.get(Store.phoneKey(phone));
        if (want == null || !want.equals(code)) throw err("sms_code_error", "Wrong verification code");
        st.smsCodes.remove(Store.phoneKey(phone));
    }

    private static JsonObject login(BackendServer s, Req r) {
        Store st = s.store;
        String type = r.str("type", "phone");
        String loginType = r.str("login_type", "");
        Store.User u;
        boolean isNew = false;
        if ("phone".equals(type)) {
            String phone = r.s("phone");
            String password = r.s("password");
            u = st.byPhone(phone);
            if ("password".equals(loginType)) {
                if (u == null) throw err("phone_not_register", "This phone number is not registered");
                if (!u.password.equals(password)) throw err("password_error", "Wrong password");
            } else {
                checkCode(st, phone, r.s("ext_token", "code"));
                if (password == null) throw err("parameter_error", "Password is required");
                if ("resetPwd".equals(loginType)) {
                    if (u == null) throw err("phone_not_register", "This phone number is not registered");
                } else {
                    if (u != null) throw err("phone_exists", "This phone number is already registered");
                    u = st.create();
                    u.phone = phone;
                    isNew = true;
                }
                u.password = password;
            }
        } else {
            String ext = r.s("ext_token");
            if (ext == null) throw err("parameter_error", "Sign-in token is missing");
            u = null;
            for (Store.User x : st.users.values()) if ((type + ":" + ext).equals(x.ext)) u = x;
            if (u == null) {
                u = st.create();
                u.ext = type + ":" + ext;
                isNew = true;
            }
        }
        if (isNew) {
            u.coins = NEW_COINS;
        } else if (u.token == null) {
            st.newSession(u);
        }
        u.lastActive = System.currentTimeMillis();
        JsonObject card = st.card(u, u);
        JsonObject res = o("uid", u.uid, "token", u.token, "access_token", u.accessToken, "tls_sign", "",
                "gender", u.gender(), "avatar", u.str("avatar", ""), "nickname", u.nickname(),
                "birthday", String.valueOf(Store.birthday(u)), "country", u.str("country_number", ""),
                "country_number", u.str("country_number", ""), "is_new", isNew ? 1 : 0,
                "new_coins", isNew ? NEW_COINS : 0, "need_perfect_info", u.str("country_number", "").isEmpty() ? 1 : 0,
                "coins", u.coins, "domain", s.httpUrl(), "file_domain", s.fileBase(),
                "chat_server", s.mqttUrl(), "chat_topic", java.util.List.of(UserInfoApi.userTopic(u.uid)));
        for (Map.Entry<String, com.google.gson.JsonElement> e : card.entrySet()) {
            if (!res.has(e.getKey())) res.add(e.getKey(), e.getValue());
        }
        return res;
    }
}
