/*
 * Runs one level of a layered tile-matching board, linking a BoardModel, the BoardView that draws
 * it and the ItemTray that collects picked tiles. startLevel builds the model and views, and
 * onBoardReady enables touch once loading finishes. From then on onTileTouched, the booster
 * methods and the revive path move tiles between board and tray while keeping the covering links
 * (uTopLeft and its siblings) and tile shading in step with the model. Code strings passed to
 * EffectManager report progress and outcomes, and onContinue clears the stage and restarts the
 * current level number. One shared instance is reached through getInstance, and its stage group
 * holds every actor it creates.
 */
package app.board.control;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

import app.config.GameConfig;

import app.effects.api.Tag;

import game.model.AniModel;
import game.model.BoardModel;
import game.view.AniTile;
import game.view.BoardView;
import game.view.ItemTray;

import game.model.Level;
import model.effects.EffectManager;

import app.effects.anim.NoopEffect;
import sdk.extend.AnalyticsHub;
import sdk.extend.GameUIStage;
import sdk.utils.component.ComponentGroup;
import sdk.utils.ItemUtils;

/**
 * Handle model & events
 */
public class BoardController implements TileClickListener {
	/**
	 * Created eagerly once, so every caller of getInstance shares the same board, tray and
	 * counters.
	 */
	private static BoardController instance = new BoardController();

	/**
	 * Replaced on each startLevel; the booster and touch methods assume it has been created.
	 */
	private BoardView boardView;
	/**
	 * Rebuilt by startLevel after the old tray's items, recent items and children are cleared.
	 */
	private ItemTray trayView;

	/**
	 * Static, so it outlives the instance's level restarts; onOutOfMoves sets it.
	 */
	public static String lossReason = "";
	/**
	 * Root group for the board and tray, sized to the world; clearStage empties it and attachTo
	 * adds it to a parent group.
	 */
	public ComponentGroup stage = new ComponentGroup(AnalyticsHub.getWorldWidth(), AnalyticsHub.getWorldHeight());
	/**
	 * Play time in the units passed to addElapsed; zeroed when a board becomes ready or items are
	 * applied, and logged on game over.
	 */
	float elapsed;
	/**
	 * Counts board loads since the last time the 412 code was sent; onBoardReady compares it with
	 * GameConfig.hintInterval.
	 */
	int hintCount;
	/**
	 * Keeps placeCoin from putting a second coin on the board while one is marked as present.
	 */
	boolean coinOnBoard = false;

	/**
	 * Reset by attachTo to a single NoopEffect stored under key 0.
	 */
	public IntMap<Tag> slots = new IntMap<>();

	/**
	 * Takes the position in tray coordinates before the tile is detached, so it is re-added to the
	 * tray at the same screen spot. It updates the model and tray list first, then reparents the
	 * actor, then clears this tile from the covering links of the up to four tiles beneath it.
	 */
	private void moveToTray(AniTile aniTile) {
		Vector2 pos = boardView.localToActorCoordinates(trayView, new Vector2(aniTile.getX(), aniTile.getY()));
		BoardModel.getLastBoardModel().removeAni(aniTile.getLayer(), aniTile.getRow(), aniTile.getCol());
		int insertIndex = trayView.findInsertIndex(aniTile.getModel().getId());
		trayView.addItem(aniTile.getModel(), insertIndex);
		aniTile.remove();
		aniTile.setTouchable(Touchable.disabled);
		aniTile.setColor(Color.WHITE);
		aniTile.setPosition(pos.x, pos.y);
		aniTile.setScale(boardView.getScaleX());
		trayView.addActor(aniTile);
		trayView.layoutTiles();
		trayView.clearActions();
		unlinkNeighbor(aniTile.getModel(), aniTile.getModel().dBotLeft);
		unlinkNeighbor(aniTile.getModel(), aniTile.getModel().dBotRight);
		unlinkNeighbor(aniTile.getModel(), aniTile.getModel().dTopLeft);
		unlinkNeighbor(aniTile.getModel(), aniTile.getModel().dTopRight);
	}

