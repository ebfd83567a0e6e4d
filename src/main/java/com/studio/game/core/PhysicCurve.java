/*
 * Moves a point in a straight line until t seconds have elapsed. x always increases at |x - ex| /
 * t, so ex only sets the distance. y rises at 100 / (t / 2); for t = 2 both speeds apply for two
 * seconds, and later updates leave the point still.
 */
package com.studio.game.core;

public class PhysicCurve {
	private float time = 0, initx = 0, inity = 0, xspeed = 0, yspeed = 0, gravity = 110f;
	private float sumTime = 0;

	public PhysicCurve(float x, float y, float ex, float ey, float t) {
		time = t;
		this.initx = x;
		this.inity = y;
		xspeed = Math.abs(x - ex) / t;

		t /= 2;
		yspeed = 100 / t;
		sumTime = 0;

	}

	public void update(float delta) {
		sumTime += delta;
		if (sumTime > time)
			return;
		initx += xspeed * delta;
		inity += yspeed * delta;
	}

	public float getInitx() {
		return initx;
	}

	public void setInitx(float initx) {
		this.initx = initx;
	}

	public float getInity() {
		return inity;
	}

	public void setInity(float inity) {
		this.inity = inity;
	}

}
