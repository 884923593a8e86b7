/*
 * Plays music and sound effects through one of two backends chosen by isHowler: the native
 * HowlerSound calls, or libGDX Music and Sound objects cached in musicPool and soundPool. All
 * state is static and shared: silence flags, volumes clamped to 0..1, the current track held in
 * music or named by curMusicName, and the names loaded into soundList. setIsUseHowler should run
 * before any loading, because each load fills the pool or list of whichever backend is active at
 * that moment. initMusic selects a track without starting it; playMusic then starts it looping.
 */
package sdk.utils.sound;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.ArrayList;
import java.util.Iterator;

import sdk.extend.AnalyticsHub;

public class SoundManager {

    static Music music;
    public static boolean silence_sound;
    private static boolean silence_music;
    private static float volume_music;
    private static float volume_sound;
    static boolean isHowler;
    static boolean isWebGl;
    /**
     * Empty string means no Howler track has been loaded yet; stopMusic and the unsilence path
     * skip it then.
     */
    static String curMusicName;
    /**
     * Every name loaded under Howler, in load order and repeated if loaded twice; stopSound()
     * walks it.
     */
    private static ArrayList<String> soundList;
    private static ObjectMap<String, Sound> soundPool;
    static ObjectMap<String, Music> musicPool;

    static {
        musicPool = new ObjectMap<>();
        soundPool = new ObjectMap<>();
        volume_music = 1.0f;
        volume_sound = 1.0f;
        soundList = new ArrayList<>();
        isHowler = false;
        isWebGl = false;
        curMusicName = "";
    }

    /**
     * Stops playback, then disposes every pooled libGDX object; soundList and curMusicName are
     * left as they are.
     */
    public static void clear() {
        stopMusic();
        stopSound();
        Iterator<Music> musicIterator = musicPool.values().iterator();
        while (musicIterator.hasNext()) {
            musicIterator.next().dispose();
        }
        Iterator<Sound> soundIterator = soundPool.values().iterator();
        while (soundIterator.hasNext()) {
            soundIterator.next().dispose();
        }
        musicPool.clear();
        soundPool.clear();
        music = null;
    }

    /**
     * Looks up by the part after the last '/', loading on a miss: "sound/hit.ogg" and an already
     * pooled key "hit.ogg" both resolve to "hit.ogg".
     */
    private static Sound getSound(String name) {
        String key = name.substring(name.lastIndexOf('/') + 1);
        if (!soundPool.containsKey(key)) {
            initSound(name);
        }
        return soundPool.get(key);
    }

    /**
     * Under Howler the previous track is paused and the new one loaded by name; under libGDX the
     * file is opened once and reused from musicPool on later calls.
     */
    public static void initMusic(String name) {
        stopMusic();
        if (isHowler) {
            if (!curMusicName.equals("")) {
                HowlerSound.pauseSound(curMusicName);
            }
            HowlerSound.loadSound(name, "assets/" + AnalyticsHub.platform().getMd5PathName(name), false, false);
            curMusicName = name;
            return;
        }
        if (!musicPool.containsKey(name)) {
            music = Gdx.audio.newMusic(Gdx.files.internal(name));
            musicPool.put(name, music);
        }
        music = musicPool.get(name);
    }

    public static void initSound(String name) {
        if (isHowler) {
            HowlerSound.loadSound(name, "assets/" + AnalyticsHub.platform().getMd5PathName(name), false, false);
            soundList.add(name);
            return;
        }
        // The pool key is the second '/'-separated segment, so the name needs a folder part:
        // "sound/hit.ogg" is stored as "hit.ogg".
        soundPool.put(name.split("/")[1], Gdx.audio.newSound(Gdx.files.internal(name)));
    }

    public static void pauseSound(String name) {
        if (isHowler) {
            HowlerSound.pauseSound(name);
        } else {
            getSound(name).pause();
        }
    }

    public static void playMusic() {
        if (isHowler && !silence_music && !HowlerSound.isMusicPlaying(curMusicName)) {
            HowlerSound.setVolume(curMusicName, volume_music);
            HowlerSound.setLooping(curMusicName, true);
            HowlerSound.playMusic(curMusicName);
        } else if (music != null && !silence_music && !music.isPlaying()) {
            music.setVolume(volume_music);
            music.setLooping(true);
            music.play();
        }
    }

