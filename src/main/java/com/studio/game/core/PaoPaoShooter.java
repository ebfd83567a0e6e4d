/*
 * A slingshot-style launcher built on a Table. It holds two bubbles: waitShootItem sits loaded at
 * the bow, and newShootItem waits at the left slot. Touch drags call changeDegress, which turns
 * drag length and angle into the bubble position, the bow and star layout (updateStar) and the
 * dotted aim line (updateAimLine). Shoot then fires the loaded bubble and spends a move. newShoot
 * and change move bubbles between the two slots along reused Bezier actions. setMovSpriteFont must
 * run before draw, Shoot or the move setters, and most methods assume waitShootItem is non-null.
 */
package com.studio.game.core;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.my.ui.core.tool.MyGameMath;
import com.my.ui.core.tool.SimpleAssetManager;
import com.my.ui.core.tool.Tool;
import com.my.ui.core.tool.ZGdx;
import com.my.ui.core.tool.animation.AnimationManagerEx;
import com.my.ui.core.tool.animation.SkeAnimation;
import com.studio.game.GameConstant;
import com.studio.game.core.level.PaoPaoLevel;
import com.studio.game.res.PaoPaoPool;

public class PaoPaoShooter extends Table {
	private static final float LEFT_X = 83.0f;
	private static final float LEFT_Y = 110.0f;
	private static final float BOW_LEN = 60.0f;
	private static final String RES = "Stage";
	private static final float SPIN_DEGRESS_SMALL = 85.0f;
	private static final float SPIN_DEGRESS = 85.0f;
	private static final float SPRITE_SCALE = 0.625f;
	private static final float TRAY = 20.0f;
	private static final int STAR_NUM = 6;
	private static final int AIM_NUM_LONG = 12;
	private static final int AIM_NUM_SHORTER = 9;
	/**
	 * Static, so changeLength affects every instance. It bounds the aim loop to AIM_NUM * GAP_SIZE
	 * one-unit steps.
	 */
	private static int AIM_NUM = AIM_NUM_SHORTER;
	public static float SHOOT_X = 240;
	public static float SHOOT_Y = 0f;

	private Label movSpriteFont;

	private Sprite bowLeft, bowRight, bowBottom, ped, bowline;

	private Array<Sprite> starsLeft = new Array<Sprite>();
	private Array<Sprite> starsRight = new Array<Sprite>();
	private Array<Image> aimLine = new Array<Image>();

	private PaoPaoItem newShootItem;
	private PaoPaoItem waitShootItem;
	private Circle pullCircle = new Circle();

	private boolean pullBow = false;

	/**
	 * While aiming, spinDegress holds 180 plus the clamped aim offset, and pullDegress holds the
	 * bow spread, which is pull times 0.45.
	 */
	private float spinDegress = 0f, pullDegress = 0f, prevPull = 0f;

	private int maxMoves = 3;
	private float currentPull = 0f;

	private float aimDegress, aimX, aimY;
	public boolean addLine = true;
	private float advance = 0;
	public boolean tutorial = false;

	private float time = 0;
	/**
	 * Ends the showOneLine hint by clearing the pull, so the redrawn aim dots get scale zero.
	 */
	private Runnable overRunnable = new Runnable() {
		@Override
		public void run() {
			currentPull = 0.0f;
			updateAimLine(0, initVector2.x, initVector2.y);
		}
	};

	/**
	 * The step at which updateAimLine starts counting. act counts it down from GAP_SIZE to 1 and
	 * wraps. At 40 the first dot lands after 1 step; at 1 it lands after 39 steps. This makes the
	 * dots crawl outward.
	 */
	private int aimPointMove = 1;// 一直刷新
	private int GAP_SIZE = 40;
	private ProjectileEquation projectileEquation = new ProjectileEquation();
	private BezierAction nextBezier, prevBezier;
	private PaoPaoEngine engine;
	public Vector2 initVector2, ballInitVector2;
	private Vector2 leftVector2;
	private SimpleAssetManager assetManager;