	/**
	 * Builds and generates a new model, stores its tile, pair and layer counts in the play data,
	 * then shows it with touch disabled until the load action calls onBoardReady.
	 */
	private void startLevel(int level) {
		BoardModel boardModel = new BoardModel(level);
		boardModel.generateBoard();

		AnalyticsHub.session().playData.reset();
		AnalyticsHub.session().playData.total_tile = boardModel.originCount;
		AnalyticsHub.session().playData.num_type = boardModel.numPair;
		AnalyticsHub.session().playData.num_layer = boardModel.anis.length;

		boardView = new BoardView();
		stage.addActor(boardView);
		boardView.setTouchable(Touchable.disabled);

		// The board's starting tile count is embedded in the effect code string.
		EffectManager.handleEffect("406," + BoardModel.getLastBoardModel().originCount + ",0,0");

		boardView.load(boardModel, this, Actions.run(() -> onBoardReady(level)));

		// On a restart the previous tray is cleared and detached before a new one replaces it.
		if (trayView != null) {
			trayView.remove();
			trayView.getItems().clear();
			trayView.getRecentItems().clear();
			trayView.clearChildren();
		}

		trayView = new ItemTray(boardView);
		// The tray sits centred horizontally with its bottom 12 units above the top of the
		// renderer actor returned by query(5).
		Vector2 itemPanelTop = GameUIStage.absPos(AnalyticsHub.renderer().query(5), 0, 0, Align.top);
		trayView.setPosition(stage.getWidth() / 2, itemPanelTop.y + 12, Align.center | Align.bottom);

		stage.addActor(trayView);

		onExit();
	}

	/**
	 * Tints the tiles this tile covers, darker the further its layer is below the top layer group,
	 * and records this tile as their cover. With 3 layer groups and a model on layer 1,
	 * actualLayer is 0 and shad = 220 - 2 * 75 = 70; a model on layer 3 gives actualLayer 2 and
	 * shad 220. With a single layer group shad stays 220.
	 */
	private void updateShading(AniModel aniModel) {
		int actualLayer = aniModel.getLayer() - 1;
		float shad = 220;
		if (boardView.getLayerGroups().size > 1)
			shad -= (boardView.getLayerGroups().size - 1 - actualLayer) * (150f / (boardView.getLayerGroups().size - 1));
		Color clr = new Color(shad / 255, shad / 255, shad / 255, 1);
		// Each covered tile is looked up at actualLayer, one below the model's layer, and gets the
		// opposite-corner back link, such as dBotLeft's uTopRight.
		if (aniModel.dBotLeft != null) {
			AniTile ani = boardView.getTile(actualLayer, aniModel.dBotLeft.getRow(), aniModel.dBotLeft.getCol());
			if (ani != null)
				ani.setColor(clr);
			aniModel.dBotLeft.uTopRight = aniModel;
		}
		if (aniModel.dBotRight != null) {
			AniTile ani = boardView.getTile(actualLayer, aniModel.dBotRight.getRow(), aniModel.dBotRight.getCol());
			if (ani != null)
				ani.setColor(clr);
			aniModel.dBotRight.uTopLeft = aniModel;
		}
		if (aniModel.dTopLeft != null) {
			AniTile ani = boardView.getTile(actualLayer, aniModel.dTopLeft.getRow(), aniModel.dTopLeft.getCol());
			if (ani != null)
				ani.setColor(clr);
			aniModel.dTopLeft.uBotRight = aniModel;
		}
		if (aniModel.dTopRight != null) {
			AniTile ani = boardView.getTile(actualLayer, aniModel.dTopRight.getRow(), aniModel.dTopRight.getCol());
			if (ani != null)
				ani.setColor(clr);
			aniModel.dTopRight.uBotLeft = aniModel;
		}
	}

	/**
	 * Drops parent from every covering slot of child. If child then has no cover left it turns
	 * white; otherwise it keeps its current tint.
	 */
	private void unlinkNeighbor(AniModel parent, AniModel child) {
		if (child == null) {
			return;
		}
		if (child.uTopLeft == parent)
			child.uTopLeft = null;
		if (child.uTopRight == parent)
			child.uTopRight = null;
		if (child.uBotLeft == parent)
			child.uBotLeft = null;
		if (child.uBotRight == parent)
			child.uBotRight = null;
		// A null tile means the child has no actor, so only the model links are changed.
		AniTile ani = boardView.getTile(child.getLayer(), child.getRow(), child.getCol());
		if (ani == null) {
			return;
		}
		Color clr = Color.WHITE;
		if (child.uBotLeft != null || child.uBotRight != null || child.uTopLeft != null || child.uTopRight != null)
			clr = ani.getColor();
		ani.setColor(clr);
	}

