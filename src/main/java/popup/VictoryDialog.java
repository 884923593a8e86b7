/*
 * Runs the level victory dialog: earned stars, progress of accumulated stars toward a gift, a coin
 * reward, a button that multiplies coins after a rewarded video, and a next-level button. init
 * builds the widgets once; the "show" event, with the star count as param, resets per-win state,
 * pushes a screenshot, a white veil and the dialog as popups, and starts timed star and gift
 * animations. The gift opens directly when accumulated stars reach the maximum, or after a
 * rewarded video. gift_open reads session.effectResult and schedules money_anim and gift_anim
 * steps. rewardMoney, adsMultiplier and rewardPending are shared between events and ad callbacks,
 * and next_level flies coins out, pays rewardMoney when they land, and closes the dialog.
 */
package popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;

import game.model.BoardModel;

import java.util.List;

import model.Session;
import model.effects.EffectManager;

import sdk.extend.AnalyticsHub;
import sdk.extend.ChildRemovePanel;
import sdk.extend.GameUIStage;
import sdk.utils.action.ExtAction;
import sdk.utils.Analytics;
import sdk.utils.component.ComponentGroup;
import sdk.utils.component.g.ButtonActor;
import sdk.utils.component.g.SlicedProgressBar;
import sdk.utils.PopupScreen;
import sdk.utils.SpineActor;
import sdk.utils.builder.ButtonBuilder;

import ui.UIServices;

public class VictoryDialog extends PopupBase{

	SpineActor giftSpine;
	ComponentGroup giftGroup;
	Image adsIcon;
	Image badgeImage;

	SlicedProgressBar progressBar;
	Image ribbonImage;
	Label victoryLabel;
	Image coinImage;
	Label progressLabel;
	Label moneyLabel;
	Image effectImage;
	int rewardMoney;
	int adsMultiplier;
	boolean rewardPending;
	ButtonActor nextButton;
	ButtonActor adsButton;

	public VictoryDialog(GameUIStage uiStage, PopupScreen uiFactory, Session session) {
		super(uiStage, uiFactory, session);
	}

