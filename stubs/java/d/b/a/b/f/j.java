// Stand-in for the Play Services Task (com.google.android.gms.tasks.Task) under the name the app was built against.
package d.b.a.b.f;

import android.app.Activity;

public class j<T> {
    private final boolean successful;

    public j(boolean successful) {
        this.successful = successful;
    }

    /** isSuccessful() */
    public boolean o() {
        return successful;
    }

    /** addOnCompleteListener(activity, listener): the task is already done, so the listener runs now. */
    public j<T> b(Activity activity, OnComplete<T> listener) {
        listener.onComplete(this);
        return this;
    }

    public interface OnComplete<T> {
        void onComplete(j<T> task);
    }
}