	/**
	 * Moves up to size models to the tray in array order, skipping any already held by the tray by
	 * identity. Example: with size 2 and the first model already in the tray, the second and third
	 * are moved.
	 */
	private void moveToTray(Array<AniModel> aniModels, int size) {
		int selectCount = 1;
		for (AniModel model : aniModels) {
			AniTile tile = boardView.getTile(model.getLayer(), model.getRow(), model.getCol());
			if (trayView.getItems().contains(model, true))
				continue;
			moveToTray(tile);
			if (selectCount == size) {
				break;
			}
			selectCount++;
		}
	}

	public static BoardController getInstance() {
		return instance;
	}

	/**
	 * hintCount rises on every board load. Once it reaches the interval on a level above the
	 * minimum, a roll above effectChance sends the 412 code and resets the count. A failed roll
	 * decrements the count so the next load is checked again; with an interval of 3, a failed roll
	 * sets it to 2 and the next load brings it back to 3.
	 */
	private void onBoardReady(int lvl) {
		hintCount++;
		// The rating branch runs at most once per profile, because it sets showRating before
		// sending its code.
		if (BoardModel.currentLevel >= GameConfig.ratingLevel() && !AnalyticsHub.session().profile.showRating) {
			AnalyticsHub.session().profile.showRating = true;
			EffectManager.handleEffect("419,0,0,0");
			boardView.setTouchable(Touchable.enabled);
		} else if (hintCount >= GameConfig.hintInterval() && lvl > GameConfig.hintMinLevel()) {
			if (MathUtils.random(0, 100) > GameConfig.effectChance()) {
				hintCount = 0;
				// In this branch the board is left untouchable here.
				EffectManager.handleEffect("412,0,0,0");
			} else {
				hintCount--;
				boardView.setTouchable(Touchable.enabled);
			}
		} else {
			boardView.setTouchable(Touchable.enabled);
		}
		resetElapsed();

		EffectManager.handleEffect("415,1,0,0");
	}

	private void onEnter() {
	}

	private void onExit() {
	}

	public void onPause() {
	}

	/**
	 * Past the last level only the 413 code is sent and no stars or progress are recorded.
	 */
	private void onLevelWon() {
		if (BoardModel.currentLevel >= Level.maxLevel) {
			EffectManager.handleEffect("413,0,0,0");
			return;
		}
		AnalyticsHub.asset().playSound("victory");
		// The star count returned as a string is parsed; any parse failure keeps the default of 1
		// star.
		String star = EffectManager.handleEffect("405,0,0,0");
		int finalStar = 1;
		try {
			finalStar = Integer.parseInt(star);
		} catch (Exception e) {
		}
		AnalyticsHub.session().level.addAccStars(finalStar);
		AnalyticsHub.session().playData.star = finalStar;
		onEnter();
		EffectManager.handleEffect("401," + finalStar + ",0," + BoardModel.currentLevel);
		EffectManager.handleEffect("", 411, BoardModel.currentLevel, finalStar, 0);
		ResultTracker.getInstance().recordResult(BoardModel.currentLevel, finalStar);
		// The level is advanced before the saved curLevel is compared, so the 410 code is sent
		// only when this win reaches a level higher than the stored one, and curLevel never
		// decreases.
		BoardModel.currentLevel++;
		if (BoardModel.currentLevel > AnalyticsHub.session().level.curLevel) {
			EffectManager.handleEffect("", 410, BoardModel.currentLevel, 0, 0);
		}
		AnalyticsHub.session().level.curLevel = Math.max(BoardModel.currentLevel, AnalyticsHub.session().level.curLevel);

		EffectManager.handleEffect("", 418, 0, 0, 0);
	}

