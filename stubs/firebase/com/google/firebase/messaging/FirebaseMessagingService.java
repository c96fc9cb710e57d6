/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService
 * (com.google.firebase:firebase-messaging), which only receives pushes from Google's servers, and
 * those can't be reached from here. A plain Service whose callbacks do nothing, for the app's
 * subclass to override; a test delivers a push by calling onMessageReceived itself.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Extends Service directly and never calls its own callbacks, unlike the library's service, which
 * hands each incoming push to them.
 */
public class FirebaseMessagingService extends Service {

    /**
     * Called with each push message.
     */
    public void onMessageReceived(RemoteMessage message) {
    }

    /**
     * Called when the push token changes.
     */
    public void onNewToken(String token) {
    }

    /**
     * Called when pending messages were dropped before they could be delivered.
     */
    public void onDeletedMessages() {
    }

    /**
     * The service does not allow binding.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
