/*
 * Builds the OpenGL ES 2 surface that hosts MyRenderer and routes the view's events to it.
 * Lifecycle calls go to the base view first and then to the renderer. Touch input goes to a
 * multi-touch delegator when one can be built, otherwise a single-touch one, and hover input goes
 * to a hover delegator.
 */
package com.cydevan.fusion;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

import java.lang.reflect.Method;

public class MySurfaceView extends android.opengl.GLSurfaceView
{
    public MyRenderer m_renderer;
    public InputDelegator m_inputDelegator;
    public HoverInputDelegator m_hoverDelegator;

    public MySurfaceView(Context ctx)
    {
        super(ctx);
        
        // Client version and config chooser must be set before setRenderer, which GLSurfaceView
        // requires.
        setEGLContextClientVersion(2);
        setEGLConfigChooser( true );
        
        m_renderer = new MyRenderer(ctx);

        try {
          // Looked up by reflection so the view still builds where this method is absent; any
          // failure leaves the EGL context unpreserved across pauses.
          Method preserveEGLContextOnPause = android.opengl.GLSurfaceView.class.getMethod("setPreserveEGLContextOnPause", boolean.class);
          preserveEGLContextOnPause.invoke(this, true);
        } catch (Throwable t) {
          // ignore
        }
             
        setRenderer(m_renderer);
        
        try
        {
            // Any Throwable, including a linkage error, falls back to single-touch handling.
            m_inputDelegator = new MultiTouchInputDelegator(m_renderer);
        }
        catch (Throwable t) 
        {
            // fallback to single touch input
            m_inputDelegator = new SingleTouchInputDelegator(m_renderer);
        }

        Log.v("HOVER", "MyLegacySurfaceView() v");
        
        m_hoverDelegator = new HoverInputDelegator(m_renderer);
    }

    @Override
    public void onPause() 
    {
        // The base view pauses its render thread before the renderer pauses the engine.
        super.onPause();
        m_renderer.onPause();
    }



    @Override
    public void onResume() 
    {
        super.onResume();
        m_renderer.onResume();
    }
    
    public boolean onTouchEvent(MotionEvent event)
    {
        return m_inputDelegator.onTouchEvent(event);
    }
	
    
    public boolean onHoverEvent(MotionEvent event)
	{
		return m_hoverDelegator.onHoverEvent(event);
	}
}
