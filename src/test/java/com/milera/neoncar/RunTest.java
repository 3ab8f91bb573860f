/*
 * Plays runs frame by frame to check driving and scoring, track building and removal, checkpoints
 * and energy, the two ways a run ends, and pausing by key and by the app. The car is moved with
 * placeCar or driveTo, and results are read from RenderGame fields and the recorded Communicator
 * calls.
 */
package com.milera.neoncar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.junit.Test;

public class RunTest extends GameHarness {

	@Test
	public void upDrivesForwardAndTheScoreIsTheFarthestX() {
		touch(400, 420);
		until(() -> game.state == Game.STATE_RUNNING, 30);
		RenderGame run = game.rendergame;
		// The first run opens on the how-to-play image and records that in preferences; the car
		// stays at x 0 until it is touched away.
		assertTrue(run.howToPlay);
		assertTrue(prefs.getBoolean("howtoplay"));
		frames(10);
		assertEquals(0, x(), 0);
		touch(400, 240);
		assertFalse(run.howToPlay);

		keys.add(Keys.UP);
		float[] farthest = { 0 };
		// Keeps the largest x seen after each frame, for up to 300 frames, until it passes 40.
		until(() -> (farthest[0] = Math.max(farthest[0], x())) > 40, 300);
		assertTrue(run.lines.get(run.lines.size() - 1).body.getPosition().x > x());
		keys.clear();
		// The score takes the place reached at the start of each frame: one more frame scores the
		// last, before the car is moved back.
		frames(1);
		// Moving the car back to x 5 makes the saved highscore the farthest x, not the last one.
		onRender(() -> placeCar(5, 12, 0));
		frames(5);
		endRun();
		assertEquals(Math.round(farthest[0]), prefs.getInteger("highscore"));

		touch(47, 352);
		until(() -> game.state == Game.STATE_RUNNING, 30);
		assertFalse(run.howToPlay);
		// The new run starts on one fresh piece: every piece of the last run is gone at once.
		assertEquals(1, run.lines.size());
	}

	@Test
	public void piecesFarBehindAreRemoved() {
		play();
		driveTo(300);
		RenderGame run = game.rendergame;
		// The oldest piece left lies no more than 221 units behind the car.
		assertTrue(run.lines.get(0).body.getPosition().x >= x() - 221);
		// What is left is the track, the car's five bodies and the wall behind the start.
		assertEquals(run.lines.size() + 6, run.world.getBodyCount());
	}

	@Test
	public void trackPiecesOfEveryKindJoinIntoOneSurface() {
		RenderGame run = game.rendergame;
		Set<TextureRegion> kinds = new HashSet<TextureRegion>();
		onRender(() -> {
			// Seed 7 fixes which pieces come; each update starts with the body at levelGen.lastX,
			// and the 300 pieces are expected to hold all 15 textures.
			run.levelGen.gen = new Random(7);
			for (int i = 0; i < 300; i++) {
				run.player.body.setTransform(run.levelGen.lastX, 0, 0);
				run.levelGen.update(0);
			}
			for (int i = 1; i < run.lines.size(); i++) {
				kinds.add(run.lines.get(i).texture);
				float joint = run.lines.get(i).body.getPosition().x;
				assertEquals(LevelGen.X_DISTANCE, joint - run.lines.get(i - 1).body.getPosition().x, 0.001);
				// The surface just left and just right of a joint must agree within 0.05, so
				// pieces meet without a step.
				assertEquals(surface(joint - 0.01f), surface(joint + 0.06f), 0.05);
			}
		});
		assertEquals(15, kinds.size());
	}

	/**
	 * Casts down from y 1000 to -1000; returning -1 skips fixtures whose body is not "line", and
	 * returning 1 goes on through every hit, so top keeps the highest track point, or negative
	 * infinity over no track.
	 */
	private static float surface(float x) {
		float[] top = { Float.NEGATIVE_INFINITY };
		game.rendergame.world.rayCast((fixture, point, normal, fraction) -> {
			if (!"line".equals(fixture.getBody().getUserData()))
				return -1;
			top[0] = Math.max(top[0], point.y);
			return 1;
		}, new Vector2(x, 1000), new Vector2(x, -1000));
		return top[0];
	}

	@Test
	public void checkpointsRefillTheEnergyAndMoveFartherOut() {
		play();
		RenderGame run = game.rendergame;
		onRender(() -> run.energy = 0.5f);
		driveTo(701);
		// Passing x 701 refills the bar to 1 and moves the checkpoint to 1500; passing 1501 moves
		// it to 2400.
		assertEquals(1, run.energy, 0.01);
		assertTrue(drawn.contains("Energy Refilled!"));
		assertEquals(1500, run.checkpointX, 0);
		driveTo(1501);
		assertEquals(2400, run.checkpointX, 0);
	}

	@Test
	public void anEmptyBarEndsTheRunAsTimesUp() {
		play();
		RenderGame run = game.rendergame;
		// An energy of 0.001 runs out within 10 frames; one more frame draws the end message.
		onRender(() -> run.energy = 0.001f);
		until(() -> run.levelCompleted, 10);
		frames(1);
		assertTrue(run.timedOut);
		assertFalse(run.crashed);
		assertTrue(drawn.contains("Time's Up"));
		assertEquals("showAds true", calls.get(calls.size() - 1));
		onRender(game::resume);
		assertFalse(run.paused);
		until(() -> game.state == Game.STATE_HIGHSCORE, 300);
	}

	@Test
	public void theRoofOnTheTrackEndsTheRunAsCrashed() {
		play();
		frames(60);
		RenderGame run = game.rendergame;
		assertFalse(run.levelCompleted);
		// Turned over by PI and lifted one unit, the car lands on its roof.
		onRender(() -> placeCar(x(), run.player.body.getPosition().y + 1, MathUtils.PI));
		until(() -> run.levelCompleted, 120);
		frames(1);
		assertTrue(run.crashed);
		assertFalse(run.timedOut);
		assertTrue(drawn.contains("Crashed"));
	}

	@Test
	public void pauseStopsTheRunUntilResumeOrMenu() {
		play();
		frames(30);
		RenderGame run = game.rendergame;
		calls.clear();
		keys.add(Keys.B);
		// Key B pauses, and the only call is showing the banner; over the next 10 frames x and
		// energy must not change.
		frames(1);
		keys.clear();
		assertTrue(run.paused);
		assertEquals(Arrays.asList("showAds true"), calls);
		float x = x(), energy = run.energy;
		frames(10);
		assertEquals(x, x(), 0);
		assertEquals(energy, run.energy, 0);
		// The touch at (541, 262) resumes and hides the banner.
		touch(541, 262);
		assertFalse(run.paused);
		assertEquals("showAds false", calls.get(calls.size() - 1));

		assertTrue(game.assets.music.isPlaying());
		calls.clear();
		// The app's own pause stops the music and calls destroyAds, then abortDownload; its resume
		// leaves the run paused and calls resumeAds.
		onRender(game::pause);
		assertFalse(game.assets.music.isPlaying());
		assertEquals(Arrays.asList("destroyAds", "abortDownload"), calls);
		onRender(game::resume);
		assertTrue(run.paused);
		assertTrue(calls.contains("resumeAds"));

		// The touch at (258, 262) leaves the paused run for the menu.
		touch(258, 262);
		until(() -> game.state == Game.STATE_MENU, 5);
	}
}
