/*
 * Robolectric tests that call the QualaTec bridge as the engine would. Through Bridge, they check
 * the engine callbacks, toasts, dialogs, clipboard, and the requests that the SDKs send to the
 * server. Every test builds a new Bridge, which starts the server, launches App and clears what
 * start-up collected. until polls the main looper until a line appears, idle runs it for a fixed
 * real time, and clock jumps its time ahead. reports and calls cut the collected lines down to
 * report bodies and call arguments.
 */
package com.cydevan.fusion.QualatecModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.cydevan.fusion.Game;
import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twgame.hw.protocol.ProtocolDialog;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The engine's calls into the bridge, as the engine makes them, to the engine's callbacks and the log server. */
@RunWith(RobolectricTestRunner.class)
public class QualaTecTest {

    @Test
    public void initializeStartsTheSdksAndLogsInOnlyOn4000() throws Exception {
        Bridge b = new Bridge();
        // The test waits first for the user info request, then for the device report.
        QualaTec.initialize();
        b.until("GET api.sdk.example/gameweb/sendUserInfo").until("POST https://203.0.113.10/osslogs/birddevice");
        // A successful init sends exactly one login report.
        assertEquals(1, b.reports("login").size());
        assertTrue(b.reports("birddevice").get(0).startsWith("{\"devid\":"));
        assertTrue(b.server.toString(), b.server.stream().anyMatch(s -> s.startsWith("GET adapi.example/")));
        b.until("POST https://gapi.example/api/apiv1/getABTest").idle(1000);
        // The protocol dialog is shown once.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(ProtocolDialog.class::isInstance).count());

        // The offline SDK's config names another app: init answers 4001 and nothing logs in.
        Field appId = QualatecPayConfig.class.getDeclaredField("applicationId");
        // applicationId is private in the config, so it is set by reflection on the live config
        // instance.
        appId.setAccessible(true);
        appId.set(QualatecPayConfig.getPayConfig(), "211");
        // Clearing first lets the login check see only the requests from the second initialize.
        b.server.clear();
        QualaTec.initialize();
        // A fixed wait is used, since no request comes to wait for when nothing logs in.
        b.idle(1500);
        assertEquals(List.of(), b.reports("login"));
    }

    @Test
    public void checkOrderDropsEachStoredOrder() throws Exception {
        Bridge b = new Bridge();
        b.sim("46003"); // China Telecom's pay keeps the orders that the game must still be given
        QualaTec.initialize();
        // Two stored orders are saved through the offline SDK.
        TwOfflineSDK.getInstance().saveOrder("40010935", "2024-01-02 03:04:05", "A1", b.app);
        TwOfflineSDK.getInstance().saveOrder("40010901", "2024-01-02 03:04:06", "A2", b.app);
        // The call is made twice, yet each order is dropped once.
        QualaTec.checkOrder();
        QualaTec.checkOrder();
        b.idle(300);
        // Sorted, because the drop order is not asserted.
        assertEquals(List.of("40010901", "40010935"), b.calls("QualaTec.onDropOrder").stream().sorted().toList());
    }

