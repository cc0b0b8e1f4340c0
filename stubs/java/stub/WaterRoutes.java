package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The stand-in server's answers for the water part (see StubServer), host api.adserver.example:
 * the ad config (GET /json/v1/config), the ad hub (POST /json/v1/sdk0: the ads it holds for each
 * space asked for), the placeholder images of stubs/server (GET /img/NAME), the landing page, and
 * the tracking URLs (GET /track/..., recorded like every request).
 */
public final class WaterRoutes {
    static final String HOST = "api.adserver.example";
    static final String BASE = "http://" + HOST + ":45600";

    /** The ad config the server holds: show rates in percent, and the proxy (1 water, 2 h5, 3 hub). */
    public static int startRate = 100, rate = 100, type = 1;
    /** While set, the hub answers 503, as a hub that is down would (for a test). */
    public static boolean hubDown;
    /** The ad space that has ads on the hub. */
    public static final String SPACE = "1";

    private WaterRoutes() {}

    static void register() {
        StubServer.route(r -> {
            if (!HOST.equals(r.host)) return null;
            if (r.path.equals("/json/v1/config")) return StubServer.Response.json(config());
            if (r.path.equals("/json/v1/sdk0") && r.method.equals("POST"))
                return hubDown ? new StubServer.Response(503, "text/plain", new byte[0]) : StubServer.Response.json(hub(r.body));
            if (r.path.startsWith("/img/")) {
                Path file = Paths.get("stubs/server", r.path.substring(5)).normalize();
                if (!file.startsWith("stubs/server") || !Files.isRegularFile(file)) return null;
                return new StubServer.Response(200, "image/png", Files.readAllBytes(file));
            }
            if (r.path.equals("/page/landing")) return new StubServer.Response(200, "text/html;charset=UTF-8",
                    "<html><body><h1>Water</h1></body></html>".getBytes("UTF-8"));
            if (r.path.startsWith("/track/")) return StubServer.Response.text("ok");
            return null;
        });
    }

    private static String config() {
        JsonObject c = new JsonObject();
        c.addProperty("appId", "210");
        c.addProperty("spaceId", SPACE);
        c.addProperty("logo", BASE + "/img/water_ad.png");
        c.addProperty("url", BASE + "/page/landing");
        c.addProperty("label", "Water");
        c.addProperty("startRate", startRate);
        c.addProperty("rate", rate);
        c.addProperty("type", type);
        return c.toString();
    }

    /** status 0 and, per space asked for, the ads held for it (none but for SPACE); status 1 for a bad request. */
    private static String hub(String body) {
        JsonObject answer = new JsonObject();
        JsonArray spaces = new JsonArray();
        try {
            for (JsonElement req : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("adReqInfo")) {
                String id = req.getAsJsonObject().get("spaceID").getAsString();
                JsonObject space = new JsonObject();
                space.addProperty("spaceID", id);
                JsonArray ads = new JsonArray();
                if (SPACE.equals(id)) ads.add(ad());
                space.add("adResponse", ads);
                spaces.add(space);
            }
            answer.addProperty("status", 0);
        } catch (RuntimeException e) {
            answer.addProperty("status", 1);
            spaces = new JsonArray();
        }
        answer.add("spaceInfo", spaces);
        return answer.toString();
    }

    private static JsonObject ad() {
        JsonObject template = new JsonObject();
        JsonArray images = new JsonArray();
        images.add(BASE + "/img/water_icon.png");
        images.add(BASE + "/img/water_ad.png");
        template.add("images", images);
        template.addProperty("headline", "Water");
        template.addProperty("body", "A placeholder ad of the stand-in hub");
        JsonObject content = new JsonObject();
        content.addProperty("renderType", 4);
        content.addProperty("template", template.toString());
        JsonArray contents = new JsonArray();
        contents.add(content);
        JsonObject track = new JsonObject();
        track.addProperty("viewUrl", BASE + "/track/view?ts=__UTC_TS__");
        track.addProperty("clickUrl", BASE + "/track/click?ts=__UTC_TS__&sdx=__SCRN_CLK_PT_DOWN_X__"
                + "&sdy=__SCRN_CLK_PT_DOWN_Y__&sux=__SCRN_CLK_PT_UP_X__&suy=__SCRN_CLK_PT_UP_Y__"
                + "&adx=__AD_CLK_PT_DOWN_X__&ady=__AD_CLK_PT_DOWN_Y__&aux=__AD_CLK_PT_UP_X__&auy=__AD_CLK_PT_UP_Y__");
        JsonArray thirdpart = new JsonArray();
        thirdpart.add(track);
        JsonObject interact = new JsonObject();
        interact.addProperty("landingPageUrl", BASE + "/page/landing");
        interact.add("thirdpartInfo", thirdpart);
        JsonObject ad = new JsonObject();
        ad.add("contentInfo", contents);
        ad.add("interactInfo", interact);
        return ad;
    }
}
