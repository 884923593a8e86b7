/*
 * Mutable carrier for one string key, exposed as a public field.
 */
package sdk.utils.keys;

public class KeyHolder {
    public String key;
}
