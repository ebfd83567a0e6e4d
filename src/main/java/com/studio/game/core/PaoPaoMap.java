/*
 * Keeps a bubble-shooter board as two parallel grids, ids in MAP_DATA and actors in
 * MAP_DATA_ACTOR, on a staggered layout where odd rows sit 23 units right of even ones. resetMap
 * fills both grids from level data. On each frame collidePaoPao decides whether the shot attaches
 * beside a bubble or in row 0, sets off a special effect, or keeps flying. An attached shot goes
 * through addPaoPao, which flood-fills its group, removes groups of three or more, drops bubbles
 * no longer linked to row 0 and animates both. Cells are emptied only in removeCell, which keeps
 * the grids and paopaoNum in step, while paoPaoList, paoPaoFallList and intoPos are scratch state
 * shared by these steps.
 */
package com.studio.game.core;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.my.ui.core.tool.ActionTool;
import com.my.ui.core.tool.MyGameMath;
import com.my.ui.core.tool.Settings;
import com.my.ui.core.tool.Tool;
import com.my.ui.core.tool.ZGdx;
import com.my.ui.core.tool.miniui.XmlActionFinish;
import com.my.ui.core.tool.miniui.XmlActionsEx;
import com.studio.game.GameConstant;
import com.studio.game.core.level.PaoPaoLevel;
import com.studio.game.res.AnimationCenter;
import com.studio.game.res.PaoPaoPool;

import org.apache.commons.lang3.StringUtils;

public class PaoPaoMap extends MoveMap implements XmlActionFinish {
	private static final String LOG_TAG = PaoPaoMap.class.getSimpleName();
	/**
	 * Bubble id per cell, row by row; 0 means empty. Every write here is paired with a write to
	 * MAP_DATA_ACTOR in the same cell, and the neighbour walks rely on a positive id having an
	 * actor.
	 */
	private int[][] MAP_DATA;

	/**
	 * Defaults only; resetMap replaces both with the level data's dimensions.
	 */
	private int ROW = 15;
	private int COL = 10;

	/**
	 * Scratch list that getRandomPaoPao clears and refills on each call.
	 */
	private Array<PaoPaoItem> tmpItems = new Array<PaoPaoItem>();

	/**
	 * Shared result vector returned by the three position helpers; each call overwrites it, so a
	 * caller must read x and y before the next call.
	 */
	private Vector2 vector2 = new Vector2();

	/**
	 * Count of bubbles still on the grid: set in resetMap, raised by addPaoPao and lowered in
	 * removeCell. The pass checks in beginAnimation and effectOver fire when it reaches 0.
	 */
	public int paopaoNum = 0;

	/**
	 * Bubble count right after resetMap, the denominator of getProgress.
	 */
	private int SUM_PAOPAO = 0;

	/**
	 * Queued in resetMap only for the first bubble of each row, so a row fading in plays one sound
	 * rather than one per bubble.
	 */
	Runnable soundRunnable = new Runnable() {

		@Override
		public void run() {
			ZGdx.Res.SOUND.playSound(1);
		}
	};

	/**
	 * Fills the same sequence slot for the other bubbles of a row, keeping every fade-in sequence
	 * the same shape.
	 */
	Runnable nothingRunnable = new Runnable() {

		@Override
		public void run() {
		}
	};

	// 每排移动时间
	private float MOVE_TIMES = 0;

	/**
	 * Receives the "new_shoot" tag from sendNextShootMsg, and its screen shows the pass result in
	 * rewardFinish.
	 */
	private PaoPaoEngine engine;

	public AnimationCenter center;

	public PaoPaoMap(AnimationCenter center, PaoPaoEngine engine) {
		this.engine = engine;
		this.center = center;

	}

	/**
	 * Cell centre for row r, column c, measured down from FIRE_POS_Y, used when the level is laid
	 * out. Odd rows are pushed 23 right so rows interlock, and the final +23 on both axes moves
	 * from the cell's corner to its centre. Example: row 1, column 0 gives x = BUBBLE_X_OFFSTE +
	 * 46 and y = FIRE_POS_Y - BUBBLE_SIZE - BUBBLE_GAP + 23.
	 */
	public Vector2 getPaoPaoPosInitPositon(int r, int c) {
		vector2.x = c * GameConstant.BUBBLE_SIZE + GameConstant.BUBBLE_X_OFFSTE;
		vector2.y = FIRE_POS_Y - GameConstant.BUBBLE_SIZE - r * GameConstant.BUBBLE_GAP;
		if (r % 2 == 1) vector2.x += 23.0f;
		vector2.x += 23.0f;
		vector2.y += 23.0f;
		return vector2;
	}

	/**
	 * Same layout as getPaoPaoPosInitPositon, but measured down from the top line's current
	 * position in its parent, so it follows the map after it has moved. findNearestRow uses it for
	 * row 0.
	 */
	public Vector2 getPaoPaoPosTopLinePos(int r, int c) {
		vector2.x = c * GameConstant.BUBBLE_SIZE + GameConstant.BUBBLE_X_OFFSTE;
		vector2.y = topLine.getY() + topLine.getParent().getY() - GameConstant.BUBBLE_SIZE - r * GameConstant.BUBBLE_GAP;
		if (r % 2 == 1) vector2.x += 23.0f;
		vector2.x += 23.0f;
		vector2.y += 23.0f;
		return vector2;
	}

	/**
	 * Position of a neighbour cell around item: sector index deg becomes the angle deg * 60,
	 * handed to MyGameMath with the 46 spacing and the item's centre. In findNearest, 0 is paired
	 * with the right cell, 1 upper right, 2 upper left, 3 left, 4 lower left and 5 lower right, so
	 * index 2 asks for angle 120.
	 */
	public Vector2 getPaoPaoCenter(PaoPaoItem item, float deg) {
		Vector2 itemVector2 = item.getToParentCenter();
		vector2.x = MyGameMath.getX(deg * 60, 46, itemVector2.x);
		vector2.y = MyGameMath.getY(deg * 60, 46, itemVector2.y);
		return vector2;
	}

	public float getMoveTimes() {
		return MOVE_TIMES;
	}

