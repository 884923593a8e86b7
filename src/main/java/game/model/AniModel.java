package game.model;

/** One tile: d* link the tiles it covers, u* those covering it; free with no u*. */
public class AniModel {
    private int id;
    private int layer;
    private int row;
    private int col;
    private Runnable dataChange;

    public AniModel uTopLeft, uTopRight, uBotLeft, uBotRight;
    public AniModel dTopLeft, dTopRight, dBotLeft, dBotRight;

    public AniModel(int layer, int row, int col, int id) {
        this.layer = layer;
        this.row = row;
        this.col = col;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLayer() {
        return layer;
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    public boolean isFree() {
        return uTopLeft == null && uTopRight == null && uBotLeft == null && uBotRight == null;
    }

    /** The view's callback for a changed id (shuffle). */
    public void registerDataChange(Runnable dataChange) {
        this.dataChange = dataChange;
    }

    public void notifyDataChange() {
        if (dataChange != null) {
            dataChange.run();
        }
    }
}
