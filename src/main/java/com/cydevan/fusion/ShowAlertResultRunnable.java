package com.cydevan.fusion;

/** Hands the alert's result (0, 1, 2 for buttons 1 to 3, -1 for none) to the engine on the GL thread. */
class ShowAlertResultRunnable implements Runnable
{
    private long m_dialog;
    private long m_listener;
    private int m_type;
    private int m_result;

    public ShowAlertResultRunnable(long dialog, long listener, int type, int result)
    {
        m_dialog = dialog;
        m_listener = listener;
        m_type = type;
        m_result = result;
    }

    public void run()
    {
        nativeAlertResult(m_dialog, m_listener, m_type, m_result);
    }

    private static native void nativeAlertResult(long dialog, long listener, int type, int result);
}