	/**
	 * Keeps vec as the bow centre without copying it. The loaded bubble rests 92/6 ≈ 15.33 below
	 * that centre, and the waiting slot is fixed at (60, 110).
	 */
	public PaoPaoShooter(SimpleAssetManager asset, PaoPaoEngine engine, Vector2 vec) {
		this.engine = engine;
		projectileEquation.gravity = 9.8f;
		this.initVector2 = vec;
		this.leftVector2 = new Vector2(initVector2);
		this.ballInitVector2 = new Vector2(initVector2);
		this.ballInitVector2.y -= (92f / 6.0f);
		leftVector2.x = 60f;
		leftVector2.y = LEFT_Y;

		this.assetManager = asset;
		bowLeft = assetManager.createSprite(RES, "bow");
		bowRight = assetManager.createSprite(RES, "bow1");
		bowBottom = asset.createSprite(RES, "bowb");

		ped = asset.createSprite(RES, "ped");
		ped.setScale(0.7f);

		bowline = asset.createSprite(RES, "bowl");
		int i;
		for (i = 0; i < STAR_NUM; i++) {
			starsLeft.add(assetManager.createSprite(RES, "bowstar"));
			starsRight.add(assetManager.createSprite(RES, "bowstar"));
		}
		Image img;
		for (i = 0; i < AIM_NUM_LONG; i++) {
			img = assetManager.newImage(RES, "linestar");
			aimLine.add(img);
			img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
			addActor(img);
		}
		// These origins set the pivots, so rotations bend each arm around its top inner corner
		// instead of its centre.
		bowLeft.setOrigin(bowLeft.getWidth(), bowLeft.getHeight() - 4f);
		bowRight.setOrigin(0, bowRight.getHeight() - 4f);
		bowline.setOrigin(bowline.getWidth() / 2, bowline.getHeight() - 95f / 4f);
		bowBottom.setOrigin(bowBottom.getWidth() / 2 - 2, bowline.getHeight() - 2f);
		Tool.center2(bowLeft, initVector2);
		Tool.center2(bowRight, initVector2);
		Tool.center2(bowline, initVector2);
		Tool.center2(bowBottom, initVector2);

		pullCircle.x = initVector2.x;
		pullCircle.y = initVector2.y;
		pullCircle.radius = 70f;

		// Both paths take 0.5s and bow through (centre x / 2, 300). They are shared objects, so
		// callers reset them before each addAction.
		nextBezier = new BezierAction(0.5f, new Vector2(leftVector2.x + 23, leftVector2.y + 23), new Vector2(
				initVector2.x / 2f, 300f), new Vector2(initVector2.x, ballInitVector2.y));
		nextBezier.setCenterPos(true);

		prevBezier = new BezierAction(0.5f, new Vector2(initVector2.x, ballInitVector2.y), new Vector2(
				initVector2.x / 2f, 300f), new Vector2(leftVector2.x + 23, leftVector2.y + 23));
		prevBezier.setCenterPos(true);
	}

	public void changeLength(boolean longLine) {
		if (longLine) {
			AIM_NUM = AIM_NUM_LONG;
		} else {
			AIM_NUM = AIM_NUM_SHORTER;
		}
	}

	public void setMovSpriteFont(Label movSpriteFont) {
		this.movSpriteFont = movSpriteFont;
		this.movSpriteFont.setY(this.initVector2.y - 116f);
		this.movSpriteFont.setText(String.valueOf(maxMoves));
	}

	/**
	 * Returns the loaded bubble only once it has been fired. It returns null both before firing
	 * and when nothing is loaded.
	 */
	public PaoPaoItem getBullet() {
		if (waitShootItem != null) {
			if (waitShootItem.isShoot()) {
				return waitShootItem;
			}
			return null;
		}
		return waitShootItem;
	}

	/**
	 * Swaps the two bubbles while the loaded one is unfired. The new loaded bubble travels along
	 * nextBezier and the old one goes back along prevBezier.
	 */
	public void change() {
		if (!waitShootItem.isShoot()) {
			prevBezier.reset();
			nextBezier.reset();
			PaoPaoItem previous;
			previous = waitShootItem;
			waitShootItem = newShootItem;
			waitShootItem.setPosition(newShootItem.getX(), newShootItem.getY());
			newShootItem = previous;
			newShootItem.setPosition(previous.getX(), previous.getY());
			waitShootItem.addAction(nextBezier);
			newShootItem.addAction(prevBezier);
		}
	}

