/*
 * Holds one board as a layer, row and column grid of tiles. The constructor with a level number
 * loads the level JSON and records the board as the last one built. generateBoard must run next:
 * it creates the tiles, links each tile to the tiles it covers and to those that cover it, and
 * deals ids along a random removal order. shuffleBoard and findSameTile depend on those cover
 * links, and so does the removal order shared with the tutorial dealing. numberPercent depends on
 * the tile count that generateBoard records.
 */
package game.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.Json;

/** The tiles of one board: anis[layer][row][col], layer 0 and row 0 at the bottom. */
public class BoardModel {
    public static int currentLevel = 1;
    /**
     * Set only by the level constructor, never by the empty tutorial constructor.
     */
    private static BoardModel lastBoardModel;

    public Level level;
    public int row;
    public int col;
    public int numPair;
    public AniModel[][][] anis;
    /**
     * The tile count when generateBoard ran; numberPercent divides by it, so it is zero until
     * then.
     */
    public int originCount;

    /** The tutorial's board: the caller sets level, row, col, numPair and anis. Not the board in play. */
    public BoardModel() {
    }

    /** Loads level/<level>.json; this becomes the board in play. */
    public BoardModel(int level) {
        this.level = loadLevel(level);
        this.row = this.level.row;
        this.col = this.level.col;
        this.numPair = this.level.numPair;
        this.anis = new AniModel[this.level.levelData.size][row][col];
        lastBoardModel = this;
    }

    public static BoardModel getLastBoardModel() {
        return lastBoardModel;
    }

    public static Level loadLevel(int number) {
        FileHandle file = Gdx.files.internal("level/" + number + ".json");
        Json json = new Json();
        // Extra keys in a level file are skipped rather than failing the parse.
        json.setIgnoreUnknownFields(true);
        LevelJson levelJson = json.fromJson(LevelJson.class, file);
        Level level = new Level();
        level.name = "" + number;
        level.row = levelJson.row;
        level.col = levelJson.col;
        level.numPair = levelJson.numPair;
        level.items = levelJson.items;
        level.levelData = TileLevelData.loadLevelData(levelJson.levelData);
        return level;
    }

    /** Links the level's tiles and deals ids in an order that can always be cleared. */
    public void generateBoard() {
        int layers = level.levelData.size;
        // A fresh array, so tiles from any earlier deal are dropped.
        anis = new AniModel[layers][row][col];
        for (int layer = 0; layer < layers; layer++) {
            for (TileLevelData data : level.levelData.get(layer).values()) {
                // Only cells of value 1 become tiles, each with id 0 until the deal below; a
                // cell's row and col must fit the level's row and col.
                if (data.value == 1) {
                    anis[layer][data.row][data.col] = new AniModel(layer, data.row, data.col, 0);
                }
            }
        }
        Array<AniModel> tiles = getTiles();
        // Every tile must be linked before removalOrder runs, since freedom is read from the u*
        // links that linkBelow fills in on the tiles below.
        for (AniModel ani : tiles) {
            linkBelow(ani);
        }
        originCount = tiles.size;

        // At least one kind, so the modulo below never divides by zero.
        int kinds = Math.max(1, numPair);
        Array<Integer> triples = new Array<Integer>();
        // One id per triple, rounded up: 10 tiles give 4 ids and a short last triple. Ids cycle
        // through the kinds: with 3 kinds and 5 triples they are 1, 2, 3, 1, 2.
        for (int i = 0; i < (originCount + 2) / 3; i++) {
            triples.add(i % kinds + 1);
        }
        triples.shuffle();
        Array<AniModel> order = removalOrder(tiles);
        for (int i = 0; i < order.size; i++) {
            // Positions 0 to 2 of the removal order get triples[0], positions 3 to 5 get
            // triples[1], and so on. Taking tiles in that order collects three of one id in a row,
            // so the board can be cleared.
            order.get(i).setId(triples.get(i / 3));
        }
    }

