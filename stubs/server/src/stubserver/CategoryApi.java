package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The skill categories and the home navigation, read from the catalogue. */
final class CategoryApi {
    private CategoryApi() {
    }

    static void register(Router r) {
        r.on("/app/category/getParentCategory", q -> q.ok("varList", children("0")));
        r.on("/app/category/getSonCategory", q -> q.ok("varList", children(q.param("cat_id"))));
        r.on("/app/navigation/getNavigation.do", CategoryApi::navigation);
        r.on("/app/navigation/getHomeNav.do", CategoryApi::navigation);
    }

    /** The categories whose parent is parentId, each with rate (how many skills are offered in it). */
    static List<Object> children(String parentId) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> c : Store.findAll("categories", "parent_id", parentId)) {
            Map<String, Object> row = Json.obj();
            row.putAll(c);
            row.put("rate", Store.findAll("skills", "cat_id", c.get("cat_id")).size());
            list.add(row);
        }
        return list;
    }

    /** The home navigation: the catalogue's first-level categories in their configured order. */
    private static void navigation(Req r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> n : Store.table("navigation")) {
            Map<String, Object> c = Store.find("categories", "cat_id", n.get("cat_id"));
            if (c != null) {
                list.add(Json.obj("cat_id", c.get("cat_id"), "cat_name", c.get("cat_name"), "alias", c.get("alias"),
                        "img_url", c.get("img_url")));
            }
        }
        r.ok("varList", list);
    }
}
