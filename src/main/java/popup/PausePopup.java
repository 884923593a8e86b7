/*
 * Shows a pause menu over a frozen screenshot of the game, with resume, restart and home buttons
 * and three checkboxes that write straight into the session settings. Every action arrives as a
 * named event in handleEvent, and init wires the buttons and checkboxes to those names. Several
 * handlers close the popup by queuing a "quit" event on view rather than clearing it directly.
 * Home queues quit followed by home_screen, which switches the current screen to "welcome". Effect
 * codes are passed to EffectManager as strings on show, quit, resume and restart.
 */
package popup;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.board.control.BoardController;

import model.Session;
import model.effects.EffectManager;

import sdk.extend.GameUIStage;
import sdk.extend.ScreenContext;
import sdk.utils.PopupScreen;
import sdk.utils.action.ExtAction;
import sdk.utils.component.ComponentGroup;
import sdk.utils.component.g.ButtonActor;

public class PausePopup extends PopupBase {
    public PausePopup(GameUIStage uIStage, PopupScreen screen, Session session) {
        super(uIStage, screen, session);
    }

    ButtonActor resumeBtn;
    ButtonActor resetBtn;
    ButtonActor homeBtn;
    Label titleLabel;
    CheckBox soundCheck;
    CheckBox musicCheck;
    CheckBox vibrateCheck;

    @Override
    public String handleEvent(Actor sender, String name, int idx, Object data) {


        // quit is the common exit: home, resume and restart all reach it through a queued event.
        // It clears the popup with a 0.06 argument and passes an effect code.
        if (name.equals("quit")) {
            uiStage.clearPopup(0.06f);
            EffectManager.handleEffect("416,0,0,0");

        }


        if (name.equals("show")) {
            // The screenshot is taken before the view is added, so it shows the game rather than
            // the menu. It is added first so it sits underneath the menu.
            Image screenShot = uiStage.takeScreenShot(true, true);
            uiStage.addPopUp(screenShot, 0, 0, Align.center);

            // The animation and both effect codes run only when addPopUp returns true; the
            // checkbox sync below runs either way.
            if (uiStage.addPopUp(view, 0, 0, Align.center)) {
                EffectManager.handleEffect("301,1,0,0");
                view.setScale(1.5f);
                view.addAction(Actions.fadeIn(0.1f));
                view.addAction(Actions.scaleTo(1, 1, 0.1f, Interpolation.linear));
                EffectManager.handleEffect("416,1,0,0");
            }

            // Settings are read again on every show, so the checkboxes match values that changed
            // elsewhere since init.
            soundCheck.setChecked(session.setting.soundOn);
            musicCheck.setChecked(session.setting.musicOn);
            vibrateCheck.setChecked(session.setting.vibrateOn);

        }

        if (name.equals("home")) {
            uiFactory.playSound("click");
            // Both events are queued on view. home_screen is given 0.05f and quit 0f, so quit
            // comes first and the popup is already closing when the screen changes.
            view.addAction(ExtAction.event(this, 0f, "quit", 0, 0));
            view.addAction(ExtAction.event(this, 0.05f, "home_screen", 0, 0));
        }


        if (name.equals("music_toggle")) {
            // The sender is cast to CheckBox, so these toggle events must come from a CheckBox;
            // any other sender throws ClassCastException. Here the new music state is stored
            // before playBgMusic is called.
            session.setting.musicOn = ((CheckBox) sender).isChecked();
            uiFactory.playBgMusic("theme");
        }

        if (name.equals("sound_toggle")) {
            session.setting.soundOn = ((CheckBox) sender).isChecked();
        }
        if (name.equals("vibrate_toggle")) {
            session.setting.vibrateOn = ((CheckBox) sender).isChecked();
        }


        if (name.equals("home_screen")) {
            // Builds a fresh "play" context with zero and empty values and hands it to the current
            // screen's change to "welcome".
            uiStage.curScreen.changeScreen(ScreenContext.inst("play", "", 0, 0f, null), "welcome");
        }

        if (name.equals("resume_game")) {
            uiFactory.playSound("close");
            view.addAction(ExtAction.event(this, 0f, "quit", 0, 0));
            EffectManager.handleEffect("301,2,0,0");

        }

        if (name.equals("restart_game")) {


            // Restart sets the shared static lossReason to "Restart" before calling onPause on the
            // controller singleton. The popup then closes through the queued quit.
            countFullscreen();
            BoardController.lossReason = "Restart";
            BoardController.getInstance().onPause();
            uiFactory.playSound("click");
            EffectManager.handleEffect("302,0,0,0");
            view.addAction(ExtAction.event(this, 0f, "quit", 0, 0));
        }

        if (name.equals("locale_change")) {
            bundle = uiFactory.getI18NBundle(session.setting.getI18nKey());
            titleLabel.setText(bundle.get("pause"));
            resumeBtn.setText((bundle.get("resume")));
            resetBtn.setText((bundle.get("reset")));
            homeBtn.setText(bundle.get("home"));
            soundCheck.setText(bundle.get("sound"));
            musicCheck.setText(bundle.get("music"));
            vibrateCheck.setText(bundle.get("vibrate"));


        }


        return "";
    }

