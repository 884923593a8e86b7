/*
 * Turns a level's int grid into one map of cells per layer, in the same bottom-first order as the
 * file. Every cell is kept, including empty ones; BoardModel.generateBoard later keeps only value
 * 1.
 */
package game.model;

import com.badlogic.gdx.utils.Array;

import java.util.HashMap;

/** One cell of a layer: value 1 holds a tile, 0 is empty. */
public class TileLevelData {
    public int row;
    public int col;
    public int value;

    public TileLevelData(int row, int col, int value) {
        this.row = row;
        this.col = col;
        this.value = value;
    }

    /** One map per layer, keyed by row * 1000 + col. */
    public static Array<HashMap<Integer, TileLevelData>> loadLevelData(int[][][] levelData) {
        Array<HashMap<Integer, TileLevelData>> layers = new Array<HashMap<Integer, TileLevelData>>();
        for (int[][] grid : levelData) {
            HashMap<Integer, TileLevelData> layer = new HashMap<Integer, TileLevelData>();
            for (int row = 0; row < grid.length; row++) {
                for (int col = 0; col < grid[row].length; col++) {
                    // Row 2, col 5 gives key 2005; keys stay distinct only while col is below
                    // 1000.
                    layer.put(row * 1000 + col, new TileLevelData(row, col, grid[row][col]));
                }
            }
            layers.add(layer);
        }
        return layers;
    }
}
