/*
 * The level-select map screen. The constructor subdivides the level points loaded by
 * IconLevelManager into a denser curve and hands it, with the shared lev listener, to the icon
 * renderer. onCreate loads the named overlay layouts. Clicking a level opens either the lock
 * dialog or the boost dialog. Charm purchases go from the charm layout to the buy layout: subCost
 * takes the gold, and ownership is kept in static GameScreen flags that are saved to Settings and
 * reloaded on every show. Going back returns to prev once the top bar has hidden.
 */
package com.studio.game.screen.begin;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.my.ui.core.tool.GameData;
import com.my.ui.core.tool.Settings;
import com.my.ui.core.tool.SimpleAssetManager;
import com.my.ui.core.tool.ZGdx;
import com.my.ui.core.tool.animation.AnimationActor;
import com.my.ui.core.tool.miniui.XmlActionFinish;
import com.my.ui.core.tool.miniui.XmlImageButton;
import com.my.ui.core.tool.miniui.XmlLabel;
import com.my.ui.core.tool.miniui.XmlMiniUiLayout;
import com.my.ui.core.tool.miniui.XmlRunnable;
import com.my.ui.core.tool.ui.StageScreen;
import com.my.ui.core.toolex.curve.CurveManager;
import com.studio.game.GameConstant;
import com.studio.game.screen.boost.BoostXml;
import com.studio.game.screen.boost.TopXml;
import com.studio.game.screen.game.GameScreen;

import org.apache.commons.lang3.StringUtils;

public class BeginScreen extends StageScreen implements XmlActionFinish {

