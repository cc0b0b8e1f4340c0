/*
 * Exercises the water ad SDK under Robolectric, with StubServer answering its network calls and
 * the static WaterRoutes fields, reset in setUp, shaping those answers. A test asks isShow or
 * isStartShow for the configured answer, then calls show or showSplash, and ScreenCallback events
 * are recorded in order as strings. The await helper pumps the main looper and sleeps so that
 * background loads can finish. Assertions then inspect views of the latest dialog by resource
 * name, the next started activity, and the requests StubServer recorded.
 */
package com.game.water;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.water.bs.Pm;
import com.game.water.callback.ScreenCallback;
import com.game.water.h5.H5Activity;
import com.game.water.hub.HubProxy;
import com.game.water.ui.WaterActivity;
import com.game.water.utils.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;
import stub.WaterRoutes;

/** The water SDK alone: a plain Activity and Application host it, as any game would. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WaterSdkTest {
    private Activity activity;
    /**
     * Callback events in arrival order; tests compare its toString with bracketed lists such as
     * "[exposure, clicked]".
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Stays null until the asynchronous isShow or isStartShow answer arrives, which is how await
     * tells that the call finished.
     */
    private Boolean status;
    private final ScreenCallback callback = new ScreenCallback() {
        @Override public void onScreenPreparedFailed(String code) { events.add("failed"); }
        @Override public void onScreenExposure() { events.add("exposure"); }
        @Override public void onScreenClosed() { events.add("closed"); }
        @Override public void onScreenClicked() { events.add("clicked"); }
    };

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // Discards requests recorded so far, so that later take() calls see only this test's
        // traffic.
        StubServer.take();
        // Rates of 100 are what the tests expecting a true show answer rely on; rateZeroNeverShows
        // lowers rate to 0.
        WaterRoutes.startRate = WaterRoutes.rate = 100;
        // Type 1 serves the image interstitial; other tests switch to 2 for the H5 page and to 3
        // for the hub ad.
        WaterRoutes.type = 1;
        WaterRoutes.hubDown = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of about 20 ms each, roughly six seconds, before the assertion below
        // fails with "timed out".
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** isShow as TwGameSDK asks it: the config's answer, then show() when true. */
    private void showInterstitial() throws Exception {
        WaterSdk.isShow(activity, s -> status = s);
        await(() -> status != null);
        assertTrue(status);
        WaterSdk.show(activity, callback);
        // Any first event ends the wait, so callers then check whether it was exposure or
        // something else.
        await(() -> !events.isEmpty());
    }

    private View view(Dialog dialog, String id) {
        return dialog.findViewById(Resource.getId(activity, id));
    }

    @Test
    public void interstitialShowsTheConfiguredAdAndItsTapOpensTheLandingPage() throws Exception {
        showInterstitial();
        assertEquals("[exposure]", events.toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((ImageView) view(dialog, "hubb_image")).getDrawable() != null);
        assertEquals("广告·Water", ((TextView) view(dialog, "hubb_add_text")).getText().toString());
        // The config request carries the package name the SDK asks for.
        assertTrue(StubServer.take().toString().contains("/json/v1/config?package=com.cydevan.fusion"));
        view(dialog, "hubb_layout").performClick();
        // A tap on the ad dismisses the dialog as well as reporting clicked.
        assertFalse(dialog.isShowing());
        assertEquals("[exposure, clicked]", events.toString());
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WaterActivity.class.getName(), page.getComponent().getClassName());
        // The recorded intent is replayed into a real WaterActivity, so that the URL its WebView
        // loaded can be read.
        Activity landing = Robolectric.buildActivity(WaterActivity.class, page).setup().get();
        WebView web = landing.findViewById(Resource.getId_h5_webview(landing));
        assertEquals("http://api.adserver.example:45600/page/landing", shadowOf(web).getLastLoadedUrl());

        // A second round shows that the close button yields closed instead of clicked.
        events.clear();
        showInterstitial();
        view(ShadowDialog.getLatestDialog(), "hubb_close").performClick();
        assertEquals("[exposure, closed]", events.toString());
    }

    @Test
    public void h5InterstitialOpensH5Activity() throws Exception {
        WaterRoutes.type = 2;
        showInterstitial();
        view(ShadowDialog.getLatestDialog(), "hubb_layout").performClick();
        assertEquals("[exposure, clicked]", events.toString());
        assertEquals(H5Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashCountsDownAndSkipCloses() throws Exception {
        WaterSdk.isStartShow(activity, s -> status = s);
        await(() -> status != null);
        assertTrue(status);
        WaterSdk.showSplash(activity, callback);
        await(() -> !events.isEmpty());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView skip = (TextView) view(dialog, "hubb_close");
        // The skip label starts at five seconds and is awaited until it reads four, which shows
        // the countdown ticks on the main looper.
        assertEquals("跳过5s", skip.getText().toString());
        await(() -> skip.getText().toString().equals("跳过4s"));
        skip.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[exposure, closed]", events.toString());

        // Left to run out, the countdown closes the splash and says so.
        events.clear();
        WaterSdk.showSplash(activity, callback);
        // This loop is longer than await, 400 rounds of about 20 ms, leaving room for the whole
        // countdown to finish unaided.
        for (int i = 0; i < 400 && !events.contains("closed"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("[exposure, closed]", events.toString());
    }

    @Test
    public void rateZeroNeverShows() throws Exception {
        WaterRoutes.rate = 0;
        WaterSdk.isShow(activity, s -> status = s);
        await(() -> status != null);
        assertFalse(status);
    }

    @Test
    public void imageThatFailsToLoadReportsPreparedFailed() throws Exception {
        WaterSdk.isShow(activity, s -> status = s);
        await(() -> status != null);
        // The logo is swapped, after isShow succeeded, for an image path that fails to load, so
        // show answers failed instead of exposure.
        Pm.setLogo("http://api.adserver.example:45600/img/none.png");
        WaterSdk.show(activity, callback);
        await(() -> !events.isEmpty());
        assertEquals("[failed]", events.toString());
    }

    @Test
    public void hubAdTracksViewAndClickWithMacrosReplaced() throws Exception {
        WaterRoutes.type = 3;
        showInterstitial();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both pictures must load before the checks, since the exposure event has to stay single
        // even after two loads.
        await(() -> ((ImageView) view(dialog, "hub_icon")).getDrawable() != null
                && ((ImageView) view(dialog, "hub_image")).getDrawable() != null);
        assertEquals("[exposure]", events.toString()); // once, though both pictures loaded
        assertEquals("Water", ((TextView) view(dialog, "hub_title")).getText().toString());
        View ad = view(dialog, "hub_layout");
        // The down point at (10, 20) and the up point at (30, 40) are the coordinates expected in
        // the click tracking query, both as screen and as ad positions.
        ad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 20f, 0));
        ad.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_UP, 30f, 40f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("clicked"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        List<String> track = new ArrayList<>();
        // Tracking requests arrive in the background and take() hands them over in batches, so
        // paths are collected until both pings have been seen.
        await(() -> {
            for (StubServer.Request r : StubServer.take()) if (r.path.startsWith("/track/")) track.add(r.path + "?" + r.query);
            return track.size() == 2;
        });
        // The two pings may arrive in either order, so the click ping is picked by its prefix.
        String click = track.get(track.get(0).startsWith("/track/click") ? 0 : 1);
        assertTrue(click, click.matches("/track/click\\?ts=\\d+&sdx=10.0&sdy=20.0&sux=30.0&suy=40.0&adx=10.0&ady=20.0&aux=30.0&auy=40.0"));
        // No double underscore left anywhere shows that every macro in the tracking URLs was
        // replaced.
        assertFalse(track.toString().contains("__"));
    }

    @Test
    public void hubWithNoAdForTheSpaceReportsPreparedFailed() throws Exception {
        // HubProxy is driven directly, with space id 9 and a set device model, both of which must
        // show up in the request body.
        HubProxy hub = new HubProxy();
        hub.init(activity);
        Pm.setSpaceId("9");
        ShadowBuild.setModel("红米 Note");
        hub.showScreenView(callback);
        await(() -> !events.isEmpty());
        assertEquals("[failed]", events.toString());
        String request = StubServer.take().toString();
        assertTrue(request.contains("\"spaceID\":\"9\""));
        assertTrue(request, request.contains("红米 Note"));

        // A hub that is down reports a failure too.
        events.clear();
        // With hubDown set, the hub route fails, and the same callback receives failed again.
        WaterRoutes.hubDown = true;
        hub.showScreenView(callback);
        await(() -> !events.isEmpty());
        assertEquals("[failed]", events.toString());
    }
}
