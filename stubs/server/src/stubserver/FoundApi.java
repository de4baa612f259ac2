package stubserver;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现: timeline posts (table "timeline": feed_id, user_id, content_post, content_img [{img_url,
 * thumb_url}], create_time in seconds), their comments and replies (table "feedback": msg_id,
 * feed_id, user_id, msg_type 0 comment / 1 reply, parent_id, old_user_id the replied-to author,
 * msg_content, create_time in seconds), albums by day, and the follow lists of "attention".
 * The app pages by create_time alone, so every post gets a second of its own: one made in the
 * same second as the latest takes the next. A thumbnail is the uploaded file asked for with
 * "?thumb" (no resizing here).
 */
final class FoundApi {
    private static final int PAGE = 10, ALBUM_PAGE = 20;

    private FoundApi() {
    }

    static void register(Router r) {
        r.on("/app/timeline/saveTimeline", FoundApi::save);
        r.on("/app/timeline/timeLineList", FoundApi::list);
        r.on("/app/timeline/deleteTimeline", q -> {
            Map<String, Object> p = own(q, "timeline", "feed_id");
            if (p == null) return;
            Store.table("timeline").remove(p);
            Store.table("feedback").removeIf(f -> Store.same(f.get("feed_id"), p.get("feed_id")));
            q.ok();
        });
        r.on("/app/timeline/saveFeedback", FoundApi::saveFeedback);
        r.on("/app/timeline/deleteFeedback", q -> {
            Map<String, Object> f = own(q, "feedback", "msg_id");
            if (f != null && Store.table("feedback").remove(f)) q.ok();
        });
        r.on("/app/timeline/getFeedBackDetail", q -> {
            if (Store.find("timeline", "feed_id", q.param("feed_id")) == null) q.fail("动态不存在");
            else q.ok("feedBackList", comments(q.param("feed_id")));
        });
        r.on("/app/timeline/gallaryList", FoundApi::gallery);
        r.on("/app/attention/getAttentionInfo.do", q -> follows(q, "user_id", "attention_user_id", "attentionList"));
        r.on("/app/attention/getFansInfo", q -> follows(q, "attention_user_id", "user_id", "fansList"));
    }

    private static String text(Object v) {
        return v == null ? "" : String.valueOf(v);
    }

    private static long time(Map<String, Object> row) {
        return ((Number) row.get("create_time")).longValue();
    }

    /** The session user's row of that table named by the param, or null after a refusal reply. */
    private static Map<String, Object> own(Req r, String table, String id) {
        Map<String, Object> u = r.requireUser();
        if (u == null) return null;
        Map<String, Object> row = Store.find(table, id, r.param(id));
        if (row != null && Store.same(row.get("user_id"), u.get("user_id"))) return row;
        r.fail("删除失败");
        return null;
    }

    /** Multipart: content_post and up to 9 files "image"; text or a picture is required. */
    private static void save(Req r) {
        Map<String, Object> u = r.requireUploadUser();
        if (u == null) return;
        String text = r.param("content_post").trim();
        List<Object> imgs = new ArrayList<>();
        for (Map<String, Object> f : r.files("image")) imgs.add(Json.obj("img_url", f.get("url"), "thumb_url", f.get("url") + "?thumb"));
        if (imgs.size() > 9) r.fail("最多发布9张图片");
        else if (text.isEmpty() && imgs.isEmpty()) r.fail("请输入内容");
        else {
            long t = System.currentTimeMillis() / 1000;
            for (Map<String, Object> p : Store.table("timeline")) t = Math.max(t, time(p) + 1);
            r.ok("feed_id", Store.insert("timeline", Json.obj("feed_id", Store.nextId("timeline"), "user_id", u.get("user_id"),
                    "content_post", text, "content_img", imgs, "create_time", t)).get("feed_id"));
        }
    }

    /** Posts newest first, of everyone or of user_id: pageStart=T all newer than T, else a page older than pageNow. */
    private static void list(Req r) {
        List<Object> out = new ArrayList<>();
        boolean fresh = r.has("pageStart");
        long t = Long.parseLong(fresh ? r.param("pageStart") : r.has("pageNow") ? r.param("pageNow") : "" + Long.MAX_VALUE);
        for (Map<String, Object> p : newest(r.param("user_id"))) {
            if (fresh ? time(p) <= t : time(p) >= t) continue;
            if (!fresh && out.size() == PAGE) break;
            out.add(post(p));
        }
        r.ok("data", out);
    }

    private static List<Map<String, Object>> newest(String userId) {
        List<Map<String, Object>> posts = new ArrayList<>(userId.isEmpty() ? Store.table("timeline") : Store.findAll("timeline", "user_id", userId));
        posts.sort((a, b) -> Long.compare(time(b), time(a)));
        return posts;
    }

