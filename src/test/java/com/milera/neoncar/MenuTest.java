package com.milera.neoncar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FileTextureData;

import org.junit.Test;

public class MenuTest extends GameHarness {

	@Test
	public void startLoadsTheAssetsAndOpensTheMenu() {
		// Two frames after create are expected to finish loading, lay the first track piece,
		// request highscores and start the music.
		frames(2);
		assertTrue(game.assets.done);
		assertEquals(1, game.rendergame.lines.size());
		assertTrue(calls.contains("loadHighscores"));
		assertTrue(game.assets.music.isPlaying());
	}

	@Test
	public void carAndBackgroundChoicesStepBothWaysAndWrap() {
		int[] buttonY = { 240, 240, 360, 360 }, expected = { 2, 1, 2, 0 };
		// Each pass touches the left arrow (x 100) and then the right one (x 688) on a row, and
		// checks car, wheel and background against the expected index.
		for (int i = 0; i < buttonY.length; i++) {
			touch(100, buttonY[i]);
			touch(688, buttonY[i]);
			assertEquals(place(game.assets.textAtlas.findRegion("car" + expected[i])), place(game.assets.carR));
			assertEquals(place(game.assets.textAtlas.findRegion("wheel" + expected[i])), place(game.assets.wheelR));
			assertEquals("space" + expected[i] + ".png",
					((FileTextureData) game.assets.spaceT.getTextureData()).getFileHandle().name());
		}
	}

	/**
	 * Names a region by its corner in the atlas, so two region objects for the same image compare
	 * equal.
	 */
	private static String place(TextureRegion region) {
		return region.getRegionX() + "," + region.getRegionY();
	}

	@Test
	public void soundToggleIsSavedAndTheMusicFollows() {
		for (boolean on : new boolean[] { false, true }) {
			touch(90, 450);
			frames(1);
			// The default is the opposite of the expected value, so a key that was never saved
			// fails the check.
			assertEquals(on, prefs.getBoolean("soundOn", !on));
			assertEquals(on, game.assets.music.isPlaying());
		}
	}

	@Test
	public void rateOpensTheStoreAndBackExitsToTheAppWall() {
		touch(700, 450);
		assertTrue(calls.contains("openURL market://details?id=com.milera.neoncar"));
		assertFalse(calls.contains("showAppWall"));

		Application real = Gdx.app;
		boolean[] exited = new boolean[1];
		// Exit is swapped for a flag so the shared window stays open; the finally block puts the
		// real Gdx.app back for later tests.
		onRender(() -> Gdx.app = intercept(Application.class, (proxy, method, args) -> {
			if (method.getName().equals("exit"))
				return exited[0] = true;
			return method.invoke(real, args);
		}));
		try {
			keys.add(Keys.BACK);
			frames(1);
		} finally {
			onRender(() -> Gdx.app = real);
		}
		assertTrue(exited[0]);
		assertTrue(calls.contains("showAppWall"));
	}
}