    @Test
    public void queriesAnswerTheEngine() throws Exception {
        Bridge b = new Bridge();
        QualaTec.getNotice();
        QualaTec.showTwCommonResult("abc_uuid");
        QualaTec.showTwCommonResult("abc_channelId");
        QualaTec.getTwPackageName();
        QualaTec.getTwIsExitCUOrderMonthResult();
        QualaTec.showTwCommonResult("abc_copyToClipboard");
        // Each query answers asynchronously, and idle lets the answers land.
        b.idle(100);
        // The uuid answer must equal what HttpUtil.getUserId returns.
        String uuid = HttpUtil.getUserId(b.app);
        // Answers come in the order asked, and abc_channelId answers 1. The copy command adds no
        // engine call, so six queries give five lines.
        assertEquals(List.of("QualaTec.onContentReceived [{\"type\":\"1\",\"msg\":\"本游戏为单机游戏，游戏内购买由渠道或运营商提供。\"}]",
                "QualaTec.onTwCommonResult [abc_uuid] [" + uuid + "] [] []", "QualaTec.onTwCommonResult [abc_channelId] [1] [] []",
                "QualaTec.onTwPackageNameResult com.cydevan.fusion", "QualaTec.onTwIsExitCUOrderMonthResult false"), b.engine);
        ClipboardManager clipboard = (ClipboardManager) b.app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy command puts the uuid on the clipboard and shows a toast.
        assertEquals(uuid, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // On a China Unicom SIM the monthly order is the carrier's.
        b.sim("46001");
        QualaTec.getTwIsExitCUOrderMonthResult();
        // subList(1, 2) skips the first answer, false, given before the SIM was put in.
        assertEquals(List.of("true"), b.idle(100).calls("QualaTec.onTwIsExitCUOrderMonthResult").subList(1, 2));
    }

    @Test
    public void exitAsksThenReportsTheLogoutAndEndsTheGame() throws Exception {
        Bridge b = new Bridge();
        QualaTec.exitGame();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button answers false and nothing else follows.
        b.idle(300);
        assertEquals(List.of("false"), b.calls("QualaTec.onExitResult"));
        QualaTec.exitGame();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button answers true and then sends a logout report that starts with
        // lifetime.
        b.until("POST https://203.0.113.10/osslogs/logout");
        assertEquals(List.of("false", "true"), b.calls("QualaTec.onExitResult"));
        assertTrue(b.reports("logout").get(0).startsWith("{\"lifetime\":"));
        // Draws a frame by hand: after the exit, the update answers false and the app finishes.
        b.app.m_view.m_renderer.onDrawFrame(Game.GL);
        assertTrue(b.idle(50).engine.contains("MyRenderer.nativeUpdate -> false"));
        assertTrue(b.app.isFinishing());
    }

    @Test
    public void messagesShowTheirToastsControlTheDialogsAndReportNativeAdClicks() throws Exception {
        Bridge b = new Bridge();
        // Each message name maps to a fixed toast text.
        String[][] toasts = {{"dhmCode", "兑换码领取成功"}, {"DropOrder", "道具补发成功"},
                {"CionsOutofUpperLimit", "金币已达上限，不能再获得更多金币了，请先尝试购买道具。"}, {"onDailyChallengeMsg", "观看过于频繁，请稍候再试"}};
        for (String[] t : toasts) {
            QualaTec.showTWMsg(t[0]);
            assertEquals(t[1], ShadowToast.getTextOfLatestToast());
        }
        // abc_userlogin opens the name dialog with its error text hidden; abc_user_failed shows
        // that text, and abc_userlogin_close dismisses the dialog.
        QualaTec.showTwCommonResult("abc_userlogin");
        assertEquals(View.GONE, b.view("abc_login_textview_txt").getVisibility());
        QualaTec.showTWMsg("abc_user_failed");
        assertEquals(View.VISIBLE, b.view("abc_login_textview_txt").getVisibility());
        QualaTec.showTWMsg("abc_userlogin_close");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // onClickNativeAD|52 sends one click report with ad id 52, and the unknown message sends
        // nothing.
        QualaTec.showTWMsg("onClickNativeAD|52");
        QualaTec.showTWMsg("somethingElse");
        b.until("POST https://203.0.113.10/osslogs/birdadclick").idle(300);
        assertEquals(1, b.reports("birdadclick").size());
        assertTrue(b.reports("birdadclick").get(0).contains("\"adid\":\"52\",\"css\":\"1\""));
    }

    @Test
    public void nameDialogsSendTheNameAndAvatarAndWantAName() throws Exception {
        Bridge b = new Bridge();
        // The name dialog opens with a generated, non-empty name.
        QualaTec.showTwCommonResult("abc_userlogin");
        EditText name = (EditText) b.view("abc_login_edit_txt");
        String generated = name.getText().toString();
        assertFalse(generated.isEmpty());
        // The auto-name button refills the name; then ok sends the first result, with image 1.
        b.tap("abc_login_btn_autoUserName");
        b.tap("abc_login_btn_ok");
        // A blank name is refused with a toast and sends no result.
        name.setText(" ");
        b.tap("abc_login_btn_ok");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        // Closing sends an empty name with close.
        b.tap("abc_login_btn_close");
        // The edit dialog takes JSON; the number in the image id, 5, is the one sent back on ok.
        QualaTec.showTwCommonResult("{\"cmd\":\"abc_useredit\",\"name\":\"小明\",\"imageId\":\"Random_Profile_5\"}");
        b.tap("abc_editlogin_btn_ok");
        b.tap("abc_editlogin_btn_changeimg");
        assertEquals(View.VISIBLE, b.view("abc_editlogin_LinearLayout_images").getVisibility());
        // Picking imgdemo9 hides the picker, and the next ok sends 18.
        b.tap("abc_editlogin_imgdemo9");
        assertEquals(View.GONE, b.view("abc_editlogin_LinearLayout_images").getVisibility());
        b.tap("abc_editlogin_btn_ok");
        b.tap("abc_editlogin_btn_close");
        List<String> results = b.idle(50).calls("QualaTec.onTwCommonResult");
        // Five results come: ok and close from the name dialog, then two oks and a close from the
        // edit dialog; the blank ok is absent.
        assertEquals(5, results.size());
        // The generated name varies, so only its shape is matched.
        assertTrue(results.get(0), results.get(0).matches("\\[abc_userlogin\\] \\[.+\\] \\[ok\\] \\[1\\]"));
        assertEquals(List.of("[abc_userlogin] [] [close] []", "[abc_useredit] [小明] [ok] [5]",
                "[abc_useredit] [小明] [ok] [18]", "[abc_useredit] [] [close] []"), results.subList(1, 5));
    }

    @Test
    public void adsGoThroughTheAdSdkAndReportTheirShows() throws Exception {
        Bridge b = new Bridge();
        QualaTec.initialize();
        // Waits for init's AB test request and lets the rest settle before clearing.
        b.until("POST https://gapi.example/api/apiv1/getABTest").idle(1000);
        b.server.clear();
        // 47 and 48 wait for their query; a refused video still starts the 15 s wait between videos.
        long refused = System.currentTimeMillis();
        QualaTec.showTwMediaView(47);
        b.idle(600);
        QualaTec.getTwMediaType();
        QualaTec.showTwScreenView(1);
        b.until("POST https://203.0.113.10/osslogs/birdadshow").clock(11); // past the 10 s that a shown ad holds off the others
        QualaTec.getNativeAdvertisingReceived(99); // no such position: no ad, and the engine hears nothing
        QualaTec.getNativeAdvertisingReceived(50);
        // Idles until MIN_CLICK_DELAY_TIME plus 100 ms has passed since the refusal, then waits
        // for the native ad answer.
        b.idle(QualaTec.MIN_CLICK_DELAY_TIME + 100 - (System.currentTimeMillis() - refused)).until("QualaTec.onTwNativeAdvertisingResult");
        // The media type answers 1; video 47 and position 99 give the engine nothing.
        assertEquals(List.of("QualaTec.onTwMediaResult 1", "QualaTec.onTwNativeAdvertisingResult [http://localhost/hiad/hw_3_50.png] "
                + "[hw_3_50.png] [HUAWEI Ads hw_3_50] [A plain p...]"), b.engine);
        // No ad request names position 47.
        assertTrue(b.server.toString(), b.server.stream().noneMatch(s -> s.contains("twpid=47&")));
        // Screen 1 and native 50 are reported as shown, and 99 as not shown.
        assertEquals(List.of("{\"adid\":\"1\",\"hasshow\":\"1\"}", "{\"adid\":\"50\",\"hasshow\":\"1\"}",
                "{\"adid\":\"99\",\"hasshow\":\"0\"}"), shows(b));
        // Keeps only the batch id part of position 50's show report.
        String batch = b.reports("birdadshow").stream().filter(s -> s.contains("\"adid\":\"50\"")).findFirst().get().replaceAll(",.*", "");
        QualaTec.showTWMsg("onClickNativeAD|50");
        b.until("POST https://203.0.113.10/osslogs/birdadclick");
        // The click report carries the same batch id as the show report.
        assertTrue(b.reports("birdadclick").get(0), b.reports("birdadclick").get(0).startsWith(batch + ",\"adid\":\"50\""));

        // 23 goes to 45 until its own query says it is open; the report names 23.
        b.server.clear();
        // Marks the show, so the later wait can run to MIN_CLICK_DELAY_TIME past it.
        long shown = System.currentTimeMillis();
        QualaTec.showTwMediaView(23);
        // Jumps 6 s so the video ends, then presses the button that shows the close text.
        b.idle(500).clock(6).press("关闭"); // the video has played to its end
        b.until("QualaTec.onTwMediaViewResult").until("POST https://203.0.113.10/osslogs/birdadshow");
        assertTrue(b.server.toString(), b.server.stream().anyMatch(s -> s.contains("twpid=45&")));
        assertEquals(List.of("true"), b.calls("QualaTec.onTwMediaViewResult"));
        assertEquals(List.of("{\"adid\":\"23\",\"hasshow\":\"1\"}"), shows(b));
        QualaTec.queryMediaState(23);
        // The state is asked for right after the show and read once MIN_CLICK_DELAY_TIME has
        // passed since it.
        b.idle(QualaTec.MIN_CLICK_DELAY_TIME + 100 - (System.currentTimeMillis() - shown));
        assertEquals(List.of("true"), b.calls("QualaTec.onMediaStateReceived"));
        // Position 47 now plays, so a second media view result arrives.
        QualaTec.showTwMediaView(47);
        b.idle(500).clock(6).press("关闭");
        b.idle(300);
        assertEquals(2, b.calls("QualaTec.onTwMediaViewResult").size());
    }

    /** The ad show reports' position and whether it showed. */
    private static List<String> shows(Bridge b) {
        // Keeps the fields between batchid and uptime:
        // {"batchid":"12","adid":"50","hasshow":"1","uptime":…} becomes
        // {"adid":"50","hasshow":"1"}.
        return b.reports("birdadshow").stream().map(s -> s.replaceAll("\\{\"batchid\":\"1[0-9]+\",(.*),\"uptime\".*", "{$1}")).sorted().toList();
    }

    @Test
    public void behaviourReportsCarryTheirModulesFields() throws Exception {
        Bridge b = new Bridge();
        // Sends two reports: allstar 12, and a fight with levelid 3 (the space trimmed), retype 1
        // and starnum -1, because x is not a number.
        QualaTec.jniUserBehavior("eagleguanka_win", "12", "3 ", "x");
        // twelve is not a number, and none of the seven reports comes from this call.
        QualaTec.jniUserBehavior("guanka_win", "twelve", "4", "2");
        // A loss reports result 0 and starnum 0, even though 1 was passed.
        QualaTec.jniUserBehavior("guanka_lose", "1", "5", "1");
        QualaTec.jniUserBehavior("EID_IGC_INVENTORY_GAINED", "9", "activity", "coin");
        // 100 and n do not appear in the mission report, where both counts are -1.
        QualaTec.jniUserBehavior("activation", "7", "100", "n");
        QualaTec.jniUserBehavior("leagueguanka_win", "0", "6", "3");
        QualaTec.jniUserBehavior("league_convert", "50", "hat", "2");
        // An unknown behaviour sends no report.
        QualaTec.jniUserBehavior("unknown", "1", "1", "1");
        // Gives until a request to wait for, by which point the behaviour reports have been
        // collected.
        HttpUtil.getQualatecAdsParamTask(b.app);
        b.until("GET 203.0.113.10/gamelogs/ad_time").idle(500);
        assertEquals(List.of("{\"allstar\":12}"), own(b.reports("birduserallstar")));
        assertEquals(List.of("{\"levelid\":\"3\",\"result\":1,\"retype\":1,\"starnum\":-1}",
                "{\"levelid\":\"5\",\"result\":0,\"retype\":0,\"starnum\":0}"), own(b.reports("birdfight")));
        assertEquals(List.of("{\"gettype\":\"activity\",\"iteminfo\":\"coin\",\"missionid\":\"9\"}"), own(b.reports("birdpropget")));
        assertEquals(List.of("{\"njn\":-1,\"ajn\":-1,\"missionid\":\"7\"}"), own(b.reports("birdmission")));
        assertEquals(List.of("{\"levelid\":\"6\",\"result\":1,\"starnum\":3,\"retype\":0}"), own(b.reports("leaguefight")));
        assertEquals(List.of("{\"useditemid\":\"coins\",\"usednum\":50,\"itemid\":\"hat\",\"itemnum\":2}"), own(b.reports("leagueconvert")));
        // Seven log reports in all, exactly the ones asserted above.
        assertEquals(7, b.server.stream().filter(s -> s.startsWith("POST https://203.0.113.10/osslogs/")).count());
        // Every report ends with the shared fields: a timestamp, a hex user id, version 1.0 and
        // channel id 1.
        assertTrue(b.reports("birdmission").get(0).matches(".*,\"uptime\":\"[-0-9]{10} [:0-9]{8}\",\"userid\":\"[-0-9a-f]+\",\"ver\":\"1.0\",\"channelid\":1}"));
    }

    /** The reports' own fields, sorted, without the ones every report carries. */
    private static List<String> own(List<String> bodies) {
        // Cuts from the first uptime field to the end and closes the brace, so
        // {"allstar":12,"uptime":…} gives {"allstar":12}.
        return bodies.stream().map(s -> s.replaceAll(",\"uptime\".*", "}")).sorted().toList();
    }
}
