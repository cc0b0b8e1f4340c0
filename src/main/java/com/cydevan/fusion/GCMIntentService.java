/*
 * Handles Google Cloud Messaging callbacks: a new registration ID is forwarded to
 * RemoteNotificationsClientWrapper, and each message carrying a "payload" extra is parsed as JSON.
 * When the client wrapper's sm_paused flag is set, the message becomes an immediate local
 * notification through LocalNotificationsWrapper; otherwise the raw payload string is handed to
 * the client wrapper. setEnabled flips a static flag that onMessage checks first.
 */
package com.cydevan.fusion;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {

    @SuppressWarnings("hiding")
    private static final String TAG = "GCMIntentService";

    /**
     * Static, so one switch covers every instance; it starts enabled.
     */
    private static boolean sm_enabled = true;

    public GCMIntentService() {
        super("");
        Log.i(TAG, "GCMIntentService");
    }

    public static void setEnabled(boolean enabled) { sm_enabled = enabled; }

    @Override
    public void onRegistered(Context context, String registrationId) {
        Log.i(TAG, "Received registration ID: " + registrationId);
        RemoteNotificationsClientWrapper.announceRegistrationID(registrationId);
    }

    @Override
    public void onUnregistered(Context context, String registrationId) {
        Log.i(TAG, "onUnregistered() ID: " + registrationId);
    }

    @Override
    public void onMessage(Context context, Intent intent) {
        // While disabled, messages are dropped without logging or notifying.
        if(!sm_enabled)
            return;

        Log.d(TAG, "Received message: ");

        Log.d(TAG, "payload: " + intent.getStringExtra("payload"));

        // Make sure the native library is loaded before the message is handled.
        System.loadLibrary(Globals.getLibraryName());

        if(intent.getStringExtra("payload") != null) {
            try {
                String payload = intent.getStringExtra("payload");

                // The payload must be an object with a "gcm" object holding "alert"; if either is
                // missing, a JSONException lands in the catch below and the message is dropped.
                // Example: {"gcm":{"alert":"Hi"}} gives text "Hi", the app name as title, sound
                // "default" and empty icon names.
                JSONObject payload_json = new JSONObject(payload).getJSONObject("gcm");
                String text = payload_json.getString("alert");
                String title = null;

                // getString throws when the key is absent, so title stays null and the next check
                // substitutes the app name.
                try { title = payload_json.getString("title"); } catch (Exception e) { }
                if (title == null)
                    title = LocalNotificationsWrapper.getNameFor(context); //app name

                String sound = "default";
                try { sound = payload_json.getString("sound"); } catch (Exception e) {}
                String smallIcon =  "";
                try { smallIcon = payload_json.getString("small-icon"); } catch (Exception e) {}
                String largeIcon =  "";
                try { largeIcon = payload_json.getString("large-icon"); } catch (Exception e) {}

                // Either way the whole payload string travels on, inside the notification or to
                // the client wrapper.
                if(RemoteNotificationsClientWrapper.sm_paused)
                {
                    LocalNotificationsWrapper.notifyImmediately(context, "com.cydevan.fusion:remoteMessage", title, text, 0 , smallIcon, sound, largeIcon, payload);
                }
                else
                {
                    RemoteNotificationsClientWrapper.announceMessage(payload);
                }
            } catch (Exception e) { //possible JSON parsing failure
                Log.d(TAG, "Notification payload parsing error: malformed payload.");
            }
        }
    }

    @Override
    public void onError(Context context, String errorId) {
        Log.i(TAG, "Received error: " + errorId);
    }

    @Override
    public boolean onRecoverableError(Context context, String errorId) {
        Log.i(TAG, "Received recoverable error: " + errorId);
        // Returning true tells the GCM base service to keep retrying.
        return true;
    }
}
