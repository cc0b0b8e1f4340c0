/*
 * Shows a short toast on the given Activity with the same ID-number prompt as
 * TwVerifyNoteDialogIdToast, and can be posted as a Runnable.
 */
package com.qualatec.twOfflineSdk.ui;

import android.app.Activity;
import android.widget.Toast;

class TwVerifyNoteDialogIdToastAgain implements Runnable {
    private final Activity context;

    TwVerifyNoteDialogIdToastAgain(Activity context) {
        this.context = context;
    }

    @Override
    public void run() {
        Toast.makeText(context, "请输入正确的身份证号码", Toast.LENGTH_SHORT).show();
    }


}
