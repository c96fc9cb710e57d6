/*
 * Part of the stand-in for Firebase: replaces Google Play services' Task
 * (com.google.android.gms:play-services-tasks, not served here), with only the members the app
 * calls on FirebaseInstanceId.getInstanceId(): isSuccessful(), getResult(), addOnCompleteListener().
 */
package com.google.android.gms.tasks;

/**
 * A task that is already complete when it is made: it holds a result, or null when it failed.
 * A listener added to it is called at once, on the calling thread.
 */
public class Task<TResult> {

    private final TResult result;

    /**
     * A null result makes a failed task.
     */
    public Task(TResult result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        return result != null;
    }

    public TResult getResult() {
        return result;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
