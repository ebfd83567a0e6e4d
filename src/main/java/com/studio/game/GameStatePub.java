/*
 * Lists the run, pause, over, pass and stop states of a game.
 */
package com.studio.game;

public enum GameStatePub {

	RUN, PAUSE,GAME_OVER,GAME_PASS,GAME_STOP;
	
}
