/*
 * Checks BoardModel's rules on every level file from 1 to Level.maxLevel inside a launched game.
 * Three tests deal boards directly and check that cover links match where BoardView draws tiles,
 * that ids come in threes, and that a shuffle only reorders ids and notifies exactly the tiles
 * whose id changed. The fourth plays through the screens and taps a covered tile, expecting it to
 * stay on the board and only the tiles on it to shake. The random generator is seeded before each
 * test so deals repeat.
 */
package game.model;

import static org.junit.Assert.*;

import app.config.GameConfig;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.IntIntMap;

import game.view.AniTile;
import game.view.ItemTray;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.extend.AnalyticsHub;

import zs.tilematch.GameHost;

/** The board rules, on the level files of the launched game (they are read through Gdx.files). */
@RunWith(RobolectricTestRunner.class)
public class BoardModelTest {
    private GameHost host;

    @Before
    public void launch() {
        host = GameHost.launch();
        // Seeded after the launch, so each test's deals and shuffles start from the same random
        // state on every run.
        MathUtils.random.setSeed(7);
    }

    private static BoardModel deal(int level) {
        BoardModel board = new BoardModel(level);
        board.generateBoard();
        return board;
    }

    private static List<AniModel> tiles(BoardModel board) {
        List<AniModel> out = new ArrayList<>();
        // Collects every tile of every layer in row order, skipping the null cells that mark empty
        // places.
        for (AniModel[][] layer : board.anis) for (AniModel[] row : layer) for (AniModel m : row) if (m != null) out.add(m);
        return out;
    }

    // where BoardView draws a tile: odd layers half a tile up and right
    private static float x(AniModel m) {
        // With the default tileWidth of 70, a tile in column 2 of layer 1 is drawn at (2 + 0.5) *
        // 70 = 175.
        return (m.getCol() + m.getLayer() % 2 * 0.5f) * GameConfig.tileWidth;
    }

    private static float y(AniModel m) {
        // With the default tileHeight of 78, row 1 of layer 1 is drawn at 1.5 * 78 = 117.
        return (m.getRow() + m.getLayer() % 2 * 0.5f) * GameConfig.tileHeight;
    }

    private static boolean covers(AniModel upper, AniModel lower) {
        // Only a tile exactly one layer up can cover, and only when both offsets are strictly
        // under a tile's size, so tiles that merely touch at an edge do not count.
        return upper.getLayer() == lower.getLayer() + 1
                && Math.abs(x(upper) - x(lower)) < GameConfig.tileWidth && Math.abs(y(upper) - y(lower)) < GameConfig.tileHeight;
    }

    @Test
    public void aTileIsLinkedBothWaysToExactlyTheTilesItOverlapsOnTheLayerBelow() {
        for (int level = 1; level <= Level.maxLevel; level++) {
            List<AniModel> tiles = tiles(deal(level));
            int free = 0;
            for (AniModel a : tiles) {
                // Ordered so that an even index lies to the left and indices 0 and 1 lie below,
                // which is what the two assertions after covers check.
                AniModel[] down = {a.dBotLeft, a.dBotRight, a.dTopLeft, a.dTopRight};
                int linked = 0, overlapped = 0;
                boolean coveredByAny = false;
                for (int i = 0; i < 4; i++) {
                    AniModel d = down[i];
                    if (d == null) continue;
                    linked++;
                    String at = "level " + level + " tile " + a.getLayer() + "/" + a.getRow() + "/" + a.getCol() + " link " + i;
                    assertTrue(at, covers(a, d));
                    assertEquals(at, i % 2 == 0, x(d) < x(a));
                    assertEquals(at, i < 2, y(d) < y(a));
                    // The back link must come from the opposite corner: the tile under a's bottom
                    // left must have a as its top right.
                    assertSame(at, a, new AniModel[] {d.uTopRight, d.uTopLeft, d.uBotRight, d.uBotLeft}[i]);
                }
                for (AniModel b : tiles) {
                    if (covers(a, b)) overlapped++;
                    coveredByAny |= covers(b, a);
                }
                // Every link was shown to overlap above, so equal counts mean no overlapped tile
                // is left unlinked.
                assertEquals(overlapped, linked);
                // A tile is free exactly when no tile on the layer above overlaps it.
                assertEquals(!coveredByAny, a.isFree());
                if (a.isFree()) free++;
            }
            // Each dealt level must leave at least three tiles open at the start.
            assertTrue(free >= 3);
        }
    }

