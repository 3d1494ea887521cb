// Stand-in for the app's backend, which can't be had: the JSON shapes several areas share
// (story, story item, user account, profile, rank, comment), projected from the in-memory records.
// Keys are the @SerializedName keys of the app's models (app.story.model).
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubs.server.StubServer.*;

/**
 * Projects the in-memory record rows into JSON objects with the response keys, one static method
 * per shape; the class has no state of its own and reads every row through the helpers imported
 * from StubServer. The rank is the one with the highest SoThuTu among ranks whose TriKinhNghiem is
 * at or below the user's KinhNghiem, or null if none qualifies. Story views find the last chapter
 * by sorting the story's chapters on ChapNumber. StarRate is the review average rounded to one
 * decimal, so rates 4, 5 and 5 give round(140/3) = 47, then 4.7, and StoryMark is double that.
 * Several keys get fixed values instead of record data, such as MenuID 0, IsDisplay 1, HinhAnh,
 * LinkUrl and NhomDichID as empty strings, and SoLanClickQuangCao 0.
 */
final class Views {
    private Views() { }

    // ---------------------------------------------------------------- users

    /** The rank (DangCap / UserLevel / DangCapYeuCau shape): the highest whose TriKinhNghiem the experience reaches. */
    static JsonObject rankOf(JsonObject user) {
        int kn = i(user, "KinhNghiem");
        JsonObject best = null;
        for (JsonObject r : rows("ranks")) if (i(r, "TriKinhNghiem") <= kn && (best == null || i(r, "SoThuTu") > i(best, "SoThuTu"))) best = r;
        return rank(best);
    }

    static JsonObject rank(JsonObject r) {
        if (r == null) return null;
        return obj("Id", s(r, "Id"), "MongoId", s(r, "Id"), "SoThuTu", i(r, "SoThuTu"), "DangCapName", s(r, "DangCapName"),
                "TriKinhNghiem", i(r, "TriKinhNghiem"), "CongHienYeuCau", i(r, "CongHienYeuCau"));
    }

    /** UserAccount (login, registration, updateBasicInfo): the user's own record, password included. */
    static JsonObject account(JsonObject u) {
        return obj("ID", s(u, "Id"), "UserName", s(u, "UserName"), "DanhHieu", s(u, "DanhHieu"), "Email", s(u, "Email"),
                "NhomDich", s(u, "NhomDich", ""), "Password", s(u, "Password"), "KinhNghiem", i(u, "KinhNghiem"),
                "Avatar", imageUrl("avatarDir", s(u, "Avatar")), "Active", i(u, "Active"), "DangCap", rankOf(u),
                "CongHien", i(u, "CongHien"), "UserType", i(u, "UserType"), "DateVip", s(u, "DateVip", ""),
                "IsVipMember", i(u, "UserType") == 1, "Wallpaper", s(u, "Wallpaper", ""), "NumberKNB", i(u, "NumberKNB"));
    }

    /** UserProfile (getUserDetail); the password only for the user's own profile. */
    static JsonObject profile(JsonObject u, boolean self) {
        String id = s(u, "Id");
        List<String> items = new ArrayList<>();
        for (JsonObject inv : where("inventory", x -> id.equals(s(x, "UserID")))) items.add(s(inv, "TenVatPham"));
        JsonObject info = u.has("ThongTinCaNhan") ? u.getAsJsonObject("ThongTinCaNhan") : new JsonObject();
        return obj("Id", id, "MongoId", id, "Email", s(u, "Email"), "Password", self ? s(u, "Password") : null,
                "DisplayName", s(u, "DisplayName"), "BirthDay", s(u, "BirthDay", ""), "Gender", s(u, "Gender", ""),
                "Address", s(u, "Address", ""), "Phone", s(u, "Phone", ""), "DangCap", rankOf(u),
                "KinhNghiem", i(u, "KinhNghiem"), "TotalKinhNghiem", i(u, "KinhNghiem"), "Active", i(u, "Active"),
                "DanhHieu", s(u, "DanhHieu"), "LinhThach", i(u, "LinhThach"), "Avatar", imageUrl("avatarDir", s(u, "Avatar")),
                "UserName", s(u, "UserName"), "CongHien", i(u, "CongHien"),
                "SoTruyenTheoDoi", where("follows", f -> id.equals(s(f, "UserID"))).size(), "UserType", i(u, "UserType"),
                "NhomDich", s(u, "NhomDich", ""), "NhomDichID", "", "LinhThu", new ArrayList<String>(), "PhapBao", items,
                "ThongBao", where("notifications", n -> id.equals(s(n, "UserID")) && i(n, "IsRead") == 0).size(),
                "SoLanClickQuangCao", 0, "DateVip", s(u, "DateVip", ""), "Wallpaper", s(u, "Wallpaper", ""),
                "IsVipMember", i(u, "UserType") == 1, "ThongTinCaNhan", info.deepCopy(),
                "Thanks", where("likes", l -> id.equals(s(l, "UserID"))).size(), "NumberKNB", i(u, "NumberKNB"));
    }

    // ---------------------------------------------------------------- stories

    static List<JsonObject> chaptersOf(String storyId) {
        List<JsonObject> list = where("chapters", c -> storyId.equals(s(c, "StoryID")));
        list.sort(Comparator.comparingInt(c -> i(c, "ChapNumber")));
        return list;
    }

    static JsonObject lastChapter(JsonObject story) {
        List<JsonObject> ch = chaptersOf(s(story, "Id"));
        return ch.isEmpty() ? null : ch.get(ch.size() - 1);
    }

    static String cover(JsonObject story) { return s(story, "StoryNameK") + ".jpg"; }

