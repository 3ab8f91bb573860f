/*
 * Shows the online daily, weekly and monthly leaderboards plus the local best score after a game
 * ends. gameover stores a new local best in Preferences, then opens an asynchronous name dialog
 * whose listener may upload "name,score" and calls getHighscores, which only starts a one-second
 * countdown. update runs that countdown each frame, then pulls the rows from the Communicator and
 * parses them with handleHighscores into the per-period arrays. update also turns back-key and
 * button taps into the goToMenu/goToPlay flags, rotates the shown table every six seconds and
 * draws the screen; dispose clears those flags.
 */
package com.milera.neoncar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Input.TextInputListener;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;

public class RenderHighscore {

	/**
	 * Seconds that adTimer starts at and is set back to after showInterstitial shows an ad.
	 */
	protected static final int THREE_MINS = 180;
	
	/**
	 * Countdown in seconds: getHighscores sets it to 1, and when update brings it to zero or below
	 * the Communicator's results are read once.
	 */
	private float highscores_t;
	/**
	 * Slot 0 is preset to "Error" so the checks in gameover and handleHighscores treat the board
	 * as unavailable until a fetch replaces the array.
	 */
	private String[] highscores = new String[30];
	private String [] daily = new String[10];
	private String [] weekly = new String[10];
	private String [] monthly = new String[10];
	private String [] monthly_score = new String[10];
	private String [] weekly_score = new String[10];
	private String [] daily_score = new String[10];
	/**
	 * Number of filled rows in each period table; handleHighscores resets them and they bound the
	 * draw loops.
	 */
	public int day_length, week_length, month_length;
	private boolean error;
	/**
	 * 0 shows today, 1 this week, 2 this month.
	 */
	public int currentTable;
	private float changeTableTimer;
	
	public float adTimer = THREE_MINS;
	
	public boolean goToPlay;
	public boolean goToMenu;
	
	/**
	 * Ratio of the real screen size to the 800x480 layout, read once when the class loads; used
	 * only for the touch circles, because update tests raw pixel coordinates.
	 */
	protected static final float Sx = Gdx.graphics.getWidth() / 800f;
	protected static final float Sy = Gdx.graphics.getHeight() / 480f;
	
	protected static final float row_gap = 50f;
	protected static final float row_name_X = 110f;
	protected static final float row2_name_X = 460f;
	protected static final float row2_score_X = 565f;
	protected static final float row_score_X = 207f;
	protected static final float row_Y = 410f;
	protected static final float row_period_Y = 465f;
	protected static final float row_period_X = 200f;
	
	/**
	 * Circles in screen pixels over the menu and play buttons drawn near (7,170) and (7,310); the
	 * radius is scaled by Sx only.
	 */
	Circle backRect = new Circle(47 * Sx, 209 * Sy, 43 * Sx);
	Circle smallPlayRect =			  new Circle(47 * Sx, 352 * Sy, 43 * Sx);
	ParticleEffect glitter;
	RenderMenu menu;
	
	SpriteBatch batch;
	Communicator communicator;
	Preferences prefs;
	AssetLoader assets;
	public boolean text_input_completed;
	
	String playername;
	public int highscore;
	public float bestHeight, lastHeight;
	
	/**
	 * Stores a default player name the first time, then loads the name and the local best score,
	 * which is 0 when no value is stored.
	 */
	RenderHighscore(AssetLoader assets, SpriteBatch batch, Communicator com, Preferences prefs){
		this.batch = batch;
		this.communicator = com;
		this.prefs = prefs;
		this.assets = assets;
		text_input_completed = true;
		
		if (!prefs.contains("playername")) {
			prefs.putString("playername", "Xeon");
			prefs.flush();
		}
		playername = prefs.getString("playername");
		
		highscore = prefs.getInteger("highscore");
		highscores[0] = "Error";
	}

	public void getHighscores(){
		communicator.loadHighscores();
		highscores_t = 1;
	}
	
