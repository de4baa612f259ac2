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
        r.on("/_stub/sms", q -> {
            List<Map<String, Object>> sent = Store.findAll("sms", "phone", q.param("phone"));
            q.reply(Json.obj("code", sent.isEmpty() ? "" : sent.get(sent.size() - 1).get("code")));
        });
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
