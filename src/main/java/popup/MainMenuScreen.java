/*
 * Builds and runs the main menu: a background, an animated logo, a play button with a level badge,
 * a row of level, shop, sound and music controls, and corner buttons for language, other games and
 * money. init creates every widget once and wires each click to a named event on this screen.
 * enterStage runs each time the menu is shown; it replays the intro animation and reloads money,
 * settings and the badge from the session. act occasionally wiggles the shop button, and
 * handleEvent maps each event name to a screen change, a popup, a setting update or a text
 * refresh.
 */
package popup;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import model.Session;
import model.effects.EffectManager;

import sdk.extend.GameUIStage;
import sdk.extend.ScreenContext;
import sdk.utils.component.ComponentGroup;
import sdk.utils.component.g.ButtonActor;
import sdk.utils.PopupScreen;
import sdk.utils.SpineActor;

import ui.UIServices;

public class MainMenuScreen extends PopupBase{

	SpineActor logoSpine;
	ButtonActor playButton;
	ButtonActor levelButton;
	ButtonActor shopButton;
	CheckBox soundCheck;
	CheckBox musicCheck;
	HorizontalGroup menuGroup;
	ButtonActor moneyButton;
	ButtonActor langButton;
	ButtonActor otherButton;
	public MainMenuScreen(GameUIStage uiStage, PopupScreen uiFactory, Session session) {
		super(uiStage, uiFactory, session);
	}
	/**
	 * Idle shop wiggles run only while this is 1; nothing in this class changes it.
	 */
	int idleState = 1;
	@Override
	public void enterStage(Group stage) {
		// A null group is ignored, so none of the per-show refreshes below run.
		if(stage == null) return;


		// The group starts invisible at 1.5x, centred on its own middle, then fades in and shrinks
		// to 1x. Both actions are added separately, so they run at the same time over 0.3 s.
		stage.setOrigin(Align.center);
		stage.getColor().a = 0;
		stage.setScale(1.5f);
		stage.addAction(Actions.fadeIn(0.3f));
		stage.addAction(Actions.scaleTo(1, 1, 0.3f, Interpolation.linear));
		// Old effects are cleared first, so repeated entries do not stack logo effects; the new
		// one sits horizontally centred, 200 px below the top edge.
		uiStage.clearEffect();
		EffectManager.handleEffect("kaijib", 499, 150, ((int)uiStage.getWidth() / 2), ((int)uiStage.getHeight() - 200));
		moneyButton.setText(UIServices.currency(session.profile.money));
		soundCheck.setChecked(session.setting.soundOn);
		musicCheck.setChecked(session.setting.musicOn);
		// Badge number is the level's block of adFrequency levels, counted from 1 and capped at
		// threshold. Integer division makes, for example with adFrequency 10, levels 1 to 10 give
		// badge 1 and level 11 gives badge 2.
		int s = Math.min(((session.level.curLevel - 1) / adFrequency + 1), threshold);
		System.out.println("badge " + s);
		// Replaces the badge_1 placeholder icon set in init with the badge for the current level.
		playButton.setIcon(uiFactory.img().region("badge_" + s).scale(0.9f, 0.9f).build(), 20, 0, Align.left | Align.center);

	}

	/**
	 * Seconds since the last idle check; it is set negative after each check to make a longer
	 * wait.
	 */
	float idleTimer =0;
	@Override
	public void act(float delta) {
		idleTimer+=delta;
		// Once more than 1 s has built up, a roll of 51 to 100 out of 1 to 100 triggers the
		// wiggle, a 50% chance.
		if(idleTimer > 1 && idleState == 1){
			if(MathUtils.random(1, 100) > 50){
		handleEvent(null, "shop_tick", 0, null);
			}
			// Resetting to -2 rather than 0 means the next check comes about 3 s later, whether or
			// not the wiggle ran.
			idleTimer = -2;
		}
	}

