package com.cydevan.fusion;

import android.view.KeyEvent;

/**
 * One input event for the renderer's queue. Classes are 0 key, 1 touch with pointer index, 2 axis,
 * and 3 touch sent as pointer 0.
 */
public class MyInputEvent {
    public int m_eventClass;
    public int m_event;
    public int m_index;
    public int m_keyCode;
    public int m_unicodeChar;
    public int m_axis;
    public float m_x;
    public float m_y;
    public float m_value;

    /** A touch of the pointer with the given index. */
    public MyInputEvent(int event, float x, float y, int index) {
        m_eventClass = 1;
        m_event = event;
        m_x = x;
        m_y = y;
        m_index = index;
    }

    /** A hover, sent as pointer 0. */
    public MyInputEvent(int event, float x, float y) {
        m_eventClass = 3;
        m_event = event;
        m_x = x;
        m_y = y;
    }

    /** A key press or release. */
    public MyInputEvent(KeyEvent event) {
        m_eventClass = 0;
        m_event = event.getAction();
        m_keyCode = event.getKeyCode();
        m_unicodeChar = event.getUnicodeChar();
    }

    /** A joystick axis of the given device. */
    public MyInputEvent(int axis, float value, int index) {
        m_eventClass = 2;
        m_axis = axis;
        m_value = value;
        m_index = index;
    }
}
