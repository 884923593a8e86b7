/*
 * Shows a help dialog that offers two boosts, remove tiles and an extra slot, each earned by
 * watching a rewarded video. After enough openings it can instead run a five-second countdown and
 * a rewarded interstitial that grants both boosts. init builds the widgets once, and handleEvent
 * then reacts to string events from the buttons. "show" resets the state, "rev_buy" and "ext_buy"
 * request a video whose success lands in grantItem, and "quit" closes the popup and later hands
 * both flags to EffectManager. removeTiles and extraSlot are the state shared between granting and
 * applying, and adsShown persists across shows.
 */
package popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;

import app.config.GameConfig;

import model.Session;
import model.effects.EffectManager;

import sdk.extend.AnalyticsHub;
import sdk.extend.GameUIStage;
import sdk.utils.Analytics;
import sdk.utils.PopupScreen;
import sdk.utils.component.ComponentBase;
import sdk.utils.component.ComponentGroup;
import sdk.utils.component.g.ButtonActor;

public class HelpPopup extends PopupBase {
    public HelpPopup(GameUIStage uiStage, PopupScreen uiFactory, Session session) {
        super(uiStage, uiFactory, session);
    }

    /**
     * Screen-sized translucent layer, not a child of view; it is added to the stage beneath the
     * popup on each show.
     */
    Image overlay;
    Label revTileLabel, extSlotLabel, revDescLabel, extDescLabel;
    Label titleLabel, countdownLabel;
    /**
     * Each is 0 or 1: set to 1 by grantItem, reset to 0 on "show", and read by applyItems when the
     * popup is closed.
     */
    int removeTiles, extraSlot;
    ButtonActor revWatchButton, extWatchButton, closeBtn;
    Image revCheck, extCheck;
    /**
     * Counts "show" events since the last successful interstitial, so an interstitial is offered
     * only once it exceeds GameConfig.getInterstitialThreshold().
     */
    private int adsShown = 0;

    /**
     * Runs 0.6s after quit, sending both flags as the third and fourth arguments, so a boost that
     * was not earned is passed as 0.
     */
    private void applyItems() {
        EffectManager.handleEffect("", 303, removeTiles, extraSlot, 0);
    }

    /**
     * Reached on the render thread after a successful rewarded video; params ("removetile" or
     * "extraslot") is logged as the analytics type before the item is granted.
     */
    private void applyReward(String params, int id) {
        ObjectMap<String, Object> data = new ObjectMap<>();
        data.put("type", params);
        System.out.println("help data: " + data);
        AnalyticsHub.platform().TrackLevelInfo("video_ads", data);
        Analytics.pushEventAnalytics("reward", "help");
        grantItem(id);
    }

    /**
     * The ad callback is not assumed to run on the render thread, so the reward is posted with
     * Gdx.app.postRunnable before any actor is touched; on failure nothing changes and the watch
     * button stays available for another try.
     */
    private void handleAdResult(String params, int id, boolean success) {
        if (success) {
            Gdx.app.postRunnable(() -> applyReward(params, id));
        }
    }

    /**
     * If no video is loaded, only a toast is shown; otherwise the result arrives later through
     * handleAdResult.
     */
    private void requestRewardAd(int id, String params) {
        boolean ready = uiFactory.platform.isVideoRewardReady();
        if (!ready) {
            showToast(bundle.get("ads_not_avail"));
        } else {
            uiFactory.platform.ShowVideoReward(success -> {
                handleAdResult(params, id, success);
            });
        }
    }

    /**
     * id 1 grants remove tiles and any other id grants the extra slot; the matching watch button
     * is hidden and its check mark grows from scale 0 to 1 after a 0.4s delay. Hiding the
     * countdown here also covers the interstitial path.
     */
    private void grantItem(int id) {
        countdownLabel.setVisible(false);
        if (id == 1) {
            removeTiles = 1;
            revWatchButton.setVisible(false);
            uiFactory.playSound("tileBuy");
            revCheck.addAction(Actions.delay(0.4f, Actions.scaleTo(1, 1, .5f, Interpolation.swingOut)));
            uiFactory.platform.TrackCustomEvent("buy_item_4");
        } else {
            extraSlot = 1;
            extWatchButton.setVisible(false);
            uiFactory.playSound("tileBuy");
            extCheck.addAction(Actions.delay(0.4f, Actions.scaleTo(1, 1, .5f, Interpolation.swingOut)));
            uiFactory.platform.TrackCustomEvent("buy_item_5");
        }
    }

