/*
 * Runs the in-game screen of a bubble shooter: it builds the engine and shooter, loads every
 * overlay layout, and each frame advances the engine, refreshes the HUD labels and draws a
 * background sprite under the stage. The engine's state machine drives almost everything: button
 * handlers check or change its state, and the engine only advances in the run, tutorial-1 and wait
 * states. Boosts bought before a level arrive through the static GEM_ and CHARM_ flags, which
 * ready() applies and clearMagic() resets. A level is started through restart(level), which calls
 * show() to install the input handler. Pass, game-over, out, pause and shop overlays are reached
 * through the show and On handlers.
 */
package com.studio.game.screen.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.my.ui.core.tool.ActorSprintFont;
import com.my.ui.core.tool.CameraCenter;
import com.my.ui.core.tool.DigAnimation;
import com.my.ui.core.tool.GameData;
import com.my.ui.core.tool.HeartManager;
import com.my.ui.core.tool.MiniProgress;
import com.my.ui.core.tool.Settings;
import com.my.ui.core.tool.SimpleAssetManager;
import com.my.ui.core.tool.SoundMusicManager;
import com.my.ui.core.tool.ZGdx;
import com.my.ui.core.tool.animation.AnimationManagerEx;
import com.my.ui.core.tool.miniui.XmlImage;
import com.my.ui.core.tool.miniui.XmlMiniUiLayout;
import com.my.ui.core.tool.miniui.XmlRunnable;
import com.my.ui.core.tool.table.ThreeStarTable;
import com.my.ui.core.tool.ui.StageScreen;
import com.studio.game.GameConstant;
import com.studio.game.core.GameStat;
import com.studio.game.core.GameState;
import com.studio.game.core.PaoPaoEngine;
import com.studio.game.core.PaoPaoShooter;
import com.studio.game.core.level.PaoPaoLevel;
import com.studio.game.core.level.PaoPaoLevelManager;
import com.studio.game.res.PaoPaoPool;
import com.studio.game.screen.begin.IconLevelManager;
import com.studio.game.screen.boost.BoostXml;
import com.studio.game.screen.boost.TopXml;

import org.apache.commons.lang3.StringUtils;

public class GameScreen extends StageScreen {
    /**
     * Static, so these flags are shared by every instance and survive screen changes. clearMagic()
     * resets only the three GEM_ flags, while the CHARM_ flags keep their values across levels.
     */
    public static boolean GEM_AIM_MAGIC = false;//瞄准魔法
    public static boolean GEM_ADD_MAGIC = false;//加5魔法
    public static boolean GEM_FIRE_MAGIC = false;//喷火

    public static boolean CHARM_AIM_MAGIC = false;//瞄准魔法
    public static boolean CHARM_ADD_MAGIC = false;//加5魔法
    public static boolean CHARM_FIRE_MAGIC = false;//喷火

    /**
     * Read by clearStage() to put "1" or "0" on the colour slot label.
     */
    public static boolean CHARM_COLOR_MAGIC = false;
    private Sprite background;
    private SpriteBatch batch;
    private Label scoreLabel;
    private Label levelLabel;
    private Label shootLabel;
    private Label goldLable;
    /**
     * This 480x800 camera is replaced in the constructor by one whose width adapts to 480 units,
     * and it is used only to project the background sprite.
     */
    private Camera backgroundCamera = new OrthographicCamera(480.0F, 800.0F);
    private TopXml topXml;
    /**
     * Each of these three helpers turns a number into the text buffer shown by one HUD label, and
     * updateGameUi() feeds them every frame.
     */
    DigAnimation score = new DigAnimation("SCORE:");
    DigAnimation shoot = new DigAnimation("SHOOT\n  ");
    DigAnimation gold = new DigAnimation("");
    /**
     * Counts how many times the pause overlay was opened; p_timer and o_timer below do the same
     * for the pass and game-over overlays.
     */
    int pa_timer = 0;
    /**
     * switchMagic() uses these two fields to skip layout commands when the requested mode is
     * already shown; first forces the first call through.
     */
    boolean currenIsAim = false;
    boolean first = true;

    int p_timer = 0;
    int o_timer = 0;

