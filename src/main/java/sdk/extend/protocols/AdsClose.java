/*
 * One-method callback that IPlat's ad calls invoke with a boolean result.
 */
package sdk.extend.protocols;

public interface AdsClose {
    void OnEvent(boolean showSuc);
}
