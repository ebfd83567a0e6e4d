/*
 * Static factories that assemble the shooter and screens from a SimpleAssetManager, using sprites
 * from the Stage atlas and the Backs background.
 */
package com.studio.game.res;

import com.my.ui.core.tool.SimpleAssetManager;
import com.my.ui.core.tool.Tool;
import com.my.ui.core.tool.ZGdx;
import com.studio.game.core.BombShooter;
import com.studio.game.core.PaoPaoMap;
import com.studio.game.screen.begin.BeginScreen;
import com.studio.game.screen.game.GameScreen;
import com.studio.game.screen.main.MainScreen;

public class GameResTool {
	private static final String RES = "Stage";
	private static final String BACK = "Backs";
	
	/**
	 * The shooter is sized 89 by 69 before Tool.center is called with 100, 100, so centering sees
	 * the final size.
	 */
	public static BombShooter newBombShooter(SimpleAssetManager ASSET, PaoPaoMap map) {
		BombShooter shooter = new BombShooter(map, ASSET);
		shooter.setReSprite(ASSET.createSprite(RES, "bullet"));
		shooter.setDrawable(ASSET.getSpriteDrawable(RES, "gun"));
		shooter.setSize(89f, 69f);
		Tool.center(shooter, 100, 100);
		return shooter;
	}
	
	public static GameScreen newGameScreen(SimpleAssetManager ASSET, int stage) {
		GameScreen screen = new GameScreen(ZGdx.Res.GAME);
		screen.setBackground(ASSET.createSpritePath("sprite/" + BACK));
		return screen;
	}
	
	/**
	 * The two screens are linked both ways, with begin.prev set to main and main.next set to
	 * begin. Only main is returned, so begin is reached through main.next.
	 */
	public static MainScreen newMainScreen(SimpleAssetManager ASSET) {
		BeginScreen begin = new BeginScreen(ASSET);
		MainScreen main = new MainScreen(ASSET);
		begin.prev = main;
		main.next = begin;
		return main;
	}
	
}
