// Stand-in for the app's backend, which can't be had: the story area (story details, chapter lists,
// chapter reading, likes, VIP chapter purchase, follows, comments, emoticons, ratings, error reports)
// and the video pages the app reads with jsoup (StoryPageParser / VideoDetailActivity).
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static stubs.server.StubServer.*;
import static stubs.server.Views.*;

final class StoryRoutes {
    private StoryRoutes() { }

    static void register() {
        // Four lookups, one reply (StoryDetailResponse); unknown story: {"data":null}
        route("/api/story/getdetailstory", r -> detail(byId("stories", r.p("sStoryID")), null));
        route("/api/story/getdetailstorylogged", r -> detail(byId("stories", r.p("sStoryID")), r.user()));
        route("/api/story/getdetailstorybynamek", r -> detail(bySlug(r.p("storynamek")), null));
        route("/api/story/getdetailstorybynameklogged", r -> detail(bySlug(r.p("storynamek")), r.user()));

        // sStoryID, ipage, ipagesize, sort (0 first chapter first, 1 last chapter first)
        route("/api/ios/getlistchapter", r -> chapterList(r, null));
        route("/api/ios/getlistchapterlogged", r -> chapterList(r, r.user()));

        // Chapter reading. userid "-1" (or no token) reads anonymously: VIP chapters stay locked.
        route("/api/story/getdetailchapterpostsec", r -> chapterPage(r.p("sChapterID"), reader(r, r.p("userid"))));
        route("/api/ios/getdetailchapterios", r -> chapterPage(r.p("cid"), reader(r, r.p("uid"))));

        // postid, postname, userid, username, posttype (2 = chapter) : {"data": message}
        route("/api/story/likepost", r -> {
            JsonObject u = r.user();
            String post = r.p("postid", "");
            if (first("likes", l -> post.equals(s(l, "PostID")) && s(u, "Id").equals(s(l, "UserID"))) != null)
                return data("Bạn đã cảm ơn bài này rồi.");
            insert("likes", obj("UserID", s(u, "Id"), "PostID", post, "PostName", r.p("postname", ""), "PostType", r.i("posttype", 2), "Date", now()));
            return data("Cảm ơn bạn đã thích " + r.p("postname", "bài này") + ".");
        });

        // userid, storyid, chapid, numberknb : spends NumberKNB at the chapter's own price
        route("/api/ios/muachapvipios", r -> {
            JsonObject u = r.user();
            JsonObject ch = byId("chapters", r.p("chapid"));
            if (ch == null) return result(false, "Chương không tồn tại.");
            JsonObject st = byId("stories", s(ch, "StoryID"));
            if (canRead(u, ch)) return result(true, obj("message", "Bạn đã có thể đọc chương này.", "contentvip", content(st, ch)));
            int price = i(ch, "ChapPrice");
            if (i(u, "NumberKNB") < price)
                return result(false, "Bạn không đủ tiên linh thạch để mua chương này (cần " + price + ", hiện có " + i(u, "NumberKNB") + ").");
            u.addProperty("NumberKNB", i(u, "NumberKNB") - price);
            insert("purchases", obj("UserID", s(u, "Id"), "UserName", s(u, "UserName"), "ChapID", s(ch, "Id"), "StoryID", s(st, "Id"),
                    "TieuDeChap", s(st, "StoryName") + " " + s(ch, "ChapTitle"), "NumberKNB", price, "TypeChap", 1, "NgayMua", now()));
            return result(true, obj("message", "Mua chương thành công.", "contentvip", content(st, ch)));
        });

        // storyid, userid, status (1 follow, -1 unfollow)
        route("/api/story/posttheodoitruyen", r -> {
            JsonObject u = r.user();
            JsonObject st = byId("stories", r.p("storyid"));
            if (st == null) return result(false, "Truyện không tồn tại.");
            String uid = s(u, "Id"), sid = s(st, "Id");
            List<JsonObject> mine = where("follows", f -> uid.equals(s(f, "UserID")) && sid.equals(s(f, "StoryID")));
            if (r.i("status", 1) == 1) {
                if (mine.isEmpty()) insert("follows", obj("UserID", uid, "StoryID", sid, "IsNhanThongBao", true, "Seen", now()));
                return result(true, "Đã theo dõi truyện " + s(st, "StoryName") + ".");
            }
            rows("follows").removeAll(mine);
            return result(true, "Đã bỏ theo dõi truyện " + s(st, "StoryName") + ".");
        });

        // postid, commenttype, page, pagesize : top-level comments of the page, newest first, plus all their replies
        route("/api/story/listcommentbychap", r -> {
            String post = r.p("postid", "");
            int type = r.i("commenttype", 2);
            List<JsonObject> top = where("comments", c -> post.equals(s(c, "StoryID")) && isTop(c) && i(c, "TypeID") == type);
            top.sort(Comparator.comparing((JsonObject c) -> s(c, "CommentDatePost", "")).reversed());
            List<JsonObject> comments = new ArrayList<>(), children = new ArrayList<>();
            List<String> parents = new ArrayList<>();
            for (JsonObject c : page(top, r.page("page", "ipage"), r.i("pagesize", 30))) { comments.add(comment(c)); parents.add(s(c, "Id")); }
            for (int k = 0; k < parents.size(); k++) {
                String pid = parents.get(k);
                List<JsonObject> replies = where("comments", c -> pid.equals(s(c, "ParentID")));
                replies.sort(Comparator.comparing((JsonObject c) -> s(c, "CommentDatePost", "")));
                for (JsonObject c : replies) { children.add(comment(c)); parents.add(s(c, "Id")); }
            }
            return data(obj("imageuser", imageBase("avatarDir"), "comments", comments, "child_comment", children));
        });

        // "=" : {"data":[EmoticonItem]}
        route("/api/story/listemo", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : rows("emoticons"))
                out.add(obj("Id", s(e, "Id"), "MongoId", s(e, "Id"), "UrlEmoImage", imageUrl("emoDir", s(e, "Image")),
                        "EmoVietTat", s(e, "EmoVietTat"), "Description", s(e, "Description"), "Group", i(e, "Group")));
            return data(out);
        });

        // userid, postid, commenttype, commentcontent, commentparentid ("0" = top level) : {"data":Comment2}
        route("/api/story/postcomment", r -> {
            JsonObject u = r.user();
            String text = r.p("commentcontent", "").trim(), parent = r.p("commentparentid", "0");
            if (text.isEmpty()) return data(null);
            if (byId("comments", parent) == null) parent = "0";
            JsonObject c = insert("comments", obj("StoryID", r.p("postid", ""), "UserID", s(u, "Id"), "TypeID", r.i("commenttype", 2),
                    "ParentID", parent, "CommentContent", text, "CommentDatePost", now()));
            return data(comment(c));
        });

        // userid, ratestart (1-5), ratecontent, storyid : {"data":"0"} on success, else a message
        route("/api/story/postrating", r -> {
            JsonObject u = r.user();
            JsonObject st = byId("stories", r.p("storyid"));
            int rate = r.i("ratestart", 0);
            if (st == null) return data("Truyện không tồn tại.");
            if (rate < 1 || rate > 5) return data("Số sao phải từ 1 đến 5.");
            JsonObject rv = first("reviews", x -> s(u, "Id").equals(s(x, "UserID")) && s(st, "Id").equals(s(x, "StoryID")));
            if (rv == null) rv = insert("reviews", obj("UserID", s(u, "Id"), "StoryID", s(st, "Id")));
            rv.addProperty("ReviewRate", rate);
            rv.addProperty("ReviewContent", r.p("ratecontent", ""));
            rv.addProperty("ReviewDate", now());
            return data("0");
        });

        // chapid, userid, username, chaptitle, reportcontent
        route("/api/story/postreportchaptererror", r -> {
            JsonObject u = r.user();
            JsonObject ch = byId("chapters", r.p("chapid"));
            if (ch == null) return result(false, "Chương không tồn tại.");
            String text = r.p("reportcontent", "").trim();
            if (text.length() < 5) return result(false, "Nội dung báo lỗi quá ngắn.");
            insert("reports", obj("ChapID", s(ch, "Id"), "UserID", s(u, "Id"), "ChapTitle", r.p("chaptitle", ""), "Content", text, "Date", now()));
            return result(true, "Cảm ơn bạn đã báo lỗi, chúng tôi sẽ sửa sớm.");
        });
    }

    static JsonObject bySlug(String slug) { return slug == null ? null : first("stories", st -> slug.equalsIgnoreCase(s(st, "StoryNameK"))); }

    static boolean isTop(JsonObject c) { String p = s(c, "ParentID", "0"); return p.isEmpty() || p.equals("0"); }

    static boolean bought(JsonObject user, JsonObject ch) {
        return first("purchases", p -> s(user, "Id").equals(s(p, "UserID")) && s(ch, "Id").equals(s(p, "ChapID"))) != null;
    }

    /** Free chapters for all; VIP chapters for VIP members (UserType 1) and buyers. */
    static boolean canRead(JsonObject user, JsonObject ch) {
        return i(ch, "Vip") == 0 || user != null && (i(user, "UserType") == 1 || bought(user, ch));
    }

    static String content(JsonObject st, JsonObject ch) {
        return "<p><b>" + esc(s(ch, "ChapTitle")) + "</b></p><p>" + esc(s(st, "Text", "")) + "</p><p>(" + esc(s(st, "StoryName"))
                + ", chương " + i(ch, "ChapNumber") + ")</p>";
    }

    /** The reader of a chapter: null when anonymous (userid "-1", empty, or no token); else the token's user (401 if unknown). */
    static JsonObject reader(Req r, String userId) {
        if (userId == null || userId.isEmpty() || userId.equals("-1") || r.token() == null) return null;
        return r.user();
    }

    static JsonObject detail(JsonObject st, JsonObject user) {
        if (st == null) return data(null);
        String id = s(st, "Id");
        List<String> cats = strings(st, "Categories");
        List<JsonObject> related = new ArrayList<>();
        for (JsonObject o : storiesBy(NEWEST))
            if (!id.equals(s(o, "Id")) && related.size() < 6 && !Collections.disjoint(cats, strings(o, "Categories"))) related.add(storyItem(o));
        List<JsonObject> ch = chaptersOf(id);
        JsonObject firstChap = ch.isEmpty() ? null : obj("Id", s(ch.get(0), "Id"), "Name", s(ch.get(0), "ChapTitle"), "type", 0);
        boolean followed = user != null && first("follows", f -> s(user, "Id").equals(s(f, "UserID")) && id.equals(s(f, "StoryID"))) != null;
        return data(obj("story", story(st), "numcomment", where("comments", c -> id.equals(s(c, "StoryID"))).size(),
                "numberReview", where("reviews", x -> id.equals(s(x, "StoryID"))).size(), "truyenlienquan", related,
                "firstchap", firstChap, "isTheoDoi", followed ? -1 : 0, "urlimage", imageBase("coverDir"), "urluser", imageBase("avatarDir")));
    }

    static JsonObject chapterList(Req r, JsonObject user) {
        String sid = r.p("sStoryID", "");
        List<JsonObject> ch = chaptersOf(sid);
        if (r.i("sort", 0) == 1) Collections.reverse(ch);
        List<String> boughtIds = new ArrayList<>();
        if (user != null)
            for (JsonObject p : where("purchases", p -> s(user, "Id").equals(s(p, "UserID")) && sid.equals(s(p, "StoryID")))) boughtIds.add(s(p, "ChapID"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : page(ch, r.page("ipage"), r.i("ipagesize", 30)))
            out.add(obj("Id", s(c, "Id"), "Name", s(c, "ChapTitle"), "type", "0", "iChapVip", i(c, "Vip"), "isBuy", boughtIds.contains(s(c, "Id")) ? 1 : 0));
        return data(obj("list_chap", out, "listmua", String.join(",", boughtIds)));
    }

    /**
     * ChapterPage; a locked VIP chapter carries a notice instead of its text (hasbuy false). VIP chapters have ChapStatus 4,
     * the status the reader limits the preview of (ChapterDetailScrollListener), others 1. Reading counts a view.
     */
    static JsonObject chapterPage(String chapId, JsonObject user) {
        JsonObject ch = byId("chapters", chapId);
        if (ch == null) return data(null);
        JsonObject st = byId("stories", s(ch, "StoryID"));
        List<JsonObject> all = chaptersOf(s(st, "Id"));
        int k = all.indexOf(ch);
        boolean open = canRead(user, ch);
        String text = open ? content(st, ch)
                : "<p>Đây là chương VIP. Hãy mua chương với giá " + i(ch, "ChapPrice") + " tiên linh thạch để đọc tiếp.</p>";
        for (String key : new String[] {"StoryView", "StoryViewInDay", "StoryViewInWeek"}) st.addProperty(key, i(st, key) + 1);
        if (user != null)
            for (JsonObject f : where("follows", f -> s(user, "Id").equals(s(f, "UserID")) && s(st, "Id").equals(s(f, "StoryID")))) f.addProperty("Seen", now());
        JsonObject chapter = obj("Id", s(ch, "Id"), "MongoId", s(ch, "Id"), "ChapNumber", i(ch, "ChapNumber"), "StoryName", s(st, "StoryName"),
                "StoryID", s(st, "Id"), "ChapTitle", s(ch, "ChapTitle"), "ChapStatus", i(ch, "Vip") == 1 ? 4 : 1, "ChapContent", text, "ChapPrice", i(ch, "ChapPrice"),
                "ChapNameK", s(ch, "ChapNameK"), "ChapPostDate", s(ch, "ChapPostDate"), "ChapThongBao", "", "ChapContentVideo", s(ch, "Video"),
                "ChapUserPost", "", "ChapPCount", i(ch, "Pages"), "ChapLinkDown", "", "ChapContentVideoTimeActive", "", "ChapTags", "");
        return data(obj("nextchap", k + 1 < all.size() ? s(all.get(k + 1), "Id") : "-1", "prevchap", k > 0 ? s(all.get(k - 1), "Id") : "-1",
                "currentchap", chapter, "numberlike", where("likes", l -> chapId.equals(s(l, "PostID"))).size(),
                "isthanks", user != null && first("likes", l -> chapId.equals(s(l, "PostID")) && s(user, "Id").equals(s(l, "UserID"))) != null,
                "hasbuy", open, "themkn", false, "loadmethod", 0));
    }

    /**
     * The list of a video category (StoryListResponse, paged by ipage/ipagesize): each video as a story whose
     * StoryNameK is the address of its page, which VideoDetailActivity opens when CategoryFragment's type is 1.
     */
    static JsonObject videoList(Req r) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject v : rows("videos"))
            items.add(obj("Id", s(v, "Id"), "MongoId", s(v, "Id"), "StoryName", s(v, "Title"),
                    "StoryNameK", "https://image.storysite.example/video/" + s(v, "Id") + ".html", "StoryImage", "video-" + s(v, "Id") + ".png",
                    "StoryDescription", s(v, "Description"), "StoryUpdateTime", s(v, "Posted"), "IsFull", 1, "StoryTitleLastChap", s(v, "Caption"),
                    "StoryTheLoai", new ArrayList<>(), "StoryAuthor", new ArrayList<>(), "StarRate", 0, "StoryView", 0));
        return data(obj("list", page(items, r.page("ipage"), r.i("ipagesize", 30)), "truyen", new ArrayList<>(), "uriimage", imageBase("coverDir")));
    }

    /**
     * Video pages, from "videos" in the data file: /video/{id} has the div.videodesc block that
     * StoryPageParser.parseStoryDetail reads (div.cap, div.period, p, iframe src); the iframe's src
     * is a path the app puts after "http://image.storysite.example", where /video/{id}/play has the
     * &lt;source src&gt; that getSourceSrc reads.
     */
    static String videoPage(String path) {
        if (!path.startsWith("/video/")) return null;
        String[] p = path.substring(7).replace(".html", "").split("/");
        JsonObject v = byId("videos", p[0]);
        if (v == null) return null;
        String id = s(v, "Id");
        if (p.length == 1)
            return html(s(v, "Title"), "<h1>" + esc(s(v, "Title")) + "</h1><div class=\"videodesc\"><div class=\"cap\">" + esc(s(v, "Caption"))
                    + "</div><div class=\"period\">Đăng vào " + esc(s(v, "Posted")) + "</div><p>" + esc(s(v, "Description"))
                    + "</p><iframe src=\"/video/" + id + "/play\"></iframe></div>");
        if (p.length == 2 && p[1].equals("play"))
            return html(s(v, "Title"), "<video controls><source src=\"https://image.storysite.example/video/" + id + ".mp4\" type=\"video/mp4\"></source></video>");
        return null;
    }
}
