// Stand-in for the app's backend, which can't be had: the account area (login, registration,
// password reset request, "log out all devices", password change, profile updates, avatar
// upload, notifications).
//
// login's "enc" field is a Gson JSON object with the caller's values:
//     {"username": "<user name (or e-mail)>", "password": "<plain password>"}
// and the "clientid" header is the device id (MainActivity.androidId); the session is bound to it.
// Reply: {"success": true, "data": {"user": UserAccount, "token": "<Bearer token>", "refreshTK": "<refresh token>"}}
//     or {"success": false, "data": "<message>"} (HTTP 200).
// Registration's "mamay" is the device id the same way.
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubs.server.StubServer.*;
import static stubs.server.Views.*;

final class AccountRoutes {
    private AccountRoutes() { }

    static final String[][] ADVANCED = {{"cunghoangdao", "CungHoangDao"}, {"nhommau", "NhomMau"}, {"sothich", "SoThich"},
            {"trangmangxahoi", "TrangMXH"}, {"tinhcach", "TinhCach"}, {"kynang", "KyNang"}, {"diadiemyeuthich", "DiaDiemYeuThich"},
            {"monanyeuthich", "MonAnYeuThich"}, {"thantuong", "ThanTuong"}, {"baihatyeuthich", "NhacYeuThich"},
            {"monthethaoyeuthich", "MonTheThaoYeuThich"}, {"tubachbanthan", "MoTa"}};

