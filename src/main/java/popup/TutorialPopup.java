/*
 * Shows a tutorial panel and starts a tutorial board when it appears. "show" adds the view, grows
 * it in from zero scale and calls startTutorial on the board at child 2 of view. "quit" closes it
 * and, the first time only, marks the tutorial as seen in the profile. init lays out the frame,
 * title and button, and keeps the title and button so locale_change can retranslate them.
 */
package popup;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import game.view.TutorialBoard;

import model.Session;
import model.effects.EffectManager;

import sdk.extend.GameUIStage;
import sdk.utils.PopupScreen;
import sdk.utils.component.ComponentGroup;
import sdk.utils.component.g.ButtonActor;

public class TutorialPopup extends PopupBase {
    public TutorialPopup(GameUIStage uIStage, PopupScreen screen, Session session) {
        super(uIStage, screen, session);
    }

    Label titleLabel;
    ButtonActor understoodBtn;
    Image overlay;

    @Override
    public String handleEvent(Actor sender, String name, int idx, Object data) {
        {


            if (name.equals("show")) {

                if( uiStage.addPopUp(view, 0, 0, Align.center) ) {
                    uiFactory.playSound("popUp");
                    // The view grows from 0 to full size over 0.1 s about the center origin set in
                    // init, instead of shrinking from 1.5 like the other popups.
                    view.setScale(0f);
                    view.addAction(Actions.fadeIn(0.1f));
                    view.addAction(Actions.scaleTo(1, 1, 0.1f, Interpolation.linear));
                    // Child 2 of view must be a TutorialBoard; any other actor there throws
                    // ClassCastException. startTutorial runs on every successful show, not just
                    // the first.
                    TutorialBoard board = (TutorialBoard) view.query(2);
                    board.startTutorial();
                    EffectManager.handleEffect("416,1,0,0");
                }
            }
            if (name.equals("quit")) {
                uiFactory.playSound("close");
                uiStage.clearPopupNoDelay();
                EffectManager.handleEffect("416,0,0,0");
                // The profile flag lets the second effect fire only once per profile; later quits
                // only play the sound, clear the popup and send the first effect.
                if(!session.profile.tutorial){

                    session.profile.tutorial = true;
                    EffectManager.handleEffect("302,0,0,0");
                }


            }



            if (name.equals("locale_change")) {
                bundle = uiFactory.getI18NBundle(session.setting.getI18nKey());
                titleLabel.setText(bundle.get("tutorial"));
                understoodBtn.setText(bundle.get("understood"));

            }
        }
        return "";
    }

    @Override
    public void init(ComponentGroup base) {
        super.init(base);
        base.setSize(620f, 725f);
        base.setOrigin(Align.center);
        {

            overlay = uiFactory.img().solid("FFFFFF", 0.8f).size(uiStage.getWidth(), uiStage.getHeight())
                    .group(base, 0f, 0f, Align.center)
                    .build();

            uiFactory.img().nPatch("com_nine", 40, 40, 40, 40).size(view.getWidth(), view.getHeight()).origin(Align.center)
                    .group(base, 0f, 0f, Align.center)
                    .build();
            // The tile frame is anchored at its bottom center, 145 px above the bottom of base.
            uiFactory.img().region("frame_tile").group(base, 0f, 145f, Align.bottom + Align.center)
                    .build();

            uiFactory.img().region("com_title").group(base, 0f, view.getHeight() / 2f, Align.center)
                    .build();



            titleLabel = uiFactory.lbl().font("arial_uni_50").fontScale(1)
                    .text(bundle.get("tutorial"))
                    .group(base, 0f, view.getHeight() / 2f + 5, Align.center).idx(1)
                    .build();

            // The button is attached to view rather than base and shrunk to 70% about its center.
            // Its label is drawn at 1.2 font scale with a 5 px lift before that scale applies.
            understoodBtn = uiFactory.btn().bg("com_btn_yl").lbl(bundle.get("understood"), "arial_uni_50", 1.2f).lblPos(0f, 5, Align.center)
                    .click(this, "quit", 0, 0)
                    .origin(Align.center)
                    .scale(0.7f, 0.7f)
                    .group(view, 0f, 20, Align.bottom + Align.center)
                    .build();
        }
    }
}
