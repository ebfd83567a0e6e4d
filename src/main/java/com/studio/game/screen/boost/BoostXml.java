/*
 * Listens to an XML-defined pre-level boost panel: it shows the chosen level's number and stars,
 * lets the player toggle three paid boost slots, and starts the level by settling the reserved
 * jewels and spending one heart. Toggling a slot reserves or releases jewels through Settings, and
 * the result is written into the matching static GameScreen flag. setLevel, setStars and
 * setGemImage must be called before showBoost or any slot click, because those fields are read
 * there without checks. Handlers cast the host screen to GameScreen or BeginScreen, so each one
 * works only when that kind of screen hosts the panel. The static clickid carries the selected
 * level index from showBoost to OnBoostPlay.
 */
package com.studio.game.screen.boost;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.my.ui.core.tool.ActionTool;
import com.my.ui.core.tool.ActorSprintFont;
import com.my.ui.core.tool.DigAnimation;
import com.my.ui.core.tool.GameData;
import com.my.ui.core.tool.HeartManager;
import com.my.ui.core.tool.Settings;
import com.my.ui.core.tool.ZGdx;
import com.my.ui.core.tool.miniui.XmlImageButton;
import com.my.ui.core.tool.miniui.XmlLabel;
import com.my.ui.core.tool.miniui.XmlMiniUiLayout;
import com.my.ui.core.tool.miniui.XmlRunnable;
import com.my.ui.core.tool.table.ThreeStarTable;
import com.my.ui.core.tool.ui.StageScreen;
import com.my.ui.core.tool.ui.XmlUiListener;
import com.studio.game.GameConstant;
import com.studio.game.screen.begin.BeginScreen;
import com.studio.game.screen.begin.IconLevelManager;
import com.studio.game.screen.game.GameScreen;

public class BoostXml implements XmlUiListener {

    /**
     * NONE is normal play; ONE blocks play and close until slot 1 is toggled, which moves it to
     * TWO; TWO allows play but still blocks close.
     */
    public static enum TUTORIAL{
        NONE,
        ONE,
        TWO
    }
    /**
     * Zero-based level index shared by all instances; the level label shows clickid+1.
     */
    public static int clickid=0;
    public static int clickStar=0;
    private ActorSprintFont level;
    private StageScreen screen;

    private ThreeStarTable starsTable;

    private DigAnimation digAnimation=new DigAnimation("");
    private int lastJewel=0;

    private com.badlogic.gdx.utils.StringBuilder builder=new com.badlogic.gdx.utils.StringBuilder();

    private String xmlName;
    private Image gemImage;

    public TUTORIAL tutorial= TUTORIAL.NONE;

    /**
     * lastJewel is a snapshot of the jewel total taken once, here.
     */
    public BoostXml(StageScreen screen,String name){
        this.screen=screen;
        lastJewel= Settings.inst().getSumJewel();
        this.xmlName=name;
    }




    /**
     * Advances the heart regeneration timer each frame, then refills the reused builder and feeds
     * lastJewel to the digit animation.
     */
    public void act(float delta){
        HeartManager.inst().update(delta);

        builder.setLength(0);
        builder.append(lastJewel);
        digAnimation.update(lastJewel);
    }


    /**
     * Example: cid 4 sets the label to 5; the panel is shown on the screen passed in, not on the
     * field.
     */
    public void showBoost(StageScreen screen,int cid, int clickstar){
        clickid=cid;
        level.setNumber(clickid+1);
        this.starsTable.updateStar(clickstar);
        screen.showXml(xmlName);

    }

    public void OnOverRetry(InputEvent event){
        ((GameScreen)screen).OnPauseRetry(event);
    }

    public void OnOverMenu(InputEvent event){
        ((GameScreen)screen).OnOverMenu(event);
    }

    public void OnBoostClose(InputEvent event){
        // Any tutorial step blocks closing, so the player cannot leave mid-tutorial.
        if(tutorial== TUTORIAL.NONE)
            screen.hideTopXml();
    }

    public void OnBoostClose2(InputEvent event){
        ((GameScreen)screen).OnPassMenu(event);
    }