    /**
     * libGDX plays at volume_sound only when not silenced and the sound resolves; Howler plays
     * through HowlerSound.playSound, which adds its own "sound/" prefix; when silenced nothing
     * plays.
     */
    public static void playSound(String name) {
        if (!isHowler || silence_sound) {
            if (!silence_sound) {
                Sound sound = getSound(name);
                if (sound != null) {
                    sound.play(volume_sound);
                    return;
                }
                return;
            }
            return;
        }
        HowlerSound.playSound(name);
    }

    public static void resumeSound(String name) {
        if (isHowler) {
            HowlerSound.resumeSound(name);
        } else {
            getSound(name).resume();
        }
    }

    /**
     * Howler is enabled only when the libGDX application type is WebGL; every other platform keeps
     * the libGDX backend and logs that.
     */
    public static void setIsUseHowler() {
        boolean webGl = false;
        isHowler = false;
        if (Gdx.app.getType() == Application.ApplicationType.WebGL) {
            webGl = true;
        }
        isWebGl = webGl;
        if (isWebGl) {
            isHowler = true;
        } else {
            AnalyticsHub.platform().log("can not use howler sound");
        }
    }

    public static void setMusicSilence(boolean silence) {
        silence_music = silence;
        // Silencing stops a Howler track but only pauses a libGDX one; unsilencing restarts it
        // looping at the stored volume.
        if (isHowler) {
            if (silence) {
                HowlerSound.stopSound(curMusicName);
            } else if (!curMusicName.equals("")) {
                HowlerSound.setVolume(curMusicName, volume_music);
                HowlerSound.setLooping(curMusicName, true);
                HowlerSound.playMusic(curMusicName);
            }
        } else if (music != null) {
            if (silence) {
                music.pause();
                return;
            }
            music.setVolume(volume_music);
            music.setLooping(true);
            music.play();
        }
    }

    /**
     * Clamps into 0..1 before applying and returns the stored value: 1.5 gives 1.0 and -0.2 gives
     * 0.0.
     */
    public static float setMusicVolume(float volume) {
        volume_music = Math.max(0.0f, volume);
        volume_music = Math.min(1.0f, volume_music);
        if (isHowler) {
            HowlerSound.setVolume(curMusicName, volume_music);
        } else if (music != null) {
            music.setVolume(volume_music);
        }
        return volume_music;
    }

    public static void setSilence(boolean silence) {
        setMusicSilence(silence);
        setSoundSilence(silence);
    }

    public static void setSoundSilence(boolean silence) {
        silence_sound = silence;
        if (silence) {
            stopSound();
        }
    }

    /**
     * Only stores the clamped value; it takes effect on the next libGDX playSound.
     */
    public static float setSoundVolume(float volume) {
        volume_sound = Math.max(0.0f, volume);
        volume_sound = Math.min(1.0f, volume_sound);
        return volume_sound;
    }

    public static void stopMusic() {
        if (isHowler) {
            if (!curMusicName.equals("")) {
                HowlerSound.stopSound(curMusicName);
            }
        } else if (music != null) {
            music.stop();
        }
    }

    public static void stopSound() {
        if (isHowler) {
            for (int i = 0; i < soundList.size(); i++) {
                stopSound(soundList.get(i));
            }
            return;
        }
        // Pool keys have no '/', so getSound finds each one directly: lastIndexOf returns -1 and
        // substring(0) keeps "hit.ogg" whole.
        Iterator<String> it = soundPool.keys().iterator();
        while (it.hasNext()) {
            stopSound(it.next());
        }
    }

    public static void stopSound(String name) {
        if (isHowler) {
            // The Howler backend stops an effect by pausing it.
            HowlerSound.pauseSound(name);
        } else {
            getSound(name).stop();
        }
    }

    /**
     * Instance accessors reading the shared static volumes.
     */
    public float getMusicVolume() {
        return volume_music;
    }

    public float getSoundVolume() {
        return volume_sound;
    }
}
