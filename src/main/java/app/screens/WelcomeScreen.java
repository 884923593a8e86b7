/*
 * Main menu screen. On its first show it registers the menu and its popups as numbered components.
 * On every show it installs new backend and front-end effect handlers, attaches the menu, may show
 * a banner, and opens the daily gift popup half a second later if today's gift is unclaimed. On
 * resume it starts a new gift day when the platform reports a day boundary since the last online
 * time, then records now as last online. After that it schedules the guarded gift popup if the
 * gift is still unclaimed.
 */
package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import app.config.GameConfig;
import app.effects.handler.SkillEffectRouter;

import popup.AdsRewardPopup;
import popup.DailyGiftPopup;
import popup.GameOverPopup;
import popup.LanguagePopup;
import popup.MainMenuScreen;
import popup.OtherGamesPopup;
import popup.RatePopup;
import popup.ShopPopup;
import popup.VictoryChestPopup;

import game.view.AppPromoPanel;

import model.effects.EffectManager;

import sdk.extend.AnalyticsHub;
import sdk.extend.BaseScreen;
import sdk.extend.ScreenContext;
import sdk.utils.component.ComponentGroup;

import ui.UIServices;

public class WelcomeScreen extends BaseScreen {
    public final boolean loaded;

    public boolean built = false;

    public WelcomeScreen() {
        loaded = false;
        name = "welc";
    }

    private void addComponents() {
        // Ids 1, 3, 11 and 14 to 19 are registered on the shared renderer; show and the gift
        // helpers look up ids 1 and 17 again by number.
        renderer.addComponent(1, new ComponentGroup(
                renderer.getWidth(),
                renderer.getHeight(),
                new MainMenuScreen(renderer, asset, session)));

        renderer.addComponent(3, new ComponentGroup(
                renderer.getWidth(),
                renderer.getHeight(),
                new LanguagePopup(renderer, asset, session)));

        renderer.addComponent(11, new ComponentGroup(
                renderer.getWidth(),
                renderer.getHeight(),
                new AdsRewardPopup(renderer, asset, session)));

        renderer.addComponent(14, new ComponentGroup(
                renderer.getWidth(),
                renderer.getHeight(),
                new GameOverPopup(renderer, asset, session)));

        renderer.addComponent(15, new ComponentGroup(
                renderer.getWidth(),
                renderer.getHeight(),
                new OtherGamesPopup(renderer, asset, session)));

        renderer.addComponent(16, new ComponentGroup(
                renderer.getWidth(),
                renderer.getHeight(),
                new ShopPopup(renderer, asset, session)));
        renderer.addComponent(17, new ComponentGroup(
                renderer.getWidth(),
                renderer.getHeight(),
                new DailyGiftPopup(renderer, asset, session)));
        renderer.addComponent(18, new ComponentGroup(
                renderer.getWidth(),
                renderer.getHeight(),
                new VictoryChestPopup(renderer, asset, session)));
        renderer.addComponent(19, new ComponentGroup(
                renderer.getWidth(),
                renderer.getHeight(),
                new RatePopup(renderer, asset, session)));
        // Adds a promo panel at child index 3 of the other-games popup; this relies on id 15
        // having been registered just above.
        ComponentGroup otherGames = renderer.query(15);
        otherGames.addActorAt(3, new AppPromoPanel(false));
    }

    /**
     * Makes the same popup call as showDailyGift, but any exception is logged and reported as a
     * custom event instead of propagating; resume uses this one.
     */
    private void showDailyGiftSafe() {
        try {
            renderer.query(17).handleEvent(null, "show", session.dailyGift.dayGift, null);
        } catch (Exception e) {
            Gdx.app.log("err", e.getMessage());
            AnalyticsHub.platform().TrackCustomEvent("CheckDailyGift_" + e.getMessage());
        }
    }


    /**
     * Unguarded variant used from show; an exception here is not caught in this class.
     */
    private void showDailyGift() {
        renderer.query(17).handleEvent(null, "show", session.dailyGift.dayGift, null);
    }

    @Override
    public void render(float dt) {
        Gdx.gl.glClearColor(0.59607846f, 0.76862746f, 0.84705883f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        super.render(dt);
    }

    @Override
    public void resume() {
        super.resume();
        // check daily gift qua han?
        long now =  System.currentTimeMillis();

        // A positive day difference from the platform starts a new gift day. lastOnline is written
        // only afterwards, so the next resume measures from this moment.
        if(asset.platform.dayDiff(now, session.profile.lastOnline) > 0)
        {
            session.dailyGift.newDay();
        }
        session.profile.lastOnline = now;
        // check free gift;
        if(!session.dailyGift.isReceiveGift)
            renderer.addAction(Actions.delay(0.5f, Actions.run(() -> {
                // Runs from a 0.5-second delay action on the renderer, so the popup opens in a
                // later frame rather than inside resume.
                showDailyGiftSafe();
            })));
    }

    @Override
    public void show(ScreenContext context) {
        // Builds once; a failed build leaves built false so the next show tries again, while the
        // rest of show still runs.
        if(!built)
        {
            try {
                addComponents();
                built = true;
            } catch (Exception e) {
                Gdx.app.log("err", e.getMessage());
                AnalyticsHub.platform().TrackCustomEvent("WelcomeScreen_"+e.getMessage());
            }
        }

        // A new router and UI service are created and handed to the effect manager on each show:
        // SkillEffectRouter for backend requests and UIServices for front-end ones.
        EffectManager.inst().setBackendHandler(new SkillEffectRouter());
        EffectManager.inst().setFrontEndHandler(new UIServices(asset, renderer));

        ComponentGroup menu = renderer.query(1);
        renderer.addStaticUI(menu, 0, 0, Align.center | Align.bottom );

        // The banner is requested only when the game configuration allows it.
        if(GameConfig.isBannerEnabled()) asset.platform.ShowBanner(true);

        // Unlike resume, show schedules the unguarded showDailyGift.
        if(!session.dailyGift.isReceiveGift) {
            renderer.addAction(Actions.delay(0.5f, Actions.run(() -> {
                showDailyGift();
            })));
        }
    }
}
