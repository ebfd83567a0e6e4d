/*
 * Drives the top bar dialog: hearts, the heart regeneration timer, and gold and gem totals that
 * count toward their new values with a ding sound. It also opens the heart, gem and gold
 * sub-panels and starts purchases. The label setters must be called before udpate runs each frame,
 * since it writes to those labels directly. Purchases go from BillManager to
 * ZGdx.PLATFORM_IMPL.onBuyItem, and the "ooop" panel opens whenever that call returns false.
 */
package com.studio.game.screen.boost;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.my.ui.core.tool.DigAnimation;
import com.my.ui.core.tool.HeartManager;
import com.my.ui.core.tool.Settings;
import com.my.ui.core.tool.ZGdx;
import com.my.ui.core.tool.bill.BillItem;
import com.my.ui.core.tool.bill.BillManager;
import com.my.ui.core.tool.miniui.XmlImage;
import com.my.ui.core.tool.miniui.XmlImageButton;
import com.my.ui.core.tool.ui.StageScreen;
import com.my.ui.core.tool.ui.XmlDialog;
import com.studio.game.GameConstant;
import com.studio.game.PaoPaoLong;

public class TopXml extends XmlDialog {

    private Label gems;
    private Label heart;
    private Label gold;
    private Label time;

    public XmlImage gemImage;
    public XmlImage goldImage;
    private DigAnimation goldAnimation=new DigAnimation("");
    private DigAnimation gemAnimation=new DigAnimation("");

    public TopXml(StageScreen screen) {
        super(screen);

        // One sound callback is shared by both counters, so a change in either plays the same
        // ding.
        DigAnimation.DigUpdate ding=new DigAnimation.DigUpdate(){
            @Override
            public void updateDig() {
                ZGdx.Res.SOUND.playSound(GameConstant.DING);
            }
        };

        this.goldAnimation.setDigUpdate(ding);
        this.gemAnimation.setDigUpdate(ding);

        // Counters start from the current totals, so the first update does not count up from zero.
        this.goldAnimation.driectUpdate(Settings.inst().getSumGold());
        this.gemAnimation.driectUpdate(Settings.inst().getSumJewel());
    }

    @Override
    public void onAutoClose(InputEvent event) {
        parentScreen.hideTopXml();
    }


    /**
     * Each frame it ticks heart regeneration, shows the timer text and heart count, then steps
     * both counters toward the Settings totals and displays their buffers.
     */
    public void udpate(float delta){

        HeartManager.inst().update(delta);

        this.time.setText(HeartManager.inst().getText());
        this.heart.setText(HeartManager.inst().getHeart());

        goldAnimation.update(Settings.inst().getSumGold());
        gemAnimation.update(Settings.inst().getSumJewel());

        this.gold.setText(goldAnimation.getScoreBuffer());
        this.gems.setText(gemAnimation.getScoreBuffer());

    }

    public void showHeart(){
        parentScreen.switchXml("live");
    }

    public void closeHeart(){
        parentScreen.hideTopXml();
    }

    /**
     * Does nothing when hearts are full. Otherwise it charges the configured "liveGold" price; on
     * success it adds one heart and closes, and on failure the gold shop opens on top.
     */
    public void OnLiveBuy(InputEvent event){

        if(!HeartManager.inst().isFull()){
            boolean flag= Settings.inst().subGold(ZGdx.Res.CONFIG.getIntVal("liveGold"));
            if(flag){
                HeartManager.inst().addHeart(1);
                ZGdx.Res.SOUND.playSound(GameConstant.MENU_SELL);
                closeHeart();
            }else
                //金币不够，打开商店
                parentScreen.showXml("moregold");
        }

    }

    public void OnAddHeart(InputEvent event){
        showHeart();
    }

    public void OnLiveClose(InputEvent event){
        closeHeart();
    }


    public void OnGemsClose(InputEvent event){
        parentScreen.hideTopXml();
    }

    public void OnAddGems(InputEvent event){
        parentScreen.switchXml("gem");
    }

    public void OnGemsBuy(InputEvent event){
        // The button's id indexes GEMS_VAL to pick the pack, for example id 2 buys GEMS_VAL[2].
        XmlImageButton ib=(XmlImageButton) event.getTarget();

        BillItem billItem= BillManager.inst().getBillItem(BillItem.BillType.JEWEL, PaoPaoLong.GEMS_VAL[ib.getId()]);
        boolean result= ZGdx.PLATFORM_IMPL.onBuyItem(billItem);
        if(!result)
            parentScreen.showXml("ooop");
    }

    public void OnGoldBuy(InputEvent event){
        // Same as gems, but indexes GOLDS_VAL with a gold bill type.
        XmlImageButton ib=(XmlImageButton) event.getTarget();

        BillItem billItem= BillManager.inst().getBillItem(BillItem.BillType.GOLD, PaoPaoLong.GOLDS_VAL[ib.getId()]);
        boolean result= ZGdx.PLATFORM_IMPL.onBuyItem(billItem);
        if(!result)
            parentScreen.showXml("ooop");
    }

    /**
     * Fixed-amount gold buttons look up the bill item by the literal amount.
     */
    public void OnBuyGold800(InputEvent event){
        BillItem billItem= BillManager.inst().getBillItem(BillItem.BillType.GOLD, 800);
        boolean result= ZGdx.PLATFORM_IMPL.onBuyItem(billItem);
        if(!result)
            parentScreen.showXml("ooop");
    }

    public void OnBuyGold1450(InputEvent event){
        BillItem billItem= BillManager.inst().getBillItem(BillItem.BillType.GOLD, 1450);
        boolean result= ZGdx.PLATFORM_IMPL.onBuyItem(billItem);
        if(!result)
            parentScreen.showXml("ooop");
    }

    public void OnAddGold(InputEvent event){
        parentScreen.switchXml("gold");
    }

    public void onBuyGoldClose(InputEvent event){
        parentScreen.hideTopXml();
    }


    /**
     * These setters supply the labels udpate writes to.
     */
    public void setTime(Label time) {
        this.time = time;
    }

    public void setGold(Label gold) {
        this.gold = gold;
    }

    public void setHeart(Label heart) {
        this.heart = heart;
    }

    public void setGems(Label gems) {
        this.gems = gems;
    }

    /**
     * Image fields are public and stored for other screens to read; this class does not animate
     * them.
     */
    public void setGoldImage(XmlImage goldImage) {
        this.goldImage = goldImage;
    }

    public void setGemImage(XmlImage gemImage) {
        this.gemImage = gemImage;
    }
}