	/**
	 * Resets the display to today's table and blocks all navigation in update until the dialog is
	 * confirmed or cancelled.
	 */
	public void gameover(final int score){
		changeTableTimer = 0f;
		currentTable = 0;
		text_input_completed = false;
	
		playername = prefs.getString("playername");
		
		if (score > highscore){
			highscore = score;
			prefs.putInteger("highscore", highscore);
			prefs.flush();
		}
		// The dialog returns at once and its listener runs later, so the putString after this call
		// stores the name as it was before the player edits it.
		Gdx.input.getTextInput(new TextInputListener() {

			@Override
			public void input(String text) {
				// Upload payload, e.g. name "Ann" and score 1200 give "Ann,1200".
				final String values = text + "," + score; 
			
				text_input_completed = true;
				
				showInterstitial();
				
				if (playername != text){
					playername = text;
					prefs.putString("playername", playername);
					prefs.flush();
				}
				
				// Uploads when the board could not be read or today's table has fewer than 10
				// entries.
				if (highscores[0].contains("Error") 
					|| day_length < 10) {
					communicator.uploadHighscore(values);
					getHighscores();
				}
				
				// With a full daily table, uploads only if the score beats the tenth entry; this
				// case and the one above never both hold.
				if (!highscores[0].contains("Error")
					&& day_length == 10 
					&& score > Integer.parseInt(daily_score[9])) {
						
					communicator.uploadHighscore(values);
					getHighscores();
				}
			}
			
			@Override
			public void canceled() {
				showInterstitial();
				getHighscores();
				text_input_completed = true;
			}
		}, "Final score: " + score + ". Please enter your name (max 6 chars)", playername);	
		prefs.putString("playername", playername);
		prefs.flush();
	}
	
	/**
	 * Parses rows of the form "name,score,tag", stopping at the first null; a tag containing d, w
	 * or m, checked in that order, picks the table, and rows without exactly three fields are
	 * skipped. Rows are expected ordered daily, then weekly, then monthly: iterate_daily and
	 * iterate_weekly hold the input index after each block, so with daily rows at 0–2 the row at
	 * i=3 lands in weekly[0].
	 */
	public void handleHighscores(String[] highscoresIn){
		day_length = week_length = month_length = 0;
		if (!highscoresIn[0].contains("Error")){
			error = false;
			
			int iterate_daily = 0;
			int iterate_weekly = 0;
			
			for (int i = 0; i < highscoresIn.length && highscoresIn[i] != null; i++){
				if  (highscoresIn[i].split(",").length == 3){
					if (highscoresIn[i].split(",")[2].contains("d")){
						daily[i] = highscoresIn[i].split(",")[0];
						daily_score[i] = highscoresIn[i].split(",")[1];
						
						day_length++;
						iterate_daily = i + 1;
					}
					else if(highscoresIn[i].split(",")[2].contains("w")){
						
						weekly[i - iterate_daily] = highscoresIn[i].split(",")[0];
						weekly_score[i - iterate_daily] = highscoresIn[i].split(",")[1];
						
						iterate_weekly = i + 1;
						week_length++;
					}
					else if(highscoresIn[i].split(",")[2].contains("m")){
						monthly[i - iterate_weekly] = highscoresIn[i].split(",")[0];
						monthly_score[i - iterate_weekly] = highscoresIn[i].split(",")[1];
						month_length++;
					}
				}
			}
		}
		else error = true;
	}	
	
