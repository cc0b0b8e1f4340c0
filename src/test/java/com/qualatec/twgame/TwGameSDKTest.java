/*
 * Runs the ad SDK end to end under Robolectric. Each test starts StubServer, builds a bare
 * Activity, starts the SDK through init, then calls the show and query methods and asserts the
 * strings that the callbacks append to the shared events list. waitFor handles asynchronous
 * answers by advancing the main looper's clock and real time together, and idle jumps the looper
 * clock forward to get past cooldowns. Several tests edit static SDK state directly
 * (TwGameSDKImpl.adConfig, PositionManager's position map, the private sdkList) to force one
 * refusal branch. tearDown then runs out the clock and clears isScreenShow, so the next test
 * starts with no busy flag and no live cooldown.
 */
package com.qualatec.twgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cydevan.fusion.R;
import com.google.gson.Gson;
import com.qualatec.twgame.Param.PositionManager;
import com.qualatec.twgame.bean.AggregationAdvertisingConfig;
import com.qualatec.twgame.bean.PositionVo;
import com.qualatec.twgame.callback.BannerCallback;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.ScreenCallback;
import com.qualatec.twgame.hw.HWProxy;
import com.qualatec.twgame.hw.SplashActivity;
import com.qualatec.twgame.hw.SplashDialog;
import com.qualatec.twgame.hw.protocol.ProtocolDialog;
import com.qualatec.twgame.hw.protocol.SharedInfoService;
import com.qualatec.twgame.bean.Dsp_params;
import com.qualatec.twgame.sdk.ITwGameSDKBase;
import com.qualatec.twgame.sdk.TwGameSDKImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.StubServer;
import stub.TwgameRoutes;
import stub.WaterRoutes;

