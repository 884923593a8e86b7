/*
 * Builds and drives a popup that lists other apps inside a framed panel with a title and a close
 * button, reacting to named events passed to handleEvent. init lays out the widgets once on the
 * base group and keeps the title and close button in fields so that a later locale_change can
 * retranslate them; in the same pass, promo panels that are direct children of view get new
 * download text. "show" puts the view on the stage and animates it in, and "quit" removes it and
 * then sends "logo_eff" to stage entry 1.
 */
package popup;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import game.view.AppPromoPanel;

import model.Session;

import sdk.extend.GameUIStage;
import sdk.utils.PopupScreen;
import sdk.utils.component.ComponentGroup;
import sdk.utils.component.g.ButtonActor;

public class OtherGamesPopup extends PopupBase {
    public OtherGamesPopup(GameUIStage uIStage, PopupScreen screen, Session session) {
        super(uIStage, screen, session);
    }

    Label titleLabel;
    ButtonActor closeBtn;

    @Override
    public String handleEvent(Actor sender, String name, int idx, Object data) {
        {
            if (name.equals("quit")) {
                uiFactory.playSound("close");
                // The popup is removed with no delay before the logo_eff event goes on to stage
                // entry 1.
                uiStage.clearPopupNoDelay();
                uiStage.query(1).handleEvent(null, "logo_eff", 0, null);
            }

            if (name.equals("show")) {
                uiStage.addPopUp(view, 0, 0, Align.center);
                // The view starts at 150% size and shrinks to 100% over 0.1 s while fading in.
                view.setScale(1.5f);
                view.addAction(Actions.fadeIn(0.1f));
                view.addAction(Actions.scaleTo(1, 1, 0.1f, Interpolation.linear));

            }

            if (name.equals("locale_change")) {
                bundle = uiFactory.getI18NBundle(session.setting.getI18nKey());
                titleLabel.setText(bundle.get("other_games"));
                closeBtn.setText(bundle.get("close"));
                // Only direct children of view are scanned, so a promo panel nested inside another
                // group keeps its old download text.
                for (Actor panel : view.getChildren())
                    if (panel instanceof AppPromoPanel) ((AppPromoPanel) panel).setDownloadText(bundle.get("download"));
            }
        }
        return "";
    }

    @Override
    public void init(ComponentGroup base) {
        super.init(base);
        base.setSize(620f, 745f);
        // A centered origin makes the 1.5 to 1 scale in show shrink toward the middle of the panel
        // rather than toward a corner.
        base.setOrigin(Align.center);
        {
            // A translucent white layer sized to the whole stage rather than to base, so it covers
            // everything around the 620×745 panel.
            uiFactory.img().solid("FFFFFF", 0.8f).size(uiStage.getWidth(), uiStage.getHeight())
                    .group(base, 0f, 0f, Align.center)
                    .build();

            uiFactory.img().nPatch("com_nine", 40, 40, 40, 40).size(view.getWidth(), view.getHeight()).origin(Align.center)
                    .group(base, 0f, 0f, Align.center)
                    .build();

            uiFactory.img().region("com_title").group(base, 0f, view.getHeight() / 2f, Align.center)
                    .build();

            // The -36 offsets with a top-right anchor place the button against the panel's
            // top-right corner, and a tap sends quit.
            closeBtn = uiFactory.btn().bg("com_close")
                    .lbl(bundle.get("close"), "arial_uni_50", 1).lblPos(0, 0, Align.center)
                    .group(base, -36

                            , -36, Align.top + Align.right)
                    .click(this, "quit", 0, null)
                    .build();

            titleLabel =  uiFactory.lbl().font("arial_uni_50").fontScale(0.9f)
                    .text(bundle.get("other_games"))
                    .group(base, 0f, view.getHeight() / 2f + 5, Align.center)
                    .build();
        }
    }
}
