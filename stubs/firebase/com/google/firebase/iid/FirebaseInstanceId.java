/*
 * Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid), which only talks to
 * Google's servers, and those can't be reached from here. It replaces getInstance(),
 * getInstanceId() and getToken(), the members the app calls.
 *
 * The push token is a random UUID made the first time it is asked for and kept in a static field,
 * so it stays the same for the life of the app's process. It is not written to storage: the app
 * passes no Context, and reaching one without it would take hidden Android APIs. Nothing sends
 * pushes to it here; the API server only stores what the app sends to api/token.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Never completes late, unlike the library, whose token needs a server round-trip.
 */
public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;
    private static String token;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /**
     * Returns a task (Google Play services' own, play-services-tasks) that is already complete and
     * holds the token; its listeners run on the main thread.
     */
    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(new InstanceIdResult(getToken()));
    }

    public String getToken() {
        synchronized (FirebaseInstanceId.class) {
            // Never null here, unlike the library's getToken(), which returns null until a token
            // arrives.
            if (token == null) {
                token = UUID.randomUUID().toString();
            }
            return token;
        }
    }
}