    /**
     * Replay path from inside a game: the level comes from the label, so a label showing 7 replays
     * index 6. Checks run in order: tutorial, heart present, settle payment, spend heart; true
     * only when the heart was spent.
     */
    public boolean OnBoostPlay2(InputEvent event){


        if(tutorial== TUTORIAL.ONE)
            return false;

        if(!HeartManager.inst().haveHeart())
            return false;

        boolean flag= Settings.inst().settle();
        if(!flag) return false;

        if(HeartManager.inst().subHeart()){
            screen.hideTopXml();
            // Hides the top bar as well as the boost panel before restarting.
            screen.getXml("top").hide();
            IconLevelManager.inst().play(level.getNumber() - 1);
            ((GameScreen)screen).restart();
            return true;
           }

        return false;

    }

    //播放关卡
    public boolean OnBoostPlay(InputEvent event){

        //在新手过程中关闭
        if(tutorial== TUTORIAL.ONE){
            return false;
        }

        //这些关卡先弹出评分界面
        if(clickid==14||clickid==30||clickid==60||clickid==86||clickid==98){

                if(Settings.inst().isRateShow(clickid)){
                    screen.showXml("rate");
                    return false;
                }

        }


        // Payment is settled before the heart is spent; both must succeed to launch.
        if(HeartManager.inst().haveHeart()){
            //结算钱
            boolean flag= Settings.inst().settle();

            if(flag && HeartManager.inst().subHeart()){

                // The launch is deferred until the top bar finishes hiding; clickid is read when
                // the runnable runs, not when it is created.
                screen.getXml("top").executeHide(new XmlRunnable() {
                    @Override
                    public void run() {

                        IconLevelManager.inst().play(clickid);
                        ZGdx.Res.STAGE_LOAD.setLevelIndex(clickid);
                        ZGdx.GAME_INST.showGameScene();
                    }
                });


                return true;
            }

            // Hearts are there but the reserved price could not be paid: not the no-hearts panel.
            return false;
        }

        ((BeginScreen)screen).notHeart();
        return false;
    }


    /**
     * The click has already toggled the checked state. Checked: reserves the label's jewel amount,
     * and if that fails the button is unchecked and the no-gold sound plays. Unchecked: releases
     * by passing the negated amount, for example 30 becomes -30, and the flag stays false. It
     * returns true only for a successful reservation, so a boost flag is on only when paid for.
     */
    public boolean updateCost(XmlImageButton ib,String labelName){

        XmlLabel label=screen.getXml(xmlName).getLabel(labelName);
        boolean flag=false;
        if(ib.isChecked()){
            flag=Settings.inst().lockJewel(label.getNumber());
            if(!flag) {
                ib.setChecked(false);
                ZGdx.Res.SOUND.playSound(GameConstant.MENU_NO_GOLD);
            }else {
                ZGdx.Res.SOUND.playSound(GameConstant.MENU_SELL);
            }
        }else {
            Settings.inst().lockJewel(label.getNumber()*-1);
        }
        // Syncs the shake animation to the final checked state, which may have just been reverted.
        BoostXml.updateButton(ib,ib.isChecked());
        ActionTool.happenChange(gemImage);

        return flag;

    }

    /**
     * Toggling slot 1 also advances the tutorial from ONE to TWO, which unlocks play.
     */
    public void OnSlot1(InputEvent event){
        XmlImageButton ib=(XmlImageButton)event.getListenerActor();
        GameScreen.GEM_AIM_MAGIC= updateCost(ib,"slot1Lable");
        if(tutorial== TUTORIAL.ONE){
            tutorial= TUTORIAL.TWO;
        }
    }

    public void OnSlot2(InputEvent event){
        XmlImageButton ib=(XmlImageButton)event.getListenerActor();
        GameScreen.GEM_ADD_MAGIC= updateCost(ib,"slot2Lable");
    }

    public void OnSlot3(InputEvent event){
        XmlImageButton ib=(XmlImageButton)event.getListenerActor();
        GameScreen.GEM_FIRE_MAGIC= updateCost(ib,"slot3Lable");
    }


