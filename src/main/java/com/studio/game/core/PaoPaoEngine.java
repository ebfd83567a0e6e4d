/*
 * Runs one bubble-shooter level. The engine owns a state machine, the bubble map, a physics effect
 * and the installed shooter. Each frame, act advances physics and then moves the flying bullet in
 * small sub-steps until it hits the map. Touch input is unprojected through the camera into world
 * coordinates and passed to down and up, which aim and fire while the game is running or in the
 * first tutorial. Messages through handleMessage and action-finish callbacks switch between the
 * fail, over, pass and reward screens. install, setScreen and setTmpGroup must run before
 * beginLevel or act, because those paths use shooter, screen and tmpGroup directly.
 */
package com.studio.game.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.ai.fsm.DefaultStateMachine;
import com.badlogic.gdx.ai.fsm.StateMachine;
import com.badlogic.gdx.ai.msg.Telegram;
import com.badlogic.gdx.ai.msg.Telegraph;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.my.ui.core.tool.ZGdx;
import com.my.ui.core.tool.animation.AnimationManagerEx;
import com.my.ui.core.tool.miniui.XmlActionFinish;
import com.studio.game.GameConstant;
import com.studio.game.core.level.PaoPaoLevel;
import com.studio.game.res.AnimationCenter;
import com.studio.game.res.PaoPaoPool;
import com.studio.game.screen.game.GameScreen;

import org.apache.commons.lang3.StringUtils;

/**
 * 	核心引擎类。
 *
 */
public class PaoPaoEngine implements XmlActionFinish, Telegraph, InputProcessor 
{
	
	/**
	 * Number of sub-steps per frame for the bullet, each moving delta / DELTA_NUM. At 60 fps
	 * (delta about 0.0167) and SPEED 1200, a frame covers about 20 units, so one sub-step is about
	 * 0.63 units, far less than a bubble's 45.
	 */
	private static final int DELTA_NUM = 32;
	/**
	 * 射出的泡泡个数
	 */
	public int shootTimes = 0;
	/**
	 * 大炮
	 */
	public PaoPaoShooter shooter;
	public GameScreen screen;
	private Group tmpGroup;
	/**
	 * Counts shots modulo 6: up increments it and resets it to 0 once it passes 5.
	 */
	int shootCount = 0;
	private PaoPaoLevel level;
	/**
	 * 泡泡地图
	 */
	public PaoPaoMap map;
	/**
	 * 物理引擎
	 */
	public PhysicsEffect effect;
	/**
	 * Height that the map's bottom is tested against in act. It starts at MoveMap.FIRE_POS_Y.
	 */
	private float fireLine;
	/**
	 * While false, every touch handler forwards to down or up; while true, touches are ignored.
	 */
	private boolean magicTouched = false;
	/**
	 * Runs inside the action sequences of the bubbles that addPaopaoMoves flies to the shooter.
	 */
	private Runnable soundRunnable = new Runnable() {
		@Override
		public void run() 
		{
			ZGdx.Res.SOUND.playSound(GameConstant.SOUND_SHOOT);
		}
	};
	/**
	 * Runs only when the last flying bubble from addPaopaoMoves arrives, returning the game to
	 * GAME_RUN.
	 */
	private Runnable resumeRunnable = new Runnable() {
		@Override
		public void run() 
		{
			stateMachine.changeState(GameState.GAME_RUN);
		}
	};
	public void setEffect(PhysicsEffect effect) {
		this.effect = effect;
	}
	/**
	 * Scratch vectors shared by all touch handlers, so the vector given to down or up is
	 * overwritten by the next event.
	 */
	private Vector3 vector3 = new Vector3();
	private Vector2 vector2 = new Vector2();
	private Camera camera;
	public void setFireLine(float line)
	{
		this.fireLine = line;
	}
	public StateMachine<PaoPaoEngine, GameState> stateMachine;
	/**
	 * Copies tuning values from config into static fields of MoveMap and PaoPaoShooter, so a newly
	 * built engine overwrites the values used by any earlier one. The state machine starts in
	 * GAME_WAIT, and one AnimationCenter is shared by the physics effect and the map.
	 */
	public PaoPaoEngine(Camera camera)
	{
		this.camera = camera;
		MoveMap.MAX_LINE = ZGdx.Res.CONFIG.getFloatVal("MAX_LINE");
		MoveMap.MAX_MAX_LINE = ZGdx.Res.CONFIG.getFloatVal("MAX_MAX_LINE");
		MoveMap.MIN_LINE = ZGdx.Res.CONFIG.getFloatVal("MIN_LINE");
		MoveMap.STANDARD_LINE = ZGdx.Res.CONFIG.getFloatVal("STANDARD_LINE");
		MoveMap.FIRE_POS_Y = ZGdx.Res.CONFIG.getFloatVal("FIRE_POS_Y");
		MoveMap.SPEED = ZGdx.Res.CONFIG.getFloatVal("SPEED");
		MoveMap.DEAD_Y = ZGdx.Res.CONFIG.getFloatVal("DEAD_Y");
		PaoPaoShooter.SHOOT_Y = ZGdx.Res.CONFIG.getFloatVal("SHOOT_Y");
		stateMachine = new DefaultStateMachine<PaoPaoEngine, GameState>(this, GameState.GAME_WAIT);
		AnimationCenter center = new AnimationCenter(this);
		effect = new PhysicsEffect();
		effect.initWorld(camera.viewportWidth, camera.viewportHeight);
		effect.setCenter(center, this);
		// Must come after FIRE_POS_Y is loaded above, or it would take the static's earlier value.
		this.fireLine = MoveMap.FIRE_POS_Y;
		map = new PaoPaoMap(center, this);
		map.setBounds(0, 0, GameConstant.CAMERA_WIDTH1, GameConstant.CAMERA_HEIGHT1);
		map.setStage(this);
	}
	public void setScreen(GameScreen screen)
	{
		this.screen = screen;
	}

