// Stand-in for the app's backend, which can't be had: the home area (home page, category lists,
// followed stories, general comments, reviews, the pill list, user detail, logout).
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubs.server.StubServer.*;
import static stubs.server.Views.*;

final class HomeRoutes {
    private HomeRoutes() { }

    static void register() {
        // POST UID=..., Authorization : HomeResponse (HomeData)
        route("/api/newstory/loadtrangchulogged", r -> home(r.user()));
        // POST (@Url) body "=" : the same without a user
        route("/api/newstory/loadtrangchu", r -> home(null));

        // POST tlid ("0" = all), status (0 all, 1 ongoing, 2 completed), sort (1 views, 2 update, 0 newest published), ipage, ipagesize
        route("/api/story/getdanhsachtruyen", r -> {
            String tlid = r.p("tlid", "0");
            if (i(byId("categories", tlid), "type") == 1) return StoryRoutes.videoList(r); // a video category (type 1) lists videos
            int status = r.i("status", 0), sort = r.i("sort", 2);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject st : rows("stories")) {
                if (!tlid.equals("0") && !tlid.equals("-1") && !strings(st, "Categories").contains(tlid)) continue;
                if (status == 1 && i(st, "IsFull") != 0 || status == 2 && i(st, "IsFull") != 1) continue;
                list.add(st);
            }
            list.sort(sort == 1 ? MOST_VIEWED : sort == 0
                    ? Comparator.comparing((JsonObject st) -> s(st, "Created", "")).reversed() : NEWEST);
            List<JsonObject> top = new ArrayList<>(list);
            top.sort(MOST_VIEWED);
            return storyList(page(list, r.page("ipage"), r.i("ipagesize", 30)), page(top, 1, 5));
        });

