/*
 * Shows a reward chest popup: the chest starts closed and the claim button unlocks one second
 * after showing. Claiming opens the chest and, 0.5s later, sends "gift_open" back to this handler.
 * That branch reads the reward entries from AnalyticsHub.getDataMessage, applies each one through
 * EffectManager and animates a panel per entry out from the centre with a sound and a money
 * refresh. "quit" only closes the popup, since the rewards were applied when the chest opened.
 */
package popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import java.util.List;
import java.util.Map;

import model.Session;
import model.effects.EffectManager;

import sdk.extend.AnalyticsHub;
import sdk.extend.GameUIStage;
import sdk.utils.StringUtils;
import sdk.utils.PopupScreen;
import sdk.utils.action.ExtAction;
import sdk.utils.component.ComponentBase;
import sdk.utils.component.ComponentGroup;
import sdk.utils.component.g.ButtonActor;

public class VictoryChestPopup extends PopupBase {
    public VictoryChestPopup(GameUIStage uiStage, PopupScreen uiFactory, Session session) {
        super(uiStage, uiFactory, session);
    }

    Label notice, descLabel;
    ButtonActor claimButton, closeBtn;
    Image openChest, chestGlow, closedChest;
    Image dimBackground;

    /**
     * Scheduled 1s after show, so the claim button ignores taps during the opening animation.
     */
    private void enableClaim() {
        claimButton.setTouchable(Touchable.enabled);
    }

    /**
     * Reward indices start at 2, so the first reward plays "e1", the second "e2", and so on.
     */
    private void playCoinSound(int index) {
        uiFactory.playSound("e" + (index - 1));
    }

    /**
     * Asks the stage component at index 1 to refresh its money display.
     */
    private void updateMoney() {
        uiStage.query(1).handleEvent(null, "update_money", 0, null);
    }

    /**
     * Events not listed here are ignored and return "".
     */
    @Override
    public String handleEvent(Actor source, String event, int value, Object extra) {
        if (event.equals("show")) {
            uiStage.addPopUp(dimBackground, 0, 0, Align.center);
            // The entrance animation runs only when addPopUp reports success; the chest reset and
            // the claim lock below run either way.
            boolean reachable = uiStage.addPopUp(view, 0, 0, Align.center);
            closedChest.setVisible(true);
            openChest.setVisible(false);
            chestGlow.setVisible(false);
            if (reachable) {
                dimBackground.setVisible(true);
                view.setVisible(true);
                uiFactory.playSound("popUp");
                view.setScale(0);
                view.addAction(Actions.fadeIn(0.3f));
                view.addAction(Actions.scaleTo(1, 1, 0.6f, Interpolation.elastic));
            }
            claimButton.setTouchable(Touchable.disabled);
            uiStage.addAction(Actions.delay(1, Actions.run(() -> {
                enableClaim();
            })));
        }
        if (event.equals("claim")) {
            closedChest.setVisible(false);
            openChest.setVisible(true);
            chestGlow.setVisible(true);
            claimButton.setTouchable(Touchable.disabled);
            uiFactory.playSound("victory");
            // The claim button is disabled first so the chest cannot be opened twice; "gift_open"
            // comes back to this handler after 0.5s.
            view.addAction(ExtAction.event(this, 0.5f, "gift_open", 0, 0));
        }
        if (event.equals("gift_open")) {
            Map<String, String> map = AnalyticsHub.getDataMessage();
            // X offsets from the centre: an odd count uses 0, -150, 150 and an even count uses
            // symmetric pairs; entries beyond the array length reuse offsets through the modulo.
            int[] pos = {0, -150, 150};
            if (map.keySet().size() % 2 == 0) {
                pos = new int[]{-70, 70, -200, 200};
            }
            System.out.println("pos " + pos.length);
            // Each reward starts 0.7s after the previous one: 0, 0.7, 1.4 and so on.
            float time = 0;
            // Pre-incremented inside the loop, so the first entry gets 2; it serves as the child
            // idx, the sound index and, minus 2, the offset index.
            int idx = 1;
            for (String key : map.keySet()) {
                ++idx;
                String data = map.get(key);
                // handle reward
                EffectManager.handleEffect(session, data);
                // The first number selects the kind: 1–2 shows the coin image and schedules
                // "money_anim" with the amount, while 100–199 picks a power-up image by the second
                // number (1–3). The third number is the amount shown on the label.
                List<Integer> list = StringUtils.parseListInt(data);

                String img = null;
                if (list.get(0) >= 1 && list.get(0) <= 2) {
                    view.addAction(Actions.delay(time, Actions.run(() -> {
                    })));
                    view.addAction(ExtAction.event(this, time, "money_anim", list.get(2), idx));
                    img = "daily_coin_3";
                } else if (list.get(0) >= 100 && list.get(0) < 200) {
                    String[] powerUp = {"com_play_hint", "com_play_undo", "com_play_shuffle"};
                    img = powerUp[list.get(1) - 1];
                }
                // Each 115x120 panel starts at scale 0 at the view centre, then grows and slides
                // out to its offset.
                ComponentBase panel = new ComponentBase(115, 120);
                view.addActor(panel);
                panel.setOrigin(Align.center);
                panel.setScale(0, 0);
                panel.setPosition(view.getWidth() / 2, view.getHeight() / 2, Align.center);
                uiFactory.img().region(img).origin(Align.center)
                        .group(panel, 0, 0, Align.center).idx(idx).build();
                uiFactory.lbl().text(list.get(2) + "")
                        .fontScale(0.8f).group(panel, 0, -50, Align.center | Align.bottom).build();

                // The lambda needs an effectively final copy of idx.
                int finalIdx = idx;
                view.addAction(Actions.delay(time, Actions.run(() -> {
                    playCoinSound(finalIdx);
                })));
                // moveTo places the panel's bottom-left corner, so half its width is subtracted:
                // in a 620-wide view, offset -150 gives 310 - 150 - 57.5 = 102.5. The run action
                // fires when the parallel starts, so money refreshes as the panel begins to move.
                panel.addAction(Actions.delay(time, Actions.parallel(Actions.scaleTo(1, 1, .5f, Interpolation.slowFast),
                        Actions.moveTo(view.getWidth() / 2 + pos[(idx - 2) % pos.length] - panel.getWidth() / 2, view.getHeight() / 2, .5f, Interpolation.slowFast),
                        Actions.run(() -> {
                            updateMoney();
                        }))));
                System.out.println("posx " + pos[(idx - 2) % pos.length]);
                time += 0.7f;
            }
            return "";
        }
        if (event.equals("quit")) {
            uiFactory.playSound("close");
            uiStage.clearPopupNoDelay();
        }

        // Reloads the bundle and relabels the texts that are kept as fields.
        if (event.equals("locale_change")) {
            bundle = uiFactory.getI18NBundle(session.setting.getI18nKey());
            notice.setText(bundle.get("notice"));
            descLabel.setText(bundle.get("message_reward_desc"));
            claimButton.setText(bundle.get("claim"));
            closeBtn.setText(bundle.get("close"));
        }
        return "";
    }

