/*
 * Keeps the ordered tray of picked tiles, plus a list of when items were added. layoutTiles slides
 * each child tile to the slot given by its model's index in items and looks for an id with three
 * or more copies. After 0.3 s it either clears that triple through onMatchFound or checks, through
 * onItemsChanged, whether the tray stayed full or a pair should be cleared. Each frame act resets
 * the combo after 2 s without a match, fires a periodic effect while no layout happens, and
 * reports a cleared board once. The capacity starts at 7, and expand raises it to 8.
 */
package game.view;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import app.config.GameConfig;
import app.board.control.BoardController;

import game.model.AniModel;
import game.model.BoardModel;
import game.model.ItemLevelJson;

import model.effects.EffectManager;

import sdk.extend.AnalyticsHub;
import sdk.utils.ItemUtils;

public class ItemTray extends Group {
    /**
     * Order defines the slot positions; findInsertIndex keeps equal ids next to each other.
     */
    Array<AniModel> items = new Array<AniModel>();
    /**
     * Items in the order they were added; onItemsChanged reads the newest entry.
     */
    Array<AniModel> recentItems = new Array<AniModel>();
    Group trayGroup = new Group();
    /**
     * Set once the board is reported cleared, so onBoardCleared fires only once.
     */
    boolean gameEnded = false;
    Image frame;
    int capacity;
    BoardView board;
    long lastMatchTime;
    /**
     * layoutTiles also resets this, so the periodic effect in act only fires after effectInterval
     * ms with no layout.
     */
    long lastEffectTime;
    int effectInterval;

    public ItemTray(BoardView boardView) {
        frame = AnalyticsHub.asset().img().nPatch("frame_tile", 183, 183, 31, 31).size(549, 94).group(this).build();
        setSize(frame.getWidth(), frame.getHeight());
        setOrigin(Align.center);
        addActor(trayGroup);
        capacity = 7;
        board = boardView;
        lastEffectTime = lastMatchTime = System.currentTimeMillis();
        effectInterval = GameConfig.getEffectInterval();
    }

    /**
     * The tile is looked up on the board by the model's coordinates and moved into trayGroup
     * before board.removeTile runs its clear effect.
     */
    private void removeMatchedTile(AniModel item) {
        items.removeValue(item, true);
        recentItems.removeValue(item, true);
        AniTile tile = board.getTile(item.getLayer(), item.getRow(), item.getCol());
        if (tile != null) {
            moveToTrayGroup(tile);
            board.removeTile(tile);
        }
    }

    private void onMatchFound(Array<AniModel> matchedItems) {
        // The triple was captured 0.3 s earlier, so this re-checks that all three are still in
        // items; layout runs again either way.
        if (matchedItems.size == 3 && items.containsAll(matchedItems, true)) {
            lastMatchTime = System.currentTimeMillis();
            for (AniModel item : matchedItems) {
                removeMatchedTile(item);
            }
            BoardController.getInstance().placeCoin();
        }
        layoutTiles();
    }

    private void onItemsChanged(int originalSize) {
        // originalSize is the size when the layout was scheduled; for example with capacity 7, a
        // size of 7 then and 7 now ends the game as out of moves.
        if (originalSize >= capacity && items.size >= capacity) {
            BoardController.getInstance().onOutOfMoves();
        } else if (recentItems.size > 0) {
            AniModel lastItem = recentItems.get(recentItems.size - 1);
            Array<AniModel> matchedItems = ItemUtils.findItems(items.toArray(AniModel.class), lastItem.getId());
            // When the newest item has no triple, the controller is asked to clear a pair for the
            // item findLastItem picks, if any.
            if (matchedItems.size < 3) {
                AniModel last = findLastItem();
                if (last != null) {
                    lastMatchTime = System.currentTimeMillis();
                    BoardController.getInstance().clearMatchingPair(last);
                }
            }
        }
    }

    private int compareActors(Actor a1, Actor a2) {
        if (a1 instanceof AniTile && a2 instanceof AniTile) {
            AniTile m1 = (AniTile) a1;
            AniTile m2 = (AniTile) a2;
            // Tiles are ordered by their model's position in items; a tile not in items gets -1
            // and sorts first, and non-tile actors compare equal.
            return items.indexOf(m1.getModel(), true) - items.indexOf(m2.getModel(), true);
        }
        return 0;
    }

    private void sortChildren() {
        getChildren().sort((a1, a2) -> {
            return compareActors(a1, a2);
        });
    }

