package stubserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Handlers by exact path (host names are ignored), plus a few path prefixes. */
final class Router {
    interface Handler {
        void handle(Req r) throws Exception;
    }

    private final Map<String, Handler> exact = new HashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();

    void on(String path, Handler h) {
        if (exact.put(path, h) != null) throw new IllegalStateException("path registered twice: " + path);
    }

    /** A handler for every path starting with prefix. */
    void prefix(String prefix, Handler h) {
        prefixes.put(prefix, h);
    }

    /** Runs the handler under the store lock; app paths get a session first. */
    void dispatch(Req r) {
        Handler h = exact.get(r.path);
        if (h == null) {
            for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
                if (r.path.startsWith(e.getKey())) h = e.getValue();
            }
        }
        synchronized (Store.LOCK) {
            if (!r.path.startsWith("/_stub/") && !r.path.startsWith("/upload/")) r.attachSession();
            if (h == null) {
                System.out.println("! unknown path " + r.path);
                r.reply(Json.obj("msg", "error", "error", "unknown path"));
                return;
            }
            try {
                h.handle(r);
                if (r.body == null) r.reply(new LinkedHashMap<>());
            } catch (Exception e) {
                e.printStackTrace(System.out);
                r.httpcode = null;
                r.reply(Json.obj("msg", "error", "error", String.valueOf(e)));
            }
        }
    }
}
