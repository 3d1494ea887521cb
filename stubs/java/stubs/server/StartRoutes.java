// Stand-in for the app's backend, which can't be had: the start-up calls
// (getSplashScreen, getCategories, refreshToken).
//
// refreshToken's "data" field is a Gson JSON object with the caller's values:
//     {"token": "<the token sent as Bearer, or the refreshTK>", "deviceid": "<MainActivity.androidId>"}
// A known session (its token may have expired, see StubServer.expireTokens) whose device (the
// clientid given at login, or mamay at registration) equals "deviceid" gets a new token (the old
// one stops working):
//     {"success": true, "data": {"token": "<new token>"}}
// An unknown token, another device or a malformed "data" answers (HTTP 200)
//     {"success": false, "data": "<message>"}
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubs.server.StubServer.*;

final class StartRoutes {
    private StartRoutes() { }

    static void register() {
        // GET ?= : {"data":{"danhsach":{"idtruyen","hinhanh","type"}}}
        route("/api/newstory/getsplashscreen", r -> {
            JsonObject sp = config.getAsJsonObject("splash");
            return data(obj("danhsach", obj("idtruyen", s(sp, "idtruyen"), "hinhanh", imageUrl("bannerDir", s(sp, "hinhanh")),
                    "type", i(sp, "type"))));
        });

        // GET : {"data":[{"Id","Name","type"}]}
        route("/api/story/getlisttheloaiinweb", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : rows("categories")) out.add(obj("Id", s(c, "Id"), "Name", s(c, "Name"), "type", i(c, "type")));
            return data(out);
        });

        // POST data={"token","deviceid"}
        route("/api/thanhvien/refreshtoken", r -> {
            String token = null, device = null;
            try {
                JsonObject d = GSON.fromJson(r.p("data", "{}"), JsonObject.class);
                token = s(d, "token");
                device = s(d, "deviceid", "");
            } catch (RuntimeException ignored) { }
            Session old = null;
            if (token != null) for (Session x : SESSIONS.values()) if (token.equals(x.token) || token.equals(x.refresh)) old = x;
            if (old == null || !old.device.equals(device))
                return result(false, "Phiên đăng nhập không hợp lệ hoặc tài khoản đang được dùng trên thiết bị khác.");
            SESSIONS.remove(old.token);
            old.token = randomHex(24);
            old.expired = false;
            SESSIONS.put(old.token, old);
            return result(true, obj("token", old.token));
        });
    }
}
