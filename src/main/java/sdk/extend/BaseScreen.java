/*
 * Base for screens switched by id, holding the stage, assets and session that
 * AnalyticsHub.setScreen injects before showing. Each frame advances and draws the shared stage.
 */
package sdk.extend;

import com.badlogic.gdx.ScreenAdapter;

import model.Session;

import sdk.utils.PopupScreen;

public abstract class BaseScreen extends ScreenAdapter {
    public String name;
    protected Session session;
    protected PopupScreen asset;
    protected GameUIStage renderer;

    public void changeScreen(ScreenContext bundle, String screenName) {
        AnalyticsHub.setScreen(bundle, screenName);
    }

    @Override
    final public void show() {
    }

    @Override
    public void render(float delta) {
        renderer.act(delta);
        renderer.draw();
    }

    public void resize(int width, int height) {
        renderer.getViewport().update(width, height);
    }

    /**
     * Called by AnalyticsHub.setScreen after the stage, assets and session are set.
     */
    public abstract void show(ScreenContext bundle);
}
