package com.cydevan.fusion;

import android.content.Intent;

/** The activity's lifecycle, as App hands it to each listener registered in Globals. */
public interface IActivityListener {
    void onResume();
    void onPause();
    void onDestroy();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onNewIntent(Intent intent);
}
