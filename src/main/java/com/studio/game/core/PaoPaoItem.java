/*
 * A bubble actor pooled by id. As a shot, it moves in a straight line from a begin point at its
 * rotation angle and bounces off the side walls. It tests overlap against other bubbles, points
 * and lines. With a Box2D body attached, it draws at the body's position at 80 pixels per metre.
 * Removal from its parent returns it to PaoPaoPool.PAOPAO[id], and reset clears shot, body and
 * state for reuse.
 */
package com.studio.game.core;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.my.ui.core.tool.Tool;
import com.my.ui.core.tool.ZGdx;
import com.my.ui.core.tool.animation.SkeAnimation;
import com.studio.game.GameConstant;
import com.studio.game.core.level.PaoPaoLevel;
import com.studio.game.res.PaoPaoPool;

/**
 * 普通泡泡类。
 * 里面包含一些动画等。
 */
public class PaoPaoItem extends Image implements Pool.Poolable
{
	public enum PAOPAO_STATE
	{
		NORMAL,
		WAIT_REMOVE,
		NOT_HANG,
	}
	
	/**
	 * The methods below use 23 as the offset from the lower-left corner to the centre, and 2025
	 * (45 squared) as the squared centre distance for contact.
	 */
	public static final float DIAMETER = 45;
	public static final float DIAMETER_SMALL = 24;
	/**
	 * Shot speed in units per second, shared by every bubble.
	 */
	public static float SPEED = 1200;
	private int row;
	private int col;
	public SkeAnimation fireball;
	private int id;
	private PAOPAO_STATE state = PAOPAO_STATE.NORMAL;
	/**
	 * Returned by getCenter and getToParentCenter, so a later call overwrites an earlier result on
	 * the same bubble.
	 */
	private Vector2 vector2 = new Vector2();
	/**
	 * Shot origin; the shot's position is this point moved sumShoot units along the rotation.
	 */
	private float beginx = 0;
	private float beginy = 0;
	public Vector2 nextPos = new Vector2();
	private float sumShoot = 0;
	private Body body;
	private int removeTimes = 0;
	public int baseScore = 0;
	private boolean shoot = false;
	public boolean gold = false;
	Vector2 tmpVector2 = new Vector2();
	Circle me = new Circle();
	private float sumTime = 0;
	private Animation interAnimation;
	private Sprite interSprite;
	private Drawable orgImg;
	private Drawable fruit;
	
	public void setState(PAOPAO_STATE state)
	{
		this.state = state;
	}
	public void setId(int id, int r, int c)
	{
		this.id = id;
		this.row = r;
		this.col = c;
	}
	
	@Override
	public void setRotation(float degrees)
	{
		super.setRotation(degrees);
	}
	public void setRC(int r, int c){row = r; col = c;}
	public PaoPaoItem(Drawable refSprite)
	{
		super(refSprite);
		orgImg = refSprite;
	}
	
