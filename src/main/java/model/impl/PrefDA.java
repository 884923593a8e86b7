/*
 * Persists one model type as a JSON string in the libGDX preferences store "def", keyed by the
 * sync key. load reads the string back and deserializes it; sync serializes the model, stores it
 * and flushes.
 */
package model.impl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;

import model.protocols.DataAccess;
import model.protocols.Model;

public class PrefDA<T extends Model<T>> implements DataAccess<T> {
    private final Class<T> type;
    Json serializer;
    Preferences prefs;

    public PrefDA(Class<T> clazz) {
        type = clazz;
        serializer = new Json();
        // Stored JSON fields that the class no longer has are skipped instead of failing the load.
        serializer.setIgnoreUnknownFields(true);
        prefs = Gdx.app.getPreferences("def");
    }

    @Override
    public T load(String syncKey) {
        // A missing key falls back to an empty string.
        String json = prefs.getString(syncKey, "");
        return serializer.fromJson(type, json);
    }

    @Override
    public void sync(String syncKey, T s) {
        String encoded = serializer.toJson(s, type);
        prefs.putString(syncKey, encoded);
        // The store is written out here on every sync.
        prefs.flush();
    }
}