	public void resetMap(int[][] mapData, XmlActionFinish xf, boolean luckgold) {
		// mapData must be non-empty and rectangular, because COL comes from row 0 only.
		this.ROW = mapData.length;
		this.COL = mapData[0].length;
		this.MAP_DATA = mapData;
		MAP_DATA_ACTOR = new PaoPaoItem[ROW][COL];
		moveToInit();
		paopaoNum = 0;
		float botY = 0;
		boolean sound = true;
		for (int i = 0; i < ROW; i++) {
			for (int j = 0; j < COL; j++) {
				int id = MAP_DATA[i][j];
				// Only ids of 1 or more become bubbles; 0 and negative cells get no actor.
				if (id >= 1) {
					paopaoNum++;
					if (luckgold) {
						// MathUtils.random(10) returns 0..10 inclusive, so a bubble becomes id 12
						// when roll is 2, a chance of 1 in 11.
						int roll = MathUtils.random(10);
						if ((roll + 1) == 3) {
							id = PaoPaoLevel.B_BUBBLE_2;
						}
					}

					// The pool index is the id itself, so every id in mapData, and B_BUBBLE_2 when
					// luckgold applies, needs a pool entry.
					PaoPaoItem item = PaoPaoPool.PAOPAO[id].obtain();

					// Every bubble of a luckgold level is flagged, but removeCell and
					// beginAnimationWithFall pay gold only for air bubbles that carry the flag.
					item.gold = luckgold;
					item.resetRes();
					Vector2 vector2 = getPaoPaoPosInitPositon(i, j);
					Tool.center(item, vector2);
					item.setCenter(vector2);
					item.setId(id, i, j);
					item.setSize(46.0f, 46.0f);
					item.getColor().a = 0;
					MAP_DATA_ACTOR[i][j] = item;
					// Each row waits 0.15 s longer than the one above: row 0 fades in at once and
					// row 4 after 0.6 s. When the loops end, MOVE_TIMES holds the delay of the
					// last row that had a bubble, and that becomes the duration passed to
					// moveChild.
					MOVE_TIMES = i * 0.15f;
					item.addAction(Actions.sequence(Actions.delay(MOVE_TIMES), Actions.fadeIn(0.15f),
					        sound ? Actions.run(soundRunnable) : Actions.run(nothingRunnable)));
					sound = false;

					addActor(item);

					// Scanning runs row by row, left to right, so botY and BOTTOM_BUBBLE end on
					// the last bubble of the lowest filled row.
					botY = item.getY();
					BOTTOM_BUBBLE = item;

				}

			}
			sound = true;
		}

		SUM_PAOPAO = paopaoNum;

		// Only the distance is kept, without its sign: a botY of 300 or of 100 against a
		// STANDARD_LINE of 200 both give 100.
		botY = Math.abs(botY - STANDARD_LINE);

		moveChild(botY, getMoveTimes(), xf);
	}

	/**
	 * Percentage of the starting bubbles still on the grid, truncated: 30 left of 120 gives 25. It
	 * counts down as the board clears and can rise above 100 when attached shots outnumber removed
	 * bubbles.
	 */
	public int getProgress() {
		return (int) (((float) paopaoNum / SUM_PAOPAO) * 100);
	}

	/**
	 * True when no cell holds an id of v or more, so lower ids are ignored: with v = 5, a board
	 * holding only ids 1 to 4 counts as clear. The > 0 test matters only when v is 0 or less, and
	 * it keeps empty cells from counting.
	 */
	public boolean isAllClear(int v) {
		for (int i = 0; i < ROW; i++) {
			for (int j = 0; j < COL; j++) {
				if (MAP_DATA[i][j] > 0 && MAP_DATA[i][j] >= v) return false;
			}
		}
		return true;
	}

	/**
	 * Shared result of the nearest-cell searches: [0] row, [1] column, [2] truncated distance, [3]
	 * x, [4] y in this map's local space. Row and column are -1 when no free cell was found.
	 * RemoveNearest, hangAround and hangNearest also set both to -1, so read a result before
	 * running those.
	 */
	private float[] intoPos = new float[5];

	/**
	 * Used when the shot reaches the top line. Only row 0 is searched, and the empty column whose
	 * top-line position is closest to the shot's centre wins. If row 0 is full, [0] and [1] stay
	 * -1; [2] is not written here and keeps its last value.
	 */
	public float[] findNearestRow(PaoPaoItem shoot) {
		float dis = 9999;
		intoPos[0] = -1;
		intoPos[1] = -1;

		int row = 0;

		for (int i = 0; i < MAP_DATA[0].length; i++) {
			if (MAP_DATA[row][i] == 0) {

				Vector2 vector2 = getPaoPaoPosTopLinePos(row, i);

				float dst = vector2.dst(shoot.getCenter());
				if (dst < dis) {
					dis = dst;
					intoPos[0] = (row);
					intoPos[1] = (i);
					intoPos[3] = vector2.x;
					intoPos[4] = vector2.y;
					// Top-line positions are in the parent's space; subtracting this map's y makes
					// them local, matching where addPaoPao places the item.
					intoPos[4] -= this.getY();
				}
			}
		}
		return intoPos;
	}

	/**
	 * Tries the six neighbours of the hit bubble and keeps the empty one whose centre is closest
	 * to the shot. Rows lean as in the layout: an even row's upper neighbours are columns c-1 and
	 * c, and an odd row's are c and c+1. So row 2, column 4 checks (1,3) and (1,4) above, while
	 * row 3, column 4 checks (2,4) and (2,5).
	 */
	public float[] findNearest(PaoPaoItem item, PaoPaoItem target) {
		int row = item.getRow();
		int col = item.getCol();
		int intorow = -1;
		int intocol = -1;
		// Starting bound: a free neighbour closer than 9999 replaces it, and on a tie the
		// neighbour checked first is kept.
		float dis = 9999;
		int newrow = row - 1;
		int newcol = col;

		if (row % 2 == 0) newcol -= 1;
		if (newrow >= 0 && newrow < ROW && (newcol >= 0 && newcol < COL)) {
			if (MAP_DATA[newrow][newcol] == 0) {

				Vector2 vector2 = getPaoPaoCenter(item, 2);

				float dst = vector2.dst(target.getCenter());
				if (dst < dis) {
					dis = dst;
					intorow = newrow;
					intocol = newcol;
					intoPos[3] = vector2.x;
					intoPos[4] = vector2.y;
				}
			}
		}

		newrow = row - 1;
		newcol = col + 1;
		if (row % 2 == 0) newcol -= 1;
		if (newrow >= 0 && newrow < ROW && (newcol >= 0 && newcol < COL)) {
			if (MAP_DATA[newrow][newcol] == 0) {

				Vector2 vector2 = getPaoPaoCenter(item, 1);
				float dst = vector2.dst(target.getCenter());
				if (dst < dis) {
					dis = dst;
					intorow = newrow;
					intocol = newcol;
					intoPos[3] = vector2.x;
					intoPos[4] = vector2.y;
				}
			}
		}

		newrow = row;
		newcol = col - 1;
		if (newrow >= 0 && newrow < ROW && (newcol >= 0 && newcol < COL)) {
			if (MAP_DATA[newrow][newcol] == 0) {
				Vector2 vector2 = getPaoPaoCenter(item, 3);
				float dst = vector2.dst(target.getCenter());
				if (dst < dis) {
					dis = dst;
					intorow = newrow;
					intocol = newcol;
					intoPos[3] = vector2.x;
					intoPos[4] = vector2.y;
				}
			}
		}

		newrow = row;
		newcol = col + 1;
		if (newrow >= 0 && newrow < ROW && (newcol >= 0 && newcol < COL)) {
			if (MAP_DATA[newrow][newcol] == 0) {
				Vector2 vector2 = getPaoPaoCenter(item, 0);
				float dst = vector2.dst(target.getCenter());
				if (dst < dis) {
					dis = dst;
					intorow = newrow;
					intocol = newcol;
					intoPos[3] = vector2.x;
					intoPos[4] = vector2.y;
				}
			}
		}

		newrow = row + 1;
		newcol = col;
		if (row % 2 == 0) newcol -= 1;
		if (newrow >= 0 && newrow < ROW && (newcol >= 0 && newcol < COL)) {
			if (MAP_DATA[newrow][newcol] == 0) {
				Vector2 vector2 = getPaoPaoCenter(item, 4);
				float dst = vector2.dst(target.getCenter());
				if (dst < dis) {
					dis = dst;
					intorow = newrow;
					intocol = newcol;
					intoPos[3] = vector2.x;
					intoPos[4] = vector2.y;
				}
			}
		}

		newrow = row + 1;
		newcol = col + 1;
		if (row % 2 == 0) newcol -= 1;
		if (newrow >= 0 && newrow < ROW && (newcol >= 0 && newcol < COL)) {
			if (MAP_DATA[newrow][newcol] == 0) {
				Vector2 vector2 = getPaoPaoCenter(item, 5);
				float dst = vector2.dst(target.getCenter());
				if (dst < dis) {
					dis = dst;
					intorow = newrow;
					intocol = newcol;
					intoPos[3] = vector2.x;
					intoPos[4] = vector2.y;
				}
			}
		}

		// With no free neighbour these are -1 and collidePaoPao moves on to the next bubble; [3]
		// and [4] then still hold older values.
		intoPos[0] = (intorow);
		intoPos[1] = intocol;
		intoPos[2] = (int) dis;

		intoPos[4] -= this.getY();
		return intoPos;
	}

