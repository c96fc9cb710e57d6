/*
 * Part of the stand-in for Firebase: replaces Google Play services' OnCompleteListener
 * (com.google.android.gms:play-services-tasks, not served here). Called with the finished Task.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
