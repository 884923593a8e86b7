/*
 * Shows a popup that offers coins for watching a rewarded video, and grants the coins when the
 * video succeeds. Everything goes through handleEvent. "show" reads the reward size from remote
 * config and animates the popup in. "play_ads" checks whether a video is ready and starts it. The
 * platform callback then routes into onAdsResult. On success, grantAdsReward runs on the render
 * thread: it logs analytics, applies the reward effect, and fires "eff_result" (the coin fly
 * animation) and "quit" on the view. rewardAmount is written by "show" and read by the label and
 * by the grant.
 */
package popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;

import model.Session;
import model.effects.EffectManager;

import sdk.extend.AnalyticsHub;
import sdk.extend.GameUIStage;
import sdk.utils.Analytics;
import sdk.utils.PopupScreen;
import sdk.utils.component.ComponentGroup;
import sdk.utils.component.g.ButtonActor;

import ui.UIServices;

public class AdsRewardPopup extends PopupBase{
    Label msg;
    ButtonActor adsBtn;
    ButtonActor closeBtn;

    /**
     * Receives the platform's outcome for the video. On success, the grant is posted with
     * Gdx.app.postRunnable, so session and scene changes run on the libGDX render thread. On
     * failure, the popup closes through "quit" and no reward is given.
     */
    private void onAdsResult(boolean success){
        if(success){
            Gdx.app.postRunnable( ()->{
                grantAdsReward();
            });
        }else{
            view.handleEvent(null, "quit", 0, null);
        }
    }
    public AdsRewardPopup(GameUIStage uiStage, PopupScreen uiFactory, Session session){
        super(uiStage, uiFactory, session);
    }

    /**
     * The coin image is also the start point of the fly animation in "eff_result". amountLabel
     * displays rewardAmount.
     */
    Image coin;
    Label txt;
    Label amountLabel;

    /**
     * Passed to moneyAnimBridge in "eff_result" when the current screen is "play". It sends
     * "update_money" to the stage component registered under 4.
     */
    private void refreshMoneyOnPlay(){
        uiStage.query(4).handleEvent(null, "update_money", 0, null);
    }

    /**
     * The "welc" screen counterpart of refreshMoneyOnPlay. It targets the stage component
     * registered under 1.
     */
    private void refreshMoneyOnWelcome(){
        uiStage.query(1).handleEvent(null, "update_money", 0, null);
    }

    /**
     * Coins granted per watched video. init sets it to 400, and each "show" overwrites it from the
     * "money_ads" config value. The label and the granted effect therefore use the same number.
     */
    int rewardAmount;
    /**
     * The amount is spliced into the third field of the effect string; with rewardAmount 400 the
     * string is "1,1,400,0". The view is hidden before "eff_result", so the panel is gone while
     * the coins fly. "quit" then removes the popup from the stage.
     */
    private void grantAdsReward(){
        // -------------------- analytics
        {
            // Sends two analytics events: a level-info event with type "gold", and a reward/coin
            // event.
            ObjectMap<String, Object> map = new ObjectMap<>();
            map.put("type", "gold");
            AnalyticsHub.platform().TrackLevelInfo("video_ads",map);
            Analytics.pushEventAnalytics("reward", "coin");
        }

        EffectManager.handleEffect(session, "1,1," + rewardAmount + ",0");
        view.setVisible(false);
        view.handleEvent(null, "eff_result",0,null);
        view.handleEvent(null, "quit",0,null);
        uiFactory.platform.TrackCustomEvent("money_ads");
    }

