// Stand-in for the app's backend, which can't be had: search, ranking tables and news.
package stubs.server;

import com.google.gson.JsonObject;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubs.server.StubServer.*;
import static stubs.server.Views.*;

final class SearchRoutes {
    private SearchRoutes() { }

    static void register() {
        // key, page, pagesize : stories whose name, slug, keyword or author contains the key (accents and case ignored)
        route("/api/story/timkiemtruyen", r -> {
            String key = fold(r.p("key", ""));
            List<JsonObject> hits = new ArrayList<>();
            if (!key.isEmpty())
                for (JsonObject st : storiesBy(MOST_VIEWED)) {
                    StringBuilder text = new StringBuilder(s(st, "StoryName") + " " + s(st, "StoryNameK", "").replace('-', ' ') + " " + s(st, "Keyword", ""));
                    for (String a : strings(st, "Authors")) text.append(' ').append(s(byId("authors", a), "TenTacGia", ""));
                    if (fold(text.toString()).contains(key)) hits.add(st);
                }
            return HomeRoutes.storyList(page(hits, r.page("page", "ipage"), r.i("pagesize", 100)), new ArrayList<>());
        });

        // type 0 "Top Cường Giả" (experience), 1 "Top Truyện" (views), 2 "Top Danh Nhân" (contribution) : {"data":[Banner]}
        route("/api/thanhvien/getinfobxh", r -> {
            int type = r.i("type", 0);
            List<JsonObject> out = new ArrayList<>();
            if (type == 1) {
                for (JsonObject st : page(storiesBy(MOST_VIEWED), 1, 20))
                    out.add(obj("image", imageUrl("coverDir", cover(st)), "stt", out.size() + 1, "title_head", s(st, "StoryName"),
                            "title_small", i(st, "StoryView") + " lượt xem"));
                return data(out);
            }
            String key = type == 2 ? "CongHien" : "KinhNghiem";
            List<JsonObject> users = new ArrayList<>(rows("users"));
            users.sort(Comparator.comparingInt((JsonObject u) -> i(u, key)).reversed());
            for (JsonObject u : page(users, 1, 20))
                out.add(obj("image", imageUrl("avatarDir", s(u, "Avatar")), "stt", out.size() + 1, "title_head", s(u, "UserName"),
                        "title_small", type == 2 ? i(u, "CongHien") + " cống hiến" : s(rankOf(u), "DangCapName") + " - " + i(u, "KinhNghiem") + " kinh nghiệm"));
            return data(out);
        });

        // boxid, page, pagesize : {"data":{"listtin":[NewsItem]}} newest first
        route("/api/thanhvien/getlisttininbox", r -> {
            String box = r.p("boxid", "");
            List<JsonObject> all = where("news", n -> box.isEmpty() || box.equals(s(n, "BoxID")));
            all.sort(Comparator.comparing((JsonObject n) -> s(n, "NgayGio", "")).reversed().thenComparing(n -> s(n, "Id")));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : page(all, r.page("page", "ipage"), r.i("pagesize", 30))) out.add(news(n));
            return data(obj("listtin", out));
        });

        // tinid : {"data":NewsItem}, counts a view; unknown: {"data":null}
        route("/api/thanhvien/getdetailtintuc", r -> {
            JsonObject n = byId("news", r.p("tinid"));
            if (n == null) return data(null);
            n.addProperty("Count", i(n, "Count") + 1);
            return data(news(n));
        });
    }

    static JsonObject news(JsonObject n) {
        JsonObject box = config.getAsJsonObject("newsBox");
        return obj("Id", s(n, "Id"), "MongoId", s(n, "Id"), "BoxID", s(n, "BoxID"), "BoxName", s(box, "Name"), "TenTin", s(n, "TenTin"),
                "TenTinK", s(n, "TenTinK"), "Anh", imageUrl("newsDir", s(n, "Anh")), "TomTat", s(n, "TomTat"), "Chitiet", s(n, "Chitiet"),
                "NgayGio", s(n, "NgayGio"), "TacGia1", s(n, "TacGia1"), "Active", 1, "ActiveInMain", 1, "Hot", i(n, "Hot"), "Tag", "",
                "LikeCount", 0, "Count", i(n, "Count"), "UserPost1", s(n, "TacGia1"));
    }

    /** Lower case without Vietnamese accents (đ becomes d). */
    static String fold(String s) {
        String d = Normalizer.normalize(s.toLowerCase().replace('đ', 'd'), Normalizer.Form.NFD);
        return d.replaceAll("\\p{M}", "").replaceAll("\\s+", " ").trim();
    }
}
