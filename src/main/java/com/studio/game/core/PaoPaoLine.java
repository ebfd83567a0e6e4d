/*
 * Draws a looping animated threshold line at the actor's position, its frame advancing with act
 * time. getTopY adds the parent's y, so it needs a parent.
 */
package com.studio.game.core;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 门槛线。
 */
public class PaoPaoLine extends Actor {
	private Animation lines;
	private boolean show = true;
	private float sumTime = 0;
	private Vector2 vector2 = new Vector2();
	public PaoPaoLine(Animation lines)
	{
		this.lines = lines;
		this.lines.setPlayMode(Animation.PlayMode.LOOP);
	}
	public float getTopY()
	{
		return getY() + getParent().getY();
	}
	@Override	
	public void act(float delta)
	{
		super.act(delta);
		sumTime += delta;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		if (show)
		{
			Sprite sp = (Sprite) lines.getKeyFrame(sumTime);
			if (sp != null)
			{
				sp.setPosition(getX(), getY());
				sp.draw(batch);
			}
		}
	}	
}
