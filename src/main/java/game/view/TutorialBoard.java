/*
 * Runs a self-playing tutorial on a fixed two-layer board built from an inline JSON level. Each
 * step picks three unlocked tiles with the same id and moves them one by one into three slots.
 * aniModels holds the tiles still on the board, frameAnis the ones sent to the slots, and index
 * the next slot. Once three have landed they are removed, and after a delay the next step runs, or
 * the tutorial restarts when no tiles remain. Selecting a tile also drops the locks it holds on
 * the models in its d-fields.
 */
package game.view;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

import app.config.GameConfig;

import game.model.AniModel;
import game.model.BoardModel;
import game.model.Level;
import game.model.LevelJson;
import game.model.TileLevelData;

import sdk.extend.AnalyticsHub;
import sdk.utils.ItemUtils;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;

public class TutorialBoard extends Group {
    /**
     * Tiles not yet picked; stepTutorial chooses from here and removes its picks at once.
     */
    Array<AniModel> aniModels;
    /**
     * Tiles sent to the slots this round; the move callback clears it once it holds three.
     */
    Array<AniModel> frameAnis;

    BoardModel tutorialModel;

    static TutorialBoard inst = new TutorialBoard();
    /**
     * Slot for the next selected tile, cycling 0, 1, 2.
     */
    int index = 0;

    BoardView boardView = new BoardView();

    public TutorialBoard() {
        aniModels = new Array<>();
        frameAnis = new Array<>();

        setTouchable(Touchable.disabled);
        addActor(boardView);
        // Fixed size with a centred origin, so any scaling of the board pivots on its middle.
        setSize(593, 672);
        setOrigin(Align.center);
    }

    // Drops the lock that ani held on aniModel and restores its colour once no lock is left.
    private void checkUnlockTile(AniModel ani, AniModel aniModel) {
        if (aniModel == null) return;
        // Clears only the u-fields that point at ani, leaving locks held by other tiles in place.
        if(aniModel.uTopLeft == ani) {
            aniModel.uTopLeft = null;
        }
        if(aniModel.uTopRight == ani) {
            aniModel.uTopRight = null;
        }
        if(aniModel.uBotLeft == ani) {
            aniModel.uBotLeft = null;
        }
        if(aniModel.uBotRight == ani) {
            aniModel.uBotRight = null;
        }

        Actor child = boardView.getTile(aniModel.getLayer(), aniModel.getRow(), aniModel.getCol());
        if (child == null) return;
        // Keeps the current colour while any lock is left, otherwise resets the tile to white.
        child.setColor((aniModel.uBotLeft != null ||
                aniModel.uBotRight != null ||
                aniModel.uTopLeft != null ||
                aniModel.uTopRight != null) ? child.getColor() : Color.WHITE);
    }

    public static TutorialBoard inst() {
        return inst;
    }

    public void selectTile(AniTile ani) {
        AnalyticsHub.asset().playSound("ani_select");
        tutorialModel.removeAni(ani.getLayer(), ani.getRow(), ani.getCol());

        // Expresses the parent's origin in boardView space, so each slot is at pinned.x + 50 +
        // (TILE_SIZE + 2.5) × index; slot 2 lies two tile widths plus 5 to the right of slot 0.
        Vector2 pinned = boardView.getParent().localToActorCoordinates(boardView, new Vector2(0, 0));
        float targetX = pinned.x + 50 + (GameConfig.TILE_SIZE + 2.5f) * index;
        float targetY = pinned.y + 50;

        ani.remove();
        // Re-adding appends the tile as boardView's last child, so it draws above the tiles it
        // passes over.
        boardView.addActor(ani);

        // Added before the move starts, so whichever callback sees three entries does the
        // clearing.
        frameAnis.add(ani.getModel());

        ani.moveTo(targetX, targetY, run(() -> {
            // Earlier callbacks find fewer than three entries and do nothing.
            if(frameAnis.size == 3) {
                AniTile child = null;
                for (AniModel model : frameAnis) {
                    child = boardView.getTile(model.getLayer(), model.getRow(), model.getCol());
                    boardView.removeTileSilently(child);
                }
                frameAnis.clear();
                // The next step is hung on the last tile looked up, after a 0.6 s pause.
                if (child != null) {
                    child.addAction(delay(0.6f, run(() -> {
                        // An empty list means every tile has been matched, so the tutorial starts
                        // again.
                        if (aniModels.size == 0) {
                            startTutorial();
                        } else {
                            stepTutorial();
                        }
                    })));
                }
            }
        }));

        // Advanced after targetX is computed, so this tile keeps its slot.
        if(++index >= 3) index = 0;
        checkUnlockTile(ani.getModel(), ani.getModel().dBotLeft);
        checkUnlockTile(ani.getModel(), ani.getModel().dBotRight);
        checkUnlockTile(ani.getModel(), ani.getModel().dTopLeft);
        checkUnlockTile(ani.getModel(), ani.getModel().dTopRight);
    }

