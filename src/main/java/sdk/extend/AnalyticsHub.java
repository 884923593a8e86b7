/*
 * Runs the game shell: builds the camera, viewport and UI stage, loads the session asynchronously,
 * then sets up input, the screen registry and asset loading inside that callback. Static accessors
 * reach the running instance through Gdx.app.getApplicationListener, so this class must be the
 * application listener. render draws nothing but the clear colour until the session is ready,
 * shows subclass loading progress until assets finish, then hands frames to the current screen.
 * Screens are switched by id through the static setScreen, which fills in each screen's shared
 * stage, assets and session before showing it.
 */
package sdk.extend;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import de.golfgl.gdxpushmessages.IPushMessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.Session;
import model.effects.EffectManager;

import sdk.extend.protocols.IPlat;
import sdk.utils.InputHandler;
import sdk.utils.PopupScreen;
import sdk.utils.SessionStorage;
import sdk.utils.keys.KeyHolder;

public abstract class AnalyticsHub extends Game implements IPushMessageListener {
    public static final String SKU_REMOVE_ADS = "remove_ads_sku";
    /**
     * Bounds for the ExtendViewport built in create.
     */
    float minW, minH, maxW, maxH;
    ExtendViewport viewport;
    OrthographicCamera cam;
    protected GameUIStage renderer;
    Session session;
    PopupScreen asset;
    Map<String, BaseScreen> screens;
    /**
     * Maps a key code to a screen id, used by the keyUp listener to switch screens.
     */
    IntMap<String> activeMap;
    /**
     * Stays true until asset.update() reports that loading is done.
     */
    boolean isLoading = true;
    SessionStorage sLoader;
    IPlat platform;
    /**
     * Set only at the end of the session-load callback; render returns early until then.
     */
    private boolean sessionReady;
    String syncKey;
    /**
     * Filled by the subclass in prepareFTSpec, then handed to the asset holder before it loads.
     */
    List<KeyHolder> ftSpecs;
    boolean yDown;
    Map<String, String> dataMessage;


    public AnalyticsHub(IPlat platform, float minW, float minH, float maxW, float maxH, String syncKey, boolean yDown) {
        this.platform = platform;
        this.maxW = maxW;
        this.maxH = maxH;
        this.minW = minW;
        this.minH = minH;
        this.syncKey = syncKey;
        this.yDown = yDown;
        ftSpecs = new ArrayList<>();
    }

    protected abstract void preLoadingAssets();

    protected abstract void prepareFTSpec(List<KeyHolder> ftSpecs);

    protected abstract void loadingProgress(float percent);

    protected abstract void finishLoading();

    /**
     * Also binds a key code so releasing that key opens this screen; screens and activeMap exist
     * only once the session-load callback has created them.
     */
    public static void addScreen(int key, String id, BaseScreen screen) {
        AnalyticsHub game = (AnalyticsHub) Gdx.app.getApplicationListener();
        game.screens.put(id, screen);
        game.activeMap.put(key, id);
    }

    public static void addScreen(String id, BaseScreen screen) {
        AnalyticsHub game = (AnalyticsHub) Gdx.app.getApplicationListener();
        game.screens.put(id, screen);
    }

    public static Map<String, String> getDataMessage() {
        AnalyticsHub game = (AnalyticsHub) Gdx.app.getApplicationListener();
        return game.dataMessage;
    }

    public static BaseScreen getScreen(String id) {
        AnalyticsHub game = (AnalyticsHub) Gdx.app.getApplicationListener();
        return game.screens.get(id);
    }

    public static float getWorldWidth() {
        return renderer().getViewport().getWorldWidth();
    }

    public static float getWorldHeight() {
        return renderer().getViewport().getWorldHeight();
    }

    public static SessionStorage pLoader() {
        AnalyticsHub game = (AnalyticsHub) Gdx.app.getApplicationListener();
        return game.sLoader;
    }

    public static IPlat platform() {
        AnalyticsHub game = (AnalyticsHub) Gdx.app.getApplicationListener();
        return game.platform;
    }

    public static PopupScreen asset() {
        AnalyticsHub game = (AnalyticsHub) Gdx.app.getApplicationListener();
        return game.asset;
    }

    public static Session session() {
        AnalyticsHub game = (AnalyticsHub) Gdx.app.getApplicationListener();
        return game.session;
    }

    public static GameUIStage renderer() {
        AnalyticsHub game = (AnalyticsHub) Gdx.app.getApplicationListener();
        return game.renderer;
    }

