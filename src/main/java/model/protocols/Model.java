/*
 * Interface that DataAccess and PrefDA bound their model type to.
 */
package model.protocols;

public interface Model<T> {
    void reBalance();
}
