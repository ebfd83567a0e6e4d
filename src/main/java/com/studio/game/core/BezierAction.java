/*
 * Moves an actor along a Bezier curve over a set duration. Each update samples the curve at the
 * current progress and places the actor there, either by its lower-left corner or by its center.
 * The constructors build a quadratic curve from three points or a cubic curve from four, or take
 * any point array as it is.
 */
package com.studio.game.core;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.my.ui.core.tool.Tool;

public class BezierAction extends TemporalAction {

    private Bezier<Vector2> bezier;
    /**
     * Scratch vector that is reused on every update, so sampling the curve allocates nothing per
     * frame.
     */
    private final Vector2 temp = new Vector2();
    /**
     * When false, the sampled point becomes the actor's lower-left corner; when true, it becomes
     * the actor's center.
     */
    private boolean centerPos = false;

    public BezierAction(float duration, Interpolation interpolation, Vector2[] vector2s) {
        super(duration, interpolation);
        bezier = new Bezier<>(vector2s);
    }

    public BezierAction(float duration, Vector2 startPoint, Vector2 controlPoint, Vector2 endPoint) {
        super(duration);
        bezier = new Bezier<>(new Vector2[]{startPoint, controlPoint, endPoint});
    }

    public BezierAction(float duration, Vector2 startPoint, Vector2 controlPoint, Vector2 endPoint, Interpolation interpolation) {
        super(duration, interpolation);
        bezier = new Bezier<>(new Vector2[]{startPoint, controlPoint, endPoint});
    }

    public BezierAction(float duration, Vector2 startPoint, Vector2 controlPoint1, Vector2 controlPoint2, Vector2 endPoint, Interpolation interpolation) {
        super(duration, interpolation);
        bezier = new Bezier<>(new Vector2[]{startPoint, controlPoint1, controlPoint2, endPoint});
    }

    public BezierAction(float duration, Vector2 startPoint, Vector2 controlPoint1, Vector2 controlPoint2, Vector2 endPoint) {
        // Passes a null interpolation, which TemporalAction treats as linear progress.
        this(duration, startPoint, controlPoint1, controlPoint2, endPoint, null);
    }

    @Override
    protected void update(float percent) {
        // A percent of 0 gives the start point and 1 gives the end point; for a quadratic curve,
        // 0.5 gives 0.25*start + 0.5*control + 0.25*end.
        bezier.valueAt(temp, percent);
        if (centerPos) {
            Tool.center(actor, temp.x, temp.y);
        } else {
            actor.setPosition(temp.x, temp.y);
        }
    }

    /**
     * Read on every update, so changing it while the action runs moves the actor's anchor from the
     * next frame on.
     */
    public void setCenterPos(boolean centerPos) {
        this.centerPos = centerPos;
    }

}
