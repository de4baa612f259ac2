package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * The home tab's calls, from the catalogue: hot search words (config), articles, adverts, and
 * each advert's page (/ad/ID.html) and picture (/ad/ID.png, a plain image made here).
 */
final class HomeApi {
    private HomeApi() {
    }

    static void register(Router r) {
        r.on("/app/config/hotSearch", HomeApi::hotSearch);
        r.on("/app/article/getArticle.do", HomeApi::article);
        r.on("/app/ad/advertiseMe.do", q -> q.ok("varList", Store.table("adverts")));
        r.prefix("/ad/", HomeApi::advertPage);
    }

    /** The config entry named by "code" (the app asks for "keywords") as "value". */
    private static void hotSearch(Req r) {
        Object value = Store.config().get(r.param("code"));
        if (value == null) r.fail("没有此配置");
        else r.ok("value", value);
    }

    /** The article ARTICLE_ID as "pd" (ARTICLE_ID, TITLE, CONTENT). */
    private static void article(Req r) {
        Map<String, Object> a = Store.find("articles", "ARTICLE_ID", r.param("ARTICLE_ID"));
        if (a == null) r.fail("文章不存在");
        else r.ok("pd", a);
    }

    /** An advert's page (AD_LINK) or its picture (AD_CODE), by AD_ID. */
    private static void advertPage(Req r) throws Exception {
        String name = r.path.substring("/ad/".length());
        int dot = name.lastIndexOf('.');
        Map<String, Object> ad = dot < 0 ? null : Store.find("adverts", "AD_ID", name.substring(0, dot));
        if (ad == null) {
            r.replyBytes(404, "text/plain;charset=UTF-8", "not found".getBytes());
        } else if (name.endsWith(".png")) {
            BufferedImage img = new BufferedImage(720, 300, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(Color.HSBtoRGB(((Number) ad.get("AD_ID")).floatValue() * 0.17f, 0.6f, 0.9f)));
            g.fillRect(0, 0, 720, 300);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            r.replyBytes(200, "image/png", out.toByteArray());
        } else {
            String html = "<html><head><meta charset=\"utf-8\"><title>" + ad.get("AD_NAME") + "</title></head><body><h3>"
                    + ad.get("AD_NAME") + "</h3></body></html>";
            r.replyBytes(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }
}
