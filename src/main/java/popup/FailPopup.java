/*
 * Runs the level-failed popup, with a replay button and a rewarded-video revival button over a
 * translucent overlay and a screenshot backdrop. "show" animates the panel in and blocks both
 * buttons for the first second. "revival" plays a rewarded video and, only when the reward is
 * granted, hides the popup and applies the revival effect half a second later. "replay" counts
 * toward a fullscreen ad, applies the replay effect and closes. "check_star" leads through a
 * second rewarded video to "gift_open", which applies two gift effects and schedules one animation
 * event per result.
 */
package popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.List;

import model.Session;
import model.effects.EffectManager;

import sdk.extend.AnalyticsHub;
import sdk.extend.GameUIStage;
import sdk.utils.Analytics;
import sdk.utils.PopupScreen;
import sdk.utils.action.ExtAction;
import sdk.utils.component.ComponentGroup;
import sdk.utils.component.g.ButtonActor;

public class FailPopup extends PopupBase {

    ButtonActor replayButton, revivalButton;
    Label titleLabel;
    /**
     * Kept outside view so grantRevival can hide it separately; show adds it as its own popup
     * layer below the panel.
     */
    Image overlay;

    public FailPopup(GameUIStage inst, PopupScreen ui, Session ses) {
        super(inst,ui, ses);
    }


    private void enableButtons(){
        revivalButton.setTouchable(Touchable.enabled);
        replayButton.setTouchable(Touchable.enabled);
    }

    /**
     * Ad reward callbacks are moved onto the libGDX application thread with postRunnable before
     * any actor is touched; nothing happens when isReward is false.
     */
    private void onRevivalReward(boolean isReward) {
        if (!isReward) return;
        Gdx.app.postRunnable(this::grantRevival);
    }

    private void onGiftAdReward(boolean isReward) {
        if (!isReward) return;
        Gdx.app.postRunnable(this::grantGift);
    }

    private void grantRevival() {
        ObjectMap<String,Object> v = new ObjectMap<>();
        v.put("type", "revival");
        AnalyticsHub.platform().TrackLevelInfo("video_ads", v);
        Analytics.pushEventAnalytics("reward", "revival");

        view.setVisible(false);
        overlay.setVisible(false);
        // The delayed effect is queued on the stage, not the view, so its timing does not depend
        // on the popup that quit closes right after.
        uiStage.addAction(Actions.delay(0.5f, Actions.run(() -> EffectManager.handleEffect(null, "300,4,0,0"))));
        view.handleEvent(null, "quit", 0, null);
    }

    private void grantGift() {
        ObjectMap<String,Object> v = new ObjectMap<>();
        v.put("type", "failed_gift");
        AnalyticsHub.platform().TrackLevelInfo("video_ads", v);
        Analytics.pushEventAnalytics("reward", "failed_gift");

        uiFactory.playSound("victory");
        // gift_open is raised on this popup 0.5 s later through a view action.
        view.addAction(ExtAction.event(this, 0.5f, "gift_open", 0, 0));
        uiFactory.platform.TrackCustomEvent("open_gift_ads");
    }