    @Override
    public String handleEvent(Actor source, String action, int param, Object obj){
        if( action.equals("show")){
            // Read again on every show, so a changed remote value applies without rebuilding the
            // popup. 400 is the fallback passed to the lookup.
            rewardAmount = uiFactory.platform.GetConfigIntValue("money_ads", 400);
            // Sound, animation and text updates run only when addPopUp accepts the view. If it
            // returns false, nothing else in this branch happens.
            if(uiStage.addPopUp(view, 0, 0, Align.center)) {
                uiFactory.playSound("popUp");

                view.setVisible(true);
                // Scale goes from 1.5x to 1x while the view fades in, both over 0.15 seconds. The
                // two actions are added separately, so scene2d runs them at the same time.
                view.setScale(1.5f);
                view.addAction(Actions.fadeIn(.15f));
                view.addAction(Actions.scaleTo(1, 1, .15f, Interpolation.linear));

                msg.setText(bundle.get("ads_msg"));
                amountLabel.setText( "" + rewardAmount);
                String currentScreenName = uiStage.curScreen.name;
                // On the play screen, an effect string is sent when the popup opens. The
                // "416,0,0,0" string in "quit" pairs with it.
                if (currentScreenName.equals("play")) {
                    EffectManager.handleEffect("416,1,0,0");
                }
            }
        }

        if( action.equals("quit")){
            uiFactory.playSound("close");
            uiStage.clearPopupNoDelay();

            String currentScreenName = uiStage.curScreen.name;
            if (currentScreenName.equals("play")) {
                EffectManager.handleEffect("416,0,0,0");
            }
        }

        if( action.equals("play_ads")){
            // With no video ready, a toast is shown and the method returns early, so no callback
            // is registered.
            if(!uiFactory.platform.isVideoRewardReady()) {
                showToast(bundle.get("ads_not_avail"));
                return "";
            }

            // The lambda's flag is the platform's result; onAdsResult decides whether a reward is
            // given.
            uiFactory.platform.ShowVideoReward( (boolean show)->{
                onAdsResult(show);
            });
        }

        if (action.equals("eff_result")) {
            session.effectResult.clear();
            // The animation starts at the coin's centre in stage coordinates. It ends at the
            // bottom-left of a money target that depends on the screen.
            Vector2 origin = GameUIStage.absPos(coin, 0, 0, Align.center);
            String currentScreenName = uiStage.curScreen.name;
            // On "play", the start is raised by 200 and the target is child 8 of stage component
            // 4. On "welc", the target is child 1 of component 1, with no offset. Any other screen
            // gets no animation and no money refresh from here.
            if(currentScreenName.equals("play")){
                Vector2 target = GameUIStage.absPos(uiStage.query(4).query(8), 0, 0, Align.bottomLeft);
                UIServices.moneyAnimBridge(10,
                        origin.x, origin.y + 200,
                        target.x, target.y,
                        this::refreshMoneyOnPlay);
            }
            if(currentScreenName.equals("welc")){
                Vector2 target = GameUIStage.absPos(uiStage.query(1).query(1), 0, 0, Align.bottomLeft);
                UIServices.moneyAnimBridge(10,
                        origin.x, origin.y,
                        target.x, target.y,
                        this::refreshMoneyOnWelcome);
            }
        }
        // Reloads the bundle for the current language key and resets each translated text.
        // amountLabel is left alone because it holds a number and was built with locale(false).
        if( action.equals("locale_change")){
            String languageName = session.setting.getI18nKey();

            bundle = uiFactory.getI18NBundle( languageName );
            adsBtn.setText( bundle.get("watch") );
            txt.setText( bundle.get("notice") );
            msg.setText( bundle.get("ads_msg") );
            closeBtn.setText(bundle.get("close"));
        }

        return "";
    }


    @Override
    public void init(ComponentGroup group){
        // Builds a 620 x 607 group with a centred origin, so the scale animation in "show" grows
        // from the middle. The first image is a translucent white layer the size of the whole
        // stage, placed behind the panel.
        super.init(group);
        group.setSize(620, 607);
        group.setOrigin(Align.center);

        // Default before any "show". The label's "100" placeholder is replaced when the popup is
        // shown.
        rewardAmount = 400;

        uiFactory.img().solid("FFFFFF", .8f )
            .size(uiStage.getWidth(), uiStage.getHeight() )
            .group(group, 0, 0, Align.center)
            .build();

        uiFactory.img().nPatch( "com_nine", 40, 40, 40, 40)
                .size(group.getWidth(), group.getHeight())
                .group(group, 0, 0, Align.center | Align.bottom)
                .build();

        uiFactory.img().nPatch( "com_title", 40, 40, 40, 40)
            .size(400, 110)
            .group(group, 0, group.getHeight()/2f, Align.center)
            .build();

        uiFactory.img().nPatch( "rw_pn_1", 17, 17, 17, 19)
                .size(560, 326)
                .group(group, 0, 68, Align.center | Align.top)
                .build();

        // Sends "play_ads" to this popup. Its label is shifted 50 units right of centre.
        adsBtn = uiFactory.btn().bg( "com_btn_watch")
            .lbl(bundle.get("watch"), "arial_uni_50", .85f ).lblPos(50, 0, Align.center)
            .click( this, "play_ads", 0, null)
            .group(group, 0, 56, Align.center | Align.bottom)
            .build();

        // Placed 36 units inside the top-right corner; sends "quit".
        closeBtn = uiFactory.btn().bg("com_close")
            .lbl(bundle.get("close"), "arial_uni_50", 1).lblPos(0, 0, Align.center)
            .group(group, -36, -36, Align.topRight)
            .click(this, "quit", 0, null)
            .build();

        txt = uiFactory.lbl().font("arial_uni_50")
            .text(bundle.get("notice"))
                .group(group, 0, group.getHeight()/2f+5, Align.center)
                .build();

        msg = uiFactory.lbl().font("arial_uni_50")
                .fontScale(.6f)
                .text(bundle.get("ads_msg"))
                .group(group, 0, 90, Align.center | Align.top)
                .build();

        coin = uiFactory.img().region(  "notice_coin")
            .origin(Align.center).scale(.8f, .8f)
            .group(group, 0, 250, Align.center | Align.bottom)
            .build();

        uiFactory.img().region("notice_effect")
                .origin(Align.center)
                .group(group, 195, 237, Align.bottomLeft)
                .build();

        // Built with locale(false), so "locale_change" never touches the number.
        amountLabel = uiFactory.lbl().font("arial_uni_50").fontScale(1f)
                .text("100")
                .locale(false)
            .group(group, 0, 220, Align.center | Align.bottom)
            .build();


        // Under the "lang_in" key, the title label is drawn at 0.7 scale. This check runs only
        // once, when the popup is built.
        if (session.setting.getI18nKey().equals("lang_in")) {
            txt.setFontScale(.7f);
        }
    }
}
