/*
 * Plays levels end to end through the launched game. launch() marks the gift, tutorial and rating
 * as done, so no popup interrupts unless a test clears a flag. start() seeds MathUtils.random with
 * the level number, so each level deals the same way on every run. Helpers find the board through
 * BoardModel.getLastBoardModel(), the tray among visible actors, and popups by stage component
 * index, and pick() chooses the next free tile. Waits are game time through host.advance(), and
 * every loop has an iteration cap, so a stuck game fails instead of hanging.
 */
package zs.tilematch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

import game.model.AniModel;
import game.model.BoardModel;
import game.model.Level;
import game.view.AniTile;
import game.view.BoardView;
import game.view.ItemTray;
import game.view.TutorialBoard;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import model.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.extend.AnalyticsHub;
import sdk.utils.component.ComponentBuilder;
import sdk.utils.component.ComponentGroup;
import sdk.utils.component.g.SlicedProgressBar;

/** Playing levels through the launched game by taps and frames. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    private GameHost host;
    /**
     * Set by launch(); tests edit its fields directly, and the running game reads them on its next
     * frames.
     */
    private Session s;

    /** The main menu of a player who took today's gift, saw the tutorial and the rate popup. */
    private void launch() {
        host = GameHost.launch();
        s = AnalyticsHub.session();
        // True means already seen or taken: the gift popup, the tutorial on the first Play and the
        // rate popup at the rating level all stay shut. A test clears one of these flags to see
        // that popup.
        s.dailyGift.isReceiveGift = true;
        s.profile.tutorial = true;
        s.profile.showRating = true;
        host.advance(0.35f); // the menu zooms in for 0.3 s; today's gift would open at 0.5 s
    }

    /** Taps Play on the main menu for this level and waits until the board takes taps. */
    private void start(int level) {
        // Set before Play is tapped, so Play opens this level.
        s.level.curLevel = level;
        // A fixed seed per level makes the deal, and so every pick, repeat; the tile counts
        // asserted below depend on it.
        MathUtils.random.setSeed(level);
        host.tap("start_play");
        // Two seconds cover the screen change and the dealing of the board.
        host.advance(2);
    }

    private void play(int level) {
        launch();
        start(level);
    }

    private String t(String key) {
        // Looks the key up in the current language's bundle, so taps by text work in either
        // language.
        return AnalyticsHub.asset().getI18NBundle(s.setting.getI18nKey()).get(key);
    }

    private ComponentGroup ui(int component) {
        // Stage components by index; the tests use 6 for the win popup, 7 for pause, 11 for coins,
        // 12 for help, 13 for fail, 14 for game over and 19 for rating.
        return AnalyticsHub.renderer().query(component);
    }

    private boolean shows(int component) {
        // True only when the component and every parent are visible, because visible() stops at a
        // hidden parent.
        return host.visible().contains(ui(component));
    }

    private float bar() {
        // Reads the progress bar, child 9 of component 4, on the same scale as the star thresholds
        // in the victory test.
        return ((SlicedProgressBar) ui(4).query(9)).getPercent();
    }

    private BoardModel board() {
        // A replay, reset or new level makes a new model, which the tests detect with
        // assertNotSame.
        return BoardModel.getLastBoardModel();
    }

    private ItemTray tray() {
        // Null while no tray is visible.
        for (Actor a : host.visible()) if (a instanceof ItemTray) return (ItemTray) a;
        return null;
    }

    private List<Actor> shown(Class<?> type, Actor under) {
        List<Actor> out = new ArrayList<>();
        // With a null "under", matching visible actors anywhere count.
        for (Actor a : host.visible()) if (type.isInstance(a) && (under == null || a.isDescendantOf(under))) out.add(a);
        return out;
    }

    /** Free, settled tiles of the board in play. */
    private List<AniTile> freeTiles() {
        List<AniTile> out = new ArrayList<>();
        for (Actor a : shown(AniTile.class, null)) {
            AniTile t = (AniTile) a;
            AniModel m = t.getModel();
            // A tile counts only if its model is free, it runs no actions (it is not moving), and
            // the board still holds that model at its cell; tiles on their way to the tray are
            // excluded.
            if (m.isFree() && t.getActions().size == 0 && board().getAniModel(m.getLayer(), m.getRow(), m.getCol()) == m) out.add(t);
        }
        return out;
    }

    private int inTray(int id) {
        int n = 0;
        for (AniModel m : tray().getItems()) if (m.getId() == id) n++;
        return n;
    }

    /**
     * To win: a tile of an id that its free tiles complete in the tray, the most already there first; else the tile
     * that frees the most tiles under it. To lose: a tile whose id is not yet twice in the tray, the fewest first.
     */
    private AniTile pick(boolean win) {
        List<AniTile> free = freeTiles();
        AniTile best = null;
        int bestScore = Integer.MIN_VALUE;
        for (AniTile t : free) {
            AniModel m = t.getModel();
            int alike = 0, n = inTray(m.getId()), frees = 0;
            for (AniTile o : free) if (o.getModel().getId() == m.getId()) alike++;
            // For each of the four d-links, counts the models whose u-links hold exactly one
            // model; taking this tile then uncovers them.
            for (AniModel d : new AniModel[] {m.dBotLeft, m.dBotRight, m.dTopLeft, m.dTopRight}) {
                int covers = d == null ? 0 : (d.uBotLeft != null ? 1 : 0) + (d.uBotRight != null ? 1 : 0) + (d.uTopLeft != null ? 1 : 0) + (d.uTopRight != null ? 1 : 0);
                if (covers == 1) frees++;
            }
            // To win, an id is completable when tray and free tiles hold three (alike includes the
            // tile itself). Such a tile scores 1000 + 100 per tray copy, so with two in the tray
            // and one free the score is 1200 plus more, above a fresh triple's 1000. Otherwise
            // frees × 10 + n. To lose, a third copy scores MIN_VALUE, which never beats the
            // starting MIN_VALUE, so a tray holding only pairs gives null.
            int score = win ? (n + alike >= 3 ? 1000 + n * 100 : 0) + frees * 10 + n : n == 2 ? Integer.MIN_VALUE : -n;
            if (score > bestScore) {
                bestScore = score;
                best = t;
            }
        }
        return best;
    }

    private void tapTile(AniTile t) {
        // A null pick fails here with a message rather than inside host.tap; half a second lets
        // the tile reach the tray and any triple clear.
        assertNotNull("no free tile to tap", t);
        host.tap(t);
        host.advance(0.5f);
    }

    /** Taps tiles until the board is empty, waiting this long more before each tap. */
    private void clearBoard(float slow) {
        // At most 300 taps. "slow" adds game time before each tap, which lets the bar drain and
        // lowers the stars earned.
        for (int i = 0; board().aniCount() > 0; i++) {
            assertTrue("stuck at " + board().aniCount() + " tiles:\n" + host.describe(), i < 300);
            host.advance(slow);
            tapTile(pick(true));
        }
    }

    /** Taps tiles, never a third alike, until the fail popup opens; then waits until its buttons take taps. */
    private void fillTray() {
        // At most 12 taps; since no third alike is picked, the tray fills without clearing and the
        // fail popup (13) opens.
        for (int i = 0; !shows(13); i++) {
            assertTrue(i < 12);
            tapTile(pick(false));
        }
        // The popup's buttons take taps only after its opening animation.
        host.advance(1.2f);
    }

    private void adReady() {
        // A reward video that is always ready and always reports success, so each watch button
        // pays at once.
        host.activity.ads.adController = new AdsController() {
            public void showFullscreen(AdsCallback callback) {
            }

            public void showRewardVideo(AdsCallback callback) {
                callback.onResult(true, false);
            }

            public boolean isFullscreenReady() {
                return false;
            }

            public boolean isRewardReady() {
                return true;
            }

            public void ShowBanner(boolean visible) {
            }

            public void onPause() {
            }

            public void onResume() {
            }
        };
    }

    private static String skin(AniTile tile) throws ReflectiveOperationException {
        // The texture field is private; its atlas region name shows which tile pack a tile draws.
        Field f = AniTile.class.getDeclaredField("texture");
        f.setAccessible(true);
        return ((TextureAtlas.AtlasRegion) f.get(tile)).name;
    }

    private static int visibleCount(ComponentGroup g, int from, int to) {
        int n = 0;
        // from and to are both inclusive child indexes.
        for (int i = from; i <= to; i++) if (g.query(i).isVisible()) n++;
        return n;
    }

    @Test
    public void playToVictoryPaysAndUnlocksTheNextLevel() throws Exception {
        launch();
        // Owning and choosing pack 2 makes the tiles draw that pack's regions.
        s.inventory.packs.add(2);
        s.inventory.chosenPack = 2;
        start(1);
        AniTile first = pick(true);
        assertEquals("cucxilau2", skin(first));
        tapTile(first);
        assertTrue(tray().getItems().contains(first.getModel(), true));
        assertNull(board().getAniModel(first.getLayer(), first.getRow(), first.getCol()));
        // The bar stays at 0 until three alike clear.
        assertEquals(0, bar(), 0);
        // Level 1 deals 24 tiles, so board plus tray stays at 24 until the first triple clears,
        // leaving 21.
        for (int i = 0; board().aniCount() + tray().getItemCount() == 24; i++) {
            assertTrue(i < 20);
            tapTile(pick(true));
        }
        assertEquals("three alike cleared", 21, board().aniCount() + tray().getItemCount());
        float risen = bar();
        assertTrue(risen > 0);
        host.advance(1);
        // In one second the bar should fall by 32/24 ≈ 1.33, within 0.05.
        assertEquals("the bar drains 32/24 a second", risen - 32f / 24, bar(), 0.05f);

        // Waiting 1.2 s before each tap drains the bar, keeping the result under three stars.
        clearBoard(1.2f);
        float reached = 0;
        // Keeps the last bar value read before the win popup (6) shows; that value decides the
        // stars.
        for (int i = 0; !shows(6); i++) {
            assertTrue(i < 300);
            reached = bar();
            host.frame();
        }
        // One star per threshold reached, at least one; for example 60 reaches 19.4 and 51.1,
        // giving 2.
        int stars = Math.max(1, (reached >= 19.4f ? 1 : 0) + (reached >= 51.1f ? 1 : 0) + (reached >= 84f ? 1 : 0));
        assertTrue("a slow pace earns fewer than three", stars < 3);
        assertEquals(stars, visibleCount(ui(6), 1, 3));
        int money = s.profile.money, gold = s.playData.gold_collect;
        host.advance(2);
        host.tap("com_btn_green");
        host.advance(3);
        // The win pays 100 plus the gold collected during play.
        assertEquals(money + 100 + gold, s.profile.money);
        assertEquals(2, s.level.curLevel);
        assertEquals("2", board().level.name);

        host.tap("play_btn_pause");
        host.tap(t("home"));
        host.advance(0.5f);
        host.tap("lv_btn");
        assertTrue(shows(2));
        ComponentBuilder map = (ComponentBuilder) ui(2).query(1);
        // Level 1's entry on the map shows its stars as children 5 to 7, and as many show as were
        // earned.
        assertEquals(stars, visibleCount((ComponentGroup) map.query(1), 5, 7));
        ComponentGroup second = (ComponentGroup) map.query(2);
        // Level 2's entry now shows child 3 and hides child 2.
        assertTrue(second.query(3).isVisible() && !second.query(2).isVisible());
    }

    @Test
    public void aFullTrayFailsReplayDealsAgainAndRevivalNeedsAVideo() {
        play(2);
        fillTray();
        // Seven tiles fill the tray, and the fail popup shows.
        assertEquals(7, tray().getItemCount());
        BoardModel dealt = board();
        host.tap("go_btn_replay");
        host.advance(2);
        assertFalse(shows(13));
        assertNotSame(dealt, board());
        // Replay deals a new level 2 board of 39 tiles and empties the tray.
        assertEquals(39, board().aniCount());
        assertEquals(0, tray().getItemCount());

        fillTray();
        host.tap("com_btn_watch");
        // With no video ready, a message shows and the fail popup stays open.
        assertNotNull(host.label(t("ads_not_avail")));
        assertTrue(shows(13));
        adReady();
        host.tap("com_btn_watch");
        host.advance(2);
        assertFalse(shows(13));
        assertEquals(0, tray().getItemCount());
        // The revival puts the seven tray tiles back: the tray is empty and the board holds 32 + 7
        // = 39.
        assertEquals(39, board().aniCount());
        tapTile(pick(true));
        assertEquals("play goes on", 1, tray().getItemCount());
    }

    @Test
    public void boostersFromTheInventoryOrBoughtWithCoins() {
        play(1);
        host.tap("com_play_undo");
        host.advance(0.2f);
        // Undo with an empty tray keeps the single undo owned.
        assertEquals("undo with an empty tray spends nothing", 1, s.inventory.remain(2));
        AniTile tile = pick(true);
        tapTile(tile);
        host.tap("com_play_undo");
        host.advance(1);
        assertEquals(0, tray().getItemCount());
        // Undo returns the same model to its cell and spends the undo.
        assertSame(tile.getModel(), board().getAniModel(tile.getLayer(), tile.getRow(), tile.getCol()));
        assertEquals(0, s.inventory.remain(2));

        host.tap("com_play_hint");
        host.advance(1.2f);
        // The hint clears a triple straight from the board: 24 becomes 21.
        assertEquals("the hint clears three alike", 21, board().aniCount());
        assertEquals(0, s.inventory.remain(1));
        tapTile(pick(true));
        host.tap("com_play_hint");
        host.advance(1.2f);
        // With no hint left, one is bought for 100 coins (200 becomes 100). It completes the tile
        // tapped just before, so the board loses two: 20 becomes 18.
        assertEquals("none owned: bought, and it completes the tile in the tray", 18, board().aniCount());
        assertEquals(0, tray().getItemCount());
        assertEquals(200 - 100, s.profile.money);
        s.profile.money = 50;
        host.tap("com_play_hint");
        host.advance(1.2f);
        // With 50 coins the coin popup (11) opens, and board and money stay unchanged.
        assertTrue("too few coins: the coin popup", shows(11));
        assertEquals(18, board().aniCount());
        assertEquals(50, s.profile.money);
        host.tap("com_close");
        host.advance(0.5f);

        List<Integer> before = ids(), after;
        host.tap("com_play_shuffle");
        host.advance(1.2f);
        after = ids();
        // The shuffle must change where ids sit but keep the same ids, and it spends the one
        // shuffle owned.
        assertNotEquals(before, after);
        before.sort(null);
        after.sort(null);
        assertEquals(before, after);
        assertEquals(0, s.inventory.remain(3));
    }

    private List<Integer> ids() {
        List<Integer> out = new ArrayList<>();
        // Walks layers, rows and columns in order, skipping empty cells; shuffle is judged by this
        // order.
        for (AniModel[][] layer : board().getAnis()) for (AniModel[] row : layer) for (AniModel m : row) if (m != null) out.add(m.getId());
        return out;
    }

    @Test
    public void pauseResumesRestartsGoesHomeAndSwitches() {
        play(1);
        host.tap("play_btn_pause");
        assertTrue(shows(7));
        host.tap("com_btn_snd");
        host.tap("com_btn_music");
        host.tap("pause_btn_vb");
        // The pause popup's switches turn off sound, music and vibration.
        assertFalse(s.setting.soundOn || s.setting.musicOn || s.setting.vibrateOn);
        host.tap(t("resume"));
        host.advance(0.2f);
        assertFalse(shows(7));
        tapTile(pick(true));
        assertEquals(1, tray().getItemCount());

        BoardModel dealt = board();
        host.tap("play_btn_pause");
        host.tap(t("reset"));
        host.advance(2);
        assertNotSame(dealt, board());
        // Reset deals a new 24-tile board and empties the tray.
        assertEquals(24, board().aniCount());
        assertEquals(0, tray().getItemCount());

        host.tap("play_btn_pause");
        host.tap(t("home"));
        host.advance(0.5f);
        assertEquals("welc", AnalyticsHub.renderer().curScreen.name);
    }

    @Test
    public void theFirstPlayShowsTheTutorialThatPlaysItself() {
        launch();
        // Cleared so that the first Play opens the tutorial (8).
        s.profile.tutorial = false;
        BoardModel before = board();
        host.tap("start_play");
        host.advance(0.5f);
        assertTrue(shows(8));
        int dealt = shown(AniTile.class, TutorialBoard.inst()).size(), least = dealt, now = dealt;
        // Loops until the demo has fallen to 3 tiles or fewer at some point and is back to a full
        // deal; at most 120 half-seconds.
        for (int i = 0; least > 3 || now < dealt; i++) { // plays itself to the end, then deals again
            assertTrue(i < 120);
            host.advance(0.5f);
            now = shown(AniTile.class, TutorialBoard.inst()).size();
            least = Math.min(least, now);
        }
        // The demo must not make a new BoardModel.
        assertSame("the demo board is not the board in play", before, board());
        host.tap(t("understood"));
        host.advance(2);
        assertFalse(shows(8));
        assertTrue(s.profile.tutorial);
        assertEquals("1", board().level.name);
        assertEquals(24, board().aniCount());
        BoardView view = (BoardView) shown(BoardView.class, null).get(0);
        int rows = view.getChildren().size;
        // Resetting with the same level and board must keep the same number of children.
        view.reset(board().level, board());
        assertEquals("a new deal replaces the rows", rows, view.getChildren().size);
    }

    @Test
    public void helpAtTheHintIntervalAppliesItsItemsWhenClosed() {
        play(3);
        // Resets level 3 until the help popup (12) opens, at most 20 times.
        for (int i = 0; !shows(12); i++) {
            assertTrue(i < 20);
            host.tap("play_btn_pause");
            host.tap(t("reset"));
            host.advance(2);
        }
        int left = board().aniCount();
        adReady();
        host.tap("com_btn_watch"); // extra slot: its button hides, the remove-tiles one is left
        host.tap("com_btn_watch");
        host.advance(1);
        host.tap("com_close");
        host.advance(2);
        assertEquals(8, tray().getCapacity());
        // The extra slot raises the capacity from 7 to 8, and removing tiles takes three from the
        // board.
        assertEquals(left - 3, board().aniCount());
    }

    @Test
    public void theRatingLevelShowsTheRatePopupAndFiveStarsOpenTheStore() {
        launch();
        // Cleared so that starting the rating level (3) opens the rate popup (19).
        s.profile.showRating = false;
        start(3);
        assertTrue(shows(19));
        // The 5-star label is the number, a space and the translated word.
        host.tap("5 " + t("star"));
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=zs.tilematch", store.getDataString());
        // Five stars start a VIEW intent for the game's store page and close the popup.
        assertFalse(shows(19));
    }

    @Test
    public void enoughStarsOpenTheVictoryChestWhichPays() {
        launch();
        // One star short of the chest, so any win opens it.
        s.level.setAccStars(s.level.getMaxStar() - 1);
        start(1);
        clearBoard(0);
        int money = s.profile.money;
        // Seven seconds let the chest open and pay; the open count becomes 1 and the star total
        // resets to 0.
        host.advance(7);
        assertEquals(1, s.profile.openChessCount);
        assertEquals(0, s.level.getAccStars());
        // Each booster starts at 1, so 3 + 1 = 4 means the chest gave one booster.
        assertEquals("a booster", 4, s.inventory.remain(1) + s.inventory.remain(2) + s.inventory.remain(3));
        int gold = s.playData.gold_collect;
        host.tap("com_btn_green");
        host.advance(3);
        // Beyond the win's 100 and the gold collected, the chest adds at least 50 coins.
        assertTrue("and coins", s.profile.money - money - 100 - gold >= 50);
    }

    @Test
    public void finishingTheLastLevelShowsGameOverAndGoesHome() {
        play(Level.maxLevel);
        if (shows(12)) host.tap("com_close"); // the help popup may come at this level
        clearBoard(0);
        host.advance(4);
        // Clearing the last level opens the game over popup (14).
        assertTrue(shows(14));
        host.tap(t("home"));
        host.advance(0.5f);
        assertEquals("welc", AnalyticsHub.renderer().curScreen.name);
    }
}
