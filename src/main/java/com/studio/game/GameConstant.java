/*
 * Shared game values: screen size, bubble geometry, message, menu and sound ids, level grouping
 * and debug switches. Most are compile-time constants. CAMERA_HEIGHT1, LEV_GROUP, CHARM_LOCK,
 * LEV_GROUP_STAR and LEV1_OPEN are mutable statics, and PaoPaoLong.create overwrites
 * CAMERA_HEIGHT1 at startup.
 */
package com.studio.game;

public class GameConstant {

	public static final float BUBBLE_X_OFFSTE = 0f;
	

	/***
	 * 游戏宽度
	 */
	public static final float CAMERA_WIDTH1 = 480;
	/**
	 * Not final because PaoPaoLong.create replaces it with Settings.ADAPTER_HEIGHT; code that
	 * reads it before create runs sees 854.
	 */
	public static float CAMERA_HEIGHT1 = 854;
	/***
	 * 相机缩放
	 */
	public static final float CAMER_SC = 1f;

	

	public static final int MESSAGE_FAIL = 1;
	public static final int MESSAGE_OVER = 2;
	public static final int MESSAGE_POS = 3;
	public static final int MESSAGE_PASS = 4;
	public static final int MESSAGE_RUN = 5;
	public static final int MESSAGE_AIM=6;
	public static final int MESSAGE_ADD=7;

	public static final String CLASSIC_MODE="classic";
	public static final String GAME_MODE="lev";


	/***泡泡边长*/
	public static final float BUBBLE_SIZE=46f;
	public static final float BOMB_RAD=72f;
	
	/***泡泡半径*/
	public static final float BUBBLE_RAD=BUBBLE_SIZE/2;

	public static final float BUBBLE_GAP=40.4692f;
	
	
	/**
	 * Sound ids. Their values overlap with other groups in this class; for example,
	 * PAO_BLAST_SOUND and MESSAGE_FAIL are both 1.
	 */
	public static final int PAO_BLAST_SOUND = 1;
	public static final int HIT_SOUND = 3;
	public static final int PULL_SOUND = 5;
	public static final int WIND_SOUND = 7;
	public static final int CLICK_OGG = 8;
	public static final int FIRE_BALL = 9;
	public static final int ICE = 11;
	public static final int MENU_SELL = 1;//商店
	public static final int MENU_NO_GOLD = 2;//金币不足
	public static final int MENU_COIN = 3;
	public static final int MENU_UNLOCK = 4;//解锁 
	public static final int MESSAGE_OUT = 21;
	public static final int GAME_SELL = 22;
	public static final int GAME_USE = 23;
	public static final int DING = 24;
	public static final int MESSAGE_REWARD = 44;

	/**
	 * LoadScreen.loadLevel reads these thresholds: each one at or below the level index adds one
	 * to the mode, so index 45 passes 15 and 40 and gives mode 3.
	 */
	public static int[] LEV_GROUP = { 15, 40, 60, 80, 100 };

	public static final int BLAST=10;
	public static final int SOUND_STONE = 14;
	public static final int SOUND_FAIL = 15;
	public static final int SOUND_COMPLETE = 16;
	public static final int SOUND_BUY = 17;
	public static final int SOUND_UNLOCK = 18;
	public static final int SOUND_USEMAGC = 19;
	public static final int SOUND_SHOOT = 20;
	public static final int SOUND_LEFT = 21;
	
	
	
	public static final boolean DEBUG_LEVEL=false;
	public static final boolean DEBUG_MOVE=false;
	public static final boolean DEBUG_FAST_GAME=false;
	public static final float TOOLBAR_TIMES=1;
	public static final int ADD_GOLD = 2000;
	public static  int[] CHARM_LOCK = { 10, 14, 20, 30 };
	public static  int[] LEV_GROUP_STAR = { 40, 112, 168, 220, 270 };
	public static  String LEV1_OPEN="lev_gold_open";
	/**
	 * Level count passed to GameData.initData when the first load finishes.
	 */
	public static final int SUM_LEVEL = 105;


	
}