    public void create() {
        cam = new OrthographicCamera();
        cam.setToOrtho(yDown);
        // The viewport keeps at least minW by minH world units visible and extends up to maxW by
        // maxH.
        viewport = new ExtendViewport(minW, minH, maxW, maxH, cam);
        renderer = new GameUIStage(viewport);
        viewport.apply();
        sLoader = platform.getSessionLoader();
        // Everything from here waits for the session, including the screen registry; render checks
        // sessionReady to avoid running ahead of it.
        sLoader.load(session -> {
            this.session = session;
            InputMultiplexer im = new InputMultiplexer();
            // The multiplexer tries InputHandler, then the key listener, then the stage, stopping
            // at the first that returns true.
            im.addProcessor(new InputHandler());
            im.addProcessor(new InputAdapter() {
                @Override
                public boolean keyUp(int keycode) {
                    String id = activeMap.get(keycode);
                    if (id != null) {
                        setScreen(ScreenContext.inst(), id);
                    }
                    // InputAdapter.keyUp returns false, so the key still reaches the stage after a
                    // screen switch.
                    return super.keyUp(keycode);
                }
            });
            im.addProcessor(renderer);
            Gdx.input.setInputProcessor(im);
            // Keeps the Android back key from closing the app so it reaches the processors.
            Gdx.input.setCatchKey(Input.Keys.BACK, true);
            renderer.session = session;
            screens = new HashMap<>();
            activeMap = new IntMap<>();
            asset = new PopupScreen(platform, session);
            renderer.asset = asset;
            // The specs must be prepared and assigned before asset.load runs, and subclass
            // preloads queued before it too.
            prepareFTSpec(ftSpecs);
            asset.ftSpecs = ftSpecs;
            preLoadingAssets();
            asset.load(yDown);
            long now = System.currentTimeMillis();
            // Compares against the stored lastOnline before overwriting it, so newDay runs once
            // per new day.
            if (platform().dayDiff(now, session.profile.lastOnline) > 0) {
                session.dailyGift.newDay();
            }
            session.profile.lastOnline = now;
            // Set last, after the session, assets and input are all in place.
            sessionReady = true;
        });
    }

    /**
     * Sets Game's screen field directly instead of using Game.setScreen, so the screen is shown
     * through show(context) and resized here.
     */
    public static void setScreen(ScreenContext context, String s) {
        AnalyticsHub game = (AnalyticsHub) Gdx.app.getApplicationListener();
        game.platform.onShow();
        Screen screen = game.getScreen();
        // Clears the stage so actors from the old screen don't carry over.
        game.renderer.clear();
        if (screen != null) {
            screen.hide();
        }
        BaseScreen newS = game.screens.get(s);
        // An unknown id leaves no current screen, so Game.render then draws nothing.
        game.screen = newS;
        if (newS != null) {
            // The shared stage, assets and session are injected before show, which relies on them.
            newS.renderer = game.renderer;
            newS.asset = game.asset;
            newS.session = game.session;
            game.renderer.curScreen = newS;
            newS.show(context);
            // Sizes the new screen to the current window at once.
            newS.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }
    }

    public void dispose() {
        super.dispose();
    }

    /**
     * The map is stored even when null or empty; only a non-empty one dispatches the effect.
     */
    public void getRewardFromMessage(Map<String, String> data) {
        dataMessage = data;
        if (data != null && data.size() > 0) {
            // Posted so the effect runs on the render thread.
            Gdx.app.postRunnable(() -> EffectManager.handleEffect("417,0,0,0"));
        }
    }

    public void onPushMessageArrived(String data) {
        Gdx.app.postRunnable(() -> Gdx.app.log("FCM", data));
    }

    public void onRegistrationTokenRetrieved(String token) {
        Gdx.app.postRunnable(() -> {
            String s = token;
            // A 200-character token is logged as its first 30 characters plus "...".
            if (token.length() > 30) {
                 s = token.substring(0, 30) + "...";
            }
            final String s2 = s;
            Gdx.app.log("FCM", s2);
        });
    }

    public void pause() {
        super.pause();
        // Saves the session whenever the app is paused.
        sLoader.sync();
    }


    public void render() {
        float r, g, b, per;
        r = 0x19;
        g = 0x15;
        b = 0x2a;
        per = 255f;
        // Each channel is divided by 255 into the 0..1 range GL expects; 0x19 is 25, so 25/255
        // gives about 0.098.
        Gdx.gl.glClearColor(r / per, g / per, b / per, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (!sessionReady) {
            return;
        }
        if (isLoading) {
            // When update reports completion, assets are cached and finishLoading runs once, since
            // isLoading turns false.
            if (asset.update()) {
                asset.cache();
                isLoading = false;
                finishLoading();
            } else {
                // While loading, the stage is drawn here with the subclass given the current
                // progress.
                float delta = Gdx.graphics.getDeltaTime();
                float percent = asset.progress();
                loadingProgress(percent);
                renderer.act(delta);
                renderer.draw();
            }
        }
        // Still runs during loading, drawing the current screen if one is set.
        super.render();
    }

    public void resize(int width, int height) {
        // Updates the stage's viewport before Game forwards the size to the current screen.
        renderer.getViewport().update(width, height);
        super.resize(width, height);
    }

    /**
     * Clears the stage before Game.setScreen hides the old screen and shows the new one.
     */
    public void setScreen(Screen screen) {
        renderer.clear();
        super.setScreen(screen);
    }

}