    /** Deals ids 1 to 6 in the order TutorialBoard.stepTutorial clears them. */
    public void generateTutorial(Level level) {
        // Kinds are clamped to 1 through 6. Each round gives the current id to the free tiles,
        // highest layer first (the shuffle randomises ties), in a batch of about triplesLeft
        // divided by kindsLeft triples. Example: 18 tiles and 3 kinds give 2 triples in each of
        // three rounds, with ids 1, 2 and 3.
        int kinds = Math.max(1, Math.min(6, level.numPair));
        Array<AniModel> left = getTiles();
        Array<AniModel> free = new Array<AniModel>();
        int triplesLeft = left.size / 3;
        int id = 1;
        int round = 0;
        while (left.size > 0) {
            free.clear();
            for (AniModel ani : left) {
                if (isFreeIn(ani, left)) {
                    free.add(ani);
                }
            }
            free.shuffle();
            free.sort((a, b) -> b.getLayer() - a.getLayer());
            int kindsLeft = Math.max(1, kinds - round);
            // The batch size is rounded up but limited to whole triples of free tiles.
            int take = Math.min((triplesLeft + kindsLeft - 1) / kindsLeft, free.size / 3);
            // When fewer than three tiles are free, take is zero; forcing it to 1 still deals
            // those free tiles the current id and removes them from left.
            if (take == 0) {
                take = 1;
            }
            for (int i = 0; i < take * 3 && i < free.size; i++) {
                free.get(i).setId(id);
                left.removeValue(free.get(i), true);
            }
            triplesLeft -= take;
            round++;
            // The id cycles from 1 to kinds: with 3 kinds it runs 1, 2, 3, 1.
            id = id % kinds + 1;
        }
    }

