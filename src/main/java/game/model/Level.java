package game.model;

import com.badlogic.gdx.utils.Array;

import java.util.HashMap;

public class Level {
    /** How many level files there are: assets level/1.json .. level/maxLevel.json */
    public static int maxLevel = 6;

    public String name;
    public int row;
    public int col;
    public int numPair;
    public ItemLevelJson[] items = new ItemLevelJson[0];
    public Array<HashMap<Integer, TileLevelData>> levelData = new Array<HashMap<Integer, TileLevelData>>();
}