	/**
	 * Runs half a second after onRevive has returned tiles from the tray to the board, and
	 * reshuffles the model.
	 */
	private void onRevivalDone() {
		shuffleBoard();
		EffectManager.handleEffect("415,1,0,0");
	}

	/**
	 * Re-sorts the layer's actors with ItemUtils.comparatorPos once a returned tile has landed,
	 * then lets it be touched again.
	 */
	private void sortTileChildren(AniModel aniModel, AniTile aniTile) {
		boardView.getLayerGroup(aniModel.getLayer()).getChildren().sort(ItemUtils.comparatorPos);
		aniTile.setTouchable(Touchable.enabled);
	}

	/**
	 * Called when a board tile flown by clearMatchingPair lands; it is handed to the tray group
	 * and removed from the board view.
	 */
	private void onTileFlown(AniTile aniTile) {
		trayView.moveToTrayGroup(aniTile);
		aniTile.clearActions();
		boardView.removeTile(aniTile);
	}

	/**
	 * Same as onTileFlown for tiles that came from the tray, with an extra tray relayout.
	 */
	private void onTileFlownToTray(AniTile aniTile) {
		trayView.moveToTrayGroup(aniTile);
		aniTile.clearActions();
		trayView.layoutTiles();
		boardView.removeTile(aniTile);
	}

	/**
	 * Final step of the removeSameTiles animation: clears the tile's slot in the view array and
	 * reports progress as the model's numberPercent times 1000 as an int, so 0.25 becomes 250.
	 */
	private void removeTile(AniTile aniTile) {
		boardView.getTiles()[aniTile.getLayer()][aniTile.getModel().getRow()][aniTile.getModel().getCol()] = null;
		EffectManager.handleEffect("403,"
				+ (int) (BoardModel.getLastBoardModel().numberPercent() * 1000) + ",0,0");
		EffectManager.handleEffect("415,1,0,0");
		aniTile.remove();
	}

	// ==========================================================
	// Events
	// ==========================================================
	public void onBoardCleared() {
		// The level-won handling runs after a one second delay on the stage.
		EffectManager.handleEffect("415,0,0,0");
		stage.addAction(Actions.delay(1, Actions.run(() -> onLevelWon())));
	}

	public void onOutOfMoves() {
		lossReason = "OutOfMove";
		onPause();
		EffectManager.handleEffect("415,0,0,0");
		EffectManager.handleEffect("409,0,0," + BoardModel.currentLevel);
	}

	public void resetElapsed() {
		this.elapsed = 0;
	}

	/**
	 * Sends tiles back from the tray one at a time, calling drawFromTray once per tray slot; calls
	 * beyond the tray's item count return "not_available" and do nothing.
	 */
	public void onRevive() {
		EffectManager.handleEffect("415,0,0,0");
		AnalyticsHub.asset().playSound("revival");
		for (int i = 0; i < trayView.getCapacity(); i++) {
			drawFromTray();
		}
		boardView.addAction(Actions.delay(0.5f, Actions.run(() -> onRevivalDone())));
	}

	public void setCoinOnBoard(boolean coinOnBoard) {
		this.coinOnBoard = coinOnBoard;
	}

	public void shuffleBoard() {
		BoardModel.getLastBoardModel().shuffleBoard();
	}

	// ========================================================================
	// Boosters
	// ========================================================================
	public String drawFromTray() {
		if (trayView.getItemCount() <= 0) {
			return "not_available";
		}
		AniModel aniModel = trayView.getRecentItems().pop();
		trayView.removeItem(aniModel);
		trayView.layoutTiles();
		BoardModel.getLastBoardModel().addAni(aniModel);
		updateShading(aniModel);
		AniTile ani = boardView.getTile(aniModel.getLayer(), aniModel.getRow(), aniModel.getCol());
		// The position is converted before the actor leaves the tray so its flight starts where it
		// was drawn.
		Vector2 trayPos = trayView.localToActorCoordinates(boardView, new Vector2(ani.getX(), ani.getY()));
		ani.remove();
		ani.setColor(Color.WHITE);
		ani.setPosition(trayPos.x, trayPos.y);
		boardView.getLayerGroup(aniModel.getLayer()).addActor(ani);
		// Odd layers sit offset by half a tile; a tile on layer 1 at row 3, column 2 lands at 2.5
		// tile widths and 3.5 tile heights.
		float targetX = aniModel.getCol() * GameConfig.tileWidth, targetY = aniModel.getRow() * GameConfig.tileHeight;
		if (aniModel.getLayer() % 2 != 0) {
			targetX += GameConfig.tileWidth * 0.5f;
			targetY += GameConfig.tileHeight * 0.5f;
		}
		ani.moveTo(targetX, targetY, Actions.run(() -> sortTileChildren(aniModel, ani)));
		return "ok";
	}

