/*
 * Skin packs keyed by id with a coin price. Inventory.buyPack charges that price; pack 1 costs
 * nothing and reBalance always grants it.
 */
package model.dto;

import com.badlogic.gdx.utils.IntMap;

/** The tile skin packs: pack N draws its tiles with the skin cucxilauN. */
public class PackDto {
    public static final IntMap<PackDto> packs = new IntMap<>();

    static {
        add(new PackDto(1, "shop_skin_1", 0));
        add(new PackDto(2, "shop_skin_2", 500));
        add(new PackDto(3, "shop_skin_3", 1000));
        add(new PackDto(4, "shop_skin_4", 1500));
    }

    public final int id;
    public final String key;
    public final int price;

    PackDto(int id, String key, int price) {
        this.id = id;
        this.key = key;
        this.price = price;
    }

    private static void add(PackDto dto) {
        packs.put(dto.id, dto);
    }
}
