/*
 * Forwards hover enter, move and exit events to the renderer's input queue as MyInputEvent entries
 * with the pointer coordinates. The queue comes from InputDelegator, which picks whichever
 * renderer was supplied.
 */
package com.cydevan.fusion;

import android.view.MotionEvent;

public class HoverInputDelegator extends InputDelegator {
	private static final String TAG = "fusion.HoverInputDelegator";
	private static final boolean ENABLE_LOGGING = false;
	
	public HoverInputDelegator(MyRenderer renderer) {
		super(renderer);
	}
	
	public HoverInputDelegator(MyLegacyRenderer legacyRenderer) {
		super(legacyRenderer);
	}

	public boolean onHoverEvent(MotionEvent event) {
		// Masking drops the pointer-index bits so the action compares against the plain hover
		// constants.
		int action = event.getAction() &  MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_HOVER_ENTER || action == MotionEvent.ACTION_HOVER_MOVE || action == MotionEvent.ACTION_HOVER_EXIT) {
			float x = event.getX();
			float y = event.getY();
			// Locks the same list object that getRendererQueue returns, so other code
			// synchronizing on that list never sees a half-finished add.
			synchronized (getRendererQueue()) {
				getRendererQueue().add(new MyInputEvent(action, x, y));
			}
			try { 
				Thread.sleep(1); 
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// True is returned even for non-hover actions, which are ignored.
		return true;
	}

}
