package com.my.ui.core.tool.ui;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.ai.GdxAI;
import com.badlogic.gdx.ai.msg.MessageManager;
import com.badlogic.gdx.graphics.GL20;
import com.my.ui.core.tool.ActionResolver;
import com.my.ui.core.tool.GameConfig;
import com.my.ui.core.tool.HeartManager;
import com.my.ui.core.tool.Settings;
import com.my.ui.core.tool.StageLoad;
import com.my.ui.core.tool.ZGdx;
import com.my.ui.core.tool.animation.AnimBase;
import com.my.ui.core.tool.animation.AnimBaseAccessor;
import com.my.ui.core.tool.bill.BillManager;
import com.my.ui.core.tool.reward.RewardManager;

/**
 * The game's base: sets up the framework, shows the first scene, keeps the message clock running
 * and turns Esc / Back into {@link #backEvent()} (on the main screen with no panel open, it quits).
 */
public abstract class GameEx extends Game {
	/** the CONFIG file: key=value lines */
	public static final String CONFIG_FILE = "data/config.cfg";
	/** the virtual width; the virtual height follows the display's shape */
	public static final float WIDTH = 480;

	public GameEx(ActionResolver resolver) {
		ZGdx.PLATFORM_IMPL = resolver;
		ZGdx.GAME_INST = this;
	}

	@Override
	public void create() {
		Settings.ADAPTER_HEIGHT = WIDTH * Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
		Settings.messageDispatcher = MessageManager.getInstance();
		Settings.inst();
		ZGdx.Res.STAGE_LOAD = new StageLoad();
		ZGdx.Res.CONFIG = new GameConfig(CONFIG_FILE);
		HeartManager.inst();
		RewardManager.inst();
		BillManager.inst();
		Tween.registerAccessor(AnimBase.class, new AnimBaseAccessor());
		showInitScene();
	}

	@Override
	public void render() {
		GdxAI.getTimepiece().update(Gdx.graphics.getDeltaTime());
		Settings.messageDispatcher.update();
		if (Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE) || Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
			if (isMainScreen())
				Gdx.app.exit();
			else
				backEvent();
		}
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		super.render();
	}

	public abstract void showInitScene();

	public abstract void showMenuScene();

	public abstract void showGameScene();

	/** true on the main screen with no panel open */
	public abstract boolean isMainScreen();

	/** false when the key was not used */
	public abstract boolean backEvent();
}