	public void setTmpGroup(Group group)
	{
		this.tmpGroup = group;
	}
	

	public void setTopLine(Image top)
	{
		map.setTopLine(top);
	}
	/**
	 * After this, effect is null, so act must not be called again.
	 */
	public void dispose()
	{
		PaoPaoPool.dispose();
		effect.dispose();
		effect = null;
		shooter = null;
		map.clear();
	}
	public void updateGold()
	{
		
	}
	public void addFallPao(PaoPaoItem pao)
	{
		tmpGroup.addActor(pao);
	}
	
	/**
	 * 开始关卡
	 */
	private void beginLevel(PaoPaoLevel level)
	{
		poolRecycle();
		this.level = level;
		tmpGroup.clear();

		map.resetMap(level.getOrgMap(), new XmlActionFinish(){

			@Override
			public void actionFinish(Object params, String tag) {
				screen.ready();
			}}, false);
			updateGold();
			run();
	}
	/**
	 * Enters GAME_WAIT first so act stops stepping the bullet. It also clears pending animations
	 * and map actions so callbacks from the old level do not run during the new one.
	 */
	public void restartLevel(PaoPaoLevel level)
	{
		stateMachine.changeState(GameState.GAME_WAIT);
		AnimationManagerEx.inst().clear();
		map.clearActions();
		beginLevel(level);
	}
	/**
	 * Sets the input processor to null, so touches stop arriving until some other code installs
	 * one. Tutorial mode is turned on only for level id 0.
	 */
	public void run()
	{
		GameStat.init();
		Gdx.input.setInputProcessor(null);
		shooter.setMoves(level.getMoves());
		shootTimes = 0;
		shooter.clearBall();
		shooter.resetShooter();
		shooter.initShoot();
		if (level.getId() == 0)
		{
			shooter.tutorial = true;
		}
		else
		{
			shooter.tutorial = false;
		}
	}
	public void poolRecycle()
	{

	}
	/**
	 * Pause returns before physics, so nothing moves. In GAME_WAIT physics still updates, but the
	 * bullet is not stepped.
	 */
	public void act(float delta)
	{
		if (stateMachine.isInState(GameState.GAME_PAUSE))
		{
			return;
		}
		if (stateMachine.isInState(GameState.GAME_RUN))
		{
			PaoPaoItem fireBallPao = null;
			//发射位置的火球泡泡优先于等待位置的火球泡泡
			fireBallPao = shooter.getWaitShootItem();
			// A fire bubble in the waiting slot counts only if the newly loaded shot is not also a
			// fire bubble; the fireball animation then follows that bubble's centre.
			if (fireBallPao == null || fireBallPao.getId() != PaoPaoLevel.P_FIRE_3)
			{
				fireBallPao = null;
			}
			PaoPaoItem newShootItem = shooter.getNewShootItem();
			if (newShootItem != null && newShootItem.getId() == PaoPaoLevel.P_FIRE_3)
			{
				fireBallPao = newShootItem;
			}
			if (fireBallPao != null)
			{
				fireBallPao.fireball.setPosition(fireBallPao.getCenter().x, fireBallPao.getCenter().y);
			}
			
		}
		effect.update(delta);
		if (stateMachine.isInState(GameState.GAME_WAIT))
		{
			return;
		}
		PaoPaoItem bullet = shooter.getBullet();
		if(bullet != null)
		{
			// Runs DELTA_NUM + 1 times; only the last pass tells collidePaoPao that it is the
			// final step.
			for (int step = 0; step < DELTA_NUM + 1; step++)
			{
				//最后一步留下渐隐的残影
				if (step == DELTA_NUM && !bullet.isShowP())
				{
					// Takes a fresh pooled bubble of the same id, sized 46 with its origin at 23
					// so it shrinks about its middle. Over 0.22 s it fades and scales to 0.3, then
					// removes itself, which returns it to the pool.
					PaoPaoItem trail = PaoPaoPool.PAOPAO[bullet.getId()].obtain();
					trail.setOrigin(23.0f, 23.0f);
					trail.setSize(46.0f, 46.0f);
					trail.clearActions();
					trail.addAction(Actions.sequence(Actions.parallel(Actions.fadeOut(0.22f), Actions.scaleTo(0.3f, 0.3f, 0.22f)), Actions.removeActor()));
					tmpGroup.addActor(trail);
					trail.setPosition(bullet.getX(), bullet.getY());
				}
				bullet.forward(delta / DELTA_NUM);
				bullet.adjustPos(map);
				// On contact the next shot is queued. If no moves remain, the map either drops
				// every bubble (its bottom has reached the fire line) or runs gameUpdateOut.
				// Returning here skips the fire-line check below for this frame.
				if (map.collidePaoPao(bullet, step == DELTA_NUM))
				{
					shooter.nextShoot();
					//子弹打完了，检查是否永久消除
					if (shooter.getMoves() <= 0)
					{
						//如果最低端碰到
						if (map.collideLine(map.getY(), fireLine))
						{
							map.fallAll();
						}
						else
						{
							map.gameUpdateOut(1.0f);
						}
					}
					return;
				}
			}
		}
		// Reached only when no collision happened this frame.
		if (stateMachine.isInState(GameState.GAME_RUN))
		{
			if(map.collideLine(map.getY(), fireLine))
			{
				map.fallAll();
			}
		}
	}
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}
	/**
	 * A touch on the shooter starts pulling, and later down or drag events re-aim it. A touch that
	 * misses the shooter while it is not being pulled does nothing.
	 */
	public void down(Vector2 vector)
	{

			if (stateMachine.isInState(GameState.GAME_RUN) || stateMachine.isInState(GameState.GAME_TUTORIAL1))
			{
				if(!shooter.isPullBow() && shooter.isHit(vector))
				{
					shooter.setPullBow(true);
				}
				else if(shooter.isPullBow())
				{
					shooter.changeDegress(vector);
				}
			}
	}
	/**
	 * Releasing while pulling aims at the release point, then fires and counts the shot.
	 */
	public void up(Vector2 vector)
	{
		if (stateMachine.isInState(GameState.GAME_RUN) || stateMachine.isInState(GameState.GAME_TUTORIAL1))
		{
			if(shooter.isPullBow())
			{
				shooter.changeDegress(vector);
				shooter.Shoot();
				shootTimes++;
				shootCount++;
				if (shootCount > 5)
				{
					shootCount = 0;
				}
			}
		}
	}
	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	/**
	 * camera.unproject turns screen pixels into world coordinates. Returning false leaves the
	 * event unconsumed.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) 
	{
		vector3.x = screenX;
		vector3.y = screenY;
		camera.unproject(vector3);
		vector2.x = vector3.x;
		vector2.y = vector3.y;
		if (!magicTouched)
			down(vector2);
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) 
	{
		vector3.x = screenX;
		vector3.y = screenY;
		camera.unproject(vector3);
		vector2.x = vector3.x;
		vector2.y = vector3.y;
		if (!magicTouched)
			up(vector2);
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) 
	{
		vector3.x = screenX;
		vector3.y = screenY;
		camera.unproject(vector3);
		vector2.x = vector3.x;
		vector2.y = vector3.y;
		if (!magicTouched)
			down(vector2);

		return false;
	}
	/**
	 * These overloads take coordinates already in world space, so they skip unprojection.
	 */
	public boolean touchDown(Vector2 vector)
	{
		if (!magicTouched)
			down(vector);
		return false;
	}

	public boolean touchUp(Vector2 vector)
	{
		if (!magicTouched)
			up(vector);

		return false;
	}

	public boolean touchDragged(Vector2 vector)
	{
		if (!magicTouched)
			down(vector);
		return false;
	}
	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
	/**
	 * Adds num moves at once, then flies num bubbles of random id 1 to 6 along a Bezier from (x,
	 * y) to the shooter's ball slot, offset by 23 on each axis. Bubble i waits 0.1 + 0.1i s and
	 * flies 0.5 + 0.06i s; for example, i = 2 waits 0.3 s and flies 0.62 s. Each waits at (-1000,
	 * -1000) until it starts.
	 */
	public void addPaopaoMoves(float x, float y, int num)
	{
		for (int i = 0; i < num; i++)
		{
			shooter.addMoves();
		}
		for (int i = 0; i < num; i++)
		{
			int id = MathUtils.random(5) + 1;
			PaoPaoItem flyer = PaoPaoPool.PAOPAO[id].obtain();
			flyer.setPosition(-1000, -1000);
			BezierAction bez = new BezierAction(0.5f + 0.06f * i, new Vector2(x, y), new Vector2(480, 350), new Vector2(20, 250), new Vector2(shooter.ballInitVector2.x - 23.0f, shooter.ballInitVector2.y - 23.0f), Interpolation.sineOut);
			tmpGroup.addActor(flyer);
			// The last bubble plays its sound before flying and resumes the game on arrival; the
			// others play their sound on arrival.
			if (i == num -1)
				flyer.addAction(Actions.sequence(Actions.delay(0.1f + 0.1f * i), Actions.run(soundRunnable), bez, Actions.run(resumeRunnable), Actions.removeActor()));
			else
				flyer.addAction(Actions.sequence(Actions.delay(0.1f + 0.1f * i), bez, Actions.run(soundRunnable), Actions.removeActor()));
		}
	}
	public void clearEffect()
	{
		shooter.clearBall();
		shooter.resetShooter();
	}
	public void install(PaoPaoShooter shooter)
	{
		this.shooter = shooter;
	}
	public void fail()
	{
		map.center.showFail(this);
		stateMachine.changeState(GameState.GAME_WAIT);
	}
	public void resume()
	{
	}
	/**
	 * MESSAGE_OUT shows the out screen only while bubbles remain on the map. MESSAGE_REWARD clears
	 * the shooter before showing the reward. The method always returns false.
	 */
	@Override
	public boolean handleMessage(Telegram msg) 
	{
		System.err.println("dbg ++++++++++ " + msg.message);
		switch(msg.message)
		{
			case GameConstant.MESSAGE_FAIL:
				fail();
				break;
			case GameConstant.MESSAGE_OVER:
				screen.showGameOver();
				break;
			case GameConstant.MESSAGE_POS:
				map.adjustPos();
				break;
			case GameConstant.MESSAGE_PASS:
				screen.showGamePass();
				break;
			case GameConstant.MESSAGE_AIM:
				shooter.showOneLine();
				break;
			case GameConstant.MESSAGE_OUT:
				if (map.paopaoNum > 0)
					screen.showOut();
				break;
			case GameConstant.MESSAGE_REWARD:
				clearEffect();
				map.showReward();
				break;
		}
		return false;
	}
	/**
	 * The "new_shoot" tag ends the first tutorial and loads the next shot only while moves remain.
	 * For "hideTable", params "next" or "menu" choose the screen, and any other value restarts the
	 * current level.
	 */
	@Override
	public void actionFinish(Object params, String tag) {
		
		if (StringUtils.equals("new_shoot", tag))
		{
			if (stateMachine.isInState(GameState.GAME_TUTORIAL1))
			{
				stateMachine.changeState(GameState.GAME_RUN);
				screen.hideTutorial();
			}
			if (shooter.getMoves() <= 0)
				return;
			shooter.newShoot();
			// Checked after newShoot, so it fires when exactly 5 moves remain once the shot is
			// loaded.
			if (shooter.getMoves() == 5)
			{
				screen.switchMagic(false, true);
			}
			map.center.addLeft(shooter.getMoves(), this, false);
		}
		if (StringUtils.equals(tag, "hideTable"))
		{
			if (StringUtils.equals(params.toString(), "next"))
			{
				screen.next();
				
				
			}
			else if (StringUtils.equals(params.toString(), "menu"))
			{
				screen.menu();
			}
			else
			{
				screen.restart(level);
			}
		}
	}
	public int getPaoPaoNum() {
		return map.paopaoNum;
	}
}
