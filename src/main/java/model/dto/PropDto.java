/*
 * Boosters keyed by id. The id indexes Inventory.items, and useItem charges the price in coins
 * when none is owned.
 */
package model.dto;

import com.badlogic.gdx.utils.IntMap;

/** The boosters: 1 hint, 2 undo, 3 shuffle. */
public class PropDto {
    public static final IntMap<PropDto> props = new IntMap<>();

    static {
        add(new PropDto(1, "hint", 100));
        add(new PropDto(2, "undo", 80));
        add(new PropDto(3, "shuffle", 120));
    }

    public final int id;
    public final String name;
    public final int price;

    PropDto(int id, String name, int price) {
        this.id = id;
        this.name = name;
        this.price = price;
    }

    private static void add(PropDto dto) {
        props.put(dto.id, dto);
    }
}
