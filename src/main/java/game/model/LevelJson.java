package game.model;

/**
 * A level file as read by libGDX Json:
 * {row:4,col:6,numPair:8,items:[],levelData:[[[1,1,..],..],..]}
 * levelData is layers (bottom first) of rows (row 0 at the bottom) of 0/1 cells.
 */
public class LevelJson {
    public int row;
    public int col;
    public int numPair;
    public ItemLevelJson[] items = new ItemLevelJson[0];
    public int[][][] levelData;
}
