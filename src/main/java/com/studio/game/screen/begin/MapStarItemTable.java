/*
 * A level icon on the map that groups back and cover images, an optional lock, a red and a grey
 * number font and three stars. The setters supply the parts, uiLayout adds them as children and
 * places them, setOpen switches between the locked and open look, and animation pops the icon
 * while opening it.
 */
package com.studio.game.screen.begin;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.my.ui.core.tool.ActionTool;
import com.my.ui.core.tool.ActorSprintFont;
import com.my.ui.core.tool.GameData;
import com.my.ui.core.tool.MyGameMath;
import com.my.ui.core.tool.Settings;
import com.my.ui.core.tool.ZGdx;
import com.my.ui.core.tool.table.TableCustomUi;
import com.my.ui.core.tool.table.ThreeStarTable;
import com.studio.game.GameConstant;

public class MapStarItemTable extends Table implements TableCustomUi{
    private IconLevel level;
    private Image back, cover,lock;
    private ActorSprintFont font,font2;
    private ThreeStarTable threeStarTable;
    /**
     * Stars needed to open this icon's group; setOpen sets it when the id is listed in LEV_GROUP.
     */
    private int id,loackStar=0;

    public IconLevel getLevel() {
        return level;
    }

    public void setLevel(IconLevel level) {
        this.level = level;
    }

    public int getLoackStar() {
        return loackStar;
    }

    public void setLoackStar(int loackStar) {
        this.loackStar = loackStar;
    }

    public ThreeStarTable getThreeStarTable() {
        return threeStarTable;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setThreeStarTable(ThreeStarTable threeStarTable) {
        this.threeStarTable = threeStarTable;
    }

    public ActorSprintFont getFont2() {
        return font2;
    }

    public Image getLock() {
        return lock;
    }

    public void setLock(Image lock) {
        this.lock = lock;
    }

    public void setFont2(ActorSprintFont font2) {
        this.font2 = font2;
    }

    public ActorSprintFont getFont() {
        return font;
    }

    public void setFont(ActorSprintFont font) {
        this.font = font;
    }

    public Image getBack() {
        return back;
    }

    public void setBack(Image back) {
        this.back = back;
    }

    public Image getCover() {
        return cover;
    }

    public void setCover(Image cover) {
        this.cover = cover;
    }


    @Override
    public void uiLayout(float x, float y, float w, float h) {
        setBounds(x, y, w, h);
        setTransform(false);
        // With the 62 by 57 map size, x_radius is 62/3 - 15 = 5.67 and y_radius is 19; read's 54
        // by 53 gives 3 and about 17.7.
        float  x_radius = getWidth() / 3f + -15;
        float  y_radius = getHeight() / 3f;
        float d = 25f;
        float ang = 60;
        float add = 0;
        addActor(cover);
        addActor(back);
        // the three stars are placed on an arc above the icon
        addActor(getThreeStarTable().getStar1());
        // The stars sit at angles 150, 90 and 30 degrees, the middle one with distance d - 6 = 19,
        // and the outer two are tilted by 32 degrees toward the middle.
        getThreeStarTable().getStar1().setX(MyGameMath.getX(90+ang+add,d,x_radius));
        getThreeStarTable().getStar1().setY(MyGameMath.getY(90+ang+add,d,y_radius));

        addActor(getThreeStarTable().getStar2());
        getThreeStarTable().getStar2().setX(MyGameMath.getX(90+add,d-6,x_radius));
        getThreeStarTable().getStar2().setY(MyGameMath.getY(90+add,d-6,y_radius));

        addActor(getThreeStarTable().getStar3());
        getThreeStarTable().getStar3().setX(MyGameMath.getX(90-ang+add,d,x_radius));
        getThreeStarTable().getStar3().setY(MyGameMath.getY(90-ang+add,d,y_radius));

        getThreeStarTable().getStar1().setRotation(32);
        getThreeStarTable().getStar3().setRotation(-32);
        // The name must parse as an integer; name "9" shows 10, and two-digit numbers get a
        // slightly larger x.
        if(font!=null&&font2!=null) {
            addActor(font);
            addActor(font2);
            font.setOFFSET(10);
            font.setShowType(ActorSprintFont.FontShowType.CENTER);
            font.setNumber(Integer.valueOf(getName()) + 1);
            if(font.getNumber()<10){
                font.setPosition(24, 6);
            }else{
                font.setPosition(26, 6);
            }
            font2.setOFFSET(12);
            font2.setPosition(28,6);
            font2.setShowType(ActorSprintFont.FontShowType.CENTER);
            font2.setNumber(Integer.valueOf(getName()) + 1);
            if(font2.getNumber()<10){
                font2.setPosition(24, 6);
            }else{
                font2.setPosition(28, 6);
            }
            cover.setVisible(true);
           // Stars stay hidden until setOpen shows them.
           getThreeStarTable().setShow(false);
           setTouchable(Touchable.enabled);
        }
        if(lock!=null){
            addActor(lock);
            lock.setPosition(2,2);
            font2.setVisible(false);
            font.setVisible(false);
        }
    }

    /**
     * The grey number shows while closed. A group-start icon stays closed while the total stars
     * are below its need and its saved open flag is false, even when open is true: need 30 with 25
     * stars keeps it locked.
     */
    public void setOpen(boolean open, int stars) {
        font2.setVisible(!open);
        if(lock!=null){
            font2.setVisible(false);
            for(int i=0;i<GameConstant.LEV_GROUP.length;i++){
                if(GameConstant.LEV_GROUP[i]==id){
                    int need=GameConstant.LEV_GROUP_STAR[i];
                    loackStar=need;
                    if(GameData.getSumStar()<need) {
                        boolean res=Settings.inst().getBooleanValue(GameConstant.LEV1_OPEN+id,false);
                        if(!res) {
                            open=false;
                        }
                    }
                    break;

                }
            }
            lock.setVisible(!open);
        }
        cover.setVisible(!open);
        back.setVisible(open);
        font.setVisible(open);
        getThreeStarTable().setShow(open);
        // Stars are reset to the argument, so callers pass the level's stars or update them
        // afterwards.
        getThreeStarTable().updateStar(stars);
    }

    /**
     * Clears pending actions and scales about the centre: after the delay it shrinks in 0.2
     * seconds, opens itself and its level while at scale zero, bounces back in 0.2 seconds, then
     * runs the callback. The level must be set beforehand.
     */
    public void animation(float delay,Runnable runnable) {
        setTransform(true);
        clearActions();
        setOrigin(getWidth()/2,getHeight()/2);
        SequenceAction sa=Actions.sequence(
                Actions.delay(delay),
                Actions.scaleTo(0,0,0.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        setOpen(true,level.getStars());
                        level.setOpen(true);
                        ZGdx.Res.SOUND.playSound(GameConstant.MENU_UNLOCK);
                    }
                }),

                Actions.scaleTo(1,1,0.2f, Interpolation.bounceOut),
                Actions.run(runnable),
                ActionTool.getHeart(this)
        );
        addAction(sa);
    }

    public boolean isLocked() {
        // False when there is no lock image; otherwise it follows the lock visibility set by
        // setOpen.
        return lock==null?false: lock.isVisible();
    }
}
