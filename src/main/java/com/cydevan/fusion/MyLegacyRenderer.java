/*
 * Drives a native engine from GLSurfaceView's render thread. The constructor configures the engine
 * and reads which orientations it allows. Surface changes initialise or resize the engine, and
 * each frame either resumes and updates it or clears the screen to black. Input events that other
 * threads add to m_queue are drained once per frame, under the list's lock, before the engine
 * update. Intent data arrives as a URL string on the GL thread, and pause, resume and context loss
 * toggle the flags that shouldRender combines.
 */
package com.cydevan.fusion;

import android.app.KeyguardManager;
import android.opengl.GLSurfaceView;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class MyLegacyRenderer implements GLSurfaceView.Renderer {

    private static final boolean ENABLE_LOGGING = false;
    /**
     * Set once nativeUpdate returns false; from then on neither nativeInit nor nativeUpdate runs
     * again.
     */
    public boolean m_exitRequested = false;
    /**
     * Becomes true after nativeInit succeeds in onSurfaceChanged and false again in onContextLost;
     * shouldRender requires it.
     */
    public boolean m_initialized = false;
    /**
     * Filled by input delegators on other threads and emptied by handleEvents on the GL thread, so
     * every access must synchronize on this list.
     */
    public ArrayList<MyInputEvent> m_queue = new ArrayList<MyInputEvent>();
    private boolean m_paused = false;
    /**
     * Tracks whether nativeResume has been issued since the last nativePause, so the two calls
     * stay paired across pauses and unsupported orientations.
     */
    private boolean m_nativeRunning = false;
    private boolean m_hasFocus = true;
    private boolean m_waitForFocus = false;
    private boolean m_isLandscape = false;
    private boolean m_allowLandscape = false;
    private boolean m_allowPortrait = false;
    private boolean m_receivesFocusEvents = false;
    public App m_app;
    private final KeyguardManager m_keyguardManager;

    /**
     * Re-evaluated on every call, including twice per frame, because the keyguard state and the
     * pause and orientation flags can change between frames.
     */
    private boolean shouldRender() {

        // Don't render while the lock screen restricts input
        boolean assumeLockScreen = m_keyguardManager.inKeyguardRestrictedInputMode();

        // A square surface counts as portrait, because m_isLandscape requires width strictly
        // greater than height.
        boolean orientationCheck = (!m_isLandscape && m_allowPortrait) || (m_isLandscape && m_allowLandscape);
        boolean result = m_initialized && !m_paused && orientationCheck && !assumeLockScreen;

        return result;
    }

    public MyLegacyRenderer(Context ctx) {
        // The context must be an App instance; any other context fails this cast with
        // ClassCastException.
        m_app = (App) ctx;
        m_keyguardManager = (KeyguardManager) (m_app.getSystemService(Context.KEYGUARD_SERVICE));

        // Register activity listener
        final MyLegacyRenderer renderer = this;
        Globals.registerActivityListener(new IActivityListener() {
            public void onPause() {
            }

            public void onDestroy() {
            }

            public void onResume() {
            }

            public void onActivityResult(int requestCode, int resultCode, final Intent data) {
            }

            public void onNewIntent(final Intent newIntent) {
                // Hops to the GL thread so nativeLoadFromUrl runs on the same thread as the
                // renderer's other native calls.
                Globals.runOnGLThread(new Runnable() {
                    public void run() {
                        renderer.onNewIntent(newIntent);
                    }
                });
            }
        });

        // This is the first native call the class makes, and it passes the absolute path of the
        // app's private files directory.
        nativeConfig(m_app.getFilesDir().getAbsolutePath());
        int orientations = nativeGetPossibleOrientations();
        // Either bit 1 or bit 4 enables portrait; for example a mask of 5 allows portrait only,
        // and 15 allows both orientations.
        if ((orientations & 1) != 0 || (orientations & 4) != 0) {
            m_allowPortrait = true;
        }
        if ((orientations & 2) != 0 || (orientations & 8) != 0) {
            m_allowLandscape = true;
        }
    }

    public void onNewIntent(Intent newIntent) {
        // A relaunch from the recent-apps list is ignored, and an intent without data reaches
        // nothing native.
        if (isHistoryIntent(newIntent)) {
            return;
        }

        Uri url = newIntent.getData();
        if (url != null) {
            nativeLoadFromUrl(url.toString());
        }
    }

    static private boolean isHistoryIntent(Intent intent) {
        // Returns true if the intent has FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY,
        // which indicates that the activity was started from the history list
        return (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        m_hasFocus = hasFocus;
        m_receivesFocusEvents = true;
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // For example, 1920x1080 gives landscape and 1080x1920 gives portrait.
        m_isLandscape = width > height;
        if ((m_isLandscape && !m_allowLandscape) || (!m_isLandscape && !m_allowPortrait)) {

            // Orientation not supported, pause
            if (m_nativeRunning) {
                nativePause();
                m_nativeRunning = false;
            }
            return;
        }

        if (!m_exitRequested) {
            if (!m_initialized) {
                nativeInit(width, height);
                m_initialized = true;
            } else {
                nativeResize(width, height);
            }
        }

        // Runs whenever the engine is initialised, including after an exit request, so the native
        // side still receives the latest size.
        if (m_initialized) {
            nativeResize(width, height);
        }
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    public void onDrawFrame(GL10 gl) {

        // The engine is resumed lazily on the first frame that may render, so onResume itself
        // never calls nativeResume.
        if (!m_nativeRunning && shouldRender()) {
            m_nativeRunning = true;
            nativeResume();
        }

        if (!shouldRender()) {
            if (gl instanceof GL11) {
                GL11 gl11 = (GL11) gl;

                float clearColor[] = new float[4];

                // Saves the current clear colour, clears to opaque black, then restores red, green
                // and blue with alpha forced to 1.
                gl11.glGetFloatv(GL11.GL_COLOR_CLEAR_VALUE, clearColor, 0);
                gl11.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                gl11.glClear(GL10.GL_COLOR_BUFFER_BIT);
                gl11.glClearColor(clearColor[0], clearColor[1], clearColor[2], 1.0f);
            } else {
                // Without GL11 the current clear colour cannot be read, so the buffer is cleared
                // with whatever colour is already set.
                gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
            }
        } else {
            if (m_initialized && !m_exitRequested) {
                handleEvents();

                boolean renderResult = nativeUpdate();

                // If rendering returns false (loop terminated) finish activity
                if (renderResult == false) {
                    m_exitRequested = true;
                    m_app.finish();
                }
            }
        }
    }

    public void handleEvents() {

        // Holding the lock while draining and clearing stops another thread's additions from being
        // dropped by the clear; events added afterwards wait for the next frame.
        synchronized (m_queue) {

            for (int i = 0; i < m_queue.size(); i++) {

                MyInputEvent event = m_queue.get(i);

                switch (event.m_eventClass) {
                    case 0:
                        // native key input event

                        int actionChar = event.m_unicodeChar;
                        // Enter is sent as a newline and Delete as 8, the ASCII backspace code;
                        // other keys keep the event's Unicode character.
                        if (event.m_keyCode == KeyEvent.KEYCODE_ENTER) {
                            actionChar = '\n';
                        } else if (event.m_keyCode == KeyEvent.KEYCODE_DEL) {
                            actionChar = 8;
                        }

                        nativeKeyInput(event.m_keyCode, event.m_event, actionChar, event.m_index);
                        break;
                    case 1:
                        nativeInput(event.m_event, event.m_x, event.m_y, event.m_index);
                        break;
                    case 2:
                        nativeInputAxis(event.m_axis, event.m_value, event.m_index);
                        break;
                    case 3:
                        // Class 3 reuses nativeInput but always reports pointer 0, whatever index
                        // the event carries.
                        nativeInput(event.m_event, event.m_x, event.m_y, 0);
                        break;
                }
            }
            m_queue.clear();
        }

        // Runs after the queue lock is released, so these runnables never hold m_queue.
        Globals.runGLThreadRunnables();
    }

    public void onPause() {
        nativePause();
        m_nativeRunning = false;
        // Clearing m_nativeRunning makes the next frame that passes shouldRender call nativeResume
        // again.
        m_paused = true;
    }

    public void onResume() {
        m_paused = false;
        // The focus-wait flag is set only once a focus change has been reported through
        // onWindowFocusChanged.
        if (m_receivesFocusEvents) {
            m_waitForFocus = true;
        }
    }

    public void onContextLost() {

        // Cleared before deinit so shouldRender is false and no further update reaches the
        // torn-down engine.
        m_initialized = false;
        nativeDeinit();
        m_app.finish();
    }

    public native void nativeInit(int x, int y);

    public native boolean nativeUpdate();

    public native void nativeDeinit();

    public native void nativePause();

    public native void nativeResume();

    public native boolean nativeResize(int x, int y);

    public native void nativeInput(int action, float x, float y, int pointerId);

    public native void nativeInputAxis(int axis, float value, int index);

    public native void nativeKeyInput(int key, int action, int unicodeChar, int pointerId);

    public native void nativeLoadFromUrl(String url);

    public native void nativeConfig(String configFile);

    public native int nativeGetPossibleOrientations();
}