        // GET userid, ipage, ipagesize, Authorization : {"data":{"theodoi":[FollowItem],"urlimage"}}
        route("/api/story/gettruyentheodoi", r -> {
            JsonObject u = r.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : follows(s(u, "Id"))) {
                JsonObject st = byId("stories", s(f, "StoryID"));
                if (st == null) continue;
                JsonObject item = storyItem(st), last = lastChapter(st);
                out.add(obj("Id", s(f, "Id"), "StoryID", s(st, "Id"), "MongoId", s(f, "Id"), "MenuID", 0,
                        "UserName", s(u, "UserName"), "UserID", s(u, "Id"), "Status", unread(f, st) ? 0 : 1,
                        "StoryName", s(st, "StoryName"), "StoryNameK", s(st, "StoryNameK"),
                        "NameKLastChap", last == null ? "" : s(last, "ChapNameK"), "StoryTitleLastChap", s(item, "StoryTitleLastChap"),
                        "StoryUpdateTime", s(st, "StoryUpdateTime"), "StoryImage", cover(st), "IsNhanThongBao", b(f, "IsNhanThongBao")));
            }
            return data(obj("theodoi", page(out, r.page("ipage"), r.i("ipagesize", 30)), "urlimage", imageBase("coverDir")));
        });

        // POST ipage, ipagesize : {"data":{"comments":[Comment],"imageuse"}} newest first, all posts
        route("/api/newstory/listcomment", r -> {
            List<JsonObject> all = new ArrayList<>(rows("comments"));
            all.sort(Comparator.comparing((JsonObject c) -> s(c, "CommentDatePost", "")).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : page(all, r.page("ipage"), r.i("ipagesize", 30))) out.add(comment(c));
            return data(obj("comments", out, "imageuse", imageBase("avatarDir")));
        });

        // POST ipage, ipagesize : {"data":{"imageuse","review":[ReviewItem]}} newest first
        route("/api/newstory/listreview", r -> {
            List<JsonObject> all = new ArrayList<>(rows("reviews"));
            all.sort(Comparator.comparing((JsonObject x) -> s(x, "ReviewDate", "")).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject rv : page(all, r.page("ipage"), r.i("ipagesize", 30))) {
                JsonObject u = byId("users", s(rv, "UserID")), st = byId("stories", s(rv, "StoryID"));
                out.add(obj("Id", s(rv, "Id"), "MongoId", s(rv, "Id"), "UserName", s(u, "UserName", ""), "UserID", s(rv, "UserID"),
                        "UserImage", s(u, "Avatar", ""), "ReviewStoryID", s(rv, "StoryID"), "ReviewStoryName", s(st, "StoryName", ""),
                        "ReviewDate", s(rv, "ReviewDate"), "ReviewRate", i(rv, "ReviewRate"), "ReviewContent", s(rv, "ReviewContent"),
                        "ReviewStatus", 1, "LikeUser1", new ArrayList<String>(), "LikeCount", 0,
                        "ReviewLink", ""));
            }
            return data(obj("imageuse", imageBase("avatarDir"), "review", out));
        });

        // GET ?= : {"data":[Artifact]} the shop's items (pills and treasures)
        route("/api/thanhvien/getlistdanduoc", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject it : rows("shop")) out.add(artifact(it));
            return data(out);
        });

        // GET userid, Authorization : {"data":UserProfile} of userid (the caller's own when absent)
        route("/api/thanhvien/getdetailuser", r -> {
            JsonObject me = r.user();
            JsonObject u = byId("users", r.p("userid"));
            if (u == null) u = me;
            return data(profile(u, u == me));
        });

        // POST "=", Authorization : ends this session
        route("/api/thanhvien/logout", r -> {
            r.user();
            SESSIONS.remove(r.token());
            return result(true, "Đăng xuất thành công.");
        });
    }

    static JsonObject artifact(JsonObject it) {
        return obj("Id", s(it, "Id"), "MongoId", s(it, "Id"), "LoaiPhapBao", i(it, "LoaiPhapBao"), "TenPhapBao", s(it, "TenPhapBao"),
                "HinhAnh", imageUrl("itemDir", s(it, "Image")), "DangCapYeuCau", Views.rank(byId("ranks", s(it, "Rank"))),
                "Gia", i(it, "Gia"), "MoTa", s(it, "MoTa"), "LoaiDanDuoc", i(it, "LoaiDanDuoc"));
    }

    /** StoryListResponse: {"data":{"list":[Story],"truyen":[Story],"uriimage"}}. */
    static JsonObject storyList(List<JsonObject> list, List<JsonObject> top) {
        List<JsonObject> a = new ArrayList<>(), b = new ArrayList<>();
        for (JsonObject st : list) a.add(story(st));
        for (JsonObject st : top) b.add(story(st));
        return data(obj("list", a, "truyen", b, "uriimage", imageBase("coverDir")));
    }

    static List<JsonObject> follows(String userId) {
        List<JsonObject> list = where("follows", f -> userId.equals(s(f, "UserID")));
        list.sort(Comparator.comparing((JsonObject f) -> s(byId("stories", s(f, "StoryID")), "StoryUpdateTime", "")).reversed());
        return list;
    }

    /** A followed story is unread when it was updated after the user last read it ("Seen"). */
    static boolean unread(JsonObject follow, JsonObject story) {
        return s(story, "StoryUpdateTime", "").compareTo(s(follow, "Seen", "")) > 0;
    }

    /** HomeData: genres with their stories, slider, newly updated stories, badges and the app version. */
    static JsonObject home(JsonObject user) {
        List<JsonObject> genres = new ArrayList<>();
        for (JsonObject c : rows("categories")) {
            if (i(c, "DisplayInMain") != 1) continue;
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject st : storiesBy(NEWEST)) {
                if (!strings(st, "Categories").contains(s(c, "Id")) || items.size() >= 6) continue;
                JsonObject it = storyItem(st);
                it.addProperty("StoryImage", imageUrl("coverDir", cover(st)));
                items.add(it);
            }
            genres.add(obj("ID", s(c, "Id"), "TenTheLoai", s(c, "Name"), "MoTa", s(c, "MoTa"), "Truyen", items));
        }
        List<JsonObject> gallery = new ArrayList<>(), latest = new ArrayList<>();
        for (JsonObject st : storiesBy(NEWEST)) {
            if (b(st, "Gallery"))
                gallery.add(obj("IDTruyen", s(st, "Id"), "Image", imageUrl("bannerDir", cover(st)), "TypeID", "1",
                        "MongoId", "g" + s(st, "Id"), "Id", "g" + s(st, "Id"), "TenTruyen", s(st, "StoryName")));
            if (latest.size() >= 12) continue;
            JsonObject last = lastChapter(st);
            List<String> cats = new ArrayList<>();
            for (JsonObject c : categoriesOf(st)) cats.add(s(c, "Name"));
            latest.add(obj("Id", s(st, "Id"), "MongoId", s(st, "Id"), "MenuID", 0, "StoryName", s(st, "StoryName"),
                    "StoryImage", cover(st), "StoryUpdateTime", s(st, "StoryUpdateTime"),
                    "StoryTitleLastChap", last == null ? "" : s(last, "ChapTitle"), "NameKLastChap", last == null ? "" : s(last, "ChapNameK"),
                    "StoryNameK", s(st, "StoryNameK"), "StoryView", i(st, "StoryView"), "StoryTrangChuType", 0,
                    "IsKhuyenKhichDoc", i(st, "IsKhuyenKhichDoc"), "StoryTheLoai", cats, "StoryDescription", s(st, "Description")));
        }
        int notes = 0, unread = 0;
        if (user != null) {
            String id = s(user, "Id");
            notes = where("notifications", n -> id.equals(s(n, "UserID")) && i(n, "IsRead") == 0).size();
            for (JsonObject f : follows(id)) { JsonObject st = byId("stories", s(f, "StoryID")); if (st != null && unread(f, st)) unread++; }
        }
        return data(obj("theloai", genres, "gallery", gallery, "moicapnhat", latest, "thongbaomoi", notes,
                "theodoichuadoc", unread, "version", s(config, "version"), "version_number", i(config, "version_number")));
    }
}
