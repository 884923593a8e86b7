/*
 * Drives the in-play HUD bar: a star progress bar that drains every frame unless frozen, three
 * stars that light at set fractions, pause and tutorial buttons, a coin button and a level title.
 * act advances the play controller and drains the bar, while handleEvent lets other components
 * set, add to or freeze the bar, change its speed and ask how many stars are earned. Children are
 * looked up by idx: lit stars 1–3, unlit stars 4–6, pause 7, tutorial 8, bar 9 and coin 10.
 */
package popup;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import model.Session;
import model.effects.EffectManager;

import sdk.extend.GameUIStage;
import sdk.utils.PopupScreen;
import sdk.utils.component.ComponentGroup;
import sdk.utils.component.g.ButtonActor;
import sdk.utils.component.g.SlicedProgressBar;

import ui.UIServices;

public class PlayProgressPanel extends PopupBase {
    public PlayProgressPanel(GameUIStage uiStage, PopupScreen uiFactory, Session session) {
        super(uiStage, uiFactory, session);
    }

    Label levelLabel;

    SlicedProgressBar progress;
    int level;
    ButtonActor coinButton;
    /**
     * Percent points drained per second; at the default 2 a full bar empties in 50 seconds.
     */
    float speed = 2f;
    /**
     * When true, act skips both the play controller update and the drain.
     */
    boolean frozen = false;
    /**
     * Star fractions in ascending order; get_percent depends on that order to return the highest
     * star reached.
     */
    float[] thresholds = {0.194f, 0.511f, 0.840f};
    /**
     * A flag is cleared whenever the bar falls below its threshold, so the star effect plays again
     * on the next crossing.
     */
    boolean[] starShown = {false, false, false};

    /**
     * view.query(index + 1) is the lit star; the effect plays at its centre in absolute
     * coordinates. The flag is set even when no position is found, so a missing star does not
     * retry every frame.
     */
    private void showStarEffect(int index) {
        if (!starShown[index]) {
            Vector2 pos = GameUIStage.absPos(view.query(index + 1), 0, 0, Align.center);
            if (pos != null) {
                EffectManager.handleEffect("star_blow_xl", 499, 100, (int) pos.x, (int) pos.y);
            }
            starShown[index] = true;
        }
    }

