/*
 * Loads a Session asynchronously through a callback and persists it with sync.
 */
package sdk.utils;

import model.Session;

public interface SessionStorage {
    void load(ResultCallback cb);
    void sync();

    interface ResultCallback {
        void onResult(Session session);
    }
}
