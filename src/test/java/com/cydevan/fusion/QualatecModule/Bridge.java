package com.cydevan.fusion.QualatecModule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydevan.fusion.App;
import com.cydevan.fusion.Game;
import com.qualatec.twOfflineSdk.launch.LaunchManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.EngineLog;
import stub.StubServer;

/**
 * The bridge's tests' host: the stand-in server, App under Robolectric with its surface, and what
 * reaches the engine and the server as the main looper and the background work run.
 */
public final class Bridge {
    public final ActivityController<App> controller;
    public final App app;
    /** What reached the engine, and the server's requests ("METHOD host/path?query body"). */
    public final List<String> engine = new ArrayList<>(), server = new ArrayList<>();

    public Bridge() throws Exception {
        StubServer.start();
        Game game = new Game(480, 800);
        controller = game.controller;
        app = game.app;
        idle(200);
        engine.clear();
        server.clear();
    }

    /** Puts in a SIM of this operator and launches the app again, as a start with it would. */
    public void sim(String operator) {
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSimOperator(operator);
        LaunchManager.doLaunch(app.getApplication());
    }

    /** Runs the main looper, its clock moving with real time, until one of `lines` shows (at most 10 s). */
    public Bridge until(String... lines) throws Exception {
        for (int i = 0; i < 200 && !seen(lines); i++)
            idle(50);
        return this;
    }

    /** Moves the main looper's clock (and the app's time) on by this many seconds at once. */
    public Bridge clock(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return this;
    }

    private boolean seen(String... lines) {
        for (String line : lines)
            for (String s : all())
                if (s.startsWith(line)) return true;
        return false;
    }

    /** Runs the main looper for this long, collecting. */
    public Bridge idle(long millis) throws Exception {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            engine.addAll(EngineLog.take());
            for (StubServer.Request r : StubServer.take())
                server.add(r.toString());
        }
        return this;
    }

    private List<String> all() {
        List<String> out = new ArrayList<>(engine);
        out.addAll(server);
        return out;
    }

    /** The bodies of the log server's reports of this op. */
    public List<String> reports(String op) {
        List<String> out = new ArrayList<>();
        for (String s : server)
            if (s.startsWith("POST https://203.0.113.10/osslogs/" + op + " "))
                out.add(s.substring(s.indexOf(' ', 5) + 1));
        return out;
    }

    /** The engine's calls of this method, without the class and method. */
    public List<String> calls(String method) {
        List<String> out = new ArrayList<>();
        for (String s : engine)
            if (s.startsWith(method + " "))
                out.add(s.substring(method.length() + 1));
        return out;
    }

    /** The top dialog's view with this id name. */
    public View view(String id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()));
    }

    public void tap(String id) {
        view(id).performClick();
    }

    /** Taps the top dialog's view that shows this text. */
    public void press(String text) {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
