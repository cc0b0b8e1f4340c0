package com.cydevan.fusion;

import android.view.MotionEvent;

/** Sends each pointer of a touch with its own pointer id. */
public class MultiTouchInputDelegator extends InputDelegator
{
    public MultiTouchInputDelegator(MyRenderer renderer)
    {
        super(renderer);
    }

    public MultiTouchInputDelegator(MyLegacyRenderer renderer)
    {
        super(renderer);
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        int action = event.getActionMasked();
        // A second finger going down or up is a down or up of its own pointer.
        if (action == MotionEvent.ACTION_POINTER_DOWN)
            action = MotionEvent.ACTION_DOWN;
        else if (action == MotionEvent.ACTION_POINTER_UP)
            action = MotionEvent.ACTION_UP;

        synchronized (getRendererQueue())
        {
            if (action == MotionEvent.ACTION_MOVE)
            {
                // A move carries every pointer.
                for (int i = 0; i < event.getPointerCount(); i++)
                    getRendererQueue().add(new MyInputEvent(action, event.getX(i), event.getY(i), event.getPointerId(i)));
            }
            else
            {
                int i = event.getActionIndex();
                getRendererQueue().add(new MyInputEvent(action, event.getX(i), event.getY(i), event.getPointerId(i)));
            }
        }

        try {
          Thread.sleep(1);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }

        return true;
    }
}
