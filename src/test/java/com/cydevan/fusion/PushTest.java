/*
 * Robolectric tests for push delivery through GCMIntentService. A running game gets the
 * registration id and the payload on its next frame, and a paused one gets a notification. Bad
 * payloads and a disabled service reach nothing. deliver runs the service's handler on one intent.
 */
package com.cydevan.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * create then handleIntent runs the service's handling on the test thread, so its effects
     * exist when the call returns.
     */
    private static void deliver(Intent intent) {
        Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
    }

    private static Intent message(String payload) {
        // The payload extra holds JSON whose gcm object carries the alert and an optional title.
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("payload", payload);
    }

    @Test
    public void registrationAndMessagesReachTheRunningGame() {
        Game game = new Game(480, 800);
        game.frame();
        deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-1"));
        deliver(message("{\"gcm\":{\"alert\":\"Hello\"}}"));
        List<String> calls = game.frame();
        // The registration comes before the message, matching delivery order.
        assertEquals("RemoteNotificationsClientWrapper.nativeRegistrationID reg-1", calls.get(0));
        assertEquals("RemoteNotificationsClientWrapper.nativeMessage {\"gcm\":{\"alert\":\"Hello\"}}", calls.get(1));
    }

    @Test
    public void whilePausedAMessageIsANotificationThatOpensTheGameWithItsPayload() {
        Game game = new Game(480, 800);
        game.controller.pause();
        String payload = "{\"gcm\":{\"alert\":\"Come back\",\"title\":\"Fusion news\"}}";
        deliver(message(payload));
        NotificationManager manager = (NotificationManager) game.app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        // The notification's title and text come from the payload's gcm title and alert.
        assertEquals("Fusion news", shadowOf(posted.get(0)).getContentTitle());
        assertEquals("Come back", shadowOf(posted.get(0)).getContentText());
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        // Opening the notification's saved intent hands the whole payload to the engine.
        game.controller.resume().newIntent(open);
        assertTrue(game.frame().contains("RemoteNotificationsClientWrapper.nativeMessage " + payload));
    }

    @Test
    public void malformedPayloadsAndADisabledServiceAreDropped() {
        Game game = new Game(480, 800);
        game.frame();
        // A payload without an alert and one that is not JSON are both dropped.
        deliver(message("{\"gcm\":{\"title\":\"no alert\"}}"));
        deliver(message("not json"));
        GCMIntentService.setEnabled(false);
        try {
            deliver(message("{\"gcm\":{\"alert\":\"Hello\"}}"));
        } finally {
            GCMIntentService.setEnabled(true);
        }
        // Only the frame's own update is left, so none of the three messages reached the engine.
        assertEquals(List.of("MyRenderer.nativeUpdate -> true"), game.frame());
    }
}
