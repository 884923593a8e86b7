/*
 * Contract for loading and saving a model under a sync key.
 */
package model.protocols;

public interface DataAccess<T extends Model<T>> {
    T load(String syncKey) throws Exception;

    void sync(String syncKey, T s);
}
