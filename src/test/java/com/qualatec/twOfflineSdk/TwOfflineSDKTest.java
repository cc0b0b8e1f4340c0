/*
 * Tests the static entry points of TwOfflineSDK after LaunchManager.doLaunch; the SIM operator
 * chosen for each launch decides which implementation getInstance returns. Answers arrive on a
 * TwOfflineCallback as "eventCode json" strings collected in answers, so tests compare the exact
 * sequence. The settle helper pumps the main looper in 600 ms steps, with short sleeps for
 * background work, until enough answers exist. Some tests start StubServer so that network calls
 * have a server to reach.
 */
package com.qualatec.twOfflineSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.cydevan.fusion.R;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.carrier.egame.EgameManager;
import com.qualatec.twOfflineSdk.carrier.unicom.UnicomManager;
import com.qualatec.twOfflineSdk.launch.LaunchManager;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.tw.FenreVex.SdkHuawei.HuaWeiHttpAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** The offline SDK's jobs through TwOfflineSDK as the demo screens call it. */
@RunWith(RobolectricTestRunner.class)
public class TwOfflineSDKTest {
    private final List<String> answers = new ArrayList<>();
    /**
     * Event codes seen here are 1 for init, 2 for login, 4 for exit and 6 for order checks; JSON
     * codes ending in 000 mean success and those ending in 001 mean refusal.
     */
    private final TwOfflineCallback callback = (eventCode, json) -> answers.add(eventCode + " " + json);
    private Activity activity;

    /** Launches as the app does, with a SIM of the given operator (null: none), and opens the demo screen. */
    private void launch(String simOperator) {
        Application app = RuntimeEnvironment.getApplication();
        // With no SIM set, getInstance falls back to QualatecProxy, as
        // theSimsCarrierPicksTheImplementation checks.
        if (simOperator != null) {
            TelephonyManager tm = app.getSystemService(TelephonyManager.class);
            shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
            shadowOf(tm).setSimOperator(simOperator);
        }
        // Calling doLaunch again with another SIM switches the implementation getInstance returns.
        LaunchManager.doLaunch(app);
        activity = Robolectric.buildActivity(com.qualatec.test.MainActivity.class).setup().get();
    }

