/*
 * Asset loading hook over an AssetManager, with value lookup by alias.
 */
package sdk.utils.protocols;

import com.badlogic.gdx.assets.AssetManager;

public interface LoaderHook<T> {

    void finish(AssetManager manager);

    T get(String alias);

    void load(AssetManager manager);
}
