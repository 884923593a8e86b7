/*
 * Builds a scene2d stage from four full-size layers, stacked bottom to top as game, static UI,
 * popups and effects. It offers helpers to place actors in each layer and to register
 * ComponentGroups by integer id. Adding a popup makes the popup layer touchable, and clearing it
 * turns touch off again. takeScreenShot renders the stage off-screen with two reusable frame
 * buffers made in the constructor, then optionally blurs or grays the result; dispose releases
 * those buffers.
 */
package sdk.extend;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.viewport.Viewport;

import app.board.control.BoardController;

import game.view.AppPromoPanel;

import model.Session;

import sdk.utils.component.ComponentGroup;
import sdk.utils.component.g.ShaderImage;
import sdk.utils.PopupScreen;

public class GameUIStage extends Stage {
	public BaseScreen curScreen;

	public PopupScreen asset;

    public ChildRemovePanel effectLayer;
    public StaticUILayer staticUIRoot;
    public SimplePanel gameRoot;
    public PopupGroup popUpLayer;

    public IntMap<ComponentGroup> uiComponents;
    
    public Session session;

	/**
	 * Stage.getWidth and getHeight return the viewport's world size, so both frame buffers match
	 * the layers; the add order fixes the draw order, with later layers on top.
	 */
	GameUIStage(Viewport vp) {
		super(vp);
        staticUIRoot = new StaticUILayer(vp.getWorldWidth(), vp.getWorldHeight());
        gameRoot = new SimplePanel(vp.getWorldWidth(), vp.getWorldHeight());
        popUpLayer = new PopupGroup(vp.getWorldWidth(), vp.getWorldHeight());
        effectLayer = new ChildRemovePanel(vp.getWorldWidth(), vp.getWorldHeight());
        uiComponents = new IntMap<>();
        fbo = new FrameBuffer(Pixmap.Format.RGBA8888, (int) getWidth(), (int) getHeight(), false);
        blurFbo = new FrameBuffer(Pixmap.Format.RGBA8888, (int) getWidth(), (int) getHeight(), false);

        addActor(gameRoot);
        addActor(staticUIRoot);
        addActor(popUpLayer);
        addActor(effectLayer);
	}

    /**
     * Takes the aligned point's offset from the actor's own origin and converts it to stage space.
     * For example, an actor at x=20 with width 100 and center align gives local x 50, which is
     * stage x 70 when no parent is moved or scaled.
     */
    public static Vector2 absPos(Actor a, int align) {
        return a.localToStageCoordinates(
            new Vector2(a.getX(align) - a.getX(), a.getY(align) - a.getY()));
    }
    /**
     * Same as above, plus a local offset ox, oy added to the aligned point.
     */
    public static Vector2 absPos(Actor a, float ox, float oy, int align) {
        return a.localToStageCoordinates(
            new Vector2(a.getX(align) + ox - a.getX(), a.getY(align) + oy - a.getY()));
    }

    public void updatePlayController(float delta) {
		BoardController.getInstance().addElapsed(delta);
	}

    /**
     * Touch is enabled before adding, so the new popup can take input; both clearPopup variants
     * disable it again.
     */
    public boolean addPopUp(Actor a, float x, float y, int align) {
        popUpLayer.setTouchable(Touchable.enabled);
        return popUpLayer.addPopup(a, x, y, align);
    }

    public void addStaticUI(Actor a, float x, float y, int align) {
        staticUIRoot.addActor(a, x, y, align);
    }

    public void addGame(Actor a, float x, float y, int align) {
        gameRoot.addActor(a, x, y, align);
    }

    /**
     * Registering an existing id replaces its group; query returns null for ids never registered.
     */
    public void addComponent(int uiId, ComponentGroup ga) {
        uiComponents.put(uiId, ga);
    }

    public BaseScreen getScreen(String mScreen) {
        return AnalyticsHub.getScreen(mScreen);
    }

    @Override
    public void clear() {
        // super.clear() detaches every layer, so each one is emptied, resized to the stage and
        // re-added in the constructor's order to keep popups and effects above the game.
        super.clear();
        staticUIRoot.setSize(getWidth(), getHeight());
        staticUIRoot.getIndexer().clear();
        staticUIRoot.clear();

        gameRoot.setSize(getWidth(), getHeight());
        gameRoot.getIndexer().clear();
        gameRoot.clear();

        popUpLayer.setTouchable(Touchable.disabled);
        popUpLayer.setSize(getWidth(), getHeight());
        popUpLayer.getIndexer().clear();
        popUpLayer.clear();

        clearEffect();

        addActor(gameRoot);
        addActor(staticUIRoot);
        addActor(popUpLayer);
        addActor(effectLayer);
    }

