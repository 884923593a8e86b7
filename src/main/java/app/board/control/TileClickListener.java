package app.board.control;

import game.view.AniTile;

/**
 * What BoardView tells when a tile is touched (BoardController implements it).
 */
public interface TileClickListener {
    void onTileTouched(AniTile tile);
}
