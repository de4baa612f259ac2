package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Evaluations: table "comments", one row per evaluation with user_id (the user evaluated),
 * comment_type ("1" as master/worker, "0" as publisher), from_user_id, comment_rank (1-5),
 * content and comment_time. Rows are written by the order part's comment/saveComment.
 */
final class CommentApi {
    private CommentApi() {
    }

    static void register(Router r) {
        r.on("/app/comment/CommentById.do", CommentApi::commentById);
        r.on("/app/comment/CommentRankById.do", CommentApi::commentRankById);
    }

    /** The evaluations a user received of one type, newest first: list [{alias, content, ...}]. */
    private static void commentById(Req r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> c : Store.findAll("comments", "user_id", r.param("user_id"))) {
            if (Store.same(c.get("comment_type"), r.param("comment_type"))) {
                Map<String, Object> from = Store.user(c.get("from_user_id"));
                list.add(0, Json.obj("comment_id", c.get("comment_id"), "alias", from == null ? "" : from.get("alias"),
                        "content", c.get("content"), "comment_rank", c.get("comment_rank"), "comment_time", c.get("comment_time")));
            }
        }
        r.ok("list", list);
    }

    /** The mean rank a user received as master (rankMaster) and as publisher (rankRelease). */
    private static void commentRankById(Req r) {
        r.ok("rankMaster", meanRank(r.param("user_id"), "1"), "rankRelease", meanRank(r.param("user_id"), "0"));
    }

    static double meanRank(String userId, String type) {
        double sum = 0;
        int n = 0;
        for (Map<String, Object> c : Store.findAll("comments", "user_id", userId)) {
            if (Store.same(c.get("comment_type"), type)) {
                sum += Double.parseDouble(String.valueOf(c.get("comment_rank")));
                n++;
            }
        }
        return n == 0 ? 0 : Math.round(sum / n * 10) / 10.0;
    }
}
