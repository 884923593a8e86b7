package sdk.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import java.util.Comparator;

import game.model.AniModel;
import game.view.AniTile;

public class ItemUtils {

    /** Draw order of a layer's tiles, as BoardView.load sorts them: higher row first, then column ascending. */
    public static final Comparator<Actor> comparatorPos = (a1, a2) -> {
        if (!(a1 instanceof AniTile) || !(a2 instanceof AniTile)) {
            return 0;
        }
        AniTile t1 = (AniTile) a1;
        AniTile t2 = (AniTile) a2;
        if (t1.getRow() != t2.getRow()) {
            return t1.getRow() > t2.getRow() ? -1 : 1;
        }
        return Integer.compare(t1.getCol(), t2.getCol());
    };

    /** All the items with this id. */
    public static Array<AniModel> findItems(AniModel[] items, int id) {
        Array<AniModel> found = new Array<AniModel>();
        for (AniModel item : items) {
            if (item != null && item.getId() == id) {
                found.add(item);
            }
        }
        return found;
    }

    /** At most n tiles with this id in one layer (anis[layer]), free tiles first. */
    public static Array<AniModel> findItems(AniModel[][] layer, int id, int n) {
        Array<AniModel> found = new Array<AniModel>();
        for (int pass = 0; pass < 2; pass++) {
            for (AniModel[] rows : layer) {
                for (AniModel item : rows) {
                    if (found.size >= n) {
                        return found;
                    }
                    if (item != null && item.getId() == id && item.isFree() == (pass == 0)) {
                        found.add(item);
                    }
                }
            }
        }
        return found;
    }
}
