/*
 * Draws one board tile as a scene2d actor: a skin background, an item icon over it, and an
 * optional coin badge that grows in. Tiles are pooled, and obtain runs init to clear old actions
 * and listeners and to reload the textures and size from the given model. Moves, shakes and
 * fly-outs are queued as actions, and moveTo runs a caller's action once the move ends.
 * collectCoin pays out only while a coin is set and then clears it, so draw stops drawing the
 * badge. remove frees the fly action before detaching.
 */
package game.view;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;

import app.board.control.BoardController;
import app.board.control.ResultTracker;
import app.effects.anim.NoopEffect;
import app.effects.api.Tag;

import app.config.GameConfig;

import game.model.AniModel;
import game.model.BoardModel;

import model.effects.EffectManager;

import sdk.extend.AnalyticsHub;
import sdk.extend.GameUIStage;
import sdk.utils.action.IPAction;
import sdk.utils.action.ShakeAction;

public class AniTile extends Actor {
    /**
     * Shared pool; newObject only runs when no freed tile is waiting, so a reused tile depends on
     * init to reset it.
     */
    static Pool<AniTile> pool = new Pool<AniTile>() {
        @Override
        protected AniTile newObject() {
            return new AniTile();
        }
    };

    /**
     * Board coordinates come only from setCoords, not from the model, and a reused tile keeps its
     * old values until that is called.
     */
    private int row, col, layer;
    AniModel model;
    TextureRegion texture;
    TextureRegion itemTexture;
    IPAction flyAction;
    private TextureRegion coinTexture;

    public static AniTile obtain(AniModel model) {
        AniTile t = pool.obtain();
        t.init(model);
        return t;
    }

    private void init(AniModel model) {
        clearActions();
        clearListeners();
        this.model = model;
        // Uses the item skin if the model's id matches any item id in the last board model's
        // level, and the plain skin otherwise.
        int skinId = GameConfig.getSkinId();
        if (BoardModel.getLastBoardModel() != null) {
            var items = BoardModel.getLastBoardModel().getLevel().items;
            for (var item : items) {
                if (item.id == model.getId()) skinId = GameConfig.getItemSkinId();
            }
        }
        // The tile's size is set from this region just below, so the drawn background and the hit
        // area share the same bounds.
        this.texture = AnalyticsHub.asset().getTG("cucxilau" + skinId);
        this.itemTexture = AnalyticsHub.asset().getTG(ResultTracker.getInstance().getIconName(model.getId()));
        setTouchable(Touchable.enabled);
        setSize(texture.getRegionWidth(), texture.getRegionHeight());
        setScale(1.0f);
    }

    public void moveTo(float x, float y, Action action) {
        var interpolation = Interpolation.fastSlow;
        // Position and scale ease together over 0.3 s, and the caller's action runs only after
        // both finish; TutorialBoard passes its match check here.
        addAction(Actions.sequence(Actions.parallel(Actions.moveTo(x, y, 0.3f, interpolation), Actions.scaleTo(1.0f, 1.0f, 0.3f, interpolation)), action));
    }

    private Tag coinEffect;
    /**
     * Goes from 0 to 1 during the coin's grow-in; draw multiplies the badge size by it.
     */
    float coinProgress = 0;

    public void initCoin() {
        coinEffect = new NoopEffect();
        coinTexture = new TextureRegion(AnalyticsHub.asset().getTG("vic_coin"));
        addAction(new TemporalAction(0.5f) {
            @Override
            protected void update(float percent) {
                coinProgress = percent;
            }
        });
    }

    /**
     * Repeats the skin choice from init but leaves the size alone, so the actor keeps the size of
     * the background it had before.
     */
    public void refreshTextures() {
        int skinId = GameConfig.getSkinId();
        if (BoardModel.getLastBoardModel() != null) {
            var items = BoardModel.getLastBoardModel().getLevel().items;
            for (var item : items) {
                if (item.id == model.getId()) skinId = GameConfig.getItemSkinId();
            }
        }
        this.texture = AnalyticsHub.asset().getTG("cucxilau" + skinId);
        this.itemTexture = AnalyticsHub.asset().getTG(ResultTracker.getInstance().getIconName(model.getId()));
    }

    public void collectCoin() {
        if (coinEffect != null) {
            // Only pays while coinEffect is set, and clearing it below makes each coin pay out
            // once until initCoin runs again.
            AnalyticsHub.session().playData.gold_collect += GameConfig.getCoinReward();
            AnalyticsHub.asset().playSound("flyCoin");
            Vector2 sPos = GameUIStage.absPos(this, 0, 0, Align.bottomLeft);
            // The effect appears at the tile's top-right corner in stage space, inset by 12 and 4
            // to match where draw places the badge.
            EffectManager.handleEffect("money_tick", 499, 100, (int) (sPos.x + getWidth() - 12), (int) (sPos.y + getHeight() - 4));
            BoardController.getInstance().setCoinOnBoard(false);

            coinEffect = null;
            coinTexture = null;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Tints with the actor's colour, so colour changes such as TutorialBoard's unlock reset
        // show on the tile.
        batch.setColor(getColor());
        float sclx = getScaleX();
        // The origin is the region's centre and scaleX is used on both axes, so scaling and
        // rotation pivot on the tile centre.
        batch.draw(texture,
                getX(), getY(),
                texture.getRegionWidth() / 2f, texture.getRegionHeight() / 2f,
                texture.getRegionWidth(), texture.getRegionHeight(),
                sclx, sclx, getRotation());
        if (itemTexture != null) {
            float w = itemTexture.getRegionWidth();
            float h = itemTexture.getRegionHeight();
            // The icon is centred on the tile, shifted 4 left and 4 up, and drawn 0.2 larger than
            // the tile's own scale.
            batch.draw(itemTexture,
                    getX(Align.center) - w / 2 - 4, getY(Align.center) - h / 2 + 4,
                    w / 2f, h / 2f,
                    w, h, sclx + 0.2f, sclx + 0.2f, getRotation());
        }

        if (coinTexture != null) {
            // _size makes the width 20 × progress; for a 40-pixel region at progress 0.5, _size is
            // 0.25 and w is 10, then the draw scale of 0.5 halves it again.
            float _size = 20f / coinTexture.getRegionWidth() * coinProgress;
            float w = coinTexture.getRegionWidth() * _size;
            float h = coinTexture.getRegionHeight() * _size;

            batch.draw(coinTexture, getX(Align.right) - w - 12, getY(Align.top) - h - 4,
                    getOriginX(), getOriginY(), w, h, coinProgress * getScaleX(), coinProgress * getScaleY(), getRotation());
        }
    }

    public void flyOut() {
        // Keeps the action in flyAction so remove can give it back to its pool.
        addAction(flyAction = IPAction.obtain(getX(), getY(), MathUtils.random(-300, 300), MathUtils.random(600, 900), 2f, 800, -2000));
    }

    public int getCol() {
        return col;
    }

    public int getLayer() {
        return layer;
    }

    public AniModel getModel() {
        return model;
    }

    public int getRow() {
        return row;
    }

    public void setCoords(int layer, int row, int col) {
        this.layer = layer;
        this.row = row;
        this.col = col;
    }

    public void shake() {
        // Shakes only while no other action runs, so a shake never overlaps a move.
        if (getActions().size == 0) {
            addAction(ShakeAction.shakeAction(0.5f, 5, Interpolation.bounce));
        }
    }

    @Override
    public boolean remove() {
        // Frees the fly action before detaching the actor.
        IPAction.free(flyAction);
        return super.remove();
    }
}
