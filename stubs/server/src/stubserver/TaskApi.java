package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tasks part: publish, lists, details, edit, delete, sign-ups, the escrow order and its payment.
 * Table "tasks": task_id (number), user_id (publisher), cat_id, cat_name, measure_unit (e.g. "元/天"),
 * task_name, task_desc, price (yuan per unit), number (people wanted), quantity (units, 0 = one),
 * start_time and end_time ("yyyy-MM-dd HH:mm"), address, city (city region id), district (district
 * name as the map gives it), longitude, latitude, images [{img_url, thumb_url}], add_time, status
 * ("0" open). Table "taskitems": taskitem_id, task_id, user_id (applicant), status ("0" waiting,
 * "1" passed, "2" refused), add_time. Table "orders" (made by task/confirm): order_id, order_no,
 * task_id (list of task ids), user_id (payer), pay_fee (yuan), status ("0" unpaid, "1" paid),
 * add_time; dopay.do with Alipay/WeChat adds the pending trade: pay_points, user_money, payment
 * ("3" Alipay, "4" WeChat), amount, out_trade_no.
 */
final class TaskApi {
    /** Points worth one yuan. */
    static final int POINTS_RATIO = 100;
    static final int PAGE = 10;

    private TaskApi() {
    }

    static void register(Router r) {
        r.on("/app/task/publish.do", TaskApi::publish);
        r.on("/app/task/list.do", TaskApi::list);
        r.on("/app/task/task_detail.do", q -> {
            Map<String, Object> t = Store.find("tasks", "task_id", q.param("task_id"));
            if (t == null) q.fail("任务不存在");
            else q.ok("taskInfo", info(t, q));
        });
        r.on("/app/task/goEdit.do", q -> {
            Map<String, Object> t = own(q);
            if (t != null) q.ok("taskInfo", info(t, q));
        });
        r.on("/app/task/edit.do", q -> {
            Map<String, Object> t = own(q);
            if (t == null) return;
            Map<String, Object> copy = new LinkedHashMap<>(t);
            String err = fill(q, copy);
            if (err != null) q.fail(err);
            else {
                t.putAll(copy);
                q.ok();
            }
        });
        r.on("/app/task/delete.do", q -> {
            Map<String, Object> t = own(q);
            if (t == null) return;
            Store.table("tasks").remove(t);
            Store.table("taskitems").removeIf(i -> Store.same(i.get("task_id"), t.get("task_id")));
            q.ok();
        });
        r.on("/app/taskitem/save", TaskApi::signUp);
        r.on("/app/taskitem/ispass", TaskApi::isPass);
        r.on("/app/task/confirm", TaskApi::confirm);
        r.on("/payorder/getallparameters.do", q -> {
            Map<String, Object> u = q.requireUser();
            if (u != null) q.ok("user_money", Money.get(u, "user_money"), "pay_points", (long) Money.get(u, "pay_points"),
                    "points_ratio", POINTS_RATIO);
        });
        r.on("/payorder/dopay.do", TaskApi::doPay);
    }

    static String minute(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(d);
    }

    /** The session user's own task named by task_id, or null after a reply. */
    private static Map<String, Object> own(Req r) {
        Map<String, Object> u = r.requireUser();
        Map<String, Object> t = u == null ? null : Store.find("tasks", "task_id", r.param("task_id"));
        if (u != null && (t == null || !Store.same(t.get("user_id"), u.get("user_id")))) {
            r.fail("任务不存在");
            return null;
        }
        return t;
    }