    /**
     * Unmatched events return ""; only "locale_change" returns early, so every other branch falls
     * through to the final return.
     */
    @Override
    public String handleEvent(Actor source, String event, int value, Object extra) {
        // Resets the flags, buttons and check marks on every opening, so anything granted earlier
        // but not yet applied through quit is discarded.
        if (event.equals("show")) {
            removeTiles = 0;
            extraSlot = 0;
            extWatchButton.setVisible(true);
            revWatchButton.setVisible(true);
            revCheck.setScale(0);
            extCheck.setScale(0);
            revCheck.clearActions();
            extCheck.clearActions();
            uiFactory.playSound("popUp");
            overlay.setVisible(true);
            view.setVisible(true);
            uiStage.addPopUp(overlay, 0, 0, Align.center);
            uiStage.addPopUp(view, 0, 0, Align.center);
            // The view starts at scale 0 and grows to full size with an elastic ease over 0.5s
            // while fading in over 0.3s.
            view.setScale(0);
            view.addAction(Actions.fadeIn(0.3f));
            view.addAction(Actions.scaleTo(1, 1, 0.5f, Interpolation.elastic));
            adsShown++;
            // Example: with a threshold of 3, the fourth show sets adsShown to 4 and qualifies if
            // an interstitial is ready; since only a success resets the counter, later shows keep
            // qualifying after a failure.
            boolean shown = uiFactory.platform.isRewardInterstitialReady() && adsShown > GameConfig.getInterstitialThreshold();
            if (shown) {
                countdownLabel.setVisible(true);
                // A 5s action on the countdown label updates its text every frame and, when it
                // finishes, either plays the interstitial or restores the watch buttons.
                countdownLabel.addAction(new TemporalAction(5f) {
                    private void grantRemoveTiles() {
                        grantItem(1);
                    }

                    private void grantExtraSlot() {
                        grantItem(2);
                    }

                    // On success the counter is reset and both boosts are granted in sequence:
                    // remove tiles after 0.3s, then the extra slot 0.5s later. On failure the
                    // manual watch buttons come back.
                    private void onInterstitialResult(boolean success) {
                        if (success) {
                            Analytics.pushEventAnalytics("interstitial", "help");
                            adsShown = 0;
                            view.addAction(Actions.sequence(
                                    Actions.delay(0.3f, Actions.run(() -> grantRemoveTiles())),
                                    Actions.delay(0.5f, Actions.run(() -> grantExtraSlot()))));
                        } else {
                            revWatchButton.setVisible(true);
                            extWatchButton.setVisible(true);
                            countdownLabel.setVisible(false);
                        }
                    }

                    @Override
                    protected void update(float percent) {
                        // Remaining whole seconds plus one, truncated: at percent 0.5 this is
                        // (int)(5 - 2.5 + 1) = 3, and at the end it is 1.
                        int cd = (int) (getDuration() - getDuration() * percent + 1);
                        countdownLabel.setText(bundle.format("videoStarting", cd));
                        // Readiness is checked again at the end because the interstitial may have
                        // become unavailable during the five seconds.
                        if (percent >= 1 && uiFactory.platform.isRewardInterstitialReady()) {
                            uiFactory.platform.ShowRewardInterstitial(success -> onInterstitialResult(success));
                            countdownLabel.setVisible(false);
                        } else if (percent >= 1) {
                            onInterstitialResult(false);
                        }
                    }
                });
                // The watch buttons stay hidden while the countdown runs and reappear only through
                // the failure branch.
                revWatchButton.setVisible(false);
                extWatchButton.setVisible(false);
            } else {
                revWatchButton.setVisible(true);
                extWatchButton.setVisible(true);
                countdownLabel.setVisible(false);
            }
        }
        // Clearing the countdown stops a pending interstitial from starting after close.
        // applyItems is scheduled on effectLayer because the view is removed at once.
        if (event.equals("quit")) {
            uiFactory.playSound("close");
            countdownLabel.clearActions();
            uiStage.clearPopupNoDelay();
            uiStage.effectLayer.addAction(Actions.delay(0.6f, Actions.run(() -> applyItems())));
        }

        // Reloads the bundle for the current locale and relabels every text widget kept as a
        // field.
        if (event.equals("locale_change")) {
            bundle = uiFactory.getI18NBundle(session.setting.getI18nKey());
            titleLabel.setText(bundle.get("help"));
            closeBtn.setText(bundle.get("close"));
            revWatchButton.setText(bundle.get("watch"));
            extWatchButton.setText(bundle.get("watch"));
            revTileLabel.setText(bundle.get("rev_tile"));
            revDescLabel.setText(bundle.get("rev_desc"));
            extSlotLabel.setText(bundle.get("ext_slot"));
            extDescLabel.setText(bundle.get("ext_desc"));
            return "";
        }
        // id 2 maps to the extra slot in grantItem.
        if (event.equals("ext_buy")) {
            requestRewardAd(2, "extraslot");
        }

        // id 1 maps to remove tiles in grantItem.
        if (event.equals("rev_buy")) {
            requestRewardAd(1, "removetile");
        }
        return "";
    }