    /**
     * Kept in a field because render() checks whether it is visible before updating topXml.
     */
    private XmlMiniUiLayout top;
    /**
     * Built lazily in show() and reused, so the stage and the engine are registered only once.
     */
    public InputMultiplexer input;

    public GameScreen(SimpleAssetManager assetManager) {
        super(assetManager, true);
        backgroundCamera = CameraCenter.getInstance().getWidthAdaptherCamera(480.0F);
    }

    private SoundMusicManager manager;

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);

    }
    private PaoPaoLevel level;
    private PaoPaoEngine engine;

    @Override
    public void onCreate() {
        topXml = new TopXml(this);
        engine = new PaoPaoEngine(stage.getCamera());
        // The shooter is placed at x 240, the horizontal middle of the 480-wide layout.
        final PaoPaoShooter shooter = new PaoPaoShooter(assetManager, engine, new Vector2(240.0F, PaoPaoShooter.SHOOT_Y));
        engine.setScreen(this);
        engine.install(shooter);
        stage.addActor(engine.map);
        stage.addActor(shooter);

        BoostXml boostXml = new BoostXml(this, "boost");
        BoostXml overXml = new BoostXml(this, "over");
        setXmlView("data/ui/game.xml", "game");
        setXmlView("data/ui/tutorial.xml", "tutorial");
        setXmlView("data/ui/buy.xml", "buy");
        setXmlView("data/ui/pass.xml", "pass");
        // The same boost.xml is loaded twice, and showBoost is set to 3 before the first load and
        // to 2 before the second, so the "boost" and "over" views are each built under their own
        // value.
        ZGdx.Res.CONFIG.addVar("showBoost", 3.0F);
        setXmlView("data/ui/boost.xml", boostXml).setName("boost");
        ZGdx.Res.CONFIG.addVar("showBoost", 2.0F);
        setXmlView("data/ui/boost.xml", overXml).setName("over");
        setXmlView("data/ui/out.xml", "out");
        setXmlView("data/ui/pause.xml", "pause");
        setXmlView("data/ui/gem.xml", topXml).setName("gem");
        setXmlView("data/ui/live.xml", topXml).setName("live");
        setXmlView("data/ui/gold.xml", topXml).setName("gold");
        this.top = setXmlView("data/ui/top.xml", topXml);
        this.top.setName("top");
        setXmlView("data/ui/slotbuy.xml", "slotbuy");
        setXmlView("data/ui/moregold.xml", topXml).setName("moregold");
        setXmlView("data/ui/ooop.xml", topXml).setName("ooop");
        boostXml.setGemImage(topXml.gemImage);
        overXml.setGemImage(topXml.gemImage);
        // These lookups go through this.layout, so they need the game layout already loaded by the
        // setXmlView calls above.
        engine.setTopLine(this.layout.getImage("topLine"));
        engine.setTmpGroup(this.layout.getGroup("fallGroup"));
        shooter.setMovSpriteFont(this.layout.getLabel("moveLabel"));
        // The sound manager takes the pause layout's sound and music buttons, so the pause view
        // must be loaded first.
        manager = new SoundMusicManager(ZGdx.Res.SOUND.getSound(8), getXml("pause").getImageButton("sound"), this.getXml("pause").getImageButton("music"));
        batch = new SpriteBatch();
    }

    @Override
    public void dispose() {
        // The batch and the engine are disposed here; stage and level are set to null, so the
        // screen cannot be rendered after this.
        super.dispose();
        PaoPaoPool.dispose();
        batch.dispose();
        stage = null;
        level = null;
        engine.dispose();
    }

    @Override
    public void render(float delta) {
        // The engine and the shared animations advance only in the run, first-tutorial and wait
        // states, so pause, pass and game over freeze the board while the stage UI keeps
        // animating.
        if (engine.stateMachine.isInState(GameState.GAME_RUN) || engine.stateMachine.isInState(GameState.GAME_TUTORIAL1) || engine.stateMachine.isInState(GameState.GAME_WAIT)) {
            engine.act(delta);
            AnimationManagerEx.allUpdate(delta);
        }
        if(top.isVisible())
        topXml.udpate(delta);
        updateGameUi(delta);
        // The background is drawn with its own camera before stage.draw(), so all stage actors
        // appear above it; setBackground() must have been called before the first frame.
        batch.setProjectionMatrix(backgroundCamera.combined);
        batch.begin();
        background.setPosition(0, 0);
        background.draw(batch);
        batch.end();
        stage.act(delta);
        stage.draw();
        // The effects from AnimationManagerEx are drawn after the stage, on top of it, in run and
        // wait but not in the tutorial states.
        if (engine.stateMachine.isInState(GameState.GAME_RUN) || engine.stateMachine.isInState(GameState.GAME_WAIT)) {
            batch.begin();
            AnimationManagerEx.allRender(batch);
            batch.end();
        }
    }

    /**
     * Needs the four labels handed in through the setters; it reads the global score, the engine's
     * remaining shots and the total gold every frame.
     */
    public void updateGameUi(float delta) {
        score.update(GameStat.score);
        scoreLabel.setText(score.getScoreBuffer());
        shoot.update(engine.shootTimes);
        shootLabel.setText(shoot.getScoreBuffer());
        gold.update(Settings.inst().getSumGold());
        goldLable.setText(gold.getScoreBuffer());
    }

    public void restart(PaoPaoLevel level) {
        this.level = level;
        restart();
    }

    /**
     * Needs a level, set through restart(PaoPaoLevel). It resets the engine for that level, stops
     * pending layout actions, resets the HUD through clearStage() and then reinstalls input
     * through show().
     */
    public void restart() {
        levelLabel.setText("LEVEL\n" + level.getShowId());
        engine.restartLevel(level);
        this.layout.clearActions();
        clearStage();
        show();

    }

    /**
     * Resets the aim line to normal length, the star bar and the boost slot labels, and shows only
     * the slot buttons the player has unlocked.
     */
    public void clearStage() {
        engine.shooter.changeLength(false);
        Label levelLabel = this.layout.getLabel("levelLable");
        ThreeStarTable stars = (ThreeStarTable) this.layout.getTable("stars");
        levelLabel.setText("LEVEL\n" + String.valueOf(level.getId() + 1));

        MiniProgress progress = stars.getProgress();
        // The bar's total is 90 per bubble from the engine, so a level with 40 bubbles gets a
        // total of 3600, and addStep() fills it.
        progress.setSumProgress(engine.getPaoPaoNum() * 90);
        progress.setLastProgressDirect(0);
        stars.updateStar(0);
        if (CHARM_COLOR_MAGIC) {
            this.getXml("game").getLabel("colorLabel").setText("1");
        } else {
            this.getXml("game").getLabel("colorLabel").setText("0");
        }
        // One fire charge is granted for each of the charm and gem fire flags, so having both
        // gives "2".
        int fireNum = 0;
        if (CHARM_FIRE_MAGIC)
            fireNum++;
        if (GEM_FIRE_MAGIC)
            fireNum++;
        this.getXml("game").getLabel("fireLabel").setText(String.valueOf(fireNum));
        // Adding 1 to the last opened id means that with a last open id of 4 the value 5 is
        // compared to each CHARM_LOCK entry, and a button shows when its lock is 5 or less.
        int oid = GameData.getLastOpenId();
        oid++;

        this.getXml("game").getImage("add5").setVisible(oid >= GameConstant.CHARM_LOCK[0]);
        this.getXml("game").getTable("line").setVisible(oid >= GameConstant.CHARM_LOCK[1]);
        this.getXml("game").getTable("fire").setVisible(oid >= GameConstant.CHARM_LOCK[2]);
    }

    /**
     * Reinstalls the input multiplexer, resumes the engine and puts it back in the run state.
     */
    public void contiune() {
        show();
        engine.resume();
        engine.stateMachine.changeState(GameState.GAME_RUN);

    }

    public void menu() {
        ZGdx.GAME_INST.showMenuScene();
        clearMagic();
    }

    /**
     * Stores the next level index and raises the load flag before switching to the menu scene.
     */
    public void next() {
        ZGdx.Res.STAGE_LOAD.setLevelIndex(level.getId() + 1);
        ZGdx.Res.STAGE_LOAD.setPb(true);
        ZGdx.GAME_INST.showMenuScene();
        clearMagic();
    }
    /**
     * Adds to the progress bar and picks a star count from the finished fraction. For example, 0.6
     * gives 2 stars and 0.8 gives 3, while 0.3 or less calls nothing, so the stars keep their
     * earlier value.
     */
    public void addStep(int num){
        ThreeStarTable stars = (ThreeStarTable) this.layout.getTable("stars");
        MiniProgress progress = stars.getProgress();
        progress.addStep(num);
        float fp = progress.getFinishProgress();
        if (fp > 0.72f) {
            stars.updateStar(3);

        } else if (fp > 0.5f) {
            stars.updateStar(2);
        } else if (fp > 0.3f) {
            stars.updateStar(1);
        }
    }
    @Override
    public void resume() {

    }

    @Override
    public void show() {
        // The stage is added first, so UI widgets get each input event before the engine.
        if (input == null) {
            input = new InputMultiplexer();
            input.addProcessor(stage);
            input.addProcessor(engine);
        }
        Gdx.input.setInputProcessor(input);
    }

    @Override
    public void hide() {

    }

    /**
     * When the app is paused mid-game, the pause overlay opens through backEvent().
     */
    @Override
    public void pause() {
        if (engine.stateMachine.isInState(GameState.GAME_RUN)) {
            backEvent();
        }
    }

    @Override
    public void onAutoClose(InputEvent event) {
        hideTopXml();
        if (this.isTopXml()) {
            engine.stateMachine.changeState(GameState.GAME_RUN);
        }
    }

    public void onSlotBomb(InputEvent event) {
        // The bomb button hides itself after use, so it works once until something shows it again.
        // Only a loaded bubble at rest can be replaced (before the start there is none).
        if (!engine.stateMachine.isInState(GameState.GAME_RUN) || !engine.shooter.isCanChange())
            return;
        engine.shooter.replacePaoPao(24);
        event.getListenerActor().setVisible(false);

    }

    /**
     * Spends one charge of a slot whose count is the text of the Label tagged on the clicked
     * image. It returns true only when a charge was used: "2" becomes "1" and "1" becomes "0". A
     * count of 0 pauses the engine and opens the slot shop at group id instead. Nothing happens
     * while the shooter holds a magic bubble or cannot change, or when the count is negative.
     */
    public boolean useSlot(InputEvent event, int id) {
        boolean result = false;
        if (engine.stateMachine.isInState(GameState.GAME_RUN) && engine.shooter.isCanChange()) {
            XmlImage btn = (XmlImage) event.getListenerActor();
            Label label = (Label) btn.getTag();
            int times = Integer.parseInt(label.getText().toString());
            if (times == 0) {
                engine.stateMachine.changeState(GameState.GAME_PAUSE);
                this.showXml("slotbuy").showGroup(id);
            } else if (!engine.shooter.isMagic()) {
                if (--times > 0) {
                    label.setText(String.valueOf(times));
                    result = true;
                } else if (times == 0) {
                    label.setText("0");
                    result = true;

                }

            }
        }
        return result;
    }

    public void onBuyClose(InputEvent event) {
        // Closes the top overlay and resumes play; the buy handlers below reuse it after a
        // successful purchase.
        hideTopXml();
        engine.stateMachine.changeState(GameState.GAME_RUN);
    }

    public void onBuyColor(InputEvent event) {
        // The price comes from config. If subGold fails, the "moregold" overlay opens and the
        // label is left as it was.
        if (Settings.inst().subGold(ZGdx.Res.CONFIG.getIntVal("gcolorGold"))) {
            this.getXml("game").getLabel("colorLabel").setText("1");
            onBuyClose(event);
            ZGdx.Res.SOUND.playSound(GameConstant.GAME_SELL);
        } else {
            this.showXml("moregold");
        }

    }

    public void onBuyFire(InputEvent event) {
        if (Settings.inst().subGold(ZGdx.Res.CONFIG.getIntVal("gfireGold"))) {
            this.getXml("game").getLabel("fireLabel").setText("1");
            onBuyClose(event);
            ZGdx.Res.SOUND.playSound(GameConstant.GAME_SELL);
        } else {
            this.showXml("moregold");
        }
    }

    /**
     * Makes the aim line longer and switches the slot area from the aim button to the add button
     * before resuming.
     */
    public void onBuyAim(InputEvent event) {
        if (Settings.inst().subGold(ZGdx.Res.CONFIG.getIntVal("gaimGold"))) {
            engine.shooter.changeLength(true);
            switchMagic(false, false);
            onBuyClose(event);
            engine.shooter.showOneLine();
            ZGdx.Res.SOUND.playSound(GameConstant.GAME_SELL);
        } else {
            this.showXml("moregold");
        }
    }

    /**
     * The extra moves come from config and are added at the add5 button's position. It then hides
     * the top overlay without switching the engine back to run, unlike the other buy handlers.
     */
    public void onBuyAdd5(InputEvent event) {
        if (Settings.inst().subGold(ZGdx.Res.CONFIG.getIntVal("gadd5Gold"))) {
            Actor actor = this.getXml("game").getImage("add5");
            engine.addPaopaoMoves(actor.getX(), actor.getY(), ZGdx.Res.CONFIG.getIntVal("addMoves"));
            hideTopXml();
            ZGdx.Res.SOUND.playSound(GameConstant.GAME_SELL);
        } else {
            this.showXml("moregold");
        }

    }

    /**
     * Pauses the game and opens the slot shop at group 2; onSlotAdd5 below does the same with
     * group 4.
     */
    public void onSlotAim(InputEvent event) {
        if (engine.stateMachine.isInState(GameState.GAME_RUN)) {
            engine.stateMachine.changeState(GameState.GAME_PAUSE);
            this.showXml("slotbuy").showGroup(2);
        }
    }

    public void onSlotAdd5(InputEvent event) {
        if (engine.stateMachine.isInState(GameState.GAME_RUN)) {
            engine.stateMachine.changeState(GameState.GAME_PAUSE);
            this.showXml("slotbuy").showGroup(4);
        }
    }

    public void onSlotLine(InputEvent event) {
        // Only when the loaded bubble is not already type 22 is a line charge spent and the bubble
        // replaced. onSlotFire does the same with type 23 and shop group 3.
        if (!engine.shooter.isPaoPao(22))
            if (useSlot(event, 1)) {
                engine.shooter.replacePaoPao(22);
            }
    }

    public void onSlotFire(InputEvent event) {
        if (!engine.shooter.isPaoPao(23))
            if (useSlot(event, 3)) {
                engine.shooter.replacePaoPao(23);
            }
    }
    /**
     * Swaps the shooter's bubbles. In the second tutorial this also ends the tutorial and starts
     * normal play.
     */
    public void OnChange(InputEvent event) {
        if (engine.stateMachine.isInState(GameState.GAME_RUN) || engine.stateMachine.isInState(GameState.GAME_TUTORIAL2)) {
            engine.shooter.change();
            if (engine.stateMachine.isInState(GameState.GAME_TUTORIAL2)) {
                engine.stateMachine.changeState(GameState.GAME_RUN);
                this.getXml("tutorial").hide();
            }
        }
    }

    /**
     * Shows the aim button unless an aim boost is active, then plays a ready sequence chosen from
     * the active boosts, with "ready2" when both aim and add apply.
     */
    public void ready() {
        if (GEM_AIM_MAGIC || CHARM_AIM_MAGIC) {
            switchMagic(false, false);
        } else {
            switchMagic(true, false);
        }
        String title = "ready";
        if (GEM_AIM_MAGIC || CHARM_AIM_MAGIC)
            title = "readyAim";
        if (GEM_ADD_MAGIC || CHARM_ADD_MAGIC)
            title = "readyAdd";
        if ((GEM_AIM_MAGIC || CHARM_AIM_MAGIC) && (GEM_ADD_MAGIC || CHARM_ADD_MAGIC)) {
            title = "ready2";
        }
        // The callback branches on the name of the actor in execute: "aimTitle" applies the long
        // aim line, "addTitle" adds the add boost moves and "go" starts play.
        layout.execute(title, new XmlRunnable() {
            @Override
            public void run() {
                String str = execute.actor.getName();
                if (StringUtils.equals("aimTitle", str)) {
                    engine.shooter.changeLength(GEM_AIM_MAGIC || CHARM_AIM_MAGIC);
                    engine.shooter.showOneLine();
                } else if (StringUtils.equals("addTitle", str)) {
                    // Each of the gem and charm add flags adds the configured addMoves, so both
                    // together give twice that number, added at point (210, 420).
                    int num = 0;
                    if (GEM_ADD_MAGIC) {
                        num += ZGdx.Res.CONFIG.getIntVal("addMoves");
                    }
                    if (CHARM_ADD_MAGIC) {
                        num += ZGdx.Res.CONFIG.getIntVal("addMoves");
                    }
                    engine.addPaopaoMoves(210, 420, num);
                } else if (StringUtils.equals("go", str)) {
                    // Level id 0 starts the first tutorial and id 1 the second. Every other level
                    // goes straight to run, and after that the gem boosts are cleared and the
                    // first bubble is loaded.
                    switch (level.getId()) {
                        case 0:
                            engine.stateMachine.changeState(GameState.GAME_TUTORIAL1);
                            showTutorial(1);
                            break;
                        case 1:
                            engine.stateMachine.changeState(GameState.GAME_TUTORIAL2);
                            showTutorial(2);
                            break;
                        default:
                            engine.stateMachine.changeState(GameState.GAME_RUN);
                            break;
                    }
                    clearMagic();
                    engine.shooter.newShoot();
                }
            }
        });
    }
    public void OnPause(InputEvent event) {
        if (engine.stateMachine.isInState(GameState.GAME_RUN)) {
             pa_timer++;
			// The platform is told about the pause in two steps: 0 before the overlay opens and 1
			// from the callback once it has been shown.
			ZGdx.PLATFORM_IMPL.showPause(0);
            manager.updateUi();
            showXml("pause", new XmlRunnable() {
                @Override
                public void run() {
                    ZGdx.PLATFORM_IMPL.showPause(1);

                }
            });
            engine.stateMachine.changeState(GameState.GAME_PAUSE);

        }
    }

    public void OnPauseClose(InputEvent event) {

        hideTopXml();
        engine.stateMachine.changeState(GameState.GAME_RUN);
        ZGdx.PLATFORM_IMPL.hidePause();
    }

    public void OnPauseMenu(InputEvent event) {
        ZGdx.PLATFORM_IMPL.hidePause();
        menu();

    }
    public void OnPauseRetry(InputEvent event) {
			ZGdx.PLATFORM_IMPL.hidePause();
        // A retry spends one heart. The level restarts only when settle() also returns true, after
        // the top bar and the overlay are hidden; with no heart left, the heart offer is shown
        // instead.
        if ( HeartManager.inst().subHeart()) {
            boolean flag = Settings.inst().settle();
            if (flag) {
                this.getXml("top").hide();
                hideTopXml(new XmlRunnable() {
                    @Override
                    public void run() {

                        restart(level);
                    }
                });
            }
        } else {topXml.showHeart();
        }
    }

    public void switchMagic(boolean showAim, boolean bounce) {

        // The layout commands run only on the first call, when the requested mode differs from the
        // current one, or when bounce forces a rerun. The add button is shown only once
        // CHARM_LOCK[0] is unlocked.
        if (first || currenIsAim != showAim || bounce) {
            if (showAim) {
                layout.execute("showAim");
                layout.execute("hideAdd");
            } else {
                int last = GameData.getLastOpenId();
                last++;
                if (last >= GameConstant.CHARM_LOCK[0]) {
                    if (bounce) {
                        layout.execute("showAddT");
                    } else {
                        layout.execute("showAdd");
                    }
                }
                layout.execute("hideAim");
            }
            first = false;
            currenIsAim = showAim;
        }
    }

    /**
     * 游戏通关
     */
    public void showGamePass() {
        ThreeStarTable gameStar = (ThreeStarTable) getXml("game").getTable("stars");
        if (!engine.stateMachine.isInState(GameState.GAME_PASS)) {
             p_timer++;
			ZGdx.PLATFORM_IMPL.showPass(0);

            ZGdx.Res.SOUND.playSound(GameConstant.SOUND_COMPLETE);
            // The stars earned in play are passed with the score to updateLevel, and the value it
            // returns is what the pass screen displays.
            int newStar = IconLevelManager.inst().updateLevel(level.getId(), (gameStar.getStar()), GameStat.score);
            ThreeStarTable passStar = (ThreeStarTable) getXml("pass").getTable("stars");
            passStar.updateStar(newStar);
            ActorSprintFont levelFont = getXml("pass").getActorFont("level");
            levelFont.setNumber(this.level.getShowId());
            // The gem reward uses integer division: for shown level 23, 23/10 is 2, times 5 is 10,
            // plus 10 is 20, and with 3 stars that makes 60.
            int rewardJewel = ((((this.level.getShowId() / 10) * 5) + 10) * gameStar.getStar());
            Settings.inst().addJewel(rewardJewel);
            Label rewardLabel = getXml("pass").getLabel("gemRewardLable");
            rewardLabel.setText(String.valueOf(rewardJewel));
            Label score = getXml("pass").getLabel("scoreLabel");
            score.setText(String.format("SCORE: %,d", GameStat.score));
            Label gem = getXml("pass").getLabel("gemLable");
            gem.setText(Settings.inst().getSumJewelStr(""));
            getXml("pass").getLabel("rewardHeartLabel").setText("+1");
            HeartManager.inst().addHeart(1);
            getXml("pass").getImageButton("next");
            if(CHARM_ADD_MAGIC) {

            }
            showXml("pass", new XmlRunnable() {
                @Override
                public void run() {
				ZGdx.PLATFORM_IMPL.showPass(1);

                }
            });
            getXml("top").show();
            engine.stateMachine.changeState(GameState.GAME_PASS);
        }

    }

    /**
     * When the next level can be played, it is built and the boost screen is shown. When the next
     * index equals the level count, so the last level was passed, it goes to the menu. Otherwise
     * the level is unlocked and the menu opens after the top bar hides, with next() preselecting
     * it.
     */
    public void OnPassNext(InputEvent event) {

        int nextLevel = level.getId() + 1;
        if (IconLevelManager.inst().levelCanPlay(nextLevel)) {
            level = null;
            level = PaoPaoLevelManager.inst().newMaxLevel(nextLevel);
            showBoost();
        } else {
            if (nextLevel == IconLevelManager.inst().getLevels().size) {
                OnPassMenu(event);
            } else {
                IconLevelManager.inst().unlock(nextLevel);
                this.getXml("top").executeHide(new XmlRunnable() {
                    @Override
                    public void run() {
                        next();
                    }
                });
            }
        }
    }

    public void OnPassRetry(InputEvent event) {
        // Unlike OnPauseRetry, this retry only needs a heart and does not call settle().
        IconLevelManager.inst().updateLast();
        boolean flag = HeartManager.inst().subHeart();
        if (flag) {
            this.getXml("top").hide();
            hideTopXml(new XmlRunnable() {
                @Override
                public void run() {
                    restart(level);
                }
            });
        }
    }
	public void OnLeaderboardMenu(InputEvent event) {
		ZGdx.PLATFORM_IMPL.showGooglePlay();
	}

	public void OnPassMenu(InputEvent event) {
        IconLevelManager.inst().updateLast();
        OnOverMenu(event);
    }

    /**
     * Only the gem flags are reset; the charm flags are left as they are.
     */
    public void clearMagic() {
        GEM_FIRE_MAGIC = false;
        GEM_AIM_MAGIC = false;
        GEM_ADD_MAGIC = false;
    }

    /**
     * Fills the boost overlay with the level number and the stars stored for that level. It clears
     * the earlier gem choices and opens the overlay only after the top overlay has hidden.
     */
    public void showBoost() {
        ActorSprintFont levelFont = getXml("boost").getActorFont("level");
        levelFont.setNumber(level.getShowId());
        clearMagic();
        BoostXml bx = (BoostXml) getXml("boost").getListener();
        bx.clearState();
        ThreeStarTable stars = (ThreeStarTable) getXml("boost").getTable("stars");
        stars.updateStar(IconLevelManager.inst().getLevels().get(level.getId()).getStars());
        hideTopXml(new XmlRunnable() {
            @Override
            public void run() {
                showXml("boost");
            }
        });


    }

    public void showGameOver() {
        // This is guarded by the game-over state, so the fixed 15-gem consolation reward is
        // granted once per game over.
        if (!engine.stateMachine.isInState(GameState.GAME_OVER)) {


            o_timer++;
			ZGdx.PLATFORM_IMPL.showOver(0);

            clearMagic();
            BoostXml bx = (BoostXml) getXml("over").getListener();
            bx.clearState();
            ActorSprintFont levelFont = getXml("over").getActorFont("level");
            levelFont.setNumber(level.getShowId());
            getXml("over").getLabel("gemLable").setText("+" + 15);
            Settings.inst().addJewel(15);
            showXml("over", new XmlRunnable() {
                @Override
                public void run() {
                    ZGdx.PLATFORM_IMPL.showOver(1);

                }
            });
            getXml("top").show();
            engine.stateMachine.changeState(GameState.GAME_OVER);
        }
    }

    public void OnOverMenu(InputEvent event) {
        ZGdx.PLATFORM_IMPL.hidePause();
        this.getXml("top").executeHide(new XmlRunnable() {
            @Override
            public void run() {
                menu();
            }
        });

    }

    /**
     * Uses the same heart and settle checks as a retry from the pause menu.
     */
    public void OnOverRetry(InputEvent event) {
        OnPauseRetry(event);
    }

    public void showOut() {
        // This uses setInitialState rather than changeState, so no state transition is made before
        // the out overlay opens.
        engine.stateMachine.setInitialState(GameState.GAME_WAIT);
        showXml("out");
    }
    public void OnPlayOn(InputEvent event) {
        // Buying more play costs the configured playOnGold; the addMoves9 moves are added at the
        // screen point (240, 400) once the overlay has hidden, and a new bubble is then loaded.
        if (Settings.inst().subGold(ZGdx.Res.CONFIG.getIntVal("playOnGold"))) {
            ZGdx.Res.SOUND.playSound(GameConstant.GAME_SELL);
            hideTopXml(new XmlRunnable() {
                @Override
                public void run() {

                  engine.addPaopaoMoves(240.0F, 400, ZGdx.Res.CONFIG.getIntVal("addMoves9"));
                    engine.shooter.newShoot();
                }
            });
        } else {
            showXml("moregold");
        }
    }
    public void OnSkip(InputEvent event) {
        // The score is raised to at least 10 before the gold check, so a failed payment still
        // changes it.
        if(GameStat.score<10)
            GameStat.score=10;
        if (Settings.inst().subGold(ZGdx.Res.CONFIG.getIntVal("skipLevelGold"))) {
            ZGdx.Res.SOUND.playSound(GameConstant.GAME_SELL);
            // A paid skip records the level with 3 stars and a score of 100, then returns to the
            // menu with the load flag set.
            IconLevelManager.inst().updateLevel(level.getId(), 3, 100);
            ZGdx.Res.STAGE_LOAD.setPb(true);
            IconLevelManager.inst().updateLast();
            menu();
        } else {
            showXml("moregold");
        }
    }
    public void OnOutClose(InputEvent event) {
        // Declining the offer fails the level through the engine once the overlay has hidden.
        hideTopXml(new XmlRunnable() {
            @Override
            public void run() {
                engine.fail();
            }
        });


    }

    public void showTutorial(int group) {
        this.getXml("tutorial").show();
        this.getXml("tutorial").showGroup(group);
    }

    public void hideTutorial() {
        this.getXml("tutorial").hide();

    }

    public void setBackground(Sprite background) {
        this.background = background;
        // The sprite is stretched to fill the background camera's viewport.
        this.background.setSize(backgroundCamera.viewportWidth, backgroundCamera.viewportHeight);
    }

    @Override
    public void backEvent() {
        // The back key toggles the game: it pauses during play and resumes from pause, and does
        // nothing in any other state.
        if (engine.stateMachine.isInState(GameState.GAME_RUN))
            OnPause(null);
        else if (engine.stateMachine.isInState(GameState.GAME_PAUSE))
            OnPauseClose(null);
    }

    public void setScoreLabel(Label scoreLabel) {
        this.scoreLabel = scoreLabel;
    }

    public void setLevelLabel(Label levelLabel) {
        this.levelLabel = levelLabel;
    }

    public void setShootLabel(Label shootLabel) {
        this.shootLabel = shootLabel;
    }
    public void setGoldLable(Label goldLabel) {
        this.goldLable = goldLabel;
    }



}
