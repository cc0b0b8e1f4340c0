package com.cydevan.fusion;

/** Hands push registrations and messages to the engine, on the GL thread. */
public class RemoteNotificationsClientWrapper {
    /** True while the game is not running in front; App keeps it current. */
    public static boolean sm_paused = true;

    public static void announceRegistrationID(final String registrationId) {
        Globals.runOnGLThread(new Runnable() {
            public void run() { nativeRegistrationID(registrationId); }
        });
    }

    public static void announceMessage(final String payload) {
        Globals.runOnGLThread(new Runnable() {
            public void run() { nativeMessage(payload); }
        });
    }

    private static native void nativeRegistrationID(String registrationId);
    private static native void nativeMessage(String payload);
}
