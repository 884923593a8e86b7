// Stand-in for the Play Services Task (com.google.android.gms.tasks.Task), which no registry here serves.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<T> {
    private final boolean successful;

    public Task(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    /** The task is already done, so the listener runs now. */
    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        // Runs inline and ignores the activity, while Play Services posts the callback.
        listener.onComplete(this);
        return this;
    }
}
