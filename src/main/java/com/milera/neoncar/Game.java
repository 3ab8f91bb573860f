/*
 * Top-level libGDX listener that drives the game as a four-state machine: loading, menu, highscore
 * and running. create builds the shared batch, assets and preferences, plus the three screen
 * renderers that share them. Each frame, render clears the screen and routes the clamped frame
 * time to the current state's update and draw. Screens request a change through goToPlay, goToMenu
 * and goToHighscore flags, and a shared delay timer holds off menu and highscore transitions for
 * 0.2 seconds after the last one. pause and resume forward lifecycle events to the Communicator.
 */
package com.milera.neoncar;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Random;

public class Game implements ApplicationListener {

	protected static final boolean GOOGLE_PLAY = true;
	RenderGame rendergame;
	RenderMenu rendermenu;
	SpriteBatch batch;
	AssetLoader assets;
	private Communicator communicator;
	Random gen = new Random();
	Preferences prefs;
	int state = STATE_LOADING;
	/**
	 * Seconds left before a menu or highscore transition may fire; it is only decremented while
	 * non-negative, so it settles just below zero, which is what the transition checks wait for.
	 */
	private float delay;
	RenderHighscore renderhighscore;
	
	// Programtilstande
	protected static final int STATE_LOADING = 0;
	protected static final int STATE_MENU = 1;
	protected static final int STATE_HIGHSCORE = 2;
	protected static final int STATE_RUNNING = 3;

	Game(Communicator communicator) {
		this.communicator = communicator;

	}

	@Override
	public void create() {
		batch = new SpriteBatch();

		assets = new AssetLoader();
		prefs = Gdx.app.getPreferences("neonCar");
		renderhighscore = new RenderHighscore(assets, batch,
				communicator, prefs);
		rendergame = new RenderGame(assets, batch, prefs,
				communicator, renderhighscore);
		rendermenu = new RenderMenu(assets, batch, communicator, rendergame,
				prefs, renderhighscore);
		// Filled in after construction because RenderMenu takes rendergame in its constructor, so
		// this back reference cannot exist any earlier.
		rendergame.menu = rendermenu;
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);
	}

	@Override
	public void dispose() {
		batch.dispose();
		assets.dispose();
	}

	@Override
	public void render() {
		// Frame time is capped at 0.04 seconds, so a 0.1 second stall advances timers and physics
		// as if only 0.04 had passed.
		float delta = Math.min(0.04f, Gdx.graphics.getDeltaTime());
		if (Gdx.graphics.isGL20Available()) {
			Gdx.graphics.getGL20().glClearColor(0f, 0f, 0f, 1);
			Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT);
		} else if (Gdx.graphics.isGL11Available()) {
			Gdx.graphics.getGL11().glClearColor(0f, 0f, 0f, 1);
			Gdx.graphics.getGL11().glClear(GL20.GL_COLOR_BUFFER_BIT);
		} else {
			Gdx.graphics.getGL10().glClearColor(0f, 0f, 0f, 1);
			Gdx.graphics.getGL10().glClear(GL10.GL_COLOR_BUFFER_BIT);
		}
		if (delay >= 0)
			delay -= delta;
		// assets.music is only fetched from the manager when loading completes, so it is touched
		// only outside the loading state.
		if (state != STATE_LOADING) {
			if (renderhighscore.adTimer >= 0) {
				renderhighscore.adTimer -= delta;
			}
			if (rendermenu.soundOn) {
				if (!assets.music.isPlaying()) {
						assets.music.play();
				}
			} else {
				if (assets.music.isPlaying()) {
					assets.music.pause();
				}
			}
		}
		if (state == STATE_RUNNING) {
			rendergame.update(delta);
			rendergame.draw(delta);
			if (rendergame.goToMenu == true) {
				communicator.showAds(true);
				delay = 0.2f;
				assets.loadMenu();
				state = STATE_MENU;
			} else if (rendergame.goToHighscore) {
				communicator.showAds(true);
				delay = 0.2f;
				state = STATE_HIGHSCORE;
			}
		} else if (state == STATE_HIGHSCORE) {
			renderhighscore.update(delta);
			if (renderhighscore.goToPlay == true && delay < 0) {
				communicator.showAds(false);
				delay = 0.2f;
				rendergame.newGame();
				state = STATE_RUNNING;
				renderhighscore.dispose();
			} else if (renderhighscore.goToMenu == true && delay < 0) {
				delay = 0.2f;
				renderhighscore.dispose();
				state = STATE_MENU;
				assets.loadMenu();
				rendermenu.delay = 0.2f;
			}
		} else if (state == STATE_MENU) {
			rendermenu.update(delta);
			rendermenu.draw();
			if (rendermenu.goToPlay == true && delay < 0) {
				communicator.showAds(false);
				delay = 0.2f;
				rendergame.newGame();
				rendermenu.dispose();
				state = STATE_RUNNING;
			}
			if (rendermenu.goToHighscore == true && delay < 0) {
				delay = 0.2f;
				rendermenu.dispose();
				state = STATE_HIGHSCORE;
			}
		} else if (state == STATE_LOADING) {
			// Once assets are done, highscores are requested and the game is initialised. The
			// menu, first background and first car are loaded before the menu state draws them on
			// the next frame.
			assets.update();
			if (assets.done == true) {
				renderhighscore.getHighscores();
				state = STATE_MENU;
				rendergame.init();
				assets.loadMenu();
				assets.loadSpace(0);
				assets.loadCar(0);
			}
		}

	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
		if (state != STATE_LOADING) {
			if (assets.music.isPlaying())
				assets.music.pause();
		}
		communicator.destroyAds();
		communicator.abortDownload();
	}

	@Override
	public void resume() {
		communicator.resumeAds();
		// Resuming a running level that is neither complete nor already paused puts it into the
		// pause screen, loading that texture first so it can be drawn.
		if (state == STATE_RUNNING && !rendergame.levelCompleted
				&& !rendergame.paused) {
			assets.loadPaused();
			communicator.showAds(true);
			rendergame.paused = true;
		}
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);
	}
}
