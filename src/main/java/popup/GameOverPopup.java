/*
 * Shows the game-over panel with a single home button. "show" closes any open popups, adds a
 * translucent overlay and the panel, and when the panel is added plays sounds, scales it in,
 * spawns the "bye" effect at its centre and raises "show_effect" one second later. That event
 * starts fireworks and lets the home button grow in after one more second. "home" switches to the
 * welcome screen.
 */
package popup;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import model.Session;
import model.effects.EffectManager;

import sdk.extend.GameUIStage;
import sdk.extend.ScreenContext;
import sdk.utils.PopupScreen;
import sdk.utils.action.ExtAction;
import sdk.utils.component.ComponentGroup;
import sdk.utils.component.g.ButtonActor;

public class GameOverPopup extends PopupBase {

    ButtonActor homeButton;
    Label titleLabel, messageLabel;
    Image overlay;

    public GameOverPopup(GameUIStage inst, PopupScreen ui, Session ses) {
        super(inst,ui, ses);
    }


    @Override
    public String handleEvent(Actor from, String event,int value, Object obj) {

        switch (event){
            case "show":
                // The home button stays at scale 0 until show_effect grows it back, about two
                // seconds after show.
                homeButton.setScale(0,0);
                uiStage.clearPopupNoDelay();
                uiStage.addPopUp(overlay,0,0, Align.center);
                boolean png =uiStage.addPopUp(view,0,0, Align.center);
                if(png){
                    uiFactory.playSound("nextLevel");
                    overlay.setVisible(true);
                    view.setVisible(true);
                    uiFactory.playSound("popUp");
                    view.setScale(0);
                    view.addAction(Actions.fadeIn(0.3f));
                    view.addAction(Actions.scaleTo(1,1,0.4f, Interpolation.elastic));
                    view.addAction( ExtAction.event(this,1, "show_effect",0,0));
                    // absPos gives the panel centre in stage coordinates, so the effect is placed
                    // over the panel.
                    Vector2 pos=GameUIStage.absPos(view,Align.center);
                    EffectManager.handleEffect("bye",499,100,(int)pos.x,(int)pos.y);
                }
                break;

            case "show_effect":
                homeButton.addAction(Actions.delay(1,Actions.scaleTo(1,1, 0.4f,Interpolation.swingOut)));
                EffectManager.handleEffect("fireWork2",499,100, 310 , 0);
                uiFactory.playSound("starBlow");
                break;
            case "quit":
                uiStage.clearPopupNoDelay();
                uiFactory.playSound("close");
                break;
            case "home":
                uiFactory.playSound("close");
                EffectManager.handleEffect("415,1,0,0");
                // Changes the current screen, handing it a fresh "play" context and the name
                // "welcome".
                uiStage.curScreen.changeScreen(ScreenContext.inst("play","",0,0,null),"welcome");
                break;
            case "locale_change":
                bundle=uiFactory.getI18NBundle(session.setting.getI18nKey());
                titleLabel.setText(bundle.get("gameov"));
                messageLabel.setText(bundle.get("gov_msg"));
                homeButton.setText(bundle.get("home"));
                break;

        }


        return "";
    }

    @Override
    public void init(ComponentGroup view) {
        super.init(view);
        view.setSize(547,443);
        view.setOrigin(Align.center);
        // Built apart from view and added as its own popup layer in show, beneath the panel.
        overlay = uiFactory.img().solid("FFFFFF",0.8f).size( uiStage.getWidth(), uiStage.getHeight()).build();

        // The background is 10 px shorter than the 443 px view and anchored to its bottom, leaving
        // a strip free at the top.
        uiFactory.img().nPatch("com_nine",40,40,40,40)
                .size(547,433).group(view,0,0, Align.center | Align.bottom).build();

        titleLabel=uiFactory.lbl().font("arial_uni_50")
               .text(bundle.get("gameov"))
               .group(view,0,30, Align.center | Align.top).build();
        messageLabel=uiFactory.lbl().font("arial_uni_50").fontScale(0.6f)
               .text(bundle.get("gov_msg")).color("90F6FC")
               .group(view,0,150, Align.center | Align.top).build();

        homeButton=uiFactory.btn()
               .bg("go_btn_replay").bgd("go_btn_replay_tap")
               .lbl(bundle.get("home"),"arial_uni_50",0.9f).
                lblPos(0,4, Align.center)
               .click(this,"home",0,null)
                .origin(Align.center)
               .group(view,0,40, Align.center | Align.bottom)
               .build();
    }
}
