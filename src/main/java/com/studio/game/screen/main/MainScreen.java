/*
 * Builds the main menu from three XML views, adds a vertically scrolling list of item tables, and
 * wires the sound and music toggle buttons. The public On* handlers open or close the help view,
 * open the platform's ranking and rating pages, and start play. Play either grants today's daily
 * jewel reward and shows the reward view, or hides the layout and then switches to the next
 * screen. onCreate must run before show, which sets input and refreshes the toggles.
 */
package com.studio.game.screen.main;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.my.ui.core.tool.Settings;
import com.my.ui.core.tool.SimpleAssetManager;
import com.my.ui.core.tool.SoundMusicManager;
import com.my.ui.core.tool.ZGdx;
import com.my.ui.core.tool.miniui.XmlImageButton;
import com.my.ui.core.tool.miniui.XmlRunnable;
import com.my.ui.core.tool.reward.RewardManager;
import com.my.ui.core.tool.ui.StageScreen;
import com.studio.game.GameConstant;

public class MainScreen extends StageScreen {
    /**
     * Created in initManager during onCreate; show calls updateUi on it, so calling show before
     * onCreate would throw a NullPointerException.
     */
    private SoundMusicManager manager;

    public MainScreen(SimpleAssetManager asset) {
        super(asset, true);
    }

    @Override
    public void onCreate() {
        setXmlView("data/ui/main.xml");
        setXmlView("data/ui/help.xml");
        // The name "reward" is the key OnPlay later uses with getXml and showXml.
        setXmlView("data/ui/reward.xml").setName("reward");

        Table rootTable = getLayout(1).getTable("table1");

        Table pTable = new Table();
        // A leading 1-unit empty cell sits above the first item.
        pTable.add().height(1);

        int num = getLayout(1).getIntVal("itemNum");
        int ph = getLayout(1).getIntVal("bh");

        // Each item row is followed by a 10-unit spacer row, so an itemNum of 3 gives the top
        // spacer plus six rows.
        for (int i = 0; i < num; i++) {
            pTable.row();
            pTable.add(getLayout(1).getTable("item" + i)).width(409).height(82);
            pTable.row();
            pTable.add().height(10);
        }

        ScrollPane scrollPane = new ScrollPane(pTable);
        // Horizontal scrolling is turned off and vertical scrolling stays on.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setScrollbarsOnTop(true);
        rootTable.addActor(scrollPane);
        // With a bh of 800, the pane spans y 80 to 720, leaving 80 units free above and below.
        scrollPane.setBounds(20, 80, 410, ph - 160);

        initManager();
    }

    private void initManager() {
        manager = new SoundMusicManager(ZGdx.Res.SOUND.getSound(GameConstant.CLICK_OGG),
                layout.getImageButton("sound"),
                layout.getImageButton("music"));
    }

    public void OnHelp(InputEvent event) {
        showXml("help");
    }

    public void OnClose(InputEvent event) {
        hideTopXml();
    }

    public void OnRank(InputEvent event) {
        ZGdx.PLATFORM_IMPL.showGooglePlay();
    }

    public void onRate(InputEvent event) {
        ZGdx.PLATFORM_IMPL.showRate();
    }


    public void OnPlay(InputEvent event) {
        if (RewardManager.inst().shouldShow()) {
            int day = RewardManager.inst().rewardLastDay();

            // Days already rewarded are shown as disabled
            for (int i = 0; i < day; i++) {
                getXml("reward").getImageButton("day" + i).setDisabled(true);
            }

            // Index day is the first button not yet rewarded.
            final XmlImageButton btn = getXml("reward").getImageButton("day" + day);

            // Config keys count from 1 while button names count from 0, so with day 2 buttons day0
            // and day1 are disabled, day2 is animated and the jewels come from "day3".
            int jewel = ZGdx.Res.CONFIG.getIntVal("day" + (day + 1));


            // Jewels are credited at once; the delayed action only plays the coin sound and
            // disables the button one second later.
            Settings.inst().addJewel(jewel);
            btn.addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
                @Override
                public void run() {
                    ZGdx.Res.SOUND.playSound(GameConstant.MENU_COIN);
                    btn.setDisabled(true);
                }
            })));
            showXml("reward");
        } else {
            // The screen change waits until the layout's hide has finished.
            layout.executeHide(new XmlRunnable() {
                @Override
                public void run() {
                    ZGdx.GAME_INST.setScreen(MainScreen.this.next);
                }
            });
        }
    }

    @Override
    public void onAutoClose(InputEvent event) {
        hideTopXml();
    }

    @Override
    public void render(float delta) {
        super.render(delta);
    }

    @Override
    public void show() {
        super.show();
        // Input goes back to this stage each time the screen is shown, so its buttons respond
        // again.
        Gdx.input.setInputProcessor(stage);
        manager.updateUi();
    }

    @Override
    public void backEvent() {
        hideTopXml();
    }
}
