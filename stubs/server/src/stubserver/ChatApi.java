package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Messages tab: the chat partners' names and avatars (chat user name = user_id) and whether the
 * session user follows each (table "attention").
 */
final class ChatApi {
    private ChatApi() {
    }

    static void register(Router r) {
        r.on("/app/message/msgUserInfoList.do", ChatApi::userInfoList);
    }

    /** One entry per id of DATA_IDS, in that order: user_id, alias, img_url, isAttention. */
    private static void userInfoList(Req r) {
        Map<String, Object> me = r.requireUser();
        if (me == null) return;
        List<Object> out = new ArrayList<>();
        for (String id : r.param("DATA_IDS").split(",")) {
            if (id.isEmpty()) continue;
            Map<String, Object> u = Store.user(id);
            boolean follows = false;
            for (Map<String, Object> a : Store.findAll("attention", "user_id", me.get("user_id"))) {
                follows |= Store.same(a.get("attention_user_id"), id);
            }
            out.add(Json.obj("user_id", id, "alias", u == null ? "" : u.get("alias"),
                    "img_url", u == null ? "" : u.get("img_url"), "isAttention", follows));
        }
        r.ok("userInfoList", out);
    }
}
