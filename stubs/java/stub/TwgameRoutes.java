package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The stand-in server's answers for the twgame part (see StubServer): the ad aggregation server
 * (adapi.example: the config version, the upload of ad events), its file server (filead.example:
 * the config of a version, encrypted as the SDK decrypts it), the A/B test (https gapi.example:
 * each position's settings for the user's group, for a correctly signed request), and the
 * placeholder image of the Huawei ads stand-in (localhost/hiad/SLOT.png).
 */
public final class TwgameRoutes {
    /** The app and channel the server holds a config for (the shipped TwGameSetting.xml's). */
    static final String APP = "1001", CHANNEL = "10001";
    /** The shared keys: request signs and the config file's encryption. */
    static final String MD5_KEY = "twgame-ad-aggregation", AES_KEY = "12345678123456781234567812345678";
    static final String HUAWEI = "28";
    /** Whether the config holds the landscape splash position (APP + "02"): a test or the start turns it on. */
    public static boolean landscapeSplash = false;

    private TwgameRoutes() {}

    static void register() {
        StubServer.route(r -> {
            if ("adapi.example".equals(r.host) && r.path.startsWith("/ad-aggregation-api/ad/queryAdVersion/")) {
                String[] p = r.path.split("/"); // "", api, ad, queryAdVersion, app, version, channel, version.txt
                return p.length == 8 && known(p[4], p[6]) ? StubServer.Response.text(version()) : null;
            }
            if ("adapi.example".equals(r.host) && r.path.equals("/ad-aggregation-api/ad/uploadLog")) {
                return StubServer.Response.text("ok");
            }
            if ("filead.example".equals(r.host)) {
                String[] p = r.path.split("/"); // "", app, version, channel, V.data
                if (p.length != 5 || !known(p[1], p[3]) || !p[4].equals(version() + ".data")) return null;
                Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
                c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes("UTF-8"), "AES"));
                return StubServer.Response.text(Base64.getEncoder().encodeToString(c.doFinal(config().getBytes("UTF-8"))));
            }
            if ("gapi.example".equals(r.host) && r.path.equals("/api/apiv1/getABTest") && r.method.equals("POST")) {
                return StubServer.Response.json(abTest(r));
            }
            if ("localhost".equals(r.host) && r.path.matches("/hiad/\\w+\\.png")) {
                return new StubServer.Response(200, "image/png", Files.readAllBytes(Paths.get("stubs/server/hiad_ad.png")));
            }
            return null;
        });
    }

    private static boolean known(String app, String channel) {
        return APP.equals(app) && CHANNEL.equals(channel);
    }

    /** The config's version: changes with its content. */
    private static String version() {
        return Integer.toString(config().hashCode() & 0x7fffffff);
    }

    /** The positions the game uses and their ad types (TwGameSdkConstant.ADTYPE_*). */
    private static String[][] positions() {
        String[][] p = {{"1", "2"}, {"2", "2"}, {"22", "2"}, {"23", "1"}, {"45", "1"}, {"47", "1"},
                {"48", "1"}, {"41", "8"}, {"42", "8"}, {"50", "3"}, {"51", "3"}, {"52", "3"}, {"53", "3"},
                {APP + "01", "3"}, {APP + "02", "9"}};
        return landscapeSplash ? p : Arrays.copyOf(p, p.length - 1);
    }

    /**
     * Every position on the Huawei platform, its slot id "hw_TYPE_POSITION". Interstitial and video
     * positions try a group of one slot; native, banner and splash ones the position's slot alone.
     */
    private static String config() {
        JsonObject hw = new JsonObject();
        hw.addProperty("dsp_id", HUAWEI);
        hw.addProperty("dsp_class", "com.qualatec.twgame.hw.HWProxy");
        JsonObject dsps = new JsonObject();
        dsps.add(HUAWEI, hw);
        JsonObject position = new JsonObject();
        for (String[] p : positions()) {
            String slot = "hw_" + p[1] + "_" + p[0];
            JsonObject dsp = new JsonObject();
            dsp.addProperty("dsp_id", HUAWEI);
            dsp.addProperty("dsp_param", slot);
            JsonArray group = new JsonArray();
            if (p[1].equals("1") || p[1].equals("2")) {
                JsonObject entry = new JsonObject();
                entry.addProperty("adType", p[1]);
                entry.addProperty("dsp_param", slot);
                group.add(entry);
            }
            dsp.add("dsp_params", group);
            JsonArray list = new JsonArray();
            list.add(dsp);
            position.add(p[0], list);
        }
        JsonObject time = new JsonObject();
        time.addProperty("defaultTime", "10");
        JsonObject c = new JsonObject();
        c.add("dsps", dsps);
        c.add("position", position);
        c.addProperty("weekdays", "");
        c.add("displaytimeconfig", time);
        return c.toString();
    }

    /**
     * Code "1" for a bad sign, "2" for an unknown app; else "0" and the positions' settings, with
     * the user's group (A or B, from the user id) as batch id. Both groups see every position, all
     * day; positions of one type share a cooldown group.
     */
    private static String abTest(StubServer.Request r) throws Exception {
        String app = r.param("appid"), user = r.param("userid") == null ? "" : r.param("userid");
        String data = user + app + r.param("channelid") + r.param("sdkver") + r.param("gameVer");
        JsonObject answer = new JsonObject();
        if (!md5(data + MD5_KEY).equals(r.param("sign"))) {
            answer.addProperty("code", "1");
            return answer.toString();
        }
        if (!APP.equals(app)) {
            answer.addProperty("code", "2");
            return answer.toString();
        }
        JsonArray list = new JsonArray();
        for (String[] p : positions()) {
            JsonObject psets = new JsonObject();
            psets.addProperty("id", p[1]);
            JsonObject pv = new JsonObject();
            pv.addProperty("tw_pid", p[0]);
            pv.addProperty("rate", "100");
            pv.addProperty("efftime", "00:00:00");
            pv.addProperty("exptime", "23:59:59");
            pv.add("psets", psets);
            pv.addProperty("displayTime", p[1].equals("2") ? "30" : "15");
            pv.addProperty("bid", (user.hashCode() & 1) == 0 ? "A" : "B");
            list.add(pv);
        }
        answer.addProperty("code", "0");
        answer.add("positions", list);
        return answer.toString();
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }
}
