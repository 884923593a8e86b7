package game.model;

/**
 * A special item of a level: tiles of this id use the item skin and the match effect.
 */
public class ItemLevelJson {
    public int id;
}
