package stubserver;

import java.util.HashMap;
import java.util.Map;

/** A servlet-style session, keyed by the JSESSIONID cookie. */
final class Session {
    final String id;
    /** user_id of the logged-in user, or null. */
    String userId;
    /** Free per-session values, e.g. "sms_phone", "sms_code". */
    final Map<String, Object> attrs = new HashMap<>();
    /** Paging cursors of list calls; emptied by /app/users/cleanSessionList.do. */
    final Map<String, Object> lists = new HashMap<>();

    Session(String id) {
        this.id = id;
    }
}