    @Test
    public void everyIdIsDealtInThrees() {
        for (int level = 1; level <= Level.maxLevel; level++) {
            BoardModel board = deal(level);
            IntIntMap counts = new IntIntMap();
            for (AniModel m : tiles(board)) counts.getAndIncrement(m.getId(), 0, 1);
            for (IntIntMap.Entry e : counts) {
                // Ids run from 1 to numPair, and each appears a multiple of three times.
                assertTrue("level " + level + " id " + e.key, e.key >= 1 && e.key <= board.numPair && e.value % 3 == 0);
            }
            assertEquals(board.originCount, board.aniCount());
        }
    }

    @Test
    public void shuffleKeepsTheIdsAndTellsEachChangedTile() {
        BoardModel board = deal(Level.maxLevel);
        int taken = 0;
        for (AniModel m : tiles(board)) {
            // The first four free tiles in row order are removed, so the shuffle runs on a board
            // with holes; the list was gathered before removal, so tiles freed by it are not
            // taken.
            if (m.isFree() && taken++ < 4) board.removeAni(m.getLayer(), m.getRow(), m.getCol()); // as if in the tray
        }
        List<AniModel> left = tiles(board);
        List<Integer> before = new ArrayList<>();
        Set<AniModel> told = new HashSet<>();
        for (AniModel m : left) {
            before.add(m.getId());
            m.registerDataChange(() -> told.add(m));
        }
        board.shuffleBoard();
        List<Integer> after = new ArrayList<>();
        Set<AniModel> changed = new HashSet<>();
        for (int i = 0; i < left.size(); i++) {
            after.add(left.get(i).getId());
            // Compared tile by tile, so a tile counts as changed only if its own id differs.
            if (left.get(i).getId() != before.get(i)) changed.add(left.get(i));
        }
        assertFalse(changed.isEmpty());
        // Notifications must match the changed tiles exactly: none missed and none sent for a tile
        // that kept its id.
        assertEquals(changed, told);
        // Sorted, the two lists match only if the shuffle moved ids without adding or losing any.
        before.sort(null);
        after.sort(null);
        assertEquals(before, after);
    }

    @Test
    public void tappingACoveredTileOnlyShakesTheTilesOnIt() {
        AnalyticsHub.session().profile.tutorial = true;
        host.advance(0.35f);
        host.tap("start_play");
        host.advance(2);
        Stage stage = AnalyticsHub.renderer();
        for (Actor a : host.visible()) {
            if (!(a instanceof AniTile) || ((AniTile) a).getModel().isFree()) continue;
            AniTile tile = (AniTile) a;
            // Probes diagonal points at 10, 30, 50, 70 and 90 percent of the tile and uses the
            // first one where the stage hit lands on this tile rather than on one above it.
            for (float f = 0.1f; f < 1; f += 0.2f) { // a point of the tile that no tile on it hides
                Vector2 p = tile.localToStageCoordinates(new Vector2(tile.getWidth() * f, tile.getHeight() * f));
                if (stage.hit(p.x, p.y, true) != tile) continue;
                // Converted to screen coordinates because tapScreen takes screen points and goes
                // through the normal input path.
                stage.stageToScreenCoordinates(p);
                host.tapScreen(p.x, p.y);
                AniModel m = tile.getModel();
                // The tapped tile is still in the model at its place.
                assertSame(m, BoardModel.getLastBoardModel().getAniModel(m.getLayer(), m.getRow(), m.getCol()));
                assertEquals(0, tile.getActions().size);
                for (Actor t : host.visible()) {
                    // Nothing reached the tray.
                    if (t instanceof ItemTray) assertEquals(0, ((ItemTray) t).getItemCount());
                    if (t instanceof AniTile) {
                        AniModel o = ((AniTile) t).getModel();
                        boolean on = o == m.uBotLeft || o == m.uBotRight || o == m.uTopLeft || o == m.uTopRight;
                        // A tile has actions exactly when it covers the tapped tile, so its other
                        // neighbours stay still.
                        assertEquals(on, ((AniTile) t).getActions().size > 0);
                    }
                }
                return;
            }
        }
        // Reached only if no covered tile had a visible probe point.
        fail("no covered tile shows");
    }
}
