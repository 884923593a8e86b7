/*
 * Seven daily gifts keyed by day 1 to 7, each with an image key and an effect in EffectManager's
 * order: type, then three parameters. Day 1 is type 1 with amount 100, so it adds 100 coins. Days
 * 3, 5 and 6 are type 100 and go to EffectHandlers.
 */
package model.dto;

import com.badlogic.gdx.utils.IntMap;

import java.util.Arrays;
import java.util.List;

/** One gift a day for seven days: the effect it applies and its image. */
public class DailyGiftDto {
    public static final IntMap<DailyGiftDto> gifts = new IntMap<>();

    static {
        add(new DailyGiftDto(1, "daily_coin_1", 1, 1, 100, 0));
        add(new DailyGiftDto(2, "daily_coin_1", 1, 1, 200, 0));
        add(new DailyGiftDto(3, "com_play_hint", 100, 1, 2, 0));
        add(new DailyGiftDto(4, "daily_coin_2", 1, 1, 300, 0));
        add(new DailyGiftDto(5, "com_play_undo", 100, 2, 2, 0));
        add(new DailyGiftDto(6, "com_play_shuffle", 100, 3, 2, 0));
        add(new DailyGiftDto(7, "daily_coin_3", 1, 1, 500, 0));
    }

    public final int id;
    public final String resKey;
    public final List<Integer> effect;

    DailyGiftDto(int id, String resKey, Integer... effect) {
        this.id = id;
        this.resKey = resKey;
        // The varargs array is wrapped as a fixed-size list.
        this.effect = Arrays.asList(effect);
    }

    private static void add(DailyGiftDto dto) {
        gifts.put(dto.id, dto);
    }
}
