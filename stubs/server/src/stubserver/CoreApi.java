package stubserver;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

/** Crash log, app config, uploaded files and the test-support paths under /_stub/. */
final class CoreApi {
    private CoreApi() {
    }

    static void register(Router r) {
        r.on("/app/log/getErrorLog", CoreApi::errorLog);
        r.on("/app/config/getConfigLoadPath", CoreApi::configLoadPath);
        r.prefix("/upload/", CoreApi::upload);
        r.on("/_stub/ping", q -> q.ok());
        r.on("/_stub/shutdown", q -> {
            q.ok();
            StubServer.exitSoon();
        });
        r.on("/_stub/table", q -> q.reply(Json.obj("rows", Store.table(q.param("name")))));
        r.on("/_stub/paid", CoreApi::paid);
        r.on("/_stub/sms", q -> {
            List<Map<String, Object>> sent = Store.findAll("sms", "phone", q.param("phone"));
            q.reply(Json.obj("code", sent.isEmpty() ? "" : sent.get(sent.size() - 1).get("code")));
        });
    }

    /**
     * What the payment service would confirm, called by tests only: the deposit order order_no
     * (table "deposits": order_no, user_id, amount, status "0" unpaid / "1" paid) is paid, or
     * user_id paid amount outside the app. The amount is credited once, through Money. An order_no
     * that is an unpaid order's out_trade_no (Alipay or WeChat, see TaskApi.doPay) pays that order.
     */
    private static void paid(Req r) {
        Map<String, Object> order = r.has("order_no") ? Store.find("orders", "out_trade_no", r.param("order_no")) : null;
        if (order != null) {
            Map<String, Object> payer = Store.user(order.get("user_id"));
            double points = Money.get(order, "pay_points"), money = Money.get(order, "user_money");
            if (!"0".equals(order.get("status")) || points > Money.get(payer, "pay_points") || money > Money.get(payer, "user_money")) {
                r.fail("order paid or payer short");
                return;
            }
            TaskApi.paid(payer, order, points, money);
            r.ok("order_no", order.get("order_no"));
            return;
        }
        Map<String, Object> deposit = r.has("order_no") ? Store.find("deposits", "order_no", r.param("order_no"))
                : Store.insert("deposits", Json.obj("order_no", "T" + Store.nextId("deposits"), "user_id", r.param("user_id"),
                "amount", r.param("amount"), "status", "0", "add_time", Store.now()));
        Map<String, Object> user = deposit == null ? null : Store.user(deposit.get("user_id"));
        if (user == null || "1".equals(deposit.get("status"))) {
            r.fail("no unpaid deposit");
            return;
        }
        deposit.put("status", "1");
        Money.move(user, "user_money", Double.parseDouble(String.valueOf(deposit.get("amount"))), "充值",
                String.valueOf(deposit.get("order_no")));
        r.ok("order_no", deposit.get("order_no"));
    }

    /** DelayActivity sends the text of a crash report in "content". */
    private static void errorLog(Req r) {
        Store.insert("errorLogs", Json.obj("id", Store.nextId("errorLogs"), "content", r.param("content"),
                "time", Store.now()));
        r.ok();
    }

    /** AboutActivity reads "version" (an integer compared with its versionCode) and "path" (APK url). */
    private static void configLoadPath(Req r) {
        Map<String, Object> c = Store.config();
        r.ok("version", String.valueOf(c.get("version")), "version_name", c.get("version_name"), "path", c.get("path"));
    }

    /** GET /upload/<name>: a file saved by a multipart call. */
    private static void upload(Req r) throws Exception {
        String name = r.path.substring("/upload/".length());
        Path f = Store.uploadDir.resolve(name);
        if (name.isEmpty() || name.contains("/") || name.contains("..") || !Files.isRegularFile(f)) {
            r.replyBytes(404, "text/plain;charset=UTF-8", "not found".getBytes());
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.endsWith(".gif") ? "image/gif" : "application/octet-stream";
        r.replyBytes(200, type, Files.readAllBytes(f));
    }
}
