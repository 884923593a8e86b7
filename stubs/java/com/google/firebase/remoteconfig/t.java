// Stand-in for FirebaseRemoteConfigSettings and its Builder (t.b_2, build() = c()), under the names the app was built against.
package com.google.firebase.remoteconfig;

public class t {
    public static class b_2 {
        public t c() {
            return new t();
        }
    }
}
