/*
 * Turns each touch event into one queued input carrying the masked action, the first pointer's
 * coordinates and pointer 0. It adds the event under the queue's lock, then sleeps the calling
 * thread for 1 ms.
 */
package com.cydevan.fusion;

import android.view.MotionEvent;

public class SingleTouchInputDelegator extends InputDelegator
{
    public SingleTouchInputDelegator(MyRenderer renderer)
    {
        super(renderer);
    }

    public SingleTouchInputDelegator(MyLegacyRenderer renderer)
    {
        super(renderer);
    }

    public boolean onTouchEvent(MotionEvent event) 
    {
        // The mask strips the pointer-index bits, leaving only the action code.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        float x = event.getX();
        float y = event.getY();
        
        synchronized (getRendererQueue())
        {
            getRendererQueue().add(new MyInputEvent(action, x, y, 0));
        }
        
        try {
          // An interruption is only printed, and the event is still reported as consumed.
          Thread.sleep(1);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
           
        return true;
    }
}
