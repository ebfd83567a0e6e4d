/*
 * Plays level 5, lays out boards with playBoard, then shoots, advances frames and reads the
 * board's grid and bubble count to check moves, descent, aiming, matching, special bubbles,
 * physics clean-up and the lose line. Board state is read only inside gl callbacks, with count
 * copying paopaoNum out through a one-element array. Each test calls playLevel before playBoard,
 * and specialBubblesDoWhatTheCodeSays reuses one level for all its boards.
 */
package com.studio.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.my.ui.core.tool.table.ThreeStarTable;
import com.studio.game.core.level.PaoPaoLevelManager;
import com.studio.game.res.PaoPaoPool;
import com.studio.game.GameTestBase;

/** The board: loading, aiming, shooting, matching, the special bubbles and the lose line. */
public class BoardTest extends GameTestBase {
	/**
	 * Varargs helper so rows can be written inline; it returns the argument array itself.
	 */
	static int[] row(int... ids) {
		return ids;
	}

	static int count() throws Throwable {
		final int[] n = new int[1];
		gl(() -> n[0] = engine().map.paopaoNum);
		return n[0];
	}

	@Test
	public void levelLoadsWithItsComputedMovesAndTheBoardDescends() throws Throwable {
		playLevel(5);
		final float[] values = new float[3];
		gl(() -> {
			values[0] = engine().shooter.getMoves();
			values[1] = PaoPaoLevelManager.inst().newMaxLevel(5).getMoves();
			values[2] = engine().map.getY();
		});
		// The shooter's moves equal a freshly computed level 5 value.
		assertEquals(values[1], values[0], 0);
		// After 120 frames the board has moved down by more than 4.
		frames(120);
		gl(() -> assertTrue(engine().map.getY() < values[2] - 4));
	}

	@Test
	public void draggingAimsAndAShotBouncesOffTheWallAndSticks() throws Throwable {
		playLevel(5);
		// Six empty cells then four id-2 bubbles on the right.
		playBoard(10, row(0, 0, 0, 0, 0, 0, 2, 2, 2, 2));
		gl(() -> {
			// Id 1 is absent from the row, so the shot sticks instead of popping.
			engine().shooter.replacePaoPao(1);
			Vector2 from = screen().getStage().stageToScreenCoordinates(new Vector2(240, 150));
			Vector2 to = screen().getStage().stageToScreenCoordinates(new Vector2(300, 105));
			screen().input.touchDown((int) from.x, (int) from.y, 0, 0);
			screen().input.touchDragged((int) to.x, (int) to.y, 0);
			// Dots are shooter children that are not bubbles and have a positive scale; more than
			// three means the aim line is drawn.
			int dots = 0;
			for (Actor a : engine().shooter.getChildren())
				if (!(a instanceof PaoPaoItem) && a.getScaleX() > 0)
					dots++;
			assertTrue("aim line shown", dots > 3);
			screen().input.touchUp((int) to.x, (int) to.y, 0, 0);
		});
		// Tracks the bullet's smallest x over 40 frames; below 10 means it reached the left wall.
		final float[] minX = {999};
		for (int i = 0; i < 40; i++) {
			frames(1);
			gl(() -> {
				if (engine().shooter.getBullet() != null)
					minX[0] = Math.min(minX[0], engine().shooter.getBullet().getX());
			});
		}
		frames(60);
		assertTrue("reached the wall", minX[0] < 10);
		// 5 is the four id-2 bubbles plus the shot, which stuck in the empty left part of the top
		// row.
		assertEquals(5, count());
		gl(() -> {
			PaoPaoItem[] top = engine().map.getData()[0];
			assertTrue(top[0] != null || top[1] != null || top[2] != null);
		});
	}

	@Test
	public void threeOfAColourPopAndScoreAndHangingBubblesFall() throws Throwable {
		playLevel(5);
		playBoard(10, row(2, 2, 1, 1, 1, 1, 1, 1, 2, 2), row(0, 0, 0, 0, 0, 0, 3, 0, 0, 0));
		gl(() -> engine().shooter.replacePaoPao(1));
		shoot(240, 80);
		// 4: the shot joins the six 1s and all seven pop, the id 3 beneath loses its support and
		// falls, and the four 2s remain.
		assertEquals(4, count());
		gl(() -> {
			assertNull(engine().map.getData()[1][6]);
			assertTrue(GameStat.score > 0);
			ThreeStarTable stars = (ThreeStarTable) screen().getXml("game").getTable("stars");
			float fp = stars.getProgress().getFinishProgress();
			assertTrue(fp > 0);
			// e.g. a finish progress of 0.6 gives 2 stars.
			assertEquals(fp > 0.72f ? 3 : fp > 0.5f ? 2 : fp > 0.3f ? 1 : 0, stars.getStar());
		});
	}