    /**
     * Neither capacity nor layout is handled here; callers must check isFull and call layoutTiles
     * afterwards.
     */
    public void addItem(AniModel item, int insertIndex) {
        items.insert(insertIndex, item);
        recentItems.add(item);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Reset Combo
        if ((System.currentTimeMillis() - lastMatchTime) > 2000) {
            AnalyticsHub.session().playData.combo = 0;
        }

        if ((System.currentTimeMillis() - lastEffectTime) > effectInterval) {
            lastEffectTime = System.currentTimeMillis();
            EffectManager.handleEffect("414,1,0,0");
        }

        if (gameEnded)
            return;

        // Checked every frame until gameEnded: the board must have no tiles left and the tray must
        // be empty.
        if (BoardModel.getLastBoardModel().aniCount() == 0 && items.size == 0) {
            BoardController.getInstance().onBoardCleared();
            gameEnded = true;
        }
    }

    /**
     * Capacity becomes 8 and the frame widens by 72 px over 1 s, keeping the tray centred on x; a
     * second call widens again from the current width.
     */
    public void expand(float x) {
        capacity = 8;
        float width = frame.getWidth();
        frame.addAction(new TemporalAction(1, Interpolation.fastSlow) {
            @Override
            protected void update(float percent) {
                frame.setWidth(width + 72 * percent);
                ItemTray.this.setWidth(frame.getWidth());
                ItemTray.this.setX(x, Align.center);
            }
        });
    }

    public Array<AniModel> getItems() {
        return items;
    }

    /**
     * Level item ids are tried in order, and for each the tray is scanned from the end; with level
     * items [5, 9] and tray [9, 5, 9] it returns the 5 at index 1.
     */
    public AniModel findLastItem() {
        for (ItemLevelJson json :
                BoardModel.getLastBoardModel().getLevel().items) {
            for (int i = items.size - 1; i >= 0; i--) {
                AniModel item = items.get(i);
                if (item.getId() == json.id) {
                    return item;
                }
            }
        }
        return null;
    }

    public Array<AniModel> getRecentItems() {
        return recentItems;
    }

    public int getCapacity() {
        return capacity;
    }

    public boolean isFull() {
        return items.size >= capacity;
    }

    /**
     * Returns the slot after the last item with this id, otherwise the end; with ids [3, 3, 7], id
     * 3 gives 2 and id 4 gives 3.
     */
    public int findInsertIndex(int id) {
        for (int i = items.size - 1; i >= 0; i--) {
            if (items.get(i).getId() == id) {
                return i + 1;
            }
        }
        return items.size;
    }

    public void removeItem(AniModel item) {
        items.removeValue(item, true);
        recentItems.removeValue(item, true);
    }

    public void moveToTrayGroup(AniTile actor) {
        actor.remove();
        trayGroup.addActor(actor);
    }

    public void removeItems(Array<AniModel> matchedItems) {
        items.removeAll(matchedItems, true);
        recentItems.removeAll(matchedItems, true);
    }

    public int getItemCount() {
        return items.size;
    }

    public void layoutTiles() {
        Array<AniModel> matchedItems = new Array<AniModel>();
        AniTile firstMatchedChild = null;
        AniTile lastChild = null;
        int lastId = 0;
        lastEffectTime = System.currentTimeMillis();

        for (Actor child : getChildren()) {
            if (child instanceof AniTile) {
                AniTile tile = (AniTile) child;
                int index = items.indexOf(tile.getModel(), true);
                // Slots are tileWidth + 2.5 px apart from a 17 px inset, and all rows sit at y 14.
                // A tile whose model is not in items keeps its x.
                float x = 17 + (GameConfig.tileWidth + 2.5f) * index;
                if (index == -1)
                    x = tile.getX();

                if (lastId != tile.getModel().getId()) {
                    lastId = tile.getModel().getId();
                    Array<AniModel> matchedTiles = ItemUtils.findItems(items.toArray(AniModel.class), lastId);

                    // matchedItems is cleared for each qualifying id, so if several ids have three
                    // copies, the one reached last in child order wins.
                    if (matchedTiles.size >= 3) {
                        matchedItems.clear();
                        matchedItems.add(matchedTiles.get(0));
                        matchedItems.add(matchedTiles.get(1));
                        matchedItems.add(matchedTiles.get(2));
                        firstMatchedChild = tile;
                    }
                }

                Interpolation in = Interpolation.fastSlow;
                tile.addAction(Actions.sequence(
                        Actions.parallel(
                                Actions.moveTo(x, 14, 0.3f, in),
                                Actions.scaleTo(1, 1, 0.3f, in)
                        )
                ));
                lastChild = tile;
            }
        }

        if (firstMatchedChild!= null) {
            firstMatchedChild.addAction(Actions.delay(0.3f, Actions.run(() -> {
                onMatchFound(matchedItems);
            })));
        } else  if (lastChild != null) {
            // The size is captured now so onItemsChanged can compare it with the size after the
            // delay.
            int originalSize = items.size;
            lastChild.addAction(Actions.delay(0.3f, Actions.run(() -> {
                onItemsChanged(originalSize);
            })));
        }
        // Child order is re-sorted to match items after the moves are queued.
        sortChildren();
    }
}