/** The ad SDK's jobs as QualaTec calls them, against the stand-in server and Huawei ads stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TwGameSDKTest {
    /**
     * A new Activity is built for every test in setUp, and it is the context that the SDK and
     * SharedInfoService are given.
     */
    private Activity activity;
    /**
     * Every callback built by screen() and media() appends here in call order. Assertions compare
     * the whole list, so both the count and the order of answers matter, and tests clear it by
     * hand before a later phase.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Started first, so that it is up before the test makes any SDK request.
        StubServer.start();
        WaterRoutes.startRate = 0; // the water SDK declines, so its fallback (this SDK) shows
        WaterRoutes.rate = 0;
        // setup() runs create, start and resume, so the activity is resumed and can host the SDK's
        // dialogs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        idle(Duration.ofSeconds(60)); // lets the cooldowns of the test's exposures run out
        // Cleared explicitly because a test may end while an interstitial is still marked as
        // showing, and the next showScreenView would then be refused as busy.
        TwGameSDKImpl.isScreenShow = false;
    }

    /** Starts the SDK as QualaTec.initialize does, consent given or not, and waits for the positions. */
    private void init(boolean agreed) {
        // The consent flag is written before init, so the start reads the value this test wants.
        SharedInfoService.getInstance(activity).setIsAgreeProtocol(agreed);
        // Cleared so that no config from an earlier test, possibly edited, remains when init runs.
        TwGameSDKImpl.adConfig = null;
        TwGameSDK.init(activity, "user1");
        // the start shows the consent dialog, or with consent the native splash
        Class<?> shown = agreed ? SplashDialog.class : ProtocolDialog.class;
        // Waits for exactly one dialog of that class; a second such dialog would keep the wait
        // going until it times out.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(shown::isInstance).count() == 1);
    }

    /** Runs the main looper (20 ms of its clock per 20 ms) until done, at most 10 s. */
    private static void waitFor(BooleanSupplier done) {
        // The deadline is in wall-clock milliseconds, independent of the looper clock that idle
        // advances.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round advances the looper by 20 ms and sleeps 20 ms of real time, so both
            // clocks move together and work posted from background threads is reached. For
            // example, a post delayed 300 ms runs after about 15 rounds.
            idle(Duration.ofMillis(20));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    private static void idle(Duration d) {
        // idleFor advances the main looper's clock by d and runs everything that falls due,
        // without waiting in real time, so the 60 s in tearDown costs no real minute.
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** Outside the SDK's 500 ms guard of the last show. */
    private static void pastGuard() throws InterruptedException {
        // Sleeps in real time: TIME_INTERVAL plus a 50 ms margin, which is 550 ms for a 500 ms
        // interval.
        Thread.sleep(TwGameSDK.TIME_INTERVAL + 50);
    }

    private ScreenCallback screen() {
        // Each callback maps to one fixed string. Failures carry the SDK's code after "failed ",
        // which lets assertions check the exact refusal message.
        return new ScreenCallback() {
            public void onScreenPreparedFailed(String code) { events.add("failed " + code); }
            public void onScreenExposure() { events.add("exposure"); }
            public void onScreenClosed() { events.add("closed"); }
            public void onScreenClicked() { events.add("clicked"); }
        };
    }

    private MediaCallback media() {
        // Uses the same strings as screen() for the shared kinds, plus "reward" for
        // onMediaIncentived, so one list can be compared in either kind of test.
        return new MediaCallback() {
            public void onMediaPreparedFailed(String code) { events.add("failed " + code); }
            public void onMediaIncentived() { events.add("reward"); }
            public void onMediaExposure() { events.add("exposure"); }
            public void onMediaClosed() { events.add("closed"); }
            public void onMediaClicked() { events.add("clicked"); }
        };
    }

    private String last() {
        // Returns immediately if an earlier event is still in the list. Callers therefore use it
        // only when the list is empty or the newest answer arrives synchronously.
        waitFor(() -> !events.isEmpty());
        return events.get(events.size() - 1);
    }

    /**
     * Sets one field by its JSON name: the PositionVo is turned into a JSON tree, the property is
     * overwritten, and a new object is parsed and put back under the same id. Any holder of the
     * old object keeps the old value. For example, ("2", "rate", "0") leaves position 2 identical
     * except for rate.
     */
    private static void replacePosition(String id, String field, String value) {
        Gson gson = new Gson();
        PositionVo pv = PositionManager.getPositionVoMap().get(id);
        com.google.gson.JsonObject o = gson.toJsonTree(pv).getAsJsonObject();
        o.addProperty(field, value);
        PositionManager.getPositionVoMap().put(id, gson.fromJson(o, PositionVo.class));
    }

    @Test
    public void startAsksConsentThenShowsTheNativeSplash() {
        init(false);
        // After init, the A/B test value that the SDK fetched carries code "0".
        assertEquals("0", TwGameSDKImpl.abTestVo.getCode());
        // containsAll lets the map hold more ids than these; the test only requires that each
        // listed position was loaded.
        assertTrue(PositionManager.getPositionVoMap().keySet().containsAll(List.of(
                "1", "2", "22", "23", "45", "47", "48", "41", "42", "50", "51", "52", "53", "100101")));
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof ProtocolDialog && consent.isShowing());
        // Clicking OK stores consent at once, as the next assertion shows; the splash follows on
        // the looper.
        consent.findViewById(R.id.protocol_ok_btn).performClick();
        assertTrue(SharedInfoService.getInstance(activity).getIsAgreeProtocol());
        // 300 ms of looper time lets the splash dialog be posted and shown.
        idle(Duration.ofMillis(300));
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash instanceof SplashDialog && splash.isShowing());
        // The title shows the slot id the ad was requested with, so this checks that the splash
        // used slot hw_3_100101.
        assertEquals("HUAWEI Ads hw_3_100101", ((TextView) splash.findViewById(R.id.ad_title_tv)).getText().toString());
        // Accepting keeps the host activity alive, in contrast with the declining test below.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void declinedConsentFinishesTheActivity() {
        init(false);
        // Cancel finishes the activity and leaves the stored consent false.
        ShadowDialog.getLatestDialog().findViewById(R.id.protocol_cancel_btn).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(SharedInfoService.getInstance(activity).getIsAgreeProtocol());
    }

    @Test
    public void interstitialShowsThenItsCooldownsAndBusyFlagRefuse() throws Exception {
        init(true);
        // Drains the requests recorded so far, so the check that follows sees only requests made
        // by this show.
        StubServer.take();
        pastGuard();
        // The first show goes through the TwGameSDK entry point; the refusal checks below call
        // TwGameSDKImpl directly.
        TwGameSDK.showScreenView(screen(), 1);
        waitFor(() -> events.contains("exposure"));
        // Lets the ad dialog finish laying out before its title is read.
        idle(Duration.ofMillis(200));
        Dialog ad = ShadowDialog.getLatestDialog();
        assertEquals("HUAWEI Ads hw_2_1", ((TextView) ad.findViewById(R.id.ad_title_tv)).getText().toString());
        // The click is reported synchronously, so the list already holds exactly exposure then
        // clicked.
        ad.findViewById(R.id.ad_root_layout).performClick();
        assertEquals(List.of("exposure", "clicked"), events);
        // Waits until the server has received a request whose query has type=2, which is sent
        // after this exposure.
        waitFor(() -> StubServer.take().stream().anyMatch(r -> r.query != null && r.query.contains("&type=2&")));

        // same cooldown group (interstitials) for 30 s, every position for the config's 10 s
        TwGameSDKImpl.showScreenView(screen(), 2);
        assertEquals("failed 调用间隔时间少于30秒", last());
        TwGameSDKImpl.showMedia(media(), 23);
        assertEquals("failed 调用间隔时间少于10秒", last());
        // 31 s of looper time clears the 30 s group cooldown as well as the 10 s one.
        idle(Duration.ofSeconds(31));

        // one interstitial at a time
        TwGameSDKImpl.showScreenView(screen(), 2);
        // The call on the line above is left showing, so this second interstitial meets the busy
        // flag, and its failure is the newest event.
        TwGameSDKImpl.showScreenView(screen(), 22);
        assertEquals("failed 上个广告还在展示中", last());
    }

    @Test
    public void videoRewardsOnlyAfterTheAdSaysRewarded() throws Exception {
        init(true);
        pastGuard();
        TwGameSDK.showMedia(media(), 23);
        waitFor(() -> events.contains("exposure"));
        Dialog video = ShadowDialog.getLatestDialog();
        // Five seconds of looper time give the ad time to report the reward before it is closed,
        // which yields the order exposure, reward, closed.
        idle(Duration.ofSeconds(5));
        closeButton(video).performClick();
        assertEquals(List.of("exposure", "reward", "closed"), events);

        // Lets the cooldowns started by the first video run out before the second is shown.
        idle(Duration.ofSeconds(16));
        events.clear();
        pastGuard();
        TwGameSDK.showMedia(media(), 45);
        waitFor(() -> events.contains("exposure"));
        // The ad is closed after only 2 s, so the list must end without a reward.
        idle(Duration.ofSeconds(2));
        closeButton(ShadowDialog.getLatestDialog()).performClick();
        // Five more seconds let any late reward arrive, so that its absence in the assertion means
        // something.
        idle(Duration.ofSeconds(5));
        assertEquals(List.of("exposure", "closed"), events);
    }

    private static android.view.View closeButton(Dialog d) {
        ArrayList<android.view.View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case. If
        // no view matches, get(0) throws IndexOutOfBoundsException.
        d.getWindow().getDecorView().findViewsWithText(found, "关闭", android.view.View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void videoCallsWithin500msGetNoAnswer() throws Exception {
        init(true);
        pastGuard();
        // The second call comes right after the first, inside the guard, and gets no callback at
        // all: neither an exposure nor a failure.
        TwGameSDK.showMedia(media(), 23);
        TwGameSDK.showMedia(media(), 45);
        waitFor(() -> events.contains("exposure"));
        // Extra looper time so that a late answer to the second call would show up in the list.
        idle(Duration.ofMillis(300));
        assertEquals(List.of("exposure"), events);
    }

    @Test
    public void queryMediaStateFollowsRateAndPositions() {
        init(true);
        List<Boolean> states = new ArrayList<>();
        // The answer arrives through the supplied consumer. Position 23 is loaded and may show, so
        // true; 99 is not in the map, so false; 47 after its rate is set to "0" gives false.
        TwGameSDK.queryMediaState(23, states::add);
        TwGameSDK.queryMediaState(99, states::add);
        replacePosition("47", "rate", "0");
        TwGameSDK.queryMediaState(47, states::add);
        assertEquals(List.of(true, false, false), states);
    }

    @Test
    public void nativeAdWithoutASlotIdAnswersNoAd() {
        init(true);
        // A blank slot id on the first DSP entry of position 50.
        PositionManager.getPositionVoMap().get("50").getDsps().get(0).setDsp_param(" ");
        TwGameSDK.showNativeAD(events::add, 50);
        // With no usable slot id, the native ad answers with the JSON {"code":"0"} instead of an
        // ad.
        assertEquals("{\"code\":\"0\"}", last());
        List<Integer> types = new ArrayList<>();
        // adType reports a single value, 1, through its consumer.
        TwGameSDK.adType(activity, types::add);
        assertEquals(List.of(1), types);
    }

    @Test
    public void weekdayTimeWindowAndRateRefuse() {
        init(true);
        Gson gson = new Gson();
        AggregationAdvertisingConfig adConfig = TwGameSDKImpl.adConfig;
        com.google.gson.JsonObject o = gson.toJsonTree(adConfig).getAsJsonObject();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so taking it mod 7 gives tomorrow in a
        // numbering where 0 is Sunday. For example, Tuesday gives 3 % 7 = 3, which is Wednesday,
        // and Saturday gives 7 % 7 = 0, which is Sunday. Today is therefore absent from the
        // "weekdays" list.
        int tomorrow = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7; // 0 = Sunday
        o.addProperty("weekdays", tomorrow + ",9");
        // The edited copy replaces the config only for the next call; it is put back right after,
        // so the later checks run with the original weekdays.
        TwGameSDKImpl.adConfig = gson.fromJson(o, AggregationAdvertisingConfig.class);
        TwGameSDKImpl.showScreenView(screen(), 1);
        assertEquals("failed 不在有效的日期内", last());
        TwGameSDKImpl.adConfig = adConfig;

        // With position 1's exptime at 00:00:00, the time check refuses the show.
        replacePosition("1", "exptime", "00:00:00");
        TwGameSDKImpl.showScreenView(screen(), 1);
        assertEquals("failed 不在有效的时间范围", last());

        // The rate check's refusal arrives asynchronously. last() would return the previous
        // message at once, so the wait is for a third event.
        replacePosition("2", "rate", "0");
        TwGameSDKImpl.showScreenView(screen(), 2);
        waitFor(() -> events.size() == 3);
        assertEquals("failed 不在展示的概率内", last());
    }

    @Test
    public void legacyInitServesTheShowCalls() throws Exception {
        // mContext is a private static field of TwGameSDK, reset through reflection.
        Field context = TwGameSDK.class.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, null); // as before any init
        SharedInfoService.getInstance(activity).setIsAgreeProtocol(true);
        TwGameSDKImpl.adConfig = null;
        // The one-argument init takes no user id.
        TwGameSDK.init(activity);
        waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(SplashDialog.class::isInstance).count() == 1);
        pastGuard();
        TwGameSDK.showScreenView(screen(), 1);
        waitFor(() -> !events.isEmpty());
        // A show after the legacy start answers with exactly one exposure.
        assertEquals(List.of("exposure"), events);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void eachShowAnswersOnceWhateverSdksAreLoaded() throws Exception {
        init(true);
        // sdkList is private and static in TwGameSDKImpl, and this test edits it in place.
        Field field = TwGameSDKImpl.class.getDeclaredField("sdkList");
        field.setAccessible(true);
        List<ITwGameSDKBase> sdks = (List<ITwGameSDKBase>) field.get(null);
        sdks.add(0, new HWProxy()); // another platform's SDK (its platform id unset), loaded first
        pastGuard();
        TwGameSDKImpl.showScreenView(screen(), 1);
        waitFor(() -> !events.isEmpty());
        idle(Duration.ofMillis(200));
        // Exactly one exposure, even with two SDKs loaded.
        assertEquals(List.of("exposure"), events);
        idle(Duration.ofSeconds(11)); // past the 10 s that a shown ad holds off the others
        List<String> natives = new ArrayList<>();
        // The native ad is answered once, with the slot's own ad (hw_3_50), after the 10 s hold
        // has passed.
        TwGameSDKImpl.showNativeAd(natives::add, 50);
        waitFor(() -> !natives.isEmpty());
        idle(Duration.ofMillis(200));
        assertEquals(1, natives.size());
        // The answer is passed as the assertion message, so a failure prints what actually came
        // back.
        assertTrue(natives.get(0), natives.get(0).contains("HUAWEI Ads hw_3_50"));

        // No SDK loaded: a failure, and the next interstitial is not refused as busy.
        sdks.clear();
        // 31 s clears the interstitial group cooldown left by the show above.
        idle(Duration.ofSeconds(31));
        events.clear();
        TwGameSDKImpl.showScreenView(screen(), 2);
        TwGameSDKImpl.showScreenView(screen(), 22);
        // Both calls fail as an invalid position. The second is not refused as busy, so a failed
        // show leaves the busy flag unset.
        assertEquals(List.of("failed 广告位无效", "failed 广告位无效"), events);
    }

    @Test
    public void groupEntriesThatCantShowAnswerOnce() throws Exception {
        init(true);
        Gson gson = new Gson();
        // an interstitial entry of a type the walk doesn't show: the slot itself shows
        PositionManager.getPositionVoMap().get("1").getDsps().get(0).getDsp_params()
                .set(0, gson.fromJson("{\"adType\":\"8\",\"dsp_param\":\"hw_2_1\"}", Dsp_params.class));
        pastGuard();
        TwGameSDKImpl.showScreenView(screen(), 1);
        waitFor(() -> !events.isEmpty());
        assertEquals(List.of("exposure"), events);

        // every video entry fails (no slot id): one failure, no retry
        idle(Duration.ofSeconds(11));
        // Clears the earlier exposure, so the size check below counts only this show's answers.
        events.clear();
        // Replaces position 23's first entry with a video entry that has a blank slot id.
        PositionManager.getPositionVoMap().get("23").getDsps().get(0).getDsp_params()
                .set(0, gson.fromJson("{\"adType\":\"1\",\"dsp_param\":\" \"}", Dsp_params.class));
        TwGameSDKImpl.showMedia(media(), 23);
        waitFor(() -> !events.isEmpty());
        // Extra looper time, so that a retry's second callback would appear; the size must stay 1.
        idle(Duration.ofMillis(300));
        assertEquals(1, events.size());

        // the last native entry fails: the game is told
        List<String> natives = new ArrayList<>();
        // Appends a native entry with a blank slot id to the end of position 51's list.
        PositionManager.getPositionVoMap().get("51").getDsps().get(0).getDsp_params()
                .add(gson.fromJson("{\"adType\":\"3\",\"dsp_param\":\" \"}", Dsp_params.class));
        TwGameSDKImpl.showNativeAd(natives::add, 51);
        waitFor(() -> !natives.isEmpty());
        // The game receives an answer carrying code "0".
        assertTrue(natives.get(0), natives.get(0).contains("\"code\":\"0\""));
    }

    @Test
    public void bannerGoesToThePositionsPlatform() {
        init(true);
        // Position 99 is not in the map, so the failure message names the id. The later arguments
        // have no bearing on this refusal.
        TwGameSDK.showBanner(new BannerCallback() {
            public void onAdFailed(String code) { events.add("failed " + code); }
            public void onAdShow() { events.add("show"); }
            public void onAdclick() { events.add("click"); }
            public void onAdClose() { events.add("close"); }
        }, 99, 2, true, 0);
        assertEquals("failed 广告位无效：99", last());
    }

    @Test
    public void landscapeSplashStartsAfterConsentAndFinishesWithItsAd() {
        // The route flag is on only during init and is reset in finally, so a failing init does
        // not leave it set for the other tests.
        TwgameRoutes.landscapeSplash = true;
        try {
            init(false);
        } finally {
            TwgameRoutes.landscapeSplash = false;
        }
        // Before consent, no activity has been started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.protocol_ok_btn).performClick();
        // After OK, the landscape splash opens as a SplashActivity started by intent instead of as
        // a dialog.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        // The slot id is handed over through the static splashId.
        assertEquals("hw_9_100102", SplashActivity.splashId);
        // The activity is built with the started intent, so it sees what the SDK sent.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, started).setup().get();
        // A short idle lets the ad view be added to the splash container.
        idle(Duration.ofMillis(10));
        // The ad is the first child of pps_splash_view.
        TextView ad = (TextView) ((android.view.ViewGroup) splash.findViewById(R.id.pps_splash_view)).getChildAt(0);
        assertEquals("HUAWEI Ads hw_9_100102", ad.getText().toString());
        assertFalse(splash.isFinishing());
        // After 6 s of looper time, the splash finishes itself.
        idle(Duration.ofSeconds(6));
        assertTrue(splash.isFinishing());

        // With no slot id, SplashActivity finishes immediately on setup.
        SplashActivity.splashId = null;
        assertTrue(Robolectric.buildActivity(SplashActivity.class).setup().get().isFinishing());
    }
}
