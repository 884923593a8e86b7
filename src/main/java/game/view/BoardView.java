/*
 * Draws a layered tile board for a BoardModel and keeps an AniTile for every occupied cell in
 * tiles[layer][row][col]. load and reset both rebuild one Group per layer from the level data,
 * place odd layers half a tile up and right, and darken tiles in lower layers. load also picks a
 * clear effect per item id, plays an entry animation, binds touch and data-change callbacks, and
 * runs a callback once the board has appeared. reset places tiles directly without those extras.
 * removeTile and removeTileSilently empty a slot and play that id's clear effect, and
 * updateLayout/updateScale fit the board into the space around it.
 */
package game.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

import app.config.GameConfig;
import app.board.control.TileClickListener;
import app.effects.anim.ComboEffect;
import app.effects.anim.DropIn;
import app.effects.anim.MatchEffect;
import app.effects.anim.SlideInFromSide;
import app.effects.anim.UnlockEffect;
import app.effects.api.ActorEffect;
import app.effects.api.GroupEffect;

import game.model.AniModel;
import game.model.BoardModel;
import game.model.ItemLevelJson;
import game.model.Level;
import game.model.TileLevelData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import model.effects.EffectManager;

import sdk.extend.AnalyticsHub;
import sdk.extend.GameUIStage;

public class BoardView extends Group {
    private BoardModel boardModel;
    /**
     * Indexed [layer][row][col]; a slot is null where the level has no tile or the tile has been
     * removed or flown out.
     */
    private AniTile[][][] tiles;
    private Array<Group> layerGroups = new Array<Group>();
    /**
     * Keyed by item id, so all tiles sharing an id share one effect; each loaded tile overwrites
     * the entry for its id, and removeTile looks the effect up here.
     */
    private IntMap<GroupEffect> clearEffects = new IntMap<GroupEffect>();
    /**
     * Keys run from 1 to size so that MathUtils.random(1, tileAnimators.size) in load always hits
     * an entry.
     */
    private IntMap<ActorEffect> tileAnimators = new IntMap<ActorEffect>() {{
        put(1, new DropIn());
        put(2, new SlideInFromSide());
    }};

