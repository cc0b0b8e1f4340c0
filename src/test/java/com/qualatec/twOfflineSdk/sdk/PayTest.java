/*
 * Tests the offline SDK's pay flow and its helpers under Robolectric, with StubServer started
 * before each test to answer version, config, order, certification, storage and update requests.
 * The ready helper relaunches with a chosen SIM, builds the demo screen and runs init and login;
 * after that, pay and order start a purchase and wait for an answer, which payCallback reduces to
 * "code msg". Carrier outcomes are switched by the static EgamePay.paid and Utils.paid flags.
 * Other tests cover age limits, the certification dialog, the service note and splash, storage and
 * redeem calls, and the update dialog.
 */
package com.qualatec.twOfflineSdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import com.cydevan.fusion.R;
import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.PayResultBean;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.callback.CertificationCallback;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.callback.TwRedeemCallback;
import com.qualatec.twOfflineSdk.callback.TwStorageGetCallBack;
import com.qualatec.twOfflineSdk.callback.TwStorageSetCallBack;
import com.qualatec.twOfflineSdk.launch.LaunchManager;
import com.qualatec.twOfflineSdk.paycfg.PayConfigUtil;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.CertificationUtil;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.qualatec.twOfflineSdk.ui.TwServiceNoteDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.egame.terminal.paysdk.EgamePay;
import com.unicom.dcLoader.Utils;
import stub.OfflineRoutes;
import stub.StubServer;