    static void register() {
        route("/api/thanhvien/login", r -> {
            String name = null, pass = null;
            try {
                JsonObject enc = GSON.fromJson(r.p("enc", "{}"), JsonObject.class);
                name = s(enc, "username");
                pass = s(enc, "password");
            } catch (RuntimeException ignored) { }
            if (name == null || pass == null) return result(false, "Dữ liệu đăng nhập không hợp lệ.");
            String n = name.trim();
            JsonObject u = first("users", x -> n.equalsIgnoreCase(s(x, "UserName")) || n.equalsIgnoreCase(s(x, "Email")));
            if (u == null || !pass.equals(s(u, "Password"))) return result(false, "Tên đăng nhập hoặc mật khẩu không đúng.");
            Session ses = newSession(u, r.header("clientid"));
            return result(true, obj("user", account(u), "token", ses.token, "refreshTK", ses.refresh));
        });

        // username, password, gioitinh, email, mamay
        route("/api/thanhvien/register", r -> {
            String name = r.p("username", "").trim(), pass = r.p("password", ""), email = r.p("email", "").trim();
            if (name.length() < 6 || name.length() > 32 || !name.matches("[a-zA-Z0-9.? ]*"))
                return result(false, "Tên đăng nhập phải từ 6 đến 32 ký tự a-z, A-Z, 0-9.");
            if (pass.length() < 6) return result(false, "Mật khẩu phải từ 6 ký tự trở lên.");
            if (!email.contains("@")) return result(false, "Email không hợp lệ.");
            if (first("users", x -> name.equalsIgnoreCase(s(x, "UserName"))) != null) return result(false, "Tên đăng nhập đã tồn tại.");
            if (first("users", x -> email.equalsIgnoreCase(s(x, "Email"))) != null) return result(false, "Email đã được sử dụng.");
            JsonObject info = new JsonObject();
            for (String[] f : ADVANCED) info.addProperty(f[1], "");
            info.addProperty("CungHoangDao", "Bạch Dương");
            info.addProperty("NhomMau", "Nhóm máu O");
            JsonObject u = insert("users", obj("UserName", name, "Password", pass, "Email", email, "DisplayName", name,
                    "DanhHieu", "Tân thủ", "Gender", r.p("gioitinh", ""), "BirthDay", "", "Address", "", "Phone", "", "Avatar", "default.png",
                    "KinhNghiem", 0, "CongHien", 0, "UserType", 0, "DateVip", "", "NhomDich", "", "NumberKNB", 0, "LinhThach", 0,
                    "Active", 1, "Created", now(), "ThongTinCaNhan", info));
            Session ses = newSession(u, r.p("mamay"));
            return result(true, obj("userlog", account(u), "token", ses.token, "refreshTK", ses.refresh));
        });

        // Email : {"data": message}; nothing is mailed and the password stays as it is
        route("/api/thanhvien/laylaimatkhau", r -> {
            String email = r.p("Email", "").trim();
            JsonObject u = email.isEmpty() ? null : first("users", x -> email.equalsIgnoreCase(s(x, "Email")));
            return data(u == null ? "Email không tồn tại trong hệ thống." : "Hướng dẫn lấy lại mật khẩu đã được gửi tới " + email + ".");
        });

        // Email, clientid : drops every session of the account ("log out all devices")
        route("/api/thanhvien/resetdevice", r -> {
            String email = r.p("Email", "").trim();
            JsonObject u = email.isEmpty() ? null : first("users", x -> email.equalsIgnoreCase(s(x, "Email")));
            if (u == null) return data("Email không tồn tại trong hệ thống.");
            dropSessions(s(u, "Id"));
            return data("Đã đăng xuất tài khoản trên tất cả thiết bị. Vui lòng đăng nhập lại.");
        });

        // userid, oldpassword, newpassword
        route("/api/thanhvien/changepassword", r -> {
            JsonObject u = r.user();
            if (!r.p("oldpassword", "").equals(s(u, "Password"))) return result(false, "Mật khẩu cũ không đúng.");
            String np = r.p("newpassword", "");
            if (np.length() < 6) return result(false, "Mật khẩu mới phải từ 6 ký tự trở lên.");
            u.addProperty("Password", np);
            return result(true, "Đổi mật khẩu thành công.");
        });

        // userid, danhhieu, ngaysinh, gioitinh, diachi, email : {"success", "data": UserAccount}
        route("/api/ios/updateinfobasicios", r -> {
            JsonObject u = r.user();
            String email = r.p("email");
            if (email != null && !email.isEmpty()) {
                if (!email.matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+")
                        || first("users", x -> x != u && email.equalsIgnoreCase(s(x, "Email"))) != null) return result(false, null);
                u.addProperty("Email", email);
            }
            String[][] map = {{"danhhieu", "DanhHieu"}, {"ngaysinh", "BirthDay"}, {"gioitinh", "Gender"}, {"diachi", "Address"}};
            for (String[] f : map) if (r.p(f[0]) != null) u.addProperty(f[1], r.p(f[0]));
            return result(true, account(u));
        });

        // userid + the twelve ThongTinCaNhan fields
        route("/api/thanhvien/updateinfoadvance", r -> {
            JsonObject u = r.user();
            if (!u.has("ThongTinCaNhan")) u.add("ThongTinCaNhan", new JsonObject());
            JsonObject info = u.getAsJsonObject("ThongTinCaNhan");
            for (String[] f : ADVANCED) if (r.p(f[0]) != null) info.addProperty(f[1], r.p(f[0]));
            return result(true, "Cập nhật thông tin thành công.");
        });

        // multipart part "file"; headers client-id (user id), client-secret (user name) : {"data": new avatar URL}
        route("/api/thanhvien/uploadavatar", r -> {
            JsonObject u = r.user();
            byte[] file = r.files.get("file");
            if (file == null && !r.files.isEmpty()) file = r.files.values().iterator().next();
            if (file == null || file.length == 0) return data("Không nhận được ảnh.");
            String name = "up_" + s(u, "Id") + "_" + randomHex(4) + ".jpg";
            UPLOADS.put(s(config, "avatarDir") + "/" + name, file);
            u.addProperty("Avatar", name);
            return data(imageUrl("avatarDir", name));
        });

        // userid, ipage, ipagesize : the caller's notifications, newest first; listing marks them read
        route("/api/story/getthongbaothanhvien", r -> {
            JsonObject u = r.user();
            List<JsonObject> all = where("notifications", n -> s(u, "Id").equals(s(n, "UserID")));
            all.sort(Comparator.comparing((JsonObject n) -> s(n, "DateCreate", "")).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : page(all, r.page("ipage"), r.i("ipagesize", 30))) {
                out.add(obj("Id", s(n, "Id"), "MongoId", s(n, "Id"), "UserID", s(u, "Id"), "UserName", s(u, "UserName"),
                        "DateCreate", s(n, "DateCreate"), "ContentNotifyCation", s(n, "Content"), "IsRead", i(n, "IsRead")));
                n.addProperty("IsRead", 1);
            }
            return data(out);
        });
    }
}
