package com.my.ui.core.tool;

import com.my.ui.core.tool.animation.AnimationLoader;
import com.my.ui.core.tool.ui.GameEx;

/**
 * Global registry of the running game, its platform bridge and its shared resources.
 */
public class ZGdx {
	public static GameEx GAME_INST;
	public static ActionResolver PLATFORM_IMPL;

	public static class Res {
		public static StageLoad STAGE_LOAD;
		public static GameConfig CONFIG;
		public static Loadable SPLASH;
		public static SimpleAssetManager MENU;
		public static SimpleAssetManager GAME;
		public static SoundPool SOUND;
	}

	public static class Animation {
		public static AnimationLoader LOADER;
	}
}
