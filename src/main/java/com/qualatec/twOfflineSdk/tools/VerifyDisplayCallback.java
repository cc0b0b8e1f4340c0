/*
 * Handles the server answer on whether to show the identity verification dialog: it opens
 * TwVerifyNoteDialog only when the answer is "1" and CertificationUtil reports the user as
 * unverified.
 */
package com.qualatec.twOfflineSdk.tools;

import android.app.Activity;

import com.qualatec.twOfflineSdk.callback.CertificationCallback;
import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.ui.TwVerifyNoteDialog;

class VerifyDisplayCallback implements HttpTaskCallback {
    private final Activity context;

    VerifyDisplayCallback(Activity activity) {
        this.context = activity;
    }

    @Override
    public void responseData(String result) {
        boolean iscontinue;
        LogUtils.i("获取是否展示身份证窗口:" + result);
        if (!StringUtils.isStrValid(result)) {
            return;
        }
        try {
            // The trimmed text is re-encoded from ISO-8859-1 bytes and decoded as UTF-8 before
            // being compared with "1".
            String back = new String(result.trim().getBytes("iso-8859-1"),
                    "UTF-8");
            iscontinue = back.equals("1");
            if (iscontinue) {
                if (!CertificationUtil.isVerify(context))
                {
                    LogUtils.i("展示身份证窗口：");
                    TwVerifyNoteDialog verify = TwVerifyNoteDialog.getTwVerifyNoteDialog(context);
                    // The verification result is only logged here, with nothing else done with it.
                    verify.showVerifyDialog(false, new CertificationCallback() {
                        @Override
                        public void verifyFinished(boolean verified, boolean young) {
                            LogUtils.i("实名认证结果:" + verified + "," + young);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
