/*
 * Holds one renderer, modern or legacy, and exposes its m_queue so subclasses can push input
 * events; touch handling here declines every event.
 */
package com.cydevan.fusion;

import android.view.MotionEvent;

import java.util.ArrayList;

public class InputDelegator {
	private MyRenderer m_renderer;
	private MyLegacyRenderer m_legacyRenderer;
	
	public InputDelegator(MyRenderer renderer) {
		m_renderer = renderer;
		m_legacyRenderer = null;
	}

	public InputDelegator(MyLegacyRenderer renderer) {
		m_renderer = null;
		m_legacyRenderer = renderer;
	}
	
	protected ArrayList<MyInputEvent> getRendererQueue() {
		// Uses the modern renderer's queue when one was given, else the legacy one's; a null
		// constructor argument leaves both fields null.
		return m_renderer != null ? m_renderer.m_queue : m_legacyRenderer.m_queue;
	}

	public boolean onTouchEvent(MotionEvent event) {	
		return false;
	}

}