	/**
	 * Flood-fill step for matching. item joins the group when it exists, is neither stone nor ice
	 * background, has parentItem's id or either of the two is P_COLOR_1, and is not already
	 * marked. WAIT_REMOVE is set before recursing, which stops RemoveNearest from visiting a
	 * bubble twice. The first call passes the shot as both arguments, so the shot counts itself.
	 */
	public boolean removeOne(PaoPaoItem parentItem, PaoPaoItem item, Array<PaoPaoItem> paoPaoList) {
		if (null != item && (item.getId() != PaoPaoLevel.B_BACKGROUND_STONE) && (item.getId() != PaoPaoLevel.B_BACKGROUND_ICE) && (item.getId() == parentItem.getId() || parentItem.getId() == PaoPaoLevel.P_COLOR_1 || item.getId() == PaoPaoLevel.P_COLOR_1) && item.getState() != PaoPaoItem.PAOPAO_STATE.WAIT_REMOVE) {
			item.setState(PaoPaoItem.PAOPAO_STATE.WAIT_REMOVE);
			paoPaoList.add(item);
			return RemoveNearest(item, paoPaoList);
		}
		return false;

	}

	/**
	 * Recursive form of the hang check: it returns true at once for a bubble already marked,
	 * otherwise marks it NOT_HANG and spreads through hangNearest. A null item gives false.
	 */
	public boolean hangJudeOne(PaoPaoItem item) {
		if (null != item) {
			if (item.getState() == PaoPaoItem.PAOPAO_STATE.NOT_HANG) return true;

			item.setState(PaoPaoItem.PAOPAO_STATE.NOT_HANG);
			return hangNearest(item);
		}
		return false;
	}

	/**
	 * Calls removeOne on each of the six neighbours, so the two methods recurse into each other
	 * until the group is exhausted; the depth can reach the size of the group. It always returns
	 * true.
	 */
	public boolean RemoveNearest(PaoPaoItem item, Array<PaoPaoItem> paoPaoList) {
		int row = item.getRow();
		int col = item.getCol();
		int intorow = -1;
		int intocol = -1;
		int id = item.getId();
		int newrow = row - 1;
		int newcol = col;
		if (row % 2 == 0) newcol -= 1;
		if (newrow >= 0 && newrow < ROW && (newcol >= 0 && newcol < COL)) {
			removeOne(item, MAP_DATA_ACTOR[newrow][newcol], paoPaoList);
		}

		newrow = row - 1;
		newcol = col + 1;
		if (row % 2 == 0) newcol -= 1;
		if (newrow >= 0 && newrow < ROW && (newcol >= 0 && newcol < COL)) {
			removeOne(item, MAP_DATA_ACTOR[newrow][newcol], paoPaoList);
		}

		newrow = row;
		newcol = col - 1;
		if (newrow >= 0 && newrow < ROW && (newcol >= 0 && newcol < COL)) {
			removeOne(item, MAP_DATA_ACTOR[newrow][newcol], paoPaoList);
		}

		newrow = row;
		newcol = col + 1;
		if (newrow >= 0 && newrow < ROW && (newcol >= 0 && newcol < COL)) {
			removeOne(item, MAP_DATA_ACTOR[newrow][newcol], paoPaoList);
		}

		newrow = row + 1;
		newcol = col;
		if (row % 2 == 0) newcol -= 1;
		if (newrow >= 0 && newrow < ROW && (newcol >= 0 && newcol < COL)) {
			removeOne(item, MAP_DATA_ACTOR[newrow][newcol], paoPaoList);
		}

		newrow = row + 1;
		newcol = col + 1;
		if (row % 2 == 0) newcol -= 1;
		if (newrow >= 0 && newrow < ROW && (newcol >= 0 && newcol < COL)) {
			removeOne(item, MAP_DATA_ACTOR[newrow][newcol], paoPaoList);
		}

		intoPos[0] = (intorow);
		intoPos[1] = intocol;
		return true;
	}

	/**
	 * Explicit stack for hangNearestEx, so marking the bubbles linked to the top does not nest
	 * calls the way hangNearest does.
	 */
	private Array<PaoPaoItem> itemStack = new Array<PaoPaoItem>();

	/**
	 * Depth-first marking without recursion: the start item is marked, then hangAround pushes the
	 * unmarked neighbours of each popped bubble. Marking happens on push, so each bubble enters
	 * the stack at most once.
	 */
	public void hangNearestEx(PaoPaoItem item) {
		itemStack.clear();
		itemStack.add(item);
		item.setState(PaoPaoItem.PAOPAO_STATE.NOT_HANG);
		while (itemStack.size > 0) {
			PaoPaoItem item1 = itemStack.pop();
			hangAround(item1);
		}
	}

