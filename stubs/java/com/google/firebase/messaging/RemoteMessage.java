// Stand-in for Firebase Messaging's RemoteMessage, under the names the app was built against (getData() = X()).
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> X() {
        return data;
    }
}
