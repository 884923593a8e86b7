/*
 * Asks the player to rate the game with later, one-star and five-star buttons plus a close button.
 * Only the five-star button reaches the platform store, through the "rate" event; later, one star
 * and close all send "quit", which plays a sound and clears the popup. init builds the layout once
 * and keeps the labelled widgets in fields. locale_change then rewrites their text, including the
 * star counts placed in front of the translated word.
 */
package popup;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import model.Session;

import sdk.extend.GameUIStage;
import sdk.utils.PopupScreen;
import sdk.utils.component.ComponentGroup;
import sdk.utils.component.g.ButtonActor;

public class RatePopup extends PopupBase {
    public RatePopup(GameUIStage uIStage, PopupScreen screen, Session session) {
        super(uIStage, screen, session);
    }

    ButtonActor fiveStarBtn;
    Label titleLabel;
    Label storeText;

    ButtonActor laterBtn;
    ButtonActor oneStarBtn ;
    ButtonActor closeBtn;

    @Override
    public String handleEvent(Actor sender, String name, int idx, Object data) {
        {
            if (name.equals("quit")) {
                uiFactory.playSound("close");
                uiStage.clearPopupNoDelay();

            }

            if (name.equals("show")) {

                // The animation runs only if the view was added; a false return leaves the scale
                // and actions untouched.
                if (uiStage.addPopUp(view, 0, 0, Align.center)) {
                    view.setScale(1.5f);
                    view.addAction(Actions.fadeIn(0.1f));
                    view.addAction(Actions.scaleTo(1, 1, 0.1f, Interpolation.linear));

                }
            }

            if (name.equals("rate")) {

                uiFactory.playSound("close");
                // The store is opened before the popup is cleared, both within the same event.
                uiFactory.platform.OpenStore();
                uiStage.clearPopupNoDelay();
            }

            if (name.equals("locale_change")) {
                bundle = uiFactory.getI18NBundle(session.setting.getI18nKey());
                titleLabel.setText(bundle.get("rate_us"));
                closeBtn.setText(bundle.get("close"));
                storeText.setText(bundle.get("rate_on_store"));
                laterBtn.setText(bundle.get("later"));
                // The star labels are rebuilt as the digit, a space and the translated word, the
                // same way init builds them.
                oneStarBtn.setText("1 "+bundle.get("star"));
                fiveStarBtn.setText("5 "+bundle.get("star"));

            }
        }
        return "";
    }

    // Does nothing on entering the stage, replacing the base behaviour.
    @Override
    public void enterStage(Group stage) {
    }

    @Override
    public void init(ComponentGroup base) {
        super.init(base);
        base.setSize(620, 800);
        base.setOrigin(Align.center);
        {

            // The overlay is three times the stage height, unlike the single stage height used by
            // the other popups.
            uiFactory.img().solid("FFFFFF", 0.8f).size(uiStage.getWidth(), uiStage.getHeight() * 3)
                    .group(base, 0f, 0f, Align.center)
                    .build();


            // The frame takes base's own 620×800 size and is anchored at its bottom center, while
            // the title below is placed from view's height.
            uiFactory.img().nPatch("com_nine", 40, 40, 40, 40).size(base.getWidth(), base.getHeight())
                    .group(base, 0f, 0f, Align.bottom + Align.center)
                    .build();

            uiFactory.img().region("com_title").group(base, 0f, view.getHeight() / 2f, Align.center)
                    .build();


            // The buttons are bottom-aligned at 60, 360 and 210. The five-star button is created
            // last but sits at 210, between later and one star.
            laterBtn = uiFactory.btn().bg("com_btn_green").lbl(bundle.get("later"), "arial_uni_50", 1f).lblPos(0f, 0, Align.center)
                    .click(this, "quit", 0, null)
                    .group(base, 0f, 60, Align.bottom + Align.center)
                    .build();

            oneStarBtn = uiFactory.btn().bg("com_btn_yl").lbl("1 "+ bundle.get("star"), "arial_uni_50", 1f).lblPos(0f, 0, Align.center)
                    .click(this, "quit", 0, null)
                    .group(base, 0f, 360, Align.bottom + Align.center)
                    .build();

            fiveStarBtn = uiFactory.btn().bg("com_btn_yl").lbl("5 "+ bundle.get("star"), "arial_uni_50", 1f).lblPos(0f, 0, Align.center)
                    .click(this, "rate", 0, null)
                    .group(base, 0f, 210, Align.bottom + Align.center)
                    .build();

            closeBtn = uiFactory.btn().bg("com_close")
                    .lbl(bundle.get("close"), "arial_uni_50", 1).lblPos(0, 0, Align.center)
                    .group(base, -36

                            , -36, Align.top + Align.right)
                    .click(this, "quit", 0, null)
                    .build();


            titleLabel = uiFactory.lbl().fontScale(1)
                    .text(bundle.get("rate_us"))
                    .group(base, 0f, view.getHeight() / 2f + 5, Align.center)
                    .build();

            // Wrapping needs a fixed width, which is set after placement. 620 × 0.075 gives a 46.5
            // px left offset and 620 × 0.85 gives a 527 px width, leaving 46.5 px on each side,
            // and setAlignment centers the lines inside that width.
            storeText = uiFactory.lbl().fontScale(0.9f).text(bundle.get( "rate_on_store"))
                    .fontColor("#A95819")
                    .group(base, base.getWidth() * 0.075f, 220, Align.left + Align.center)
                    .build();
            storeText.setWrap(true);
            storeText.setAlignment(Align.center);
            storeText.setWidth(base.getWidth() * 0.85f);


        }
    }
}
