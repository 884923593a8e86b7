// Stand-in for Firebase Remote Config (FirebaseRemoteConfig), under the names the app was built against.
// It answers from the defaults XML it is given; there is no server, so a fetch reports failure.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

import d.b.a.b.f.j;

public class o {
    private static final o instance = new o();
    private final Map<String, String> defaults = new HashMap<>();

    /** getInstance() */
    public static o e() {
        return instance;
    }

    /** setConfigSettingsAsync(settings) */
    public void u(t settings) {
    }

    /** setDefaultsAsync(xmlRes): reads the entry/key/value pairs of a defaultsMap resource. */
    public void w(int xmlRes) {
        try (XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(xmlRes)) {
            String tag = null, key = null;
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (type == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (type == XmlPullParser.TEXT && "value".equals(tag) && key != null) {
                    defaults.put(key, parser.getText().trim());
                } else if (type == XmlPullParser.END_TAG) {
                    tag = null;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("remote config defaults", e);
        }
    }

    /** fetch(minimumFetchIntervalInSeconds): no server to reach. */
    public j<Void> c(long minimumFetchInterval) {
        return new j<>(false);
    }

    /** activate() */
    public void d() {
    }

    /** getString(key): "" when the key has no value. */
    public String h(String key) {
        String v = defaults.get(key);
        return v == null ? "" : v;
    }
}
