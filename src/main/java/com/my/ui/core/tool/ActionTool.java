package com.my.ui.core.tool;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

/**
 * Small ready-made scene2d actions.
 */
public class ActionTool {
	/** A heartbeat pulse about the actor's centre that ends at scale 1. */
	public static Action getHeart(Actor actor) {
		actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
		return Actions.sequence(Actions.scaleTo(1.25f, 1.25f, 0.12f), Actions.scaleTo(0.9f, 0.9f, 0.1f),
				Actions.scaleTo(1.1f, 1.1f, 0.08f), Actions.scaleTo(1f, 1f, 0.08f));
	}

	/** A brief pulse that shows a value changed; a null actor is left alone. */
	public static void happenChange(Actor actor) {
		if (actor == null)
			return;
		actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
		actor.addAction(Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
	}

	/** An endless small wobble; stop it with clearActions() and setRotation(0). */
	public static void shake(Actor actor) {
		actor.addAction(Actions.forever(Actions.sequence(Actions.rotateTo(8, 0.08f), Actions.rotateTo(-8, 0.16f),
				Actions.rotateTo(0, 0.08f))));
	}

	/** A screen shake for the stage root that ends with the root at (x, y). */
	public static Action getBomb(float x, float y, int amplitude) {
		SequenceAction shake = Actions.sequence();
		for (int i = 0; i < 6; i++)
			shake.addAction(Actions.moveTo(x + MathUtils.random(-amplitude, amplitude),
					y + MathUtils.random(-amplitude, amplitude), 0.04f));
		shake.addAction(Actions.moveTo(x, y, 0.04f));
		return shake;
	}
}