	public void addElapsed(float delta) {
		elapsed += delta;
	}

	/**
	 * Looks for an id, other than selectedModel's, that appears exactly twice in the tray,
	 * scanning groups from the end of the tray list. If one is found, one board tile of that id is
	 * taken from a random layer, and it flies with the tray pair and selectedModel to
	 * selectedModel's position.
	 */
	public void clearMatchingPair(AniModel selectedModel) {
		Array<AniModel> aniModels = new Array<>(trayView.getItems());
		Array<AniModel> found = ItemUtils.findItems(aniModels.toArray(AniModel.class),
				selectedModel.getId());
		aniModels.removeAll(found, true);
		if (aniModels.size > 0) {
			BoardModel lastBoardModel = BoardModel.getLastBoardModel();
			boolean matchFound = false;
			AniModel selectAniModel = aniModels.get(0);
			found = new Array<>();
			while (!matchFound) {
				selectAniModel = aniModels.get(aniModels.size - 1);
				found = ItemUtils.findItems(aniModels.toArray(AniModel.class), selectAniModel.getId());
				aniModels.removeAll(found, true);
				if (found.size == 2) {
					matchFound = true;
				}
				// The scan stops when every tray id has been tried, leaving matchFound false if no
				// pair exists.
				if (aniModels.size == 0) {
					break;
				}
			}
			if (matchFound) {
				// Layer indexes are tried in random order until a layer yields a tile of the
				// wanted id or none remain.
				Array<Integer> availableNumbers = new Array<Integer>() {
					{
						for (int i = 0; i < boardView.getLayerGroups().size; i++) {
							add(i);
						}
					}
				};
				availableNumbers.shuffle();
				int selectedNumber = availableNumbers.pop();
				Array<AniModel> boardFound = ItemUtils.findItems(lastBoardModel.getAnis()[selectedNumber],
						selectAniModel.getId(), 1);
				while (boardFound.size == 0 && availableNumbers.size > 0) {
					selectedNumber = availableNumbers.pop();
					boardFound.addAll(
							ItemUtils.findItems(lastBoardModel.getAnis()[selectedNumber], selectAniModel.getId(), 1));
				}
				AniTile target = boardView.getTile(selectedModel.getLayer(), selectedModel.getRow(),
						selectedModel.getCol());
				target.clearActions();
				for (AniModel selectedAniModel : boardFound) {
					AniTile ani = boardView.getTile(selectedAniModel.getLayer(), selectedAniModel.getRow(),
							selectedAniModel.getCol());
					Vector2 trayPos = boardView.localToActorCoordinates(trayView, new Vector2(ani.getX(), ani.getY()));
					BoardModel model = BoardModel.getLastBoardModel();
					model.removeAni(ani.getLayer(), ani.getRow(), ani.getCol());
					ani.remove();
					ani.setTouchable(Touchable.disabled);
					ani.setColor(Color.WHITE);
					ani.setPosition(trayPos.x, trayPos.y);
					ani.setScale(boardView.getScaleX());
					trayView.addActor(ani);
					model.removeAni(selectedAniModel.getLayer(), selectedAniModel.getRow(), selectedAniModel.getCol());
					ani.moveTo(target.getX(), target.getY(), Actions.run(() -> onTileFlown(ani)));
					unlinkNeighbor(selectedAniModel, selectedAniModel.dBotLeft);
					unlinkNeighbor(selectedAniModel, selectedAniModel.dBotRight);
					unlinkNeighbor(selectedAniModel, selectedAniModel.dTopLeft);
					unlinkNeighbor(selectedAniModel, selectedAniModel.dTopRight);
				}
				// selectedModel joins the tray pair so all three leave the tray list before their
				// actors fly.
				found.add(selectedModel);
				trayView.removeItems(found);
				for (AniModel selectedAniModel : found) {
					AniTile ani = boardView.getTile(selectedAniModel.getLayer(), selectedAniModel.getRow(),
							selectedAniModel.getCol());
					ani.moveTo(target.getX(), target.getY(), Actions.run(() -> onTileFlownToTray(ani)));
				}
			}
		} else {
			if (BoardModel.getLastBoardModel().aniCount() > 0) {
				return;
			}
			for (AniModel selectedAniModel : trayView.getItems()) {
				AniTile ani = boardView.getTile(selectedAniModel.getLayer(), selectedAniModel.getRow(),
						selectedAniModel.getCol());
				if (ani != null) {
					trayView.moveToTrayGroup(ani);
					boardView.removeTile(ani);
				}
			}
			trayView.getItems().clear();
		}
	}

