/*
 * Single-method contract that returns an integer identifier.
 */
package sdk.utils.protocols;

/**
 * 唯一标识不变信息
 */
@FunctionalInterface
public interface Identifier {

    int id();
}