    /**
     * Builds a 620x725 panel with its origin at the centre. The closed and open chest share the
     * centre, and the glow sits with its bottom 20 below the open chest's centre. The description
     * spans 90% of the width, 210 above centre, and the claim button sits 90 from the bottom.
     */
    @Override
    public void init(ComponentGroup view) {
        super.init(view);
        float w = 620, h = 725;
        view.setSize(w, h);
        view.setOrigin(Align.center);
        // Screen-sized layer, not a child of view; it is added to the stage beneath the popup on
        // show.
        dimBackground = uiFactory.img().solid("FFFFFF", 0.8f).size(uiStage.getWidth(), uiStage.getHeight()).build();
        uiFactory.img().nPatch("com_nine", 40, 40, 40, 40).size(view.getWidth(), view.getHeight()).group(view, 0, 0, Align.center).build();
        uiFactory.img().region("vic_ribbon").group(view, 0, -80, Align.center | Align.top).build();
        closedChest = uiFactory.img().region("fail_chest").origin(Align.center).group(view, 0, 0, Align.center).build();
        openChest = uiFactory.img().region("fail_chest_op").origin(Align.center).group(view, 0, 0, Align.center).build();
        chestGlow = uiFactory.img().region("chest_effect").origin(Align.center).group(view, 0, openChest.getY(Align.center) - 20, Align.center | Align.bottom).build();
        notice = uiFactory.lbl().font("arial_uni_50").text(bundle.get("notice")).fontScale(1.1f).group(view, 0, -60, Align.center | Align.top).build();
        descLabel = uiFactory.lbl().font("arial_uni_50").text(bundle.get("message_reward_desc"))
                .textAlign(Align.center).fontScale(0.8f).textWrap(true).group(view).build();

        descLabel.setColor(Color.valueOf("#B14417"));
        descLabel.setWidth(view.getWidth() * 0.9f);
        descLabel.setPosition(view.getX(Align.center), view.getY(Align.center) + 210, Align.center);

        claimButton = uiFactory.btn().bg("go_btn_replay").bgd("go_btn_replay_tap").lbl(bundle.get("claim"), "arial_uni_50", 1)
                .fontColor(Color.valueOf("#B14417")).lblPos(0, 4, Align.center).click(this, "claim", 0, null).group(view, 0, 90, Align.center | Align.bottom).build();
        closeBtn = uiFactory.btn().bg("com_close").lbl(bundle.get("close"), "arial_uni_50", 1).lblPos(0, 0, Align.center).group(view, -36, -36, Align.topRight).click(this, "quit", 0, null).build();
    }
}
