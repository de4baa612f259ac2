package stubserver;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request and its reply. Params merge the query string, a form-urlencoded body and the text
 * parts of a multipart body; file parts are saved under the upload folder at parse time.
 */
final class Req {
    final String method, path, host;
    final Map<String, String> headers;
    final Map<String, String> params = new LinkedHashMap<>();
    /** Uploaded files by part name; each record: part, filename, file (saved name), size, url. */
    final Map<String, List<Map<String, Object>>> files = new LinkedHashMap<>();
    Session session;
    /** True when this reply must carry Set-Cookie for session. */
    boolean newCookie;

    // reply
    int status = 200;
    String contentType = "application/json;charset=UTF-8";
    byte[] body;
    Map<String, Object> json;
    /** Value of the reply header "httpcode", or null for none. */
    String httpcode;

    Req(String method, String target, Map<String, String> headers, byte[] data) throws IOException {
        this.method = method;
        this.headers = headers;
        String h = headers.get("Host");
        this.host = h == null ? "" : h;
        int q = target.indexOf('?');
        this.path = q < 0 ? target : target.substring(0, q);
        if (q >= 0) form(target.substring(q + 1));
        String ct = header("Content-Type").toLowerCase();
        if (ct.startsWith("multipart/form-data")) {
            multipart(data, boundary(header("Content-Type")));
        } else if (data.length > 0 && (ct.startsWith("application/x-www-form-urlencoded") || ct.isEmpty())) {
            form(new String(data, StandardCharsets.UTF_8));
        }
    }

    String header(String name) {
        String v = headers.get(name);
        return v == null ? "" : v;
    }

    /** The param's value, or "" when absent. */
    String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    boolean has(String name) {
        return params.containsKey(name);
    }

    /** Uploaded-file records of a part (empty list when none). */
    List<Map<String, Object>> files(String part) {
        return files.getOrDefault(part, new ArrayList<>());
    }

    /** Public URL of a saved upload, on the host the request came to. */
    String fileUrl(String savedName) {
        return "http://" + host + "/upload/" + savedName;
    }

    // ---- sessions (called under Store.LOCK)

    /** Binds the session named by the Cookie header, or a new one when it is absent or unknown. */
    void attachSession() {
        for (String c : header("Cookie").split(";")) {
            c = c.trim();
            if (c.startsWith("JSESSIONID=")) session = Store.SESSIONS.get(c.substring(11));
            if (session != null) return;
        }
        session = Store.newSession();
        newCookie = true;
    }

    /** Replaces the session with a fresh one, sent back in Set-Cookie. */
    Session newSession() {
        if (newCookie && session != null) Store.SESSIONS.remove(session.id);
        session = Store.newSession();
        newCookie = true;
        return session;
    }

    /** The logged-in user's row, or null. */
    Map<String, Object> user() {
        return session == null || session.userId == null ? null : Store.user(session.userId);
    }

    /** The logged-in user (reply header httpcode: 200), or null after a "not logged in" reply (httpcode: 401). */
    Map<String, Object> requireUser() {
        Map<String, Object> u = user();
        if (u == null) {
            httpcode = "401";
            reply(Json.obj("msg", "未登录"));
        } else {
            httpcode = "200";
        }
        return u;
    }

    /** For multipart calls: the logged-in user, or null after a reply holding "tip_message". */
    Map<String, Object> requireUploadUser() {
        Map<String, Object> u = user();
        if (u == null) reply(Json.obj("msg", "未登录", "tip_message", "请先登录"));
        return u;
    }

    // ---- replies

    void reply(Map<String, Object> m) {
        json = m;
        body = Json.write(m).getBytes(StandardCharsets.UTF_8);
    }

    /** {"msg":"success", k1:v1, ...} */
    void ok(Object... kv) {
        Map<String, Object> m = Json.obj("msg", "success");
        m.putAll(Json.obj(kv));
        reply(m);
    }

    /** {"msg": msg} */
    void fail(String msg) {
        reply(Json.obj("msg", msg));
    }

    void replyBytes(int status, String contentType, byte[] data) {
        this.status = status;
        this.contentType = contentType;
        this.body = data;
    }

    // ---- parsing

    private void form(String s) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int e = pair.indexOf('=');
            String k = e < 0 ? pair : pair.substring(0, e);
            String v = e < 0 ? "" : pair.substring(e + 1);
            // A name given twice keeps its last value, and a body value replaces the query-string
            // one. A servlet's getParameter instead returns the first value.
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static String boundary(String ct) {
        for (String p : ct.split(";")) {
            p = p.trim();
            if (p.startsWith("boundary=")) {
                String b = p.substring(9);
                return b.startsWith("\"") ? b.substring(1, b.length() - 1) : b;
            }
        }
        return "";
    }

    private void multipart(byte[] d, String boundary) throws IOException {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(d, delim, 0);
        while (pos >= 0) {
            pos += delim.length;
            if (pos + 1 < d.length && d[pos] == '-' && d[pos + 1] == '-') break;
            int hs = pos + 2;
            int he = indexOf(d, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), hs);
            if (he < 0) break;
            int end = indexOf(d, next, he + 4);
            if (end < 0) break;
            part(new String(d, hs, he - hs, StandardCharsets.UTF_8), d, he + 4, end);
            pos = end + 2;
        }
    }

    private void part(String head, byte[] d, int from, int to) throws IOException {
        String name = null, filename = null;
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) continue;
            name = attr(line, "name");
            filename = attr(line, "filename");
        }
        if (name == null) return;
        if (filename == null) {
            params.put(name, new String(d, from, to - from, StandardCharsets.UTF_8));
            return;
        }
        int dot = filename.lastIndexOf('.');
        String ext = dot < 0 ? "" : filename.substring(dot).toLowerCase();
        if (!ext.matches("\\.[a-z0-9]{1,5}")) ext = "";
        String saved = System.currentTimeMillis() + "_" + Store.randomHex(4) + ext;
        byte[] content = new byte[to - from];
        System.arraycopy(d, from, content, 0, content.length);
        Files.write(Store.uploadDir.resolve(saved), content);
        files.computeIfAbsent(name, k -> new ArrayList<>()).add(Json.obj("part", name, "filename", filename,
                "file", saved, "size", (long) content.length, "url", fileUrl(saved)));
    }

    private static String attr(String line, String key) {
        for (String p : line.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) {
                String v = p.substring(key.length() + 1);
                return v.startsWith("\"") && v.length() > 1 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    static int indexOf(byte[] d, byte[] n, int from) {
        outer:
        for (int i = from; i <= d.length - n.length; i++) {
            for (int j = 0; j < n.length; j++) {
                if (d[i + j] != n[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