    /** A post as the app reads it: the row plus its author's alias and avatar and its comments (fList). */
    private static Map<String, Object> post(Map<String, Object> p) {
        Map<String, Object> m = new LinkedHashMap<>(p);
        Map<String, Object> u = Store.user(p.get("user_id"));
        m.put("alias", text(u.get("alias")));
        m.put("user_thumb_url", text(u.get("img_url")));
        m.put("user_img_url", text(u.get("img_url")));
        m.put("fList", comments(p.get("feed_id")));
        return m;
    }

    /** A post's comments oldest first, with the authors' aliases (old_alias: the replied-to author). */
    private static List<Object> comments(Object feedId) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> f : Store.findAll("feedback", "feed_id", feedId)) {
            Map<String, Object> m = new LinkedHashMap<>(f);
            Map<String, Object> old = Store.user(f.get("old_user_id"));
            m.putAll(Json.obj("obj_id", f.get("feed_id"), "msg_time", f.get("create_time"), "alias", text(Store.user(f.get("user_id")).get("alias")),
                    "old_alias", old == null ? "" : text(old.get("alias"))));
            out.add(m);
        }
        return out;
    }

    /** obj_id (the post), msg_content, msg_type "1" with parent_id for a reply to that post's comment. */
    private static void saveFeedback(Req r) {
        Map<String, Object> u = r.requireUser();
        if (u == null) return;
        Map<String, Object> post = Store.find("timeline", "feed_id", r.param("obj_id"));
        boolean reply = "1".equals(r.param("msg_type"));
        Map<String, Object> parent = reply ? Store.find("feedback", "msg_id", r.param("parent_id")) : null;
        if (post == null) r.fail("动态不存在");
        else if (r.param("msg_content").trim().isEmpty()) r.fail("请输入内容");
        else if (reply && (parent == null || !Store.same(parent.get("feed_id"), post.get("feed_id")))) r.fail("评论不存在");
        else r.ok("msg_id", Store.insert("feedback", Json.obj("msg_id", Store.nextId("feedback"), "feed_id", post.get("feed_id"),
                    "user_id", u.get("user_id"), "msg_type", reply ? 1L : 0L, "parent_id", reply ? parent.get("msg_id") : "0",
                    "old_user_id", reply ? parent.get("user_id") : "", "msg_content", r.param("msg_content").trim(),
                    "create_time", System.currentTimeMillis() / 1000)).get("msg_id"));
    }

    /** A user's posts older than pageNow, 20 a page, in groups by day (Beijing time): list [{day, timeLineList}]. */
    private static void gallery(Req r) {
        long before = r.has("pageNow") ? Long.parseLong(r.param("pageNow")) : Long.MAX_VALUE;
        List<Object> days = new ArrayList<>();
        List<Object> day = null;
        LocalDate last = null;
        int n = 0;
        for (Map<String, Object> p : newest(r.param("user_id"))) {
            if (time(p) >= before) continue;
            if (n++ == ALBUM_PAGE) break;
            LocalDate d = Instant.ofEpochSecond(time(p)).atZone(ZoneId.of("Asia/Shanghai")).toLocalDate();
            if (!d.equals(last)) days.add(Json.obj("day", (last = d).toString(), "timeLineList", day = new ArrayList<>()));
            day.add(post(p));
        }
        r.ok("list", days);
    }

    /** Whom the session user follows (mine = "user_id") or who follows them, newest first, 10 a page. */
    private static void follows(Req r, String mine, String other, String key) {
        Map<String, Object> me = r.requireUser();
        if (me == null) return;
        List<Map<String, Object>> rows = Store.findAll("attention", mine, me.get("user_id"));
        Collections.reverse(rows);
        int from = Math.max(r.param("currentPage").matches("\\d+") ? Integer.parseInt(r.param("currentPage")) - 1 : 0, 0) * PAGE;
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE, rows.size()))) {
            Map<String, Object> u = Store.user(a.get(other));
            boolean mutual = false;
            for (Map<String, Object> b : Store.findAll("attention", "user_id", a.get("attention_user_id"))) {
                mutual |= Store.same(b.get("attention_user_id"), a.get("user_id"));
            }
            out.add(Json.obj("user_id", u.get("user_id"), "alias", text(u.get("alias")), "user_thumb_url", text(u.get("img_url")),
                    "sex", u.get("sex"), "age", Store.age(u.get("birthday")), "is_attention_me", mutual ? 1 : 0));
        }
        r.ok(key, out);
    }
}