	@Override
	public void init(ComponentGroup root) {
		super.init(root);
		// All later positions are offsets inside this 620x707 panel.
		root.setSize(620,707);
		root.setOrigin(Align.center);

		// add effect
		effectImage = uiFactory.img().region("vic_effect").origin(Align.center).group(root, 0, root.getHeight() / 2 + 70, Align.center).build();
		// add body
		uiFactory.img().nPatch("com_nine", 40, 40, 40, 40).size(root.getWidth(), root.getHeight()).group(root, 0, 0,Align.center).build();



		// ribbon
		ribbonImage = uiFactory.img().region("vic_ribbon").scale(1.1f).origin(Align.center).group(root, 0, -80, Align.top | Align.center).build();

		// progress bar
		progressBar = uiFactory.prog().frame("vic_bar_1").progress("vic_bar_2").offset(3, 3).percent(40).group(root, 48, 435, Align.bottomLeft).build();



		// add gift
		giftSpine = uiFactory.spine("gift");
		// The gift shakes in a loop until an open animation replaces it.
		giftSpine.changeAnimation("shake", true);
		System.out.println("spine size: " + giftSpine.getWidth() + "/" + giftSpine.getHeight());
		// The spine sits inside a fixed-size group so that taps and scale animations apply to one
		// box; 0.6 is its resting scale, which showStarResults animates back to from 0.
		giftGroup = new ComponentGroup(187, 195);
		giftGroup.setOrigin(Align.center);
		giftGroup.setScale(0.6f);
		giftGroup.addActor(giftSpine);
		giftSpine.setPosition(giftGroup.getX(Align.center), giftGroup.getY(Align.center));
		// Releasing a tap on the gift routes to check_star, which decides between opening it and
		// asking for a video.
		giftGroup.addListener(new ClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				handleEvent(giftSpine, "check_star", 0, null);
			}
		});
		root.addActor(giftGroup, 10, 358, Align.bottomRight);



		// This icon marks that the gift can be opened by watching a video; show hides it and
		// show_ads_mark decides later whether it appears.
		adsIcon = uiFactory.img().region("com_icon_ads").origin(Align.center).scale(0.6f, 0.6f).group(root, 532, 389, Align.bottomLeft).build();

		// coin
		coinImage = uiFactory.img().region("vic_coin").origin(Align.center).group(root, -50, 300, Align.bottom | Align.center).build();

		// nextButton
		nextButton = uiFactory.btn().bg("com_btn_green").lbl(uiFactory.lbl().font("arial_uni_50").fontScale(1.2f).text(bundle.get("next_lv")).locale(true).build()).lblPos(0, 4, Align.center).click(this, "next_level", 6, null).group(root, 121, 86, Align.bottomLeft).build();

		// adsButton
		adsButton = uiFactory.btn().bg("com_btn_watch").lbl(uiFactory.lbl().font("arial_uni_50").text("").locale(false).build()).lblPos(15, 2, Align.center).icon("vic_coin", 1, 1).icoPos(40, 0, Align.right | Align.center).click(this, "show_ads", 0, null).group(root, 121, 244, Align.bottomLeft).build();

		// Each of the three star slots gets an unlit image and a lit one at the same point, with
		// index i+1; show toggles view.query(1..3) by star count.
		int starX[] = {168, 369, 258};
		int starY[] = {117, 117, 132};
		for(int i = 0; i < 3; i++) {
			uiFactory.img().region("vic_star_off_" + (i+1)).origin(Align.center).group(root, starX[i], (root.getHeight() / 2) + starY[i], Align.left | Align.center).idx(i + 1).build();
			uiFactory.img().region("vic_star_" + (i+1)).origin(Align.center).group(root, starX[i], (root.getHeight() / 2) + starY[i], Align.left | Align.center).idx(i + 1).build();
		}

		// Same badge formula as the main menu: level block of adFrequency levels, counted from 1,
		// capped at threshold.
		int s = Math.min(((session.level.curLevel - 1) / adFrequency + 1), threshold);
		badgeImage = AnalyticsHub.asset().img().region("badge_" + s).group(root, 0, 60, Align.top | Align.center).build();

		moneyLabel = uiFactory.lbl().font("arial_uni_50").locale(false).fontScale(0.9f).fontColor("aa5918").text("").visible(true).debug(true).group(root, 60, 300, Align.bottom | Align.center).build();
		// add text label
		victoryLabel = uiFactory.lbl().font("arial_uni_50").text(bundle.get("victory")).fontScale(1.2f).group(root, 0, -70, Align.top | Align.center).build();

		progressLabel = uiFactory.lbl().font("arial_uni_50").fontColor("aa5918").fontScale(0.6f).locale(false).text("").group(root, 0, 470, Align.bottom | Align.center).build();
		// Passing true records the current badge number in stage without playing the reveal.
		handleEvent(null, "update_badge", 0, true);

	}

	/**
	 * A rewarded result opens the gift on the render thread via postRunnable. Otherwise
	 * rewardPending is cleared, so the gift can be tapped again.
	 */
	private void onGiftAdResult(boolean rewarded)
	{
		if (rewarded) Gdx.app.postRunnable(this::openGiftAds);
		else rewardPending = false;
	}

	private void openGiftAds(){
		Analytics.pushEventAnalytics("reward", "victory_gift");
		giftSpine.changeAnimation("open", this::onGiftOpened);
		uiFactory.platform.TrackCustomEvent("open_gift_ads");
	}

	private void playGiftOpen(){
		giftSpine.changeAnimation("open", this::onGiftOpened);
	}

	/**
	 * Runs when the open animation finishes. It redraws the progress bar and label from the
	 * current accumulated stars, hides the video icon, schedules gift_open 0.5 s later, counts the
	 * opening in the profile and reports it with the level and star target.
	 */
	public void onGiftOpened(){
		progressBar.setPercent(((float) session.level.getAccStars() / (float) session.level.getMaxStar() * 100f), true);
		progressLabel.setText(session.level.getAccStars() + "/" + session.level.getMaxStar());
		adsIcon.setVisible(false);
		view.addAction(ExtAction.event(this, 0.5f, "gift_open", 0, 0));
		session.profile.openChessCount++;
		ObjectMap<String, Object> param = new ObjectMap<>();
		param.put("level", BoardModel.currentLevel);
		param.put("star_need", session.level.getMaxStar());
		param.put("total_opencount", session.profile.openChessCount);
		AnalyticsHub.platform().TrackLevelInfo("chess_open", param);
	}

	/**
	 * Called once for each money_anim flight as its coins land. It adds value to rewardMoney and
	 * refreshes both the label and the multiplied amount shown on the video button.
	 */
	private void addRewardMoney(int value){
		session.profile.money -= value;
		rewardMoney+=value;
		adsButton.setText(UIServices.currency(rewardMoney * adsMultiplier));
		moneyLabel.setText(rewardMoney + "");
	}

	/**
	 * Runs when the next_level coins reach their target. rewardMoney is read at this moment, so a
	 * multiplication done before the flight ends is included; then the component at query(4) is
	 * asked to redraw its money.
	 */
	private void onMoneyAnimDone(){
		EffectManager.handleEffect(session, "1,1," + rewardMoney + ",0");
		uiStage.query(4).handleEvent(null, "update_money", 0, null);
		EffectManager.handleEffect("304,1,0,0");
	}

	/**
	 * stage was set by update_badge before this delayed call. The effect and sound play at the
	 * badge's centre in stage coordinates.
	 */
	private void showBadge(){
		badgeImage.setDrawable(uiFactory.tgDrawable("badge_" + stage));
		Vector2 badgePos = GameUIStage.absPos(badgeImage, 0, 0, Align.center);
		EffectManager.handleEffect("star_blow_xl", 499, 100, (int)badgePos.x, (int)badgePos.y);
		AnalyticsHub.asset().playSound("tileBuy");

	}

	@Override
	public String handleEvent(Actor node, String eventId, int param, Object data) {
		// param is the number of stars earned; all per-win state is reset here because the same
		// instance is reused for every victory.
		if(eventId.equals("show")){
			rewardPending = false;
			// A slot is shown when param reaches its index, so 2 stars shows slots 1 and 2.
			view.query(1).setVisible(param >= 1);
			view.query(2).setVisible(param >= 2);
			view.query(3).setVisible(param >= 3);
			effectImage.setVisible(false);
			giftSpine.changeAnimation("shake", true);
			adsButton.setVisible(false);
			nextButton.setY(136);
			// Popups are stacked in call order: the frozen screenshot, then a 0.8 alpha white
			// veil, then the dialog on top.
			Image bgShot = uiStage.takeScreenShot(true, true);
			Image shape = uiFactory.img().solid("FFFFFF", 0.8f).size(uiStage.getWidth(), uiStage.getHeight()).build();
			uiStage.addPopUp(bgShot, 0, 0, Align.center);
			uiStage.addPopUp(shape, 0, 0, Align.center);
			uiStage.addPopUp(view, 0, 0, Align.center);
			// Starts at scale 0 and grows to 1 with swingOut over 0.6 s while fading in over 0.3
			// s.
			view.setScale(0);
			view.addAction(Actions.fadeIn(0.3f));
			view.addAction(Actions.scaleTo(1, 1, 0.6f, Interpolation.swingOut));
			showStarResults(param);
			progressLabel.setText(session.level.getAccStars() + "/" + session.level.getMaxStar());
			progressBar.setPercent(((float) session.level.getAccStars() / (float) session.level.getMaxStar() * 100f), true);
			adsIcon.setVisible(false);
			adsButton.setTouchable(Touchable.enabled);

			// Remote config gives the base reward and the video multiplier, defaulting to 100 and
			// 10. The button text is computed before level gold is added: with defaults and 35
			// gold collected, the button shows 1000 while the label shows 135.
			rewardMoney = uiFactory.platform.GetConfigIntValue("vic_money_reward", 100);
			adsMultiplier = uiFactory.platform.GetConfigIntValue("vic_money_ads_scale", 10);
			adsButton.setText(UIServices.currency(rewardMoney * adsMultiplier));

			System.out.println("gol collect: " + AnalyticsHub.session().playData.gold_collect);
			rewardMoney += AnalyticsHub.session().playData.gold_collect;

			moneyLabel.setText(rewardMoney + "");
		}
		// release_input and lock_input toggle both buttons together; the timed star and gift
		// sequences schedule them so taps can't start a second flow mid-animation.
		if(eventId.equals("release_input")){
			nextButton.setTouchable(Touchable.enabled);
			adsButton.setTouchable(Touchable.enabled);
		}
		if(eventId.equals("lock_input")){
			nextButton.setTouchable(Touchable.disabled);
			adsButton.setTouchable(Touchable.disabled);
		}
		if(eventId.equals("win_effect")){
			EffectManager.handleEffect("fireWork2", 499, 100, 310, 0);
			uiFactory.playSound("starBlow");
		}
		if(eventId.equals("show_ads")){

			// Without a ready video a toast is shown and nothing else happens; otherwise
			// onX10AdResult receives the outcome.
			if (!uiFactory.platform.isVideoRewardReady())
			{
				showToast(bundle.get("ads_not_avail"));
				return "";
			}
			uiFactory.platform.ShowVideoReward(this::onX10AdResult);
		}
		if(eventId.equals("quit")){
			uiStage.clearPopupNoDelay();
		}
		// param becomes the first argument of moneyAnimBridge: 6 from the button and from an
		// unrewarded video, 20 after a rewarded one. Input is locked, coins fly from the coin
		// image to child 8 of the component at query(4), and quit is queued with no delay.
		if(eventId.equals("next_level")) {
			view.handleEvent(null, "lock_input", 0, null);
			Vector2 start = GameUIStage.absPos(coinImage, 0, 0, Align.center);
			Actor target = uiStage.query(4).query(8);
			Vector2 end = GameUIStage.absPos(target, 0, 0, Align.bottomLeft);
			showAd();
			UIServices.moneyAnimBridge(param, start.x, start.y, end.x, end.y, this::onMoneyAnimDone);
			view.addAction(ExtAction.event(this, 0, "quit", 0, 0));
		}
		if(eventId.equals("replay")) {
			EffectManager.handleEffect("302,0,0,0");
			view.addAction(ExtAction.event(this, 0, "quit", 0, 0));
		}

		if(eventId.equals("show_ads_mark")){
			// The video icon is shown only while the gift is still short of its star target.
			adsIcon.setVisible(session.level.getAccStars() < session.level.getMaxStar());
		}
		if(eventId.equals("check_star")){
			// While a video or an open animation is under way, further taps return "ok" and do
			// nothing.
			if(rewardPending) {
				return "ok";
			}
			// Below the target the gift costs a video. rewardPending is set before the video
			// starts, and onGiftAdResult clears it if no reward is given.
			if(session.level.getAccStars() < session.level.getMaxStar()){
				if (!uiFactory.platform.isVideoRewardReady())
				{
					showToast(bundle.get("ads_not_avail"));
					return "";
				}
				rewardPending = true;
				uiFactory.platform.ShowVideoReward(this::onGiftAdResult);
				return "";
			}
			// At the target the counter is reset and the gift opens at once, with no video.
			rewardPending = true;
			session.level.setAccStars(0);
			giftSpine.changeAnimation("open", this::onGiftOpened);
		}
		if(eventId.equals("gift_open")){
			System.out.println("gift open");
			// The list is cleared first so the loop below reads only entries from these two effect
			// calls; it is cleared again afterwards.
			session.effectResult.clear();
			EffectManager.handleEffect(session, "200,1,0,0");
			EffectManager.handleEffect(session, "200,2,0,0");
			// Each entry gets idx from 2 upward, used as a sound suffix and child index, and a
			// delay 0.7 s later than the previous one. With three entries the delays are 0, 0.7
			// and 1.4 s, and input is released at 2.1 s.
			int idx = 1;
			float delay = 0;
			for(int i = 0; i < session.effectResult.size(); i++) {
				idx++;
				List<Integer> entry = session.effectResult.get(i);
				// Entry element 0 picks the kind: 2 flies an item, with element 1 as the item
				// slot; 1 flies money, with element 2 as the amount.
				if(entry.get(0) == 2){
					view.addAction(ExtAction.event(this, delay, "gift_anim", entry.get(1), idx));
				}
				if(entry.get(0) == 1){
					view.addAction(ExtAction.event(this, delay, "money_anim", entry.get(2), idx));
				}
				delay += 0.7f;
			}
			view.addAction(ExtAction.event(this, delay, "release_input", 0, 0));
			session.effectResult.clear();
		}
		if(eventId.equals("money_anim")){
			// Coins fly from just above the gift's centre to 20 px below and left of the coin
			// image; the landing callback adds param to rewardMoney.
			Vector2 start = GameUIStage.absPos(giftGroup, 0, 20, Align.center);
			Vector2 end = GameUIStage.absPos(coinImage, 0, 0, Align.center);
			uiFactory.playSound("e" + data);
			EffectManager.handleEffect("appear", 499, 100, (int)start.x, (int)start.y);
			UIServices.moneyAnimBridge(6, start.x, start.y, end.x - 20, end.y - 20, () -> {addRewardMoney(param);});
			return "ok";
		}
		if(eventId.equals("gift_anim")){
			ComponentGroup popupView = uiStage.query(5);
			// param 1 to 3 picks both the item image, by param-1, and the child of the popup at
			// query(5) that the item flies to.
			String itemRegions[] = {"com_play_hint", "com_play_undo", "com_play_shuffle"};
			Vector2 start = GameUIStage.absPos(giftGroup, 0, 20, Align.bottomLeft);
			Vector2 end = GameUIStage.absPos(popupView.query(param), Align.bottomLeft);
			ButtonBuilder<Image> itemBuilder = uiFactory.img().region(itemRegions[param - 1]).origin(Align.center).scale(0.1f, 0.1f).group(uiStage.effectLayer, start.x, start.y - 20, Align.bottomLeft);
			Integer childIndex = (Integer) data;
			Actor itemImage = itemBuilder.idx(childIndex).build();
			uiFactory.playSound("e" + data);

			Vector2 endStart = GameUIStage.absPos(giftGroup, 0, 0, Align.center);
			EffectManager.handleEffect("appear", 499, 100, (int)endStart.x, (int)endStart.y);
			// Scale-in 0.3 s, pause 0.3 s, then move and shrink 0.5 s take 1.1 s in total. That
			// matches gift_eff_end at 1.1 s, and the temporary image is removed from the effect
			// layer just after, at 1.12 s.
			itemImage.addAction(ExtAction.sequence(Actions.scaleTo(1, 1, 0.3f, Interpolation.fastSlow), Actions.delay(0.3f), ExtAction.parallel(Actions.moveTo(end.x, end.y, 0.5f, Interpolation.slowFast), Actions.scaleTo(0.25f, 0.25f, 0.5f, Interpolation.slowFast))));
			popupView.addAction(ExtAction.event(popupView, 1.1f, "gift_eff_end", param, 0));
			ChildRemovePanel effectLayer = uiStage.effectLayer;
			effectLayer.addAction(ExtAction.event(effectLayer, 1.12f, "remove_child", childIndex, 0));
		}
		if(eventId.equals("locale_change")){
			bundle = uiFactory.getI18NBundle(session.setting.getI18nKey());
			victoryLabel.setText(bundle.get("victory"));
			nextButton.setText(bundle.get("next_lv"));
			return "";
		}
		if(eventId.equals("update_badge")) {
			// data is true when the badge must be set without the reveal animation
			boolean silent = (boolean) data;
			int s = (session.level.curLevel - 1) / adFrequency + 1;
			s = Math.min(s, threshold);

			// stage is updated even when silent, so the next comparison uses the newest badge; the
			// reveal plays only when the number changed and silent is false, 1 s later.
			boolean redraw = !silent && stage != s;
			System.out.println(stage + "/" + s);
			stage = s;
			if (redraw)
			{
				view.addAction(Actions.delay(1, Actions.run(this::showBadge)));
			}

		}
		return "";
	}

	private void onX10AdResult(boolean rewarded)
	{
		// A rewarded video grants the x10 payout on the render thread. A skipped one still
		// continues to the next level with the normal 6-coin flight.
		if (rewarded)
		{
			Gdx.app.postRunnable(this::grantX10Reward);
		}
		else
		{
			view.handleEvent(view, "next_level", 6, null);
		}
	}

	private void grantX10Reward(){
		ObjectMap<String, Object> param = new ObjectMap<>();
		param.put("type", "coin_x10");
		AnalyticsHub.platform().TrackLevelInfo("video_ads", param);
		Analytics.pushEventAnalytics("reward", "coin_x10");
		// The flight starts before rewardMoney is multiplied, but the payout reads rewardMoney
		// only when the coins land; with defaults and 35 gold, 135 becomes 1350.
		view.handleEvent(view, "next_level", 20, null);
		rewardMoney *= adsMultiplier;
		uiFactory.platform.TrackCustomEvent("x10_money_ads");
	}

	@Override
	public void act(float delta) {
		// Skipped until init has created the image; it then spins at 100 degrees per second.
		if(effectImage == null) return;
		effectImage.setRotation(effectImage.getRotation() + (delta * 100f));
	}

	private void showStarResults(int star) {
		// Only earned slots get the star animation, slots 1 through star.
		for(int i = 1; i <= star; i++) {
			UIServices.starAnimBridge(view.query(i), i);
		}
		giftGroup.setScale(0);
		effectImage.setScale(0);
		// Gift and glow reappear after (star+1)*0.4 s: 1.6 s for 3 stars and 0.4 s for none.
		float backT = (star + 1) * 0.4f;
		giftGroup.addAction(Actions.delay(backT, Actions.scaleTo(0.6f, 0.6f, 0.3f, Interpolation.swingOut)));
		effectImage.addAction(Actions.delay(backT, Actions.scaleTo(0.6f, 0.6f, 0.3f, Interpolation.swingOut)));
		view.addAction(ExtAction.event(this, 0, "lock_input", 0, 0));
		// A full counter opens the gift automatically at backT; input stays locked until the
		// gift_open sequence releases it. Otherwise input is released at star*0.35 s, for example
		// 1.05 s for 3 stars.
		if(session.level.getAccStars() >= session.level.getMaxStar()){
			rewardPending = true;
			session.level.setAccStars(0);
			view.addAction(Actions.delay(backT, Actions.run(this::playGiftOpen)));
		}else{
			view.addAction(ExtAction.event(this, star * 0.35f, "release_input", 0, 0));
		}

		// The video icon decision waits until 0.3 s after the gift has scaled back in.
		view.addAction(ExtAction.event(this, backT + 0.3f, "show_ads_mark", 0, 0));

		// Fireworks play only for a full three-star result, 0.4 s in.
		if(star == 3){
			view.addAction(ExtAction.event(this, 0.4f, "win_effect", 0, 0));
		}
	}
}