	/**
	 * Creates a waiting bubble if none exists. If moves remain, it promotes that bubble to loaded
	 * and spawns the next one. waitShootItem is assigned before createShootItem, so the magic
	 * check there sees the just-loaded bubble.
	 */
	public void newShoot() {
		if (null == newShootItem) {
			createShootItem();
		}
		if (maxMoves > 0 && null != newShootItem) {
			waitShootItem = newShootItem;

			nextBezier.reset();
			waitShootItem.addAction(nextBezier);

			createShootItem();
		}
	}

	/**
	 * After resetShooter, spinDegress is 0, and 0 - 180 = -180 lies outside ±85. A Shoot without a
	 * fresh drag therefore only clears pullBow.
	 */
	public void Shoot() {
		if (!waitShootItem.isShoot() && pullBow) {
			if (spinDegress - 180 < -SPIN_DEGRESS || spinDegress - 180 > SPIN_DEGRESS) {
				pullBow = false;
				return;
			}
			// Nothing happens while the bubble is still travelling. A pull under 50 puts the bow
			// back to rest without firing.
			if (null != waitShootItem && waitShootItem.getActions().size <= 0) {
				if (currentPull < 50) {
					resetShooter();
					return;
				}

				// Pull lies in 50..80 here, so the speed ranges from 600 to 960.
				PaoPaoItem.SPEED = currentPull * 12;
				maxMoves--;
				movSpriteFont.setText(String.valueOf(maxMoves));
				ZGdx.Res.SOUND.stopSound(GameConstant.PULL_SOUND);
				ZGdx.Res.SOUND.playSound(0);

				// The bubble is re-centred on the bow centre and given the aim rotation before its
				// start position is recorded.
				Tool.center(waitShootItem, initVector2);
				waitShootItem.setRotation(spinDegress);
				waitShootItem.updateBeginPosition();
				waitShootItem.setShoot(true);
				if (waitShootItem.fireball != null) {
					waitShootItem.fireball.state.setAnimation(0, "animation", true);
					waitShootItem.fireball.skeleton.findBone("root").setRotation(waitShootItem.getRotation() - 90);
					ZGdx.Res.SOUND.playSound(GameConstant.FIRE_BALL);
				}
				resetShooter();
			}
		}
	}

	/**
	 * Puts the bow back to rest. The stars are redrawn 38.33 below the centre, the aim line is
	 * redrawn with zero pull so every dot gets scale 0, and the loaded bubble returns to its rest
	 * spot.
	 */
	public void resetShooter() {
		spinDegress -= 180;
		pullBow = false;
		prevPull = currentPull = pullDegress = 0;

		bowLeft.setRotation(0);
		bowRight.setRotation(0);
		spinDegress = 0;

		updateStar(0, initVector2.x, initVector2.y - 38.333332f);
		updateAimLine(0, initVector2.x, initVector2.y);
		if (waitShootItem != null) {
			Tool.center(waitShootItem, ballInitVector2);
		}
	}

	/**
	 * Removes only bubble children; the aim-line images stay attached.
	 */
	public void clearItem() {
		SnapshotArray<Actor> children = getChildren();
		// iterate backwards so removals do not skip the following child
		for (int i = children.size - 1; i >= 0; i--) {
			if (children.get(i) instanceof PaoPaoItem) {
				removeActor(children.get(i));
			}
		}
	}

	/**
	 * Forgets both bubbles and removes them from the table, then redraws the bow at rest.
	 */
	public void initShoot() {

		waitShootItem = null;
		newShootItem = null;
		clearItem();
		updateStar(0, initVector2.x, initVector2.y - 38.333332f);
		updateAimLine(0, initVector2.x, initVector2.y);
	}

