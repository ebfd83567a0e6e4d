/*
 * Scrolling group that holds the bubble grid and moves down each frame while the engine is in
 * GAME_RUN and no action is running. The speed depends on where the bottom-most bubble sits
 * relative to MIN_LINE and MAX_LINE. adjustPos finds that bubble and, if it has gone above
 * MAX_MAX_LINE, animates the map down so the bubble reaches MAX_LINE. The lines and the speed are
 * static, shared by every instance, and must be set before act runs.
 */
package com.studio.game.core;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.my.ui.core.tool.miniui.XmlActionFinish;
import com.my.ui.core.tool.miniui.XmlActionsEx;

public class MoveMap extends Group {
    /**
     * Set by adjustPos; while it is null the map does not scroll.
     */
    public static PaoPaoItem BOTTOM_BUBBLE;
    public static float MIN_LINE = 0;
    public static float MAX_LINE = 0;
    public static float MAX_MAX_LINE = 0;
    public static float DEAD_Y = 0;
    public static float STANDARD_LINE = 0;
    public static float FIRE_POS_Y = 0;
    public static float SPEED = 3;//速度
    private static final String LOG_TAG = "MoveMap";

    protected PaoPaoEngine stage;
    protected PaoPaoItem[][] MAP_DATA_ACTOR;
    protected Image topLine;


    public void setStage(PaoPaoEngine stage) {
        this.stage = stage;
    }

    @Override
    public void act(float delta) {
        // Per-frame scrolling pauses while any action runs, so it does not fight moveChild
        // animations; setStage must be called before the first act.
        if (getActions().size == 0 && stage.stateMachine.isInState(GameState.GAME_RUN) && BOTTOM_BUBBLE != null) {
            // With SPEED 3 the map moves 9 units per second above MAX_LINE, 1.5 below MIN_LINE and
            // 3 in between.
            if (BOTTOM_BUBBLE.getToParentCenter().y > MAX_LINE) {//底边界线在MAX_LINE之上，移动的快点
                setY(getY() - SPEED * 3 * delta);
            } else if (BOTTOM_BUBBLE.getToParentCenter().y < MIN_LINE) {//在MIN_LINE之下减慢速度移动
                setY(getY() - (SPEED / 2) * delta);
            } else {
                setY(getY() - (SPEED) * delta);
            }
        }
        super.act(delta);
    }

    @Override
    protected void positionChanged() {
        super.positionChanged();
    }

    public PaoPaoItem[][] getData() {
        return MAP_DATA_ACTOR;
    }

    public void moveChild(float offsetY, float times, XmlActionFinish xf) {
        if (xf != null) {
            // With a callback, the move lasts 1.5 + times seconds and the "init_finish"
            // notification fires after it ends.
            addAction(Actions.sequence(
                    Actions.moveTo(getX(), getY() + offsetY, 1.5f + times),
                    XmlActionsEx.notAction("init_finish", null, xf)
            ));
        } else {
            addAction(Actions.moveTo(getX(), getY() + offsetY, times));
        }
    }

    public void moveToInit() {
        topLine.setPosition(0, PaoPaoMap.FIRE_POS_Y);
        setY(0);
        // Removing a child shifts the later children down, so the index is reset after each
        // removal instead of simply advancing.
        for (int i = 0; i < getChildren().size; i++) {
            if (getChildren().get(i) instanceof PaoPaoItem) {
                getChildren().get(i).remove();
                i = 0;
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    public void adjustPos() {
        // Scans rows from last to first, so the first non-null cell found is the bottom bubble;
        // its y gets the group's y added to place it on screen.
        for (int i = MAP_DATA_ACTOR.length - 1; i >= 0; i--) {
            for (int j = 0; j < MAP_DATA_ACTOR[i].length; j++) {
                if (MAP_DATA_ACTOR[i][j] != null) {
                    float y = MAP_DATA_ACTOR[i][j].getY();
                    y += getY();
                    //最底部是要移动到MAX_LINE的
                    if (y > MAX_MAX_LINE) {//泡泡超出MAX_MAX_LINE
                        // For example, with MAX_LINE 300 and a bubble at 450 above MAX_MAX_LINE,
                        // the map moves by -150 over one second.
                        moveChild(MAX_LINE - y, 1, null);
                    }
                    BOTTOM_BUBBLE = MAP_DATA_ACTOR[i][j];
                    return;
                }
            }
        }
        // An empty grid leaves no bottom bubble, which stops scrolling in act.
        BOTTOM_BUBBLE = null;
    }

    public void setTopLine(Image topLine) {
        this.topLine = topLine;
        // Added as a child so it scrolls with the map; moveToInit puts it back at FIRE_POS_Y.
        addActor(topLine);
    }
}
