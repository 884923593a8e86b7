/*
 * Level-select screen that clears to light blue each frame. When shown, it fills a label in menu
 * component 2 with the stars earned out of the most possible, then attaches that menu to the
 * static UI.
 */
package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import game.model.Level;

import sdk.extend.BaseScreen;
import sdk.extend.ScreenContext;
import sdk.utils.component.ComponentGroup;

public class LevelScreen extends BaseScreen {
    public final boolean loaded;

    public boolean built = false;

    public LevelScreen() {
        loaded = false;
        name = "level";
    }

    @Override
    public void render(float dt) {
        Gdx.gl.glClearColor(0.59607846f, 0.76862746f, 0.84705883f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        super.render(dt);
    }

    @Override
    public void show(ScreenContext context) {
        ComponentGroup menu = renderer.query(2);
        Label textLabel = (Label) menu.query(2);
        // The maximum is three stars per level, e.g. 10 levels give 30, so the label reads like
        // 17/30.
        textLabel.setText(session.level.getAccStars() + "/" + (Level.maxLevel *3));
        renderer.addStaticUI(menu, 0, 0, Align.center);
    }
}
