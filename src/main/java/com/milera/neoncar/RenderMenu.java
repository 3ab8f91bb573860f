/*
 * Main menu screen. update maps each touch into the 800x480 layout, hit-tests the buttons in turn
 * and either sets the goToPlay/goToHighscore flags for the caller, cycles the car or background
 * choice through AssetLoader, toggles and saves sound, or opens the store page. draw renders the
 * background, menu art, car and two spinning wheels in the same layout. A short delay timer keeps
 * taps and the back key from acting just after a navigation tap; dispose frees the menu assets and
 * clears the flags.
 */
package com.milera.neoncar;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

public class RenderMenu {
	
	/**
	 * Selected car and background indices, each cycling through 0–2.
	 */
	private int car, space;
	protected static final int SCREEN_LEVELS = 1;
	protected static final int SCREEN_MENU = 0;
	protected static final int SCREEN_SETTINGS = 2;

	/**
	 * Hit areas in the 800x480 layout, matching the art drawn in draw.
	 */
	Rectangle playRect = 			  new Rectangle(248, 373, 332, 105);
	Rectangle highscoreRect =		  new Rectangle(258, 260, 292, 87);
	Rectangle carUpRect = 	  		  new Rectangle(64, 323, 76, 81);
	Rectangle carDownRect = 	      new Rectangle(64, 200, 76, 81);
	Rectangle spaceUpRect = 	      new Rectangle(650, 323, 76, 81);
	Rectangle spaceDownRect = 	      new Rectangle(650, 200, 76, 81);
	Rectangle soundRect = 			  new Rectangle(0, 420, 185, 60);
	Rectangle rateRect = 			  new Rectangle(610, 420, 190, 60);
	
	RenderHighscore highscore;
	AssetLoader assets;
	Communicator communicator;
	SpriteBatch batch;
	RenderGame game;
	Preferences prefs;
	
	
	public boolean soundOn;
	public float delay;
	
	private float rotation;
	public boolean goToPlay;
	public boolean goToHighscore;
	
	public RenderMenu(AssetLoader assets, SpriteBatch batch, Communicator com, RenderGame game, Preferences prefs, RenderHighscore highscore){
		this.highscore = highscore;
		this.assets = assets;
		communicator = com;
		this.batch = batch;
		this.game = game;
		this.prefs = prefs;
	
		// Sound defaults to on and is saved the first time; afterwards the saved value is used.
		if (!prefs.contains("soundOn")){
			soundOn = true;
			prefs.putBoolean("soundOn", soundOn);
			prefs.flush();
		}
		else
			soundOn = prefs.getBoolean("soundOn");
	}
	
	public void update(float delta){
		// Maps screen pixels to the layout; on a 1080-pixel-wide screen a touch at x=540 gives
		// 540·800/1080 = 400.
		float x = Gdx.input.getX() * 800/ Gdx.graphics.getWidth();
		float y = ((Gdx.graphics.getHeight() - Gdx.input.getY()) * 480) / Gdx.graphics.getHeight();
		boolean justTouched = Gdx.input.justTouched();
		
		// Lowered by 1100 degrees per second, which spins the wheels drawn in draw.
		rotation -=  1100 * delta;
		
		// Taps are ignored until delay drops below zero; play and highscore taps set it to 0.15 s.
		if (delay >= 0) delay -= delta;
		
		if (justTouched){
			if (Gdx.app.getType() == Application.ApplicationType.Desktop){
				System.out.println("x: " + x + " y:" + y);
			}
		}
		
		// The else-if chain lets one tap trigger at most one button.
		if (justTouched  && delay < 0 ){
			
			if (playRect.contains(x, y)) {
				goToPlay = true;
				delay = 0.15f;
			}
			else if (highscoreRect.contains(x, y)) {
				goToHighscore = true;
				delay = 0.15f;
			}
			
			else if (spaceUpRect.contains(x, y)){
				space++;
				// Wraps from 2 back to 0 (and from 0 to 2 going down), then reloads the matching
				// asset.
				if (space > 2) space = 0;
				assets.loadSpace(space);

			}
			else if (spaceDownRect.contains(x, y)){
				space--;
				if (space < 0)  space = 2;
				
				assets.loadSpace(space);

			}
			
			else if (carUpRect.contains(x, y)){
				car++;
				if (car > 2) car = 0;
				
				assets.loadCar(car);

			}
			else if (carDownRect.contains(x, y)){
				car--;
				if (car < 0)  car = 2;
				
				assets.loadCar(car);

			}
					
			else if (soundRect.contains(x, y)){
				soundOn = !soundOn;
				prefs.putBoolean("soundOn", soundOn);
				prefs.flush();
			}
			else if (rateRect.contains(x, y)){
				communicator.openURL("market://details?id=com.milera.neoncar");
			}
		}
		// The back key closes the app, then asks the Communicator for its app wall.
		if (delay < 0 ){
			if (Gdx.input.isKeyPressed(Keys.BACK)) {
				Gdx.app.exit();
				communicator.showAppWall();
			}
		}
	}

	public void draw(){
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);			
		batch.begin();
	

			batch.disableBlending();
			batch.draw(assets.spaceR, 0, 0, 800, 480);
			batch.enableBlending();

				batch.draw(assets.menuR, 0, 0, 800, 480);

				batch.draw(assets.rateR, 610, 420, assets.rateR.getRegionWidth(), assets.rateR.getRegionHeight());
								
				batch.draw(assets.carR, 260, 125, assets.carR.getRegionWidth(), assets.carR.getRegionHeight());
				
				// The origin is half the region size, so each wheel turns about its own centre.
				batch.draw(assets.wheelR, 288.9f, 114, assets.wheelR.getRegionWidth() / 2f, assets.wheelR.getRegionHeight() / 2f,
						assets.wheelR.getRegionWidth(),
						assets.wheelR.getRegionHeight(), 1, 1, rotation);
				batch.draw(assets.wheelR, 452, 114, assets.wheelR.getRegionWidth() / 2f, assets.wheelR.getRegionHeight() / 2f,
						assets.wheelR.getRegionWidth(),
						assets.wheelR.getRegionHeight(), 1, 1, rotation);
				
				if (soundOn) batch.draw(assets.soundOnR, 138, 440, assets.soundOnR.getRegionWidth(), assets.soundOnR.getRegionHeight());
				
			batch.end();	
	}


	/**
	 * Frees the menu assets and clears the navigation flags so the next visit starts fresh.
	 */
	public void dispose() {
		assets.disposeMenu();
		goToPlay = false;
		goToHighscore = false;
	}
}