    public void clearEffect() {
        effectLayer.setTouchable(Touchable.disabled);
        effectLayer.setSize(getWidth(), getHeight());
        effectLayer.getIndexer().clear();
        // Each child is removed explicitly before clear(), and the layer is left non-touchable.
        for (Actor a: effectLayer.getChildren()) {
            a.remove();
        }
        effectLayer.clear();
    }

    public void clearPopup(float delay) {
        // The clear runs from an action on the layer, so it only happens once the stage has acted
        // for delay seconds.
        popUpLayer.addAction(Actions.delay(delay, Actions.run(() -> {
            popUpLayer.clear();
            popUpLayer.setTouchable(Touchable.disabled);
        })));
    }

    public void clearPopupNoDelay() {
        popUpLayer.clear();
        popUpLayer.setTouchable(Touchable.disabled);
    }

    public ComponentGroup query(int ui) {
        return uiComponents.get(ui);
    }


    public AppPromoPanel otherGames;

    /**
     * The panel is built once and reused: an existing one is detached from its previous parent,
     * then scaled to 0.51, set to y -200 and added to pop.
     */
    public void showOtherGames(ComponentGroup pop) {
        if (otherGames != null) {
            otherGames.remove();
        } else {
            otherGames = new AppPromoPanel(true);
        }
        otherGames.setScale(0.51f);
        otherGames.setY(-200);
        pop.addActor(otherGames);
    }

    private final TextureRegion screenRegion = new TextureRegion();
    private final FrameBuffer fbo;
    private final FrameBuffer blurFbo;

    /**
     * Calls act() once, which advances actions by a frame, then draws the stage into fbo. Because
     * fbo is shared, the next call overwrites what previously returned images show.
     */
    public Image takeScreenShot(boolean blur, boolean grayscale) {
        fbo.begin();

        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        act();
        draw();

        fbo.end();

        Batch b = getBatch();
        // setRegion resets the region to the full, unflipped texture, so each call flips it
        // exactly once: at the end of the blur branch, or in the grayscale branch when blur is
        // off.
        screenRegion.setRegion(fbo.getColorBufferTexture());
        Image screen = new Image(fbo.getColorBufferTexture());

        if (blur) {
            // Two-pass blur: horizontal into blurFbo, then vertical back into fbo
            ShaderProgram blur2D = AnalyticsHub.asset().getShaderProgram("blur");
            getBatch().setShader(blur2D);

            blurFbo.begin();
            b.begin();
            // resolution gets the width in this pass and the height in the second.
            blur2D.setUniformf("dir", 1, 0);
            blur2D.setUniformf("radius", 2.5f);
            blur2D.setUniformf("resolution", getWidth());

            screen.draw(getBatch(), 1);

            b.flush();
            blurFbo.end();

            // The image now samples blurFbo, so the second pass reads the first pass's output
            // while writing into fbo.
            screen.setDrawable(new TextureRegionDrawable(blurFbo.getColorBufferTexture()));

            fbo.begin();
            blur2D.setUniformf("dir", 0, 1);
            blur2D.setUniformf("radius", 2.5f);
            blur2D.setUniformf("resolution", getHeight());

            screen.draw(getBatch(), 1);
            b.flush();
            b.end();
            fbo.end();

            // The region is flipped vertically because frame buffer textures are stored bottom-up.
            screenRegion.setTexture(fbo.getColorBufferTexture());
            screenRegion.flip(false, true);
            getBatch().setShader(null);
        }

        if (grayscale) {
            if (!blur) {
                screenRegion.flip(false, true);
            }
            // Replaces the returned image with the flipped region under the grayscale shader at
            // u_grayness 1.
            screen = ShaderImage.Builder.newBuilder().setActive(true)
                .setRegion(screenRegion)
                .setShader(AnalyticsHub.asset().getShaderProgram("grayscale"))
                .setUniform(p -> p.setUniformf("u_grayness", 1f))
                .build();
            b.setShader(null);
        }

        return screen;
    }

    @Override
    public void dispose() {
        super.dispose();
        fbo.dispose();
        blurFbo.dispose();
    }
}
