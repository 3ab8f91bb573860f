package com.milera.neoncar;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

/**
 * Starts the game in an 800x480 desktop window, the layout every hit rectangle uses.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "Neon Car";
		config.width = 800;
		config.height = 480;
		new LwjglApplication(new Game(new DesktopCommunicator()), config);
	}
}