	/**
	 * Rolls a random id. If the loaded bubble is magic and the roll is above P_MAGIC, it rerolls
	 * with the flag set. Tutorial mode forces id 1 once. The bubble spawns transparent near the
	 * left slot, then moves there and fades in over 0.25s.
	 */
	private void createShootItem() {
		int id;
		id = engine.map.getRandomPaoPao(false);
		if (waitShootItem != null) {
			if (waitShootItem.isMagic() && id > PaoPaoLevel.P_MAGIC) {
				id = engine.map.getRandomPaoPao(true);
			}
		}
		if (tutorial) {
			id = 1;
			tutorial = false;
		}
		newShootItem = PaoPaoPool.PAOPAO[id].obtain();
		newShootItem.setId(id, 0, 0);
		addActor(newShootItem);
		Tool.center(newShootItem, leftVector2.x + 23, leftVector2.y - 20);
		newShootItem.getColor().a = 0;
		newShootItem.addAction(Actions.parallel(
				Actions.moveTo(leftVector2.x, leftVector2.y, 0.25f),
				Actions.fadeIn(0.25f, Interpolation.exp5In)
				));
	}

	public boolean isCanChange() {
		if (waitShootItem.isShoot()) {
			return false;
		}
		return true;
	}

	/**
	 * Replaces the unfired loaded bubble with a pooled one of the given id at the rest spot. A
	 * fire bubble gets a skeletal animation that loops "wait" until Shoot switches it.
	 */
	public void replacePaoPao(int id) {
		if (!waitShootItem.isShoot()) {
			PaoPaoItem item = PaoPaoPool.PAOPAO[id].obtain();
			item.setPosition(initVector2.x, ballInitVector2.y, Align.center);
			waitShootItem.remove();
			waitShootItem = item;
			addActor(waitShootItem);
			waitShootItem.setId(id, 0, 0);
			if (id == PaoPaoLevel.P_FIRE_3) {// 火球
				SkeAnimation fireBall = (SkeAnimation) ZGdx.Animation.LOADER.newAnimation("fireball");
				fireBall.manual = true;
				fireBall.actor = item;
				AnimationManagerEx.inst().addSimpleAnimation(fireBall);
				item.fireball = fireBall;
				fireBall.state.setAnimation(0, "wait", true);
			}
		}
	}

	public PaoPaoItem getWaitShootItem() {
		return waitShootItem;
	}

	public PaoPaoItem getNewShootItem() {
		return newShootItem;
	}

	private float clamp(float val, float min, float max) {
		if (val > max) {
			val = max;
		}
		if (val < min) {
			val = min;
		}
		return val;
	}

	private static final float POWER_MAX = 80;

	/**
	 * Touches at or above the bow centre are ignored, as are touches after firing. Pull is the
	 * touch distance clamped to 0..80. The pull sound replays only after the pull changes by more
	 * than 5.
	 */
	public void changeDegress(Vector2 touch) {
		if (touch.y >= initVector2.y) {
			return;
		}
		if (waitShootItem.isShoot()) {
			return;
		}
		float y = touch.y - initVector2.y;
		float x = touch.x - initVector2.x;
		currentPull = (float) Math.sqrt(x * x + y * y);
		currentPull = clamp(currentPull, 0, POWER_MAX);

		if (Math.abs(currentPull - prevPull) > 5) {
			ZGdx.Res.SOUND.playSoundSlowTime(GameConstant.PULL_SOUND, 770);
			prevPull = currentPull;
		}

		pullDegress = currentPull * 0.45f;

		float offsetRadians = MathUtils.atan2((touch.y - initVector2.y), (touch.x - initVector2.x));

		// This turns the angle into degrees offset from straight down. For a touch 60 directly
		// below, atan2 gives -90°, plus 90 gives 0, so the pull is 60 and spinDegress is 180. The
		// offset is then clamped to ±85.
		float offsetDegress = 180 * offsetRadians / MathUtils.PI + 90;
		if (waitShootItem.getId() == PaoPaoLevel.P_FIRE_3) {
			offsetDegress = clamp(offsetDegress, -SPIN_DEGRESS_SMALL, SPIN_DEGRESS_SMALL);
		} else {
			offsetDegress = clamp(offsetDegress, -SPIN_DEGRESS, SPIN_DEGRESS);
		}

		// Sine and cosine of offset - 90 place the bubble along the drag direction. An offset of 0
		// puts it straight below the centre at distance pull.
		float paoy = MathUtils.sinDeg(offsetDegress - 90) * currentPull
				+ initVector2.y;
		float paox = MathUtils.cosDeg(offsetDegress - 90) * currentPull + initVector2.x;

		if (null != waitShootItem) {
			Tool.center(waitShootItem, paox, paoy);
		}

		spinDegress = 180 + offsetDegress;

		// The star chains end 20 units beyond the bubble.
		float trayy = MathUtils.sinDeg(offsetDegress - 90) * (currentPull + TRAY) + initVector2.y;
		float trayx = MathUtils.cosDeg(offsetDegress - 90) * (currentPull + TRAY) + initVector2.x;

		updateStar(offsetDegress, trayx, trayy);

		updateAimLine(offsetDegress, paox, paoy);
	}