	/**
	 * Marks and pushes each occupied neighbour not yet NOT_HANG, using the same neighbour offsets
	 * as findNearest. MAP_DATA > 0 is taken to mean the actor cell is filled. It always returns
	 * true.
	 */
	public boolean hangAround(PaoPaoItem item) {
		int row = item.getRow();
		int col = item.getCol();
		int intorow = -1;
		int intocol = -1;

		int newrow = row - 1;
		int newcol = col;
		if (row % 2 == 0) newcol -= 1;
		if (newrow >= 0 && newrow < ROW && (newcol >= 0 && newcol < COL)) {
			if (MAP_DATA[newrow][newcol] > 0 && MAP_DATA_ACTOR[newrow][newcol].getState() != PaoPaoItem.PAOPAO_STATE.NOT_HANG) {
				MAP_DATA_ACTOR[newrow][newcol].setState(PaoPaoItem.PAOPAO_STATE.NOT_HANG);
				itemStack.add(MAP_DATA_ACTOR[newrow][newcol]);
			}
		}

		newrow = row - 1;
		newcol = col + 1;
		if (row % 2 == 0) newcol -= 1;
		if (newrow >= 0 && newrow < ROW && (newcol >= 0 && newcol < COL)) {
			if (MAP_DATA[newrow][newcol] > 0 && MAP_DATA_ACTOR[newrow][newcol].getState() != PaoPaoItem.PAOPAO_STATE.NOT_HANG) {
				MAP_DATA_ACTOR[newrow][newcol].setState(PaoPaoItem.PAOPAO_STATE.NOT_HANG);
				itemStack.add(MAP_DATA_ACTOR[newrow][newcol]);
			}
		}

		newrow = row;
		newcol = col - 1;
		if (newrow >= 0 && newrow < ROW && (newcol >= 0 && newcol < COL)) {
			if (MAP_DATA[newrow][newcol] > 0 && MAP_DATA_ACTOR[newrow][newcol].getState() != PaoPaoItem.PAOPAO_STATE.NOT_HANG) {
				MAP_DATA_ACTOR[newrow][newcol].setState(PaoPaoItem.PAOPAO_STATE.NOT_HANG);
				itemStack.add(MAP_DATA_ACTOR[newrow][newcol]);
			}
		}

		newrow = row;
		newcol = col + 1;
		if (newrow >= 0 && newrow < ROW && (newcol >= 0 && newcol < COL)) {
			if (MAP_DATA[newrow][newcol] > 0 && MAP_DATA_ACTOR[newrow][newcol].getState() != PaoPaoItem.PAOPAO_STATE.NOT_HANG) {
				MAP_DATA_ACTOR[newrow][newcol].setState(PaoPaoItem.PAOPAO_STATE.NOT_HANG);
				itemStack.add(MAP_DATA_ACTOR[newrow][newcol]);
			}
		}

		newrow = row + 1;
		newcol = col;
		if (row % 2 == 0) newcol -= 1;
		if (newrow >= 0 && newrow < ROW && (newcol >= 0 && newcol < COL)) {
			if (MAP_DATA[newrow][newcol] > 0 && MAP_DATA_ACTOR[newrow][newcol].getState() != PaoPaoItem.PAOPAO_STATE.NOT_HANG) {
				MAP_DATA_ACTOR[newrow][newcol].setState(PaoPaoItem.PAOPAO_STATE.NOT_HANG);
				itemStack.add(MAP_DATA_ACTOR[newrow][newcol]);
			}
		}

		newrow = row + 1;
		newcol = col + 1;
		if (row % 2 == 0) newcol -= 1;
		if (newrow >= 0 && newrow < ROW && (newcol >= 0 && newcol < COL)) {
			if (MAP_DATA[newrow][newcol] > 0 && MAP_DATA_ACTOR[newrow][newcol].getState() != PaoPaoItem.PAOPAO_STATE.NOT_HANG) {
				MAP_DATA_ACTOR[newrow][newcol].setState(PaoPaoItem.PAOPAO_STATE.NOT_HANG);
				itemStack.add(MAP_DATA_ACTOR[newrow][newcol]);
			}
		}

		intoPos[0] = (intorow);
		intoPos[1] = intocol;
		return true;
	}

	/**
	 * Six-neighbour walk like hangAround, but it recurses through hangJudeOne instead of pushing
	 * onto itemStack.
	 */
	public boolean hangNearest(PaoPaoItem item) {
		int row = item.getRow();
		int col = item.getCol();
		int intorow = -1;
		int intocol = -1;
		int newrow = row - 1;
		int newcol = col;
		if (row % 2 == 0) newcol -= 1;
		if (newrow >= 0 && newrow < ROW && (newcol >= 0 && newcol < COL)) {
			if (MAP_DATA[newrow][newcol] > 0) hangJudeOne(MAP_DATA_ACTOR[newrow][newcol]);
		}

		newrow = row - 1;
		newcol = col + 1;
		if (row % 2 == 0) newcol -= 1;
		if (newrow >= 0 && newrow < ROW && (newcol >= 0 && newcol < COL)) {
			if (MAP_DATA[newrow][newcol] > 0) hangJudeOne(MAP_DATA_ACTOR[newrow][newcol]);
		}

		newrow = row;
		newcol = col - 1;
		if (newrow >= 0 && newrow < ROW && (newcol >= 0 && newcol < COL)) {
			if (MAP_DATA[newrow][newcol] > 0) hangJudeOne(MAP_DATA_ACTOR[newrow][newcol]);
		}

		newrow = row;
		newcol = col + 1;
		if (newrow >= 0 && newrow < ROW && (newcol >= 0 && newcol < COL)) {
			if (MAP_DATA[newrow][newcol] > 0) hangJudeOne(MAP_DATA_ACTOR[newrow][newcol]);
		}

		newrow = row + 1;
		newcol = col;
		if (row % 2 == 0) newcol -= 1;
		if (newrow >= 0 && newrow < ROW && (newcol >= 0 && newcol < COL)) {
			if (MAP_DATA[newrow][newcol] > 0) hangJudeOne(MAP_DATA_ACTOR[newrow][newcol]);
		}

		newrow = row + 1;
		newcol = col + 1;
		if (row % 2 == 0) newcol -= 1;
		if (newrow >= 0 && newrow < ROW && (newcol >= 0 && newcol < COL)) {
			if (MAP_DATA[newrow][newcol] > 0) hangJudeOne(MAP_DATA_ACTOR[newrow][newcol]);
		}

		intoPos[0] = (intorow);
		intoPos[1] = intocol;
		return true;
	}

	/**
	 * Bump: moves by the offset over 0.1 s and back over 0.1 s. The return target is the position
	 * read when the action is built, so a bubble bumped while already moving returns to that spot.
	 */
	public void hitAction(PaoPaoItem item, float offx, float offy) {
		item.addAction(Actions.sequence(Actions.moveTo(item.getX() + offx,
				item.getY() + offy, 0.1f), Actions.moveTo(item.getX(),
				item.getY(), 0.1f)));
	}