	/** Each case: the shot's id, the board's rows, the bubbles left after a straight shot. */
	@Test
	public void specialBubblesDoWhatTheCodeSays() throws Throwable {
		int[] two = {2, 2, 2, 2, 2, 2, 2, 2, 2, 2};
		Object[][] cases = {
				{1, new int[][] {row(2, 2, 2, 2, 2, 11, 2, 2, 2, 2)}, 11}, // ice turns into the shot's colour
				{1, new int[][] {row(2, 2, 2, 2, 2, 12, 2, 2, 2, 2)}, 10}, // an air bubble pops, the shot flies on to its place
				{21, new int[][] {row(13, 13, 13, 13, 13, 13, 13, 13, 13, 13)}, 11}, // stone matches nothing
				{21, new int[][] {row(13, 2, 2, 2, 2, 2, 2, 2, 2, 13)}, 2}, // the wildcard matches any colour
				{22, new int[][] {two, row(3, 3, 3, 3, 3, 3, 3, 3, 3, 3)}, 10}, // the line clears its row
				{24, new int[][] {two}, 7}, // the bomb clears its surroundings
		};
		playLevel(5);
		for (Object[] c : cases) {
			playBoard(10, (int[][]) c[1]);
			final int id = (Integer) c[0];
			gl(() -> engine().shooter.replacePaoPao(id));
			shoot(240, 80);
			assertEquals("shot " + id, (int) (Integer) c[2], count());
			// Both id-1 cases leave id 1 at row 0, column 5: the ice took the shot's colour, or
			// the shot took the air bubble's place.
			if (id == 1)
				gl(() -> assertEquals(1, engine().map.getData()[0][5].getId()));
		}
		// the fireball burns what it flies by and sticks nowhere
		playBoard(10, two, row(3, 3, 3, 3, 3, 3, 3, 3, 3, 3));
		gl(() -> engine().shooter.replacePaoPao(23));
		shoot(240, 80);
		// Fewer than the 20 bubbles of the two full rows remain, and a cell in the shot's path is
		// gone.
		assertTrue(count() < 20);
		gl(() -> assertNull(engine().map.getData()[1][4]));
		// the flying bomb ball (radius 16) stops at a bubble it touches
		playBoard(10, two);
		gl(() -> {
			Vector2 c = engine().map.getData()[0][4].getCenter();
			// A radius-16 circle 30 below a top-row bubble's centre counts as touching it.
			assertTrue(CollisionTool.paopaoCollision(new Circle(c.x, c.y - 30, 16), engine().map));
		});
	}

	@Test
	public void aBallRestingOnTheBottomIsDestroyedOnceWhenThePhysicsIsDisposed() throws Throwable {
		playLevel(5);
		gl(() -> {
			PhysicsEffect effect = new PhysicsEffect();
			effect.initWorld(480, 854);
			// bottom edge at 60, ball radius 23
			Body ball = effect.addBallFall(240, 83);
			// Velocity zeroed so the ball settles on the bottom edge over the 30 steps.
			ball.setLinearVelocity(0, 0);
			ball.setUserData(PaoPaoPool.PAOPAO[1].obtain());
			for (int i = 0; i < 30; i++)
				effect.update(1 / 60f);
			effect.dispose();
			// After dispose exactly one body is recorded as destroyed.
			assertEquals(1, effect.deadBodies.size);
		});
	}

	@Test
	public void theBoardReachingTheLoseLineFailsTheLevel() throws Throwable {
		playLevel(5);
		playBoard(10, row(2, 3, 2, 3, 2, 3, 2, 3, 2, 3));
		// The alternating 2,3 row cannot pop, and moving the board down 170 brings it to the lose
		// line.
		gl(() -> engine().map.setY(engine().map.getY() - 170));
		waitFor("the game over panel", () -> in(GameState.GAME_OVER) && screen().getXml("over").isVisible());
	}
}