	/**
	 * Widens the tray, passing the board's centre x.
	 */
	public void addExtraSlot() {
		trayView.expand(boardView.getX(Align.center));
	}

	/**
	 * Takes the tiles the model reports through findSameTile off the board model at once, then
	 * animates each actor on the renderer's layer toward the tray before removeTile runs. Covering
	 * links are cleared per model even when it has no actor.
	 */
	public void removeSameTiles() {
		Array<AniModel> aniModels = BoardModel.getLastBoardModel().findSameTile();
		BoardModel lastBoardModel = BoardModel.getLastBoardModel();
		Vector2 trayPos = GameUIStage.absPos(trayView, 0, 0, Align.center);
		EffectManager.handleEffect("clear", 499, 100, (int) trayPos.x, (int) trayPos.y);
		EffectManager.handleEffect("415,0,0,0");
		for (AniModel aniModel : aniModels) {
			lastBoardModel.removeAni(aniModel.getLayer(), aniModel.getRow(), aniModel.getCol());
			AniTile ani = boardView.getTile(aniModel.getLayer(), aniModel.getRow(), aniModel.getCol());
			if (ani != null) {
				// The absolute position is read before the actor is reparented to the renderer, so
				// the flight starts where the tile was drawn.
				Vector2 pos = GameUIStage.absPos(ani, 0, 0, Align.bottomLeft);
				ani.remove();
				AnalyticsHub.renderer().addActor(ani);
				ani.setPosition(pos.x, pos.y);
				ani.setOrigin(Align.center);
				ani.setScale(boardView.getScaleX());
				ani.setColor(Color.WHITE);

				// Bezier path
				Vector2 p0;
				Vector2 p1;
				Vector2 p2;
				Vector2 p3;
				p0 = new Vector2();
				p1 = new Vector2(trayPos.x, trayPos.y + 100);
				p2 = new Vector2(trayPos.x - 150, trayPos.y + 50);
				p3 = new Vector2(trayPos.x - ani.getWidth() / 2, trayPos.y - ani.getHeight() / 2);

				Bezier<Vector2> bezier = new Bezier<Vector2>(p1, p2, p3);
				Vector2 derivative = new Vector2();
				// Each tile waits 0.1, 0.2 or 0.3 seconds, rises near the top of the world with a
				// swing, drops to 100 above the tray, then follows the curve for 0.5 seconds,
				// shrinking from full scale to zero and turning along the curve's tangent.
				ani.addAction(Actions.delay(MathUtils.random(1, 3) * 0.1f,
						Actions.sequence(
								Actions.moveTo(pos.x, AnalyticsHub.getWorldHeight() - 300f, 0.5f,
										Interpolation.swingOut),
								Actions.moveTo(trayPos.x, trayPos.y + 100f, 0.5f),
								Actions.run(() -> AnalyticsHub.asset().playSound("revival")),
								new TemporalAction(0.5f) {
									@Override
									protected void update(float percent) {
										actor.setScale(1 - 1 * percent);
										bezier.valueAt(p0, percent);
										bezier.derivativeAt(derivative, percent);
										actor.setPosition(p0.x, p0.y);
										actor.setRotation(derivative.angleDeg() + 180f);
									}
								},
								Actions.run(() -> removeTile(ani)))));
			}
			unlinkNeighbor(aniModel, aniModel.dBotLeft);
			unlinkNeighbor(aniModel, aniModel.dBotRight);
			unlinkNeighbor(aniModel, aniModel.dTopLeft);
			unlinkNeighbor(aniModel, aniModel.dTopRight);
		}
	}

