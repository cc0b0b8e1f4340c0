package com.cydevan.fusion;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import stub.EngineLog;

/** The tests' GL thread: App under Robolectric, its surface and frames played by hand. */
public final class Game {
    public static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (p, m, a) -> null);

    public final ActivityController<App> controller;
    public final App app;

    public Game(int width, int height) {
        this(15, width, height);
    }

    /** A game that allows these orientations (1|4 portrait, 2|8 landscape). */
    Game(int orientations, int width, int height) {
        Globals.getActivityListeners().clear();
        EngineLog.orientations = orientations;
        controller = Robolectric.buildActivity(App.class).setup();
        app = controller.get();
        renderer().onSurfaceChanged(GL, width, height);
    }

    MyRenderer renderer() {
        return app.m_view.m_renderer;
    }

    /** One frame; the engine's calls since the last take. */
    List<String> frame() {
        renderer().onDrawFrame(GL);
        return EngineLog.take();
    }
}
