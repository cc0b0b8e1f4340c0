package com.cydevan.fusion;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the engine glue shares: the running activity, the activity listeners, and the runnables
 * waiting for the GL thread.
 */
public class Globals {
    private static volatile Activity sm_activity;
    /** Registered from the UI and the GL thread. */
    private static final List<IActivityListener> sm_listeners = new CopyOnWriteArrayList<IActivityListener>();
    private static ArrayList<Runnable> sm_glRunnables = new ArrayList<Runnable>();

    public static Activity getActivity() { return sm_activity; }

    public static void setActivity(Activity activity) { sm_activity = activity; }

    /** The native engine's library, also loaded by services that run without the activity. */
    public static String getLibraryName() { return "fusion"; }

    public static void registerActivityListener(IActivityListener listener) { sm_listeners.add(listener); }

    public static List<IActivityListener> getActivityListeners() { return sm_listeners; }

    /** Queues the runnable for the next rendered frame, in order. */
    public static void runOnGLThread(Runnable runnable) {
        synchronized (Globals.class) {
            sm_glRunnables.add(runnable);
        }
    }

    /** Runs the queued runnables on the GL thread, outside the lock, so they may queue more. */
    public static void runGLThreadRunnables() {
        ArrayList<Runnable> runnables;
        synchronized (Globals.class) {
            runnables = sm_glRunnables;
            sm_glRunnables = new ArrayList<Runnable>();
        }
        for (Runnable runnable : runnables)
            runnable.run();
    }
}