    // Finds three unlocked tiles with the same id and selects them one after another.
    private void stepTutorial() {
        // Scans ids 1 to 6 in order and acts on the first with at least three unlocked tiles; if
        // none has three, no further step is scheduled.
        for (int id = 1; id <= 6; id++) {
            Array<AniModel> sameItems = ItemUtils.findItems(aniModels.toArray(AniModel.class), id);
            Array<AniModel> lockItems = new Array<>();
            for (AniModel sameItem : sameItems) {
                // A tile counts as unlocked only when all four u-fields are null.
                if (sameItem.uBotLeft == null && sameItem.uBotRight == null && sameItem.uTopLeft == null && sameItem.uTopRight == null) continue;
                lockItems.add(sameItem);
            }
            sameItems.removeAll(lockItems, true);
            if(sameItems.size >= 3) {
                for(int i = 0; i < 3; ++i) {
                    AniModel dModel = sameItems.get(i);
                    // Removed at once so the next step cannot pick the same tile again.
                    aniModels.removeValue(dModel, true);
                    AniTile child = boardView.getTile(dModel.getLayer(), dModel.getRow(), dModel.getCol());
                    // The three selections are staggered at 0, 0.5 and 1.0 s.
                    child.addAction(delay(i * 0.5f, run(() -> selectTile(child))));

                }
                break;
            }
        }
    }

    public void startTutorial() {
        index = 0;

        // Clears the last run's tiles and pending actions before a new board is built.
        boardView.clearChildren();
        boardView.clearActions();

        Json json = new Json();
        json.setTypeName(null);
        json.setUsePrototypes(false);
        json.setIgnoreUnknownFields(true);
        json.setOutputType(JsonWriter.OutputType.json);

        // A 4×6 level with two layers: the first fills all 24 cells, the second a 3×5 block of 15.
        LevelJson levelJson = json.fromJson(LevelJson.class, "{row:4,col:6,numPair:8,items:[],levelData:[[[1,1,1,1,1,1],[1,1,1,1,1,1],[1,1,1,1,1,1],[1,1,1,1,1,1]]," +
                "[[1,1,1,1,1,0],[1,1,1,1,1,0],[1,1,1,1,1,0],[0,0,0,0,0,0]]]}");
        Level level = new Level();
        level.name = "1";
        level.row = levelJson.row;
        level.col = levelJson.col;
        level.numPair = levelJson.numPair;
        level.items = levelJson.items;
        level.levelData = TileLevelData.loadLevelData(levelJson.levelData);

        tutorialModel = new BoardModel();
        tutorialModel.level = level;
        tutorialModel.row = level.row;
        tutorialModel.col = level.col;
        tutorialModel.numPair = level.numPair;
        // One slot per layer, row and column, filled by the board generators.
        tutorialModel.anis = new AniModel[level.levelData.size][level.row][level.col];
        tutorialModel.generateBoard();
        tutorialModel.generateTutorial(level);
        aniModels.clear();
        frameAnis.clear();
        boardView.reset(level, tutorialModel);

        // Gathers every placed model so stepTutorial has the full set to choose from.
        for (AniModel[][] layer : tutorialModel.anis) {
            for (AniModel[] row : layer) {
                for (AniModel ani : row) {
                    if (ani != null) {
                        aniModels.add(ani);
                    }
                }
            }
        }

        // The first step runs 0.3 s after the board is built.
        addAction(delay(0.3f, run(this::stepTutorial)));
    }
}
