package game.model;

/** A level file: levelData is layers of rows of 0/1 cells, bottom first. */
public class LevelJson {
    public int row;
    public int col;
    public int numPair;
    public ItemLevelJson[] items = new ItemLevelJson[0];
    public int[][][] levelData;
}
