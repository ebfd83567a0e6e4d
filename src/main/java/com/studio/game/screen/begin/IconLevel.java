package com.studio.game.screen.begin;

/**
 * One level node on the map: its index, icon position (x, y), and its state.
 */
public class IconLevel {
	private int id;
	private float x;
	private float y;
	private boolean key;
	private boolean open;
	private int stars;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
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