    /** Runs the main looper (delays included) and background work until `count` answers came. */
    private void settle(int count) throws InterruptedException {
        // At most 100 rounds, each moving the looper clock 600 ms so that posted delays fire; the
        // loop stops early once count answers exist and never asserts by itself.
        for (int i = 0; i < 100 && answers.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
    }

    @Test
    public void initAcceptsOnlyTheConfiguredApplicationId() throws Exception {
        launch(null);
        // Id 211 is refused with 4001, while 210, the configured id, is accepted with 4000; both
        // answers carry channel id 1.
        TwOfflineSDK.init(activity, "211", callback);
        TwOfflineSDK.init(activity, "210", callback);
        assertEquals(List.of("1 {\"code\":4001,\"channelId\":\"1\"}", "1 {\"code\":4000,\"channelId\":\"1\"}"), answers);
        // each demo screen's Init passes the configured id
        for (Class<? extends Activity> demo : List.of(com.qualatec.test.MainActivity.class, com.qualatec.unicom.test.MainActivity.class)) {
            ShadowToast.reset();
            // The success toast shows that the screen's Init button passed an id that init
            // accepts.
            Robolectric.buildActivity(demo).setup().get().findViewById(R.id.initBtn).performClick();
            assertEquals("Init game successful", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void loginAnswersOnlyAfterInit() throws Exception {
        StubServer.start();
        launch(null);
        // Login before init answers 3001 with empty user fields; after init it answers 3000.
        TwOfflineSDK.login(activity, callback);
        // A null callback keeps this init answer out of answers, so the list holds login answers
        // only.
        TwOfflineSDK.init(activity, "210", null);
        TwOfflineSDK.login(activity, callback);
        settle(2);
        assertEquals(List.of("2 {\"code\":3001,\"userId\":\"\",\"nickName\":\"\",\"token\":\"\"}",
                "2 {\"code\":3000}"), answers);
        // The Huawei channel's login upload task, built from a map, sends the map.
        new HuaWeiHttpAsyncTask(new HashMap<>(Map.of("userid", "hw1", "appid", "210")), answers::add)
                .execute(HuaWeiHttpAsyncTask.HUAWEI_UPLOADLOGIN);
        settle(3);
        assertEquals("0000", answers.get(2));
    }

    @Test
    public void declareMessageIsTheConfigsDeclaration() throws Exception {
        launch(null);
        assertEquals("[{\"type\":\"1\",\"msg\":\"本游戏为单机游戏，游戏内购买由渠道或运营商提供。\"}]",
                TwOfflineSDK.getDeclareMsg());
    }

    @Test
    public void exitAsksAndAnswers() throws Exception {
        launch(null);
        // destory opens an exit dialog: the negative button answers 5001 and leaves the activity
        // running, while the positive one answers 5000 and finishes it.
        TwOfflineSDK.destory(activity, callback);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TwOfflineSDK.destory(activity, callback);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // The same exit answer comes back through the implementation picked for this SIM.
        launch("46003");
        TwOfflineSDK.destory(activity, callback);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("4 {\"code\":5001}", "4 {\"code\":5000}", "4 {\"code\":5000}"), answers);
    }

    @Test
    public void userInfoGoesUpOnceADay() throws Exception {
        StubServer.start();
        StubServer.take();
        launch(null);
        TwOfflineSDK.userInfo(activity, "d1", "u1", "c1");
        // Waits until the first upload has stored uploadTime, so the second call runs only after
        // that value is there.
        for (int i = 0; i < 100 && !activity.getSharedPreferences("userInfo", 0).contains("uploadTime"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TwOfflineSDK.userInfo(activity, "d1", "u1", "c1");
        // A fixed pause gives any second upload time to reach the server before requests are
        // counted.
        Thread.sleep(300);
        List<StubServer.Request> received = new ArrayList<>();
        for (StubServer.Request r : StubServer.take()) if (r.path.equals("/gameweb/sendUserInfo")) received.add(r);
        assertEquals(1, received.size());
        // The query carries the app and channel ids first and ends with the device, user and
        // character ids passed in.
        assertTrue(received.get(0).query, received.get(0).query.startsWith("appid=210&channleid=1&")
                && received.get(0).query.endsWith("&deviceid=d1&userid=u1&characterid=c1"));
    }

    @Test
    public void unfinishedOrdersAnswerTheStoredOnes() throws Exception {
        launch("46003");
        // With nothing stored, checkOrder answers 6001 with an empty map; a saved order comes back
        // once under 6000, keyed by its time string, and is gone by the third check.
        TwOfflineSDK.checkOrder(activity, callback);
        TwOfflineSDK.getInstance().saveOrder("40010935", "2024-01-02 03:04:05", "A1", activity);
        TwOfflineSDK.checkOrder(activity, callback);
        TwOfflineSDK.checkOrder(activity, callback);
        assertEquals(List.of("6 {\"code\":6001,\"checkOrderMap\":{}}",
                "6 {\"code\":6000,\"checkOrderMap\":{\"2024-01-02 03:04:05\":{\"payCode\":\"40010935\",\"orderNumber\":\"A1\"}}}",
                "6 {\"code\":6001,\"checkOrderMap\":{}}"), answers);
    }

    @Test
    public void huaweiChannelAnswersUnpaidStoredOrdersAndNoneAlike() throws Exception {
        launch(null);
        TwOfflineSDK.init(activity, "210", null);
        // On this launch, with no SIM, the saved order is not reported: both checks answer 6001
        // with an empty map.
        TwOfflineSDK.checkOrder(activity, callback);
        TwOfflineSDK.getInstance().saveOrder("40010935", "2024-01-02 03:04:05", "A1", activity);
        TwOfflineSDK.checkOrder(activity, callback);
        assertEquals(List.of("6 {\"code\":6001,\"checkOrderMap\":{}}", "6 {\"code\":6001,\"checkOrderMap\":{}}"), answers);
    }

    @Test
    public void theSimsCarrierPicksTheImplementation() {
        launch(null);
        assertTrue(TwOfflineSDK.getInstance() instanceof QualatecProxy);
        assertEquals("", TwOfflineSDK.getCarrierPayType());
        launch("46003");
        assertTrue(TwOfflineSDK.getInstance() instanceof EgameManager);
        assertEquals("CT", TwOfflineSDK.getCarrierPayType());
        launch("46001");
        assertTrue(TwOfflineSDK.getInstance() instanceof UnicomManager);
        assertEquals("CU", TwOfflineSDK.getCarrierPayType());
        launch("46000");
        assertTrue(TwOfflineSDK.getInstance() instanceof QualatecProxy);
        // This operator still gets QualatecProxy, and the config holds no carrier pay way for it.
        assertNull(QualatecPayConfig.getPayConfig().getCurCarrierPayWay());
    }

    @Test
    public void configParsesGoodsAndPayWays() {
        launch(null);
        assertEquals("1", TwOfflineSDK.getChannelId());
        // Good 40010935 lists three pay ways, the first with operator "third" and price "6.00",
        // while an unknown pay code yields null.
        assertEquals(3, QualatecPayConfig.getPayGood("40010935").getPayWayList().size());
        assertEquals("third", QualatecPayConfig.getPayGood("40010935").getPayWayList().get(0).getOperators());
        assertEquals("6.00", QualatecPayConfig.getPayGood("40010935").getPayWayList().get(0).getRealPrice());
        assertNull(QualatecPayConfig.getPayGood("99999999"));
    }
}
