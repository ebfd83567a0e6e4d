/*
 * main builds a PaoPaoLong game around a DesktopResolver and hands it to the LWJGL3 desktop
 * backend. The backend then opens the window described by config() and runs the game loop.
 */
package com.studio.game.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.studio.game.PaoPaoLong;

/**
 * Starts the game in a 480x854 desktop window.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		new Lwjgl3Application(new PaoPaoLong(new DesktopResolver()), config());
	}

	public static Lwjgl3ApplicationConfiguration config() {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("PaoPaoLong");
		config.setWindowedMode(480, 854);
		config.setResizable(false);
		// setForegroundFPS caps the frame rate only while the window has focus.
		config.setForegroundFPS(60);
		return config;
	}
}