    /**
     * touchDown returns true so this tile claims the touch. The data-change hook makes any model
     * update replay the refresh animation.
     */
    private void bindTile(AniTile tile, TileClickListener listener) {
        tile.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (listener != null) {
                    listener.onTileTouched(tile);
                }
                return true;
            }
        });
        tile.getModel().registerDataChange(() -> playRefreshAnimation(tile));
    }

    /**
     * Shrinks to scale 0 while spinning a full turn, swaps textures while invisible, then grows
     * back to scale 1 while spinning again, for 0.6 s in total. The texture swap is hidden because
     * it happens at scale 0.
     */
    private void playRefreshAnimation(AniTile tile) {
        tile.addAction(Actions.sequence(
                Actions.parallel(Actions.scaleTo(0, 0, 0.3f), new TemporalAction(0.3f, Interpolation.slowFast) {
                    @Override
                    protected void update(float percent) {
                        tile.setRotation(360 * percent);
                    }
                }),
                Actions.run(tile::refreshTextures),
                Actions.parallel(Actions.scaleTo(1, 1, 0.3f), new TemporalAction(0.3f, Interpolation.fastSlow) {
                    @Override
                    protected void update(float percent) {
                        tile.setRotation(360 * percent);
                    }
                }),
                Actions.run(() -> tile.clearActions())
        ));
    }

    /**
     * Null model and empty slots are ignored.
     */
    public void shakeTile(AniModel model) {
        if (model != null) {
            AniTile tile = getTile(model.getLayer(), model.getRow(), model.getCol());
            if (tile != null)
                tile.shake();
        }
    }

    /**
     * Old layer groups are removed before rebuilding. updateLayout runs before any tile is made
     * because the animator below reads getWidth/getHeight, which updateLayout sets from the new
     * model.
     */
    public void load(BoardModel boardModel, TileClickListener listener, Action cb) {
        for (Group old : layerGroups) old.remove();
        layerGroups.clear();
        this.boardModel = boardModel;
        updateLayout();
        AniTile last = null;
        tiles = new AniTile[boardModel.getLevel().levelData.size][boardModel.getRow()][boardModel.getCol()];
        // One randomly chosen entry animation is used for every tile of this board.
        ActorEffect animator = tileAnimators.get(MathUtils.random(1, tileAnimators.size));
        int layer = 0;
        int totalLayer = boardModel.getLevel().levelData.size;
        Array<Integer> specialTypes = GameConfig.getSpecialItemIds();

        for (HashMap<Integer, TileLevelData> layerData : boardModel.getLevel().levelData) {
            Group layerGroup = new Group();
            List<TileLevelData> dataList = new ArrayList<TileLevelData>(layerData.values());
            // rows from the highest down, columns from left to right
            Collections.sort(dataList, (o1, o2) -> {
                // Draw order follows child order, so tiles with a lower row are added later and
                // drawn over higher rows; for example rows 2,1,0 are added in that order, and
                // within a row columns ascend.
                int d1 = o1.row;
                int d2 = o2.row;

                if (d1 > d2) {
                    return -1;
                }
                if (d1 < d2) {
                    return 1;
                }

                d1 = o1.col;
                d2 = o2.col;

                if (d1 > d2) {
                    return 1;
                }
                if (d1 < d2) {
                    return -1;
                }
                return 0;
            });
            for (TileLevelData data : dataList) {
                // Only cells whose value is 1 get a tile; all others stay null in tiles.
                if (data.value == 1) {
                    AniModel model = boardModel.getAniModel(layer, data.row, data.col);
                    Array<Integer> itemIds = new Array<Integer>();
                    for (ItemLevelJson json : boardModel.getLevel().items) {
                        itemIds.add(json.id);
                    }
                    // An id in the level's item list gets MatchEffect even if it is also special;
                    // special ids get UnlockEffect, and any other id gets ComboEffect.
                    if (itemIds.contains(model.getId(), true)) {
                        clearEffects.put(model.getId(), new MatchEffect());
                    } else if (specialTypes.contains(model.getId(), true)) {
                        clearEffects.put(model.getId(), new UnlockEffect());
                    } else {
                        clearEffects.put(model.getId(), new ComboEffect());
                    }
                    last = AniTile.obtain(model);
                    last.setCoords(layer, data.row, data.col);
                    tiles[layer][data.row][data.col] = last;
                    bindTile(last, listener);
                    // For example, col 2 and row 1 on layer 1 give x = 2.5 tileWidth and y = 1.5
                    // tileHeight, while the same cell on layer 0 gives 2 and 1.
                    float x = data.col * GameConfig.tileWidth;
                    float y = data.row * GameConfig.tileHeight;

                    if (layer % 2 != 0) {
                        x += (GameConfig.tileWidth * 0.5f);
                        y += (GameConfig.tileHeight * 0.5f);
                    }

                    // A random delay of 0.1 to 0.5 s per tile staggers the entry animation.
                    animator.apply(x, y, model.getRow(), model.getCol(), getWidth(), getHeight(), MathUtils.random(0.1f, 0.5f), last);
                    // lower layers are drawn darker
                    float brightness = 220;
                    // With 3 layers the step is 75, so layer 0 gets 70, layer 1 gets 145 and the
                    // top layer 220; a single-layer board stays at 220.
                    if (totalLayer > 1)
                        brightness -= (totalLayer - 1 - layer) * (150f / (totalLayer - 1));

                    Color color = last.getColor();
                    // Only a tile whose model has at least one of the four u* fields set gets the
                    // brightness colour; others keep their current colour.
                    if (last.getModel().uBotLeft != null
                            || last.getModel().uBotRight != null
                            || last.getModel().uTopLeft != null
                            || last.getModel().uTopRight != null) {
                        color = new Color(brightness / 255, brightness / 255, brightness / 255, 1f);
                    }

                    last.setColor(color);
                    layerGroup.addActor(last);
                }
            }
            layer++;
            layerGroups.add(layerGroup);
            addActor(layerGroup);
        }
        // The sound is timed on the last tile created: it plays after 0.5 s and cb runs after 1 s.
        // Neither happens if the level produced no tile.
        if (last != null) {
            last.addAction(Actions.parallel(
                    Actions.delay(0.5f, Actions.run(() -> {
                        AnalyticsHub.asset().playSound("revival");
                    })),
                    Actions.delay(1.0f, cb)));
        }
    }

    /**
     * Fits the board between the actors returned by renderer query 4 and query 5. It requires a
     * parent and a grandparent, and a loaded boardModel.
     */
    public void updateLayout() {
        Vector2 topBtnCenter = GameUIStage.absPos(AnalyticsHub.renderer().query(4), 0.0f, 0.0f, Align.bottom);
        Vector2 bottomBtnTop = GameUIStage.absPos(AnalyticsHub.renderer().query(5), 0.0f, 0.0f, Align.top);
        setWidth(getBoardWidth());
        setHeight(getBoardHeight());
        float gameAreaBottom = bottomBtnTop.y + 116;
        float boardAreaWidth = getParent().getParent().getWidth();
        float boardAreaHeight = topBtnCenter.y - gameAreaBottom;
        float heightScale = getBoardHeight() / boardAreaHeight;
        float widthScale = getBoardWidth() / boardAreaWidth;
        // The larger board/area ratio governs, with 0.03 of margin; for example ratios 0.7 and
        // 0.75 give 1 / 0.78 ≈ 1.28, and anything above 1.4 is capped.
        float scale = 1f / (Math.max(widthScale, heightScale) + 0.03f);
        scale = scale > 1.4 ? 1.4f : scale;
        setOrigin(Align.center);
        // Centred horizontally 5 px left of the parent's centre and vertically in the free area
        // above gameAreaBottom.
        setPosition(getParent().getWidth() / 2 - 5, gameAreaBottom + boardAreaHeight / 2, Align.center);
        setScale(scale);
    }

    /**
     * Fits the board into the parent's own size, capping the scale at 1.1. Unlike updateLayout, it
     * stores the scaled size as width and height and centres the board 50 px above the parent's
     * middle.
     */
    public void updateScale() {
        float boardAreaWidth = getParent().getWidth();
        float boardAreaHeight = getParent().getHeight();
        float heightScale = getBoardHeight() / boardAreaHeight;
        float widthScale = getBoardWidth() / boardAreaWidth;
        float s = 1f / (Math.max(widthScale, heightScale) + 0.03f);
        if (s > 1.1f) {
            s = 1.1f;
        }
        setScale(s);
        setWidth(getBoardWidth() * s);
        setHeight(getBoardHeight() * s);
        setPosition(boardAreaWidth / 2, boardAreaHeight / 2 + 50, Align.center);
    }

    /**
     * Every remaining tile flies out. The image starts transparent at scale 3, its sound plays
     * after 0.7 s, and over 1 s it fades in while bouncing to scale 1. After 1.4 s more it is
     * removed and cb is posted to run on a later frame, about 3.1 s after the call.
     */
    public void gameOver(Runnable cb) {
        AnalyticsHub.asset().playSound("broke_block");
        for (AniTile[][] layer : tiles) {
            for (AniTile[] rows : layer) {
                for (AniTile tile : rows) {
                    if (tile != null)
                        tile.flyOut();
                }
            }
        }
        Image gameOverImage = AnalyticsHub.asset().img().region("game_over").origin(Align.center).scale(3, 3).pos(AnalyticsHub.getWorldWidth() / 2f, AnalyticsHub.getWorldHeight() / 2f, Align.center).group(AnalyticsHub.renderer().staticUIRoot).build();
        gameOverImage.getColor().a = 0;
        gameOverImage.addAction(Actions.sequence(
                Actions.delay(.7f),
                Actions.run(() -> {
                    AnalyticsHub.asset().playSound("game_over");
                }),
                Actions.parallel(Actions.alpha(1, 1), Actions.scaleTo(1, 1, 1, Interpolation.bounceOut)),
                Actions.delay(1.4f),
                Actions.run(() -> {
                    gameOverImage.remove();
                    Gdx.app.postRunnable(cb);
                })
        ));
    }


    /**
     * Coordinates are not checked; values outside the array sizes built in load or reset throw
     * ArrayIndexOutOfBoundsException.
     */
    public AniTile getTile(int layer, int row, int col) {
        return tiles[layer][row][col];
    }

    public AniTile[][][] getTiles() {
        return tiles;
    }

    public int getBoardHeight() {
        // Height includes an extra half tile while width does not; for example tileHeight 80 and 8
        // rows give 680.
        return (int) (GameConfig.tileHeight * boardModel.getRow() + GameConfig.tileHeight / 2.0f);
    }

    public int getBoardWidth() {
        return (int) (GameConfig.tileWidth * boardModel.getCol());
    }

    public Group getLayerGroup(int layer) {
        return layerGroups.get(layer);
    }

    public Array<Group> getLayerGroups() {
        return layerGroups;
    }

    /**
     * The coin is collected first, then the slot is emptied so getTile returns null. The clear
     * effect for the tile's id plays at its stage position. Finally the board's numberPercent is
     * reported in thousandths, so 0.4567 becomes 456.
     */
    public void removeTile(AniTile tile) {
        tile.collectCoin();
        tiles[tile.getLayer()][tile.getModel().getRow()][tile.getModel().getCol()] = null;
        Vector2 position = GameUIStage.absPos(tile, Align.center);
        clearEffects.get(tile.getModel().getId()).apply(tile.getModel().getId(), (int) position.x, (int) position.y, 1, tile, this);

        EffectManager.handleEffect("403," + ((int) (BoardModel.getLastBoardModel().numberPercent() * 1000)) + ",0,0");
    }

    /**
     * Rebuilds the layers like load but with no entry animation, no sound, no callback and no
     * touch or data-change binding. Every id gets ComboEffect and sizing uses updateScale.
     */
    public void reset(Level level, BoardModel boardModel) {
        this.boardModel = boardModel;
        for (Group old : layerGroups) old.remove();
        layerGroups.clear();
        updateScale();
        tiles = new AniTile[level.levelData.size][boardModel.getRow()][boardModel.getCol()];
        int layer = 0;
        int totalLayer = boardModel.getLevel().levelData.size;

        for (HashMap<Integer, TileLevelData> layerData : boardModel.getLevel().levelData) {
            Group layerGroup = new Group();
            List<TileLevelData> dataList = new ArrayList<TileLevelData>(layerData.values());
            Collections.sort(dataList, (o1, o2) -> {
                int d1 = o1.row;
                int d2 = o2.row;

                if (d1 > d2) {
                    return -1;
                }
                if (d1 < d2) {
                    return 1;
                }

                d1 = o1.col;
                d2 = o2.col;

                if (d1 > d2) {
                    return 1;
                }
                if (d1 < d2) {
                    return -1;
                }
                return 0;
            });
            for (TileLevelData data : dataList) {
                if (data.value == 1) {
                    AniModel model = boardModel.getAniModel(layer, data.row, data.col);
                    clearEffects.put(model.getId(), new ComboEffect());
                    AniTile instance = AniTile.obtain(model);
                    instance.setCoords(layer, data.row, data.col);
                    tiles[layer][data.row][data.col] = instance;
                    float x = data.col * GameConfig.tileWidth;
                    float y = data.row * GameConfig.tileHeight;

                    if (layer % 2 != 0) {
                        x += (GameConfig.tileWidth * 0.5f);
                        y += (GameConfig.tileHeight * 0.5f);
                    }

                    instance.setPosition(x, y);
                    float brightness = 220;
                    if (totalLayer > 1)
                        brightness -= (totalLayer - 1 - layer) * (150f / (totalLayer - 1));

                    Color color = instance.getColor();
                    if (instance.getModel().uBotLeft != null
                            || instance.getModel().uBotRight != null
                            || instance.getModel().uTopLeft != null
                            || instance.getModel().uTopRight != null) {
                        color = new Color(brightness / 255, brightness / 255, brightness / 255, 1f);
                    }

                    instance.setColor(color);
                    layerGroup.addActor(instance);
                }
            }
            layer++;
            layerGroups.add(layerGroup);
            addActor(layerGroup);
        }
    }

    /**
     * Same as removeTile but without collecting a coin or reporting the board percentage.
     */
    public void removeTileSilently(AniTile tile) {
        tiles[tile.getLayer()][tile.getModel().getRow()][tile.getModel().getCol()] = null;
        Vector2 position = GameUIStage.absPos(tile, Align.center);
        clearEffects.get(tile.getModel().getId()).apply(tile.getModel().getId(), (int) position.x, (int) position.y, 1, tile, this);
    }
}
