/*
 * Builds PaoPaoLevel objects from three file formats: JSON graph files under data/level, Tiled TMX
 * maps under data/lev, and comma-separated line files read by init. Each builder works in the same
 * order: set the rows and columns, call customFill, then fill the array returned by getMap. The
 * single instance is reached through inst().
 */
package com.studio.game.core.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.BufferedReader;

public class PaoPaoLevelManager {

	private static PaoPaoLevelManager inst;

	private PaoPaoLevel newJsonLevel(int lev) {
		PaoPaoLevel returnLevel = null;

		try {
			JsonReader jsonReader = new JsonReader();
			JsonValue jv;
			// Level numbers are padded to three digits: 7 reads 007.json, 42 reads 042.json and
			// 123 reads 123.json.
			if (lev < 10) {
				jv = jsonReader.parse(Gdx.files
						.internal("data/level/00" + lev + ".json"));
			} else if (lev < 100) {
				jv = jsonReader.parse(Gdx.files
						.internal("data/level/0" + lev + ".json"));
			} else {
				jv = jsonReader.parse(Gdx.files.internal("data/level/" + lev
						+ ".json"));
			}

			jv = jv.get("level");
			jv = jv.get("graph");
			JsonValue graph = jv;
			// The first pass over the graph entries finds the largest y to size the grid, and the
			// second pass fills the cells.
			int max = 0;
			jv = jv.child;
			while (jv != null) {
				String y = jv.getString("y");
				int yVal = Integer.valueOf(y);
				if (yVal > max) {
					max = yVal;
				}
				jv = jv.next;
			}

			PaoPaoLevel level = new PaoPaoLevel();
			// Rows come from the largest y plus one, and setROW adds five more. Cells with x of 10
			// or more are skipped.
			level.setROW(max + 1);
			level.setCOL(PaoPaoLevel.FIX_COL);
			level.customFill();
			int[][] mapGrid = level.getMap();
			jv = graph.child;
			while (jv != null) {
				String x = jv.getString("x");
				String y = jv.getString("y");
				int xVal = Integer.valueOf(x);
				int yVal = Integer.valueOf(y);
				if (xVal < PaoPaoLevel.FIX_COL) {
					String sColor = jv.getString("color");
					// Colors are stored plus one, so color 0 becomes code 1, BUBBLE_MIN.
					mapGrid[yVal][xVal] = Integer.valueOf(sColor) + 1;
				}

				jv = jv.next;
			}
			returnLevel = level;
		} catch (Exception e) {
		}

		// Returns null if any read or parse step threw.
		return returnLevel;
	}