    /**
     * Keeps the same number of each id and deals them again along a new removal order.
     */
    public void shuffleBoard() {
        Array<AniModel> tiles = getTiles();
        IntIntMap counts = new IntIntMap();
        IntArray kinds = new IntArray();
        for (AniModel ani : tiles) {
            if (!counts.containsKey(ani.getId())) {
                kinds.add(ani.getId());
            }
            counts.getAndIncrement(ani.getId(), 0, 1);
        }
        kinds.shuffle();
        IntArray ids = new IntArray();
        // Pass 0 lists the kinds whose count is not a multiple of three and pass 1 the rest, each
        // kind's tiles kept together. Counts {1:3, 2:2, 4:6} give 2, 2 first, then three 1s and
        // six 4s, in the shuffled order of the kinds.
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < kinds.size; i++) {
                int kind = kinds.get(i);
                int count = counts.get(kind, 0);
                if ((count % 3 != 0) == (pass == 0)) {
                    for (int j = 0; j < count; j++) {
                        ids.add(kind);
                    }
                }
            }
        }
        Array<AniModel> order = removalOrder(tiles);
        for (int i = 0; i < order.size; i++) {
            AniModel ani = order.get(i);
            // Only tiles whose id changed notify their view.
            if (ani.getId() != ids.get(i)) {
                ani.setId(ids.get(i));
                ani.notifyDataChange();
            }
        }
    }

    /** Three tiles left on the board with one id, free ones preferred; empty if there are none. */
    public Array<AniModel> findSameTile() {
        Array<AniModel> tiles = getTiles();
        Array<AniModel> best = new Array<AniModel>();
        int bestFree = -1;
        IntArray seen = new IntArray();
        // index loops: libGDX Array iterators cannot be nested
        for (int i = 0; i < tiles.size; i++) {
            int id = tiles.get(i).getId();
            if (seen.contains(id)) {
                continue;
            }
            seen.add(id);
            Array<AniModel> same = new Array<AniModel>();
            int freeCount = 0;
            for (int j = 0; j < tiles.size; j++) {
                if (tiles.get(j).getId() == id && tiles.get(j).isFree()) {
                    same.add(tiles.get(j));
                    freeCount++;
                }
            }
            for (int j = 0; j < tiles.size; j++) {
                if (tiles.get(j).getId() == id && !tiles.get(j).isFree()) {
                    same.add(tiles.get(j));
                }
            }
            if (same.size >= 3 && Math.min(freeCount, 3) > bestFree) {
                bestFree = Math.min(freeCount, 3);
                best = same;
            }
        }
        best.truncate(3);
        return best;
    }

    /** What each cleared tile adds to the star bar (percent points). */
    public float numberPercent() {
        // 40 tiles give 3 points each, so clearing all 40 adds 120.
        return 120f / originCount;
    }

    public void removeAni(int layer, int row, int col) {
        anis[layer][row][col] = null;
    }

    /** Puts a tile back at its place; the caller relinks it (BoardController.updateShading). */
    public void addAni(AniModel ani) {
        // Only the grid slot is restored; neither this tile's links nor its neighbours' links
        // change here.
        anis[ani.getLayer()][ani.getRow()][ani.getCol()] = ani;
    }

    public int aniCount() {
        return getTiles().size;
    }

    public AniModel getAniModel(int layer, int row, int col) {
        return anis[layer][row][col];
    }

    public AniModel[][][] getAnis() {
        return anis;
    }

    public Level getLevel() {
        return level;
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    // the tiles on the board, by layer, row, column
    private Array<AniModel> getTiles() {
        // Returns an empty list if there is no grid yet.
        Array<AniModel> tiles = new Array<AniModel>();
        if (anis == null) {
            return tiles;
        }
        for (AniModel[][] layer : anis) {
            for (AniModel[] rows : layer) {
                for (AniModel ani : rows) {
                    if (ani != null) {
                        tiles.add(ani);
                    }
                }
            }
        }
        return tiles;
    }

    private AniModel getAt(int layer, int row, int col) {
        // Out-of-range rows and columns read as no tile; layer is only checked against below zero,
        // and linkBelow passes layer - 1 only from layer 1 up.
        if (layer < 0 || row < 0 || col < 0 || row >= anis[layer].length || col >= anis[layer][row].length) {
            return null;
        }
        return anis[layer][row][col];
    }

    private void linkBelow(AniModel ani) {
        int layer = ani.getLayer();
        if (layer == 0) {
            return;
        }
        int r = ani.getRow();
        int c = ani.getCol();
        // On an odd layer, a tile at (r, c) covers (r, c), (r, c+1), (r+1, c) and (r+1, c+1)
        // below. On an even layer above 0, it covers (r-1, c-1) through (r, c).
        if (layer % 2 != 0) {
            // half a tile up and right of the layer below
            ani.dBotLeft = getAt(layer - 1, r, c);
            ani.dBotRight = getAt(layer - 1, r, c + 1);
            ani.dTopLeft = getAt(layer - 1, r + 1, c);
            ani.dTopRight = getAt(layer - 1, r + 1, c + 1);
        } else {
            // half a tile down and left of the layer below
            ani.dBotLeft = getAt(layer - 1, r - 1, c - 1);
            ani.dBotRight = getAt(layer - 1, r - 1, c);
            ani.dTopLeft = getAt(layer - 1, r, c - 1);
            ani.dTopRight = getAt(layer - 1, r, c);
        }
        // Each tile below gets the back link for its corner under this tile: the lower-left tile
        // is covered at its upper right.
        if (ani.dBotLeft != null) {
            ani.dBotLeft.uTopRight = ani;
        }
        if (ani.dBotRight != null) {
            ani.dBotRight.uTopLeft = ani;
        }
        if (ani.dTopLeft != null) {
            ani.dTopLeft.uBotRight = ani;
        }
        if (ani.dTopRight != null) {
            ani.dTopRight.uBotLeft = ani;
        }
    }

    // free when no tile still in left covers it
    private boolean isFreeIn(AniModel ani, Array<AniModel> left) {
        // Matching is by identity. A missing link is null, which left never holds, so it counts as
        // not covering.
        return !left.contains(ani.uTopLeft, true) && !left.contains(ani.uTopRight, true)
                && !left.contains(ani.uBotLeft, true) && !left.contains(ani.uBotRight, true);
    }

    // a random order in which the tiles can be taken off, each one free when it is taken
    private Array<AniModel> removalOrder(Array<AniModel> tiles) {
        Array<AniModel> left = new Array<AniModel>(tiles);
        Array<AniModel> order = new Array<AniModel>();
        Array<AniModel> free = new Array<AniModel>();
        while (left.size > 0) {
            free.clear();
            for (AniModel ani : left) {
                if (isFreeIn(ani, left)) {
                    free.add(ani);
                }
            }
            // If no remaining tile is free, the rest are appended in grid order so every tile
            // still gets a place.
            if (free.size == 0) {
                order.addAll(left);
                break;
            }
            AniModel next = free.random();
            left.removeValue(next, true);
            order.add(next);
        }
        return order;
    }
}
