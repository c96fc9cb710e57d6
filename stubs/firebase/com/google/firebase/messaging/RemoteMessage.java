/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase:firebase-messaging),
 * whose service can't be reached from here. Holds a push message's data payload; the public
 * constructor lets a test build one and hand it to the service.
 */
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        // Stored as given, so getData() may return null, unlike the library's.
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
