/*
 * Holds three star buttons whose checked state shows a star count, plus an optional progress
 * actor. updateStar stores the count and checks the stars. uiLayout sizes the table and is the
 * step that adds the stars as children, so they are not drawn before it runs.
 */
package com.my.ui.core.tool.table;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.my.ui.core.tool.MiniProgress;

/**
 * Three stars (checked = lit), optionally with a progress bar.
 */
public class ThreeStarTable extends Table implements TableCustomUi {
	private final ImageButton star1, star2, star3;
	private MiniProgress progress;
	private int star;

	public ThreeStarTable(ImageButton s1, ImageButton s2, ImageButton s3) {
		star1 = s1;
		star2 = s2;
		star3 = s3;
	}

	public Actor getStar1() {
		return star1;
	}

	public Actor getStar2() {
		return star2;
	}

	public Actor getStar3() {
		return star3;
	}

	public void setShow(boolean show) {
		star1.setVisible(show);
		star2.setVisible(show);
		star3.setVisible(show);
	}

	/** Lights stars 1..n. */
	public void updateStar(int n) {
		// n is stored as given, with no clamp: 0 or less unchecks every star, and 5 checks all
		// three while getStar still returns 5.
		star = n;
		star1.setChecked(n >= 1);
		star2.setChecked(n >= 2);
		star3.setChecked(n >= 3);
	}

	public int getStar() {
		return star;
	}

	public MiniProgress getProgress() {
		return progress;
	}

	public void setProgress(MiniProgress progress) {
		this.progress = progress;
		addActor(progress);
	}

	/** Takes the bounds and puts the stars side by side across them. */
	public void uiLayout(float x, float y, float w, float h) {
		setBounds(x, y, w, h);
		ImageButton[] stars = {star1, star2, star3};
		for (int i = 0; i < 3; i++) {
			// Each star is centred in its third of the width and top-aligned; with w=300 and
			// 60-wide stars, x comes out as 20, 120 and 220, and y is h minus the star's height.
			stars[i].setPosition(i * w / 3 + (w / 3 - stars[i].getWidth()) / 2, h - stars[i].getHeight());
			addActor(stars[i]);
		}
	}
}
