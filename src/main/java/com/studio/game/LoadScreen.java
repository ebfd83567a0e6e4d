/*
 * Loading screen that drives StageLoad through three phases: first start (loadInit), return to the
 * menu (loadMenu) and entering a level (loadLevel). Each phase registers the asset managers it
 * needs and picks one LoadListen. When StageLoad reports completion, that listener builds the next
 * screen, registers it and switches to it. render pumps StageLoad every frame; once the splash
 * assets are in, it builds the progress view with its bar and three cycling dots. loadMenu and
 * loadLevel call layout directly, so a render must have built it first.
 */
package com.studio.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.my.ui.core.tool.GameData;
import com.my.ui.core.tool.LoadListen;
import com.my.ui.core.tool.SimpleAssetManager;
import com.my.ui.core.tool.SoundPool;
import com.my.ui.core.tool.StageLoad;
import com.my.ui.core.tool.ZGdx;
import com.my.ui.core.tool.animation.AnimationLoader;
import com.my.ui.core.tool.miniui.XmlRunnable;
import com.my.ui.core.tool.ui.StageScreen;
import com.my.ui.core.toolex.TextureRegionTool;
import com.studio.game.core.level.PaoPaoLevel;
import com.studio.game.core.level.PaoPaoLevelManager;
import com.studio.game.res.GameResTool;
import com.studio.game.res.PaoPaoPool;
import com.studio.game.screen.begin.IconLevelManager;
import com.studio.game.screen.game.GameScreen;
import com.studio.game.screen.main.MainScreen;

public class LoadScreen extends StageScreen {
	
	/**
	 * Starts with no asset manager; render sets the splash manager once that manager has finished
	 * loading.
	 */
	public LoadScreen() {
		super(null);
	}
	public LoadScreen(SimpleAssetManager assetManger) {
		super(assetManger);
	}
	@Override
	public void onCreate() {
		
	}
	/**
	 * Read when the screen is constructed, so ZGdx.Res.STAGE_LOAD must already exist by then.
	 */
	private StageLoad stageLoad = ZGdx.Res.STAGE_LOAD;
	TextureRegionTool regiontool;
	private LoadListen initLoad = new LoadListen() {
		@Override
		public void loadFinish(StageLoad stageload) {
			// Only the first-start path sets up saved data and the level icon table; menu reloads
			// skip this step.
			GameData.initData("paopaolong1", GameConstant.SUM_LEVEL);
			IconLevelManager.inst().initLevel("data/lev/lev.cfg");
		
			ZGdx.Animation.LOADER = new AnimationLoader();
			ZGdx.Animation.LOADER.init("data/animation/animation1.xml", ZGdx.Res.MENU);
			final MainScreen mainScreen = GameResTool.newMainScreen(ZGdx.Res.MENU);
			stageLoad.regeditScreen(mainScreen);
			// The screen switch and the music wait until the hide transition of the load view has
			// finished.
			layout.executeHide(new XmlRunnable() {
				public void run() {
					ZGdx.GAME_INST.setScreen(mainScreen);
					ZGdx.Res.SOUND.playMusicLoop(0);
				}
			});
		}
	};

