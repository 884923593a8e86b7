/*
 * Keeps one Session in memory, filled from a JSON string stored in the "def" preferences under the
 * given key. load must run before the stored state is seen, and sync writes the in-memory session
 * back.
 */
package sdk.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;

import model.Session;

public class PrefsSessionStorage implements SessionStorage {

    protected String key;
    protected Json serializer;
    protected Preferences prefs;
    protected Session session;

    public PrefsSessionStorage(String key) {
        this.serializer = new Json();
        // Lets saved JSON that has fields Session no longer declares still be read.
        this.serializer.setIgnoreUnknownFields(true);
        this.prefs = Gdx.app.getPreferences("def");
        // Until load succeeds, a default session is held, so calling sync first stores defaults.
        this.session = Session.ofDefault();
        this.key = key;
    }

    @Override
    public void load(ResultCallback cb) {
        String saved = this.prefs.getString(this.key, "");

        // Any exception while parsing or rebalancing replaces the session with defaults, and the
        // callback runs synchronously on the same call.
        try {
            this.session = this.serializer.fromJson(Session.class, saved);
            this.session.reBalance();
            cb.onResult(this.session);
        } catch (Exception ex) {
            this.session = Session.ofDefault();
            cb.onResult(this.session);
        }
    }

    @Override
    public void sync() {
        String json = this.serializer.toJson(this.session, Session.class);
        this.prefs.putString(this.key, json);
        // Flushing makes the string persist rather than stay in the preferences' pending state.
        this.prefs.flush();
    }
}