/** Pay, certification and limits, init extras, storage, redeem and update, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private final List<String> answers = new ArrayList<>();
    /** Keeps each pay answer as "code msg". */
    private final TwOfflineCallback payCallback = (event, json) -> {
        // Tools.ToObject parses the answer JSON into a PayResultBean, of which only code and msg
        // are kept.
        PayResultBean bean = (PayResultBean) Tools.ToObject(json, PayResultBean.class);
        answers.add(bean.code + " " + bean.msg);
    };
    private Activity activity;

    @Before
    public void start() throws Exception {
        StubServer.start();
    }

    /** Launches with a SIM of the operator (null: none), opens the demo screen, inits and logs in. */
    private void ready(String simOperator) {
        Application app = RuntimeEnvironment.getApplication();
        if (simOperator != null) {
            shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
            shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator(simOperator);
        }
        LaunchManager.doLaunch(app);
        // Resets the shared static paying flag, which, while set, makes a new pay answer that one
        // is already in progress.
        QualatecPayConfig.setPaying(false);
        activity = Robolectric.buildActivity(com.qualatec.test.MainActivity.class).setup().get();
        TwOfflineSDK.init(activity, "210", null);
        // Null callbacks keep the init and login answers out of answers.
        TwOfflineSDK.login(activity, null);
    }

    /** Runs the main looper and background work until the condition holds (at most 5 s). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds, each advancing the looper 600 ms after a 50 ms sleep; the loop never
        // fails by itself, so callers assert afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
    }

    private void pay(String payCode, int count) throws InterruptedException {
        // Order ids are "A" plus the number of answers so far, for example A0 for the first pay,
        // which keeps them distinct within a test.
        TwOfflineSDK.pay(payCode, "A" + answers.size(), activity, payCallback);
        await(() -> answers.size() >= count);
    }

    private void order(String payCode, int count) throws InterruptedException {
        TwOfflineSDK.order(payCode, "M" + answers.size(), "abc", activity, payCallback);
        await(() -> answers.size() >= count);
    }

    private static AlertDialog payWayDialog() throws InterruptedException {
        // Waits for a showing AlertDialog, which is the pay way chooser when a good has several
        // ways.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void demoPayGoesThroughTheChosenWayToHuaweiAndAnswersUnpaid() throws Exception {
        ready(null);
        StubServer.take();
        activity.findViewById(R.id.btnPay).performClick();
        // Picking the first way leads to a cancelled pay, which the demo screen reports in a
        // toast.
        shadowOf(payWayDialog()).clickOnItem(0);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("failed error msg is 支付取消", ShadowToast.getTextOfLatestToast());
        List<String> paths = new ArrayList<>();
        for (StubServer.Request r : StubServer.take()) paths.add(r.host + r.path);
        // Before ending, the pay fetched the version and data files and posted an order.
        assertTrue(paths.toString(), paths.containsAll(List.of("verpay.paycloud.example/210/1/1/version.txt",
                "filepay.paycloud.example/210/1/1/1.data", "api.paygate.example/gameweb/order")));
        assertFalse(QualatecPayConfig.isPaying());

        // Paid by way type, a good with several ways starts one pay, through its first way of that type.
        CallbackManager.setPayCallback(payCallback);
        // With OPERATOR_THIRD given, doPay opens no chooser; one answer and a cleared paying flag
        // show that exactly one pay ran.
        TwOfflineSDK.getInstance().doPay("40010935", "A9", activity, PayConfigUtil.OPERATOR_THIRD);
        await(() -> !answers.isEmpty());
        await(() -> !QualatecPayConfig.isPaying());
        assertEquals(1, answers.size());
    }

    @Test
    public void carriersPayAndOrderThroughTheirStandIns() throws Exception {
        try {
            ready("46003");
            // While paid is false, the carrier pay and order answer 1000; once EgamePay.paid is
            // true, the pay answers 9999.
            pay("40010935", 1);
            order("14010039", 2);
            EgamePay.paid = true;
            pay("40010935", 3);
            // Relaunching with the other SIM switches the implementation, whose outcome follows
            // Utils.paid instead.
            ready("46001");
            pay("40010901", 4);
            order("14010040", 5);
            Utils.paid = true;
            order("14010040", 6);
        } finally {
            // Both static flags are reset even when an assertion fails, so later tests see unpaid
            // carriers.
            EgamePay.paid = false;
            Utils.paid = false;
        }
        assertEquals(List.of("1000 支付失败 ", "1000 订购失败 ", "9999 支付成功", "1000 支付失败", "1000 支付失败",
                "9999 支付成功"), answers);
    }

    @Test
    public void payIsRefusedWithoutLoginWhileOneRunsAndWithoutPayWays() throws Exception {
        // Launched without init or login, so the first pay is refused as not logged in.
        LaunchManager.doLaunch(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(com.qualatec.test.MainActivity.class).setup().get();
        pay("40010935", 1);
        ready(null);
        // Without a SIM, both the unknown code 99999999 and the order code 14010039 answer 1000
        // because no pay ways are configured for them.
        pay("99999999", 2);
        order("14010039", 3);
        TwOfflineSDK.pay("40010935", "A1", activity, payCallback);
        // The chooser stays open, so this pay counts as running: the next two pays answer 1000 as
        // in progress, and a toast repeats the refusal.
        AlertDialog ways = payWayDialog();
        assertEquals(3, ways.getListView().getCount());
        pay("40010901", 4);
        pay("40010901", 5);
        assertEquals("上一次支付尚未结束，请稍后再试", ShadowToast.getTextOfLatestToast());
        // Cancelling the chooser answers 2000 for the pending pay and frees the flag, so the next
        // pay opens a new chooser.
        ways.cancel();
        await(() -> answers.size() >= 6);
        TwOfflineSDK.pay("40010935", "A2", activity, payCallback);
        assertTrue(payWayDialog() != ways);
        assertEquals(List.of("1000 尚未登录，无法调用支付服务", "1000 没有配置支付方式", "1000 没有配置支付方式",
                "1000 支付正在进行中", "1000 支付正在进行中", "2000 支付取消"), answers);
    }

    @Test
    public void aSinglePayWayWithASellOffToastsItsDiscount() throws Exception {
        ready(null);
        Goods good = new Goods();
        // A good with a single way, holding 80 in its fifth argument; syncFinished with that one
        // way shows the discount toast directly, without a chooser.
        good.getPayWayList().add(new PayWay("HW", "40010901", "1.00", "third", "80", ""));
        new MultiPaySyncCallback(TwOfflineSDK.getInstance(), good.getPayWayList(), good, "A1", activity).syncFinished();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("使用微信、支付宝等方式支付享受8折优惠", ShadowToast.getTextOfLatestToast());
    }

    /** A valid ID number of someone who turned `age` yesterday. */
    public static String id(int age) {
        // Seventeen characters: six fixed digits, the birth date (age years and one day ago) as
        // yyyyMMdd, then the sequence 001.
        String base = "110101" + LocalDate.now().minusYears(age).minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "001";
        // Weights for the seventeen positions, multiplied digit by digit and summed.
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (base.charAt(i) - '0') * weights[i];
        // The sum modulo 11 picks the check character, so a remainder of 0 gives "1" and a
        // remainder of 2 gives "X".
        return base + "10X98765432".charAt(sum % 11);
    }

    private boolean allowed(int age, float money, String monthPaid) throws InterruptedException {
        // Sets the server's amount already paid this month for this ID number, which the monthly
        // limit counts.
        OfflineRoutes.MONTH_PAID.put(id(age), monthPaid);
        CertificationUtil.saveVerifyNumber(activity, id(age));
        Boolean[] out = {null};
        // The answer arrives asynchronously, so a one-slot array holds it for the await.
        CertificationUtil.isPayAllowed(activity, money, allowed -> out[0] = allowed);
        await(() -> out[0] != null);
        return out[0];
    }

    @Test
    public void ageLimitsPerPayAndPerMonth() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Tools.storeData("userid", "u1", activity);
        // Marks the user as verified, with a stored user id, which is the state these checks read.
        CertificationUtil.saveVerify(activity, true);
        // Age 7 is refused even for 1; age 10 allows at most 50 per pay and 200 a month (50 + 151
        // fails, 50 + 150 passes); age 17 allows 100 per pay and 400 a month (100 + 301 fails);
        // age 30 passes 1000 with 5000 already paid.
        assertFalse(allowed(7, 1, "0"));
        assertFalse(allowed(10, 51, "0"));
        assertFalse(allowed(10, 50, "151"));
        assertTrue(allowed(10, 50, "150"));
        assertFalse(allowed(17, 101, "0"));
        assertFalse(allowed(17, 100, "301"));
        assertTrue(allowed(17, 100, "300"));
        assertTrue(allowed(30, 1000, "5000"));
        // The latest toast comes from the last refusal, at age 17 with 301 already paid.
        assertEquals("16周岁以上未满18周岁的用户，每月累积不能超过400元人民币！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void certificationChecksTheIdThenKeepsAndUploadsIt() throws Exception {
        ready(null);
        StubServer.take();
        TwOfflineSDKImpl.isVerifyShow = false;
        TwOfflineSDK.getInstance().openCertification(activity, (verified, young) -> answers.add(verified + " " + young));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.et_name), number = dialog.findViewById(R.id.et_sfz);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.verify_close).getVisibility());
        name.setText("张三");
        // The same number with its check character replaced by 0 is refused, and the dialog stays
        // open.
        number.setText(id(15).substring(0, 17) + "0");
        dialog.findViewById(R.id.bt_verify).performClick();
        assertTrue(dialog.isShowing());
        number.setText(id(15));
        dialog.findViewById(R.id.bt_verify).performClick();
        // The accepted number is uploaded together with the name, which is percent-encoded as
        // UTF-8.
        await(() -> StubServer.take().stream().anyMatch(r -> r.path.endsWith("/newad/certification")
                && r.query.contains("&id=" + id(15) + "&name=%E5%BC%A0%E4%B8%89")));
        assertFalse(dialog.isShowing());
        // Both flags passed to the callback are true for the 15-year-old.
        assertEquals(List.of("true true"), answers);
        assertTrue(CertificationUtil.isVerify(activity));
        assertEquals(15, CertificationUtil.getAge(activity));

        // Asked again, then from another screen once this one is gone: the new dialog replaces the
        // open one and is built on the new screen.
        CertificationUtil.showCertification(activity, (verified, young) -> { }, false);
        Dialog first = ShadowDialog.getLatestDialog();
        Activity next = Robolectric.buildActivity(com.qualatec.test.MainActivity.class).setup().get();
        activity.finish();
        CertificationUtil.showCertification(next, (verified, young) -> { }, false);
        assertFalse(first.isShowing());
        // The newest dialog's base context is the new screen, not the finished one.
        assertSame(next, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    @Test
    public void serviceNoteAnswersInitOnAcceptAndSplashEndsAfterItsTime() throws Exception {
        ready(null);
        // Catches the init answer that accepting the service note triggers.
        CallbackManager.setInitCallback((event, json) -> answers.add(json));
        TwServiceNoteDialog.getTwServiceNoteDialog(activity).showServiceDialog("1");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The splash callback receives event 5 when the splash closes on its own.
        Tools.setChanenlLogo(activity, false, R.drawable.tw_logo_l, R.drawable.tw_logo_p, (event, json) -> answers.add("splash " + event));
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        // Two answers are expected, the init JSON first and then the splash event.
        await(() -> answers.size() >= 2);
        assertFalse(splash.isShowing());
        assertEquals(List.of("{\"code\":4000,\"channelId\":\"1\"}", "splash 5"), answers);
    }

    /** Records what the storage and redeem calls answer. */
    private class Recorder implements TwStorageSetCallBack, TwStorageGetCallBack, TwRedeemCallback {
        /**
         * The two onError overloads take their arguments in opposite order, one for each callback
         * interface; both record only the code.
         */
        public void onSuccess(String key) { answers.add("set " + key); }
        public void onConflict(String key, String value, String server) { answers.add("conflict " + key + " " + value + " " + server); }
        public void onError(String msg, int code) { answers.add("error " + code); }
        public void onSuccess(String key, String value) { answers.add(key + " " + value); }
        public void onError(int code, String msg) { answers.add("error " + code); }
    }

    @Test
    public void storageKeepsValuesAndRedeemCodesGoOnce() throws Exception {
        ready(null);
        Recorder r = new Recorder();
        // Set then get returns v1; setting k1 again to v2 conflicts with the server's v1; a
        // missing key errors with 1001 and a blank key with 1002; a redeem code succeeds once with
        // 0000, and the repeat answers 1002.
        String[][] steps = {{"set", "k1", "v1"}, {"get", "k1"}, {"set", "k1", "v2"}, {"get", "k2"}, {"set", " ", "x"},
                {"redeem", "GIFT"}, {"redeem", "GIFT"}};
        for (String[] step : steps) {
            // Each step waits for one new answer before the next starts, so the recorded order
            // matches the steps.
            int before = answers.size();
            if (step[0].equals("set")) TwOfflineSDKImpl.set(step[1], step[2], r);
            else if (step[0].equals("get")) TwOfflineSDKImpl.get(step[1], r);
            else TwOfflineSDKImpl.redeemCode(step[1], r);
            await(() -> answers.size() > before);
        }
        assertEquals(List.of("set k1", "k1 v1", "conflict k1 v2 v1", "error 1001", "error 1002",
                "GIFT {\"resultCode\":\"0000\"}", "GIFT {\"resultCode\":\"1002\"}"), answers);
    }

    @Test
    public void updateIsOfferedOnlyAboveTheInstalledVersionAndTheDownloadMustMatchToInstall() throws Exception {
        ready(null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // An update above the installed version is offered in a dialog, but the downloaded file
        // fails its check, so install is refused with a toast and the dialog closes.
        TwOfflineSDKImpl.getApkVersion("210", activity);
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.tv_update).performClick();
        await(() -> update.findViewById(R.id.rlayout_installdialog).getVisibility() == View.VISIBLE);
        update.findViewById(R.id.tv_install).performClick();
        assertEquals("安装包校验失败,请稍后尝试!", ShadowToast.getTextOfLatestToast());
        assertFalse(update.isShowing());
        // Raising the installed versionCode to 2 means the same offer is no longer above it.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 2;
        StubServer.take();
        TwOfflineSDKImpl.getApkVersion("210", activity);
        await(() -> !StubServer.take().isEmpty());
        // A pause and a looper run give any new dialog time to appear after the request; the
        // latest dialog is still the first one.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() == update);
    }
}
