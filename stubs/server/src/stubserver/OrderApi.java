package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Orders part: what follows TaskApi's sign-ups and payment. An order item (rec_id) is a task inside
 * a paid order and is named by the task's id (the app entrusts a task into one order at most).
 * Escrow: an order paid from the balance (TaskApi's dopay.do) keeps its pay_fee on the order as
 * "balance"; wages are taken from it (a shortfall from the publisher's user_money) into the
 * participant's user_money; an approved refund returns what is left, less the money paid in points,
 * to the publisher's user_money. Fields added: orders: pay_points, balance (escrow left, yuan),
 * refund_status ("0" none, "2" under review, "1" all refunded, "4" partly refunded), refund_reason,
 * refund_time. taskitems: is_confirm (1 once work started), due_price (wage paid, yuan), is_comment
 * (1 once evaluated). comments: a participant's evaluation of the publisher (user_id; comment_type
 * "0" as publisher: the app's comment_type "1" says id_value is a task) with task_id, comment_img
 * [{img_url, thumb_url}], reply, reply_rank and reply_time.
 */
final class OrderApi {
    private OrderApi() {
    }

    static void register(Router r) {
        r.on("/app/taskitem/listAll", OrderApi::signUps);
        r.on("/app/orderinfo/myJoinedTaskList", q -> joined(q, false));
        r.on("/app/orderinfo/myJoinedOrderList", q -> joined(q, true));
        r.on("/app/task/myPublished.do", q -> {
            Map<String, Object> u = q.requireUser();
            if (u == null) return;
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : Store.findAll("tasks", "user_id", u.get("user_id"))) {
                if (order(t.get("task_id"), null) == null) out.add(0, t);
            }
            q.ok("taskList", out);
        });
        r.on("/app/orderinfo/myPublishNoPay", q -> published(q, "0"));
        r.on("/app/orderinfo/myPublishPaid", q -> published(q, "1"));
        r.on("/app/orderinfo/deleteOrder", q -> {
            Map<String, Object> u = q.requireUser();
            Map<String, Object> o = u == null ? null : Store.find("orders", "order_id", q.param("order_id"));
            if (o != null && Store.same(o.get("user_id"), u.get("user_id")) && "0".equals(o.get("status"))) {
                Store.table("orders").remove(o);
                q.ok();
            } else if (u != null) q.fail("订单不存在或已支付");
        });
        r.on("/app/orderitem/orderItemDetail", q -> {
            Map<String, Object> u = q.requireUser();
            Map<String, Object> i = u == null ? null : item(q.param("rec_id"), u.get("user_id"));
            if (i == null || order(q.param("rec_id"), "1") == null) {
                if (u != null) q.fail("订单不存在");
                return;
            }
            Map<String, Object> m = detail(Store.find("tasks", "task_id", q.param("rec_id")));
            m.put("due_price", n(i, "due_price"));
            q.reply(m);
        });
        r.on("/app/orderitem/orderDetail", q -> {
            Map<String, Object> t = ownItem(q);
            if (t == null) return;
            Map<String, Object> m = detail(t);
            m.put("wage", passed(t).stream().mapToLong(i -> n(i, "due_price")).sum());
            q.reply(m);
        });
        r.on("/app/orderitem/goPayWage", OrderApi::goPayWage);
        r.on("/app/policy/goInsure", q -> {
            Map<String, Object> u = q.requireUser();
            Map<String, Object> i = u == null ? null : Store.find("taskitems", "taskitem_id", q.param("id"));
            Map<String, Object> t = i == null ? null : Store.find("tasks", "task_id", i.get("task_id"));
            if (t != null && Store.same(t.get("user_id"), u.get("user_id")) && "1".equals(i.get("status"))
                    && order(t.get("task_id"), "1") != null) {
                i.put("is_confirm", 1L);
                q.ok();
            } else if (u != null) q.fail("操作失败");
        });
        r.on("/payorder/handleWage.do", OrderApi::wages);
        r.on("/app/comment/saveComment", OrderApi::evaluate);
        r.on("/app/comment/saveCommentBack", q -> {
            Map<String, Object> u = q.requireUser();
            Map<String, Object> c = u == null ? null : Store.find("comments", "comment_id", q.param("comment_id"));
            if (c != null && Store.same(c.get("user_id"), u.get("user_id")) && "".equals(c.get("reply"))
                    && !q.param("content").trim().isEmpty()) {
                c.putAll(Json.obj("reply", q.param("content").trim(), "reply_rank", q.param("comment_rank"), "reply_time", Store.now()));
                q.ok();
            } else if (u != null) q.fail("回复失败");
        });
        r.on("/payorder/getRefundInfo", OrderApi::refunds);
        r.on("/payorder/refund", OrderApi::refund);
        // The operator's approval of a refund under review, called by tests only
        r.on("/_stub/refunded", q -> {
            Map<String, Object> o = Store.find("orders", "order_id", q.param("order_id"));
            if (o == null || !"2".equals(o.get("refund_status"))) {
                q.fail("no refund under review");
                return;
            }
            double back = refundable(o);
            Money.move(Store.user(o.get("user_id")), "user_money", back, "退款", (String) o.get("order_no"));
            o.put("balance", Money.get(o, "balance") - back);
            o.put("refund_status", Money.get(o, "balance") > 0 ? "4" : "1");
            q.ok();
        });
        // Days pass for a task: its start and end move that many days back, called by tests only
        r.on("/_stub/elapse", q -> {
            Map<String, Object> t = Store.find("tasks", "task_id", q.param("task_id"));
            for (String k : new String[] {"start_time", "end_time"}) {
                Calendar c = Calendar.getInstance();
                c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse((String) t.get(k)));
                c.add(Calendar.DAY_OF_MONTH, -Integer.parseInt(q.param("days")));
                t.put(k, TaskApi.minute(c.getTime()));
            }
            q.ok();
        });
    }

    /** A whole number field of a row, 0 when absent. */
    private static long n(Map<String, Object> row, String field) {
        return Math.round(Money.get(row, field));
    }

    /** The order holding the task, of that status ("0" unpaid, "1" paid; null any), or null. */
    static Map<String, Object> order(Object taskId, String status) {
        for (Map<String, Object> o : Store.table("orders")) {
            if ((status == null || status.equals(o.get("status")))
                    && ((List<?>) o.get("task_id")).stream().anyMatch(id -> Store.same(id, taskId))) return o;
        }
        return null;
    }

    /** The task's passed sign-ups. */
    static List<Map<String, Object>> passed(Map<String, Object> t) {
        List<Map<String, Object>> out = Store.findAll("taskitems", "task_id", t.get("task_id"));
        out.removeIf(i -> !"1".equals(i.get("status")));
        return out;
    }

    /** The user's passed sign-up on the task, or null. */
    private static Map<String, Object> item(Object taskId, Object userId) {
        for (Map<String, Object> i : Store.findAll("taskitems", "task_id", taskId)) {
            if (Store.same(i.get("user_id"), userId) && "1".equals(i.get("status"))) return i;
        }
        return null;
    }

    /** The session user's task rec_id inside a paid order, or null after a reply. */
    private static Map<String, Object> ownItem(Req r) {
        Map<String, Object> u = r.requireUser();
        Map<String, Object> t = u == null ? null : Store.find("tasks", "task_id", r.param("rec_id"));
        if (u != null && (t == null || !Store.same(t.get("user_id"), u.get("user_id")) || order(t.get("task_id"), "1") == null)) {
            r.fail("订单不存在");
            return null;
        }
        return t;
    }

    /** The task's fields as lists of sign-ups and order items read them; times in seconds. */
    private static Map<String, Object> task(Map<String, Object> t) {
        return Json.obj("task_id", t.get("task_id"), "task_name", t.get("task_name"), "task_desc", t.get("task_desc"),
                "cat_name", t.get("cat_name"), "price", t.get("price"), "measure_unit", t.get("measure_unit"),
                "number", t.get("number"), "address", t.get("address"), "start_time", MasterApi.seconds(t.get("start_time")),
                "end_time", MasterApi.seconds(t.get("end_time")));
    }

    /** An order item as the detail screens read it: its publisher and the task's evaluations with replies. */
    private static Map<String, Object> detail(Map<String, Object> t) {
        List<Object> comments = new ArrayList<>();
        for (Map<String, Object> c : Store.findAll("comments", "task_id", t.get("task_id"))) {
            Map<String, Object> f = Store.user(c.get("from_user_id"));
            comments.add(Json.obj("comment_id", c.get("comment_id"), "user_id", f.get("user_id"), "alias", f.get("alias"),
                    "user_img_url", f.get("img_url"), "sex", f.get("sex"), "age", Store.age(f.get("birthday")),
                    "comment_rank", c.get("comment_rank"), "content", c.get("content"), "comment_time", c.get("comment_time"),
                    "reply", c.get("reply"), "comment_img", c.get("comment_img")));
        }
        Map<String, Object> p = Store.user(t.get("user_id"));
        Map<String, Object> m = Json.obj("msg", "success", "order_no", order(t.get("task_id"), "1").get("order_no"),
                "user_id", p.get("user_id"), "alias", p.get("alias"), "user_img_url", p.get("img_url"), "commentList", comments);
        m.putAll(task(t));
        return m;
    }

    /** The sign-ups of the session user's task, each with the applicant's skill of the task's category. */
    private static void signUps(Req r) {
        Map<String, Object> u = r.requireUser();
        Map<String, Object> t = u == null ? null : Store.find("tasks", "task_id", r.param("task_id"));
        if (t == null || !Store.same(t.get("user_id"), u.get("user_id"))) {
            if (u != null) r.fail("任务不存在");
            return;
        }
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> i : Store.findAll("taskitems", "task_id", t.get("task_id"))) {
            Map<String, Object> a = Store.user(i.get("user_id")), s = t;
            for (Map<String, Object> k : Store.findAll("skills", "user_id", a.get("user_id"))) {
                if (Store.same(k.get("cat_id"), t.get("cat_id"))) s = k;
            }
            data.add(Json.obj("taskitem_id", i.get("taskitem_id"), "user_id", a.get("user_id"), "alias", a.get("alias"),
                    "user_thumb_url", a.get("img_url"), "sex", a.get("sex"), "age", Store.age(a.get("birthday")),
                    "cat_name", t.get("cat_name"), "price", s.get("price"), "measure_unit", s.get("measure_unit"),
                    "skill_desc", s == t ? "" : s.get("skill_desc"), "is_win", Long.parseLong((String) i.get("status"))));
        }
        r.ok("data", data);
    }

    /** The session user's sign-ups (is_win: 0 waiting, 1 passed, 2 refused), or only the passed ones in paid orders. */
    private static void joined(Req r, boolean ordersOnly) {
        Map<String, Object> u = r.requireUser();
        if (u == null) return;
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> i : Store.findAll("taskitems", "user_id", u.get("user_id"))) {
            Map<String, Object> t = Store.find("tasks", "task_id", i.get("task_id"));
            Map<String, Object> o = t == null ? null : order(t.get("task_id"), "1");
            if (t == null || ordersOnly && (o == null || !"1".equals(i.get("status")))) continue;
            Map<String, Object> m = task(t);
            m.putAll(Json.obj("rec_id", t.get("task_id"), "order_no", o == null ? "" : o.get("order_no"),
                    "is_win", Long.parseLong((String) i.get("status")), "due_price", n(i, "due_price"),
                    "is_comment", n(i, "is_comment")));
            out.add(0, m);
        }
        r.ok("orderList", out);
    }

    /**
     * The session user's orders of that status with their tasks. Unpaid: isOverTime 1 when a task
     * has started. Paid, per task: number (passed participants), already_num (paid), sta 1 while
     * one is unpaid, status 2 when all are paid and one has not evaluated, 3 when all have.
     */
    private static void published(Req r, String status) {
        Map<String, Object> u = r.requireUser();
        if (u == null) return;
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> o : Store.findAll("orders", "user_id", u.get("user_id"))) {
            if (!status.equals(o.get("status"))) continue;
            List<Object> tasks = new ArrayList<>();
            long over = 0;
            for (Object id : (List<?>) o.get("task_id")) {
                Map<String, Object> t = Store.find("tasks", "task_id", id);
                if (t == null) continue;
                Map<String, Object> m = task(t);
                List<Map<String, Object>> p = passed(t);
                long paid = p.stream().filter(i -> Money.get(i, "due_price") > 0).count();
                boolean rated = p.stream().allMatch(i -> Money.get(i, "is_comment") > 0);
                m.putAll(Json.obj("rec_id", t.get("task_id"), "number", p.size(), "already_num", paid,
                        "sta", paid < p.size() ? 1 : 0, "status", p.isEmpty() || paid < p.size() ? 1 : rated ? 3 : 2));
                tasks.add(m);
                if (((String) t.get("start_time")).compareTo(TaskApi.minute(new Date())) <= 0) over = 1;
            }
            out.add(0, Json.obj("order_id", o.get("order_id"), "order_no", o.get("order_no"), "pay_fee", o.get("pay_fee"),
                    "isOverTime", over, "taskList", tasks));
        }
        r.ok("orderList", out);
    }

    /** The order item's passed participants for paying wages; single_price is price x quantity. */
    private static void goPayWage(Req r) {
        Map<String, Object> t = ownItem(r);
        if (t == null) return;
        Map<String, Object> o = order(t.get("task_id"), "1");
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> i : passed(t)) {
            Map<String, Object> a = Store.user(i.get("user_id"));
            items.add(Json.obj("taskitem_id", i.get("taskitem_id"), "user_img_url", a.get("img_url"), "alias", a.get("alias"),
                    "sex", a.get("sex"), "age", Store.age(a.get("birthday")), "cat_name", t.get("cat_name"),
                    "price", t.get("price"), "measure_unit", t.get("measure_unit"), "due_price", n(i, "due_price"),
                    "is_confirm", n(i, "is_confirm"), "single_price", (Long) t.get("price") * Math.max(1, (Long) t.get("quantity"))));
        }
        Map<String, Object> m = task(t);
        m.putAll(Json.obj("msg", "success", "order_id", o.get("order_id"), "order_no", o.get("order_no"),
                "pay_fee", o.get("pay_fee"), "balance", n(o, "balance"), "taskItemList", items));
        r.reply(m);
    }

    /**
     * Pays wages: payString "taskitem_id^yuan|..." of passed, started, unpaid participants of the
     * session user's tasks in one paid order. The order's escrow pays first, the publisher's
     * balance the rest.
     */
    private static void wages(Req r) {
        Map<String, Object> u = r.requireUser();
        if (u == null) return;
        Map<String, Object> o = null;
        List<Map<String, Object>> items = new ArrayList<>();
        List<Long> amounts = new ArrayList<>();
        for (String part : r.param("payString").split("\\|")) {
            String[] kv = part.split("\\^");
            Map<String, Object> i = kv.length == 2 && kv[1].matches("[1-9]\\d{0,8}") ? Store.find("taskitems", "taskitem_id", kv[0]) : null;
            Map<String, Object> t = i == null ? null : Store.find("tasks", "task_id", i.get("task_id"));
            Map<String, Object> io = t == null ? null : order(t.get("task_id"), "1");
            if (io == null || !Store.same(t.get("user_id"), u.get("user_id")) || o != null && io != o || !"1".equals(i.get("status"))
                    || Money.get(i, "is_confirm") == 0 || Money.get(i, "due_price") > 0 || items.contains(i)) {
                r.fail("结算失败");
                return;
            }
            o = io;
            items.add(i);
            amounts.add(Long.parseLong(kv[1]));
        }
        long sum = amounts.stream().mapToLong(Long::longValue).sum();
        double fromEscrow = Math.min(sum, Money.get(o, "balance"));
        if (sum - fromEscrow > Money.get(u, "user_money")) {
            r.fail("余额不足");
            return;
        }
        String no = (String) o.get("order_no");
        o.put("balance", Money.get(o, "balance") - fromEscrow);
        if (sum > fromEscrow) Money.move(u, "user_money", fromEscrow - sum, "支付工资", no);
        for (int k = 0; k < items.size(); k++) {
            items.get(k).put("due_price", amounts.get(k));
            Money.move(Store.user(items.get(k).get("user_id")), "user_money", amounts.get(k), "工资", no);
        }
        r.ok();
    }

    /** A paid participant evaluates the task's publisher: content, comment_rank 1-5, id_value (task), image files. */
    private static void evaluate(Req r) {
        Map<String, Object> u = r.requireUploadUser();
        if (u == null) return;
        Map<String, Object> t = Store.find("tasks", "task_id", r.param("id_value"));
        Map<String, Object> i = t == null ? null : item(t.get("task_id"), u.get("user_id"));
        double rank = r.param("comment_rank").matches("\\d(\\.\\d+)?") ? Double.parseDouble(r.param("comment_rank")) : 0;
        if (i == null || Money.get(i, "due_price") == 0 || Money.get(i, "is_comment") > 0 || rank < 1 || rank > 5
                || r.param("content").trim().isEmpty() || r.files("image").size() > 9) {
            r.fail("评论失败");
            return;
        }
        List<Object> images = new ArrayList<>();
        for (Map<String, Object> f : r.files("image")) images.add(Json.obj("img_url", f.get("url"), "thumb_url", f.get("url")));
        Store.insert("comments", Json.obj("comment_id", Store.nextId("comments"), "user_id", t.get("user_id"), "comment_type", "0",
                "from_user_id", u.get("user_id"), "comment_rank", rank, "content", r.param("content").trim(),
                "comment_time", Store.now(), "task_id", t.get("task_id"), "comment_img", images, "reply", "",
                "ip_address", r.param("ip_address")));
        i.put("is_comment", 1L);
        r.ok();
    }

    /** What a refund would return: the escrow left, less the money paid in points. */
    private static double refundable(Map<String, Object> o) {
        return Math.max(0, Money.get(o, "balance") - Money.get(o, "pay_points") / TaskApi.POINTS_RATIO);
    }

    /** The session user's paid orders with their refund state and tasks. */
    private static void refunds(Req r) {
        Map<String, Object> u = r.requireUser();
        if (u == null) return;
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> o : Store.findAll("orders", "user_id", u.get("user_id"))) {
            if (!"1".equals(o.get("status"))) continue;
            List<Object> tasks = new ArrayList<>();
            for (Object id : (List<?>) o.get("task_id")) {
                Map<String, Object> t = Store.find("tasks", "task_id", id);
                if (t != null) tasks.add(task(t));
            }
            out.add(0, Json.obj("order_id", o.get("order_id"), "order_no", o.get("order_no"), "pay_fee", o.get("pay_fee"),
                    "point_to_money", n(o, "pay_points") / TaskApi.POINTS_RATIO, "balance", Math.round(refundable(o)),
                    "status", Long.parseLong((String) o.getOrDefault("refund_status", "0")), "taskList", tasks));
        }
        r.ok("orderList", out);
    }

    /**
     * Applies for a refund of a paid order with its reason: MONEY_ERROR when nothing is refundable
     * or one is under review or done, TIME_ERROR before three days after its last task's end.
     */
    private static void refund(Req r) {
        Map<String, Object> u = r.requireUser();
        Map<String, Object> o = u == null ? null : Store.find("orders", "order_id", r.param("order_id"));
        if (o == null || !Store.same(o.get("user_id"), u.get("user_id")) || !"1".equals(o.get("status"))) {
            if (u != null) r.fail("SYSTEMERROR");
            return;
        }
        long end = 0;
        for (Object id : (List<?>) o.get("task_id")) {
            Map<String, Object> t = Store.find("tasks", "task_id", id);
            if (t != null) end = Math.max(end, MasterApi.seconds(t.get("end_time")));
        }
        if (refundable(o) <= 0 || !((String) o.getOrDefault("refund_status", "0")).matches("[04]")) r.fail("MONEY_ERROR");
        else if (end + 3 * 86400 > System.currentTimeMillis() / 1000) r.fail("TIME_ERROR");
        else {
            o.putAll(Json.obj("refund_status", "2", "refund_reason", r.param("reason").trim(), "refund_time", Store.now()));
            r.ok();
        }
    }
}
