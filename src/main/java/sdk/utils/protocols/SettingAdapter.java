/*
 * Read-only view of user settings: locale plus music, sound and vibration switches.
 */
package sdk.utils.protocols;

public interface SettingAdapter {

    String locale();

    boolean musicOn();

    boolean soundOn();

    boolean vibrateOn();
}
