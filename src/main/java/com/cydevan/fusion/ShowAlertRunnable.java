/*
 * Shows a native-requested alert dialog on the UI thread and posts the chosen button back to the
 * GL thread. showAlert wraps the arguments in this runnable. run builds the dialog with the
 * supplied buttons and registers itself as click and dismiss listener. onClick records the button
 * index, and onDismiss sends the handles, type and result onward in a ShowAlertResultRunnable.
 */
package com.cydevan.fusion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

class ShowAlertRunnable implements Runnable, DialogInterface.OnClickListener, DialogInterface.OnDismissListener
{
    /**
     * An opaque handle passed back unchanged with the result.
     */
    private long m_dialog;
    private long m_listener;
    private Activity m_app;
    private int m_type;
    /**
     * Stays -1 when the dialog is dismissed without a button press, such as by the back key.
     */
    private int m_result;
    private String m_title;
    private String m_message;
    private String m_button1;
    private String m_button2;
    private String m_button3;
    
    public static void showAlert(long dialog, long listener, int type, String title, String message, String button1, String button2, String button3) 
    {
        Activity activity = Globals.getActivity();

        // Dialogs must be built on the UI thread, so construction is deferred there.
        activity.runOnUiThread(new ShowAlertRunnable(activity, dialog, listener, type, title, message, button1, button2, button3));
    }
    
    public ShowAlertRunnable(Activity activity, long dialog, long listener, int type, String title, String message, String button1, String button2, String button3) 
    {
        m_app = activity;
        m_title = title;
        m_message = message;
        m_button1 = button1;
        m_button2 = button2;
        m_button3 = button3;
        m_dialog = dialog;
        m_listener = listener;
        m_type = type;
        m_result = -1;
    }
    
    public void run() 
    {
        AlertDialog alertDialog = new AlertDialog.Builder(m_app).create();

        alertDialog.setTitle(m_title);
        alertDialog.setMessage(m_message);
         
        // A null label omits that button; button1, button2 and button3 map to positive, neutral
        // and negative.
        if (m_button1 != null)
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, m_button1, this);
        if (m_button2 != null)
            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, m_button2, this);
        if (m_button3 != null)
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, m_button3, this);
            
        alertDialog.setOnDismissListener(this);
        
        alertDialog.show();
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // For example, tapping the neutral button (button2) gives 1; the dialog then dismisses and
        // onDismiss reports 1.
        if (which == DialogInterface.BUTTON_POSITIVE)
            m_result = 0;
        else if (which == DialogInterface.BUTTON_NEUTRAL)
            m_result = 1;
        else if (which == DialogInterface.BUTTON_NEGATIVE)
            m_result = 2;
    }

    public void onDismiss(DialogInterface dialog) 
    {
        // Fires on every dismissal, so exactly one result is posted per dialog, carrying -1 if no
        // button was pressed.
        Globals.runOnGLThread(new ShowAlertResultRunnable(m_dialog, m_listener, m_type, m_result));
    }
}