	/**
	 * Steps the aim animation at 45 Hz no matter what the frame rate is. Subtracting keeps the
	 * leftover time, and at most one step runs per frame.
	 */
	@Override
	public void act(float delta) {
		time += delta;
		if (time > 1 / 45f) {
			time -= 1 / 45f;
			aimPointMove--;
			if (aimPointMove < 1) {
				aimPointMove = GAP_SIZE;
			}
			updateAimLine(aimDegress, aimX, aimY);
		}
		super.act(delta);
	}

	/**
	 * Shows a hint at full pull: each dot gets scale 2.2 × 80 × 0.012 ≈ 2.11, fades in and out
	 * over 1s, then overRunnable hides the line again.
	 */
	public void showOneLine() {
		currentPull = POWER_MAX;
		updateAimLine(0, initVector2.x, initVector2.y);
		for (int i = 0; i < aimLine.size; i++) {
			aimLine.get(i).getColor().a = 0;
			aimLine.get(i).addAction(
					Actions.sequence(Actions.fadeIn(0.5f), Actions.fadeOut(0.5f), Actions.run(overRunnable)));
		}
	}

	/**
	 * Stores the inputs so act can redraw, then hides every dot. It walks the path in one-unit
	 * steps from (vx, vy) at angle 90 + deg, placing a dot every GAP_SIZE steps. With AIM_NUM 9, i
	 * stays below 360, so dots fall at 40..320, which is 8 dots.
	 */
	private void updateAimLine(float deg, float vx, float vy) {
		aimDegress = deg;
		aimX = vx;
		aimY = vy;
		float cx, cy;
		int index = 0;
		float dis = 1;
		float initdeg = deg;
		for (int i = 0; i < aimLine.size; i++) {
			aimLine.get(i).setScale(0);
			aimLine.get(i).getColor().a = 1;
		}
		boolean isFire = false;
		if (waitShootItem != null) {
			if (waitShootItem.getId() == PaoPaoLevel.P_FIRE_3) {
				isFire = true;
			} else {
				isFire = false;
			}
		}

		// Non-fire bubbles let MyGameMath.getTangentX change the heading. When the heading
		// changes, the step is recomputed with the new angle.
		for (int i = aimPointMove; i < AIM_NUM * GAP_SIZE; i++) {
			cx = MyGameMath.getX(90 + deg, dis, vx);
			cy = MyGameMath.getY(90 + deg, dis, vy);
			if (!isFire) {
				deg = MyGameMath.getTangentX(cx, 24, 457, deg);
			}

			if (deg != initdeg) {
				cx = MyGameMath.getX(90 + deg, dis, vx);
				cy = MyGameMath.getY(90 + deg, dis, vy);
				initdeg = deg;
			}

			if (i % GAP_SIZE == 0) {
				Tool.center(aimLine.get(index), cx, cy);
				// Dot size follows the pull: 2.2 × pull × 0.012. Scales under 0.01 become zero, so
				// at rest the line is invisible.
				float sc = currentPull * 0.012f;
				if (sc < 0.01) {
					sc = 0;
				}
				aimLine.get(index++).setScale(2.2f * sc);
			}
			vy = cy;
			vx = cx;
		}
	}

