// Stand-in for the app's backend, which can't be had: the payment area. Top-ups are billing and
// are never credited: a bank transfer / MoMo / Playdou request is recorded as a pending
// transaction (Status 1; the app shows 0 as completed), a phone card is answered as not paid.
// Coins are only spent: shop items (pháp bảo) cost LinhThach, refused when short.
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubs.server.StubServer.*;

final class PaymentRoutes {
    private PaymentRoutes() { }

    static void register() {
        // userid, username, mount, type_charge (1 bank, 2 MoMo, 4 Playdou) ; no token : CardEnvelope
        route("/api/newstory/naptienchuyenkhoan", r -> {
            JsonObject u = byId("users", r.p("userid"));
            int amount = r.i("mount", 0);
            if (u == null) return result(false, obj("status", "-1", "cardAmount", 0, "message", "Tài khoản không tồn tại."));
            if (amount <= 0) return result(false, obj("status", "-1", "cardAmount", 0, "message", "Số tiền không hợp lệ."));
            String key = randomHex(6);
            insert("transactions", obj("UserID", s(u, "Id"), "UserName", s(u, "UserName"), "NgayNap", now(), "Status", 1,
                    "SoTien", amount, "TypeCharge", r.i("type_charge", 1), "Key_Trans1", key, "maseri", ""));
            return result(true, obj("status", "pending", "cardAmount", 0,
                    "message", "Yêu cầu nạp " + amount + " đồng đang chờ thanh toán (mã " + key + ")."));
        });

        // userid, username, mapin, maseri, menhgiathe, provinderCode : PaymentResultModel, never paid
        route("/api/newstory/napthedienthoai", r -> {
            r.user();
            if (r.p("mapin", "").isEmpty() || r.p("maseri", "").isEmpty())
                return result(false, obj("status", "-1", "cardAmount", 0, "message", "Vui lòng nhập mã thẻ và số seri."));
            return result(false, obj("status", "0", "cardAmount", 0, "message", "Thẻ chưa được thanh toán. Giao dịch không thành công."));
        });

        // userid, ipage, ipagesize : {"data":{"data":[Transaction]},"total"}
        route("/api/newstory/getlistgiaodich", r -> {
            JsonObject u = r.user();
            List<JsonObject> all = where("transactions", t -> s(u, "Id").equals(s(t, "UserID")));
            all.sort(Comparator.comparing((JsonObject t) -> s(t, "NgayNap", "")).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : page(all, r.page("ipage"), r.i("ipagesize", 30)))
                out.add(obj("Id", s(t, "Id"), "MongoId", s(t, "Id"), "NgayNap", s(t, "NgayNap"), "Status", i(t, "Status"), "SoTien", i(t, "SoTien"),
                        "UserName", s(t, "UserName"), "UserID", s(t, "UserID"), "Key_Trans1", s(t, "Key_Trans1"),
                        "TypeCharge", i(t, "TypeCharge"), "maseri", s(t, "maseri")));
            return obj("data", obj("data", out), "total", all.size());
        });

        // userid, ipage, ipagesize : {"total","data":{"data":[ChapterItem]}}
        route("/api/newstory/listchapterbuyedbyuser", r -> {
            JsonObject u = r.user();
            List<JsonObject> all = where("purchases", p -> s(u, "Id").equals(s(p, "UserID")));
            all.sort(Comparator.comparing((JsonObject p) -> s(p, "NgayMua", "")).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : page(all, r.page("ipage"), r.i("ipagesize", 30)))
                out.add(obj("Id", s(p, "Id"), "MongoId", s(p, "Id"), "UserID", s(p, "UserID"), "UserName", s(p, "UserName"),
                        "ChapID", s(p, "ChapID"), "StoryID", s(p, "StoryID"), "TieuDeChap", s(p, "TieuDeChap"),
                        "NumberKNB", i(p, "NumberKNB"), "TypeChap", i(p, "TypeChap"), "NgayMua", s(p, "NgayMua")));
            return obj("total", all.size(), "data", obj("data", out));
        });

        // PHAPBAOID, USERID : spends LinhThach; needs the item's rank
        route("/api/thanhvien/muaphapbao", r -> {
            JsonObject u = r.user();
            JsonObject it = byId("shop", r.p("PHAPBAOID"));
            if (it == null) return result(false, "Vật phẩm không tồn tại.");
            JsonObject need = byId("ranks", s(it, "Rank"));
            if (need != null && i(Views.rankOf(u), "SoThuTu") < i(need, "SoThuTu"))
                return result(false, "Cần đạt cảnh giới " + s(need, "DangCapName") + " để mua " + s(it, "TenPhapBao") + ".");
            int price = i(it, "Gia");
            if (i(u, "LinhThach") < price)
                return result(false, "Bạn không đủ linh thạch để mua " + s(it, "TenPhapBao") + " (cần " + price + ", hiện có " + i(u, "LinhThach") + ").");
            u.addProperty("LinhThach", i(u, "LinhThach") - price);
            JsonObject inv = first("inventory", x -> s(u, "Id").equals(s(x, "UserID")) && s(it, "Id").equals(s(x, "ItemID")));
            if (inv == null) inv = insert("inventory", obj("UserID", s(u, "Id"), "ItemID", s(it, "Id"), "TenVatPham", s(it, "TenPhapBao"), "SoLuong", 0));
            inv.addProperty("SoLuong", i(inv, "SoLuong") + 1);
            return result(true, "Mua " + s(it, "TenPhapBao") + " thành công.");
        });

        // TVID : {"data":{"pb":[InventoryItem]}}
        route("/api/thanhvien/getlistphapbaouser", r -> {
            JsonObject u = r.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject inv : where("inventory", x -> s(u, "Id").equals(s(x, "UserID")))) {
                JsonObject it = byId("shop", s(inv, "ItemID"));
                out.add(obj("Id", s(inv, "Id"), "MongoId", s(inv, "Id"), "TenVatPham", s(inv, "TenVatPham"), "SoLuong", i(inv, "SoLuong"),
                        "IDVatPham", s(inv, "ItemID"), "IDThanhVien", s(u, "Id"), "DangCapYeuCau", Views.rank(byId("ranks", s(it, "Rank")))));
            }
            return data(obj("pb", out));
        });

        // VPID (an inventory entry's Id) : uses one; a pill adds its experience
        route("/api/thanhvien/sudungphapbao", r -> {
            JsonObject u = r.user();
            JsonObject inv = first("inventory", x -> s(u, "Id").equals(s(x, "UserID")) && s(x, "Id").equals(r.p("VPID")));
            if (inv == null || i(inv, "SoLuong") <= 0) return result(false, "Bạn không có vật phẩm này.");
            JsonObject it = byId("shop", s(inv, "ItemID"));
            inv.addProperty("SoLuong", i(inv, "SoLuong") - 1);
            if (i(inv, "SoLuong") == 0) rows("inventory").remove(inv);
            int kn = i(it, "KinhNghiem");
            u.addProperty("KinhNghiem", i(u, "KinhNghiem") + kn);
            return result(true, "Đã sử dụng " + s(inv, "TenVatPham") + (kn > 0 ? ", tăng " + kn + " kinh nghiệm." : "."));
        });
    }
}