	// -------------------------------------------------------------------------------
	// interface listener
	// -------------------------------------------------------------------------------
	@Override
	public void onTileTouched(AniTile aniTile) {
		// A tile is free only when no covering link is set; a free tile that is still animating
		// ignores the touch.
		if (aniTile.getModel().uBotLeft == null && aniTile.getModel().uBotRight == null
				&& aniTile.getModel().uTopLeft == null && aniTile.getModel().uTopRight == null) {
			if (aniTile.getActions().size > 0) {
				return;
			}
			AnalyticsHub.asset().playSound("ani_select");
			// When the tray is full the select sound still plays but the tile stays on the board.
			if (!trayView.isFull()) {
				moveToTray(aniTile);
			}
		} else {
			// A covered tile shakes each tile that covers it instead of moving.
			if (aniTile.getModel().uBotLeft != null) {
				boardView.shakeTile(aniTile.getModel().uBotLeft);
			}
			if (aniTile.getModel().uBotRight != null) {
				boardView.shakeTile(aniTile.getModel().uBotRight);
			}
			if (aniTile.getModel().uTopLeft != null) {
				boardView.shakeTile(aniTile.getModel().uTopLeft);
			}
			if (aniTile.getModel().uTopRight != null) {
				boardView.shakeTile(aniTile.getModel().uTopRight);
			}
			AnalyticsHub.asset().playSound("ani_select1");
		}
	}

