/*
 * Builds the game on AnalyticsHub's loading steps. preLoadingAssets puts a background and a
 * zero-width bar on the static UI, and loadingProgress stretches that shared bar as loading
 * advances. prepareFTSpec asks for one font key. When loading finishes, finishLoading registers
 * the three screens, mounts the level-select component, starts the theme music and opens the
 * welcome screen.
 */
package game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import java.util.List;

import app.screens.LevelScreen;
import app.screens.PlayScreen;
import app.screens.WelcomeScreen;

import popup.LevelSelectScreen;

import sdk.extend.AnalyticsHub;
import sdk.extend.ScreenContext;
import sdk.extend.protocols.IPlat;
import sdk.utils.component.ComponentGroup;
import sdk.utils.keys.KeyHolder;

/** The game: a loading view, then the main menu, the level map and play. */
public class TileMatchGame extends AnalyticsHub {
    private Image loadingBar;

    public TileMatchGame(IPlat platform, float minW, float minH, float maxW, float maxH, String syncKey, boolean yDown) {
        super(platform, minW, minH, maxW, maxH, syncKey, yDown);
    }

    @Override
    protected void preLoadingAssets() {
        renderer.addStaticUI(new Image(new Texture("loading/bg.png")), 0, 0, Align.center);
        loadingBar = new Image(new Texture("loading/bar.png"));
        // The bar starts at zero width; loadingProgress uses the value it gets directly as the x
        // scale, so 1 draws it full width.
        loadingBar.setScaleX(0);
        renderer.addStaticUI(loadingBar, 0, 200, Align.bottom);
    }

    @Override
    protected void prepareFTSpec(List<KeyHolder> ftSpecs) {
        KeyHolder font = new KeyHolder();
        font.key = "arial_uni_50";
        ftSpecs.add(font);
    }

    @Override
    protected void loadingProgress(float percent) {
        loadingBar.setScaleX(percent);
    }

    @Override
    protected void finishLoading() {
        addScreen("welcome", new WelcomeScreen());
        addScreen("play", new PlayScreen());
        addScreen("level", new LevelScreen());
        // Index 2 must match the query on the next line.
        renderer.addComponent(2, new ComponentGroup(renderer.getWidth(), renderer.getHeight(),
                new LevelSelectScreen(renderer, asset(), session())));
        // The empty loop sends "roll" to component 2 again and again until its reply is anything
        // but "ok".
        while ("ok".equals(renderer.query(2).handleEvent(null, "roll", 0, null))) {
        }
        asset().playBgMusic("theme");
        setScreen(ScreenContext.inst(), "welcome");
        // Runs after the welcome screen is set, with whatever message data the platform holds.
        getRewardFromMessage(platform().getMessageData());
    }
}
