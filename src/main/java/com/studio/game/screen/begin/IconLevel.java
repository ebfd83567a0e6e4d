package com.studio.game.screen.begin;

/**
 * One level node on the map: its index, icon position (arg1 = x, arg2 = y), and its state.
 */
public class IconLevel {
	private int id;
	private float arg1;
	private float arg2;
	private boolean key;
	private boolean open;
	private int stars;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public float getArg1() {
		return arg1;
	}

	public void setArg1(float arg1) {
		this.arg1 = arg1;
	}

	public float getArg2() {
		return arg2;
	}

	public void setArg2(float arg2) {
		this.arg2 = arg2;
	}

	public void setKey(boolean key) {
		this.key = key;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public int getStars() {
		return stars;
	}

	public void setStars(int stars) {
		this.stars = stars;
	}
}