    /** Writes the form's values into the task row; the error to show, or null when it is complete. */
    private static String fill(Req r, Map<String, Object> t) {
        for (String k : new String[] {"task_name", "task_desc", "address", "city", "district"}) {
            if (r.has(k)) t.put(k, r.param(k).trim());
        }
        Map<String, Object> cat = Store.find("categories", "cat_id", r.param("cat_id"));
        if (cat == null || !Boolean.TRUE.equals(cat.get("is_leaf"))) return "请选择任务类型";
        t.put("cat_id", cat.get("cat_id"));
        t.put("cat_name", cat.get("cat_name"));
        t.put("measure_unit", cat.get("measure_unit"));
        Date start, end;
        try {
            for (String k : new String[] {"price", "number", "quantity"}) {
                if (r.has(k)) t.put(k, r.param(k).isEmpty() ? 0L : Long.parseLong(r.param(k)));
            }
            for (String k : new String[] {"longitude", "latitude"}) {
                if (r.has(k)) t.put(k, Double.parseDouble(r.param(k)));
            }
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            start = f.parse(r.param("start_time"));
            end = r.param("end_time").isEmpty() ? start : f.parse(r.param("end_time"));
        } catch (NumberFormatException | ParseException e) {
            return "格式不正确";
        }
        if (!start.after(new Date()) || end.before(start)) return "请确保起始时间晚于当前时间";
        t.put("start_time", minute(start));
        t.put("end_time", minute(end));
        for (String k : new String[] {"task_name", "task_desc", "address", "city", "price", "number", "latitude"}) {
            if (String.valueOf(t.get(k)).matches("|0|0\\.0|null")) return "请完善信息后再发布";
        }
        return null;
    }

    private static void publish(Req r) {
        Map<String, Object> u = r.requireUser();
        if (u == null) return;
        Map<String, Object> t = Json.obj("task_id", Store.nextId("tasks"), "user_id", u.get("user_id"), "quantity", 0L,
                "images", new ArrayList<>(), "add_time", Store.now(), "status", "0");
        String err = fill(r, t);
        if (err != null) {
            r.fail(err);
            return;
        }
        Store.insert("tasks", t);
        r.ok("task_id", t.get("task_id"));
    }

    /** The task with its publisher's profile, as lists and the detail screen read it. */
    static Map<String, Object> info(Map<String, Object> t, Req r) {
        Map<String, Object> m = new LinkedHashMap<>(t);
        Map<String, Object> u = Store.user(t.get("user_id"));
        String dynamic = "";
        for (Map<String, Object> f : Store.findAll("timeline", "user_id", u.get("user_id"))) {
            List<?> imgs = (List<?>) f.get("content_img");
            if (imgs != null && !imgs.isEmpty()) dynamic = String.valueOf(((Map<?, ?>) imgs.get(0)).get("thumb_url"));
        }
        m.putAll(Json.obj("alias", u.get("alias"), "sex", u.get("sex"), "age", Store.age(u.get("birthday")),
                "thumb_url", u.get("img_url"), "dynamic", dynamic, "user_address", u.getOrDefault("address", ""),
                "attention_count", Store.findAll("attention", "attention_user_id", u.get("user_id")).size(),
                "user_rank", Math.round(CommentApi.meanRank(String.valueOf(u.get("user_id")), "0")),
                "distance", Store.distance(r.param("latitude"), r.param("longitude"), t.get("latitude"), t.get("longitude"))));
        return m;
    }

    /** True when category cat is root or lies under it. */
    private static boolean under(Object cat, String root) {
        for (Map<String, Object> c = Store.find("categories", "cat_id", cat); c != null;
             c = Store.find("categories", "cat_id", c.get("parent_id"))) {
            if (Store.same(c.get("cat_id"), root)) return true;
        }
        return false;
    }