	public PaoPaoLevel newMaxLevel(int lev) {
		TmxMapLoader tmxMapLoader = new TmxMapLoader();
		TiledMap tiledMap = tmxMapLoader.load("data/lev/map" + lev + ".tmx");

		TiledMapTileLayer txLayer = (TiledMapTileLayer) tiledMap.getLayers().get(
				0);

		PaoPaoLevel level = new PaoPaoLevel();

		// setROW adds five spare rows beyond the layer height.
		level.setROW(txLayer.getHeight());
		int w = txLayer.getWidth();
		if (w > PaoPaoLevel.FIX_COL) {
			w = PaoPaoLevel.FIX_COL;
		}
		level.setCOL(w);
		level.customFill();
		int[][] mapGrid = level.getMap();
		float ballsum = 0;
		int[] type = new int[8];
		int stoneNum = 0;
		int qiNum = 0;
		// Tiled numbers cell rows from the bottom, so grid row ii reads layer row height-1-ii,
		// which puts the top of the map in row 0.
		for (int ii = 0; ii < txLayer.getHeight(); ii++) {
			for (int jj = 0; jj < w; jj++) {
				TiledMapTileLayer.Cell cell = ((TiledMapTileLayer) tiledMap
						.getLayers().get(0)).getCell(jj,
						txLayer.getHeight() - 1 - ii);
				if (cell != null) {
					// Tile ids are stored directly as cell codes; the loop also counts stone
					// cells, B_BUBBLE_2 cells and all filled cells, and marks which codes up to 7
					// appear.
					mapGrid[ii][jj] = cell.getTile().getId();

					if (mapGrid[ii][jj] == PaoPaoLevel.B_BACKGROUND_STONE) {
						stoneNum++;
					}
					if (mapGrid[ii][jj] == PaoPaoLevel.B_BUBBLE_2) {
						qiNum++;
					}
					ballsum++;
					if (mapGrid[ii][jj] <= PaoPaoLevel.BUBBLE_MAX) {
						type[mapGrid[ii][jj]] = 1;
					}
				}
			}
		}
		int typenum = 0;
		for (int ti = 0; ti < type.length; ti++) {
			if (type[ti] > 0) {
				typenum++;
			}
		}
		int typeMoves = 0;
		// Five distinct codes add 0 moves, six add 5 and seven add 10.
		if (typenum > 4) {
			typeMoves = 5 * (typenum - 5);
		}
		// The compound assignment truncates to int, so 80 filled cells add 2.
		typeMoves += ballsum / 40f;

		float baseNum = 2.95f;
		// Later levels use a smaller divisor, which gives more moves for the same number of cells.
		if (lev > 20) {
			baseNum = 2.85f;
		}
		if (lev > 40) {
			baseNum = 2.8f;
		}
		if (lev > 60) {
			baseNum = 2.75f;
		}
		if (lev > 80) {
			baseNum = 2.7f;
		}

		int stoneMoves = stoneNum / 2;
		int qiMoves = qiNum / 3;
		// For example, 80 cells on level 10 with 3 codes, 4 stones and 3 B_BUBBLE_2 cells: 80/2.95
		// truncates to 27, plus 2 for the cell count, plus 2 for stones, minus 1 for B_BUBBLE_2
		// cells, gives 30. Any result of 99 or more becomes 98.
		level.setMoves((int) (ballsum / baseNum) + typeMoves
				+ stoneMoves - qiMoves);
		if (level.getMoves() >= 99) {
			level.setMoves(98);
		}
		level.setId(lev);
		tiledMap.dispose();
		return level;
	}

	private PaoPaoLevel newLevel(String type, int lev) {
		PaoPaoLevel returnLevel = null;
		// Only the "classic" type is read; any other type returns null.
		if (type.equals("classic")) {
			FileHandle fileHandle = null;
			fileHandle = Gdx.files.internal("data/lev/lev" + lev + ".xml");
			PaoPaoLevel level = init(fileHandle, String.valueOf(lev));
			if (level == null) {
				level = null;
			} else {
				level.setId(lev);
				returnLevel = level;
			}
		}

		return returnLevel;
	}

	private PaoPaoLevel init(FileHandle fileHandle, String ln) {

		BufferedReader br = fileHandle.reader(64);
		PaoPaoLevel level = null;

		String line = "";
		int row = 0;
		try {
			level = new PaoPaoLevel();
			while (true) {
				line = br.readLine();
				// Reading stops at the end of the file or at the first empty line and returns the
				// level built so far.
				if (line == null || line.isEmpty()) {
					return level;
				}
				// use comma as separator
				String[] st = line.split(",");
				// Lines starting with "r" drop their leading "r," and fill the next row in order.
				// The "rows" line must come before them, because it sizes and allocates the grid.
				if (st[0].equals("r")) {
					line = line.substring(2);
					level.resetMapRow(line, row);
					row++;
				}
				if (st[0].equals("rows")) {
					level.setROW(Integer.valueOf(st[1]));
					level.setCOL(PaoPaoLevel.FIX_COL);
					level.customFill();
				}

				if (st[0].equals("moves")) {
					level.setMoves(Integer.valueOf(st[1]));
				}
			}

		} catch (Exception e) {
		} finally {
			// The reader is closed whether the file ended normally or parsing threw; when parsing
			// throws, init returns null.
			StreamUtils.closeQuietly(br);
		}
		return null;

	}

	public static PaoPaoLevelManager inst() {
		// Created on the first call and reused afterward.
		if (inst == null) {
			inst = new PaoPaoLevelManager();
		}
		return inst;
	}

	private PaoPaoLevelManager() {

	}

}
