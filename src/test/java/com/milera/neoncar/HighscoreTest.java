/*
 * Checks the highscore path: a run's end saves the best score and the typed name in preferences
 * and uploads them, the daily table takes a new score only while it has room or the score beats
 * its tenth, and the screen cycles its three tables and leads back to play or the menu. What
 * reached the server is read from the recorded calls.
 */
package com.milera.neoncar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;

import org.junit.Test;

public class HighscoreTest extends GameHarness {

	/**
	 * Matches by prefix, so "uploadHighscore" counts every upload, whatever name and score follow
	 * it.
	 */
	private static long count(String call) {
		return calls.stream().filter(c -> c.startsWith(call)).count();
	}

	@Test
	public void gameOverKeepsTheBestScoreAndUploadsTheName() {
		play();
		driveTo(100);
		endRun();
		int best = prefs.getInteger("highscore");
		assertTrue(best >= 100);
		assertEquals("Ann", prefs.getString("playername"));
		assertTrue(calls.contains("uploadHighscore Ann," + best));
		assertEquals(0, count("showInterstitial"));

		// The second run is not driven and stays below best, so the saved highscore is unchanged
		// and no second upload is counted.
		answer = null;
		touch(47, 352);
		until(() -> game.state == Game.STATE_RUNNING, 30);
		// With adTimer at zero, this game over is expected to show exactly one interstitial.
		onRender(() -> game.renderhighscore.adTimer = 0);
		endRun();
		assertEquals(best, prefs.getInteger("highscore"));
		assertEquals(1, count("uploadHighscore"));
		assertEquals(1, count("showInterstitial"));
	}

	@Test
	public void aFullDailyTableTakesOnlyScoresBeatingTheTenth() {
		RenderHighscore screen = game.renderhighscore;
		for (int i = 1; i <= 9; i++)
			screen.communicator.uploadHighscore("P" + i + "," + i * 100);
		onRender(screen::getHighscores);
		touch(400, 300);
		until(() -> screen.day_length == 9, 120);
		calls.clear();
		// Nine entries leave room, so even 50 is uploaded and becomes the tenth; a second 50 only
		// ties it and is refused, while 51 beats it.
		onRender(() -> screen.gameover(50));
		frames(1);
		assertEquals(1, count("uploadHighscore Ann,50"));
		until(() -> screen.day_length == 10, 120);
		assertEquals(10, screen.week_length);
		assertEquals(10, screen.month_length);
		onRender(() -> screen.gameover(50));
		frames(1);
		assertEquals(1, count("uploadHighscore"));
		onRender(() -> screen.gameover(51));
		frames(1);
		assertEquals(1, count("uploadHighscore Ann,51"));
	}

	@Test
	public void theScreenTurnsTheTablesAndLeadsBackToPlayOrMenu() {
		play();
		endRun();
		until(() -> drawn.contains("1.Ann"), 120);
		RenderHighscore screen = game.renderhighscore;
		String[] titles = { "Today", "This Week", "This Month" };
		assertTrue(drawn.contains(titles[0]));
		for (int table : new int[] { 1, 2, 0 }) {
			// The table shown before: for table 1 it is 0, for table 0 it is 2.
			int before = (table + 2) % 3;
			until(() -> screen.currentTable != before, 800);
			assertEquals(table, screen.currentTable);
			assertTrue(drawn.contains(titles[table]));
			assertTrue(drawn.contains("1.Ann"));
		}

		touch(47, 209);
		until(() -> game.state == Game.STATE_MENU, 30);
		frames(15);
		touch(400, 300);
		until(() -> game.state == Game.STATE_HIGHSCORE, 30);
		keys.add(Keys.BACK);
		until(() -> game.state == Game.STATE_MENU, 30);
		keys.clear();
		frames(15);
		touch(400, 300);
		until(() -> game.state == Game.STATE_HIGHSCORE, 30);
		touch(47, 352);
		until(() -> game.state == Game.STATE_RUNNING, 30);
	}

	@Test
	public void anErrorReplyShowsUnableToConnect() {
		onRender(game::pause);
		touch(400, 300);
		until(() -> drawn.contains("Unable to connect"), 120);
	}
}
