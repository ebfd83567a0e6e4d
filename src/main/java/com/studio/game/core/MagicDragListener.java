/*
 * Drags its target actor with the pointer and records where the drag began, so the actor can be
 * sent back either animated or at once. touchDown must run before moveBack or directBack, since
 * both use the start position it records.
 */
package com.studio.game.core;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.my.ui.core.tool.MyGameMath;

public class MagicDragListener extends ClickListener {

    private float startX = 0;
    private float startY = 0;
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        startX = event.getTarget().getX();
        startY = event.getTarget().getY();
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchDragged(InputEvent event, float x, float y, int pointer) {
        super.touchDragged(event, x, y, pointer);
        float nx = event.getTarget().getX();
        float ny = event.getTarget().getY();
        // x and y are the pointer position local to the target, so the target's center goes to its
        // corner plus that offset; an actor at (100,200) with the pointer at (10,5) gets its
        // center at (110,205).
        event.getTarget().setPosition(nx+ x, ny+ y,Align.center);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        super.touchUp(event, x, y, pointer, button);
    }

    public void moveBack(InputEvent event) {
        float nx = event.getTarget().getX();
        float ny = event.getTarget().getY();
        // Duration is distance divided by 400, so the return runs at 400 units per second; a point
        // 200 away takes 0.5 s.
        event.getTarget().addAction(Actions.moveTo(startX, startY, MyGameMath.distance(nx, ny, startX, startY)/400));
    }
    public void directBack(InputEvent event) {
        // Sets the lower-left corner, matching the getX/getY values recorded in touchDown.
        event.getTarget().setPosition(startX,startY);
    }
}