	public void update(float delta){
		
		float x = Gdx.input.getX();
		// Input y grows downward from the top while drawing y grows upward, so it is flipped
		// before the circle tests.
		float y = Gdx.graphics.getHeight() - Gdx.input.getY();
		boolean justTouched = Gdx.input.justTouched();
		
		///////////////////////// Get highscores //////////////////////////
		if (highscores_t > 0) {
			// Results are fetched once, on the frame the countdown crosses zero.
			highscores_t -= delta;
			if (highscores_t <= 0){
				highscores = communicator.recieveHighscores();
				handleHighscores(highscores);
			}
		}
		
		///////////////////////// Menu stuff //////////////////////////
		if (Gdx.input.isKeyPressed(Keys.BACK) && text_input_completed) {
			goToMenu = true;
		}
		
			if (backRect.contains(x, y) && justTouched && text_input_completed) {
				goToMenu = true;
			}
	
			if (smallPlayRect.contains(x, y) && justTouched && text_input_completed) {
				goToPlay = true;
			}
				
		////////////////////////change table //////////////////////
		changeTableTimer += delta;
		// Every six seconds the next table is shown, wrapping from the month table (2) back to
		// today (0).
		if (changeTableTimer > 6){
			currentTable++;
			changeTableTimer = 0;
			if (currentTable > 2) 
				currentTable = 0;
		}
		////////////////////////Drawing //////////////////////////
		
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
		// The background is drawn opaque with blending off, then blending is turned on for the
		// text and buttons.
		batch.disableBlending();
		batch.begin();
		
			batch.draw(assets.spaceR, 0, 0, 800, 480);
			batch.enableBlending();
			assets.font.setScale(0.6f, 0.6f);
			
			if (!error){
				if (currentTable == 0){
					assets.font.drawWrapped(batch, "Today", 0, row_period_Y, 800, HAlignment.CENTER);
					// Ranks 1–5 fill the left column and 6–10 the right one, restarting at the
					// top: i=7 is drawn at y = 410 − 50·2 = 310.
					for (int i = 0; i < day_length; i++){
						if (i<5) {
							assets.font.draw(batch, Integer.toString(i + 1) + "." + daily[i], row_name_X, row_Y  - row_gap * i);
							assets.font.drawWrapped(batch,  daily_score[i], row_score_X, row_Y  - row_gap * i, 230, HAlignment.RIGHT);
						}
						else{
							assets.font.draw(batch, Integer.toString(i + 1) + "." + daily[i], row2_name_X, row_Y  - row_gap * (i - 5));
							assets.font.drawWrapped(batch,  daily_score[i], row2_score_X, row_Y  - row_gap * (i - 5), 230, HAlignment.RIGHT);
						}
						
					}
				}
				else if (currentTable == 1){
					assets.font.drawWrapped(batch, "This Week", 0, row_period_Y, 800, HAlignment.CENTER);

					for (int i = 0; i < week_length; i++){
						if (i<5) {
							assets.font.draw(batch, Integer.toString(i + 1) + "." + weekly[i], row_name_X, row_Y  - row_gap * i);
							assets.font.drawWrapped(batch,  weekly_score[i], row_score_X, row_Y  - row_gap * i, 230, HAlignment.RIGHT);
					
						}
						else{
							assets.font.draw(batch, Integer.toString(i + 1) + "." + weekly[i], row2_name_X, row_Y  - row_gap * (i-5));
							assets.font.drawWrapped(batch,  weekly_score[i], row2_score_X, row_Y  - row_gap * (i-5), 230, HAlignment.RIGHT);
						}
					}
				}
				else{
					assets.font.drawWrapped(batch, "This Month", 0, row_period_Y, 800, HAlignment.CENTER);
					for (int i = 0; i < month_length; i++){
						if (i<5) {
							assets.font.draw(batch, Integer.toString(i + 1) + "." + monthly[i], row_name_X, row_Y  - row_gap * i);
							assets.font.drawWrapped(batch,  monthly_score[i], row_score_X, row_Y  - row_gap * i, 230, HAlignment.RIGHT);
						}
						else{
							assets.font.draw(batch, Integer.toString(i + 1) + "." + monthly[i], row2_name_X, row_Y  - row_gap * (i - 5));
							assets.font.drawWrapped(batch,  monthly_score[i], row2_score_X, row_Y  - row_gap * (i - 5), 230, HAlignment.RIGHT);
						}
						
					}	
				}
			}
			else{
				// Shown instead of any table when the last parse found "Error" in slot 0.
				assets.font.drawWrapped(batch, "Unable to connect", 0, 320, 800, HAlignment.CENTER);
			}
			
			assets.font.drawWrapped(batch, "Local: " + Integer.toString(highscore), 0, 155, 800, HAlignment.CENTER);
			
			batch.draw(assets.highscorePlayR, 7f, 310f, assets.highscorePlayR.getRegionWidth() * 0.9f, assets.highscorePlayR.getRegionHeight() * 0.9f);
			batch.draw(assets.highscoreMenuR, 7f, 170f, assets.highscoreMenuR.getRegionWidth() * 0.9f, assets.highscoreMenuR.getRegionHeight() * 0.9f);
			
		batch.end();
	}
	
	/**
	 * Only resets the flags and unblocks navigation; no resources are released.
	 */
	void dispose(){
		goToPlay = false;
		goToMenu = false;
		text_input_completed = true;
	}
	
	/**
	 * Shows an ad only once adTimer has dropped below zero, then restarts it at THREE_MINS.
	 */
	public void showInterstitial(){		
		if (adTimer < 0){
			communicator.showInterstitial();
			adTimer = THREE_MINS;
		}
	}
	
	
}
