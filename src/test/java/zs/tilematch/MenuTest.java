/*
 * Tests the main menu and its popups by launching the game through GameHost and tapping what a
 * player sees, named by label text or atlas region, then checking both the saved Session read
 * through s() and what the stage shows. Each test calls launch() first. restart() saves through
 * the listener's pause() and launches again, so a test can check that a change is kept, or move
 * "today" by editing profile.lastOnline before it. coins(), region() and shown() read the stage.
 * Some tests replace the ad controller or edit the remote config defaults before tapping, so that
 * a reward path can run.
 */
package zs.tilematch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Vibrator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import game.model.BoardModel;
import sdk.extend.AnalyticsHub;
import sdk.utils.component.ComponentGroup;
import sdk.utils.sound.SoundManager;

/** What the main menu and its popups do, tapped as a player taps them. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest extends GameTest {
    /**
     * Subtracting this from profile.lastOnline before a restart makes the game see the last visit
     * as one day earlier.
     */
    static final long DAY = 24 * 3600 * 1000L;

    /**
     * Only direct children are searched, and the first Label wins; a label nested deeper is not
     * found. A non-Group argument throws ClassCastException.
     */
    static String text(Actor button) {
        for (Actor a : ((Group) button).getChildren()) if (a instanceof Label) return ((Label) a).getText().toString();
        return null;
    }

    /** The main menu's coin count. */
    static String coins() {
        // Component 1 of the stage, then its child 1, is the coin button these tests read; the
        // count is compared as text, so "300", not 300.
        return text(AnalyticsHub.renderer().query(1).query(1));
    }

    /** The atlas region an image shows, or for a texture of its own its width, e.g. "64px". */
    static String region(Actor a) {
        // Any non-Image, and any Image whose drawable is not a TextureRegionDrawable, gives null,
        // which shown() never matches.
        if (!(a instanceof Image) || !(((Image) a).getDrawable() instanceof TextureRegionDrawable)) return null;
        TextureRegion r = ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion();
        // A region outside an atlas has no name, so its texture's pixel width serves as the key;
        // promoIcons() finds its icons this way.
        return r instanceof TextureAtlas.AtlasRegion ? ((TextureAtlas.AtlasRegion) r).name : r.getTexture().getWidth() + "px";
    }

    List<Actor> shown(String region) {
        // region.equals(null) is false, so actors without a region are dropped; the order stays
        // drawing order.
        return host.visible().stream().filter(a -> region.equals(region(a))).collect(Collectors.toList());
    }

    @Test
    public void dailyGiftPaysTodaysCellOnceThenOffersTheNextDay() {
        launch();
        assertNotNull(host.describe(), host.label("Daily Gift"));
        // The game starts with 200 coins, and Day 1 pays 100, giving 300.
        tap("Day 1");
        assertEquals(300, s().profile.money);
        assertEquals("300", coins());
        assertTrue(s().dailyGift.isReceiveGift);
        // Exactly one check mark: today's taken cell.
        assertEquals(1, shown("daily_check").size());
        // A second tap on a cell already taken must pay nothing.
        tap("Day 1");
        assertEquals(300, s().profile.money);
        // The restart falls on the same calendar day, so the gift popup must not open.
        restart();
        assertNull("same day: no gift", host.label("Daily Gift"));
        // With the last visit moved back one day, the next launch counts a new day and moves
        // dayGift to 2.
        s().profile.lastOnline -= DAY;
        restart();
        assertEquals(2, s().dailyGift.dayGift);
        assertEquals(1, shown("daily_check").size());
        // Day 2 pays 200: 300 becomes 500.
        tap("Day 2");
        assertEquals(500, s().profile.money);
    }

    @Test
    public void dailyGiftKeepsAnUntakenGiftWrapsAfterDaySevenAndCountsAYearLater() {
        launch();
        // Day 1 is never tapped here, so after the day passes the game must offer day 1 again
        // rather than day 2.
        s().profile.lastOnline -= DAY;
        restart();
        assertEquals("yesterday's gift was not taken", 1, s().dailyGift.dayGift);
        assertNotNull(host.label("Daily Gift"));
        // Takes day seven, then sets the last visit to today's day of year one year back; the day
        // numbers match but the years differ, so the restart must still count a new day and wrap
        // to day 1 with nothing taken.
        s().dailyGift.receiveGift(7);
        Calendar lastYear = Calendar.getInstance();
        int dayOfYear = lastYear.get(Calendar.DAY_OF_YEAR);
        lastYear.add(Calendar.YEAR, -1);
        lastYear.set(Calendar.DAY_OF_YEAR, dayOfYear);
        s().profile.lastOnline = lastYear.getTimeInMillis();
        restart();
        assertEquals(1, s().dailyGift.dayGift);
        assertFalse(s().dailyGift.isReceiveGift);
        assertNotNull(host.label("Daily Gift"));
    }

    /** Fails when a visible text is still English. */
    void assertTranslated() {
        // The paths are relative, so they resolve against the working directory, which must be the
        // module directory.
        Properties en = new Properties(), vi = new Properties();
        try (FileReader e = new FileReader("src/main/assets/i18n/lang_en.properties"); FileReader v = new FileReader("src/main/assets/i18n/lang_vi.properties")) {
            en.load(e);
            vi.load(v);
        } catch (IOException x) {
            throw new IllegalStateException(x);
        }
        // English values that the Vietnamese file also uses, such as numbers or words spelled
        // alike, are removed; otherwise such labels would fail as untranslated.
        Set<Object> english = new HashSet<>(en.values());
        english.removeAll(vi.values());
        for (Actor a : host.visible()) {
            if (!(a instanceof Label)) continue;
            String t = ((Label) a).getText().toString();
            // The gift cells build "Day N" at runtime, so no property value equals that text; the
            // English word for "day" followed by a space catches them.
            assertFalse(t + " in\n" + host.describe(), english.contains(t) || t.startsWith(en.getProperty("day") + " "));
        }
    }

    @Test
    public void languageFlagTranslatesMenuAndPopupsAndIsKept() {
        launch();
        // Closes the gift popup, then opens the other games popup once in English, so its icons
        // are loaded before the language changes.
        tap("com_close");
        assertEquals(2, promoIcons().size());
        tap("com_close");
        tap("start_lan");
        // The Vietnamese flag sets localeId 2, and the open menu must switch language without a
        // restart.
        tap("flag_vi");
        assertEquals(2, s().setting.localeId);
        assertNotNull(host.label("Ngôn ngữ"));
        assertNotNull(host.label("Chơi"));
        assertTranslated();
        tap("com_close");
        // Each pair names the button that opens a popup or screen, then the button that closes it;
        // advance(1) lets the popup finish appearing before its labels are checked.
        for (String[] popup : new String[][]{{"start_shop", "com_btn_home"}, {"start_other", "com_close"}, {"com_frame_coin", "com_close"}, {"lv_btn", "com_btn_home"}}) {
            tap(popup[0]);
            host.advance(1);
            assertTranslated();
            tap(popup[1]);
        }
        // After the restart the gift popup's title is Vietnamese, which shows that the locale was
        // saved.
        restart();
        assertNotNull(host.label("Quà hằng ngày"));
        assertTranslated();
    }

    /**
     * The device locale is Vietnamese and no save exists, so the game must choose localeId 2 by
     * itself.
     */
    @Test
    @Config(qualifiers = "vi")
    public void aNewPlayerGetsTheDeviceLanguage() {
        launch();
        assertEquals(2, s().setting.localeId);
        assertNotNull(host.label("Quà hằng ngày"));
        assertTranslated();
    }

    static List<?> soundsPlayed() {
        // Reads the private soundPool of the libGDX Android audio, then the Robolectric shadow's
        // list of played sounds; each play call that reaches the pool adds one entry. Renaming
        // either private field breaks this reflection.
        SoundPool pool = ReflectionHelpers.getField(Gdx.audio, "soundPool");
        return ReflectionHelpers.getField(shadowOf(pool), "playedSounds");
    }

    @Test
    public void soundMusicAndVibrationSwitchesSilenceTheGameAndAreKept() {
        launch();
        tap("com_close");
        // The theme lives in a static field of SoundManager, so it is read by reflection rather
        // than through the game.
        Music theme = ReflectionHelpers.getStaticField(SoundManager.class, "music");
        assertTrue(theme.isPlaying());
        tap("com_btn_music");
        assertFalse(s().setting.musicOn);
        assertFalse(theme.isPlaying());
        tap("com_btn_snd");
        assertFalse(s().setting.soundOn);
        // With sound off, tapping a button must add no entry to the played list.
        int played = soundsPlayed().size();
        tap("start_lan");
        assertEquals(played, soundsPlayed().size());
        tap("com_close");
        // vibrate() is called directly, once with the switch on and once with it off. reset()
        // clears the stored duration, so the off case reads 0 rather than the 100 ms left from the
        // on case.
        for (boolean on : new boolean[]{true, false}) {
            s().setting.vibrateOn = on;
            ShadowVibrator.reset();
            AnalyticsHub.asset().vibrate();
            assertEquals(on ? 100 : 0, shadowOf(RuntimeEnvironment.getApplication().getSystemService(Vibrator.class)).getMilliseconds());
        }
        restart();
        // All three switches stay off after the restart, and the theme does not start.
        assertFalse(s().setting.soundOn || s().setting.musicOn || s().setting.vibrateOn);
        assertFalse(theme.isPlaying());
        tap("com_close");
        // After the restart the switches are named by their "_tap" regions; tapping them turns
        // sound and music back on.
        tap("com_btn_snd_tap");
        tap("com_btn_music_tap");
        assertTrue(s().setting.soundOn && s().setting.musicOn);
        assertTrue(theme.isPlaying());
        played = soundsPlayed().size();
        tap("start_lan");
        // A button tap with sound on plays exactly one sound.
        assertEquals(played + 1, soundsPlayed().size());
        SoundManager.playSound("sound/click.wav");
        assertEquals("by its path too", played + 2, soundsPlayed().size());
    }

    @Test
    public void shopBuysAPackWithEnoughCoinsAndChoosesOwnedOnes() {
        launch();
        tap("com_close");
        tap("start_shop");
        // Pack 2 costs 500. With 200 coins the tap shows a message and changes neither money nor
        // packs.
        tap("shop_skin_2");
        assertNotNull(host.label("Not enough coins!"));
        assertEquals(200, s().profile.money);
        assertFalse(s().inventory.isPackUnlocked(2));
        // Lets the message run its course before money is raised and the pack tapped again.
        host.advance(3);
        s().profile.money = 600;
        tap("shop_skin_2");
        assertTrue(s().inventory.isPackUnlocked(2));
        // 600 − 500 = 100, and the menu shows the new count.
        assertEquals(100, s().profile.money);
        assertEquals("100", coins());
        // Buying does not choose the pack: chosenPack stays 1 until the owned pack is tapped.
        assertEquals(1, s().inventory.chosenPack);
        tap("shop_skin_2");
        assertEquals(2, s().inventory.chosenPack);
        List<Actor> selected = shown("shop_frm_select");
        assertEquals(1, selected.size());
        // The only selection frame shares a parent with pack 2's image, so it marks that pack.
        assertTrue(selected.get(0).getParent() == host.image("shop_skin_2").getParent());
        assertEquals(100, s().profile.money);
    }

    static AdsController readyAd() {
        // A reward video is always ready and reports a watched video at once through
        // onResult(true, false); fullscreen ads are never ready, and the other calls do nothing.
        return new AdsController() {
            public void showFullscreen(AdsCallback c) {}
            public void showRewardVideo(AdsCallback c) { c.onResult(true, false); }
            public boolean isFullscreenReady() { return false; }
            public boolean isRewardReady() { return true; }
            public void ShowBanner(boolean visible) {}
            public void onPause() {}
            public void onResume() {}
        };
    }

    @Test
    public void coinButtonPaysOnlyForAWatchedVideo() {
        launch();
        tap("com_close");
        tap("com_frame_coin");
        // The launched controller has no reward ready, so the popup shows a message and pays
        // nothing.
        tap("com_btn_watch");
        assertNotNull(host.label("No video ad is available right now. Please try again later."));
        assertEquals(200, s().profile.money);
        host.advance(3);
        host.activity.ads.adController = readyAd();
        tap("com_btn_watch");
        host.advance(3);
        // 200 coins plus the default reward of 400 makes 600; the popup closes after paying.
        assertEquals(600, s().profile.money);
        assertEquals("600", coins());
        assertNull(host.label("Watch"));
        // Edits the defaults map inside the remote config instance by reflection; the popup reads
        // the reward when it opens, so it shows 250, and the payout is 600 + 250 = 850.
        Map<String, String> config = ReflectionHelpers.getField(com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance(), "defaults");
        config.put("money_ads", "250");
        tap("com_frame_coin");
        assertNotNull(host.label("250"));
        tap("com_btn_watch");
        host.advance(3);
        assertEquals("the configured reward is paid", 850, s().profile.money);
    }

    /** Opens the other games popup and waits for the icons that LocalServer serves (64 px, outside the atlas). */
    List<Actor> promoIcons() {
        tap("start_other");
        List<Actor> icons = new ArrayList<>();
        // The icons arrive from LocalServer off the game thread, in real time, so frames run for
        // up to 20 s of wall time. Fewer than two may be returned, so callers must assert the
        // count.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && icons.size() < 2; ) {
            host.frame();
            icons = shown("64px");
        }
        return icons;
    }

    @Test
    public void otherGamesListsThePromoAppsWithIconsAndOpensTheirStore() {
        launch();
        tap("com_close");
        List<Actor> icons = promoIcons();
        assertEquals(2, icons.size());
        // Tapping the second icon starts a VIEW intent for that app's store page.
        host.tap(icons.get(1));
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=zs.wordconnect", store.getDataString());
    }

    @Test
    public void levelMapShowsStarsOpensReachedLevelsOnlyAndGoesBack() {
        launch();
        // Sets current level 3 with 3 and 2 stars on levels 1 and 2; the restart saves this and
        // loads it again.
        s().level.curLevel = 3;
        s().level.stars.addAll(Arrays.asList(3, 2));
        restart();
        tap("com_close");
        tap("lv_btn");
        assertEquals("level", AnalyticsHub.renderer().curScreen.name);
        // 3 + 2 stars give five star images.
        assertEquals(5, shown("lv_star").size());
        assertNotNull(host.label("3"));
        // Levels past the current one show no number, so "4" has no visible label.
        assertNull(host.label("4"));
        ComponentGroup map = AnalyticsHub.renderer().query(2);
        // The map is stage component 2, and the index path 1, 3, 3 reaches level 3's number label.
        // Both query forms are checked, and an index out of range (99) gives null rather than
        // throwing.
        assertEquals("3", ((Label) map.query(Arrays.asList(1, 3, 3))).getText().toString());
        assertEquals("3", map.query(Arrays.asList(1, 3, 3), Label.class).getText().toString());
        assertNull(map.query(Arrays.asList(1, 99, 3)));
        assertNull(map.query(Arrays.asList(1, 99, 3), Label.class));
        // The set_star event with 2 and 1 leaves four stars where five were.
        map.handleEvent(null, "set_star", 2, 1);
        assertEquals(4, shown("lv_star").size());
        // Tapping a locked level keeps the level screen.
        tap("lv_frame_lock");
        assertEquals("level", AnalyticsHub.renderer().curScreen.name);
        tap("com_btn_home");
        assertEquals("welc", AnalyticsHub.renderer().curScreen.name);
        // Gives the returning menu time to open its popup, which com_close then shuts.
        host.advance(1);
        tap("com_close");
        tap("lv_btn");
        // Tapping level 2's number starts play on that level.
        tap("2");
        assertEquals("play", AnalyticsHub.renderer().curScreen.name);
        assertEquals(2, BoardModel.currentLevel);
    }
}