	/**
	 * Bumps the placed bubble up by 6, its two upper neighbours up and outward, and its left and
	 * right neighbours sideways; lower neighbours stay still.
	 */
	public boolean hitAround(PaoPaoItem item) {

		hitAction(item, 0, 6);

		int row = item.getRow();
		int col = item.getCol();

		int newrow = row - 1;
		int newcol = col;
		if (row % 2 == 0) newcol -= 1;
		if (newrow >= 0 && newrow < ROW && (newcol >= 0 && newcol < COL)) {
			if (MAP_DATA[newrow][newcol] > 0) hitAction(MAP_DATA_ACTOR[newrow][newcol], -5, 6);
		}

		newrow = row - 1;
		newcol = col + 1;
		if (row % 2 == 0) newcol -= 1;
		if (newrow >= 0 && newrow < ROW && (newcol >= 0 && newcol < COL)) {
			if (MAP_DATA[newrow][newcol] > 0) hitAction(MAP_DATA_ACTOR[newrow][newcol], 5, 6);
		}

		newrow = row;
		newcol = col - 1;
		if (newrow >= 0 && newrow < ROW && (newcol >= 0 && newcol < COL)) {
			if (MAP_DATA[newrow][newcol] > 0) hitAction(MAP_DATA_ACTOR[newrow][newcol], -6, 0);
		}

		newrow = row;
		newcol = col + 1;
		if (newrow >= 0 && newrow < ROW && (newcol >= 0 && newcol < COL)) {
			if (MAP_DATA[newrow][newcol] > 0) hitAction(MAP_DATA_ACTOR[newrow][newcol], 6, 0);
		}
		return true;
	}

	/**
	 * Pops one bubble now, outside the flood fill. Score 20 is booked at once through actionFinish
	 * while the actor fades out over 0.3 s, and removeCell frees its cell immediately so later
	 * checks see it empty.
	 */
	public void removePaoPaoImmediately(PaoPaoItem item) {
		item.addAction(Actions.sequence(Actions.fadeOut(0.3f),
				Actions.removeActor()));
		item.baseScore = 20;
		actionFinish(item, "remove");
		removeCell(item);
		ZGdx.Res.SOUND.playSoundSlow(GameConstant.PAO_BLAST_SOUND);
	}

	/**
	 * Frees the cell, then sends the bubble down on its own through fallOne, which replaces the
	 * contents of both shared lists.
	 */
	public void removePaoPaoFallImmediately(PaoPaoItem item) {
		GameStat.addTarget(1);
		removeCell(item);
		fallOne(item);
		ZGdx.Res.SOUND.playSoundSlow(GameConstant.PAO_BLAST_SOUND);
	}

	/**
	 * Gold appears at the bubble's horizontal centre and at its centre height in the parent's
	 * space.
	 */
	private void goldRemove(PaoPaoItem pao) {

		center.addGold(pao.getX(Align.center), pao.getToParentCenter().y);
	}

	// 更新地图泡泡分布以及remove
	private void removeCell(PaoPaoItem pao) {
		// A gold air bubble pays out here, as soon as its cell is emptied.
		if (pao.isAirBubble() && pao.gold) {
			goldRemove(pao);
		}

		// The count drops only for a cell still marked occupied, so removing the same cell a
		// second time does not lower it twice. Row and column are read from pao, so they must
		// still match its cell.
		if (MAP_DATA[pao.getRow()][pao.getCol()] != 0) {
			paopaoNum--;
		}
		MAP_DATA[pao.getRow()][pao.getCol()] = 0;
		MAP_DATA_ACTOR[pao.getRow()][pao.getCol()] = null;
	}

	/**
	 * Runs the flood fill from the newly placed item. Groups of fewer than three are rolled back
	 * to NORMAL and the list is emptied, so addPaoPao sees size 0 and treats the shot as a miss.
	 * Larger groups are taken off the grid now, while their actors stay on screen for
	 * beginAnimation.
	 */
	private void removePaoPao(PaoPaoItem item) {
		paoPaoList.clear();
		paoPaoFallList.clear();
		removeOne(item, item, paoPaoList);
		if (paoPaoList.size < 3) {
			for (int i = 0; i < paoPaoList.size; i++) {
				paoPaoList.get(i).setState(PaoPaoItem.PAOPAO_STATE.NORMAL);
			}
			paoPaoList.clear();
		} else {
			for (int i = 0; i < paoPaoList.size; i++) {
				PaoPaoItem pao = paoPaoList.get(i);
				removeCell(pao);
			}
		}
	}

	/**
	 * Bubbles matched by the last shot or effect, and bubbles about to fall. Removal, the hang
	 * check and the animation all share these lists, and each operation clears them before
	 * refilling.
	 */
	private Array<PaoPaoItem> paoPaoList = new Array<PaoPaoItem>();
	private Array<PaoPaoItem> paoPaoFallList = new Array<PaoPaoItem>();

	/**
	 * Finds bubbles no longer linked to row 0. Every NORMAL bubble in row 0 seeds a marking pass,
	 * so everything connected to it becomes NOT_HANG. The full scan then frees cells still NORMAL
	 * and queues them to fall, while marked bubbles go back to NORMAL for the next check. Matched
	 * cells must be freed before this runs, or they would still link their neighbours to the top.
	 */
	public void removeHangInAir() {
		paoPaoFallList.clear();
		for (int i = 0; i < COL; i++) {
			if (MAP_DATA_ACTOR[0][i] != null && MAP_DATA_ACTOR[0][i].getState() == PaoPaoItem.PAOPAO_STATE.NORMAL) {
				MAP_DATA_ACTOR[0][i].setState(PaoPaoItem.PAOPAO_STATE.NOT_HANG);
				hangNearestEx(MAP_DATA_ACTOR[0][i]);
			}
		}

		for (int i = 0; i < ROW; i++) {
			for (int j = 0; j < COL; j++) {
				PaoPaoItem temp = MAP_DATA_ACTOR[i][j];
				if (temp != null && temp.getState() == PaoPaoItem.PAOPAO_STATE.NORMAL) {
					removeCell(temp);
					paoPaoFallList.add(temp);
				} else if (temp != null && temp.getState() != PaoPaoItem.PAOPAO_STATE.NORMAL) {
					temp.setState(PaoPaoItem.PAOPAO_STATE.NORMAL);
				}
			}
		}
	}

