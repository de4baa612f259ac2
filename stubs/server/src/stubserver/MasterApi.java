package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Masters: the skills a user offers (table "skills": skill_id, user_id, cat_id, cat_name, price,
 * measure_unit, skill_desc, add_time), the masters' list and profile, and follows (table
 * "attention": id, user_id the follower, attention_user_id the one followed, add_time).
 * A master is a user with at least one skill. The profile also reads the user's address and
 * resumes (个人履历), the passed certificates (certificate digits: 1 personal, 2 company, 3 skill;
 * the company's name and description) and the mean rank received as master.
 */
final class MasterApi {
    private static final int PAGE = 10;

    private MasterApi() {
    }

    static void register(Router r) {
        r.on("/app/skill/list.do", MasterApi::list);
        r.on("/app/skill/skill_detail.do", MasterApi::detail);
        r.on("/app/skill/personalInfoText.do", MasterApi::profile);
        r.on("/app/skill/personal", MasterApi::profile);
        r.on("/app/users/personal", MasterApi::profile);
        r.on("/app/skill/publish.do", MasterApi::publish);
        r.on("/app/skill/edit.do", MasterApi::edit);
        r.on("/app/skill/delete.do", q -> {
            Map<String, Object> s = ownSkill(q);
            if (s != null && Store.table("skills").remove(s)) q.ok();
        });
        r.on("/app/skill/mySkills.do", q -> {
            Map<String, Object> u = q.requireUser();
            if (u != null) q.ok("skillList", skills(q.has("user_id") ? q.param("user_id") : u.get("user_id")));
        });
        r.on("/app/skill/verifySkillCategory.do", q -> {
            Map<String, Object> u = q.requireUser();
            if (u == null) return;
            if (hasSkill(u, q.param("cat_id"))) q.fail("此类技能已经发布过");
            else q.ok();
        });
        r.on("/app/attention/save.do", q -> follow(q, true));
        r.on("/app/attention/delete.do", q -> follow(q, false));
        r.on("/app/users/resumes.do", q -> {
            Map<String, Object> u = Store.user(q.param("user_id"));
            if (u == null) q.fail("用户不存在");
            else q.ok("resumes", text(u.get("resumes")));
        });
        r.on("/app/enterprise/listPersonal.do", q -> {
            Map<String, Object> u = Store.user(q.param("user_id"));
            if (u == null) q.fail("用户不存在");
            else {
                Map<String, Object> c = passed(u, "enterprise");
                q.ok("enterpriseInfo", c == null ? null : Json.obj("enterprise_name", c.get("name"), "enterprise_desc", text(c.get("cert_desc"))));
            }
        });
        r.on("/app/orderinfo/myPublishTaskList", MasterApi::publishedTasks);
    }

    private static String text(Object v) {
        return v == null ? "" : String.valueOf(v);
    }

    /**
     * One row per skill of the masters in the sent city, filtered by cat_id (the category or one
     * of its sub-categories), keyword (in alias, category or description) or region (a district
     * name in the master's address). Sorted by distance from the sent position (unknown last),
     * or newest first with sort_type=recent. Pages of 10: from the second page on, the distance
     * sort continues after the cursor sent (distance, add_time = the last row's distance and
     * reg_time); otherwise by currentPage. reg_time is the skill's publish order (its skill_id).
     */
    private static void list(Req r) {
        boolean recent = "recent".equals(r.param("sort_type"));
        String cat = r.param("cat_id"), key = r.param("keyword"), region = r.param("region"), city = r.param("city");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> s : Store.table("skills")) {
            Map<String, Object> u = Store.user(s.get("user_id"));
            if (u == null || !city.isEmpty() && !city.equals(text(u.get("city")))) continue;
            if (!cat.isEmpty() && !under(s.get("cat_id"), cat)) continue;
            if (!key.isEmpty() && !(text(u.get("alias")) + s.get("cat_name") + s.get("skill_desc")).contains(key)) continue;
            if (!region.isEmpty() && !text(u.get("address")).contains(region)) continue;
            long d = Store.distance(u.get("latitude"), u.get("longitude"), r.param("latitude"), r.param("longitude"));
            List<String> photos = photos(u.get("user_id"));
            rows.add(Json.obj("user_id", u.get("user_id"), "alias", u.get("alias"), "sex", u.get("sex"),
                    "age", Store.age(u.get("birthday")), "thumb_url", u.get("img_url"), "dynamic", photos.isEmpty() ? "" : photos.get(0),
                    "latitude", u.get("latitude"), "longitude", u.get("longitude"), "cat_name", s.get("cat_name"),
                    "price", s.get("price"), "measure_unit", s.get("measure_unit"), "skill_desc", s.get("skill_desc"),
                    "distance", d < 0 ? -100L : d, "reg_time", s.get("skill_id")));
        }
        Comparator<Map<String, Object>> byId = Comparator.comparingLong(m -> (Long) m.get("reg_time"));
        rows.sort(recent ? byId.reversed() : Comparator.<Map<String, Object>>comparingLong(MasterApi::far).thenComparing(byId));
        int page = r.param("currentPage").matches("\\d+") ? Integer.parseInt(r.param("currentPage")) : 1;
        int from = Math.max(page - 1, 0) * PAGE;
        if (!recent && page > 1 && r.has("distance")) {
            long d = (long) Double.parseDouble(r.param("distance")), id = Long.parseLong(r.param("add_time"));
            for (from = 0; from < rows.size(); from++) {
                long fd = far(rows.get(from)), fid = (Long) rows.get(from).get("reg_time");
                if (fd > d || fd == d && fid > id) break;
            }
        }
        r.ok("skillList", new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE, rows.size()))));
    }

    /** A row's distance for sorting, unknown (-100) last. */
    private static long far(Map<String, Object> row) {
        long d = (Long) row.get("distance");
        return d < 0 ? Long.MAX_VALUE : d;
    }

    /** True when ancestor is category catId or one of its parents. */
    private static boolean under(Object catId, String ancestor) {
        for (Map<String, Object> c = Store.find("categories", "cat_id", catId); c != null;
             c = Store.find("categories", "cat_id", c.get("parent_id"))) {
            if (Store.same(c.get("cat_id"), ancestor)) return true;
        }
        return false;
    }

    /** The picture URLs of a user's timeline posts, newest first. */
    @SuppressWarnings("unchecked")
    private static List<String> photos(Object userId) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> post : Store.findAll("timeline", "user_id", userId)) {
            List<String> imgs = new ArrayList<>();
            if (post.get("content_img") instanceof List) {
                for (Object img : (List<Object>) post.get("content_img")) imgs.add(text(((Map<String, Object>) img).get("img_url")));
            }
            out.addAll(0, imgs);
        }
        return out;
    }

    /** A user's skills, newest first. */
    private static List<Object> skills(Object userId) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> s : Store.findAll("skills", "user_id", userId)) out.add(0, s);
        return out;
    }

    private static boolean hasSkill(Map<String, Object> user, String catId) {
        for (Map<String, Object> s : Store.findAll("skills", "user_id", user.get("user_id"))) {
            if (Store.same(s.get("cat_id"), catId)) return true;
        }
        return false;
    }

    private static void detail(Req r) {
        Map<String, Object> s = Store.find("skills", "skill_id", r.param("skill_id"));
        if (s == null || !Store.same(s.get("user_id"), r.param("user_id"))) r.fail("技能不存在");
        else r.ok("skill_id", s.get("skill_id"), "cat_name", s.get("cat_name"), "price", s.get("price"),
                "measure_unit", s.get("measure_unit"), "skill_desc", s.get("skill_desc"), "add_time", s.get("add_time"));
    }

    /** A user's profile as seen by the caller (session user and position sent). */
    private static void profile(Req r) {
        Map<String, Object> u = Store.user(r.param("user_id"));
        if (u == null) {
            r.fail("用户不存在");
            return;
        }
        Map<String, Object> me = r.user();
        long d = Store.distance(u.get("latitude"), u.get("longitude"), r.param("latitude"), r.param("longitude"));
        r.ok("attention_count", Store.findAll("attention", "attention_user_id", u.get("user_id")).size(),
                "is_attentioned", me != null && following(me, u) != null ? 1 : 0, "certificate", (passed(u, "personal") != null ? "1" : "")
                        + (passed(u, "enterprise") != null ? "2" : "") + (passed(u, "skill") != null ? "3" : ""),
                "userInfo", Json.obj("user_id", u.get("user_id"), "alias", u.get("alias"), "sex", u.get("sex"),
                        "age", Store.age(u.get("birthday")), "address", text(u.get("address")), "user_rank", CommentApi.meanRank(String.valueOf(u.get("user_id")), "1"),
                        "thumb_url", u.get("img_url"), "distance", d < 0 ? "null" : String.valueOf(d)),
                "dynamicList", photos(u.get("user_id")), "skillList", skills(u.get("user_id")));
    }

    /** The user's latest passed certificate of that kind (AccountCenterApi's table), or null. */
    private static Map<String, Object> passed(Map<String, Object> u, String kind) {
        Map<String, Object> found = null;
        for (Map<String, Object> c : Store.findAll("certificates", "user_id", u.get("user_id"))) {
            if (kind.equals(c.get("kind")) && Store.same(c.get("status"), 1)) found = c;
        }
        return found;
    }

    private static Map<String, Object> following(Map<String, Object> me, Map<String, Object> u) {
        for (Map<String, Object> a : Store.findAll("attention", "user_id", me.get("user_id"))) {
            if (Store.same(a.get("attention_user_id"), u.get("user_id"))) return a;
        }
        return null;
    }

    /** Checks cat_id (a leaf category), price and skill_desc; null after a refusal reply. */
    private static Map<String, Object> checked(Req r, String catId) {
        Map<String, Object> c = Store.find("categories", "cat_id", catId);
        if (c == null || !Boolean.TRUE.equals(c.get("is_leaf"))) r.fail("请重新选择技能");
        else if (!r.param("price").matches("\\d{1,7}(\\.\\d{1,2})?") || Double.parseDouble(r.param("price")) <= 0) r.fail("请输入正确的价格");
        else if (r.param("skill_desc").trim().isEmpty()) r.fail("请完善信息后发布技能");
        else return c;
        return null;
    }

    private static void publish(Req r) {
        Map<String, Object> u = r.requireUser();
        if (u == null) return;
        Map<String, Object> c = checked(r, r.param("cat_id"));
        if (c == null) return;
        if (hasSkill(u, r.param("cat_id"))) {
            r.fail("此类技能已经发布过");
            return;
        }
        Map<String, Object> s = Store.insert("skills", Json.obj("skill_id", Store.nextId("skills"), "user_id", u.get("user_id"),
                "cat_id", c.get("cat_id"), "cat_name", c.get("cat_name"), "price", r.param("price"), "measure_unit", c.get("measure_unit"),
                "skill_desc", r.param("skill_desc").trim(), "add_time", Store.now()));
        r.ok("skill_id", s.get("skill_id"));
    }

    /** The session user's skill named by skill_id, or null after a refusal reply. */
    private static Map<String, Object> ownSkill(Req r) {
        Map<String, Object> u = r.requireUser();
        if (u == null) return null;
        Map<String, Object> s = Store.find("skills", "skill_id", r.param("skill_id"));
        if (s != null && Store.same(s.get("user_id"), u.get("user_id"))) return s;
        r.fail("技能不存在");
        return null;
    }

    private static void edit(Req r) {
        Map<String, Object> s = ownSkill(r);
        Map<String, Object> c = s == null ? null : checked(r, r.param("cat_id"));
        if (c == null) return;
        if (!Store.same(c.get("cat_id"), s.get("cat_id")) && hasSkill(Store.user(s.get("user_id")), r.param("cat_id"))) {
            r.fail("此类技能已经发布过");
            return;
        }
        s.put("cat_id", c.get("cat_id"));
        s.put("cat_name", c.get("cat_name"));
        s.put("measure_unit", c.get("measure_unit"));
        s.put("price", r.param("price"));
        s.put("skill_desc", r.param("skill_desc").trim());
        r.ok();
    }

    private static void follow(Req r, boolean on) {
        Map<String, Object> me = r.requireUser();
        if (me == null) return;
        Map<String, Object> u = Store.user(r.param("follow_id"));
        Map<String, Object> a = u == null ? null : following(me, u);
        if (u == null) r.fail("用户不存在");
        else if (u == me) r.fail("不能关注自己");
        else if (on == (a != null)) r.fail(on ? "已关注" : "未关注");
        else {
            if (on) Store.insert("attention", Json.obj("id", Store.nextId("attention"), "user_id", me.get("user_id"),
                    "attention_user_id", u.get("user_id"), "add_time", Store.now()));
            else Store.table("attention").remove(a);
            r.ok();
        }
    }

    /**
     * The tasks a user (user_id) published, or the session user's tasks in paid orders, newest first,
     * with join_num passed sign-ups; times in seconds.
     */
    private static void publishedTasks(Req r) {
        Map<String, Object> u = r.has("user_id") ? Store.user(r.param("user_id")) : r.requireUser();
        if (u == null) {
            if (r.has("user_id")) r.fail("用户不存在");
            return;
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : Store.findAll("tasks", "user_id", u.get("user_id"))) {
            if (!r.has("user_id") && OrderApi.order(t.get("task_id"), "1") == null) continue;
            out.add(0, Json.obj("task_id", t.get("task_id"), "task_name", t.get("task_name"), "cat_name", t.get("cat_name"),
                    "join_num", OrderApi.passed(t).size(),
                    "price", t.get("price"), "measure_unit", t.get("measure_unit"), "number", t.get("number"), "status", t.get("status"),
                    "start_time", seconds(t.get("start_time")), "end_time", seconds(t.get("end_time")), "address", t.get("address")));
        }
        r.ok("orderList", out);
    }

    /** Epoch seconds of a time kept as seconds or as "yyyy-MM-dd[ HH:mm:ss]" text; 0 when unknown. */
    static long seconds(Object t) {
        String s = text(t);
        try {
            return s.matches("\\d+") ? Long.parseLong(s) : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss".substring(0, Math.min(19, s.length()))).parse(s).getTime() / 1000;
        } catch (Exception e) {
            return 0;
        }
    }
}