    @Override
    public void init(ComponentGroup base) {
        super.init(base);
        // Later placements use bottom-aligned y values inside this 620×725 panel. The three
        // buttons sit at 506, 357 and 208, which is 149 px apart. The checkboxes share y 48 at x
        // 52, 241 and 430, which is 189 px apart.
        base.setSize(620f, 725f);
        base.setOrigin(Align.center);
        {

            uiFactory.img().solid("FFFFFF", 0.8f).size(uiStage.getWidth(), uiStage.getHeight())
                    .group(base, 0f, 0f, Align.center)
                    .build();

            uiFactory.img().nPatch("com_nine", 40, 40, 40, 40).size(view.getWidth(), view.getHeight()).origin(Align.center)
                    .group(base, 0f, 0f, Align.center)
                    .build();

            uiFactory.img().region("com_title").group(base, 0f, view.getHeight() / 2f, Align.center)
                    .build();


            resumeBtn = uiFactory.btn().bg("com_btn_green").lbl(bundle.get("resume"), "arial_uni_50", 0.7f).lblPos(0f, 0, Align.center)
                    .click(this, "resume_game", 0, null)
                    .group(base, 0f, 506, Align.bottom + Align.center)
                    .build();

            resetBtn = uiFactory.btn().bg("com_btn_yl").lbl(bundle.get("reset"), "arial_uni_50", 0.7f).lblPos(0f, 0, Align.center)
                    .click(this, "restart_game", 0, null)
                    .group(base, 0f, 357, Align.bottom + Align.center)
                    .build();

            homeBtn = uiFactory.btn().bg("com_btn_yl").lbl(bundle.get("home"), "arial_uni_50", 0.7f).lblPos(0f, 0, Align.center)
                    .click(this, "home", 0, null)
                    .group(base, 0f, 208, Align.bottom + Align.center)
                    .build();

            // Each checkbox takes its first state from the current setting, and show re-syncs it
            // every time the menu opens.
            soundCheck = uiFactory.chkBtn().isCheck(session.setting.soundOn).dCheckboxOn("com_btn_snd").dCheckboxOff("com_btn_snd_tap")
                    .text(bundle.get("sound")).fontColor("aa5918")
                    .click(this, "sound_toggle", 0, null)
                    .group(base, 52, 48, Align.bottom + Align.left)
                    .build();

            musicCheck = uiFactory.chkBtn().isCheck(session.setting.musicOn).dCheckboxOn("com_btn_music").dCheckboxOff("com_btn_music_tap")
                    .text(bundle.get("music")).fontColor("aa5918")
                    .click(this, "music_toggle", 0, null)
                    .group(base, 241, 48, Align.bottom + Align.left)
                    .build();

            vibrateCheck = uiFactory.chkBtn().isCheck(session.setting.vibrateOn).dCheckboxOn("pause_btn_vb").dCheckboxOff("pause_btn_vb_tap")
                    .text(bundle.get("vibrate")).fontColor("aa5918")
                    .click(this, "vibrate_toggle", 0, null)
                    .group(base, 430, 48, Align.bottom + Align.left)
                    .build();

            titleLabel = uiFactory.lbl().font("arial_uni_50").fontScale(1)
                    .text(bundle.get("pause"))
                    .group(base, 0f, view.getHeight() / 2f + 5, Align.center)
                    .build();
        }
    }
}
