/*
 * Robolectric tests that drive App through Game and check, via the strings EngineLog records,
 * which native engine calls happen and in what order. They cover start-up, frames, pause and
 * resume, orientation limits, ending, deep links, lifecycle listeners, asset reading and alert
 * dialogs. Every test builds a fresh Game and uses EngineLog.take to drain the log, so each
 * assertion sees only the calls made since the previous take.
 */
package com.cydevan.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import stub.EngineLog;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    @Test
    public void startsTheEngineRunsFramesAndPauses() {
        // Drains calls left over from earlier tests, so start holds only this Game's start-up.
        EngineLog.take();
        Game game = new Game(480, 800);
        List<String> start = EngineLog.take();
        // The first call carries the files directory, and only its prefix is checked because more
        // follows it.
        assertTrue(start.get(0).startsWith("MyRenderer.nativeConfig " + game.app.getFilesDir().getAbsolutePath()));
        // 15 is the mask that Game's two-argument constructor passes; init and resize use the
        // 480x800 surface.
        assertEquals(List.of("MyRenderer.nativeGetPossibleOrientations -> 15", "MyRenderer.nativeInit 480 800",
                "MyRenderer.nativeResize 480 800"), start.subList(1, 4));
        // Resume is not sent at construction; it comes with the first frame on the GL thread,
        // before the update.
        assertEquals(List.of("MyRenderer.nativeResume", "MyRenderer.nativeUpdate -> true"), game.frame());
        game.controller.pause();
        assertEquals(List.of("MyRenderer.nativePause"), EngineLog.take());
        // While the activity is paused, a frame makes no engine call at all.
        assertEquals(List.of(), game.frame());
        game.controller.resume();
        assertEquals(List.of("MyRenderer.nativeResume", "MyRenderer.nativeUpdate -> true"), game.frame());
    }

    @Test
    public void onlyTheAllowedOrientationsRender() {
        Game game = new Game(4, 800, 480); // portrait only, on a landscape surface
        EngineLog.take();
        // 800x480 is landscape, so with mask 4 nothing is initialised and frames stay empty.
        assertEquals(List.of(), game.frame());
        game.renderer().onSurfaceChanged(Game.GL, 480, 800);
        // Init and resize run only once the surface turns portrait.
        assertEquals(List.of("MyRenderer.nativeInit 480 800", "MyRenderer.nativeResize 480 800"), EngineLog.take());
        game.frame();
        // Turned to an orientation the game does not allow, the engine pauses.
        game.renderer().onSurfaceChanged(Game.GL, 800, 480);
        assertEquals(List.of("MyRenderer.nativePause"), EngineLog.take());
        assertEquals(List.of(), game.frame());
    }

    @Test
    public void updateAnsweringFalseFinishesApp() {
        Game game = new Game(480, 800);
        game.frame();
        // Makes the next nativeUpdate answer false.
        EngineLog.endGame();
        assertEquals(List.of("MyRenderer.nativeUpdate -> false"), game.frame());
        // A false update finishes the activity, and frames after that send nothing.
        assertTrue(game.app.isFinishing());
        assertEquals(List.of(), game.frame());
    }

    @Test
    public void deepLinksReachTheEngineOnTheGlThreadUnlessFromHistory() {
        Game game = new Game(480, 800);
        game.frame();
        game.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("fusion://level/3")));
        // The link is not handled on the calling thread; it waits for the next frame, which loads
        // it before updating.
        assertTrue(EngineLog.take().isEmpty());
        assertEquals(List.of("MyRenderer.nativeLoadFromUrl fusion://level/3", "MyRenderer.nativeUpdate -> true"), game.frame());
        // A link flagged as launched from history is ignored, so the frame shows only the update.
        game.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("fusion://level/4"))
                .addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY));
        assertEquals(List.of("MyRenderer.nativeUpdate -> true"), game.frame());
    }

    @Test
    public void everyListenerFollowsTheLifecycle() {
        Game game = new Game(480, 800);
        List<String> seen = new ArrayList<>();
        Globals.registerActivityListener(new IActivityListener() {
            public void onResume() { seen.add("resume"); }
            public void onPause() { seen.add("pause"); }
            public void onDestroy() { seen.add("destroy"); }
            public void onActivityResult(int requestCode, int resultCode, Intent data) { seen.add("result " + requestCode + " " + resultCode); }
            public void onNewIntent(Intent intent) { seen.add("intent " + intent.getAction()); }
        });
        // Expected order: pause and resume, the new intent by its action, the result as request
        // and result codes, then pause and destroy; stop reaches the listener not at all.
        game.controller.pause().resume().newIntent(new Intent("go"));
        game.app.startActivityForResult(new Intent("pick"), 5);
        shadowOf(game.app).receiveResult(new Intent("pick"), 1, null);
        game.controller.pause().stop().destroy();
        assertEquals(List.of("pause", "resume", "intent go", "result 5 1",
                "pause", "destroy"), seen);
    }

    @Test
    public void readsAnAssetForTheEngine() throws Exception {
        Game game = new Game(480, 800);
        byte[] expected;
        try (InputStream in = game.app.getAssets().open("twSetting.xml")) { expected = in.readAllBytes(); }
        ByteBuffer buffer = FileReader.readFile("twSetting.xml");
        // FileReader must hand the engine a direct buffer that holds exactly the asset's bytes.
        assertTrue(buffer.isDirect());
        byte[] read = new byte[expected.length];
        // rewind makes the read start at position 0, whatever position readFile left.
        buffer.rewind();
        buffer.get(read);
        assertEquals(new String(expected), new String(read));
    }

    @Test
    public void theAlertAnswersTheChosenButtonOrMinusOne() {
        Game game = new Game(480, 800);
        game.frame();
        // The first three numbers come back in the result; the labels are positive, neutral and
        // negative, and the null neutral label hides its button.
        ShowAlertRunnable.showAlert(7, 8, 1, "Title", "Message", "Yes", null, "No");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        // The negative button is reported as 2, the positive as 0, and a cancel as -1.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The result is queued for the GL thread and is sent only on the next frame.
        assertTrue(EngineLog.take().isEmpty());
        assertTrue(game.frame().contains("ShowAlertResultRunnable.nativeAlertResult 7 8 1 2"));

        ShowAlertRunnable.showAlert(9, 10, 0, "Title", "Message", "Yes", "Later", null);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.frame().contains("ShowAlertResultRunnable.nativeAlertResult 9 10 0 0"));

        ShowAlertRunnable.showAlert(11, 12, 0, "Title", "Message", "Yes", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling without pressing any button gives -1 and dismisses the dialog.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.frame().contains("ShowAlertResultRunnable.nativeAlertResult 11 12 0 -1"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
