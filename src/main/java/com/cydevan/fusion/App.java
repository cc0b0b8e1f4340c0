/*
 * Runs the game: the activity registers itself in Globals, loads the native library, shows
 * MySurfaceView, and hands any notification payload to the engine. Lifecycle calls go to the view
 * first and then to every listener Globals holds. Keys and joystick axes become MyInputEvent
 * entries in the renderer's queue, under that queue's lock. The paused flag of
 * RemoteNotificationsClientWrapper follows resume and pause.
 */
package com.cydevan.fusion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * The game's activity: loads the engine, shows its surface, feeds it keys and joystick axes, and
 * hands its lifecycle to the listeners registered in Globals.
 */
public class App extends Activity {
    /** The joystick axes sent to the engine. */
    private static final int[] AXES = {
        MotionEvent.AXIS_X, MotionEvent.AXIS_Y, MotionEvent.AXIS_Z, MotionEvent.AXIS_RZ,
        MotionEvent.AXIS_HAT_X, MotionEvent.AXIS_HAT_Y, MotionEvent.AXIS_LTRIGGER, MotionEvent.AXIS_RTRIGGER
    };

    public MySurfaceView m_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else, so that Globals.getActivity returns this activity for the rest
        // of onCreate and afterwards.
        Globals.setActivity(this);
        // The renderer calls into the engine as soon as it is built.
        System.loadLibrary(Globals.getLibraryName());
        m_view = new MySurfaceView(this);
        setContentView(m_view);
        // The launching intent may come from a tapped notification; intents that arrive later come
        // through onNewIntent instead.
        announcePayload(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared here on resume; onPause sets it again.
        RemoteNotificationsClientWrapper.sm_paused = false;
        m_view.onResume();
        for (IActivityListener listener : Globals.getActivityListeners())
            listener.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        RemoteNotificationsClientWrapper.sm_paused = true;
        m_view.onPause();
        for (IActivityListener listener : Globals.getActivityListeners())
            listener.onPause();
    }

    @Override
    protected void onDestroy() {
        // Listeners hear of the destroy before the activity's own teardown in super.onDestroy.
        for (IActivityListener listener : Globals.getActivityListeners())
            listener.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (IActivityListener listener : Globals.getActivityListeners())
            listener.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent calls see it rather than the launch intent.
        setIntent(intent);
        announcePayload(intent);
        for (IActivityListener listener : Globals.getActivityListeners())
            listener.onNewIntent(intent);
    }

    /** A tapped push notification opens the game with its payload (see LocalNotificationsWrapper). */
    private void announcePayload(Intent intent) {
        if (intent != null && intent.getStringExtra("payload") != null)
            RemoteNotificationsClientWrapper.announceMessage(intent.getStringExtra("payload"));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        m_view.m_renderer.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return queueKey(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return queueKey(event);
    }

    /**
     * Key down and key up share one path, because the event's own action tells them apart.
     * Returning true marks every key as handled, so none reach the default handling.
     */
    private boolean queueKey(KeyEvent event) {
        // MultiTouchInputDelegator locks this same queue object when it adds touches.
        synchronized (m_view.m_renderer.m_queue) {
            m_view.m_renderer.m_queue.add(new MyInputEvent(event));
        }
        return true;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Only joystick-class sources are taken here; any other source gets the default handling.
        if ((event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) == 0)
            return super.onGenericMotionEvent(event);
        synchronized (m_view.m_renderer.m_queue) {
            // Every listed axis is queued on each event, whether it changed or not, so one event
            // adds eight entries tagged with the device id.
            for (int axis : AXES)
                m_view.m_renderer.m_queue.add(new MyInputEvent(axis, event.getAxisValue(axis), event.getDeviceId()));
        }
        return true;
    }
}
