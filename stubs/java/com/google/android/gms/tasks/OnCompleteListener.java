// Stand-in for the Play Services OnCompleteListener, which no registry here serves.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