    /**
     * Builds a 620x642 panel with its origin at the centre, so the show animation scales it from
     * the middle. Two 271x361 cards sit at y 198, mirrored from the bottom-left and bottom-right
     * corners.
     */
    @Override
    public void init(ComponentGroup view) {
        super.init(view);
        float w = 620, h = 642;
        view.setSize(w, h);
        view.setOrigin(Align.center);
        overlay = uiFactory.img().solid("FFFFFF", 0.8f).size(uiStage.getWidth(), uiStage.getHeight()).build();
        uiFactory.img().nPatch("com_nine", 40, 40, 40, 40).size(view.getWidth(), view.getHeight()).group(view, 0, 0, Align.center).build();
        uiFactory.img().region("com_title").group(view, 0, this.view.getHeight() / 2, Align.center).build();
        closeBtn = uiFactory.btn().bg("com_close").lbl(bundle.get("close"), "arial_uni_50", 1).lblPos(0, 0, Align.center).group(view, -36, -36, Align.topRight).click(this, "quit", 0, null).build();

        revWatchButton = uiFactory.btn().bg("com_btn_watch").lbl(bundle.get("watch"), "arial_uni_50", 0.8f).lblPos(25, 3, Align.center)
                .click(this, "rev_buy", 0, null).scale(0.61f, 0.61f).origin(Align.center).group(view, -140, 60, Align.center | Align.bottom).build();
        extWatchButton = uiFactory.btn().bg("com_btn_watch").lbl(bundle.get("watch"), "arial_uni_50", 0.8f).lblPos(25, 3, Align.center)
                .click(this, "ext_buy", 0, null).scale(0.61f, 0.61f).origin(Align.center).group(view, 140, 60, Align.center | Align.bottom).build();
        // Both check marks use the same 121,89 offset, mirrored by bottomLeft and bottomRight
        // alignment, so each sits under its own card.
        revCheck = uiFactory.img().region("daily_check").origin(Align.center).group(view, 121, 89, Align.bottomLeft).build();
        extCheck = uiFactory.img().region("daily_check").origin(Align.center).group(view, 121, 89, Align.bottomRight).build();
        titleLabel = uiFactory.lbl().font("arial_uni_50").text(bundle.get("help")).group(view, 0, this.view.getHeight() / 2 + 5, Align.center).build();

        ComponentBase help1 = uiFactory.alignGroup(271, 361);
        uiFactory.img().nPatch("rw_pn_1", 17, 17, 17, 19).size(271, 361).group(help1, 0, 0, Align.center).build();
        uiFactory.img().region("hi_icon_remove").group(help1, 0, 15, Align.center).build();
        revTileLabel = uiFactory.lbl().font("arial_uni_50").fontScale(0.51f).text(bundle.get("rev_tile"))
                .color("90F6FC").group(help1, 0, 20, Align.center | Align.top).build();
        revDescLabel = uiFactory.lbl().font("arial_uni_50").fontScale(0.51f).text(bundle.get("rev_desc")).group(help1, 0, 20, Align.center | Align.bottom).build();
        this.view.addActor(help1, 35, 198, Align.bottomLeft);

        ComponentBase help2 = uiFactory.alignGroup(271, 361);
        uiFactory.img().nPatch("rw_pn_1", 17, 17, 17, 19).size(271, 361).group(help2, 0, 0, Align.center).build();
        uiFactory.img().region("hi_icon_extra").group(help2, 0, 15, Align.center).build();
        extSlotLabel = uiFactory.lbl().font("arial_uni_50").fontScale(0.51f).text(bundle.get("ext_slot"))
                .color("90F6FC").group(help2, 0, 20, Align.center | Align.top).build();
        extDescLabel = uiFactory.lbl().font("arial_uni_50").fontScale(0.51f).text(bundle.get("ext_desc")).group(help2, 0, 20, Align.center | Align.bottom).build();
        // The initial text uses 5; while a countdown runs, update replaces it every frame.
        countdownLabel = uiFactory.lbl().text(bundle.format("videoStarting", 5)).fontScale(0.8f).fontColor("#A95819")
                .group(view, 0, 100, Align.bottom | Align.center).build();
        this.view.addActor(help2, 35, 198, Align.bottomRight);
    }
}