	@Override
	public String handleEvent(Actor node, String eventName, int param, Object data) {
		// Only shop_tick returns "ok"; every other event, known or not, yields an empty string,
		// either early or at the end.
		if(eventName.equals("shop_tick")){

			// Four 0.1 s rotations about the button's centre (origin set in init) make a 0.4 s
			// shake that ends upright.
			shopButton.addAction(Actions.sequence(Actions.rotateTo(-12, 0.1f), Actions.rotateTo(12, 0.1f), Actions.rotateTo(-12, 0.1f), Actions.rotateTo(0, 0.1f)));
			return "ok";
		}
		if(eventName.equals("logo_eff")){
			uiStage.clearEffect();
			EffectManager.handleEffect("kaijib", 499, 150, ((int)uiStage.getWidth() / 2), ((int)uiStage.getHeight() - 200));
		}
		if(eventName.equals("play")){
			uiFactory.playSound("click");
			// Starts play at the session's current level.
			uiStage.curScreen.changeScreen(ScreenContext.inst("play", "", session.level.curLevel, 0, true), "play");
			return "";
		}
		if(eventName.equals("level_select")){
			uiFactory.playSound("click");
			uiStage.curScreen.changeScreen(ScreenContext.inst("level", "", 0, 0, null), "level");
			return "";
		}
		if(eventName.equals("lang_setting")){
			uiFactory.playSound("popUp");
			// Shows the popup registered under index 3 and clears the logo effect so it does not
			// draw over it; other_games and toggle_shop do the same with their own indices.
			uiStage.query(3).handleEvent(null, "show", 0, null);
			uiStage.clearEffect();
			return "";
		}
		if(eventName.equals("other_games")){
			uiFactory.playSound("popUp");
			uiStage.query(15).handleEvent(null, "show", 0, null);
			uiStage.clearEffect();
			return "";
		}
		if(eventName.equals("music_toggle")){
			// node must be the CheckBox that sent the click, because of the cast; the flag is
			// stored before playBgMusic is called, so the music call sees the new setting.
			session.setting.musicOn = ((CheckBox)node).isChecked();

			uiFactory.playBgMusic("theme");
			return "";
		}
		if(eventName.equals("sound_toggle")){
			session.setting.soundOn = ((CheckBox)node).isChecked();
			return "";
		}

		if(eventName.equals("locale_change")){
			// Reloads the bundle for the newly chosen locale and relabels every localized widget;
			// the money button shows a formatted number and is not relabelled.
			bundle = uiFactory.getI18NBundle(session.setting.getI18nKey());
			playButton.setText(bundle.get("play"));
			levelButton.setText(bundle.get("level"));
			shopButton.setText(bundle.get("shop"));
			soundCheck.setText(bundle.get("sound"));
			musicCheck.setText(bundle.get("music"));
			langButton.setText(bundle.get("language"));
			otherButton.setText(bundle.get("other_games"));
			return"";
		}
		if(eventName.equals("update_money")){

			moneyButton.setText(UIServices.currency(session.profile.money));
		}
		if(eventName.equals("show_ads")) {
			// Tapping the money frame leads here; the popup at index 11 is shown without a sound
			// and without clearing effects.
			uiStage.query(11).handleEvent(null, "show", 0, null);
		}
		if(eventName.equals("toggle_shop")){
			uiFactory.playSound("popUp");
			uiStage.query(16).handleEvent(null, "show", 0, null);
			uiStage.clearEffect();
			return "";
		}
		if(eventName.equals("remove_ads")){
			System.out.println("IAP remove ads");
			return "";
		}
		if(eventName.equals("test")){
			System.out.println("test");
		}
		return "";
	}

	@Override
	public void init(ComponentGroup root) {
		super.init(root);
		// Centre origin lets enterStage scale the menu around its middle.
		root.setOrigin(Align.center);

		// background
		Texture img = new Texture("loading/bg.png");
		root.addActor(new Image(img), 0, 0, Align.center);



		//create logo
		logoSpine = uiFactory.spine("logo");
		// The logo animation loops, because of the true argument.
		logoSpine.changeAnimation("animation", true);

		root.addActor(logoSpine, 0, logoSpine.getHeight() + 100, Align.top | Align.center);

		// Only playButton and the corner buttons are placed on root here; badge_1 is a placeholder
		// replaced on each enterStage.
		playButton = uiFactory.btn().bg("start_play").lbl(bundle.get("play"), "arial_uni_50", 1.25f).lblPos(50, 5, Align.center).icon("badge_1", 0.9f, 0.9f).icoPos(20, 0, Align.left | Align.center).click(this, "play", 0, 0).group(root, 0, 0, Align.center).build();
		// level, shop, sound and music controls are built without a parent; they are laid out by
		// menuGroup below.
		levelButton = uiFactory.btn().bg("lv_btn").lbl(bundle.get("level"), "arial_uni_50", 1).lblPos(0, 0, Align.center).click(this, "level_select", 0, null).build();
		// Centre origin makes the shop_tick rotation pivot around the button's middle.
		shopButton =  uiFactory.btn().bg("start_shop").lbl(bundle.get("shop"), "arial_uni_50", 1).lblPos(0, 0, Align.center).origin(Align.center).click(this, "toggle_shop", 0, null).build();
		soundCheck =  uiFactory.chkBtn().isCheck(session.setting.soundOn).dCheckboxOn("com_btn_snd").dCheckboxOff("com_btn_snd_tap").text(bundle.get("sound")).click(this, "sound_toggle", 0, null).build();
		musicCheck =  uiFactory.chkBtn().isCheck(session.setting.musicOn).dCheckboxOn("com_btn_music").dCheckboxOff("com_btn_music_tap").text(bundle.get("music")).click(this, "music_toggle", 0, null).build();

		langButton = uiFactory.btn().bg("start_lan").lbl(bundle.get("language"), "arial_uni_50", 1).lblPos(0, 0, Align.center).click(this, "lang_setting", 0, null).group(root, 13, 13, Align.topRight).build();
		otherButton = uiFactory.btn().bg("start_other").lbl(bundle.get("other_games"), "arial_uni_50", 1).lblPos(0, 0, Align.center).click(this, "other_games", 0, null).group(root, 13, 140, Align.topRight).build();

		// The money label is built with locale(false) because it shows a formatted number, not a
		// bundle key.
		moneyButton = uiFactory.btn().bg("com_frame_coin").lbl(uiFactory.lbl().text(UIServices.currency(session.profile.money)).font("arial_uni_50").fontScale(0.54f).locale(false).build()).lblPos(0, 3, Align.center).click(this, "show_ads", 0, null).group(root, 17, 20, Align.topLeft).idx(1).build();



		// The horizontal group spaces its four children 30 px apart and is centred horizontally,
		// 200 px up from the bottom.
		menuGroup = uiFactory.horizonGroup().space(30).align(Align.center).group(root).build();
		menuGroup.addActor(levelButton);
		menuGroup.addActor(shopButton);
		menuGroup.addActor(soundCheck);
		menuGroup.addActor(musicCheck);
		menuGroup.setPosition(uiStage.getWidth() / 2,200, Align.center);
	}


}