	/**
	 * Animates the last removal and returns how long it takes. Each matched bubble's delay grows
	 * with its distance from shootItem divided by 60: a distance of 150 gives 2.5, a delay of 0.01
	 * + 0.05 * 2.5 = 0.135 s, and a base score of (int) 2.5 * 10 = 20 plus 10 per combo. This map
	 * is the listener for the "remove" tag, which actionFinish turns into score and blast.
	 */
	public float beginAnimation(PaoPaoItem shootItem) {
		float waitTime = 0;

		for (int i = 0; i < paoPaoList.size; i++) {
			PaoPaoItem item = paoPaoList.get(i);
			float distanceR = Math.abs(item.getRow() - shootItem.getRow());
			float distanceC = Math.abs(item.getCol() - shootItem.getCol());

			float distance = shootItem.distance(item) / 60.0f;

			item.baseScore = (int) distance * 10 + GameStat.combo() * 10;

			float time = 0.01f + 0.05f * distance;
			if (time > waitTime) waitTime = time;
			paoPaoList.get(i).addAction(
					Actions.sequence(Actions.delay(time), XmlActionsEx.notAction("remove", item, this), Actions.removeActor()));
		}

		float time = beginAnimationWithFall();

		if (time > waitTime) waitTime = time;

		// If bubbles were removed and none remain, the level is passed; if some remain, a
		// reposition message is scheduled after the animations. Nothing is sent when both lists
		// are empty.
		if ((paoPaoList.size > 0 || paoPaoFallList.size > 0) && paopaoNum <= 0 && null != shootItem) {
			gameUpdatePass(waitTime);
		} else if ((paoPaoList.size > 0 || paoPaoFallList.size > 0) && paopaoNum > 0 && null != shootItem) {
			gameAdjustPos(waitTime);
		}

		return waitTime;
	}

	/**
	 * The extra 0.2 s lets the last removal settle before MESSAGE_POS reaches the stage.
	 */
	public void gameAdjustPos(float waitTime) {
		Settings.messageDispatcher.dispatchMessage(0.2f + waitTime, null,
				stage, GameConstant.MESSAGE_POS, null);
	}

	/**
	 * Switches to GAME_WAIT at once, then sends msgId to the stage 1.1 s after waitTime.
	 */
	public void gameUpdateOver(float waitTime, int msgId) {
		stage.stateMachine.changeState(GameState.GAME_WAIT);
		Settings.messageDispatcher.dispatchMessage(1.1f + waitTime, null,
				stage, msgId, null);
	}

	/**
	 * The GAME_WAIT check makes this run once per waiting phase. When effectOver follows
	 * lineRemove's beginAnimation on an emptied board, the second call schedules no second reward
	 * message.
	 */
	public void gameUpdatePass(float waitTime) {
		if (!stage.stateMachine.isInState(GameState.GAME_WAIT)) {
			stage.stateMachine.changeState(GameState.GAME_WAIT);
			Settings.messageDispatcher.dispatchMessage(1.5f + waitTime, null,
					stage, GameConstant.MESSAGE_REWARD, null);
		}
	}

	public void gameUpdateOut(float delay) {
		stage.stateMachine.changeState(GameState.GAME_WAIT);
		Settings.messageDispatcher.dispatchMessage(delay, null, stage,
				GameConstant.MESSAGE_OUT, null);
	}

	/**
	 * Moves each queued falling bubble from the map to the stage and drops it with pow2In to a
	 * random floor between 65 and 95. The duration is the height over 380 per second: falling from
	 * y 500 to a floor of 80 takes 420 / 380 ≈ 1.1 s. A fall scores 50 only in GAME_RUN, so
	 * bubbles dropped by fallAll after its switch to GAME_WAIT keep their earlier score.
	 */
	public float beginAnimationWithFall() {
		float waitTime = 0;
		for (int i = 0; i < paoPaoFallList.size; i++) {
			PaoPaoItem item = paoPaoFallList.get(i);
			// Takes the centre height in the parent's space before the actor leaves this map.
			item.setY(item.getToParentCenter().y);
			// Cancels pending bumps or fades so they do not fight the fall move.
			item.clearActions();
			removeActor(item);
			stage.addFallPao(item);

			if (item.isAirBubble() && item.gold) {
				goldRemove(item);
			}

			float fallH = MathUtils.random(30) + 65;
			float time = (item.getY() - fallH) / 380;

			if (time > waitTime) waitTime = time;

			if (stage.stateMachine.isInState(GameState.GAME_RUN)) item.baseScore = 50;

			item.addAction(Actions.sequence(Actions.moveTo(item.getX(), fallH,
					time, Interpolation.pow2In), XmlActionsEx.notAction(
					"remove", item, this),
					Actions.removeActor()));

		}
		return waitTime;
	}

	/**
	 * Bumps up by 6 every bubble in a row above item's row; item and lower rows stay still.
	 */
	public void hitAround2(PaoPaoItem item) {
		int row = item.getRow();
		int col = item.getCol();
		PaoPaoItem temp;
		for (int i = 0; i < ROW; i++) {
			for (int j = 0; j < COL; j++) {
				temp = MAP_DATA_ACTOR[i][j];
				if (temp != null && temp.getRow() - row < 0) {
					hitAction(temp, 0, 6);
				}
			}
		}
	}

	/**
	 * Places the shot in the cell stored in re by findNearest or findNearestRow, then resolves it.
	 * Order matters: the match must free its cells before removeHangInAir looks for floating
	 * bubbles. adjustPos and the next-shot message are queued before beginAnimation starts. A shot
	 * that matches fewer than three goes to GameStat.lost instead.
	 */
	public void addPaoPao(PaoPaoItem item, float[] re) {

		Tool.center(item, re[3], re[4]);
		item.setCenter(re[3], re[4]);
		item.setRC((int) re[0], (int) re[1]);
		paopaoNum++;
		MAP_DATA[(int) re[0]][(int) re[1]] = item.getId();
		MAP_DATA_ACTOR[(int) re[0]][(int) re[1]] = item;
		addActor(item);
		ZGdx.Res.SOUND.playSound(GameConstant.HIT_SOUND);
		removePaoPao(item);
		hitAround(item);
		if (paoPaoList.size > 0) {
			removeHangInAir();
			moveChild(15.0f, 0.6f, null);
			center.addCombo(item);
		} else {
			GameStat.lost();
		}
		adjustPos();
		sendNextShootMsg();
		if (paoPaoList.size > 0 || paoPaoFallList.size > 0) {
			beginAnimation(item);
		}
	}

	/**
	 * Spends the moves left after a pass: one reward every 0.1 s, as many as getMoves returned
	 * when this ran, then 3 s, then the pass screen. With 5 moves the rewards take 0.5 s; with
	 * none the screen follows after 1 s.
	 */
	public void showReward() {
		float time = 0.1f;
		if (stage.shooter.getMoves() > 0) {
			addAction(Actions.sequence(Actions.repeat(
					stage.shooter.getMoves(),
					Actions.sequence(Actions.delay(time), Actions.run(reward))),
					Actions.delay(3),
					Actions.run(rewardFinish)));
		} else {
			addAction(Actions.sequence(Actions.delay(1),
					Actions.run(rewardFinish)));
		}
	}

