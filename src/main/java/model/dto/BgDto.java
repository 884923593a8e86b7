/*
 * Registers the single background, id 1, with its texture path, in a static map keyed by id.
 */
package model.dto;

import com.badlogic.gdx.utils.IntMap;

/** The backgrounds an effect can unlock. */
public class BgDto {
    public static final IntMap<BgDto> bgs = new IntMap<>();

    static {
        bgs.put(1, new BgDto(1, "loading/bg.png"));
    }

    public final int id;
    public final String key;

    BgDto(int id, String key) {
        this.id = id;
        this.key = key;
    }
}
