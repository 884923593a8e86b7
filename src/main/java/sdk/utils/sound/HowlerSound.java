/*
 * Static facade whose public methods forward sound commands, each keyed by a name, to native
 * methods implemented outside Java. loadSound registers a name with its file path, and later calls
 * refer to the sound by that name.
 */
package sdk.utils.sound;

public class HowlerSound {

    public static void loadSound(String name, String filePath, boolean isStream, boolean isShort) {
        loadHowlerSound(name, filePath, isStream, isShort);
    }

    public static void pauseSound(String name) {
        pauseHowlerSound(name);
    }

    public static void playMusic(String name) {
        playHowlerSound(name);
    }

    /**
     * Prefixes the name with "sound/", so playSound("hit") plays the entry loaded as "sound/hit".
     */
    public static void playSound(String name) {
        playHowlerSound("sound/" + name);
    }

    /**
     * Resuming reuses the native play call, the same one playMusic makes.
     */
    public static void resumeSound(String name) {
        playHowlerSound(name);
    }

    public static void setLooping(String name, boolean isLooping) {
        setHowlerSoundLooping(name, isLooping);
    }

    public static void setVolume(String name, float value) {
        setHowlerSoundVolume(name, value);
    }

    public static void stopSound(String name) {
        stopHowlerSound(name);
    }

    static native boolean isMusicPlaying(String name);

    private static native void loadHowlerSound(String name, String filePath, boolean isStream, boolean isShort);

    private static native void pauseHowlerSound(String name);

    private static native void playHowlerSound(String name);

    private static native void setHowlerSoundLooping(String name, boolean isLooping);

    private static native void setHowlerSoundVolume(String name, float value);

    private static native void stopHowlerSound(String name);
}