    /**
     * Star count of the last level opened through beginLevelWithId, passed to the boost dialog;
     * static, so it is shared by every instance.
     */
    public static int clickStar;
    public static int clickid;
    private BoostXml boostXml;
    private com.badlogic.gdx.utils.StringBuilder starStr = new com.badlogic.gdx.utils.StringBuilder();
    private AnimationActor light;
    /**
     * Shared by all level icons; the cast means it may only be attached to MapStarItemTable
     * actors, or clicking throws ClassCastException.
     */
    private final ClickListener lev = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            MapStarItemTable levStar = (MapStarItemTable) event.getListenerActor();
            beginLevelWithId(levStar);
        }

    };
    /**
     * True until the first show: that call fills the star counter, and later calls hand input back
     * to this stage instead.
     */
    boolean first = true;
    private TopXml topXml;
    private MapStarItemTable selected;
    private Array<float[]> points;

    public BeginScreen(SimpleAssetManager assetManager) {
        super(assetManager, true);
        IconLevelRender ir = new IconLevelRender(assetManager, this);
        // IconLevelManager.initLevel must already have run, otherwise points is empty and no path
        // is built.
        points = CurveManager.inst().subdivideLine(20.0F, IconLevelManager.inst().points);
        ir.initMode(lev, layout, points);
    }

    public void setLight(AnimationActor light) {
        this.light = light;
    }

    @Override
    public void onCreate() {
        topXml = new TopXml(this);
        setXmlView("data/ui/map.xml", "map");
        ZGdx.Res.CONFIG.addVar("showBoost", 1.0F);
        setXmlView("data/ui/boost.xml", boostXml = new BoostXml(this, "boost")).setName("boost");
        setXmlView("data/ui/gem.xml", topXml).setName("gem");
        setXmlView("data/ui/live.xml", topXml).setName("live");
        setXmlView("data/ui/lock.xml").setName("lock");
        setXmlView("data/ui/gold.xml", topXml).setName("gold");
        setXmlView("data/ui/charm.xml").setName("charm");
        setXmlView("data/ui/top.xml", topXml).setName("top");
        setXmlView("data/ui/buy.xml").setName("buy");
        setXmlView("data/ui/moregold.xml", topXml).setName("moregold");
        setXmlView("data/ui/ooop.xml", topXml).setName("ooop");
        setXmlView("data/ui/rate.xml", this).setName("rate");


        // Runs after the gem, top and other topXml layouts are set up, so the boost dialog gets
        // topXml's gem image.
        boostXml.setGemImage(topXml.gemImage);
        getXml("top").show();
    }

    public void addStars(int sway, int i) {

    }

    @Override
    public void onHide(XmlMiniUiLayout layout) {
        // Closing the buy dialog refreshes the charm buttons, so a purchase made there shows at
        // once.
        if (StringUtils.equals(layout.getName(), "buy")) {
            updateCharmBtn();
        }
    }

    @Override
    public void render(float delta) {
        // The top bar updates before the stage draws, so this frame's draw already shows its new
        // state.
        topXml.udpate(delta);
        super.render(delta);
    }

    @Override
    public void onAutoClose(InputEvent event) {
        hideTopXml();
    }

    /**
     * Levels that IconLevelManager reports as not open are ignored. Open but locked levels play a
     * click and show the lock dialog with the star count they need. Other levels store their id as
     * the "levelId" config var, then open the boost dialog with the level's saved stars. The boost
     * tutorial is cleared for every id except 2.
     */
    public void beginLevelWithId(MapStarItemTable levStar) {

        selected = levStar;
        clickid = levStar.getId();
        if (IconLevelManager.inst().isOpen(clickid)) {
            if (levStar.isLocked()) {
                ZGdx.Res.SOUND.playSound(GameConstant.CLICK_OGG);
                showLock(levStar.getLoackStar());
            } else {

                GameData.getLevelStar(clickid);
                ZGdx.Res.CONFIG.addVar("levelId", clickid);
                if (clickid != 2) {
                    boostXml.tutorial = BoostXml.TUTORIAL.NONE;
                }
                clickStar = GameData.getLevelStar(clickid);
                showBoost();
            }
        }
    }

    public void onRate(InputEvent event) {
        ZGdx.PLATFORM_IMPL.showRate();
        Settings.inst().setRated(true);
        hideTopXml();
    }

    public void onLater(InputEvent event) {
        onAutoClose(event);
    }

    public void showLock(int star) {
        XmlLabel label = getXml("lock").getLabel("needLabel");
        label.setText(String.valueOf(star));
        switchXml("lock");
    }

    public void onLockClose(InputEvent event) {
        hideTopXml();
    }


    /**
     * Charges the configured "openLevel" gold. The payment result is saved under LEV1_OPEN
     * concatenated with clickid, whether it succeeded or not. Only on success is the selected icon
     * opened and the lock dialog closed; otherwise the more-gold dialog appears.
     */
    public void OnLockLevel(InputEvent event) {
        int gold = ZGdx.Res.CONFIG.getIntVal("openLevel");
        boolean flag = Settings.inst().subGold(gold);
        Settings.inst().setBooleanValue(GameConstant.LEV1_OPEN + clickid, flag);
        if (flag && selected != null) {
            selected.setOpen(true, 0);
            ZGdx.Res.SOUND.playSound(GameConstant.MENU_SELL);
            onLockClose(event);
        } else {
            showXml("moregold");
        }
    }


    /**
     * The total is zero-padded to three digits before "/300". For example, 5 passes both checks
     * and becomes "005/300", 42 becomes "042/300", and 120 stays "120/300". The stars label must
     * have been set through setStars or setStarsLabel first.
     */
    public void updateNumber() {
        starStr.setLength(0);
        int sumStar = GameData.getSumStar();
        if (sumStar < 10) {
            starStr.append("0");
        }
        if (sumStar < 100) {
            starStr.append("0");
        }
        starStr.append(GameData.getSumStar());
        starStr.append("/");
        starStr.append("300");
        stars.setText(starStr);
    }

    private Label stars;


    public void showBoost() {
        boostXml.showBoost(this, clickid, clickStar);
    }

    /**
     * Sets prev.z to 1 and this screen's z to 0. The screen switch only happens in the callback,
     * after the top bar's hide action finishes.
     */
    public void OnBack(InputEvent event) {
        prev.z = 1;
        z = 0;
        getXml("top").executeHide(new XmlRunnable() {
            @Override
            public void run() {
                ZGdx.GAME_INST.setScreen(prev);
            }
        });
    }

    /**
     * Returns whether lockGold accepted the amount. On refusal the more-gold dialog opens and
     * false is returned; on success only the sell sound plays.
     */
    public boolean subCost(int gold) {
        boolean flag = true;
        if (!Settings.inst().lockGold(gold)) {
            showXml("moregold");
            flag = false;
        } else {
            ZGdx.Res.SOUND.playSound(GameConstant.MENU_SELL);
        }
        return flag;
    }

    @Override
    public void onShow(XmlMiniUiLayout layout) {
        if (StringUtils.equals(layout.getName(), "charm")) {
            updateCharmBtn();
        }
        super.onShow(layout);
    }

    /**
     * The group id was chosen by the matching onSlot handler: 1 aim, 2 add5, 3 line (color), 4
     * fire. The subCost result is written straight to the GameScreen flag, so a refused purchase
     * sets it false. Only a success saves the flag and closes the dialog.
     */
    public void onBuy(InputEvent event) {
        switch (getXml("buy").getGroupId()) {
            case 1:
                GameScreen.CHARM_AIM_MAGIC = subCost(ZGdx.Res.CONFIG.getIntVal("aimGold"));
                if (GameScreen.CHARM_AIM_MAGIC) {
                    Settings.inst().setBooleanValue("charm_aim", true);
                    onBuyClose(event);
                }
                break;
            case 2:
                GameScreen.CHARM_ADD_MAGIC = subCost(ZGdx.Res.CONFIG.getIntVal("add5Gold"));

                if (GameScreen.CHARM_ADD_MAGIC) {
                    Settings.inst().setBooleanValue("charm_add", true);
                    onBuyClose(event);
                }
                break;
            case 3:
                GameScreen.CHARM_COLOR_MAGIC = subCost(ZGdx.Res.CONFIG.getIntVal("colorGold"));
                if (GameScreen.CHARM_COLOR_MAGIC) {
                    Settings.inst().setBooleanValue("charm_color", true);
                    onBuyClose(event);
                }
                break;
            case 4:
                GameScreen.CHARM_FIRE_MAGIC = subCost(ZGdx.Res.CONFIG.getIntVal("fireGold"));
                if (GameScreen.CHARM_FIRE_MAGIC) {
                    Settings.inst().setBooleanValue("charm_fire", true);
                    onBuyClose(event);
                }
                break;
        }


    }

    public void onBuyClose(InputEvent event) {

        hideTopXml();
        updateCharmBtn();
    }

    /**
     * An owned charm is shown checked and disabled. Its child at index 1 must be an
     * XmlImageButton, and it is disabled along with it.
     */
    public void btn(XmlImageButton btn, boolean owned) {
        btn.setChecked(owned);
        btn.setDisabled(owned);
        XmlImageButton imageButton = (XmlImageButton) btn.getChildren().get(1);
        imageButton.setDisabled(owned);
    }

    /**
     * Shows group 2 of the charm layout for locked slots and group 1 for unlocked ones, naming the
     * slot by idx. Both paths clear the checked state, and that state is then set by btn.
     */
    public void lock(XmlImageButton btn, boolean unlocked, int idx) {
        XmlImageButton imageButton = (XmlImageButton) btn.getChildren().get(1);
        if (!unlocked) {
            getXml("charm").showGroupWithName(2, String.valueOf(idx));
            btn.setChecked(false);
            btn.setDisabled(true);
            imageButton.setDisabled(true);
        } else {
            getXml("charm").showGroupWithName(1, String.valueOf(idx));
            btn.setChecked(false);
            btn.setDisabled(false);
            imageButton.setDisabled(false);
        }
    }

    /**
     * oid is the last open level id plus one, compared against the CHARM_LOCK thresholds. For
     * example, a last open id of 4 gives oid 5, so add5 unlocks when CHARM_LOCK[0] ≤ 5. Aim is
     * always unlocked. Ownership is applied after locking, so owned slots end up checked again.
     */
    public void updateCharmBtn() {
        int oid = GameData.getLastOpenId();
        oid++;
        lock(getXml("charm").getImageButton("aim"), true, 0);
        lock(getXml("charm").getImageButton("add5"), oid >= GameConstant.CHARM_LOCK[0], 1);
        lock(getXml("charm").getImageButton("line"), oid >= GameConstant.CHARM_LOCK[1], 2);
        lock(getXml("charm").getImageButton("fire"), oid >= GameConstant.CHARM_LOCK[2], 3);

        btn(getXml("charm").getImageButton("aim"), GameScreen.CHARM_AIM_MAGIC);
        if (oid >= GameConstant.CHARM_LOCK[0]) {
            btn(getXml("charm").getImageButton("add5"), GameScreen.CHARM_ADD_MAGIC);
        }

        if (oid >= GameConstant.CHARM_LOCK[1]) {
            btn(getXml("charm").getImageButton("line"), GameScreen.CHARM_COLOR_MAGIC);
        }
        if (oid >= GameConstant.CHARM_LOCK[2]) {
            btn(getXml("charm").getImageButton("fire"), GameScreen.CHARM_FIRE_MAGIC);
        }

    }

    public void cancelBtn(XmlImageButton btn) {
        BoostXml.updateButton(btn, false);
        // Passes the negated button id to lockGold.
        Settings.inst().lockGold(btn.getId() * -1);
    }


    /**
     * Only aim, add5 and fire are passed to disableBtn with their gem flags; line is left as it
     * is.
     */
    public void onCharmShow(InputEvent event) {
        BoostXml.disableBtn(getXml("charm"), "aim", GameScreen.GEM_AIM_MAGIC);
        BoostXml.disableBtn(getXml("charm"), "add5", GameScreen.GEM_ADD_MAGIC);
        BoostXml.disableBtn(getXml("charm"), "fire", GameScreen.GEM_FIRE_MAGIC);
        switchXml("charm");
    }

    public void OnCharmClose(InputEvent event) {
        hideTopXml();
    }

    public void onSlotAim(InputEvent event) {

        getXml("buy").showGroup(1);
        showXml("buy");
    }

    public void onSlotAdd5(InputEvent event) {

        getXml("buy").showGroup(2);
        showXml("buy");
    }

    public void onSlotLine(InputEvent event) {
        getXml("buy").showGroup(3);
        showXml("buy");
    }

    public void onSlotFire(InputEvent event) {
        getXml("buy").showGroup(4);
        showXml("buy");
    }

    /**
     * light must have been set through setLight before the first show, otherwise the reset throws.
     * The four charm flags are reloaded from Settings on every show, overwriting whatever
     * GameScreen left in them.
     */
    @Override
    public void show() {
        super.show();
        if (first) {
            updateNumber();
            first = false;
        } else {
            Gdx.input.setInputProcessor(stage);
        }
        getXml("top").executeShow();
        layout.execute("showBtn");
        GameScreen.CHARM_AIM_MAGIC = Settings.inst().getBooleanValue("charm_aim", false);
        GameScreen.CHARM_ADD_MAGIC = Settings.inst().getBooleanValue("charm_add", false);
        GameScreen.CHARM_COLOR_MAGIC = Settings.inst().getBooleanValue("charm_color", false);
        GameScreen.CHARM_FIRE_MAGIC = Settings.inst().getBooleanValue("charm_fire", false);

        light.getAnimation().reset();
    }

    @Override
    public void actionFinish(Object obj, String name) {
        // A "back" token switches to prev at once, without the top-bar hide animation that OnBack
        // waits for. A "boost" token reopens the boost dialog for the last clicked level.
        if (obj != null && StringUtils.equals(obj.toString(), "back")) {
            prev.z = 1;
            z = 0;
            ZGdx.GAME_INST.setScreen(prev);
        }
        if (obj != null && StringUtils.equals(obj.toString(), "boost")) {
            showBoost();
        }
    }

    public void setStarsLabel(Label stars) {
        this.stars = stars;
    }

    public void setStars(Label stars) {
        this.stars = stars;
    }

    public void notHeart() {
        topXml.showHeart();
    }

    /**
     * When isTopXml is true, back leaves the screen through OnBack with a null event; otherwise
     * back only closes the current overlay.
     */
    @Override
    public void backEvent() {
        if (isTopXml()) {
            OnBack(null);
        } else {
            hideTopXml();
        }
    }
}
