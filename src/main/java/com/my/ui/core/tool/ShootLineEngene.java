package com.my.ui.core.tool;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

/**
 * A bullet that slows down and bounces inside a rectangle.
 */
public class ShootLineEngene {
	private static final float DECELERATION = 600;
	public Vector2 bulletPos = new Vector2();
	private final float minX, minY, maxX, maxY;
	private final Vector2 dir = new Vector2();
	private float speed;

	public ShootLineEngene(float minX, float minY, float maxX, float maxY) {
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
	}

	/** angle in degrees, 0 = right */
	public void begin(float x, float y, float speed, float angle) {
		bulletPos.set(x, y);
		dir.set(MathUtils.cosDeg(angle), MathUtils.sinDeg(angle));
		this.speed = speed;
	}

	public void updateSpeedAcc(float dt) {
		bulletPos.mulAdd(dir, speed * dt);
		speed = Math.max(0, speed - DECELERATION * dt);
		if (bulletPos.x < minX || bulletPos.x > maxX) {
			dir.x = -dir.x;
			bulletPos.x = MathUtils.clamp(bulletPos.x, minX, maxX);
		}
		if (bulletPos.y < minY)
			dir.y = -dir.y;
	}

	/** true once the bullet has left through the top */
	public boolean isDead() {
		return bulletPos.y > maxY;
	}

	public float getSpeed() {
		return speed;
	}
}