    /**
     * Open tasks of the city, in the district named by region, under cat_id, holding keyword; nearest
     * first (unknown distance last) or newest first for sort_type "recent"; PAGE rows of page
     * currentPage (nearCurrentPage for the nearby list).
     */
    private static void list(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> t : Store.table("tasks")) {
            if ("0".equals(t.get("status")) && (r.param("city").isEmpty() || Store.same(t.get("city"), r.param("city")))
                    && (r.param("region").isEmpty() || Store.same(t.get("district"), r.param("region")))
                    && (r.param("cat_id").isEmpty() || under(t.get("cat_id"), r.param("cat_id")))
                    && (t.get("task_name") + " " + t.get("task_desc")).contains(r.param("keyword"))) {
                rows.add(info(t, r));
            }
        }
        Comparator<Map<String, Object>> byId = Comparator.comparingLong(m -> (Long) m.get("task_id"));
        rows.sort("recent".equals(r.param("sort_type"))
                ? Comparator.comparing((Map<String, Object> m) -> (String) m.get("add_time")).thenComparing(byId).reversed()
                : Comparator.comparingLong((Map<String, Object> m) -> (Long) m.get("distance") < 0 ? Long.MAX_VALUE
                : (Long) m.get("distance")).thenComparing(byId));
        String p = r.param("currentPage") + r.param("nearCurrentPage");
        int from = Math.min(rows.size(), (Integer.parseInt(p.isEmpty() ? "1" : p) - 1) * PAGE);
        r.ok("taskList", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE))));
    }

    private static long passed(Object taskId) {
        return Store.findAll("taskitems", "task_id", taskId).stream().filter(i -> "1".equals(i.get("status"))).count();
    }

    /**
     * A sign-up: msg ALREADY, OVER_TIME (started), OVER_MAX (as many passed as wanted) or
     * TIME_CONFLICT (overlaps a task the user was passed for). NOT_MAPPING (no skill of the task's
     * category) is not checked yet.
     */
    private static void signUp(Req r) {
        Map<String, Object> u = r.requireUser();
        if (u == null) return;
        Map<String, Object> t = Store.find("tasks", "task_id", r.param("task_id"));
        if (t == null || Store.same(t.get("user_id"), u.get("user_id"))) {
            r.fail("不能报名此任务");
            return;
        }
        boolean conflict = false;
        for (Map<String, Object> i : Store.findAll("taskitems", "user_id", u.get("user_id"))) {
            Map<String, Object> o = Store.find("tasks", "task_id", i.get("task_id"));
            if (Store.same(i.get("task_id"), t.get("task_id"))) {
                r.fail("ALREADY");
                return;
            }
            conflict |= o != null && "1".equals(i.get("status")) && ((String) o.get("start_time")).compareTo((String) t.get("end_time")) <= 0
                    && ((String) t.get("start_time")).compareTo((String) o.get("end_time")) <= 0;
        }
        if (Store.findAll("skills", "user_id", u.get("user_id")).stream().noneMatch(k -> Store.same(k.get("cat_id"), t.get("cat_id")))) {
            r.fail("NOT_MAPPING");
        } else if (((String) t.get("start_time")).compareTo(minute(new Date())) <= 0) r.fail("OVER_TIME");
        else if (passed(t.get("task_id")) >= (Long) t.get("number")) r.fail("OVER_MAX");
        else if (conflict) r.fail("TIME_CONFLICT");
        else {
            long id = Store.nextId("taskitems");
            Store.insert("taskitems", Json.obj("taskitem_id", id, "task_id", t.get("task_id"), "user_id", u.get("user_id"),
                    "status", "0", "add_time", Store.now()));
            r.ok("taskitem_id", id);
        }
    }

    /** The publisher passes (is_win 1) or refuses (2) a waiting sign-up; msg "big" when enough passed. */
    private static void isPass(Req r) {
        Map<String, Object> u = r.requireUser();
        if (u == null) return;
        Map<String, Object> i = Store.find("taskitems", "taskitem_id", r.param("taskitem_id"));
        Map<String, Object> t = i == null ? null : Store.find("tasks", "task_id", i.get("task_id"));
        String win = r.param("is_win");
        if (t == null || !Store.same(t.get("user_id"), u.get("user_id")) || !"0".equals(i.get("status")) || !win.matches("[12]")) {
            r.fail("审核失败");
        } else if (win.equals("1") && passed(t.get("task_id")) >= (Long) t.get("number")) {
            r.fail("big");
        } else {
            i.put("status", win);
            r.ok();
        }
    }

    /**
     * Escrow: one unpaid order for the publisher's tasks task_id1..task_id{count}; pay_fee is the sum
     * of price x number x quantity (quantity 0 counts as one). msg "task_timeout" if one has started;
     * a task already in an order is refused.
     */
    private static void confirm(Req r) {
        Map<String, Object> u = r.requireUser();
        if (u == null) return;
        List<Object> ids = new ArrayList<>();
        long fee = 0;
        for (int k = 1; k <= Integer.parseInt(r.param("count").isEmpty() ? "0" : r.param("count")); k++) {
            Map<String, Object> t = Store.find("tasks", "task_id", r.param("task_id" + k));
            if (t == null || !Store.same(t.get("user_id"), u.get("user_id")) || OrderApi.order(t.get("task_id"), null) != null) {
                r.fail("任务不存在");
                return;
            }
            if (((String) t.get("start_time")).compareTo(minute(new Date())) <= 0) {
                r.fail("task_timeout");
                return;
            }
            ids.add(t.get("task_id"));
            fee += (Long) t.get("price") * (Long) t.get("number") * Math.max(1, (Long) t.get("quantity"));
        }
        if (ids.isEmpty()) {
            r.fail("请先勾选要托管的任务");
            return;
        }
        long id = Store.nextId("orders");
        Store.insert("orders", Json.obj("order_id", id, "order_no", "D" + System.currentTimeMillis() + id, "task_id", ids,
                "user_id", u.get("user_id"), "pay_fee", fee, "status", "0", "add_time", Store.now()));
        r.ok("order_id", id);
    }

    /**
     * Pays the session user's unpaid order: pay_points (a multiple of POINTS_RATIO) + user_money +
     * amount must make pay_fee. Without payment the points and balance are taken and the order is
     * paid; with payment 3 (Alipay) or 4 (WeChat) nothing moves until that payment is confirmed, and
     * the reply holds what the payer's SDK needs.
     */
    private static void doPay(Req r) throws Exception {
        Map<String, Object> u = r.requireUser();
        if (u == null) return;
        Map<String, Object> o = Store.find("orders", "order_id", r.param("order_id"));
        String payment = r.param("payment");
        double points = Double.parseDouble("0" + r.param("pay_points"));
        double money = Double.parseDouble("0" + r.param("user_money"));
        double amount = payment.isEmpty() ? 0 : Double.parseDouble(r.param("amount"));
        if (o == null || !Store.same(o.get("user_id"), u.get("user_id")) || !"0".equals(o.get("status"))) {
            r.fail("订单不存在或已支付");
        } else if (!payment.matches("|3|4") || points % POINTS_RATIO != 0 || points > Money.get(u, "pay_points")
                || money > Money.get(u, "user_money") || amount < 0
                || Math.abs(points / POINTS_RATIO + money + amount - ((Long) o.get("pay_fee"))) > 0.001) {
            r.fail("支付金额不正确");
        } else if (payment.isEmpty()) {
            paid(u, o, points, money);
            r.ok();
        } else {
            String trade = o.get("order_no") + "_" + Store.nextId("trades");
            o.putAll(Json.obj("pay_points", points, "user_money", money, "payment", payment, "amount", amount, "out_trade_no", trade));
            Money.payStart(r, payment.equals("3"), "/payorder/notify.do", trade);
        }
    }

    /** Takes the points and balance parts from the payer and makes the order paid, its pay_fee kept as escrow. */
    static void paid(Map<String, Object> u, Map<String, Object> o, double points, double money) {
        if (points > 0) Money.move(u, "pay_points", -points, "订单支付", (String) o.get("order_no"));
        if (money > 0) Money.move(u, "user_money", -money, "订单支付", (String) o.get("order_no"));
        o.put("status", "1");
        o.put("pay_time", Store.now());
        // The order keeps what was paid as escrow for the wages (see OrderApi)
        o.putAll(Json.obj("pay_points", points, "balance", o.get("pay_fee")));
    }
}