    /**
     * Only the first ImageButton child is changed, because of the break; disabling also unchecks
     * it so a disabled boost cannot stay selected.
     */
    public static void disableBtn(XmlMiniUiLayout layout,String name, boolean disabled){
        XmlImageButton ib=layout.getImageButton(name);
        ib.setDisabled(disabled);

        for(int i=0;i<ib.getChildren().size;i++){
            if(!(ib.getChildren().get(i) instanceof ImageButton))
                continue;
            ((ImageButton) ib.getChildren().get(i)).setDisabled(disabled);
            if(disabled){
                ((ImageButton) ib.getChildren().get(i)).setChecked(false);
            }
            break;

        }
    }

    /**
     * Resets the three slots, looked up by layout name, to their unshaken, unchecked look.
     */
    public void clearState(){

        XmlImageButton slot1 = this.screen.getXml(xmlName).getImageButton("aimSlot");
        XmlImageButton slot2 = this.screen.getXml(xmlName).getImageButton("addSlot");
        XmlImageButton slot3 = this.screen.getXml(xmlName).getImageButton("fireSlot");

        BoostXml.updateButton(slot1,false);
        BoostXml.updateButton(slot2,false);
        BoostXml.updateButton(slot3,false);

        slot1.setChecked(false);
        slot2.setChecked(false);
        slot3.setChecked(false);

    }


    /**
     * Assumes child 1 is an ImageButton icon. The origin is centred so the shake rotates about the
     * middle, and transform must be on for rotation to draw. Turning it off clears actions and
     * zeroes rotation so the icon does not freeze at a tilt.
     */
    public static void updateButton(XmlImageButton button,boolean checked){

        Actor iconImg=button.getChildren().get(1);
        iconImg.setOrigin(iconImg.getWidth()/2,iconImg.getHeight()/2);
        if(checked){
            button.setTransform(true);
            ((ImageButton)iconImg).setTransform(true);
            iconImg.clearActions();
            ActionTool.shake(iconImg);
        }else {
            button.setTransform(false);
            ((ImageButton)iconImg).setTransform(false);
            iconImg.clearActions();
            iconImg.setRotation(0);

        }

    }

    public void setStars( ThreeStarTable starsTable){
        this.starsTable=starsTable;
    }

    public void setLevel(ActorSprintFont af){
        this.level=af;
    }

    @Override
    public void onShow(XmlMiniUiLayout xel) {
        // oid is one past the last opened level; a slot unlocks once oid reaches its CHARM_LOCK
        // threshold.
        int oid= GameData.getLastOpenId();
        oid++;

        lock(screen.getXml(xmlName).getImageButton("addSlot"),oid>= GameConstant.CHARM_LOCK[0],1);
        lock(screen.getXml(xmlName).getImageButton("fireSlot"),oid>=GameConstant.CHARM_LOCK[2],2);

        // The aim slot is disabled whenever GameScreen.CHARM_AIM_MAGIC is true.
        disableBtn(screen.getXml(xmlName),"aimSlot",GameScreen.CHARM_AIM_MAGIC);

    }
    /**
     * Shows layout group 2 (locked art) or group 1 (open art) under the name lockGroup. Locking
     * also unchecks and disables the button and its child box at index 1; opening does not
     * re-enable them.
     */
    public void lock(XmlImageButton ib, boolean open, int lockGroup){

        XmlImageButton box=(XmlImageButton) ib.getChildren().get(1);
        if(!open){
            screen.getXml(xmlName).showGroupWithName(2,String.valueOf(lockGroup));
            ib.setChecked(false);

            ib.setDisabled(true);
            box.setDisabled(true);

        }else {
            screen.getXml(xmlName).showGroupWithName(1,String.valueOf(lockGroup));
        }
    }


    /**
     * The remaining listener callbacks do nothing for this panel.
     */
    @Override
    public void onHide(XmlMiniUiLayout xel) {

    }

    @Override
    public void onInit(XmlMiniUiLayout layout) {

    }
    @Override
    public void onPause(XmlMiniUiLayout layout) {

    }
    @Override
    public void onResume(XmlMiniUiLayout layout) {

    }
    @Override
    public void onAutoClose(InputEvent event) {

    }

    /**
     * The image gets a change effect each time a slot is toggled.
     */
    public void setGemImage(Image gemImage) {
        this.gemImage = gemImage;
    }
}
