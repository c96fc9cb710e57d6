/*
 * Stand-in for Firebase Instance ID's InstanceIdResult (com.google.firebase:firebase-iid), whose
 * service can't be reached from here. Holds the push token that FirebaseInstanceId hands out.
 */
package com.google.firebase.iid;

/**
 * A class without getId(), unlike the library's interface.
 */
public class InstanceIdResult {

    private final String token;

    public InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
