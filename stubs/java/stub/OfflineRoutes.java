package stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The stand-in server's answers for the offline part (see StubServer):
 * - the daily user info uploads (the offline SDK's, and the Huawei channel's): taken ("0000") when
 *   they name the app, refused ("1001") otherwise;
 * - the channel's order server (api.paygate.example/gameweb/order): an order for a goods id that the
 *   shipped pay config sells through the channel ("third"), at its price; "1001" for others;
 * - the pay config server (verpay/filepay): version 1 of app 210, version 1, channel 1, whose
 *   config is the shipped one (src/main/assets/twOfflinePay.xml);
 * - certification: the setting of app 210 channel 1 (shown, not forced), the upload of the ID data
 *   (kept: "0000"), and the month's pay total of an ID, from the pay records (MONTH_PAID, empty here);
 * - the cloud cache: add keeps a value under its key (the data is the SDK's 3DES JSON of key and
 *   value; a key that holds another value answers that value, encrypted, as the conflict), get
 *   answers the value encrypted, "1001" for a key it doesn't hold, "1002" for data it can't read;
 * - redeem codes: each code once per app and user ("0000", then "1002"), "1001" without a code;
 * - the app's releases: version 2 of app 210 channel 1, and its file.
 */
public final class OfflineRoutes {
    /** The pay records: an ID number's total of this month, as the records give it. */
    public static final Map<String, String> MONTH_PAID = new ConcurrentHashMap<>();
    /** The key the cache server shares with the SDK (the code's placeholder literal). */
    private static final String CACHE_KEY = "REPLACE_WITH_24_CHAR_KEY";
    private static final File PAY_CONFIG = new File("src/main/assets/twOfflinePay.xml");
    private static final Map<String, String> cache = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> redeemed = new ConcurrentHashMap<>();

    private OfflineRoutes() {}

    static void register() {
        StubServer.route(r -> {
            boolean userInfo = "api.sdk.example".equals(r.host) && "/gameweb/sendUserInfo".equals(r.path);
            boolean hwUserInfo = "api.paygate.example".equals(r.host) && "/gameweb/sendHwUserInfo".equals(r.path);
            if (!userInfo && !hwUserInfo) return null;
            String appId = r.param("appid");
            return StubServer.Response.text(appId == null || appId.isEmpty() || "null".equals(appId) ? "1001" : "0000");
        });
        StubServer.route(r -> {
            if (!"api.paygate.example".equals(r.host) || !"/gameweb/order".equals(r.path)) return null;
            String goodId = JsonParser.parseString(r.body).getAsJsonObject().get("goodId").getAsString();
            NodeList ways = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(PAY_CONFIG)
                    .getElementsByTagName("payWay");
            JsonObject answer = new JsonObject();
            answer.addProperty("code", "1001");
            answer.addProperty("content", "no such goods");
            for (int i = 0; i < ways.getLength(); i++) {
                Element way = (Element) ways.item(i);
                if ("third".equals(way.getAttribute("operators")) && goodId.equals(way.getAttribute("feeCode"))) {
                    JsonObject order = new JsonObject();
                    order.addProperty("goodName", goodId);
                    order.addProperty("orderAmount", way.getAttribute("realPrice"));
                    order.addProperty("channelOrderParamStr", "goodId=" + goodId + "&amount=" + way.getAttribute("realPrice"));
                    answer.addProperty("code", "0000");
                    answer.addProperty("content", order.toString());
                }
            }
            return StubServer.Response.json(answer.toString());
        });
        StubServer.route(r -> {
            if ("verpay.paycloud.example".equals(r.host) && "/210/1/1/version.txt".equals(r.path))
                return StubServer.Response.text("1");
            if ("filepay.paycloud.example".equals(r.host) && "/210/1/1/1.data".equals(r.path))
                return StubServer.Response.text(Files.readString(PAY_CONFIG.toPath()));
            if ("files.sdk.example".equals(r.host) && "/newcertification/210/1.txt".equals(r.path))
                return StubServer.Response.text("{\"show\":1,\"must\":0}");
            if ("adh5.sdk-provider.example".equals(r.host) && r.path.endsWith("/newad/certification"))
                return StubServer.Response.text(r.param("id") == null || r.param("name") == null ? "1001" : "0000");
            if ("adapi.example".equals(r.host) && "/ad-aggregation-api/pvz/querrypay".equals(r.path))
                return StubServer.Response.text(MONTH_PAID.getOrDefault(r.param("identityCard"), "0"));
            if ("files.sdk.example".equals(r.host) && "/210/1/version.txt".equals(r.path))
                return StubServer.Response.json("{\"version\":2,\"url\":\"http://files.sdk.example/210/1/fusion.apk\"}");
            if ("files.sdk.example".equals(r.host) && "/210/1/fusion.apk".equals(r.path))
                return new StubServer.Response(200, "application/vnd.android.package-archive", new byte[32 * 1024]);
            return null;
        });
        StubServer.route(r -> {
            if (!"cache1.paycloud.example".equals(r.host) || !r.path.startsWith("/cachedb-provider/api/cache/")) return null;
            String appId = r.path.split("/")[5];
            JsonObject answer = new JsonObject();
            if (r.path.startsWith("/cachedb-provider/api/cache/get/")) {
                String value = r.param("key") == null ? null : cache.get(appId + "/" + r.param("key"));
                answer.addProperty("code", value == null ? "1001" : "0000");
                answer.addProperty("content", value == null ? "no such key" : des(Cipher.ENCRYPT_MODE, value));
                return StubServer.Response.json(answer.toString());
            }
            JsonObject model;
            try {
                model = JsonParser.parseString(des(Cipher.DECRYPT_MODE, r.param("data"))).getAsJsonObject();
            } catch (Exception e) {
                answer.addProperty("code", "1002");
                answer.addProperty("content", "bad data");
                return StubServer.Response.json(answer.toString());
            }
            String value = model.get("data").getAsString();
            String held = cache.putIfAbsent(appId + "/" + model.get("key").getAsString(), value);
            answer.addProperty("code", "0000");
            answer.addProperty("content", held == null || held.equals(value) ? "" : des(Cipher.ENCRYPT_MODE, held));
            return StubServer.Response.json(answer.toString());
        });
        StubServer.route(r -> {
            if (!"payment.paycloud.example".equals(r.host) || !r.path.endsWith("/JoinActivity")) return null;
            String code = r.param("activityCode");
            String result = code == null || code.isEmpty() ? "1001"
                    : redeemed.putIfAbsent(r.param("appId") + "/" + r.param("userId") + "/" + code, true) == null ? "0000" : "1002";
            return StubServer.Response.json("{\"resultCode\":\"" + result + "\"}");
        });
    }

    /** 3DES (ECB, PKCS5) with the shared key, the cipher text in Base64, as the SDK's DesUtil. */
    private static String des(int mode, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(CACHE_KEY.getBytes("UTF-8"))));
        if (mode == Cipher.ENCRYPT_MODE) return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), "UTF-8");
    }
}