    @Override
    public String handleEvent(Actor from, String event,int value, Object obj) {

       if(event.equals("show")){
           Image sc=uiStage.takeScreenShot(true,true);
           uiStage.addPopUp(sc,0,0, Align.center);
           uiStage.addPopUp(overlay,0,0,Align.center);
           // The entrance animation and the "416,1,0,0" effect run only when addPopUp returns
           // true; the button lock below runs either way.
           boolean png=uiStage.addPopUp(view,0,0,Align.center);
           if(png){
               overlay.setVisible(true);
               view.setVisible(true);
               uiFactory.playSound("popUp");
               view.setScale(0);
               view.addAction(Actions.fadeIn(0.3f));
               view.addAction(Actions.scaleTo(1,1,0.6f, Interpolation.elastic));

               EffectManager.handleEffect("416,1,0,0");

           }
           // Both buttons ignore touches until the stage action one second later re-enables them,
           // so taps during the entrance do nothing.
           revivalButton.setTouchable(Touchable.disabled);
           replayButton.setTouchable(Touchable.disabled);

           uiStage.addAction(Actions.delay(1,Actions.run(() -> enableButtons())));
           revivalButton.setVisible(true);

       }
        if(event.equals("quit")){
            uiStage.clearPopupNoDelay();
            // Sends the show effect string with 0 in place of 1, and leaves the view at scale 0
            // for the next entrance.
            EffectManager.handleEffect("416,0,0,0");
            view.setScale(0,0);
        }
        if (event.equals("revival")) {
            // With no rewarded video ready, a toast says so and the event ends without an ad.
            if (!uiFactory.platform.isVideoRewardReady()) {
                showToast(bundle.get("ads_not_avail"));
                return "";
            }
            uiFactory.platform.ShowVideoReward(this::onRevivalReward);
        }
        if(event.equals("replay")){
            countFullscreen();
            EffectManager.handleEffect("302,0,0,0");
            view.addAction( ExtAction.event(this,0, "quit",0,0));
        }

        if(event.equals("check_star"))
        {
            if (!uiFactory.platform.isVideoRewardReady()) {
                showToast(bundle.get("ads_not_avail"));
                return "";
            }
            revivalButton.setVisible(true);
            uiFactory.platform.ShowVideoReward(this::onGiftAdReward);
        }

        if(event.equals("gift_open")){

            // Cleared first so only results from the two gift effects are read. Element 0 of each
            // entry picks the event: 2 sends gift_anim with element 1, 1 sends money_anim with
            // element 2. pos starts at 2 and the delay grows by 0.7 s, so two results fire at 0 s
            // and 0.7 s with pos 2 and 3.
            session.effectResult.clear();
            EffectManager.handleEffect(session,"200,1,0,0");
            EffectManager.handleEffect(session,"200,2,0,0");

            int pos=1; float delay=0;

            for (int i = 0; i <session.effectResult.size() ; i++) {
                pos++;
                List<Integer> data=session.effectResult.get(i);
                if(data.get(0)==2)view.addAction( ExtAction.event(this, delay, "gift_anim", data.get(1), pos));
                if(data.get(0)==1)view.addAction( ExtAction.event(this, delay, "money_anim", data.get(2), pos));
                delay=delay+0.7f;

            }
            // Cleared again so later readers of effectResult do not see these entries.
            session.effectResult.clear();
            return "";
        }
        if(event.equals("money_anim")) {

            return  "ok";
        }

        if(event.equals("gift_anim")) {

        }


        if(event.equals("locale_change")){
            bundle=uiFactory.getI18NBundle(session.setting.getI18nKey());
            titleLabel.setText(bundle.get("fail"));
            replayButton.setText(bundle.get("replay"));
            revivalButton.setText(bundle.get("revival"));
        }


        return "";
    }

    @Override
    public void init(ComponentGroup view) {
        super.init(view);
        view.setSize(620,725);
        view.setOrigin(Align.center);
        overlay = uiFactory.img().solid("FFFFFF",0.8f).size( uiStage.getWidth(), uiStage.getHeight()).build();

        uiFactory.img().nPatch("com_nine", 40,40,40,40)
                .size( view.getWidth(), view.getHeight()).group(view,0,0,Align.center).build();

        uiFactory.img().region("fail_ribbon")
                .origin(Align.center).scale(1.1f)
                .group(view,0,-80, Align.center | Align.top).build();

        replayButton=uiFactory.btn()
                .bg("go_btn_replay").bgd("go_btn_replay_tap")
                .lbl(bundle.get("replay"),"arial_uni_50",0.7f)
                .fontColor(Color.valueOf("#B14417"))
                .lblPos(0,4, Align.center)
                .click(this,"replay",0,null)
                .group(view,0,93,Align.center | Align.bottom).build();

        revivalButton=uiFactory.btn().bg("com_btn_watch")
                .lbl(bundle.get("revival"),"arial_uni_50",0.65f)
                .lblPos(50,4, Align.center)
                .click(this,"revival",0,null)
                .group(view,0,251,Align.center | Align.bottom).build();

        uiFactory.img().region("fail_star").origin(Align.center).group(view,0,100,Align.center | Align.top).build();
        titleLabel=uiFactory.lbl().font("arial_uni_50")
               .text(bundle.get("fail")).fontScale(1.3f)
               .group(view,0,-80,Align.center | Align.top).build();
    }
}