	/**
	 * Rotates the bow line and the two arms. Each arm tip sits 60 from the centre, at 195 +
	 * degress + pull on the left and degress - 15 - pull on the right. At rest the left tip is
	 * about (-57.96, -15.53) from the centre. Each chain puts its first star at the tip and
	 * spreads the other five evenly toward (px, py), using the left chain's spacing for both.
	 */
	private void updateStar(float degress, float px, float py) {
		bowline.setRotation(degress);
		Tool.center2(bowline, initVector2);
		float cx, cy;

		float leftStarDegress = this.pullDegress + degress;
		bowLeft.setRotation(leftStarDegress - 30);
		cy = MathUtils.sinDeg(195 + degress + this.pullDegress) * BOW_LEN + initVector2.y;
		cx = MathUtils.cosDeg(195 + degress + this.pullDegress) * BOW_LEN + initVector2.x;
		Tool.center(starsLeft.get(0), cx, cy);

		float x = cx - px;
		float y = cy - py;

		float dis = (float) Math.sqrt(x * x + y * y);
		dis /= starsLeft.size - 1;
		float deg;

		deg = MyGameMath.getDegress(cx, cy, px, py);
		int i;
		for (i = 1; i < starsLeft.size; i++) {
			float tx, ty;
			tx = MyGameMath.getX(deg, i * dis, cx);
			ty = MyGameMath.getY(deg, i * dis, cy);
			Tool.center(starsLeft.get(i), tx, ty);
		}

		float rightStarDegress = -1 * this.pullDegress + degress;
		bowRight.setRotation(30 + rightStarDegress);
		cy = MathUtils.sinDeg(degress - 15 - this.pullDegress) * BOW_LEN + initVector2.y;
		cx = MathUtils.cosDeg(degress - 15 - this.pullDegress) * BOW_LEN + initVector2.x;
		Tool.center(starsRight.get(0), cx, cy);

		deg = MyGameMath.getDegress(cx, cy, px, py);

		for (i = 1; i < starsLeft.size; i++) {
			float tx, ty;
			tx = MyGameMath.getX(deg, i * dis, cx);
			ty = MyGameMath.getY(deg, i * dis, cy);
			Tool.center(starsRight.get(i), tx, ty);
		}

		Tool.center(ped, px, py);
		ped.setRotation(degress);
	}

	public void nextShoot() {
		waitShootItem = null;
	}

	/**
	 * The sprites are drawn before super.draw, so the bubbles and aim images appear on top of the
	 * bow.
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		bowBottom.draw(batch);
		movSpriteFont.draw(batch, parentAlpha);
		bowLeft.draw(batch);
		bowRight.draw(batch);
		bowline.draw(batch);
		int i;
		for (i = 0; i < STAR_NUM; i++) {
			starsLeft.get(i).draw(batch);
			starsRight.get(i).draw(batch);
		}
		for (i = 0; i < aimLine.size; i++) {
		}

		ped.draw(batch);
		
		super.draw(batch, parentAlpha);
	}

	public boolean isPullBow() {
		return pullBow;
	}

	public void setPullBow(boolean pullBow) {
		this.pullBow = pullBow;
	}

	/**
	 * Aiming can start only when a loaded bubble is at rest and unfired, moves remain, and the
	 * point lies within 70 of the bow centre.
	 */
	public boolean isHit(Vector2 vector2) {
		if (null == waitShootItem )
			return false;
		if (waitShootItem.getActions().size > 0 || waitShootItem.isShoot() || maxMoves <= 0) {
			return false;
		}		
		return pullCircle.contains(vector2);
	}

	/**
	 * Both this setter and addMoves refresh the label, so movSpriteFont must already be set.
	 */
	public void setMoves(int moves) {
		this.maxMoves = moves;
		this.movSpriteFont.setText(String.valueOf(this.maxMoves));
	}

	public int getMoves() {
		return maxMoves;
	}

	protected void addMoves() {
		addMoves(1);
	}

	protected void addMoves(int amount) {
		this.maxMoves += amount;
		this.movSpriteFont.setText(String.valueOf(this.maxMoves));
	}

	public void drawDebug(int i) {
	}

	public void clearBall() {
		if (newShootItem != null) {
			newShootItem.remove();
			newShootItem = null;
		}
		clearItem();
		waitShootItem = null;
	}

	/**
	 * Dereferences waitShootItem, so it needs a loaded bubble.
	 */
	public boolean isPaoPao(int id) {
		return waitShootItem.getId() == id;
	}

	public boolean isMagic() {
		return isPaoPao(PaoPaoLevel.P_COLOR_LINE) || isPaoPao(PaoPaoLevel.P_FIRE_3);
	}
}
