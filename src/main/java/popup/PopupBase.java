/*
 * Holds what every popup shares: the panel view, the session, the translation bundle and the ad
 * counters, plus a sliding toast and two interstitial policies.
 */
package popup;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

import app.config.GameConfig;

import game.model.BoardModel;

import model.Session;

import sdk.extend.GameUIStage;
import sdk.extend.protocols.AdsClose;
import sdk.utils.PopupScreen;
import sdk.utils.component.ComponentBase;
import sdk.utils.component.ComponentGroup;
import sdk.utils.protocols.LogicAdapter;

public class PopupBase extends LogicAdapter {

    ComponentGroup view;
    Session session;
    I18NBundle bundle;
    private int closeCount=0;
    private int fullscreenCounter=0; // counter for interstitial
    int adFrequency=GameConfig.adFrequency();
    int threshold=10;
    int stage=1;

    GameUIStage uiStage;
    PopupScreen uiFactory;


    public PopupBase(GameUIStage inst, PopupScreen ui, Session ses)
    {
        this.uiStage=inst;
        this.uiFactory=ui;
        this.session=ses;
        // The bundle is loaded at construction, so the session's settings must already be set.
        bundle=uiFactory.getI18NBundle(session.setting.getI18nKey());
    }

    private void showFullscreenUnlessRewarded(AdsClose onClose, AdsClose open, boolean isReward) {
        if (!isReward) uiFactory.platform.ShowFullscreen(onClose, open);
    }

    public void showAd()
    {
        // Once closeCount reaches videoAdInterval, a ready video is shown and the count resets,
        // with a fullscreen ad following an unrewarded video. With no video ready, a fullscreen ad
        // shows and the count is kept, so the next call tries a video again. Below the interval, a
        // fullscreen ad shows only after level minFullscreenLevel.
        closeCount++;

        // Both callbacks ignore their flag; one stops the music and the other restarts it.
        AdsClose stopMusic = isOpen -> { sdk.utils.sound.SoundManager.stopMusic(); };
        AdsClose playMusic = isOpen -> { sdk.utils.sound.SoundManager.playMusic(); };

        // Decide between rewarded video and fullscreen frequency
        if (closeCount >= GameConfig.videoAdInterval()) {
            if (uiFactory.platform.isVideoRewardReady()) {
                closeCount = 0;
                uiFactory.platform.ShowVideoReward(isReward ->
                    showFullscreenUnlessRewarded(stopMusic, playMusic, isReward));
            } else {
                uiFactory.platform.ShowFullscreen(stopMusic, playMusic);
            }
            return;
        }
        if (BoardModel.currentLevel > GameConfig.minFullscreenLevel()) {
            uiFactory.platform.ShowFullscreen(stopMusic, playMusic);
        }
    }

    /**
     * Counts calls and shows a fullscreen ad, resetting the counter, every {@link GameConfig#fullscreenInterval()} times.
     */
    public void countFullscreen() {
        // With an interval of 3, the first two calls only count, and the third shows the ad and
        // resets to 0.
        if (++fullscreenCounter >= GameConfig.fullscreenInterval()) {
            fullscreenCounter = 0;
            uiFactory.platform.ShowFullscreenNow();
        }
    }




    public void showToast(String msg)
    {
        ComponentBase container=uiFactory
                .alignGroup(676, 180);

        uiFactory.img().nPatch("com_nine", 40,40,40,40)
                .size(676, 180)
                .group(container,0,0,Align.center).build();


        Label mess=uiFactory.lbl().font("arial_uni_50").fontColor("aa5918").fontScale(0.8f).textAlign(Align.center).textWrap(true).text(msg)
                .group(container).build();
        mess.setWidth(container.getWidth()*0.9f);
        mess.setPosition(container.getX(Align.center),container.getY(Align.center)+10,Align.center);


        // Moves to 200 px below the stage top in 0.2 s, holds 2 s, rises to the top edge and
        // removes itself, so each toast cleans up its own actors.
        uiStage.effectLayer.addActor(container,0,-180,Align.center | Align.top);


        container.addAction(   Actions.sequence( Actions.moveTo(container.getX(),uiStage.getHeight()-200,0.2f, Interpolation.swingOut),
                Actions.delay(2),
                Actions.moveTo(container.getX(),uiStage.getHeight(),0.2f, Interpolation.swingIn),
                Actions.removeActor()
        ));



    }
    @Override
    public void init(ComponentGroup view) {
        // Subclass handlers use this stored view, so their init overrides call super.init first.
        this.view=view;
    }
}
