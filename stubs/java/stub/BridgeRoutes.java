package stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The stand-in server's answers for the bridge part (see StubServer): the game's log server at the
 * fixed IP of HttpUtil (reached through the http proxy setting). It takes the behaviour reports
 * (POST /osslogs/OP, a JSON object: "ok", else 400) and serves the ad interval setting
 * (GET /gamelogs/ad_time, in seconds).
 */
final class BridgeRoutes {
    static final String LOG_HOST = "203.0.113.10";
    /** The ad interval the log server is set to, in seconds. */
    static final int AD_TIME = 180;

    private BridgeRoutes() {}

    static void register() {
        StubServer.route(r -> {
            if (!LOG_HOST.equals(r.host)) return null;
            if ("POST".equals(r.method) && r.path.startsWith("/osslogs/") && r.path.length() > 9) {
                try {
                    JsonParser.parseString(r.body).getAsJsonObject();
                } catch (RuntimeException e) {
                    return new StubServer.Response(400, "text/plain", "bad report".getBytes());
                }
                return StubServer.Response.text("ok");
            }
            if ("GET".equals(r.method) && "/gamelogs/ad_time".equals(r.path)) {
                JsonObject answer = new JsonObject();
                answer.addProperty("ad_time", AD_TIME);
                return StubServer.Response.json(answer.toString());
            }
            return null;
        });
    }
}