	public void setCenter(Vector2 center)
	{
		vector2.x = center.x;
		vector2.y = center.y;
	}
	public void setCenter(float x, float y)
	{
		vector2.x = x;
		vector2.y = y;
	}
	/**
	 * Subtracting 90 makes rotation 180 point straight up: with rotation 180 and distance 100, the
	 * result is (cx, cy + 100).
	 */
	private void calPosition(float cx, float cy, float angle, float distance)
	{
		setX(MathUtils.cosDeg(angle - 90.0f) * distance + cx);
		setY(MathUtils.sinDeg(angle - 90.0f) * distance + cy);
		
	}
	/**
	 * Same line as calPosition, pushed 15.33 units further ahead and shifted by 23 to a centre,
	 * giving a look-ahead centre in nextPos.
	 */
	private void calPosition2(float cx, float cy, float angle, float distance)
	{
		nextPos.x = MathUtils.cosDeg(angle - 90.0f) * distance + cx;
		nextPos.y = MathUtils.sinDeg(angle - 90.0f) * distance + cy;
		nextPos.x += 23.0f;
		nextPos.y += 23.0f;

	}
	public void forward(float interval)
	{
		sumShoot += SPEED * interval;
		calPosition(beginx, beginy, getRotation(), sumShoot);
		calPosition2(beginx, beginy, getRotation(), sumShoot + 15.333333f);
	}
	/**
	 * Called at each wall bounce so travel restarts from the wall with the new angle.
	 */
	public void updateBeginPosition()
	{
		beginx = getX();
		beginy = getY();
		sumShoot = 0;
	}
	/**
	 * Lifts this bubble's centre by its parent's y before comparing it with item2's centre. It
	 * needs a parent and is true when the centres are under 45 apart.
	 */
	public boolean collide1(PaoPaoItem item2)
	{
		tmpVector2.set(getX(),getY());
		tmpVector2.add(23.0f, getParent().getY() + 23.0f);
			return (item2.getCenter().x - tmpVector2.x) * (item2.getCenter().x - tmpVector2.x) +
					(item2.getCenter().y - tmpVector2.y) * (item2.getCenter().y - tmpVector2.y) 
							< 2025.0f;
		
		
	}
	public boolean collide(Circle shot)
	{
		me.set(getX(Align.center), getY(Align.center), 23.0f);
		return shot.overlaps(me);
			
		
		
	}
	public boolean collide(float liney, float offy)
	{
		if (liney >= getY() + offy
				&& liney <= getY() + offy + getHeight())
		{
			return true;
		}
		return false;
	}
	/**
	 * Measures from the lower-left corner, not the centre, after subtracting offy from the ball's
	 * y.
	 */
	public boolean collide(Vector2 ball, float offy)
	{
		return (ball.x - getX()) * (ball.x - getX()) +
				(ball.y - offy - getY()) * (ball.y - offy - getY()) <= 
				2025.0f;
	}
	public int getRow()
	{
		return row;
	}
	public int getCol()
	{
		return col;
	}
	public Vector2 getCenter()
	{
		vector2.x = getX() + 23.0f;
		vector2.y = getY() + 23.0f;
		return vector2;
	}
	/**
	 * Without a parent, the vector keeps whatever it last held.
	 */
	public Vector2 getToParentCenter()
	{
		if (getParent() != null)
		{
			vector2.x = getX() + 23.0f;
			vector2.y = getY() + 23.0f + getParent().getY();
		}
		return vector2;
	}
	public int getId()
	{
		return id;
	}
	public PAOPAO_STATE getState()
	{
		return state;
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
		// A physics body overrides the actor's position and rotation each draw.
		if (body != null)
		{
			Tool.center(this, body.getPosition().x * 80.0f, body.getPosition().y * 80.0f);
			setRotation(MathUtils.radiansToDegrees * body.getAngle());
		}
		// A fire bubble draws nothing here. A gold air bubble draws its looping animation under
		// the image.
		if (id != PaoPaoLevel.P_FIRE_3)
		{
			if (isAirBubble())
			{
				if (interAnimation != null && gold)
				{
					Sprite sp = (Sprite) interAnimation.getKeyFrame(sumTime, true);
					sp.setCenter(getX(Align.center), getY(Align.center));
					sp.draw(batch);
				}

			}
			super.draw(batch, parentAlpha);
		}
	}
	public void setBody(Body body)
	{
		this.body = body;
		body.setUserData(this);
	}
	/**
	 * Removes the bubble only after y stays below 1 for 21 calls in a row; any y of 1 or more
	 * resets the count.
	 */
	public boolean isRemovePos(float y)
	{
		if (y < 1.0f)
		{
			removeTimes++;
		}
		else
			removeTimes = 0;
		
		if (removeTimes > 20)
		{
			Group parent = getParent();
			if (parent != null)
				return parent.removeActor(this);
		}
		return false;
	}
	/**
	 * Pools the bubble only when it was actually detached. removeP detaches without pooling.
	 */
	@Override
	public boolean remove()
	{
		boolean removed = super.remove();
		if (removed && getParent() == null)
		{
			goPool();
		}
		return removed;
	}
	public void removeP()
	{
		super.remove();
	}
	public void resetRes()
	{
		if (fruit != null)
			setDrawable(orgImg);
	}
	@Override
	public void reset() {
		fireball = null;
		shoot = false;
		getColor().a = 1;
		setScale(1);
		clear();
		body = null;
		removeTimes = 0;
		state = PAOPAO_STATE.NORMAL;
		sumShoot = 0;
	}
	public Body getBody()
	{
		return body;
	}
	public void goPool()
	{
		PaoPaoPool.PAOPAO[id].free(this);
	}
	/**
	 * Both walls mirror the angle to 360 minus the rotation, so 135 becomes 225. Fire bubbles pass
	 * through the walls, and the method always returns false.
	 */
	public boolean adjustPos(Group table)
	{
		if (getId() != PaoPaoLevel.P_FIRE_3)
		{
			if(getX() > 434.0f)
			{
				setX(434.0f);
				setRotation(270 - (-90 + getRotation()));
				updateBeginPosition();
				ZGdx.Res.SOUND.playSound(GameConstant.HIT_SOUND);
				
			}
			if (getX() < 0.0f)
			{
				setX(0.0f);
				setRotation(90 - getRotation() + 180 + 90);
				updateBeginPosition();
				ZGdx.Res.SOUND.playSound(GameConstant.HIT_SOUND);
			}
		}
		return false;
	}

	public boolean isAirBubble() {
		return id == PaoPaoLevel.B_BUBBLE_2;
	}
	public Sprite getInterSprite()
	{
		return interSprite;
	}
	public void setInterSprite(Sprite itemSprite)
	{
		this.interSprite = itemSprite;
	}
	public Animation getInterAnimation() {
		return interAnimation;
	}
	public void setInterAnimation(Animation interAnimation) {
		this.interAnimation = interAnimation;
	}
	public void setFruit(Drawable item) {
		fruit = item;
	}
	public void fall()
	{
		setDrawable(fruit);
	}
	/**
	 * Assumes a height of 46 when testing whether the top edge reaches y.
	 */
	public boolean collide(float y) 
	{
		return getY() + 46.0f >= y;
	}
	@Override
	public float getX() {
		return super.getX();
		
	}
	@Override
	public float getY() {
		return super.getY();
	}
	@Override
	public void setPosition(float x, float y){
		super.setPosition(x, y);
	}
	@Override
	public void setBounds(float x, float y, float width, float height){
		super.setBounds(x, y, width, height);
	}
	public float distance(PaoPaoItem e) 
	{
		float x = e.getCenter().x - getCenter().x;
		float y = e.getCenter().y - getCenter().y;
		return (float) Math.sqrt(x * x + y * y);
	}
	public boolean isCanClearBubble()
	{
		return getId() >= PaoPaoLevel.BUBBLE_MIN
				&& getId() <= PaoPaoLevel.BUBBLE_MAX;
	}
	public boolean isShowP() {
		return id == PaoPaoLevel.P_BOMB_4
				|| id == PaoPaoLevel.P_FIRE_3;
	}
	public boolean isShoot() {
		return shoot;
	}
	public void setShoot(boolean shoot) {
		this.shoot = shoot;
	}
	public boolean isMagic()
	{
		return id > PaoPaoLevel.P_MAGIC ? true : false;
	}
	public void fireOver()
	{
		if (fireball != null)
			fireball.setFinish(true);
	}
}
