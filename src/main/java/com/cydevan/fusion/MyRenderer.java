/*
 * Runs a native engine on GLSurfaceView's render thread. It configures the engine from the app's
 * files directory and records the allowed orientations from a bit mask. Each surface size either
 * initialises or resizes the engine, or pauses it when the orientation is not allowed. Every
 * frame, it resumes the engine if needed, drains queued input into native calls and updates, or
 * clears to black when rendering is not allowed. A false update result marks exit and finishes the
 * activity.
 */
package com.cydevan.fusion;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class MyRenderer implements android.opengl.GLSurfaceView.Renderer {

    private static final boolean ENABLE_LOGGING = false;
    /**
     * Once true, this blocks any later nativeInit and every later nativeUpdate.
     */
    public boolean m_exitRequested = false;
    public boolean m_initialized = false;
    /**
     * Shared with input delegators on the UI thread; it is only read or cleared inside a
     * synchronized block on this list.
     */
    public ArrayList<MyInputEvent> m_queue = new ArrayList<MyInputEvent>();
    private boolean m_paused = false;
    /**
     * Keeps nativePause and nativeResume balanced: resume only when false, pause only when true or
     * on an explicit onPause.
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
     * All four conditions must hold: initialised, not paused, orientation allowed, and the
     * keyguard not restricting input.
     */
    private boolean shouldRender() {
        
        // Don't render while the lock screen restricts input
        boolean assumeLockScreen = m_keyguardManager.inKeyguardRestrictedInputMode();

        boolean orientationCheck = (!m_isLandscape && m_allowPortrait) || (m_isLandscape && m_allowLandscape);
        boolean result = m_initialized && !m_paused  && orientationCheck && !assumeLockScreen;
        
        return result;
    }
    
    public MyRenderer(Context ctx) 
    {
        // Throws ClassCastException unless the context is an App.
        m_app = (App)ctx;
        m_keyguardManager = (KeyguardManager) (m_app.getSystemService(Context.KEYGUARD_SERVICE));

        // Register activity listener
        final MyRenderer renderer = this;
        
        Globals.registerActivityListener(new IActivityListener() {
            public void onResume() {}
            public void onPause() {}
            public void onDestroy() {}
            public void onActivityResult(int requestCode, int resultCode, final Intent data) {}
            public void onNewIntent(final Intent newIntent) {
                // Deferred to the GL thread so the URL reaches native code on the thread that
                // drives the renderer.
                Globals.runOnGLThread(
                    new Runnable() {
                        public void run() {
                            renderer.onNewIntent(newIntent);
                        }
                    }
                );
            }
        });

        // The first native call here, made before the orientation query.
        nativeConfig(m_app.getFilesDir().getAbsolutePath());
        int orientations = nativeGetPossibleOrientations();
        // Bit 1 or bit 4 allows portrait and bit 2 or bit 8 allows landscape, so a mask of 2
        // leaves portrait disabled and shouldRender false whenever height is at least width.
        if ((orientations & 1) != 0 || (orientations & 4) != 0)
            m_allowPortrait = true;
        if ((orientations & 2) != 0 || (orientations & 8) != 0)
            m_allowLandscape = true;
    }
    
    public void onNewIntent(Intent newIntent) {
        if (isHistoryIntent(newIntent)) return;
        
        // Only the intent's data URI is forwarded, as a string; extras are ignored.
        Uri url = newIntent.getData();
        if (url != null) {
            nativeLoadFromUrl(url.toString());
        }
    }
    
    static private boolean isHistoryIntent(final Intent intent) {
        // Returns true if the intent has FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY,
        // which indicates that the activity was started from the history list
        return (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
    }
    
    /**
     * Recording that focus events arrive lets onResume decide whether to set m_waitForFocus.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        m_hasFocus = hasFocus;
        m_receivesFocusEvents = true;
    }

    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        m_isLandscape = width > height;
        // Returning here skips init, so the engine is first initialised only on a size whose
        // orientation is allowed.
        if ((m_isLandscape && !m_allowLandscape) || (!m_isLandscape && !m_allowPortrait))
        {
            if (m_nativeRunning)
            {
                // Orientation not supported, pause
                nativePause();
                m_nativeRunning = false;
            }
            return;
        }
        
        if (!m_exitRequested)
        {
            if (!m_initialized)
            {
                nativeInit(width, height);
                m_initialized = true;
            }
            else
                nativeResize(width, height);
        }
    
        // Also runs after an exit request, keeping the native side's size current.
        if (m_initialized)
            nativeResize(width, height);
    }
    
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {}

    public void onDrawFrame(GL10 gl) {

        // Resume happens here rather than in onResume, so it waits until the surface, orientation
        // and keyguard all permit rendering.
        if (!m_nativeRunning && shouldRender())
        {
            m_nativeRunning = true;
            nativeResume();
        }

        if (!shouldRender())
        {   
            if( gl instanceof GL11 )
            {
                GL11 gl11 = (GL11)gl;
                
                // Holds the clear colour that GL reports, so only this black clear changes it;
                // alpha is restored as 1, not as the saved value.
                float clearColor[] = new float[4];
                
                gl11.glGetFloatv(GL11.GL_COLOR_CLEAR_VALUE, clearColor, 0);
                gl11.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                gl11.glClear(GL11.GL_COLOR_BUFFER_BIT);
                gl11.glClearColor(clearColor[0], clearColor[1], clearColor[2], 1.0f);
            }
            else
                gl.glClear(GL11.GL_COLOR_BUFFER_BIT);
        }
        else
        {
            
            // After an exit request the frame does nothing at all, neither update nor clear.
            if (m_initialized && !m_exitRequested) 
            {
                handleEvents();
                                
                boolean renderResult =  nativeUpdate();

                // If rendering returns false (loop terminated) finish activity
                if (renderResult == false)
                {           
                    m_exitRequested = true;
                    m_app.finish();
                }
            }
        }
    }
    
    public void handleEvents() 
    {
        // The lock covers both the loop and the clear; without it, an event added mid-drain could
        // be cleared unprocessed.
        synchronized (m_queue) 
        {
            for (int i = 0; i < m_queue.size(); i++) {

                MyInputEvent event = m_queue.get(i);

                switch (event.m_eventClass) {
                // Class 0 goes to nativeKeyInput, classes 1 and 3 to nativeInput, and class 2 to
                // nativeInputAxis; unknown classes are dropped by the clear.
                case 0:
                    // native key input event
                    
                    int actionChar = event.m_unicodeChar;
                    // For example, Enter sends '\n' (10) and Delete sends 8, replacing whatever
                    // Unicode character the event carried.
                    if(event.m_keyCode == KeyEvent.KEYCODE_ENTER)
                    {
                        actionChar = '\n';
                    }
                    else if(event.m_keyCode == KeyEvent.KEYCODE_DEL) {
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
                    nativeInput(event.m_event, event.m_x, event.m_y, 0);
                    break;
                }
            }
            m_queue.clear();
        }
        
        Globals.runGLThreadRunnables();
    }

    public void onPause() 
    {
        // Pauses the engine unconditionally, even if it was never resumed.
        nativePause();
        m_nativeRunning = false;
        m_paused = true;
    }

    public void onResume()
    {
        // Does not resume the engine; the next frame passing shouldRender does.
        m_paused = false;
        if (m_receivesFocusEvents)
        {
            m_waitForFocus = true;
        }
    }

    public void onContextLost() 
    {
        // Must precede nativeDeinit so no frame renders with a deinitialised engine.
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