	private LoadListen menuLoad = new LoadListen() {
		@Override
		public void loadFinish(StageLoad stageload) {
			
			ZGdx.Animation.LOADER = new AnimationLoader();
			ZGdx.Animation.LOADER.init("data/animation/animation1.xml", ZGdx.Res.MENU);
			final MainScreen mainScreen = GameResTool.newMainScreen(ZGdx.Res.MENU);
			stageLoad.regeditScreen(mainScreen);
			layout.executeHide(new XmlRunnable() {
				public void run() {
					// Unlike the first start, this opens the screen held in mainScreen.next rather
					// than the main screen itself.
					ZGdx.GAME_INST.setScreen(mainScreen.next);
					ZGdx.Res.SOUND.playMusicLoop(0);
				}
			});
		}
	};
	private LoadListen loadLev = new LoadListen() {
		@Override
		public void loadFinish(StageLoad stageload) {
			ZGdx.Animation.LOADER = new AnimationLoader();
			ZGdx.Animation.LOADER.init("data/animation/animation.xml", ZGdx.Res.GAME);
			// Runs only after the game assets registered in loadLevel have loaded, so the pool and
			// the level screen can draw on ZGdx.Res.GAME.
			PaoPaoPool.initPaopaoPool1(ZGdx.Res.GAME);
			PaoPaoLevel level = PaoPaoLevelManager.inst().newMaxLevel(stageload.getLevelIndex());
			final GameScreen screen = GameResTool.newGameScreen(ZGdx.Res.GAME, stageload.getLevelIndex());
			screen.restart(level);
			stageLoad.regeditScreen(screen);
			
			layout.executeHide(new XmlRunnable(){
				public void run() {
					super.run();
				}
				
			});
			// Here the switch happens at once, not after the hide transition; the runnable above
			// only calls its base run.
			ZGdx.GAME_INST.setScreen(screen);
			ZGdx.Res.SOUND.playMusicLoop(0);
		
		}
	};
	/**
	 * Seconds spent on this screen, summed from clamped frame deltas; drives the dot animation.
	 */
	private float time=0;
	public void loadInit() {
		// Each register call also stores the new manager in its ZGdx.Res field, which the
		// listeners and render read later.
		stageLoad.registerGlobal(ZGdx.Res.SPLASH = new SimpleAssetManager("load", "data/splash.load"));
		stageLoad.registerLocal(ZGdx.Res.MENU = new SimpleAssetManager("menu", "data/menu/menu.load"));
		stageLoad.registerLocal(ZGdx.Res.SOUND = new SoundPool("sound", "data/ogg/ogg1.load"));
		stageLoad.setListen(initLoad);
	}

	public void loadMenu(int lev) {
		layout.executeShow();
		stageLoad.markClear();
		stageLoad.registerLocal(ZGdx.Res.MENU = new SimpleAssetManager("menu", "data/menu/menu.load"));
		stageLoad.registerLocal(ZGdx.Res.SOUND = new SoundPool("sound", "data/ogg/ogg1.load"));
		stageLoad.setListen(menuLoad);
	}

	public void loadLevel() {
		layout.executeShow();
		stageLoad.markClear();
		ZGdx.Res.CONFIG.addVar("showBoost", 2.0f);
		// mode starts at 1 and rises by one for each LEV_GROUP threshold reached: index 10 gives
		// 1, 45 gives 3, and 100 or more gives 6.
		int mode = 1;
		for (int i = 0; i < GameConstant.LEV_GROUP.length; i++) {
			if (stageLoad.getLevelIndex() >= GameConstant.LEV_GROUP[i]) {
				mode++;
			}
		}
		ZGdx.Res.CONFIG.addVar("mode", mode);
		stageLoad.registerLocal(ZGdx.Res.GAME = new SimpleAssetManager("game", "data/game/game.load"));
		stageLoad.registerLocal(ZGdx.Res.SOUND = new SoundPool("sound", "data/ogg/ogg2.load"));
		stageLoad.setListen(loadLev);
	}

	@Override
	public void render(float delta) {
		// Capping the step at 0.1 s keeps a long stall from pushing loading and the dot timer
		// forward in one jump.
		if(delta>0.1){
			delta=0.1f;
		}
		time+=delta;
		stageLoad.update(delta);
		
		
		SimpleAssetManager loader = (SimpleAssetManager)ZGdx.Res.SPLASH;
		// Built once, on the first frame where the splash assets are complete; layout stays null
		// until then.
		if(loader.getProgress()>=1 && layout==null){//需要闪屏的界面
			setAssetManager(loader);
			setXmlView("data/ui/load.xml");
			TextureRegionDrawable imgDrawable=(TextureRegionDrawable)layout.getImage("p1").getDrawable();
			regiontool = new TextureRegionTool(imgDrawable.getRegion(), 100);
		}
		if(layout!=null){
			super.render(delta);	
			// point cycles 0, 1, 2, changing every 0.3 s. The first dot is always shown; at time
			// 0.7, point is 2 and all three dots show.
			int point=((int) (time / 0.3f)) % 3;
			this.layout.getImage("point1").setVisible(point>=0);
			this.layout.getImage("point2").setVisible(point>=1);
			this.layout.getImage("point3").setVisible(point>=2);
			// Bar width follows total progress as a value out of 100; for example, progress 0.5
			// gives adjustSize(50).
			regiontool.adjustSize((int) (100 * stageLoad.getProgress()));
			this.layout.getImage("p1").setWidth(regiontool.width);
		}
		
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		// No input processor is set while loading, so touches and keys are ignored.
		Gdx.input.setInputProcessor(null);
	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		
		stageLoad.dispose();
	}
	@Override
	public void backEvent() {
		
	}
}