    /**
     * Each star is checked independently against the current bar value, and the drain is applied
     * only after these checks.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        if (!frozen) {
            uiStage.updatePlayController(delta);
            // getPercent is on a 0–100 scale, so it is divided to compare against the fractional
            // thresholds.
            float percent = progress.getPercent() / 100;

            if (percent >= thresholds[2]) {
                view.query(3).setVisible(true);
                showStarEffect(2);
            } else {
                view.query(3).setVisible(false);
                starShown[2] = false;
            }
            if (percent >= thresholds[1]) {
                view.query(2).setVisible(true);
                showStarEffect(1);
            } else {
                view.query(2).setVisible(false);
                starShown[1] = false;
            }
            if (percent >= thresholds[0]) {
                view.query(1).setVisible(true);
                showStarEffect(0);
            } else {
                view.query(1).setVisible(false);
                starShown[0] = false;
            }

            // the bar drains over time
            percent = percent * 100 - speed * delta;
            // Example: with speed 2 and a half-second frame, a bar at 60 becomes 59.
            progress.setPercent(percent, false);
        }
    }

    /**
     * Most events return "" at once; "set_state", "show_ads", "update_money" and "locale_change"
     * fall through to the final return.
     */
    @Override
    public String handleEvent(Actor source, String event, int value, Object extra) {
        if (event.equals("pause_click")) {
            uiFactory.playSound("popUp");
            // Opens the component registered on the stage at index 7 by sending it "show".
            uiStage.query(7).handleEvent(null, "show", 0, null);
            return "";
        }
        if (event.equals("tutor_click")) {
            uiStage.query(8).handleEvent(null, "show", 0, null);
            return "";
        }
        if (event.equals("add_percent")) {
            // value is in thousandths of a percent point: 5000 adds 5 points.
            progress.setPercent(progress.getPercent() + value / 1000f, true);
            return "";
        }
        // Restarts the bar at value (0–100), unfreezes it and re-arms all three star effects.
        if (event.equals("set_percent")) {
            frozen = false;
            starShown = new boolean[]{false, false, false};
            progress.setPercent(value, false);
            return "";
        }
        if (event.equals("set_state")) {
            // 1 freezes the bar and any other value unfreezes it.
            frozen = (value == 1);
        }
        // Returns the number of earned stars as text, for example "2" at 0.6, and "" below the
        // first threshold.
        if (event.equals("get_percent")) {
            float percent2 = progress.getPercent() / 100;
            if (percent2 >= thresholds[2]) {
                return "3";
            } else if (percent2 >= thresholds[1]) {
                return "2";
            } else if (percent2 >= thresholds[0]) {
                return "1";
            }
            return "";
        }
        if (event.equals("set_speed")) {
            // value sets how many seconds a full bar lasts: 16 gives 2 points per second.
            speed = 32f / value;
            System.out.println("speed " + speed);
            return "";
        }
        if (event.equals("set_level_title")) {
            level = value;
            levelLabel.setText(bundle.get("level") + " " + level);
            return "";
        }
        if (event.equals("show_ads")) {
            uiStage.query(11).handleEvent(null, "show", 0, null);
        }
        if (event.equals("update_money")) {
            coinButton.setText(UIServices.currency(session.profile.money));
        }
        if (event.equals("locale_change")) {
            bundle = uiFactory.getI18NBundle(session.setting.getI18nKey());
            levelLabel.setText(bundle.get("level") + " " + level);
            ((ButtonActor) view.query(7)).setText(bundle.get("pause"));
            ((ButtonActor) view.query(8)).setText(bundle.get("tutorial"));
        }
        return "";
    }

    /**
     * Lays out a 708x130 bar with the buttons at both ends, the bar along the bottom and the coin
     * button and level label above it.
     */
    @Override
    public void init(ComponentGroup view) {
        super.init(view);
        view.setSize(708, 130);
        uiFactory.btn().bg("play_btn_pause").lbl(bundle.get("pause"), "arial_uni_50", 1).lblPos(0, 0, Align.center).group(view, 0, 0, Align.center | Align.left).click(this, "pause_click", 0, null).idx(7).build();
        uiFactory.btn().bg("play_btn_tut").lbl(bundle.get("tutorial"), "arial_uni_50", 1).lblPos(0, 0, Align.center).group(view, 0, 0, Align.center | Align.right).click(this, "tutor_click", 0, null).idx(8).build();
        progress = uiFactory.prog().frame("play_frame_star").progress("play_frame_star_run").offset(6, 6).percent(0f).group(view, 0, 9, Align.center | Align.bottom).idx(9).build();
        coinButton = uiFactory.btn().bg("com_frame_coin").lbl(uiFactory.lbl()
                        .text(UIServices.currency(session.profile.money)).font("arial_uni_50").fontScale(0.54f).locale(false).build())
                .lblPos(0, 3, Align.center).click(this, "show_ads", 0, null).group(view, 118, 74, Align.bottomLeft).idx(10).build();
        levelLabel = uiFactory.lbl().font("arial_uni_50").fontScale(0.7f).text("LEVEL").group(view, 110, 0, Align.center | Align.top).build();
        // X positions of the three stars; each lit star (idx 1–3) is built right after its unlit
        // twin (idx 4–6) at the same spot and starts hidden.
        int[] pos = {180, 319, 463};
        for (int i = 0; i < 3; ++i) {
            uiFactory.img().region("play_star_off").group(view, pos[i], 14, Align.bottomLeft)
                    .idx(i + 4).build();
            uiFactory.img().region("play_star").group(view, pos[i], 14, Align.bottomLeft)
                    .visible(false).idx(i + 1).build();
        }
    }
}