    static float starRate(String storyId) {
        List<JsonObject> rv = where("reviews", r -> storyId.equals(s(r, "StoryID")));
        if (rv.isEmpty()) return 0f;
        int sum = 0;
        for (JsonObject r : rv) sum += i(r, "ReviewRate");
        return Math.round(sum * 10f / rv.size()) / 10f;
    }

    static List<JsonObject> categoriesOf(JsonObject story) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : strings(story, "Categories")) { JsonObject c = byId("categories", id); if (c != null) out.add(c); }
        return out;
    }

    /** Story (the full shape of lists and details); StoryImage is relative to the cover base (uriimage/urlimage). */
    static JsonObject story(JsonObject st) {
        String id = s(st, "Id");
        JsonObject last = lastChapter(st);
        List<JsonObject> cats = new ArrayList<>();
        for (JsonObject c : categoriesOf(st))
            cats.add(obj("Id", s(c, "Id"), "MongoId", s(c, "Id"), "TenTheLoai", s(c, "Name"), "GioiThieu", s(c, "MoTa"),
                    "DisplayInMain", i(c, "DisplayInMain")));
        List<JsonObject> auth = new ArrayList<>();
        for (String aid : strings(st, "Authors")) {
            JsonObject a = byId("authors", aid);
            if (a == null) continue;
            List<String> theirs = new ArrayList<>();
            for (JsonObject o : where("stories", x -> strings(x, "Authors").contains(aid))) theirs.add(s(o, "Id"));
            auth.add(obj("Id", aid, "MongoId", aid, "TenTacGia", s(a, "TenTacGia"), "GioiThieu", s(a, "GioiThieu", ""),
                    "HinhAnh", "", "Stories", theirs));
        }
        List<String> raters = new ArrayList<>();
        for (JsonObject r : where("reviews", r -> id.equals(s(r, "StoryID")))) raters.add(s(r, "UserID"));
        float star = starRate(id);
        return obj("Id", id, "MongoId", id, "MenuID", 0, "StoryViewInDay", i(st, "StoryViewInDay"),
                "StoryViewInWeek", i(st, "StoryViewInWeek"), "StoryName", s(st, "StoryName"), "StoryNameK", s(st, "StoryNameK"),
                "StoryImage", cover(st), "StoryDescription", s(st, "Description"), "StoryUpdateTime", s(st, "StoryUpdateTime"),
                "StoryUpdateTimeTick", String.valueOf(parseTime(s(st, "StoryUpdateTime"))), "IsDisplay", 1,
                "IsFull", i(st, "IsFull"), "IsKhuyenKhichDoc", i(st, "IsKhuyenKhichDoc"),
                "StoryLastChap", last == null ? 0 : i(last, "ChapNumber"),
                "StoryTitleLastChap", last == null ? "" : s(last, "ChapTitle"), "NameKLastChap", last == null ? "" : s(last, "ChapNameK"),
                "StoryTheLoai", cats, "StoryAuthor", auth, "StoryNhomDich1", strings(st, "NhomDich"), "StarRate", star,
                "StoryMark", star * 2, "ListUserRate1", raters, "Keyword", s(st, "Keyword", ""),
                "NumberUserFollow", where("follows", f -> id.equals(s(f, "StoryID"))).size(), "StoryView", i(st, "StoryView"),
                "StoryCreateType", "", "StoryCreateID", "", "Tags", s(st, "Keyword", ""));
    }

    /** StoryItem / RelatedStory: {StoryImage, StoryID, StoryName, StoryNameK, StoryTitleLastChap, StoryUpdateTime}. */
    static JsonObject storyItem(JsonObject st) {
        JsonObject last = lastChapter(st);
        return obj("StoryImage", cover(st), "StoryID", s(st, "Id"), "StoryName", s(st, "StoryName"), "StoryNameK", s(st, "StoryNameK"),
                "StoryTitleLastChap", last == null ? "" : s(last, "ChapTitle"), "StoryUpdateTime", s(st, "StoryUpdateTime"));
    }

    static List<JsonObject> storiesBy(Comparator<JsonObject> order) {
        List<JsonObject> list = new ArrayList<>(rows("stories"));
        list.sort(order);
        return list;
    }

    static final Comparator<JsonObject> NEWEST = Comparator.comparing((JsonObject st) -> s(st, "StoryUpdateTime", "")).reversed();
    static final Comparator<JsonObject> MOST_VIEWED = Comparator.comparingInt((JsonObject st) -> i(st, "StoryView")).reversed();

    // ---------------------------------------------------------------- comments

    /** Comment / Comment2 (same 15 keys); UserAvatar is relative to the avatar base (imageuser/imageuse). */
    static JsonObject comment(JsonObject c) {
        JsonObject u = byId("users", s(c, "UserID"));
        JsonObject st = byId("stories", s(c, "StoryID"));
        return obj("Id", s(c, "Id"), "MongoId", s(c, "Id"), "StoryID", s(c, "StoryID"),
                "StoryName", st == null ? s(c, "StoryName", "") : s(st, "StoryName"), "TypeID", i(c, "TypeID"),
                "LinkUrl", "",
                "UserNameComment", s(u, "UserName", ""), "DanhHieu", s(u, "DanhHieu", ""), "UserIdComment", s(c, "UserID"),
                "IdCommentParent", s(c, "ParentID", "0"), "CommentDatePost", s(c, "CommentDatePost"),
                "CommentContent", s(c, "CommentContent"), "UserAvatar", s(u, "Avatar", ""), "UserType", i(u, "UserType"),
                "UserLevel", u == null ? null : rankOf(u));
    }
}
