/*
 * Holds one level's grid of integer cell codes together with its row and column counts, star
 * thresholds, game mode and move limit. Callers set the rows and columns, call customFill to
 * allocate the grid, and then fill it through resetMapRow or by writing into the array from
 * getMap.
 */
package com.studio.game.core.level;

import com.badlogic.gdx.math.MathUtils;
import com.studio.game.core.GAME_MODE;

public class PaoPaoLevel {
	/**
	 * Plain bubble codes run from 1 to 7; resetMapRow writes the B_ codes for the tokens B1 to B3.
	 */
	public static final int BUBBLE_MIN = 1;
	public static final int BUBBLE_MAX = 7;
	public static final int P_COLOR_1 = 21;
	public static final int P_COLOR_LINE = 22;
	public static final int P_FIRE_3 = 23;
	public static final int P_BOMB_4 = 24;
	public static final int P_LIGHT_5 = 25;
	public static final int P_JELLY_6 = 26;
	public static final int P_GIFT_7 = 27;
	public static final int P_ADD_8 = 28;
	public static final int P_MAGIC = 15;
	public static final int B_BACKGROUND_ICE = 11;
	public static final int B_BUBBLE_2 = 12;
	public static final int B_BACKGROUND_STONE = 13;
	/**
	 * Evaluates to 15 + 15, which is 30.
	 */
	public static final int PAOPAO_MAX = P_MAGIC + 15;
	public static final int FIX_COL = 10;
	private static final int BOT_LINE = 5;
	private static float T_MAGIC = 0;
	private int id;
	private int ROW, COL;
	private int star1 = 100, star2 = 200, star3 = 300;
	private GAME_MODE mode;
	private int moves;

	public int[][] getMap() {
		return map;
	}

	private int[][] map;
	private int[][] orgMap;

	public int[][] getOrgMap() {
		// Copies the live map into orgMap on every call and returns that same array, so each call
		// overwrites the previous snapshot.
		for (int i = 0; i < map.length; i++) {
			for (int j = 0; j < map[0].length; j++) {
				orgMap[i][j] = map[i][j];
			}
		}
		return orgMap;
	}

	public int getId() {
		return id;
	}

	public int getShowId() {
		return id + 1;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getROW() {
		return ROW;
	}

	public void setROW(int rows) {
		this.ROW = rows;
		// Adds five spare rows after the level's own rows: setROW(8) gives 13.
		this.ROW += BOT_LINE;
	}

	public int getCOL() {
		return COL;
	}

	public void setCOL(int cols) {
		this.COL = cols;
	}

	public int getStar1() {
		return star1;
	}

	public void setStar1(int star1) {
		this.star1 = star1;
	}

	public int getStar2() {
		return star2;
	}

	public void setStar2(int star2) {
		this.star2 = star2;
	}

	public int getStar3() {
		return star3;
	}

	public void setStar3(int star3) {
		this.star3 = star3;
	}

	public void customFill() {
		map = new int[ROW][COL];
		orgMap = new int[ROW][COL];
		for (int i = 0; i < map.length; i++) {
			for (int j = 0; j < map[0].length; j++) {
				map[i][j] = 0;
			}
		}
	}

	/**
	 * With T_MAGIC at 0, a draw from 0.1 to 0.13 turns the id into P_COLOR_1 and a draw from 0.3
	 * to 0.33 turns it into P_BOMB_4, about 3 percent each; any other draw returns the id
	 * unchanged.
	 */
	public static int idConvertMagic(int id) {
		float rate = MathUtils.random();

		if (rate >= 0.1f && rate <= 0.13f + T_MAGIC) {
			id = P_COLOR_1;
		} else if (rate >= 0.3f && rate <= 0.33f + T_MAGIC) {
			id = P_BOMB_4;
		}

		return id;
	}

	public void resetMapRow(String string, int i) {
		// Rows beyond the grid are ignored, and an empty cell ends the row, leaving the later
		// cells as they were.
		if (i >= map.length) {
			return;
		}
		String[] cells = string.split(",");
		for (int j = 0; j < map[0].length; j++) {
			String s = cells[j];
			if (s.length() <= 0) {
				return;
			}
			if (s.equals("B1")) {
				s = String.valueOf(B_BACKGROUND_ICE);
			}
			if (s.equals("B2")) {
				s = String.valueOf(B_BUBBLE_2);
			}
			if (s.equals("B3")) {
				s = String.valueOf(B_BACKGROUND_STONE);
			}
			map[i][j] = Integer.valueOf(s);
		}
	}

	public GAME_MODE getMode() {
		return mode;
	}

	public void setMode(String string) {
		// A null mode means clear-all; any string other than "rescue" or "collect" leaves the mode
		// unchanged.
		if (string == null) {
			mode = GAME_MODE.CLEAR_ALL;
		} else {
			if (string.equals("rescue")) {
				mode = GAME_MODE.RESCUE_X;
			}
			if (string.equals("collect")) {
				mode = GAME_MODE.COLLECT_C;
			}
		}
	}

	public int getMoves() {
		return moves;
	}

	public void setMoves(int moves) {
		this.moves = moves;
	}

	public float getROWOffset() {
		return 369f;
	}

}