	/**
	 * The roll is inclusive of 0 and 100, so a coinChance of 0 never places a coin. The first
	 * existing tile found, scanning from the highest layer index down, receives the coin.
	 */
	public void placeCoin() {
		if (MathUtils.random(0, 100) < GameConfig.coinChance()) {
			if (coinOnBoard) {
				return;
			}
			BoardModel lastBoardModel = BoardModel.getLastBoardModel();
			for (int i = lastBoardModel.getAnis().length - 1; i >= 0; i--) {
				for (AniModel[] anis : lastBoardModel.getAnis()[i]) {
					for (AniModel ani : anis) {
						if (ani != null) {
							AniTile aniTile = boardView.getTile(ani.getLayer(), ani.getRow(), ani.getCol());
							if (aniTile != null) {
								aniTile.initCoin();
								setCoinOnBoard(true);
								return;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Iterates a begin/end snapshot of the children so removing each actor during the loop does
	 * not skip entries.
	 */
	public void clearStage() {
		Actor[] actors = stage.getChildren().begin();
		for (int i = 0, n = stage.getChildren().size; i < n; i++) {
			Actor child = actors[i];
			child.remove();
		}
		stage.getChildren().end();
		stage.clearChildren();
		System.gc();
	}

	public void onGameOver() {
		Gdx.app.log(BoardController.class.toString(), "game over: " + elapsed);
		// Passes onContinue as the callback invoked by the view's game-over handling.
		boardView.gameOver(BoardController.this::onContinue);
	}

	/**
	 * Picks an id to complete from the tray, excluding the id of the tray's last item. A group of
	 * one is accepted only while the tray holds 5 or fewer items, a pair only while the tray is
	 * not full; board tiles of that id are then moved in, 2 for a single and 1 for a pair, to make
	 * three. With nothing left after the exclusion, three tiles from findSameTile are moved
	 * instead. Returns "ok" or "not_available".
	 */
	public String autoMatch() {
		Array<AniModel> aniModels = new Array<>(trayView.getItems());
		AniModel foundModel = trayView.findLastItem();
		if (foundModel != null) {
			Array<AniModel> found = ItemUtils.findItems(aniModels.toArray(AniModel.class),
					foundModel.getId());
			aniModels.removeAll(found, true);
		}
		if (aniModels.size > 0) {
			BoardModel lastBoardModel = BoardModel.getLastBoardModel();
			boolean matchFound = false;
			AniModel selectAniModel = aniModels.get(0);
			Array<AniModel> found = new Array<>();
			while (!matchFound) {
				selectAniModel = aniModels.get(aniModels.size - 1);
				found = ItemUtils.findItems(aniModels.toArray(AniModel.class), selectAniModel.getId());
				aniModels.removeAll(found, true);
				// A group of three or more never qualifies, so the scan continues past it.
				if ((found.size == 1 && trayView.getItemCount() <= 5)
						|| (found.size == 2 && !trayView.isFull())) {
					matchFound = true;
				}
				if (aniModels.size == 0) {
					break;
				}
			}
			if (matchFound) {
				Array<Integer> availableNumbers = new Array<Integer>() {
					{
						for (int i = 0; i < boardView.getLayerGroups().size; i++) {
							add(i);
						}
					}
				};
				availableNumbers.shuffle();
				int selectedNumber = availableNumbers.pop();
				// Up to two matches are gathered, starting from a random layer and adding further
				// layers until two are found or every layer is tried.
				Array<AniModel> boardFound = ItemUtils.findItems(lastBoardModel.getAnis()[selectedNumber],
						selectAniModel.getId(), 2);
				while (boardFound.size < 2 && availableNumbers.size > 0) {
					selectedNumber = availableNumbers.pop();
					boardFound.addAll(
							ItemUtils.findItems(lastBoardModel.getAnis()[selectedNumber], selectAniModel.getId(), 2));
				}
				if (found.size == 1) {
					moveToTray(boardFound, 2);
				} else if (found.size == 2) {
					moveToTray(boardFound, 1);
				}
			} else {
				return "not_available";
			}
			return "ok";
		} else {// Board
			aniModels = BoardModel.getLastBoardModel().findSameTile();
			if (aniModels.size > 0) {
				BoardModel lastBoardModel = BoardModel.getLastBoardModel();
				for (int i = 0; i < 3; i++) {
					AniModel aniModel = aniModels.get(i);
					lastBoardModel.removeAni(aniModel.getLayer(), aniModel.getRow(), aniModel.getCol());
					AniTile aniTile = boardView.getTile(aniModel.getLayer(), aniModel.getRow(), aniModel.getCol());
					if (aniTile != null) {
						moveToTray(aniTile);
					}
				}
				return "ok";
			} else {
				return "not_available";
			}
		}
	}

	/**
	 * Same as attachTo.
	 */
	public void setPlayComponent(ComponentGroup playComponent) {
		attachTo(playComponent);
	}

	/**
	 * Adds the stage to arena and resets slots to a single NoopEffect.
	 */
	public void attachTo(ComponentGroup arena) {
		arena.addActor(this.stage, 0, 0, Align.center);
		slots.clear();
		slots.put(0, new NoopEffect());
	}

	/**
	 * Each flag applies its booster only when it equals 1 and records its use in the play data;
	 * afterwards the timer is reset and the board made touchable whatever the flags were.
	 */
	public void applyItems(int removeTiles, int extraSlot) {
		if (removeTiles == 1) {
			AnalyticsHub.session().playData.removetile = true;
			getInstance().removeSameTiles();
		}
		if (extraSlot == 1) {
			AnalyticsHub.session().playData.extraslot = true;
			getInstance().addExtraSlot();
		}
		this.resetElapsed();
		boardView.setTouchable(Touchable.enabled);
	}

	// ============================================
	// Listeners
	// ============================================
	public void onContinue() {
		// When the profile's tutorial flag is false, the renderer's query(8) actor receives a
		// "show" event and no level is started.
		if (!AnalyticsHub.session().profile.tutorial) {
			AnalyticsHub.renderer().query(8).handleEvent(null, "show", 0, null);
			return;
		}
		// The level number is read before clearStage, and the same number is restarted, so after
		// onLevelWon it is already the next level.
		int lvl = BoardModel.currentLevel;
		getInstance().clearStage();
		EffectManager.handleEffect("400," + lvl + ",0,0");
		EffectManager.handleEffect("404,0,0,0");
		startLevel(lvl);
	}
}
