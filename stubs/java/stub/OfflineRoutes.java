package stub;

/**
 * The stand-in server's answers for the offline part (see StubServer): the daily user info
 * uploads (the offline SDK's, and the Huawei channel's). Each is taken ("0000") when it names the
 * app, refused ("1001") otherwise.
 */
final class OfflineRoutes {
    private OfflineRoutes() {}

    static void register() {
        StubServer.route(r -> {
            boolean userInfo = "api.sdk.example".equals(r.host) && "/gameweb/sendUserInfo".equals(r.path);
            boolean hwUserInfo = "api.paygate.example".equals(r.host) && "/gameweb/sendHwUserInfo".equals(r.path);
            if (!userInfo && !hwUserInfo) return null;
            String appId = r.param("appid");
            return StubServer.Response.text(appId == null || appId.isEmpty() || "null".equals(appId) ? "1001" : "0000");
        });
    }
}
