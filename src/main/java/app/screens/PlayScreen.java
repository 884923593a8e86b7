/*
 * Gameplay screen. On its first show it builds its panels and popups as numbered components on the
 * shared renderer. On every show it attaches the progress panel, item panel, level-complete
 * component and tutorial board to the static UI. It then sets the level from the context and hands
 * the level-complete component to the board controller before continuing play. Components 4, 5 and
 * 8 are looked up again by number in show.
 */
package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Align;

import popup.FailPopup;
import popup.PlayProgressPanel;
import popup.HelpPopup;
import popup.ItemPanel;
import popup.PausePopup;
import popup.TutorialPopup;
import popup.VictoryDialog;
import popup.LevelCompletePopup;

import app.board.control.BoardController;

import game.model.BoardModel;
import game.view.TutorialBoard;

import sdk.extend.AnalyticsHub;
import sdk.extend.BaseScreen;
import sdk.extend.ScreenContext;
import sdk.utils.component.ComponentGroup;

public class PlayScreen extends BaseScreen {
    public final boolean loaded;

    public PlayScreen() {
        loaded = false;
        name = "play";
    }
    /**
     * Guards addComponents so the components are created once; it stays false if building threw,
     * so the next show tries again.
     */
    public boolean built = false;

    private void addComponents() {
        renderer.addComponent(4, new ComponentGroup(
                renderer.getWidth(),
                renderer.getHeight(),
                new PlayProgressPanel(renderer, asset, session)));
        renderer.addComponent(5, new ComponentGroup(
                renderer.getWidth(),
                renderer.getHeight(),
                new ItemPanel(renderer, asset, session)));
        renderer.addComponent(6, new ComponentGroup(
                renderer.getWidth(),
                renderer.getHeight(),
                new VictoryDialog(renderer, asset, session)));
        renderer.addComponent(7, new ComponentGroup(
                renderer.getWidth(),
                renderer.getHeight(),
                new PausePopup(renderer, asset, session)));
        renderer.addComponent(8, new ComponentGroup(
                renderer.getWidth(),
                renderer.getHeight(),
                new TutorialPopup(renderer, asset, session)));
        renderer.addComponent(12, new ComponentGroup(
                renderer.getWidth(),
                renderer.getHeight(),
                new HelpPopup(renderer, asset, session)));
        renderer.addComponent(13, new ComponentGroup(
                renderer.getWidth(),
                renderer.getHeight(),
                new FailPopup(renderer, asset, session)));

        // Kept in a field rather than registered by id; show attaches it and passes it to the
        // board controller.
        playComponent = new ComponentGroup(
                renderer.getWidth(),
                renderer.getHeight(),
                new LevelCompletePopup(renderer, asset, session));
    }

    public ComponentGroup playComponent;

    @Override
    public void render(float dt) {
        Gdx.gl.glClearColor(0.59607846f, 0.76862746f, 0.84705883f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        super.render(dt);
    }

    @Override
    public void show(ScreenContext context) {
        if(!built)
        {
            // A build failure is logged and reported as a custom event rather than stopping the
            // screen, and the rest of show still runs.
            try {
                addComponents();
                built = true;
            } catch (Exception e) {
                Gdx.app.log("err", e.getMessage());
                AnalyticsHub.platform().TrackCustomEvent("PlayScreen_"+e.getMessage());
            }
        }


        renderer.addStaticUI(playComponent, 0,0, Align.center);
        renderer.staticUIRoot.index(15, playComponent);

        // The progress panel is aligned to the top center with offset 10, the item panel to the
        // bottom center with offset 150.
        renderer.addStaticUI(renderer.query(4), 0, 10, Align.center | Align.top);

        renderer.addStaticUI(renderer.query(5), 0, 150, Align.center | Align.bottom);

        renderer.query(8).addActor(TutorialBoard.inst(), 0, 80, Align.center);

        // sort
        renderer.query(8).index(2, TutorialBoard.inst());

        // Overwrites the current level with the context parameter, unlike load-level code 302 in
        // SkillEffectRouter, which never lowers it.
        BoardModel.currentLevel = context.intParam;
        BoardController.getInstance().setPlayComponent(playComponent);
        BoardController.getInstance().onContinue();
    }
}