	private Runnable reward = new Runnable() {

		@Override
		public void run() {
			// Random colour from ids 1 to 4; MathUtils.random(int, int) includes both ends.
			PaoPaoItem item = PaoPaoPool.PAOPAO[MathUtils.random(1, 4)]
					.obtain();
			Body body = stage.effect.addReward(PaoPaoShooter.SHOOT_X, PaoPaoShooter.SHOOT_Y - 50);
			item.setBody(body);
			item.setCenter(-PaoPaoShooter.SHOOT_X, -PaoPaoShooter.SHOOT_Y - 50);
			stage.addFallPao(item);
			stage.shooter.addMoves(-1);
			ZGdx.Res.SOUND.playSound(GameConstant.SOUND_SHOOT);
		}
	};

	private Runnable rewardFinish = new Runnable() {

		@Override
		public void run() {
			engine.screen.showGamePass();
		}
	};

	public void sendNextShootMsg() {
		addAction(XmlActionsEx.notAction("new_shoot", null, engine));
	}

	Vector2 vecTemp = new Vector2();

	/**
	 * Point test against every bubble. Before resetMap the actor grid is null, and this returns
	 * false.
	 */
	public boolean collidePaoPao(float x, float y, float offy) {
		if (null != MAP_DATA_ACTOR) {
			vecTemp.x = x;
			vecTemp.y = y;
			for (int i = 0; i < ROW; i++) {
				for (int j = 0; j < COL; j++) {
					PaoPaoItem temp = MAP_DATA_ACTOR[i][j];
					if (null != temp && temp.collide(vecTemp, offy)) {

						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Per-frame shot check; true means the shot is finished. Past DEAD_Y the shot ends and counts
	 * as lost. A fire shot never attaches and burns only on the last frame. Otherwise each bubble
	 * the shot overlaps is tried in grid order, and after that the top line, where the shot takes
	 * the nearest free cell of row 0.
	 */
	public boolean collidePaoPao(PaoPaoItem shootPao, boolean lastFrame) {
		if (shootPao.getY() > DEAD_Y) {
			effectOver();
			GameStat.lost();
			shootPao.fireOver();
			return true;
		}

		if (shootPao.getId() == PaoPaoLevel.P_FIRE_3) {
			if (lastFrame) {
				bombFire(shootPao);
			}
			return false;
		}

		for (int i = 0; i < ROW; i++) {
			for (int j = 0; j < COL; j++) {

				PaoPaoItem temp = MAP_DATA_ACTOR[i][j];

				if (null != temp && CollisionTool.paopaoCollisionYC(temp, shootPao)) {

					if (temp.isAirBubble()) {
						removePaoPaoImmediately(temp);
						removeHangInAir();
						beginAnimationWithFall();
						// the shot keeps flying after popping an air bubble
						continue;
					}

					if (shootPao.getId() == PaoPaoLevel.P_COLOR_LINE) {

						lineRemove(temp);
						shootPao.remove();
						effectOver();
						return true;
					}

					if (shootPao.getId() == PaoPaoLevel.P_BOMB_4) {
						shootBomb(temp.getToParentCenter().x, temp.getToParentCenter().y, shootPao);
						effectOver();
						return true;
					}

					// An ice bubble becomes a fresh bubble of the shot's id in the same cell, and
					// the shot still attaches beside it below. Stone only plays a sound and still
					// serves as the anchor.
					if (temp.getId() == PaoPaoLevel.B_BACKGROUND_ICE) {
						PaoPaoItem item = PaoPaoPool.PAOPAO[shootPao.getId()].obtain();
						replaceItem(temp, item);
						center.addIceBomb(item);
					} else if (temp.getId() == PaoPaoLevel.B_BACKGROUND_STONE) {
						ZGdx.Res.SOUND.playSound(GameConstant.SOUND_STONE);
					}

					// If every neighbour of this bubble is taken, the scan moves on to the next
					// overlapping bubble instead of stopping.
					float[] re = findNearest(temp, shootPao);
					if (re[0] != -1 && re[1] != -1) {
						addPaoPao(shootPao, re);
						return true;
					}

				}
			}
		}

		if (shootPao.collide(topLine.getY() + topLine.getParent().getY())) {
			float[] re = findNearestRow(shootPao);
			if (re[0] != -1 && re[1] != -1) {

				// Special shots that reach the top act there only if row 0 has a free cell. Here
				// the bomb uses the shot's x and y rather than a bubble's centre.
				if (shootPao.getId() == PaoPaoLevel.P_BOMB_4) {
					shootBomb(shootPao.getX(), shootPao.getY(), shootPao);
					effectOver();
					return true;
				}
				if (shootPao.getId() == PaoPaoLevel.P_COLOR_LINE) {
					lineRemove(shootPao);
					shootPao.remove();
					effectOver();
					return true;
				}

				addPaoPao(shootPao, re);
				return true;
			}
		}

		return false;
	}

	/**
	 * Clears the whole row temp sits in, stone and ice included. Each bubble goes into paoPaoList
	 * and its cell is freed before the hang check, then beginAnimation scores the row by distance
	 * from temp.
	 */
	private void lineRemove(PaoPaoItem temp) {
		paoPaoList.clear();
		center.addCombo(temp);
		for (int j = 0; j < MAP_DATA_ACTOR[temp.getRow()].length; j++) {
			PaoPaoItem item = MAP_DATA_ACTOR[temp.getRow()][j];
			if (null != item) {

				paoPaoList.add(item);
				removeCell(item);
			}

		}
		center.addLine(temp);
		removeHangInAir();
		beginAnimation(temp);
	}

	/**
	 * Swaps temp for item in the same cell; both grids get the new id and actor. paopaoNum is
	 * untouched because the cell stays occupied.
	 */
	private void replaceItem(PaoPaoItem temp, PaoPaoItem item) {
		item.setX(temp.getX());
		item.setY(temp.getY());
		item.setRC(temp.getRow(), temp.getCol());
		MAP_DATA[temp.getRow()][temp.getCol()] = item.getId();
		MAP_DATA_ACTOR[temp.getRow()][temp.getCol()] = item;
		temp.remove();
		addActor(item);
	}

	/**
	 * Passes 46, the bubble size set in resetMap, with a one-second duration.
	 */
	public void mapFallStep() {
		moveChild(46.0f, 1f, null);
	}

	/**
	 * Scans rows upward from the bottom and stops after the first row holding any bubble, so only
	 * the lowest filled row is tested against fireLine.
	 */
	public boolean collideLine(float offy, float fireLine) {
		boolean rowFound = false;
		for (int i = MAP_DATA_ACTOR.length - 1; rowFound == false && i >= 0; i--) {
			for (int j = 0; j < MAP_DATA_ACTOR[0].length; j++) {
				if (MAP_DATA_ACTOR[i][j] != null) {
					rowFound = true;
					if (MAP_DATA_ACTOR[i][j].collide(fireLine, offy)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Drops one bubble. Both shared lists are replaced by just this item, so beginAnimation runs
	 * only its fall, and a pass follows if it was the last bubble.
	 */
	public void fallOne(PaoPaoItem item) {
		paoPaoFallList.clear();
		paoPaoList.clear();
		paoPaoFallList.add(item);
		item.fall();
		beginAnimation(item);
	}

	/**
	 * Game over by drop: the state switches to GAME_WAIT first. Every bubble still on the grid is
	 * queued to fall without its cell being freed, and MESSAGE_FAIL goes out 1.1 s after the
	 * longest animation. BOTTOM_BUBBLE only serves as the distance reference.
	 */
	public void fallAll() {
		stage.stateMachine.changeState(GameState.GAME_WAIT);
		paoPaoFallList.clear();
		for (int i = 0; i < MAP_DATA_ACTOR.length; i++) {
			for (int j = 0; j < MAP_DATA_ACTOR[0].length; j++) {
				if (MAP_DATA_ACTOR[i][j] != null) {
					paoPaoFallList.add(MAP_DATA_ACTOR[i][j]);
				}
			}
		}

		float waitTime = beginAnimation(BOTTOM_BUBBLE);
		gameUpdateOver(waitTime, GameConstant.MESSAGE_FAIL);
	}

	/**
	 * Picks the id of a random clearable bubble, falling back to 1 on an empty board.
	 * MathUtils.random(n) includes n, hence size - 1 as the bound. Unless ignoreMagic is set, the
	 * id goes through idConvertMagic.
	 */
	public int getRandomPaoPao(boolean ignoreMagic) {
		tmpItems.clear();
		for (int i = 0; i < MAP_DATA_ACTOR.length; i++) {
			for (int j = 0; j < MAP_DATA_ACTOR[0].length; j++) {
				if (MAP_DATA_ACTOR[i][j] != null && MAP_DATA_ACTOR[i][j].isCanClearBubble()) {
					tmpItems.add(MAP_DATA_ACTOR[i][j]);
				}
			}
		}

		int id = 1;

		if (tmpItems.size > 0) {
			int index = MathUtils.random(tmpItems.size - 1);
			id = tmpItems.get(index).getId();
			if (!ignoreMagic) {
				id = PaoPaoLevel.idConvertMagic(id);
			}
		}
		return id;
	}

	/**
	 * True once this map has no pending actions of its own; actions on its children are not
	 * counted.
	 */
	public boolean actionsIsFinish() {
		return getActions().size <= 0;
	}

	/**
	 * The effect is shown at the shot's centre, while the damage area is centred on x, y.
	 */
	public void shootBomb(float x, float y, PaoPaoItem shootPao) {
		center.addCombo(shootPao);
		bomb(x, y, true, shootPao.getCenter().x, shootPao.getCenter().y);
		ZGdx.Res.SOUND.playSound(GameConstant.BLAST);
		shootPao.remove();
	}

	/**
	 * Ends a special shot that did not attach: a pass if no bubble remains, otherwise reposition
	 * and ask for the next shot.
	 */
	public void effectOver() {
		if (paopaoNum <= 0) {
			gameUpdatePass(0.5f);
		} else {
			adjustPos();
			sendNextShootMsg();
		}
	}

	/**
	 * Removes every bubble that CollisionTool.paopaoCollision reports within BOMB_RAD of x, y,
	 * stone and ice included. Each one books score 30 at once through actionFinish, leaves the
	 * stage and frees its cell. The effect at bx, by runs only when showBomb is true, and if
	 * anything was removed, floating bubbles then drop.
	 */
	public void bomb(float x, float y, boolean showBomb, float bx, float by) {
		if (showBomb) {
			center.addBomb(bx, by);
			getStage().addAction(ActionTool.getBomb(0, 0, 5));
		}
		boolean fallCheck = false;
		for (int i = 0; i < ROW; i++) {
			for (int j = 0; j < COL; j++) {
				if (null == MAP_DATA_ACTOR[i][j]) continue;

				if (CollisionTool.paopaoCollision(x, y, GameConstant.BOMB_RAD, MAP_DATA_ACTOR[i][j])) {
					MAP_DATA_ACTOR[i][j].baseScore = 30;
					actionFinish(MAP_DATA_ACTOR[i][j], "remove");
					MAP_DATA_ACTOR[i][j].remove();
					removeCell(MAP_DATA_ACTOR[i][j]);
					fallCheck = true;

				}
			}
		}

		if (fallCheck) {
			removeHangInAir();
			beginAnimationWithFall();
		}

	}

	/**
	 * Works like bomb, but the area is whatever CollisionTool.paopaoCollision2 reports for shoot
	 * against each bubble, and actors leave after a 0.1 s delay through the "remove" tag. Cells
	 * are freed at once, so the hang check already sees them empty.
	 */
	public void bombFire(PaoPaoItem shoot) {

		if (null != shoot) {
			boolean fallCheck = false;
			for (int i = 0; i < ROW; i++) {
				for (int j = 0; j < COL; j++) {
					if (null == MAP_DATA_ACTOR[i][j]) continue;
					if (CollisionTool.paopaoCollision2(shoot, MAP_DATA_ACTOR[i][j])) {
						MAP_DATA_ACTOR[i][j].baseScore = 30;
						MAP_DATA_ACTOR[i][j].addAction(Actions.sequence(
								Actions.delay(0.1f),
								XmlActionsEx.notAction("remove", MAP_DATA_ACTOR[i][j], this), Actions.removeActor()));
						removeCell(MAP_DATA_ACTOR[i][j]);
						fallCheck = true;
					}
				}
			}
			if (fallCheck) {
				removeHangInAir();
				beginAnimationWithFall();
			}
		}

	}

	/**
	 * On the "remove" tag, params must be a PaoPaoItem. It books baseScore as a step and a score
	 * popup when that is above 0, and shows a blast every time. StringUtils.equals accepts a null
	 * tag; other tags are ignored.
	 */
	@Override
	public void actionFinish(Object params, String tag) {
		if (StringUtils.equals(tag, "remove")) {
			PaoPaoItem item = (PaoPaoItem) params;
			if (item.baseScore > 0) {
				stage.screen.addStep(item.baseScore);
				center.addScore(item, 400, 1050, null);
			}
			center.addBlast(item);
		}
	}

	/**
	 * Forces the remaining count to 3, so the pass checks see bubbles left and getProgress reads 3
	 * of SUM_PAOPAO.
	 */
	public void success() {
		paopaoNum = 3;
	}

}
